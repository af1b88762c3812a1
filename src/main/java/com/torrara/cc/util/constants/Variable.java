/*
 * Defines the SQLite database name and version, plus the column names and CREATE TABLE statements
 * for the menu, headline-list, top-picture and screen-list tables. Each statement is built at
 * class load from the column-name fields. Because those fields are not final, reassigning one
 * later leaves the already built statement with the old name, while queries that use the field get
 * the new one.
 */
package com.torrara.cc.util.constants;

/**
 * 系统常量
 * 
 */
public class Variable {

	// 数据库 定义 start //----------------------------------------------
	// 菜单数据库
	public static final String DB_NAME = "dafeng_helper";
	public static final int DB_VERSION = 1;
	/**
	 * A standalone test table whose column names are written inline, unlike the other statements,
	 * which are built from the fields below.
	 */
	public static final String testtable = "create table test(id integer primary key autoincrement,"
			+ "name varchar(50) not null," + "type varchar(10) not null," + "data varchar(30))";
	public static String T_TABLE_MENU = "t_table_menu";
	public static String T_TABLE_DISORDER = "t_disorder";
	public static String T_TABLE_FUN = "t_fun";
	public static String T_TABLE_ID = "t_id";
	public static String T_TABLE_ISDEL = "t_isdel";
	public static String T_TABLE_LV = "t_lv";
	public static String T_TABLE_NAME = "t_name";
	public static String T_TABLE_PID = "t_pid";
	public static String T_TABLE_STYLE = "t_style";
	public static String T_TABLE_PC_ID = "t_pc_id";
	public static String T_TABLE_PC_NAME = "t_pc_name";
	public static String T_TABLE_PC_PID = "t_pc_pid";
	/**
	 * Menu table: an autoincrement id plus eleven varchar(50) columns, from t_disorder through
	 * t_pc_pid in field order. The t_id column is separate from the generated id key.
	 */
	public static final String TABLEMENUSQL = "create table " + T_TABLE_MENU + "(id integer primary key autoincrement,"

	+ T_TABLE_DISORDER + " varchar(50)," + T_TABLE_FUN + " varchar(50)," + T_TABLE_ID + " varchar(50)," + T_TABLE_ISDEL
			+ " varchar(50)," + T_TABLE_LV + " varchar(50)," + T_TABLE_NAME + " varchar(50)," + T_TABLE_PID
			+ " varchar(50)," + T_TABLE_STYLE + " varchar(50)," + T_TABLE_PC_ID + " varchar(50)," + T_TABLE_PC_NAME
			+ " varchar(50)," + T_TABLE_PC_PID + " varchar(50)" + ")";

	// 头条新闻
	public static String T_TABLE_HEADLINES = "t_table_headlines";
	public static String T_TABLE_LIST_FUN = "t_list_fun";
	public static String T_TABLE_LIST_STYLE = "t_list_style";
	public static String T_TABLE_LIST_SEARCH_COLUMNID = "t_list_search_columnid";
	public static String T_TABLE_LIST_COLUMNID = "t_list_columnid";
	public static String T_TABLE_LIST_CTIME = "t_list_ctime";
	public static String T_TABLE_LIST_ID = "t_list_id";
	/**
	 * Some column names, such as t_list_isClick, use mixed case; SQLite matches column names
	 * regardless of case.
	 */
	public static String T_TABLE_LIST_ISCLICK = "t_list_isClick";
	public static String T_TABLE_LIST_ISHOT = "t_list_isHot";
	public static String T_TABLE_LIST_ISTJ = "t_list_isTj";
	public static String T_TABLE_LIST_ISCOLLECT = "t_list_iscollect";
	public static String T_TABLE_LIST_SMALLPIC = "t_list_smallpic";
	public static String T_TABLE_LIST_SUMMARY = "t_list_summary";
	public static String T_TABLE_LIST_TITLE = "t_list_title";
	/**
	 * Headline table: an id plus thirteen columns, all varchar(250) except the title, which is
	 * varchar(50). SQLite does not enforce these lengths, and the "is" flags are stored as text.
	 */
	public static final String TABLEHEADLINESSQL = "create table " + T_TABLE_HEADLINES
			+ "(id integer primary key autoincrement," + T_TABLE_LIST_FUN + " varchar(250)," + T_TABLE_LIST_STYLE
			+ " varchar(250)," + T_TABLE_LIST_SEARCH_COLUMNID + " varchar(250)," + T_TABLE_LIST_COLUMNID
			+ " varchar(250)," + T_TABLE_LIST_CTIME + " varchar(250)," + T_TABLE_LIST_ID + " varchar(250),"
			+ T_TABLE_LIST_ISCLICK + " varchar(250)," + T_TABLE_LIST_ISHOT + " varchar(250)," + T_TABLE_LIST_ISTJ
			+ " varchar(250)," + T_TABLE_LIST_ISCOLLECT + " varchar(250)," + T_TABLE_LIST_SMALLPIC + " varchar(250),"
			+ T_TABLE_LIST_SUMMARY + " varchar(250)," + T_TABLE_LIST_TITLE + " varchar(50)" + ")";

	// 顶部图片
	public static String T_TABLE_TOP = "t_table_top";
	public static String T_TABLE_TOP_FUN = "t_top_fun";
	public static String T_TABLE_TOP_STYLE = "t_top_style";
	public static String T_TABLE_TOP_SEARCH_COLUMNID = "t_top_search_columnid";
	public static String T_TABLE_TOP_COLUMNID = "t_top_columnid";
	public static String T_TABLE_TOP_ID = "t_top_id";
	public static String T_TABLE_TOP_ISCLICK = "t_top_isClick";
	public static String T_TABLE_TOP_ISHOT = "t_top_isHot";
	public static String T_TABLE_TOP_ISTJ = "t_top_isTj";
	public static String T_TABLE_TOP_ISCOLLECT = "t_top_iscollect";
	public static String T_TABLE_TOP_ORIGINALPIC = "t_top_originalpic";
	public static String T_TABLE_TOP_TITLE = "t_top_title";
	/**
	 * Top-picture table: an id plus eleven columns. Unlike the headline table, it has no ctime,
	 * summary or small-picture column and stores the original picture instead; the title is again
	 * varchar(50).
	 */
	public static final String TABLETOPSQL = "create table " + T_TABLE_TOP
			+ "(id integer primary key autoincrement," + T_TABLE_TOP_FUN + " varchar(250)," + T_TABLE_TOP_STYLE
			+ " varchar(250)," + T_TABLE_TOP_SEARCH_COLUMNID + " varchar(250)," + T_TABLE_TOP_COLUMNID
			+ " varchar(250)," + T_TABLE_TOP_ID + " varchar(250)," + T_TABLE_TOP_ISCLICK + " varchar(250),"
			+ T_TABLE_TOP_ISHOT + " varchar(250)," + T_TABLE_TOP_ISTJ + " varchar(250)," + T_TABLE_TOP_ISCOLLECT
			+ " varchar(250)," + T_TABLE_TOP_ORIGINALPIC + " varchar(250)," + T_TABLE_TOP_TITLE + " varchar(50)" + ")";

	// 列表数据库
	public static String T_TABLE_SCREEN = "t_table_screen";
	public static String T_TABLE_SCREEN_FUN = "t_screen_fun";
	public static String T_TABLE_SCREEN_STYLE = "t_screen_style";
	public static String T_TABLE_SCREEN_SEARCH_COLUMNID = "t_screen_search_columnid";
	/**
	 * From here on, the screen columns use the longer t_table_screen_ prefix instead of t_screen_.
	 * Queries must use these fields rather than assume a single naming pattern.
	 */
	public static String T_TABLE_SCREEN_COLUMNID = "t_table_screen_columnid";
	public static String T_TABLE_SCREEN_CTIME = "t_table_screen_ctime";
	public static String T_TABLE_SCREEN_ID = "t_table_screen_id";
	public static String T_TABLE_SCREEN_ISCLICK = "t_table_screen_isclick";
	public static String T_TABLE_SCREEN_ISHOT = "t_table_screen_ishot";
	public static String T_TABLE_SCREEN_ISTJ = "t_table_screen_istj";
	public static String T_TABLE_SCREEN_ISCOLLECT = "t_table_screen_iscollect";
	public static String T_TABLE_SCREEN_ORIGINALPIC = "t_table_screen_originalpic";
	public static String T_TABLE_SCREEN_SMALLPIC = "t_table_screen_smallpic";
	public static String T_TABLE_SCREEN_SUMMARY = "t_table_screen_summary";
	public static String T_TABLE_SCREEN_TITLE = "t_table_screen_title";
	public static String T_TABLE_SCREEN_VIDEO = "t_table_screen_video";
	/**
	 * Screen table: an id plus fifteen columns, all varchar(250), title included. It is the only
	 * table here that has both picture sizes and a video column.
	 */
	public static final String TABLESCREENSQL = "create table " + T_TABLE_SCREEN
			+ "(id integer primary key autoincrement," + T_TABLE_SCREEN_FUN + " varchar(250)," + T_TABLE_SCREEN_STYLE
			+ " varchar(250)," + T_TABLE_SCREEN_SEARCH_COLUMNID + " varchar(250)," + T_TABLE_SCREEN_COLUMNID
			+ " varchar(250)," + T_TABLE_SCREEN_CTIME + " varchar(250)," + T_TABLE_SCREEN_ID + " varchar(250),"
			+ T_TABLE_SCREEN_ISCLICK + " varchar(250)," + T_TABLE_SCREEN_ISHOT + " varchar(250)," + T_TABLE_SCREEN_ISTJ
			+ " varchar(250)," + T_TABLE_SCREEN_ISCOLLECT + " varchar(250)," + T_TABLE_SCREEN_ORIGINALPIC
			+ " varchar(250)," + T_TABLE_SCREEN_SMALLPIC + " varchar(250)," + T_TABLE_SCREEN_SUMMARY
			+ " varchar(250)," + T_TABLE_SCREEN_TITLE + " varchar(250)," + T_TABLE_SCREEN_VIDEO + " varchar(250)"
			+ ")";
	// 数据库 定义 end//----------------------------------------------
}
