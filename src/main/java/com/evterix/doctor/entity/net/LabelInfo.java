/*
 * Serializable option pair of id and text. The fields are protected and the getters are read-only.
 */
package com.evterix.doctor.entity.net;

import java.io.Serializable;

/**
 * 医生标签
 */
public class LabelInfo implements Serializable {
    protected String optionId;
    protected String optionText;

    public String getOptionId() {
        return optionId;
    }

    public String getOptionText() {
        return optionText;
    }
}
