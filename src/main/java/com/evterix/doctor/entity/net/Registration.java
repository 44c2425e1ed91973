/*
 * Read-only registration record holding id, doctor name, time, area, hospital, department and
 * creation time, all as strings. It has no setters, so these methods never fill the fields.
 */
package com.evterix.doctor.entity.net;

public class Registration
{
    private String id;
    private String docname;
    private String regtime;
    private String regarea;
    private String reghos;
    private String regdep;
    private String createtime;

    public String getId()
    {
        return id;
    }

    public String getDocname()
    {
        return docname;
    }

    public String getRegtime()
    {
        return regtime;
    }

    public String getRegarea()
    {
        return regarea;
    }

    public String getReghos()
    {
        return reghos;
    }

    public String getRegdep()
    {
        return regdep;
    }

    public String getCreatetime()
    {
        return createtime;
    }
}
