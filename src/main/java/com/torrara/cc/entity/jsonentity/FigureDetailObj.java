/*
 * Picture-detail payload of four strings with plain accessors. The packed values are stored whole,
 * and splitting them is left to whoever reads them.
 */
package com.torrara.cc.entity.jsonentity;

import java.io.Serializable;

/**
 * 图片详情（originalpic 逗号分隔，fileContent 以 ### 分隔）
 */
public class FigureDetailObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    /**
     * For example, "a.jpg,b.jpg" stays one string here and only becomes two entries once a reader
     * splits it on the comma.
     */
    private String originalpic;
    private String fileContent;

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

    public String getFileContent() {
        return fileContent;
    }

    public void setFileContent(String fileContent) {
        this.fileContent = fileContent;
    }

}
