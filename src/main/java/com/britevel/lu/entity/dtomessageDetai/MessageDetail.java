package com.britevel.lu.entity.dtomessageDetai;

/**
 * A news detail (bound by fastjson).
 */
public class MessageDetail {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }
}
