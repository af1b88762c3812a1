/*
 * Menu entry with twelve string fields and plain accessors, no logic. Numeric-looking values such
 * as disorder, isdel and lv stay strings, so comparing them as text gives text order: "10" sorts
 * before "9". The pc_ fields keep their underscore names in both the field and the accessor, for
 * example getPc_id.
 */
package com.torrara.cc.entity.jsonentity;

import java.io.Serializable;

/**
 * 频道菜单项（与菜单表的列对应）
 */
public class TableObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    /**
     * pid and pc_pid are stored independently of id and pc_id; nothing here checks that a parent
     * id refers to an existing entry.
     */
    private String pid;
    private String fun;
    private String style;
    private String cityNo;
    /**
     * Held as received, with no default, so an unset value is null rather than zero.
     */
    private String disorder;
    private String isdel;
    private String lv;
    private String pc_id;
    private String pc_name;
    private String pc_pid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getFun() {
        return fun;
    }

    public void setFun(String fun) {
        this.fun = fun;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getCityNo() {
        return cityNo;
    }

    public void setCityNo(String cityNo) {
        this.cityNo = cityNo;
    }

    public String getDisorder() {
        return disorder;
    }

    public void setDisorder(String disorder) {
        this.disorder = disorder;
    }

    public String getIsdel() {
        return isdel;
    }

    public void setIsdel(String isdel) {
        this.isdel = isdel;
    }

    public String getLv() {
        return lv;
    }

    public void setLv(String lv) {
        this.lv = lv;
    }

    public String getPc_id() {
        return pc_id;
    }

    public void setPc_id(String pc_id) {
        this.pc_id = pc_id;
    }

    public String getPc_name() {
        return pc_name;
    }

    public void setPc_name(String pc_name) {
        this.pc_name = pc_name;
    }

    public String getPc_pid() {
        return pc_pid;
    }

    public void setPc_pid(String pc_pid) {
        this.pc_pid = pc_pid;
    }

}
