/*
 * Plain data holder for advertisement data, filled and read through setters and getters with no
 * logic between them. Its fields form four groups on one object: the unprefixed id, imageUrl,
 * infoId, url and type, then a left, a rightUp and a rightDown group, each with an image url, an
 * info id, a url and a type. All fields are strings that start null, so a caller that fills only
 * one group leaves the others null.
 */
package com.britevel.lu.entity;

/**
 * An advertisement: a carousel slide (id, image, infoId, url, type) or the three fixed
 * home tiles (left, right-up, right-down), each with image, info id, url and type.
 */
public class HomeAdvertise {
    private String id;
    /**
     * imageUrl, like the tile image fields, is a plain string, and nothing here checks that it
     * holds a URL.
     */
    private String imageUrl;
    private String infoId;
    private String url;
    /**
     * Every type field is a String, so type codes are held as text and must be matched with
     * equals, not ==.
     */
    private String type;
    private String leftimageUrl;
    private String leftinfoId;
    private String leftUrl;
    private String lefttype;
    private String rightUpimageUrl;
    /**
     * The right-up group's info id field and its accessors are spelled rightUpfoId, not following
     * the infoId spelling of the left and rightDown groups, so callers must use getRightUpfoId and
     * setRightUpfoId.
     */
    private String rightUpfoId;
    private String rightUpUrl;
    private String rightUptype;
    private String rightDownimageUrl;
    private String rightDowninfoId;
    private String rightDownUrl;
    private String rightDowntype;

    /**
     * Only the unprefixed group has an id; the three tile groups carry none of their own.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLeftimageUrl() {
        return leftimageUrl;
    }

    public void setLeftimageUrl(String leftimageUrl) {
        this.leftimageUrl = leftimageUrl;
    }

    public String getLeftinfoId() {
        return leftinfoId;
    }

    public void setLeftinfoId(String leftinfoId) {
        this.leftinfoId = leftinfoId;
    }

    public String getLeftUrl() {
        return leftUrl;
    }

    public void setLeftUrl(String leftUrl) {
        this.leftUrl = leftUrl;
    }

    public String getLefttype() {
        return lefttype;
    }

    public void setLefttype(String lefttype) {
        this.lefttype = lefttype;
    }

    public String getRightUpimageUrl() {
        return rightUpimageUrl;
    }

    public void setRightUpimageUrl(String rightUpimageUrl) {
        this.rightUpimageUrl = rightUpimageUrl;
    }

    public String getRightUpfoId() {
        return rightUpfoId;
    }

    public void setRightUpfoId(String rightUpfoId) {
        this.rightUpfoId = rightUpfoId;
    }

    public String getRightUpUrl() {
        return rightUpUrl;
    }

    public void setRightUpUrl(String rightUpUrl) {
        this.rightUpUrl = rightUpUrl;
    }

    public String getRightUptype() {
        return rightUptype;
    }

    public void setRightUptype(String rightUptype) {
        this.rightUptype = rightUptype;
    }

    public String getRightDownimageUrl() {
        return rightDownimageUrl;
    }

    public void setRightDownimageUrl(String rightDownimageUrl) {
        this.rightDownimageUrl = rightDownimageUrl;
    }

    public String getRightDowninfoId() {
        return rightDowninfoId;
    }

    public void setRightDowninfoId(String rightDowninfoId) {
        this.rightDowninfoId = rightDowninfoId;
    }

    public String getRightDownUrl() {
        return rightDownUrl;
    }

    public void setRightDownUrl(String rightDownUrl) {
        this.rightDownUrl = rightDownUrl;
    }

    public String getRightDowntype() {
        return rightDowntype;
    }

    public void setRightDowntype(String rightDowntype) {
        this.rightDowntype = rightDowntype;
    }
}
