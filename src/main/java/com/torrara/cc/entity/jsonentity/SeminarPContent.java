/*
 * Topic content holder with four strings and a list of SeminarTopicItem entries. The accessors do
 * no copying, so getTopics returns the stored list itself and changes to it show up in this
 * object.
 */
package com.torrara.cc.entity.jsonentity;

import java.io.Serializable;
import java.util.List;

/**
 * 专题内容
 */
public class SeminarPContent implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String originalpic;
    private String summary;
    /**
     * Null until set, with no empty-list default, so callers iterating topics must check for null.
     */
    private List<SeminarTopicItem> topics;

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

    public List<SeminarTopicItem> getTopics() {
        return topics;
    }

    public void setTopics(List<SeminarTopicItem> topics) {
        this.topics = topics;
    }

}
