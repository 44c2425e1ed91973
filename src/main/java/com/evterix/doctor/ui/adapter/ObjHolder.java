/*
 * Mutable holder for an audio path and its AnimationDrawable, set and read by whoever shares the
 * instance; it does no work itself.
 */
package com.evterix.doctor.ui.adapter;

import android.graphics.drawable.AnimationDrawable;

/**
 * 列表各行共用：当前播放的语音地址及其动画
 */
public class ObjHolder {
    private String audioPath;
    private AnimationDrawable animation;

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public AnimationDrawable getAnimation() {
        return animation;
    }

    public void setAnimation(AnimationDrawable animation) {
        this.animation = animation;
    }
}
