/*
 * One video entry with seven string fields and plain accessors. video, smallpic and originalpic
 * are held as given, with no URL checks or defaults, so an absent value stays null.
 */
package com.torrara.cc.entity.jsonentity;

import java.io.Serializable;

/**
 * 视频项
 */
public class ScreenObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String ctime;
    /**
     * Among these entities, only ScreenObj has a video field; ScreenEntity uses this same type for
     * both its list and its carousel.
     */
    private String video;
    /**
     * Kept separate from originalpic; the class never falls back from one to the other.
     */
    private String smallpic;
    private String originalpic;
    private String summary;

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

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getSmallpic() {
        return smallpic;
    }

    public void setSmallpic(String smallpic) {
        this.smallpic = smallpic;
    }

    public String getOriginalpic() {
        return originalpic;
    }

    public void setOriginalpic(String originalpic) {
        this.originalpic = originalpic;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

}
