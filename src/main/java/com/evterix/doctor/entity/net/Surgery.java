/*
 * Serializable record whose getters turn the coded isremote and status strings into display text,
 * and a minute count in deadline into day, hour and minute text.
 */
package com.evterix.doctor.entity.net;

import java.io.Serializable;

public class Surgery implements Serializable
{
    private static final long serialVersionUID = 7131611241716501756L;
    protected String sId;
    protected String title;
    protected String isremote;
    protected String fee;
    protected String status;
    protected String deadline;
    protected String startTime;

    public String getsId()
    {
        return sId;
    }

    public String getTitle()
    {
        return title;
    }

    /**
     * Codes 0 and 1 map to fixed text, and any other integer returns the raw string. A null or
     * non-integer value throws NumberFormatException from getIsremoteInt before the switch runs.
     */
    public String getIsremote()
    {
        String s = isremote;
        switch (getIsremoteInt())
        {
            case 0:
                s = "不需要远程问诊";
                break;
            case 1:
                s = "需要远程问诊";
                break;
        }
        return s;
    }

    public int getIsremoteInt()
    {
        return Integer.valueOf(isremote);
    }

    public String getFee()
    {
        return fee;
    }

    /**
     * Codes 1 to 8 map to fixed status text, and other integers return the raw string. A
     * non-integer value throws from getStatusInt.
     */
    public String getStatus()
    {
        String s = status;
        switch (getStatusInt())
        {
            case 1:
                s = "未处理";
                break;
            case 2:
                s = "处理中";
                break;
            case 3:
                s = "未付费";
                break;
            case 4:
                s = "已付费";
                break;
            case 5:
                s = "已退款已结束";
                break;
            case 6:
                s = "已付款已结束";
                break;
            case 7:
                s = "已过期已结束";
                break;
            case 8:
                s = "已结束";
                break;
        }
        return s;
    }

    public int getStatusInt()
    {
        return Integer.valueOf(status);
    }

    public String getDeadline()
    {
        return deadline;
    }

    /**
     * Treats deadline as minutes. A parse failure gives "数据异常", and zero or a negative count gives
     * an empty string.
     */
    public String getDeadlineStr()
    {
        String s = "数据异常";
        int min = 0;
        try
        {
            min = Integer.valueOf(deadline);
        }
        catch (Exception e)
        {
            return s;
        }
        int day = 0;
        int hour = 0;
        if (min >= 24 * 60)
        {
            day = min / (24 * 60);
            min %= (24 * 60);
        }
        if (min >= 60)
        {
            hour = min / 60;
            min %= 60;
        }
        StringBuffer sb = new StringBuffer();
        if (day > 0)
        {
            sb.append(day).append("天");
            // Once a day count is shown, leftover minutes are dropped. For example, 1565 gives 1
            // day and 125 minutes, then 2 hours and 5 minutes, printed as "1天2小时".
            min = 0;
        }
        if (hour > 0)
        {
            sb.append(hour).append("小时");
        }
        if (min > 0)
        {
            sb.append(min).append("分");
        }
        s = sb.toString();
        return s;
    }

    public String getStartTime()
    {
        return startTime;
    }

    /**
     * Puts the raw sId after a fixed prefix, so a null sId yields the text "null".
     */
    public String getProduct()
    {
        return String.format("刀需求%s", sId);
    }
}
