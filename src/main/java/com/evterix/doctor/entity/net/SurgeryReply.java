/*
 * Read-only reply entry holding the poster's user type, id, name and picture, the text, an
 * optional picture and audio reference, and a time, all strings. Unlike the getters elsewhere that
 * wrap picture fields in ServerUrlHelper.getPic, getPic and getUserPic here return the stored
 * values unchanged.
 */
package com.evterix.doctor.entity.net;

public class SurgeryReply
{
    protected String adrId;
    protected String userType;
    protected String userId;
    protected String userName;
    protected String userPic;
    protected String content;
    protected String pic;
    protected String audio;
    protected String time;

    public String getAdrId()
    {
        return adrId;
    }

    public String getContent()
    {
        return content;
    }

    public String getPic()
    {
        return pic;
    }

    public String getAudio()
    {
        return audio;
    }

    public String getTime()
    {
        return time;
    }

    public String getUserType()
    {
        return userType;
    }

    public String getUserId()
    {
        return userId;
    }

    public String getUserName()
    {
        return userName;
    }

    public String getUserPic()
    {
        return userPic;
    }
}
