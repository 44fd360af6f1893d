/*
 * Mutable holder of six int values: type and five _auth values for company, user, driver, xingshi
 * and car. They are set through the six-argument constructor or the setters and read back
 * unchanged. No range or meaning is enforced here, so any int is accepted.
 */
package com.britevel.lu.entity;

public class RenZhengMessage {

    private int type;
    private int company_auth;
    private int user_auth;
    private int driver_auth;
    private int xingshi_auth;
    private int car_auth;

    /**
     * Every value defaults to 0 until it is set.
     */
    public RenZhengMessage() {

    }

    /**
     * Arguments follow field order. Since all six are ints, a transposed pair still compiles and
     * silently stores values under the wrong names.
     */
    public RenZhengMessage(int type, int company_auth, int user_auth, int driver_auth, int xingshi_auth, int car_auth) {
        this.type = type;
        this.company_auth = company_auth;
        this.user_auth = user_auth;
        this.driver_auth = driver_auth;
        this.xingshi_auth = xingshi_auth;
        this.car_auth = car_auth;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCompany_auth() {
        return company_auth;
    }

    public void setCompany_auth(int company_auth) {
        this.company_auth = company_auth;
    }

    public int getUser_auth() {
        return user_auth;
    }

    public void setUser_auth(int user_auth) {
        this.user_auth = user_auth;
    }

    public int getDriver_auth() {
        return driver_auth;
    }

    public void setDriver_auth(int driver_auth) {
        this.driver_auth = driver_auth;
    }

    public int getXingshi_auth() {
        return xingshi_auth;
    }

    public void setXingshi_auth(int xingshi_auth) {
        this.xingshi_auth = xingshi_auth;
    }

    public int getCar_auth() {
        return car_auth;
    }

    public void setCar_auth(int car_auth) {
        this.car_auth = car_auth;
    }
}
