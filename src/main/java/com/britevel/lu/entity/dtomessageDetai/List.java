/*
 * Holds the item's title, create_time and content as Strings with no date parsing. Inside this
 * package the simple name List means this class, not java.util.List, unless a file imports
 * java.util.List by name.
 */
package com.britevel.lu.entity.dtomessageDetai;

/**
 * The news item itself.
 */
public class List {
    private String title;
    private String create_time;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
