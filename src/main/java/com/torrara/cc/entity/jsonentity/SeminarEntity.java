/*
 * Response holder wrapping a single SeminarObj in obj; getObj returns null until it is set.
 */
package com.torrara.cc.entity.jsonentity;

import java.io.Serializable;

/**
 * 专题详情接口返回
 */
public class SeminarEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private SeminarObj obj;

    public SeminarObj getObj() {
        return obj;
    }

    public void setObj(SeminarObj obj) {
        this.obj = obj;
    }

}
