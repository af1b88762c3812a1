/*
 * One online-interaction entry made of nine string fields with plain accessors. Counts and times
 * such as usrCount, validBegin and validEnd are kept as strings and never parsed here, so any
 * counting or date comparison must convert them first; compared as strings, "10" sorts before "9".
 */
package com.torrara.cc.entity.jsonentity;

import java.io.Serializable;

/**
 * 在线互动项
 */
public class InteractionObj implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * InteractionFragment compares the ids of shown entries with those of newly loaded ones to
     * drop duplicates, so entries already in its list need a non-null id.
     */
    private String id;
    private String title;
    private String summary;
    private String imagefile;
    private String oitype;
    private String status;
    private String usrCount;
    private String validBegin;
    private String validEnd;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImagefile() {
        return imagefile;
    }

    public void setImagefile(String imagefile) {
        this.imagefile = imagefile;
    }

    public String getOitype() {
        return oitype;
    }

    public void setOitype(String oitype) {
        this.oitype = oitype;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUsrCount() {
        return usrCount;
    }

    public void setUsrCount(String usrCount) {
        this.usrCount = usrCount;
    }

    public String getValidBegin() {
        return validBegin;
    }

    public void setValidBegin(String validBegin) {
        this.validBegin = validBegin;
    }

    public String getValidEnd() {
        return validEnd;
    }

    public void setValidEnd(String validEnd) {
        this.validEnd = validEnd;
    }

}
