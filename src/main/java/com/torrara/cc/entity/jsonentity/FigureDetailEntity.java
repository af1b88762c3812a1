/*
 * Response holder wrapping a single FigureDetailObj in obj, unlike the list responses, whose obj
 * is a list.
 */
package com.torrara.cc.entity.jsonentity;

import java.io.Serializable;

/**
 * 图片详情接口返回
 */
public class FigureDetailEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private FigureDetailObj obj;

    public FigureDetailObj getObj() {
        return obj;
    }

    public void setObj(FigureDetailObj obj) {
        this.obj = obj;
    }

}
