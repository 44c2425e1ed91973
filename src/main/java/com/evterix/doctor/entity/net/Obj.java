/*
 * Serializable id-and-name base type for lookup data, with setters for both fields.
 */
package com.evterix.doctor.entity.net;

import java.io.Serializable;

/**
 * 带 id 和名称的基础数据（医院、地区、职称等）；列表中显示名称
 */
public class Obj implements Serializable {
    protected String id;
    protected String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Adapters that display items through toString, such as ArrayAdapter, therefore show the name.
     * A null name gives null.
     */
    @Override
    public String toString() {
        return name;
    }
}
