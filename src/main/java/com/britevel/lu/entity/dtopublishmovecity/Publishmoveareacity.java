/*
 * Holds one city's cid and name plus its child Publishmovetowncity entries; PopwindowAdapter lists
 * these cities by name. The area list is stored as given, so it is null until set and shares any
 * later changes with whoever passed it in.
 */
package com.britevel.lu.entity.dtopublishmovecity;

import java.util.List;

/**
 * A city (or town) with its districts (or streets).
 */
public class Publishmoveareacity {
    private String cid;
    private String city;
    private List<Publishmovetowncity> area;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public List<Publishmovetowncity> getArea() {
        return area;
    }

    public void setArea(List<Publishmovetowncity> area) {
        this.area = area;
    }
}
