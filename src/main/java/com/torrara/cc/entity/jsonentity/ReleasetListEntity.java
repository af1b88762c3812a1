/*
 * Response holder wrapping a single ReleaseObj in obj, which in turn holds the statuses list.
 */
package com.torrara.cc.entity.jsonentity;

import java.io.Serializable;

/**
 * 微博列表接口返回
 */
public class ReleasetListEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private ReleaseObj obj;

    public ReleaseObj getObj() {
        return obj;
    }

    public void setObj(ReleaseObj obj) {
        this.obj = obj;
    }

}
