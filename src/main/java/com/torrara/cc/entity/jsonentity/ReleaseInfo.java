/*
 * A single post entry of five strings with plain accessors; ctime stays an unparsed string, and
 * every field is null until set.
 */
package com.torrara.cc.entity.jsonentity;

import java.io.Serializable;

/**
 * 微博项
 */
public class ReleaseInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String text;
    private String userName;
    private String ctime;
    /**
     * Only one pic string per entry; the class has no list of pictures.
     */
    private String pic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

}
