/*
 * Response holder whose obj is the InteractionObj list; InteractionFragment treats a null list as
 * no new data.
 */
package com.torrara.cc.entity.jsonentity;

import java.io.Serializable;
import java.util.List;

/**
 * 在线互动列表接口返回
 */
public class InteractionEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<InteractionObj> obj;

    public List<InteractionObj> getObj() {
        return obj;
    }

    public void setObj(List<InteractionObj> obj) {
        this.obj = obj;
    }

}
