/*
 * A mutable, Serializable bean for one list entry. Almost every field is a String, including the
 * yes/no flags, the creation time and the pixel sizes, so any parsing and checking is left to
 * whoever reads them. SeminarTopicItem keeps a list of these in its pcontents field. Each field
 * has a getter and a setter that do no checks, so an unset field stays null.
 */
package com.torrara.cc.entity.jsonentity;

import java.io.Serializable;

/**
 * 专题列表item字段
 * @ClassName: SeminarListInfo
 *
 */
public class SeminarListInfo implements Serializable{

    /**
     * Java serialization compares this value when it reads an instance back. If the writing side
     * and the reading side carry different values, deserialization fails.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The id is kept as text. The bean stores whatever it is given and never checks it for
     * uniqueness or for null.
     */
    private String id;
    private String title; //news标题
    private String columnid; //栏目ID
    private String ctime; // 内容创建时间
    /**
     * The yes/no fields are Strings, not booleans: isHot, iscollect, isClick, isTj, isContact and
     * isAudit. The bean accepts any text and compares nothing, so the accepted values depend
     * entirely on the data source.
     */
    private String isHot; // 是否热点
    private String iscollect; // 是否可以收藏
    private String originalpic; //原始的图片
    private String smallpic; //缩略图地址
    private String isClick; // 是否可以点击
    private String isTj; // 是否推荐
    private String isContact; // 是否可以联系
    /**
     * edition, isAudit and topicColumnId carry no comment of their own. Like the other text
     * fields, they are passed through unchanged by their accessors.
     */
    private String edition;
    private String isAudit;
    private String topicColumnId;
    private String fileContent; // 图片上文字内容
    private String source; // news来源
    /**
     * Both pixel sizes are held as text. A caller that needs numbers must parse them and must
     * handle null or non-numeric input itself.
     */
    private String smallpicWidth; // 小图的宽度
    private String smallpicHeight; // 小图的高度
    private String  summary;  // 摘要
    private String textColor; // 字体颜色
    private String textBgColor; // 字背景色
    /**
     * style and video are public. They can therefore be changed directly as well as through their
     * setters, and both paths write the same field.
     */
    public String style;

    public String video;
    /**
     * isTopic is the only primitive field. It starts at 0 and can never be null, unlike all the
     * String fields around it.
     */
    private int isTopic;

    public int getIsTopic() {
        return isTopic;
    }

    public void setIsTopic(int isTopic) {
        this.isTopic = isTopic;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getTextBgColor() {
        return textBgColor;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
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

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSmallpicWidth() {
        return smallpicWidth;
    }

    public void setSmallpicWidth(String smallpicWidth) {
        this.smallpicWidth = smallpicWidth;
    }

    public String getSmallpicHeight() {
        return smallpicHeight;
    }

    public void setSmallpicHeight(String smallpicHeight) {
        this.smallpicHeight = smallpicHeight;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getFileContent() {
        return fileContent;
    }

    public void setFileContent(String fileContent) {
        this.fileContent = fileContent;
    }

    public String getEdition() {
        return edition;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    public String getIsContact() {
        return isContact;
    }

    public void setIsContact(String isContact) {
        this.isContact = isContact;
    }

    public String getTopicColumnId() {
        return topicColumnId;
    }

    public void setTopicColumnId(String topicColumnId) {
        this.topicColumnId = topicColumnId;
    }

    public String getIsAudit() {
        return isAudit;
    }

    public void setIsAudit(String isAudit) {
        this.isAudit = isAudit;
    }

    public String getOriginalpic() {
        return originalpic;
    }

    public void setOriginalpic(String originalpic) {
        this.originalpic = originalpic;
    }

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

    public String getColumnid() {
        return columnid;
    }

    public void setColumnid(String columnid) {
        this.columnid = columnid;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getIsClick() {
        return isClick;
    }

    public void setIsClick(String isClick) {
        this.isClick = isClick;
    }

    public String getIsHot() {
        return isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public String getIsTj() {
        return isTj;
    }

    public void setIsTj(String isTj) {
        this.isTj = isTj;
    }

    public String getIscollect() {
        return iscollect;
    }

    public void setIscollect(String iscollect) {
        this.iscollect = iscollect;
    }

    public String getSmallpic() {
        return smallpic;
    }

    public void setSmallpic(String smallpic) {
        this.smallpic = smallpic;
    }

}
