/*
 * Sends requests to StubServer through the app's own HttpUtils and passes the answer text to
 * JsonController's parse methods. The resulting entities are checked field by field against the
 * server's fixed data. The second test covers the failure paths. A refused login answer yields
 * either its msg or null, depending on the method. An HTML page yields either the parse-error
 * string or null. @Before restarts the server and clears static state before each test.
 */
package com.torrara.cc.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.torrara.cc.MyApplication;
import com.torrara.cc.TestSupport;
import com.torrara.cc.entity.jsonentity.*;
import com.torrara.cc.ui.R;
import com.torrara.cc.util.Utility;
import com.torrara.cc.util.constants.Constant;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stand-in server's real answers, fetched as the app fetches them, through JsonController's parse rules. */
@RunWith(RobolectricTestRunner.class)
public class JsonControllerTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final JsonController json = JsonController.getInstance();

	/** POSTs url with the sign of the key/value pairs as its body with the app's HttpUtils; returns the answer's text. */
	public static String ask(String url, String... kv) throws Exception {
		// kv holds alternating keys and values; an odd count throws ArrayIndexOutOfBoundsException
		// at the last key.
		JSONObject params = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) {
			params.put(kv[i], kv[i + 1]);
		}
		// A one-element array lets the anonymous callback store into a local; null means no answer
		// yet.
		final String[] result = new String[1];
		MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, url, Utility.jsonToParams(params),
				new RequestCallBack<String>() {
					public void onSuccess(ResponseInfo<String> info) {
						result[0] = info.result;
					}

					public void onFailure(HttpException error, String msg) {
						// Any transport error stores the fixed text "failed", so await ends on
						// errors instead of timing out.
						result[0] = "failed";
					}
				});
		TestSupport.await(() -> result[0] != null);
		return result[0];
	}

	@Before
	public void start() throws Exception {
		TestSupport.startServer();
	}

	@Test
	public void eachAnswerBecomesItsEntity() throws Exception {
		TableEntity menu = (TableEntity) json.getTableInfo(ctx, ask(Constant.GETMENU_URL, "cityNo", "13"));
		// Joins name, pid and fun of the first menu entry so one assertion checks all three.
		assertEquals("本地要闻 97 1", menu.getObj().get(0).getName() + " " + menu.getObj().get(0).getPid() + " " + menu.getObj().get(0).getFun());
		String news = Constant.GETARTICLE_URL;
		// The same column is requested at curpage 1 and then 2. Page 1 is full at psize 10; page 2
		// holds the remaining 3 items and no top items.
		HeadlinesObj page1 = ((HeadlinesEntity) json.getHeadlinesInfo(ctx, ask(news, "cityNo", "13", "columnId", "96", "psize", "10", "curpage", "1"))).getObj();
		assertEquals(10, page1.getList().size());
		assertEquals("9 10 1", page1.getList().get(0).getEdition() + " " + page1.getList().get(1).getEdition() + " " + page1.getList().get(2).getIsTopic());
		assertEquals("头条焦点一", page1.getTop().get(0).getTitle());
		HeadlinesObj page2 = ((HeadlinesEntity) json.getHeadlinesInfo(ctx, ask(news, "cityNo", "13", "columnId", "96", "psize", "10", "curpage", "2"))).getObj();
		assertEquals(3, page2.getList().size());
		assertNull(page2.getTop());
		// Column 3749 is parsed with getScreenInfo. Its top items sit on the entity itself, not
		// inside obj as they do for headlines.
		ScreenEntity video = (ScreenEntity) json.getScreenInfo(ctx, ask(news, "cityNo", "13", "columnId", "3749", "psize", "10", "curpage", "1"));
		assertEquals("2 1 v1.mp4", video.getObj().size() + " " + video.getTop().size() + " " + video.getObj().get(0).getVideo());
		assertTrue(((NewsDetailEntity) json.getNewsDetailInfo(ctx, ask(Constant.GETDETAILS_URL, "cityNo", "13", "articleId", "9604")))
				.getObj().getContent().contains("<b>试运行</b>"));
		assertEquals("狼山###濠河###滨江", ((FigureDetailEntity) json.getFigureDetailInfo(ctx,
				ask(Constant.FIGUREDETAILS_URL, "cityNo", "13", "articleId", "9602"))).getObj().getFileContent());
		SeminarPContent topic = ((SeminarEntity) json.getSeminarInfo(ctx, ask(Constant.SERVER_URL + "article/securi_topicdetails?sign=",
				"cityNo", "13", "id", "9603"))).getObj().getPcontent();
		assertEquals("2 2", topic.getTopics().size() + " " + topic.getTopics().get(0).getPcontents().size());
		assertEquals("https://example.com/banner", ((AdvEntity) json.getAdvInfo(ctx, ask(Constant.ADV_URL, "cityNo", "13", "type", "2", "os", "02")))
				.getObj().getList().get(0).getLinkaddr());
		assertEquals(Constant.BIG_URL + "open.png", json.getOpenImagUrl(ask(Constant.GETRESOLUTION_URL, "cityNo", "13", "os", "02", "imgResolution", "480_800")));
		// The account requests share one login. The same pairs with a wrong pwd are refused in
		// refusedAndUnparsableAnswers.
		String[] user = { "loginname", "13800000000", "pwd", "123456", "cityNo", "13", "psize", "10", "curpage", "1" };
		assertEquals("已转交处理", ((ProblemEntity) json.getProblemlinesInfo(ctx, ask(Constant.GETPROBLEM, user))).getObj().get(1).getReply());
		assertEquals(3, ((CollectEntity) json.getCollectInfo(ctx, ask(Constant.COLLECTIONLIST_URL, user))).getObj().size());
		assertEquals("501", ((CommentEntity) json.getCommentInfo(ctx, ask(Constant.COMMENTLIST_URL, user))).getObj().get(0).getWebId());
		assertEquals("3701", ((NotifyEntity) json.getNotifyInfo(ctx, ask(Constant.NOTIFY_URL, user))).getObj().get(0).getArticleId());
		assertEquals("0", ((InteractionEntity) json.getInteractionInfo(ctx, ask(Constant.ZXHDLIST_URL, user))).getObj().get(2).getStatus());
		ReleaseObj timeline = ((ReleasetListEntity) json.getReleasetListInfo(ctx,
				ask(Constant.VSEND_URL, "cityNo", "13", "count", "10", "page", "1"))).getObj();
		assertEquals("10 交警崇川", timeline.getStatuses().size() + " " + timeline.getStatuses().get(1).getUserName());
	}

	@Test
	public void refusedAndUnparsableAnswers() throws Exception {
		String refused = ask(Constant.COLLECTIONLIST_URL, "loginname", "13800000000", "pwd", "wrong", "cityNo", "13", "psize", "10", "curpage", "1");
		// A refused answer still parses as JSON, and getCollectInfo returns its msg as the result.
		assertEquals(new JSONObject(refused).getString("msg"), json.getCollectInfo(ctx, refused));
		String html = ask(Constant.SERVER_URL_NOAPI + "wap/xhsfb.htm");
		// HTML cannot be parsed, so getHeadlinesInfo returns the toast_analysis_data_error text,
		// while getScreenInfo and getOpenImagUrl return null.
		assertEquals(ctx.getString(R.string.toast_analysis_data_error), json.getHeadlinesInfo(ctx, html));
		assertNull(json.getScreenInfo(ctx, refused));
		assertNull(json.getScreenInfo(ctx, html));
		assertNull(json.getOpenImagUrl(refused));
	}
}
