/*
 * Response holder whose obj is directly a list of HeadlinesListInfo, the same item type the
 * article list uses, rather than a nested object.
 */
package com.torrara.cc.entity.jsonentity;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏列表接口返回
 */
public class CollectEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<HeadlinesListInfo> obj;

    public List<HeadlinesListInfo> getObj() {
        return obj;
    }

    public void setObj(List<HeadlinesListInfo> obj) {
        this.obj = obj;
    }

}
