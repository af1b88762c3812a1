/*
 * One ad entry with three string fields, id, image and linkaddr, behind plain getters and setters
 * that do no parsing or validation.
 */
package com.torrara.cc.entity.jsonentity;

import java.io.Serializable;

/**
 * 广告项
 */
public class AdvItem implements Serializable {

    /**
     * Pinned to 1L so serialized AdvItem data stays readable while the fields remain compatible.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String image;
    private String linkaddr;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLinkaddr() {
        return linkaddr;
    }

    public void setLinkaddr(String linkaddr) {
        this.linkaddr = linkaddr;
    }

}
