/*
 * Middle layer of the ad response: AdvEntity.obj points here, and list holds the AdvItem entries,
 * null until set.
 */
package com.torrara.cc.entity.jsonentity;

import java.io.Serializable;
import java.util.List;

/**
 * 广告列表
 */
public class AdvObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<AdvItem> list;

    public List<AdvItem> getList() {
        return list;
    }

    public void setList(List<AdvItem> list) {
        this.list = list;
    }

}
