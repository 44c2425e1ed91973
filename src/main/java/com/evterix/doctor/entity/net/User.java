/*
 * Serializable account record in which most getters return fields as stored. A few derive values:
 * boolean flags from the doctype and docstatus codes, pic and wxurl through
 * ServerUrlHelper.getPic, an integer from backid, and a display string from money. Only a few
 * fields have setters.
 */
package com.evterix.doctor.entity.net;

import java.io.Serializable;

public class User implements Serializable
{
    protected String id;
    protected String username;
    protected String pic;
    protected String backid;
    protected String doctype;
    protected String docstatus;
    protected String docgoods;
    protected String docnum;
    protected String usernum;
    protected String fee;
    protected String sessionid;
    protected String kfPhone;
    protected String money;
    protected String phone;
    protected String title;
    protected String integral;
    protected String expnum;
    protected String wxurl;

    public String getIntegral()
    {
        return integral;
    }

    public String getId()
    {
        return id;
    }

    public String getUsername()
    {
        return username;
    }

    public String getPic()
    {
        return ServerUrlHelper.getPic(pic);
    }

    public String getBackid()
    {
        return backid;
    }

    public String getDoctype()
    {
        return doctype;
    }

    /**
     * True only when doctype is exactly "1"; null or any other code gives false.
     */
    public boolean isExpert()
    {
        return "1".equals(doctype);
    }

    public String getDocstatus()
    {
        return docstatus;
    }

    /**
     * hasRZ is true for docstatus "1" and RZing for "3". Both are false for null, so any other
     * status matches neither.
     */
    public boolean hasRZ()
    {
        return "1".equals(docstatus);
    }

    public boolean RZing()
    {
        return "3".equals(docstatus);
    }

    public String getDocgoods()
    {
        return docgoods;
    }

    public String getDocnum()
    {
        return docnum;
    }

    public String getUsernum()
    {
        return usernum;
    }

    public String getFee()
    {
        return fee;
    }

    public String getSessionid()
    {
        return sessionid;
    }

    /**
     * Turns a null phone into an empty string, so callers can use it without a null check.
     */
    public String getKfPhone()
    {
        return kfPhone == null ? "" : kfPhone;
    }

    public String getMoney()
    {
        return money;
    }

    public String getPhone()
    {
        return phone;
    }

    public String getTitle()
    {
        return title;
    }

    public String getWxurl()
    {
        return ServerUrlHelper.getPic(wxurl);
    }

    public void setSessionid(String sessionid)
    {
        this.sessionid = sessionid;
    }

    public void setPic(String pic)
    {
        this.pic = pic;
    }

    /**
     * Returns "2" whatever the fields hold.
     */
    public String getUsertype()
    {
        return "2";
    }

    /**
     * Throws NumberFormatException when backid is null or not an integer.
     */
    public int getBackidNum()
    {
        return Integer.valueOf(backid);
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public void setBackid(String backid)
    {
        this.backid = backid;
    }

    public void setDocstatus(String docstatus)
    {
        this.docstatus = docstatus;
    }

    /**
     * Returns null when money is null, unparsable or zero, and otherwise "赚了" followed by the raw
     * string. For example, "12.50" gives "赚了12.50", while "0.00" parses to zero and gives null.
     * The parsed number only chooses the branch and is never printed.
     */
    public String getMoneyStr()
    {
        String s = null;
        try
        {
            if (getMoney() == null)
            {
                return s;
            }
            double l = Double.valueOf(getMoney());
            if (l == 0)
            {
                return s;
            }
        }
        catch (Exception e)
        {
            return s;
        }
        return s = "赚了" + money;
    }

    public String getExpnum()
    {
        return expnum;
    }
}
