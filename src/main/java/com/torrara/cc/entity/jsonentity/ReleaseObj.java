/*
 * Middle layer between ReleasetListEntity and its entries: statuses holds the ReleaseInfo list,
 * null until set.
 */
package com.torrara.cc.entity.jsonentity;

import java.io.Serializable;
import java.util.List;

/**
 * 微博列表
 */
public class ReleaseObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<ReleaseInfo> statuses;

    public List<ReleaseInfo> getStatuses() {
        return statuses;
    }

    public void setStatuses(List<ReleaseInfo> statuses) {
        this.statuses = statuses;
    }

}
