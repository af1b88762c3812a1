/*
 * Declares only its own serialVersionUID; all state and accessors come from SeminarListInfo.
 */
package com.torrara.cc.entity.jsonentity;

/**
 * 文章列表项（字段同 SeminarListInfo）
 */
public class HeadlinesListInfo extends SeminarListInfo {

    private static final long serialVersionUID = 1L;

}
