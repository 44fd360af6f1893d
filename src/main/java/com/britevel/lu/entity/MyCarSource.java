/*
 * Plain Serializable data holder for one published listing in which every field is a String: id,
 * eight image slots, date, route names with their Cid and Aid values, number, locationCity, title,
 * vehicle fields, contact data, content, type and address. Because every field is a String, an
 * instance can be passed whole, for example as an Intent extra, and read back with all of its
 * fields. Setters store values without checks, and the implicit constructor leaves every field
 * null.
 */
package com.britevel.lu.entity;

import java.io.Serializable;

/**
 * One car source (or moving offer, type "1") the user has published.
 */
public class MyCarSource implements Serializable {
    private String id;
    /**
     * imageResource and img2 to img8 are eight separate fields rather than a list, so each image
     * is read through its own getter, and a slot that was never set stays null.
     */
    private String imageResource;
    private String img2;
    private String img3;
    private String img4;
    private String img5;
    private String img6;
    private String img7;
    private String img8;
    private String date;
    private String start;
    private String arrive;
    private String typeName;
    /**
     * startCid, startAid, arriveCid and arriveAid are held as given beside the start and arrive
     * names, and nothing here ties an id to its name.
     */
    private String startCid;
    private String startAid;
    private String arriveCid;
    private String arriveAid;
    /**
     * number is a String like every other field here, so numeric values are held as text.
     */
    private String number;
    private String locationCity;
    private String title;
    private String carType;
    private String carLong;
    private String phone;
    private String contact;
    private String content;
    /**
     * type is a String, so code values must be matched with equals, not ==.
     */
    private String type;
    private String address;

    /**
     * equals and hashCode are not overridden, so two instances with the same id are distinct
     * objects under equals and in hash sets.
     */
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

    public String getImg2() {
        return img2;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public String getImg3() {
        return img3;
    }

    public void setImg3(String img3) {
        this.img3 = img3;
    }

    public String getImg4() {
        return img4;
    }

    public void setImg4(String img4) {
        this.img4 = img4;
    }

    public String getImg5() {
        return img5;
    }

    public void setImg5(String img5) {
        this.img5 = img5;
    }

    public String getImg6() {
        return img6;
    }

    public void setImg6(String img6) {
        this.img6 = img6;
    }

    public String getImg7() {
        return img7;
    }

    public void setImg7(String img7) {
        this.img7 = img7;
    }

    public String getImg8() {
        return img8;
    }

    public void setImg8(String img8) {
        this.img8 = img8;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * The accessors for start are spelled getstart and setstart with a lowercase s, unlike
     * getArrive and setArrive, so callers must use that spelling.
     */
    public String getstart() {
        return start;
    }

    public void setstart(String start) {
        this.start = start;
    }

    public String getArrive() {
        return arrive;
    }

    public void setArrive(String arrive) {
        this.arrive = arrive;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getStartCid() {
        return startCid;
    }

    public void setStartCid(String startCid) {
        this.startCid = startCid;
    }

    public String getStartAid() {
        return startAid;
    }

    public void setStartAid(String startAid) {
        this.startAid = startAid;
    }

    public String getArriveCid() {
        return arriveCid;
    }

    public void setArriveCid(String arriveCid) {
        this.arriveCid = arriveCid;
    }

    public String getArriveAid() {
        return arriveAid;
    }

    public void setArriveAid(String arriveAid) {
        this.arriveAid = arriveAid;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
