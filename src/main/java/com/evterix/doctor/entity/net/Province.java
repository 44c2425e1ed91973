/*
 * Adds a city list to Obj and defines three shared placeholder provinces with ids "-1", "0" and
 * "1" and fixed names.
 */
package com.evterix.doctor.entity.net;

import java.util.ArrayList;
import java.util.List;

public class Province extends Obj
{
    public static final String ALLAREAID = "-1";
    public static final String ALLAREAID0 = "0";
    public static final String ALLAREAID1 = "1";
    /** 全部地区 */
    public static final Province ALLAREA = new Province();
    public static final Province ALLAREA0 = new Province();
    public static final Province ALLAREA1 = new Province();

    /**
     * Runs after the three constants are built. Each gets an empty city list shared by every use,
     * so adding to it changes that constant everywhere.
     */
    static
    {
        ALLAREA.setId(ALLAREAID);
        ALLAREA.setName("全部地区");
        ALLAREA.city = new ArrayList<City>();

        ALLAREA0.setId(ALLAREAID0);
        ALLAREA0.setName("不限");
        ALLAREA0.city = new ArrayList<City>();

        ALLAREA1.setId(ALLAREAID1);
        ALLAREA1.setName("自定义");
        ALLAREA1.city = new ArrayList<>();
    }

    protected List<City> city;

    public List<City> getCity()
    {
        return city;
    }
}
