/*
 * Holds one account's profile as fourteen String fields with plain accessors and no checks.
 * MyModel builds it from server content through JsonParser.parseUser. It then sets path and
 * qr_code when loading the user's own profile, or img when loading the recommender, so which of
 * those three is filled depends on the request that produced the object.
 */
package com.britevel.lu.entity;

/**
 * A user account and profile.
 */
public class User {
    private String id;
    private String name;
    private String nickName;
    private String phone;
    private String password;
    private String email;
    /**
     * The underscore is kept in the accessor names, getInvite_code and setInvite_code; qr_code
     * follows the same pattern.
     */
    private String invite_code;
    private String qqCode;
    private String address;
    /**
     * This is a String, while MyModel.UpdateMymessageInfo sends sex as an int, so values move
     * between the two forms outside this class.
     */
    private String sex;
    private String weCode;
    /**
     * Filled only by MyModel.loadMyMessage, after parseUser, together with qr_code.
     */
    private String path;
    private String qr_code;
    /**
     * Filled only by MyModel.loadMyRecommendMessage, so it stays null on a User from the
     * own-profile request.
     */
    private String img;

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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getQqCode() {
        return qqCode;
    }

    public void setQqCode(String qqCode) {
        this.qqCode = qqCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getWeCode() {
        return weCode;
    }

    public void setWeCode(String weCode) {
        this.weCode = weCode;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getQr_code() {
        return qr_code;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
