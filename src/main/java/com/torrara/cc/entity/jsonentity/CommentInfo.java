/*
 * Comment entry made of four strings with plain accessors; ctime is kept as text and never parsed
 * here.
 */
package com.torrara.cc.entity.jsonentity;

import java.io.Serializable;

/**
 * 评论项
 */
public class CommentInfo implements Serializable {

    /**
     * Pinned to 1L so serialized CommentInfo data stays readable while the fields remain
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String webId;
    private String summary;
    private String ctime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWebId() {
        return webId;
    }

    public void setWebId(String webId) {
        this.webId = webId;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

}
