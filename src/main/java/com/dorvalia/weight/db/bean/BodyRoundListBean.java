/*
 * Immutable pair of a body part's display name and its BODY_ROUND_* code, set once in the
 * constructor and read through getters.
 */
package com.dorvalia.weight.db.bean;

/**
 * @Description: 体围统计的一个部位，partType 为 Constant.Defination.BODY_ROUND_*
 */
public class BodyRoundListBean {

    private String name;
    private int partType;

    public BodyRoundListBean(String name, int partType) {
        this.name = name;
        this.partType = partType;
    }

    public String getName() {
        return name;
    }

    public int getPartType() {
        return partType;
    }
}
