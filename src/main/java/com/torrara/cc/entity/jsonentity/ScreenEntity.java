/*
 * Unlike HeadlinesEntity, both lists sit directly on the entity and share the ScreenObj type, so a
 * list item and a carousel entry have identical fields.
 */
package com.torrara.cc.entity.jsonentity;

import java.io.Serializable;
import java.util.List;

/**
 * 视频栏目列表（obj 为文章列表，top 为轮播）
 */
public class ScreenEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<ScreenObj> obj;
    private List<ScreenObj> top;

    public List<ScreenObj> getObj() {
        return obj;
    }

    public void setObj(List<ScreenObj> obj) {
        this.obj = obj;
    }

    public List<ScreenObj> getTop() {
        return top;
    }

    public void setTop(List<ScreenObj> top) {
        this.top = top;
    }

}
