/*
 * Plain data holder for one list row: id, name, phone, start, arrive, imageResource, publishTime
 * and distance as strings, and ivCall as an int, all set and read without checks.
 */
package com.britevel.lu.entity;

/**
 * One row of a goods-source list. IvCall is a drawable id.
 */
public class HuoSource {
    private String id;
    private String name;
    private String phone;
    private String start;
    private String arrive;
    /**
     * imageResource is a String here, unlike the int ivCall, so the two images are held in
     * different forms.
     */
    private String imageResource;
    private String publishTime;
    /**
     * distance is text, and nothing here computes or formats it.
     */
    private String distance;
    /**
     * ivCall reads 0 until setIvCall runs.
     */
    private int ivCall;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getImageResource() {
        return imageResource;
    }

    public void setImageResource(String imageResource) {
        this.imageResource = imageResource;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getIvCall() {
        return ivCall;
    }

    public void setIvCall(int ivCall) {
        this.ivCall = ivCall;
    }
}
