/*
 * Holds one shop goods as fifteen String fields: twelve describe the goods and three name who
 * receives it. Every accessor stores or returns the value as given, with no parsing or checks, so
 * unset fields read null.
 */
package com.britevel.lu.entity;

/**
 * One goods of the points shop, with the receiver it is sent to.
 */
public class ShopDetail {
    private String imageResource;
    private String name;
    /**
     * jifen, yunfen and yuanjifen are Strings like every other field, so any figure in them is
     * text. Code that compares or adds them must parse it and handle null or non-numeric values
     * itself.
     */
    private String jifen;
    private String yunfen;
    private String pinpai;
    private String xinghao;
    private String yanse;
    private String caizhi;
    private String fengge;
    private String huohao;
    private String chicui;
    private String yuanjifen;
    /**
     * The three receiver fields sit on the same object as the goods, so one instance carries both
     * what is ordered and where it goes. Nothing here ties them to a User.
     */
    private String receiverName;
    private String receiverPhone;
    private String receiverAddress;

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

    public String getJifen() {
        return jifen;
    }

    public void setJifen(String jifen) {
        this.jifen = jifen;
    }

    public String getYunfen() {
        return yunfen;
    }

    public void setYunfen(String yunfen) {
        this.yunfen = yunfen;
    }

    public String getPinpai() {
        return pinpai;
    }

    public void setPinpai(String pinpai) {
        this.pinpai = pinpai;
    }

    public String getXinghao() {
        return xinghao;
    }

    public void setXinghao(String xinghao) {
        this.xinghao = xinghao;
    }

    public String getYanse() {
        return yanse;
    }

    public void setYanse(String yanse) {
        this.yanse = yanse;
    }

    public String getCaizhi() {
        return caizhi;
    }

    public void setCaizhi(String caizhi) {
        this.caizhi = caizhi;
    }

    public String getFengge() {
        return fengge;
    }

    public void setFengge(String fengge) {
        this.fengge = fengge;
    }

    public String getHuohao() {
        return huohao;
    }

    public void setHuohao(String huohao) {
        this.huohao = huohao;
    }

    public String getChicui() {
        return chicui;
    }

    public void setChicui(String chicui) {
        this.chicui = chicui;
    }

    public String getYuanjifen() {
        return yuanjifen;
    }

    public void setYuanjifen(String yuanjifen) {
        this.yuanjifen = yuanjifen;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }
}
