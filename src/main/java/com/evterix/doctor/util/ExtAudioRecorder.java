/*
 * Records 16-bit mono PCM at 8000 Hz from the microphone into a WAV file. Callers go
 * setOutputFile, prepare, start, stop, then release. prepare opens the file and writes a 44-byte
 * header. start runs a thread that appends raw samples and counts them in dataSize. stop joins
 * that thread, then rewrites the header with the final sizes. The file and dataSize are shared by
 * the thread and stop, so stop must wait for the thread before touching them.
 */
package com.evterix.doctor.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 录音：从麦克风录制 16 位单声道 PCM，写成 WAV 文件（FileUtil.AUDIO_EXTENSION）
 */
public class ExtAudioRecorder {
    private static final int SAMPLE_RATE = 8000;

    private final AudioRecord audioRecord;
    private final int bufferSize;
    private String filePath;
    private RandomAccessFile file;
    /**
     * volatile so that the recording thread sees stop's false and leaves its loop.
     */
    private volatile boolean recording;
    private Thread thread;
    private int dataSize;

    /**
     * 取得录音器；只支持未压缩（WAV）录音
     */
    public static ExtAudioRecorder getInstanse(boolean compressed) {
        if (compressed)
            throw new IllegalArgumentException("only uncompressed recording is supported");
        return new ExtAudioRecorder();
    }

    private ExtAudioRecorder() {
        // At least SAMPLE_RATE / 5 = 1600 bytes, which at 2 bytes per sample is 800 samples, a
        // tenth of a second.
        bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 5);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
    }

    public void setOutputFile(String path) {
        filePath = path;
    }

    /**
     * 打开输出文件并写入 WAV 头（长度在 stop 时补上）
     */
    public void prepare() throws IOException {
        // An AudioRecord that could not be set up reports another state, and recording is refused
        // before the file is opened.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED)
            throw new IOException("microphone not available");
        file = new RandomAccessFile(filePath, "rw");
        // Truncating drops any earlier recording at this path, so no old samples trail the new
        // data.
        file.setLength(0);
        writeHeader();
        dataSize = 0;
    }

    public void start() {
        audioRecord.startRecording();
        recording = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[bufferSize];
                while (recording) {
                    int n = audioRecord.read(buffer, 0, buffer.length);
                    if (n > 0) {
                        try {
                            file.write(buffer, 0, n);
                            dataSize += n;
                        } catch (IOException e) {
                            // A write failure ends the loop by clearing the flag. stop must still
                            // be called to fix the header and close the file.
                            recording = false;
                        }
                    }
                }
            }
        }, "ExtAudioRecorder");
        thread.start();
    }

    public void stop() {
        recording = false;
        try {
            // Joining first means dataSize is final and nothing else writes while the header is
            // rewritten. Any failure here is only logged.
            if (thread != null)
                thread.join();
            audioRecord.stop();
            writeHeader();
            file.close();
        } catch (Exception e) {
            LogUtil.e("stop recording: " + e);
        }
    }

    public void release() {
        audioRecord.release();
    }

    private void writeHeader() throws IOException {
        file.seek(0);
        file.writeBytes("RIFF");
        // RandomAccessFile writes big-endian, but WAV fields are little-endian, hence
        // reverseBytes. The RIFF size is the remaining 36 header bytes plus the data: 3 s of audio
        // is 48000 bytes, giving 48036.
        file.writeInt(Integer.reverseBytes(36 + dataSize));
        file.writeBytes("WAVEfmt ");
        file.writeInt(Integer.reverseBytes(16));
        // Format 1 is uncompressed PCM, followed by a channel count of 1.
        file.writeShort(Short.reverseBytes((short) 1));
        file.writeShort(Short.reverseBytes((short) 1));
        file.writeInt(Integer.reverseBytes(SAMPLE_RATE));
        // Byte rate is 8000 samples × 2 bytes = 16000, followed by a block align of 2 bytes and 16
        // bits per sample.
        file.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2));
        file.writeShort(Short.reverseBytes((short) 2));
        file.writeShort(Short.reverseBytes((short) 16));
        file.writeBytes("data");
        file.writeInt(Integer.reverseBytes(dataSize));
        // Seeking back to the end lets the recording thread keep appending after the header.
        file.seek(file.length());
    }
}
