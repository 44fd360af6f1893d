package com.britevel.lu.entity;

/**
 * One favourite of the user: the favourite's own id, the favourited item's id and
 * title, when it was saved, and its type (1 car source, 2 goods source, 3 news).
 */
public class Collect {
    private String id;
    private String info_id;
    private String name;
    private String time;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInfo_id() {
        return info_id;
    }

    public void setInfo_id(String info_id) {
        this.info_id = info_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
