/*
 * Response holder whose obj is directly the list of TableObj menu entries, null until set.
 */
package com.torrara.cc.entity.jsonentity;

import java.io.Serializable;
import java.util.List;

/**
 * 频道菜单接口返回
 */
public class TableEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<TableObj> obj;

    public List<TableObj> getObj() {
        return obj;
    }

    public void setObj(List<TableObj> obj) {
        this.obj = obj;
    }

}
