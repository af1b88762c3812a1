/*
 * Groups shared constants and a few mutable statics: the default city number used when Constant
 * builds its paths, network type codes, paging defaults, list-loading modes and request error
 * codes.
 */
package com.torrara.cc.util.constants;

import android.graphics.Typeface;

/**
 * 业务处理结果常量
 * 
 */
public class FusionCode {

	// 城市代码
	public static final String CITYNO = "13";
	
	/**
	 * 网络状态标识
	 */
	public final static int NETWORKTYPE_INVALID = 0;// 网络不可用，无APN
	public final static int NETWORKTYPE_WAP = 1;// 联接类型为wap
	public final static int NETWORKTYPE_2G = 2;// 联接类型为2G
	public final static int NETWORKTYPE_3G = 3;// 联接类型为3G
	public final static int NETWORKTYPE_WIFI = 4;// 无线接入
	public final static int NETWORKTYPE_2G_3G = 5;// 联接类型为2G/3G

	
	public static boolean mainStartedFlag = false; // 主activity是否第一次启动

	/**
	 * PAGE_SIZE and PAGEINDEX are not final, so a caller that changes them changes the paging for
	 * every later user in the process.
	 */
	public static int PAGE_SIZE = 10; // 分页取值

	public static int PAGEINDEX = 1; // 默认加载第一页

	public static String INIT = "0";// 初始化

	public static String REFSH = "1";// 刷新

	public static String MORE = "2"; // 加载更多
	// 是否显示menu
	public static boolean IS_SHOW = true;

	/**
	 * Starts as null; nothing in this class sets it.
	 */
	public static Typeface typeface;
	/**
	 * 请求错误代码
	 */
	public static final String ERROR_CODE_NOTMORE = "notmore";
	public static final String ERROR_CODE_FAIL = "fail";
	public static final String ERROR_CODE_PARSE = "parse";

	/**
	 * 获取压缩后的图片地址
	 */
	public static final String PIC_NO = "13";
}
