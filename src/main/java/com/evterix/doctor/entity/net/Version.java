/*
 * Read-only version record with number, os, name, isenforce flag, remark and path, all strings.
 * Nothing here compares versions or interprets isenforce.
 */
package com.evterix.doctor.entity.net;

public class Version
{
    protected String versionnum;
    protected String os;
    protected String name;
    protected String isenforce;
    protected String remark;
    protected String path;

    public String getVersionnum()
    {
        return versionnum;
    }

    public String getOs()
    {
        return os;
    }

    public String getName()
    {
        return name;
    }

    public String getIsenforce()
    {
        return isenforce;
    }

    public String getRemark()
    {
        return remark;
    }

    public String getPath()
    {
        return path;
    }
}
