/*
 * Department record that extends the id-and-name base with two lists of sub-departments. The two
 * static instances act as fixed choices with ids "-1" and "0" and empty lists. The getters never
 * return null. A missing list yields a new empty list that is not stored, so adding to it leaves
 * the department unchanged.
 */
package com.evterix.doctor.entity.net;

import java.util.ArrayList;
import java.util.List;

/**
 * 科室及其子科室；depart 以"全部"开头，depart2 不含"全部"
 */
public class Department extends Obj {
    /** 全部科室 */
    public static final Department ALLDEPART = new Department();
    /** 不限 */
    public static final Department ALLDEPART0 = new Department();

    static {
        ALLDEPART.setId("-1");
        ALLDEPART.setName("全部科室");
        ALLDEPART.depart = new ArrayList<>();
        ALLDEPART.depart2 = new ArrayList<>();
        ALLDEPART0.setId("0");
        ALLDEPART0.setName("不限");
        ALLDEPART0.depart = new ArrayList<>();
        ALLDEPART0.depart2 = new ArrayList<>();
    }

    protected List<Depart> depart;
    protected List<Depart> depart2;

    public List<Depart> getDepart() {
        return depart == null ? new ArrayList<Depart>() : depart;
    }

    public List<Depart> getDepart2() {
        return depart2 == null ? new ArrayList<Depart>() : depart2;
    }
}
