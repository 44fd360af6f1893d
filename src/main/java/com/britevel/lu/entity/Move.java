/*
 * Mutable holder of eight string values and three int values (pingfenImage, renZhengImage and
 * ivCall), set through the eleven-argument constructor or the setters and read through the
 * getters. Accessor names do not always match field names: pingfenImage is reached through
 * getPingFenImage, renZhengImage through getRenZhengimage, and publishTime through getpublishTime.
 * Code that relies on accessor naming must use these exact spellings.
 */
package com.britevel.lu.entity;

public class Move {
    private String  id;
    private String phone;
    private String arrive;
    private String start;
    private String distance;
    private String imageResourceId;
    /**
     * The three int fields hold plain numbers that the constructor and setters store unchanged,
     * and nothing here checks their range.
     */
    private int pingfenImage;
    private String tvName;
    private int renZhengImage;
    private int ivCall;
    private String publishTime;

    public Move() {

    }

    /**
     * Argument order differs from field order: phone comes before id, the ints arrive as
     * renZhengImage, ivCall and pingfenImage, and distance is last. For example, new Move(p, i,
     * img, name, s, a, t, 1, 2, 3, d) sets renZhengImage to 1, ivCall to 2 and pingfenImage to 3.
     */
    public Move(String phone,String id, String imageResourceId, String tvName, String start, String arrive, String publishTime, int renZhengImage,
                int ivCall, int pingfenImage, String distance) {
        this.imageResourceId = imageResourceId;
        this.tvName = tvName;
        this.start = start;
        this.ivCall = ivCall;
        this.publishTime = publishTime;
        this.renZhengImage = renZhengImage;
        this.pingfenImage=pingfenImage;
        this.id=id;
        this.phone=phone;
        this.arrive=arrive;
        this.distance=distance;
    }

    public int getPingFenImage() {
        return pingfenImage;
    }
    public void setPingFenImage(int pingfenImage) {
        this.pingfenImage = pingfenImage;
    }

    public String getImageResourceId() {
        return imageResourceId;
    }

    public void setImageResourceId(String tupianId) {
        this.imageResourceId = tupianId;
    }

    public int getRenZhengimage() {
        return renZhengImage;
    }

    public void setRenZhengimage(int renZhengImage) {
        this.renZhengImage = renZhengImage;
    }

    public String getTvName() {
        return tvName;
    }

    public void setTvName(String biaoti) {
        this.tvName = biaoti;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public int getIvCall() {
        return ivCall;
    }

    public void setIvCall(int tupian) {
        this.ivCall = tupian;
    }

    public String getpublishTime() {
        return publishTime;
    }

    public void setpublishTime(String time) {
        this.publishTime = time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getArrive() {
        return arrive;
    }
    public void setArrive(String arrive) {
        this.arrive = arrive;
    }

    public String getDistance() {
        return distance;
    }
    public void setDistance(String distance) {
        this.distance = distance;
    }
}
