/*
 * Holds a district's aid and area as Strings; LoadProvinceModel.loadHotTownList delivers lists of
 * these, or null when a city has none.
 */
package com.britevel.lu.entity.dtocity;

/**
 * A district of a city.
 */
public class HotTown {
    private String aid;
    private String area;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
