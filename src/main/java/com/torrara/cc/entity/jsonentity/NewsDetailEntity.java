/*
 * Response holder wrapping a single NewsDetailObj in obj; getObj returns null until the parsed
 * response sets it.
 */
package com.torrara.cc.entity.jsonentity;

import java.io.Serializable;

/**
 * 新闻详情接口返回
 */
public class NewsDetailEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private NewsDetailObj obj;

    public NewsDetailObj getObj() {
        return obj;
    }

    public void setObj(NewsDetailObj obj) {
        this.obj = obj;
    }

}
