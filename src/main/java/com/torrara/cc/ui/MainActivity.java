/*
 * Runs the app's main screen: a sliding-menu activity with a left menu, a right menu and a centre
 * pane whose fragment and title switchContent swaps. On creation it requests the channel menu from
 * the server and loads the cached copy from the local table. It also posts a message that starts
 * an upgrade check. Both network results arrive in callbacks, and the menu is shared through the
 * static Constant.tableEntity and the TableMenudb cache. The static sm field lets other classes
 * open the sliding menu or change its touch mode. Back presses go through a two-press exit,
 * guarded by the isExit flag and a delayed reset message.
 */
package com.torrara.cc.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torrara.cc.MyApplication;
import com.torrara.cc.controller.AdvManager;
import com.torrara.cc.controller.FragmentControlCenter;
import com.torrara.cc.controller.FragmentModel;
import com.torrara.cc.controller.JsonController;
import com.torrara.cc.dbhelper.TableMenudb;
import com.torrara.cc.entity.jsonentity.TableEntity;
import com.torrara.cc.entity.jsonentity.TableObj;
import com.torrara.cc.fragment.RightFragment;
import com.torrara.cc.util.AlertDialogUtil;
import com.torrara.cc.util.Utility;
import com.torrara.cc.util.constants.Constant;
import com.torrara.cc.util.constants.FusionCode;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.Util;
import com.upbest.cnml.CNMLManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends SlidingFragmentActivity implements
        View.OnClickListener {
    /**
     * Fragment now shown in content_frame; each switchContent call replaces it.
     */
    private Fragment mContent;
    private TextView mTitleTextView;// 标题栏标题
    private String mTitle;
    private TableMenudb tableMenudb;// 频道菜单记录

    private LinearLayout menubtn;// 首页按钮
    private LinearLayout menubtn1;
    private FragmentControlCenter mControlCenter;
    /**
     * Static so other screens can reach the menu; it stays null until initSlidingMenu assigns it,
     * which is why the methods below check it.
     */
    public static SlidingMenu sm;
    private SlidingMenu.CanvasTransformer mTransformer;
    /**
     * Set by the first back press and cleared by mHandler 2000 ms later; a second press while it
     * is true ends the process.
     */
    private boolean isExit;// 退出 标识默认false
    /**
     * Created on the main thread, so handleMessage runs there; any message it receives starts the
     * upgrade check.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            getUpdateData();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features can only be requested before content is added, so this must precede
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.content_frame);
        // Must exist before getHttppData is called, because its success callback rewrites this
        // cache.
        tableMenudb = new TableMenudb(this);
        getHttppData();
        // Needed before initSlidingMenu, which asks the control center for the first content
        // fragment.
        mControlCenter = FragmentControlCenter.getInstance(MainActivity.this);
        // 上面文字排版
        menubtn = (LinearLayout) findViewById(R.id.Linear_above_toHome);
        menubtn1 = (LinearLayout) findViewById(R.id.Linear_above_toHome2);
        // 题目
        mTitleTextView = (TextView) findViewById(R.id.title);
        menubtn.setOnClickListener(this);
        menubtn1.setOnClickListener(this);
        initSlidingMenu();

        // Only a non-empty cached menu becomes the global one; an empty or missing cache leaves
        // Constant.tableEntity as it was, for the server response to fill.
        TableEntity entity = tableMenudb.getAllTableMenu();
        if (entity != null && entity.getObj() != null
                && !entity.getObj().isEmpty()) {
            Constant.tableEntity = entity;
        }

        AdvManager.getInstance().showBarTypeAdv(this,
                findViewById(R.id.relative_adv));
        // Routes the upgrade check through the main-thread queue, so getUpdateData starts only
        // after onCreate has returned.
        handler.sendEmptyMessage(0);
        // 初始化CNML
        CNMLManager.getInstance().initCNML(this, FusionCode.CITYNO,
                Constant.USERNAME);
    }

    // 检测升级
    private void getUpdateData() {
        // Utility.jsonToStr serializes the parameters, which are appended to the POST URL, the
        // same way getHttppData sends its parameters.
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("cityNo", FusionCode.CITYNO);
            paramsJson.put("mobileOs", "02");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();
        httpUtils.send(null, HttpRequest.HttpMethod.POST, Constant.FORCEUPDATE_URL
                + Utility.jsonToStr(paramsJson),
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Goes on only when the response has success true and an obj carrying
                            // version; an empty or missing apkPath ends the check with no dialog,
                            // since there is no link to open.
                            if (jsonObject.has("success")
                                    && jsonObject.getBoolean("success")
                                    && jsonObject.has("obj")) {
                                JSONObject objJson = jsonObject
                                        .getJSONObject("obj");
                                if (objJson.has("version")) {
                                    String version = objJson.getString("version");
                                    String old = Utility.getVersionName(MainActivity.this);
                                    String apkPath = null;
                                    if (objJson.has("apkPath")) {
                                        apkPath = objJson.getString("apkPath");
                                    }
                                    if (TextUtils.isEmpty(apkPath)) {
                                        return;
                                    }
                                    final String localUrl = apkPath;
                                    // matchVersion compares the installed version name with the
                                    // server's and returns two flags. The first selects the forced
                                    // path below, and the second, checked only when the first is
                                    // false, selects the optional path. With neither set, no
                                    // dialog appears.
                                    boolean[] vs = Utility.matchVersion(old,
                                            version);
                                    // The ## placeholder in the string resource is replaced by the
                                    // app name.
                                    String tip = getString(R.string.dialog_update_tip);
                                    tip = tip.replace("##",
                                            getString(R.string.app_name));
                                    if (vs[0]) {
                                        AlertDialogUtil.getInstance()
                                                .showSingleAlertDialg(
                                                        MainActivity.this,
                                                        tip,
                                                        new Handler() {
                                                            @Override
                                                            public void handleMessage(
                                                                    Message msg) {
                                                                super.handleMessage(msg);
                                                                // Message 1 from the dialog opens the APK link in a
                                                                // browser and then ends the process, so the app
                                                                // cannot keep running on the old version.
                                                                if (msg.what == 1) {
                                                                    Utility.startBrowser(
                                                                            MainActivity.this,
                                                                            localUrl);
                                                                    // 强制升级 强制用户必须安装或退出APP
                                                                    System.exit(0);
                                                                    // 强制退出APP
                                                                    Process.killProcess(Process.myPid());
                                                                }
                                                            }
                                                        });
                                    } else if (vs[1]) {
                                        AlertDialogUtil.getInstance()
                                                .showAlertDialg(
                                                        MainActivity.this,
                                                        tip,
                                                        new Handler() {
                                                            @Override
                                                            public void handleMessage(
                                                                    Message msg) {
                                                                super.handleMessage(msg);
                                                                // Here message 1 only opens the link, and the app
                                                                // keeps running for any message.
                                                                if (msg.what == 1) {
                                                                    Utility.startBrowser(
                                                                            MainActivity.this,
                                                                            localUrl);
                                                                }
                                                            }
                                                        });
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // A failed check is dropped; the shown code starts it again only from
                    // onCreate.
                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 设置侧滑菜单
     */
    private void initSlidingMenu() {
        // The content frame first gets a ContentFragment, which switchContent below at once
        // replaces with the consultation model's fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, new ContentFragment()).commit();

        // 设置左滑菜单
        setBehindContentView(R.layout.menu_frame);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.menu_frame, new LeftFragment()).commit();

        FragmentModel fragmentModel = mControlCenter
                .getConsultationFragmentModel(MainActivity.this);
        // Runs before sm is assigned below, so on a first launch switchContent's null guard skips
        // the touch-mode call.
        switchContent(fragmentModel);

        // 设置右滑菜单
        sm = getSlidingMenu();
        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setShadowDrawable(R.drawable.shadow);
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset_);
        sm.setFadeDegree(0.35f);
        // A scroll scale of 0 keeps the menus still while the content slides over them.
        sm.setBehindScrollScale(0.0f);
        // LEFT_RIGHT enables both sides: the behind view set above is the left menu, and
        // setSecondaryMenu adds the right one.
        sm.setMode(SlidingMenu.LEFT_RIGHT);
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

        sm.setSecondaryMenu(R.layout.menu_frame_two);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.menu_frame_two, new RightFragment())
                .commit();

    }

    /**
     * 选择展示频道
     */
    public void switchContent(FragmentModel fragmentModel) {
        // Restores full-screen swiping in case setScanModeMargin narrowed it.
        if (sm != null) {
            sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        }
        // A null or empty title falls back to app_name when the title bar is set below.
        mTitle = fragmentModel.mTitle;
        mContent = fragmentModel.mFragment;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, mContent).commit();
        // Closes any open menu 50 ms later, after the replace transaction is queued, so a channel
        // picked from a menu shows its new content.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.getSlidingMenu().showContent();
            }
        }, 50);

        // 设置标题 一级页跳转，默认是应用名称
        mTitleTextView
                .setText(TextUtils.isEmpty(mTitle) ? getResources().getString(
                        R.string.app_name) : mTitle);
    }

    /**
     * 二维码打开
     */
    public void setScanModeMargin() {
        // MARGIN mode lets the content be dragged open only from the screen edge, so swipes
        // elsewhere stay with the shown content.
        if (sm != null) {
            sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        }
    }

    /**
     * 二维码关闭
     */
    public void setScanModeFull() {
        // Returns to full-screen swiping; switchContent does the same on every channel change.
        if (sm != null) {
            sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        }
    }

    @Override
    public void onClick(View arg0) {
        // Each header button opens one side: Linear_above_toHome the left menu,
        // Linear_above_toHome2 the secondary (right) menu.
        switch (arg0.getId()) {
            case R.id.Linear_above_toHome:
                sm.showMenu();
                break;

            case R.id.Linear_above_toHome2:
                sm.showSecondaryMenu();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Its only job is the delayed reset of isExit that exit() schedules.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a menu is open, back does nothing here; it reaches exit only while the content is
        // showing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 当按下是返回键时
            if (!sm.isMenuShowing()) {
                exit();// 若左滑菜单不是处于打开的状态则退出整个应用
            }
        } else {
            FusionCode.mainStartedFlag = false;
        }

        return false;
    }

    // 退出
    public void exit() {
        // Two back presses within 2000 ms end the app. A press at 0 s shows the toast and sets
        // isExit, and a press at 1.5 s exits. A press at 2.5 s instead finds isExit reset and only
        // shows the toast again.
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, R.string.toast_exit_software,
                    Toast.LENGTH_LONG).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            // Clears mainStartedFlag before System.exit and killProcess end the process.
            FusionCode.mainStartedFlag = false;
            System.exit(0);
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * Requests the channel menu for FusionCode.CITYNO. A TableEntity result replaces both the
     * global menu and the whole cached table. A String result, which JsonController uses for
     * errors, is ignored.
     */
    public void getHttppData() {
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("cityNo", FusionCode.CITYNO);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();
        httpUtils.send(null, HttpRequest.HttpMethod.POST, Constant.GETMENU_URL
                + Utility.jsonToStr(paramsJson),
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String resultStr = responseInfo.result;
                        Object object = JsonController.getInstance()
                                .getTableInfo(MainActivity.this, resultStr);
                        if (!(object instanceof String)) {// string为错误类型
                            if (object != null) {
                                Constant.tableEntity = (TableEntity) object;
                                tableMenudb.deleteAllTableMenu();
                                tableMenudb.insertTableMenu(Constant.tableEntity);
                            }
                            // 调试输出频道菜单项
                            for (TableObj tableobj : Constant.tableEntity
                                    .getObj()) {
                                // Logs whichever menu is global at this point, so a null parse
                                // result logs the cached one.
                                Util.LOG("栏目", tableobj);
                            }
                        }
                    }
                    // Network failures are dropped, and any cached menu loaded in onCreate stays
                    // in use.
                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });
    }
}
