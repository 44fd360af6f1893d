/*
 * Holds one list row as seven plain fields, six Strings and the int pingFen, stored as given with
 * no checks, so a field a producer never sets stays null (or 0). The same shape is reused for
 * different rows; for example, MyModel.loadMyinviteDetail fills only name, puts the point in start
 * and puts the create time in arrive.
 */
package com.britevel.lu.entity;

/**
 * A row of a list: recommended fleet, shop goods, exchange record, points detail or
 * tracking step.
 */
public class RecommendCompany {
    private String id;
    private String imageResource;
    private String name;
    private String start;
    private String arrive;
    private String publishTime;
    /**
     * This is the only non-String field, so when unset it reads 0 rather than null; its accessors
     * are spelled getpingFen and setpingFen.
     */
    private int pingFen;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageResource() {
        return imageResource;
    }

    public void setImageResource(String imageResource) {
        this.imageResource = imageResource;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getArrive() {
        return arrive;
    }

    public void setArrive(String arrive) {
        this.arrive = arrive;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public int getpingFen() {
        return pingFen;
    }

    public void setpingFen(int pingFen) {
        this.pingFen = pingFen;
    }
}
