/*
 * A Serializable bean for one topic group: several text fields plus the list of SeminarListInfo
 * entries that belong to the group. Every field is public and also has a plain accessor, so both
 * routes read and write the same state. There is no validation anywhere in the class.
 */
package com.torrara.cc.entity.jsonentity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SeminarTopicItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The list starts empty, so getPcontents returns a non-null list until setPcontents replaces
     * it. The getter hands out the live list, so a caller that adds to it changes this item.
     */
    public List<SeminarListInfo> pcontents = new ArrayList<SeminarListInfo>();
    public String ctime;
    /**
     * disorder and isDel are text like the other fields. Nothing here parses them or restricts
     * their values.
     */
    public String disorder;
    public String id;
    public String isDel;
    public String name;
    public String pcontentId;
    public String textBgColor;
    public String textColor;

    public String getTextBgColor() {
        return textBgColor;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getDisorder() {
        return disorder;
    }
    public void setDisorder(String disorder) {
        this.disorder = disorder;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getIsDel() {
        return isDel;
    }
    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getPcontentId() {
        return pcontentId;
    }
    public void setPcontentId(String pcontentId) {
        this.pcontentId = pcontentId;
    }
    public List<SeminarListInfo> getPcontents() {
        return pcontents;
    }
    /**
     * Stores the reference as given. Passing null makes getPcontents return null from then on.
     */
    public void setPcontents(List<SeminarListInfo> pcontents) {
        this.pcontents = pcontents;
    }
    public void setTextBgColor(String textBgColor) {
        this.textBgColor = textBgColor;
    }
    public String getTextColor() {
        return textColor;
    }
    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

}
