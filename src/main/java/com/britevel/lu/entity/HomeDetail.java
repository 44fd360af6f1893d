/*
 * Plain data holder for one listing's detail: strings for names, route, contact, vehicle and
 * content, ints auth and collect, doubles latitude and longitude, and loginId. Setters store
 * values without checks and getters return them as stored, and the implicit no-arg constructor
 * leaves strings null, ints 0 and doubles 0.0 until they are set.
 */
package com.britevel.lu.entity;

/**
 * Detail of one car source.
 */
public class HomeDetail {
    private String id;
    private String name;
    private String carTitle;
    private String typeName;
    /**
     * evaluateCount is a String, so a caller that needs a number must parse it.
     */
    private String evaluateCount;
    private String start;
    private String arrive;
    private String phone;
    private String contact;
    private String carType;
    private String carLong;
    /**
     * auth and collect are ints, so an unset value reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    private int auth;
    private String publishTime;
    private String content;
    /**
     * liulan is a String, and nothing here parses or checks it.
     */
    private String liulan;
    private String address;
    /**
     * Latitude and longitude default to 0.0, so a detail whose coordinates were never set reports
     * the point 0, 0 rather than no point at all.
     */
    private double latitude;
    private double longitude;
    private int collect;
    /**
     * loginId is held exactly as given; no comparison or lookup happens in this class.
     */
    private String loginId;

    /**
     * equals and hashCode are not overridden, so two details with the same id are distinct under
     * equals.
     */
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

    public String getCarTitle() {
        return carTitle;
    }

    public void setCarTitle(String carTitle) {
        this.carTitle = carTitle;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getEvaluateCount() {
        return evaluateCount;
    }

    public void setEvaluateCount(String evaluateCount) {
        this.evaluateCount = evaluateCount;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCarLong() {
        return carLong;
    }

    public void setCarLong(String carLong) {
        this.carLong = carLong;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLiulan() {
        return liulan;
    }

    public void setLiulan(String liulan) {
        this.liulan = liulan;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }
}
