/*
 * Feedback entry of four strings with plain accessors and no validation.
 */
package com.torrara.cc.entity.jsonentity;

import java.io.Serializable;

/**
 * 意见反馈项
 */
public class ProblemListinfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String content;
    private String createTime;
    /**
     * Left null when not set; no empty-string default is supplied, so check it before displaying
     * or comparing it.
     */
    private String reply;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

}
