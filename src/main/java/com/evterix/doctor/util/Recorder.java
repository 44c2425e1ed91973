/*
 * Records audio to a new .wav path through ExtAudioRecorder, then plays it back with MediaPlayer
 * and exposes its length in whole seconds. start must come before stop. stop or setAudioPath
 * builds the player, and play and setOnCompletionListener need that player to exist.
 */
package com.evterix.doctor.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * This is a util to record audio sample and play
 */
public class Recorder {
    private Uri audioUri;
    private String audioTime = "";
    private ExtAudioRecorder recorder;
    private MediaPlayer player;
    private Context context;

    public Recorder(Context context) {
        this.context = context;
    }

    public boolean start() {
        audioUri = FileUtil.createAudioPath();
        try {
            recorder = ExtAudioRecorder.getInstanse(false);
            recorder.setOutputFile(audioUri.getPath());
            recorder.prepare();
        } catch (Exception e) {
            // On failure the method returns false and the recorder is not started, though audioUri
            // already points at the new path.
            return false;
        }
        recorder.start();
        return true;
    }

    public void stop() {
        recorder.stop();
        recorder.release();
        recorder = null;
        // The player is built after the recorder is released, so it reads the file the recorder
        // has finished writing.
        initMediaPlayer();
    }

    private void initMediaPlayer() {
        if (player != null) {
            player.release();
        }
        // MediaPlayer.create returns null if the file cannot be opened; the length is then unknown.
        player = MediaPlayer.create(context, audioUri);
        if (player == null) {
            this.audioTime = "";
            return;
        }
        int audioTimeInt = player.getDuration();
        // The duration in ms is divided by 1000 with integer division: 4500 ms gives "4".
        this.audioTime = audioTimeInt / 1000 + "";
    }

    public void setAudioPath(Uri audioUri) {
        this.audioUri = audioUri;
        initMediaPlayer();
    }

    public String getAudioPath() {
        return audioUri == null ? "" : audioUri.getPath();
    }

    public void play() {
        player.start();
    }

    public void stopPlay() {
        if (player != null && player.isPlaying()) {
            // Pausing and seeking to 0 makes the next play start from the beginning.
            player.pause();
            player.seekTo(0);
        }
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        player.setOnCompletionListener(l);
    }

    public String getAudioTime() {
        return audioTime;
    }

    public ExtAudioRecorder getRecorder() {
        return recorder;
    }

    public MediaPlayer getPlayer() {
        return player;
    }
}
