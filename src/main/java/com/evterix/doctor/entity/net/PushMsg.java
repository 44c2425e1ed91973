/*
 * Read-only carrier for a push message's text and time, both strings.
 */
package com.evterix.doctor.entity.net;

public class PushMsg
{
    private String message;
    private String time;

    public String getMessage()
    {
        return message;
    }

    public String getTime()
    {
        return time;
    }
}
