/*
 * Response holder for article lists; obj carries both the normal list and the top carousel items
 * that Topdb.insertTop caches.
 */
package com.torrara.cc.entity.jsonentity;

import java.io.Serializable;

/**
 * 文章列表接口返回
 */
public class HeadlinesEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private HeadlinesObj obj;

    public HeadlinesObj getObj() {
        return obj;
    }

    public void setObj(HeadlinesObj obj) {
        this.obj = obj;
    }

}
