/*
 * Response holder whose obj is directly the list of CommentInfo entries; getObj returns null until
 * it has been set.
 */
package com.torrara.cc.entity.jsonentity;

import java.io.Serializable;
import java.util.List;

/**
 * 我的评论接口返回
 */
public class CommentEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<CommentInfo> obj;

    public List<CommentInfo> getObj() {
        return obj;
    }

    public void setObj(List<CommentInfo> obj) {
        this.obj = obj;
    }

}
