/*
 * Response holder whose only field, obj, wraps the AdvObj list; the whole tree down to AdvItem is
 * Serializable.
 */
package com.torrara.cc.entity.jsonentity;

import java.io.Serializable;

/**
 * 广告接口返回
 */
public class AdvEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private AdvObj obj;

    public AdvObj getObj() {
        return obj;
    }

    public void setObj(AdvObj obj) {
        this.obj = obj;
    }

}
