/*
 * Opens the detail screens directly from built intents: the picture gallery (both pushed and from
 * extras), the article, the topic page and the video player. It checks what each shows once its
 * request to TestSupport's server has answered. open() builds an explicit intent from name/value
 * pairs. setUp resets FusionCode.mainStartedFlag because the back path of pushed pictures depends
 * on it and pushBackPath changes it. tap() sends a down/up pair and then advances the main looper,
 * so work posted with a delay after a tap gets to run.
 */
package com.torrara.cc.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.torrara.cc.R;
import com.torrara.cc.TestSupport;
import com.torrara.cc.adapter.GalleryViewPager;
import com.torrara.cc.ui.NewDetailActivity;
import com.torrara.cc.ui.PicPreviewActivity;
import com.torrara.cc.ui.PicPreviewPushActivity;
import com.torrara.cc.ui.PlayActivityNew;
import com.torrara.cc.ui.SeminarActivity;
import com.torrara.cc.ui.WelcomeActivity;
import com.torrara.cc.util.constants.Constant;
import com.torrara.cc.util.constants.FusionCode;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		// This static outlives each test, so it is reset to false before every one.
		FusionCode.mainStartedFlag = false;
	}

	private static <T extends Activity> T open(Class<T> cls, Object... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		for (int i = 0; i < extras.length; i += 2) {
			// Booleans use the boolean putExtra overload; any other value is cast to String, so
			// other types throw ClassCastException.
			if (extras[i + 1] instanceof Boolean) {
				intent.putExtra((String) extras[i], (Boolean) extras[i + 1]);
			} else {
				intent.putExtra((String) extras[i], (String) extras[i + 1]);
			}
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void pushPicturesFollowPages() throws Exception {
		final PicPreviewPushActivity a = open(PicPreviewPushActivity.class, "id", "9602", "pushFlag", true);
		// The page label reads "current/total", here page 1 of 3.
		TestSupport.await(() -> "1/3".equals(text(a, R.id.txt_pic_pagenum)));
		GalleryViewPager pager = a.findViewById(R.id.viewer);
		assertEquals("三图看南通", text(a, R.id.txt_pic_title));
		assertEquals("狼山", text(a, R.id.txt_pic_content));
		// The loading view is hidden once the pictures have arrived.
		assertEquals(View.GONE, a.findViewById(R.id.loading).getVisibility());
		// Each pager child is a ViewGroup whose first child is the ImageView. A drawable there
		// means the first picture has loaded.
		TestSupport.await(() -> ((ImageView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0)).getDrawable() != null);
		// Jumps to the third page without animation; the label and caption follow that page.
		pager.setCurrentItem(2, false);
		TestSupport.await(() -> "3/3".equals(text(a, R.id.txt_pic_pagenum)));
		assertEquals("滨江", text(a, R.id.txt_pic_content));
		// a tap hides both bars, the next shows them
		tap(pager);
		// The top bar is awaited because the tap takes effect after a delay; the message bar is
		// then checked right away.
		TestSupport.await(() -> a.findViewById(R.id.relative_top).getVisibility() == View.GONE);
		assertEquals(View.GONE, a.findViewById(R.id.relative_msg).getVisibility());
		tap(pager);
		TestSupport.await(() -> a.findViewById(R.id.relative_top).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, a.findViewById(R.id.relative_msg).getVisibility());
	}

	@Test
	public void pictureFromExtras_oneOrShortCaptions() throws Exception {
		// as NewItemFragment opens a three-picture item (9202)
		PicPreviewActivity a = open(PicPreviewActivity.class, "filelistitem", "p3.png,p4.png,p1.png", "title", "魅力崇川：寺街",
				"fileContent", "寺街###西南营###城隍庙");
		// fileContent is split on "###", one caption per picture, and the first page shows the
		// first caption.
		TestSupport.await(() -> "1/3".equals(text(a, R.id.txt_pic_pagenum)));
		assertEquals("魅力崇川：寺街", text(a, R.id.txt_pic_title));
		assertEquals("寺街", text(a, R.id.txt_pic_content));
		PicPreviewActivity one = open(PicPreviewActivity.class, "filelistitem", "p1.png", "title", "博物苑", "fileContent", "博物苑");
		TestSupport.await(() -> "1/1".equals(text(one, R.id.txt_pic_pagenum)));
		// A single file name gives a pager with exactly one page.
		assertEquals(1, ((GalleryViewPager) one.findViewById(R.id.viewer)).getAdapter().getCount());
		PicPreviewActivity few = open(PicPreviewActivity.class, "filelistitem", "p1.png,p2.png", "title", "t", "fileContent", "只一句");
		((GalleryViewPager) few.findViewById(R.id.viewer)).setCurrentItem(1, false);
		TestSupport.await(() -> "2/2".equals(text(few, R.id.txt_pic_pagenum)));
		// With two pictures and one caption, page 2 still shows that caption.
		assertEquals("只一句", text(few, R.id.txt_pic_content));
	}

	@Test
	public void pushBackPath() throws Exception {
		PicPreviewPushActivity a = open(PicPreviewPushActivity.class, "id", "9601", "pushFlag", true);
		// A pushed picture with mainStartedFlag false starts WelcomeActivity on back and finishes.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(WelcomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
		// When the main screen is already running, the back button only finishes.
		FusionCode.mainStartedFlag = true;
		PicPreviewPushActivity running = open(PicPreviewPushActivity.class, "id", "9601", "pushFlag", true);
		running.findViewById(R.id.img_back).performClick();
		assertNull(shadowOf(running).getNextStartedActivity());
		assertTrue(running.isFinishing());
		FusionCode.mainStartedFlag = false;
		// Without pushFlag, back also only finishes.
		PicPreviewPushActivity plain = open(PicPreviewPushActivity.class, "id", "9601");
		plain.findViewById(R.id.img_back).performClick();
		assertNull(shadowOf(plain).getNextStartedActivity());
		assertTrue(plain.isFinishing());
	}

	@Test
	public void articleShownAndBack() throws Exception {
		// Uses the same extras the channel list passes when opening an article.
		NewDetailActivity a = open(NewDetailActivity.class, "id", "9604", "fun", "1", "style", "0", "columnid", "96", "title", "头条推荐");
		TestSupport.await(() -> "地铁一号线试运行".equals(text(a, R.id.txt_detail_title)));
		assertEquals("头条推荐", text(a, R.id.detail_bar_title));
		assertEquals("掌上崇川", text(a, R.id.txt_detail_source));
		assertEquals("2024-05-19 18:00:00", text(a, R.id.txt_detail_time));
		// The body is loaded with loadDataWithBaseURL, so its HTML text is checked.
		assertTrue(shadowOf((WebView) a.findViewById(R.id.web_detail_content)).getLastLoadDataWithBaseURL().data.contains("试运行"));
		a.findViewById(R.id.detail_bar_back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void articleFailedRequestShowsNetworkToast() throws Exception {
		TestSupport.stopServer();
		NewDetailActivity a = open(NewDetailActivity.class, "id", "9604", "title", "t");
		TestSupport.await(() -> a.getString(R.string.network_warn).equals(ShadowToast.getTextOfLatestToast()));
		// On failure the title stays empty.
		assertEquals("", text(a, R.id.txt_detail_title));
	}

	@Test
	public void topicSectionsAndRowOpensArticle() throws Exception {
		// An empty fileContent still opens the topic page, and the picture is still shown.
		SeminarActivity a = open(SeminarActivity.class, "id", "9603", "filelistitem", "p4.png", "title", "头条", "fileContent", "");
		ViewGroup topics = a.findViewById(R.id.layout_seminar_topics);
		TestSupport.await(() -> "专题：城市更新".equals(text(a, R.id.txt_seminar_title)));
		assertEquals("老街区换新颜", text(a, R.id.txt_seminar_summary));
		assertEquals(View.VISIBLE, a.findViewById(R.id.img_seminar_pic).getVisibility());
		StringBuilder shown = new StringBuilder();
		TextView row = null;
		for (int i = 0; i < topics.getChildCount(); i++) {
			// Children with no id are the section titles and their rows, in order; children with
			// an id are skipped.
			if (topics.getChildAt(i).getId() == View.NO_ID) {
				shown.append(((TextView) topics.getChildAt(i)).getText()).append('|');
				// Keeps the row with this title so it can be tapped. If no child has that title,
				// row stays null and the click throws.
				row = "街巷绿化提升".equals(((TextView) topics.getChildAt(i)).getText().toString()) ? (TextView) topics.getChildAt(i) : row;
			}
		}
		assertEquals("改造方案|老旧小区改造方案|街巷绿化提升|百姓声音|居民说变化|", shown.toString());
		row.performClick();
		// peekNextStartedActivity waits without consuming, so getNextStartedActivity below still
		// returns the intent.
		TestSupport.await(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent next = shadowOf(a).getNextStartedActivity();
		final NewDetailActivity d = Robolectric.buildActivity(NewDetailActivity.class, next).setup().get();
		TestSupport.await(() -> "街巷绿化提升".equals(text(d, R.id.txt_detail_title)));
		// The article's bar carries the topic's title, passed on through the intent.
		assertEquals("头条", text(d, R.id.detail_bar_title));
	}

	@Test
	public void videoPlaysGivenUrl() throws Exception {
		String url = Constant.VIDEO_URL + "v1.mp4";
		PlayActivityNew a = open(PlayActivityNew.class, "name", "视频：濠河风光", "url", url, "columnId", "3749", "activityTitle", "微视崇川");
		assertEquals("微视崇川", text(a, R.id.detail_bar_title));
		assertEquals("视频：濠河风光", text(a, R.id.txt_play_name));
		VideoView video = a.findViewById(R.id.video_play);
		// The player was given the URL from the extras and was started.
		assertEquals(url, shadowOf(video).getVideoURIString());
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		a.findViewById(R.id.detail_bar_back).performClick();
		assertTrue(a.isFinishing());
	}

	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		// Both events share the down time t. The up event is 50 ms later at the same point, so it
		// counts as a tap and not a drag.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		// Advancing the main looper by 400 ms lets callbacks posted with a delay after the tap run
		// before the caller checks the bars.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}
}
