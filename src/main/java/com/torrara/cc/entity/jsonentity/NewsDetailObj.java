/*
 * News-detail payload of five strings with plain accessors. Nothing is parsed or transformed, so
 * title, source and ctime come back exactly as they were set.
 */
package com.torrara.cc.entity.jsonentity;

import java.io.Serializable;

/**
 * 新闻详情（content 为 HTML）
 */
public class NewsDetailObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String source;
    private String ctime;
    /**
     * The HTML markup is stored and returned unchanged; this class neither strips nor escapes
     * tags.
     */
    private String content;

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

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
