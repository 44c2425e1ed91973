/*
 * Plain stand-in for the conference (the video meeting is not rebuilt): the meeting's settings.
 */
package com.belrozo.videobox.confapp;

public class CmmConfContext {
    int panelistLimit;

    public int getParticipantLimit() {
        return panelistLimit;
    }
}
