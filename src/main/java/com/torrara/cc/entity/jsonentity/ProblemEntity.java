/*
 * Response holder whose obj is directly the list of ProblemListinfo entries; getObj returns null
 * until it is set.
 */
package com.torrara.cc.entity.jsonentity;

import java.io.Serializable;
import java.util.List;

/**
 * 意见反馈列表接口返回
 */
public class ProblemEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<ProblemListinfo> obj;

    public List<ProblemListinfo> getObj() {
        return obj;
    }

    public void setObj(List<ProblemListinfo> obj) {
        this.obj = obj;
    }

}
