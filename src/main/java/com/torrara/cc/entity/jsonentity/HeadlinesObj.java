/*
 * Payload of HeadlinesEntity with two lists: list for normal articles and top for carousel items.
 * Topdb.insertTop iterates top, so it needs top to be non-null.
 */
package com.torrara.cc.entity.jsonentity;

import java.io.Serializable;
import java.util.List;

/**
 * 文章列表及轮播
 */
public class HeadlinesObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<HeadlinesListInfo> list;
    private List<HeadlinesTopInfo> top;

    public List<HeadlinesListInfo> getList() {
        return list;
    }

    public void setList(List<HeadlinesListInfo> list) {
        this.list = list;
    }

    public List<HeadlinesTopInfo> getTop() {
        return top;
    }

    public void setTop(List<HeadlinesTopInfo> top) {
        this.top = top;
    }

}
