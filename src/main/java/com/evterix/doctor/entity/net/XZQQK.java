/*
 * Read-only pair of an entName string and a list of Card entries returned by reference.
 */
package com.evterix.doctor.entity.net;

import java.util.List;

public class XZQQK
{
    private String entName;
    private List<Card> list;

    public String getEntName()
    {
        return entName;
    }

    public List<Card> getList()
    {
        return list;
    }
}
