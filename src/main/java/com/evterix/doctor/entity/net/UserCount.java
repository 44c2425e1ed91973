/*
 * Read-only pair of total and monthly counts, both kept as strings.
 */
package com.evterix.doctor.entity.net;

public class UserCount
{
    private String total;
    private String month;

    public String getTotal()
    {
        return total;
    }

    public String getMonth()
    {
        return month;
    }
}
