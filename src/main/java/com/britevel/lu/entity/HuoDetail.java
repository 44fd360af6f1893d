/*
 * Plain data holder for one listing's detail, in the same pattern as HomeDetail: strings for
 * names, addresses, goods, weight, contact and content, ints auth and collect, and doubles
 * latitude and longitude. Setters store values without checks and getters return them as stored;
 * until set, strings are null, ints 0 and doubles 0.0.
 */
package com.britevel.lu.entity;

/**
 * Detail of one goods source.
 */
public class HuoDetail {
    private String id;
    private String name;
    private int auth;
    /**
     * address_set and address_out keep their underscores in getAddress_set and getAddress_out, as
     * good_name does in getGood_name.
     */
    private String address_set;
    private String address_out;
    private String evaluateCount;
    /**
     * weight is text, so any units or number format are whatever the caller stored; nothing here
     * parses it.
     */
    private String weight;
    private String good_name;
    private String contact;
    private String phone;
    /**
     * type is a String, while auth and collect are ints that read 0 until set.
     */
    private String type;
    private String publishTime;
    private String content;
    private String address;
    private int collect;
    /**
     * Unset coordinates read as 0.0, the same values as a real position at 0, 0.
     */
    private double latitude;
    private double longitude;
    /**
     * liulan and evaluateCount are Strings, so a caller that needs numbers must parse them.
     */
    private String liulan;
    private String loginId;

    /**
     * equals is not overridden, so two instances compare by identity even when they share an id.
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

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public String getAddress_set() {
        return address_set;
    }

    public void setAddress_set(String address_set) {
        this.address_set = address_set;
    }

    public String getAddress_out() {
        return address_out;
    }

    public void setAddress_out(String address_out) {
        this.address_out = address_out;
    }

    public String getEvaluateCount() {
        return evaluateCount;
    }

    public void setEvaluateCount(String evaluateCount) {
        this.evaluateCount = evaluateCount;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getGood_name() {
        return good_name;
    }

    public void setGood_name(String good_name) {
        this.good_name = good_name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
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

    public String getLiulan() {
        return liulan;
    }

    public void setLiulan(String liulan) {
        this.liulan = liulan;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }
}
