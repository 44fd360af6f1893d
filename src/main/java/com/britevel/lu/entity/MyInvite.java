/*
 * Plain data holder for a user's invitation summary: myTouxiang, totalsum, totalpoint and renshu,
 * plus a Code and a Point value for each of the one, two and three prefixes. Every field is a
 * String, so totals and points are held as text, and a caller that adds or compares them must
 * parse them first; unset fields are null.
 */
package com.britevel.lu.entity;

/**
 * The user's invitation summary: avatar, totals, and per level the invite count and points.
 */
public class MyInvite {
    private String myTouxiang;
    private String totalsum;
    private String totalpoint;
    /**
     * Setters do no checks, so nothing keeps totalsum or totalpoint consistent with the per-level
     * values.
     */
    private String oneCode;
    private String twoCode;
    private String threeCode;
    private String onePoint;
    private String twoPoint;
    private String threePoint;
    private String renshu;

    public String getMyTouxiang() {
        return myTouxiang;
    }

    public void setMyTouxiang(String myTouxiang) {
        this.myTouxiang = myTouxiang;
    }

    public String getTotalsum() {
        return totalsum;
    }

    public void setTotalsum(String totalsum) {
        this.totalsum = totalsum;
    }

    public String getTotalpoint() {
        return totalpoint;
    }

    public void setTotalpoint(String totalpoint) {
        this.totalpoint = totalpoint;
    }

    public String getOneCode() {
        return oneCode;
    }

    public void setOneCode(String oneCode) {
        this.oneCode = oneCode;
    }

    public String getTwoCode() {
        return twoCode;
    }

    public void setTwoCode(String twoCode) {
        this.twoCode = twoCode;
    }

    public String getThreeCode() {
        return threeCode;
    }

    public void setThreeCode(String threeCode) {
        this.threeCode = threeCode;
    }

    public String getOnePoint() {
        return onePoint;
    }

    public void setOnePoint(String onePoint) {
        this.onePoint = onePoint;
    }

    public String getTwoPoint() {
        return twoPoint;
    }

    public void setTwoPoint(String twoPoint) {
        this.twoPoint = twoPoint;
    }

    public String getThreePoint() {
        return threePoint;
    }

    public void setThreePoint(String threePoint) {
        this.threePoint = threePoint;
    }

    public String getRenshu() {
        return renshu;
    }

    public void setRenshu(String renshu) {
        this.renshu = renshu;
    }
}
