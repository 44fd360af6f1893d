/*
 * Holds a province's id and name as Strings, the same shape as HotCity, with no validation of
 * either field.
 */
package com.britevel.lu.entity.dtocity;

/**
 * A province.
 */
public class ProvinceCity {
    private String id;
    private String province;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
