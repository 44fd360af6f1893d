/*
 * Mutable holder of thirteen string values: name, IdCard, address, myPhoto, card_just, card_back,
 * contact, businessLicese, province_number and the four car_ values. It has no behaviour beyond
 * storing them. An instance is filled either in one step through the thirteen-argument constructor
 * or field by field through the setters, and read back through the matching getters. Nothing is
 * validated, so any value may be null or empty.
 */
package com.britevel.lu.entity;

public class AttestationNotPassMessage {
  private String name;
  /**
   * The field name starts with a capital letter while its accessors are getIdCard and setIdCard.
   * The constructor and setter parameter is idCard, and because that spelling differs from the
   * field, assignments to the field need no this prefix.
   */
  private String IdCard;
  private String address;
  private String myPhoto;
  private String card_just;
  private String card_back;
  private String contact;
  private String businessLicese;
  /**
   * province_number is kept apart from car_number, and neither is parsed or combined here.
   */
  private String province_number;
  private String car_number;
  private String car_type;
  private String car_long;
  private String car_load;

    /**
     * Leaves every field null until the setters are called.
     */
    public AttestationNotPassMessage() {

    }

    /**
     * Arguments are stored by position in field declaration order, exactly as given. Because every
     * parameter is a String, swapping two of them still compiles, for example passing car_type
     * where car_number is expected.
     */
    public AttestationNotPassMessage(String name, String idCard, String address, String myPhoto, String card_just, String card_back, String contact, String businessLicese, String province_number, String car_number, String car_type, String car_long, String car_load) {
        this.name = name;
        IdCard = idCard;
        this.address = address;
        this.myPhoto = myPhoto;
        this.card_just = card_just;
        this.card_back = card_back;
        this.contact = contact;
        this.businessLicese = businessLicese;
        this.province_number = province_number;
        this.car_number = car_number;
        this.car_type = car_type;
        this.car_long = car_long;
        this.car_load = car_load;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCard() {
        return IdCard;
    }

    public void setIdCard(String idCard) {
        IdCard = idCard;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMyPhoto() {
        return myPhoto;
    }

    public void setMyPhoto(String myPhoto) {
        this.myPhoto = myPhoto;
    }

    public String getCard_just() {
        return card_just;
    }

    public void setCard_just(String card_just) {
        this.card_just = card_just;
    }

    public String getCard_back() {
        return card_back;
    }

    public void setCard_back(String card_back) {
        this.card_back = card_back;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getBusinessLicese() {
        return businessLicese;
    }

    public void setBusinessLicese(String businessLicese) {
        this.businessLicese = businessLicese;
    }

    public String getProvince_number() {
        return province_number;
    }

    public void setProvince_number(String province_number) {
        this.province_number = province_number;
    }

    public String getCar_number() {
        return car_number;
    }

    public void setCar_number(String car_number) {
        this.car_number = car_number;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getCar_long() {
        return car_long;
    }

    public void setCar_long(String car_long) {
        this.car_long = car_long;
    }

    public String getCar_load() {
        return car_load;
    }

    public void setCar_load(String car_load) {
        this.car_load = car_load;
    }
}
