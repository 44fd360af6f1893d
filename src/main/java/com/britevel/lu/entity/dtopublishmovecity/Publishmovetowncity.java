package com.britevel.lu.entity.dtopublishmovecity;

import java.io.Serializable;

/**
 * A district (or street). Type and time say which choice of the publish form it answers.
 */
public class Publishmovetowncity implements Serializable {
    private String aid;
    private String area;
    private int type;
    private int time;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
