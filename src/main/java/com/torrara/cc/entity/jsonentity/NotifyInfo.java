/*
 * Push-history entry of four strings with plain accessors; ctime is kept as text, not as a parsed
 * date.
 */
package com.torrara.cc.entity.jsonentity;

import java.io.Serializable;

/**
 * 推送历史项
 */
public class NotifyInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String ctime;
    /**
     * Held apart from id; nothing in this class ties the two values together.
     */
    private String articleId;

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

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

}
