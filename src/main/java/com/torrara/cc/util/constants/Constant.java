/*
 * Holds app-wide static values: server base addresses, endpoint URLs built from those bases by
 * string concatenation, image and video folders keyed by city number, login state and list style
 * codes. The derived URLs are computed once, when the class loads. Changing SERVER_URL_NOAPI
 * afterwards therefore updates neither SERVER_URL nor any endpoint built from it. Only the two
 * image-folder methods read SERVER_URL_NOAPI again on each call.
 */
package com.torrara.cc.util.constants;

import com.torrara.cc.entity.jsonentity.TableEntity;

public class Constant {

	/*
	 * 广播
	 */
	public static final String HAPPY_URL_RECEIVER = "com.qzhousoft.happyurl_receiver";

	// 首页比例
	public static final float PERCENT_TOP_PIC = 2.0382166F;

	// 加密参数密钥 /加密方法参数群组
	public static final String CNML_PARAMKEY = "YOUR_PARAM_KEY";
	public static final String CNML_PARAMID = "YOUR_PARAM_ID";

	// 登录数据
	public static String USERNAME;
	/**
	 * These fields are non-final and start as null, and nothing in this class assigns them.
	 */
	public static String PASSWORS;

	/**
	 * No endpoint here is built from this address; every derived endpoint comes from
	 * SERVER_URL_NOAPI.
	 */
	public static final String TEST_SERVER = "http://192.168.1.36:8089/dzkhd/api/";

	/**
	 * These are absolute addresses that do not depend on the server base, so the dzkhd.server
	 * property does not change them.
	 */
	public static String	WEATHER_URL="http://www.weather.com.cn/data/cityinfo/101190501.html";
	public static String	WEATHERICON_URL="http://m.weather.com.cn/img/";
	
	/**
	 * Taken from the system property dzkhd.server when it is set, otherwise from the built-in
	 * default. The value must end in a slash, because every path below is appended to it directly.
	 */
	public static String SERVER_URL_NOAPI = System.getProperty("dzkhd.server", "http://203.0.113.10:8080/dzkhd/");

	/**
	 * Most endpoints below are built on this api/ prefix. Those built on SERVER_URL_NOAPI, such as
	 * the upgrade and advertising endpoints, are not.
	 */
	public static String SERVER_URL = SERVER_URL_NOAPI + "api/";
	// 升级接口
	public static String FORCEUPDATE_URL = SERVER_URL_NOAPI + "apkupdate/forceUpdate?sign=";
	// 新闻接口
	public static String GETARTICLE_URL = SERVER_URL + "article/securi_news?sign=";
	// 报料反馈接口
	public static String SAVEPROBLEM = SERVER_URL + "feedback/securi_saveFeedback";
	// 获取报料反馈列表接口
	public static String GETPROBLEM = SERVER_URL + "feedback/securi_getFeedbackList";
	// 收藏接口
	public static String COLLECT_URL = SERVER_URL + "collect/securi_collect?sign=";
	// 广告图片接口
	public static String ADV_URL =  SERVER_URL_NOAPI + "advertise/get?sign=";
	// 菜单
	public static String GETMENU_URL = SERVER_URL + "column/securi_tagColumn?sign=";
	// 赞接口
	public static String ZAN_URL = SERVER_URL + "/article/securi_clickZan?sign=";
	/**
	 * Both folders are fixed at load time for the city in FusionCode.CITYNO; the methods below
	 * build the same paths for any city.
	 */
	public static String SMALL_URL = SERVER_URL_NOAPI + "upload/images/city_" + FusionCode.CITYNO+ "/small/smallpic/";
	public static String BIG_URL = SERVER_URL_NOAPI+"upload/images/city_"+FusionCode.CITYNO+"/orig/originalpic/";
	/**
	 * Builds the original-picture folder for a city. A null cityno falls back to
	 * FusionCode.CITYNO, so getBigImageUrl(null) equals BIG_URL, while getBigImageUrl("7") gives
	 * the base plus upload/images/city_7/orig/originalpic/. An empty string is not treated as null
	 * and yields city_ with nothing after it.
	 */
	public static String getBigImageUrl(String cityno){
		String big_url;
		if (cityno==null) {
			big_url = SERVER_URL_NOAPI + "upload/images/city_" +FusionCode.CITYNO + "/orig/originalpic/";
		} else {
			big_url = SERVER_URL_NOAPI + "upload/images/city_" +cityno + "/orig/originalpic/";
		}
		return big_url;
	}
	/**
	 * Uses the same null fallback as getBigImageUrl, but builds the small-picture folder, which
	 * SMALL_URL fixes for the default city.
	 */
	public static String getSmallImageUrl(String cityno){
		String small_url;
		if (cityno==null) {
			small_url = SERVER_URL_NOAPI + "upload/images/city_" + FusionCode.CITYNO + "/small/smallpic/";
		} else {
			small_url = SERVER_URL_NOAPI + "upload/images/city_" +cityno + "/small/smallpic/";
		}
		return small_url;
	}
	// 清晰度接口
	public static String GETRESOLUTION_URL = SERVER_URL + "resolution/securi_getResolution?sign=";
	// 视频接口
	public static String VIDEO_URL = SERVER_URL_NOAPI+"upload/video/city_"+FusionCode.CITYNO+"/video/";
	// 文章详情接口
	public static String GETDETAILS_URL = SERVER_URL + "article/securi_newsdetail?sign=";
	// 在线互动接口
	public static String ZXHDLIST_URL = SERVER_URL + "interactive/securi_interactiveList?sign=";
	// 三图片详情接口
	public static String FIGUREDETAILS_URL = SERVER_URL + "article/securi_3SmallDetail?sign=";
	// 在线互动详情
	public static String ZXHDDETAILS_URL = SERVER_URL + "interactive/securi_interactiveOption?sign=";
	// 收藏列表
	public static String COLLECTIONLIST_URL = SERVER_URL + "collect/securi_collectList";
	// 手机通知
	public static String NOTIFY_URL = SERVER_URL + "push/history";
	// 在线互动投票
	public static String ZXHDVOTE_URL = SERVER_URL + "interactive/securi_interactiveTp?sign=";
	// 在线互动投票结果
	public static String ZXHDVOTERESULT_URL = SERVER_URL + "interactive/securi_interactiveCount?sign=";
	// 微排版发送接口
	public static String VSEND_URL = SERVER_URL + "webcomment/securi_timeline?sign=";
	public static String ZXHDIMAGEURL_URL = SERVER_URL_NOAPI + "upload/images/city_" + FusionCode.CITYNO + "/onlineActive/imagefile/";
	// 微排版大图地址
	public static String WFBIMAGE_URL = SERVER_URL_NOAPI + "upload/images/orig/originalpic/13974982974807QDOK.jpg";
	// 登录接口
	public static String LOGIN_URL = SERVER_URL + "user/securi_login";

	// 全局的tableEntity
	public static TableEntity tableEntity;
	
	// 自动更新服务
	public static String UPDATE_SERVER = SERVER_URL_NOAPI + "autoUpdateController/securi_android_update?sign=";
	// 自动更新服务
	public static String UPDATE_SERVER_NEW = SERVER_URL_NOAPI + "APKUpdateController/resouce_IgetAPKMessage";

	// 获取注册验证码
	public static String GETCODE_URL = SERVER_URL + "user/securi_dncode?sign=";
	// 验证接口
	public static String VALIDATECODE_URL = SERVER_URL + "user/securi_validateCode?sign=";
	// 注册接口
	public static String REGIS_URL = SERVER_URL + "user/securi_reguser";
	// 重置密码接口
	public static String RESETPASSWORD_URL = SERVER_URL + "user/securi_resetpwd";
	// 评论接口
	public static String COMMENT_URL = SERVER_URL + "comment/securi_sendcmt?sign=";
	// 根据id获取评论列表
	public static String COMMENTLISTBYID_URL = SERVER_URL + "comment/listReqById?sign=";
	public static String COMMENTLIST_URL = SERVER_URL + "comment/listReq";
	// 文章分享接口
	public static String WEIBO_SHARE_URL = SERVER_URL + "webcomment/securi_sendcmt";

	// 便民服务列表地址
	public static String BMFW_URL = SERVER_URL_NOAPI;

	public static String DFCYDH_URL = "http://www.00cha.com/tel.htm";
	/**
	 * These convenience-service pages are built on BMFW_URL, which equals the server base, whereas
	 * DFCYDH_URL above points to a different host.
	 */
	public static String GJCLX_URL = BMFW_URL + "bmfw/gjclx.htm";
	public static String DFQCKYSKB_URL = BMFW_URL + "bmfw/dfqckyskb.htm";
	public static String YCHCLCSK_URL = BMFW_URL + "bmfw/ychclcsk.htm";
	public static String JCCGHBXX_URL = BMFW_URL + "bmfw/jccghbxx.htm";
	public static String YCJCJGHBXX_URL = BMFW_URL + "bmfw/ycjcjghbxx.htm";

	// 专题详情
	public static String SEMINAR_URL = SERVER_URL_NOAPI + "/api/article/securi_topicdetails?sign=";

	// 置顶时间30分钟
	public static long TIME = 30 * 60 * 1000;

	public static String NODE = "dafeng";

	/**
	 * A mutable static that starts as false, so its value lasts only as long as the app process.
	 */
	public static boolean ISLOGIN = false;

	/**
	 * Kept as String values, so callers must compare them with equals rather than ==.
	 */
	public static String TONGLAN = "9";
	public static String SANXIAOTU = "10";
	public static String TUPIAN = "1";
	public static String WEISHI = "3";

}
