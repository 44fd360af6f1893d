/*
 * Plain data holder for a comment's id, name, body and date, all kept as strings; it has only the
 * implicit no-arg constructor, so every field is null until its setter runs.
 */
package com.britevel.lu.entity;

/**
 * One comment on a listing (also one system message): name, text and date.
 */
public class Evaluate {
    private String id;
    private String name;
    private String body;
    private String date;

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

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
