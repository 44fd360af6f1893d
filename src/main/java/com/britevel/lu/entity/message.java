/*
 * Holds one item's id and title as Strings. The lowercase class name is kept as it is, and the id
 * must be parsed before it goes to MessageModel.loadMessageDetail, which takes an int.
 */
package com.britevel.lu.entity;

/**
 * One news item of the news list.
 */
public class message {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
