/*
 * Plain stand-in for the conference (the video meeting is not rebuilt): this device's user and its role.
 */
package com.belrozo.videobox.confapp;

public class CmmUser {
    boolean host, coHost;

    public boolean isHost() {
        return host;
    }

    public boolean isCoHost() {
        return coHost;
    }
}
