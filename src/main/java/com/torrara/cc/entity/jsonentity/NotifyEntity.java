/*
 * Response holder whose obj is directly the list of NotifyInfo entries, null until set.
 */
package com.torrara.cc.entity.jsonentity;

import java.io.Serializable;
import java.util.List;

/**
 * 推送历史接口返回
 */
public class NotifyEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<NotifyInfo> obj;

    public List<NotifyInfo> getObj() {
        return obj;
    }

    public void setObj(List<NotifyInfo> obj) {
        this.obj = obj;
    }

}
