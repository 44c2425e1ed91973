/*
 * Plain stand-in for the conference (the video meeting is not rebuilt): the meeting's state.
 */
package com.belrozo.videobox.confapp;

public class CmmConfStatus {
    boolean locked;

    public boolean isConfLocked() {
        return locked;
    }
}
