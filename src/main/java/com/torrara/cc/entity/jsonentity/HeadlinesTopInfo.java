/*
 * The element type Topdb reads and writes; it declares only a serialVersionUID.
 */
package com.torrara.cc.entity.jsonentity;

/**
 * 轮播项（字段同 SeminarListInfo）
 */
public class HeadlinesTopInfo extends SeminarListInfo {

    private static final long serialVersionUID = 1L;

}
