/*
 * Shows a picture column: an auto-scrolling banner of top items above a list that is filled from a
 * local cache and refreshed from the network. onCreateView opens the two database helpers and then
 * calls initView, so both exist before any cache read. initView sends the request first, then
 * fills entitiesList and the banner from rows cached under fun "1", style "0" and columnId. When
 * the response arrives, the list rows and top rows are written back under those same keys, and a
 * non-null top list rebuilds the banner. The list rows from the response are only stored; they are
 * not added to entitiesList.
 */
package com.torrara.cc.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torrara.cc.MyApplication;
import com.torrara.cc.adapter.HeadlinesListAdapter;
import com.torrara.cc.adapter.ShowImageAdapter;
import com.torrara.cc.controller.JsonController;
import com.torrara.cc.dbhelper.Headlinesdb;
import com.torrara.cc.dbhelper.Topdb;
import com.torrara.cc.entity.jsonentity.HeadlinesEntity;
import com.torrara.cc.entity.jsonentity.HeadlinesListInfo;
import com.torrara.cc.entity.jsonentity.HeadlinesTopInfo;
import com.torrara.cc.ui.R;
import com.torrara.cc.util.PreferenceUtil;
import com.torrara.cc.util.Utility;
import com.torrara.cc.util.constants.Constant;
import com.torrara.cc.util.constants.FusionCode;
import com.torrara.cc.widget.bander.ViewFlow;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShowImageFragment extends BaseFragment {
    private View view;
    private ViewFlow viewFlow;
    private FrameLayout topFrameLayout;
    private boolean isFrist; //是否首次刷新
    private List<HeadlinesListInfo> entitiesList = new ArrayList<HeadlinesListInfo>();// 刷新完成的数据展示
    private HeadlinesListAdapter mylistAdapter;
    private Headlinesdb headlinesdb;
    private Topdb topdb;
    private String lastTime = "";

    private ShowImageAdapter banderAdapter;
    private List<HeadlinesTopInfo> headlinesTopList = new ArrayList<HeadlinesTopInfo>();
    private long nowTime = 0;
    /**
     * Sent in every request and used as the cache key for both tables and in the preference key
     * "t_10"+columnId, so changing it moves all three together.
     */
    private String columnId = "92";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_show_image_fragment, null);
        headlinesdb = new Headlinesdb(MyApplication.context);
        topdb = new Topdb(MyApplication.context);
        nowTime = System.currentTimeMillis();
        initView(view);
        return view;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        isFrist = true;
        entitiesList.clear();
        mylistAdapter = new HeadlinesListAdapter(getActivity(), entitiesList, null);
        topFrameLayout = (FrameLayout) view.findViewById(R.id.PictureGuidLayout);
        topFrameLayout.setVisibility(View.GONE);
        viewFlow = (ViewFlow) view.findViewById(R.id.viewflow);
        // This runs before the cache is read, so entitiesList is still empty and getParams sends
        // INIT, whatever argument is passed here.
        getHttppData(FusionCode.MORE);
        // The "1", "0", columnId triple must match the one saveListdb and saveTopdb write with, or
        // the cached rows are never found.
        List<HeadlinesListInfo> list = headlinesdb.getLinesEntity("1", "0", columnId);
        if (list != null && !list.isEmpty()) {
            List<HeadlinesTopInfo> topList = topdb.getTop("1", "0", columnId);
            // The cached banner is only tried when cached list rows exist; with an empty list
            // cache the banner stays hidden until the network answer arrives.
            if (topList != null && !topList.isEmpty()) {
                setTopFillData(topList);
            }
            isFrist = false;
            entitiesList.addAll(list);
            mylistAdapter.notifyDataSetChanged();
            PreferenceUtil.getValue(MyApplication.context, Constant.NODE, "t_10"
                    + columnId, Long.valueOf(0L)).longValue();
        }

    }

    // topFrameLayout设置顶部滚动栏
    private void setTopFillData(List<HeadlinesTopInfo> topList) {
        headlinesTopList = topList;
        // A null or empty list hides the whole banner frame, but the ViewFlow keeps its previous
        // adapter.
        if (headlinesTopList == null || headlinesTopList.isEmpty()) {
            topFrameLayout.setVisibility(View.GONE);
        } else {
            topFrameLayout.setVisibility(View.VISIBLE);
            viewFlow = (ViewFlow) view.findViewById(R.id.viewflow);
            banderAdapter = new ShowImageAdapter(MyApplication.context, headlinesTopList, "1", "0", MyApplication.context
                    .getResources().getString(R.string.main_left_menu_tttj), null);
            viewFlow.setAdapter(banderAdapter);
            viewFlow.setmSideBuffer(headlinesTopList.size());
            viewFlow.setTimeSpan(4500);
            // size × 1000 is always a multiple of the list size, so with 3 items the start is
            // 3000, and 3000 mod 3 is 0, the first item.
            viewFlow.setSelection(headlinesTopList.size() * 1000);
        }

    }

    // 网络连接获取数据
    public void getHttppData(final String isrefsh) {
        JSONObject jsonObject = getParams(isrefsh);
        HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();
        httpUtils.send(null, HttpRequest.HttpMethod.POST, Constant.GETARTICLE_URL
                + Utility.jsonToStr(jsonObject), new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A String result counts as a failure and is ignored without a toast; any other
                // result is cast to HeadlinesEntity.
                Object obj = JsonController.getInstance().getHeadlinesInfo(getActivity(), responseInfo.result);
                Log.e("XY", "showimagefragment->result=" + responseInfo.result);
                if (!(obj instanceof String)) {
                    HeadlinesEntity headlinesEntity = (HeadlinesEntity) obj;
                    if (headlinesEntity.getObj().getList() != null) {
                        saveListdb(headlinesEntity);
                    }
                    // 置顶
                    List<HeadlinesTopInfo> headlinesTopInfos = headlinesEntity.getObj().getTop();
                    // A null top list leaves the cached and the shown banner as they were, while
                    // an empty list is saved and then hides the banner.
                    if (headlinesTopInfos != null) {
                        saveTopdb(headlinesEntity);

                        setTopFillData(headlinesTopInfos);
                    }

                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // The callback can arrive after the fragment is detached, when getActivity()
                // returns null.
                if (getActivity() != null) {
                    showShortToast(getActivity().getResources().getString(R.string.network_warn));
                }
            }
        });
    }

    /**
     * @param isrefsh
     * @return the request parameters
     */
    private JSONObject getParams(String isrefsh) {
        // Every value is sent as a string, and curpage is fixed at "1", so this fragment only ever
        // asks for the first page.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cityNo", FusionCode.CITYNO);
            jsonObject.put("fun", "1");
            jsonObject.put("style", "0");
            jsonObject.put("columnId", columnId);
            jsonObject.put("psize", FusionCode.PAGE_SIZE + "");
            jsonObject.put("curpage", "1");
            // The request kind comes from whether entitiesList is empty, not from the isrefsh
            // argument.
            if (entitiesList.isEmpty()) {
                jsonObject.put("isrefsh", FusionCode.INIT);
            } else {
                jsonObject.put("isrefsh", FusionCode.MORE);
            }
            jsonObject.put("ip", Utility.getIp(getActivity()));
            jsonObject.put("ctime", lastTime);

        } catch (Exception e) {
            // On a JSON error the fields put so far are still returned and sent.
            e.printStackTrace();
        }
        return jsonObject;
    }

    private void saveListdb(HeadlinesEntity headlinesEntity) {
        // Stamps the save time under "t_10"+columnId, which is "t_1092" for the default column,
        // then deletes before inserting so the cache holds only this response.
        PreferenceUtil.saveValue(MyApplication.context, Constant.NODE, "t_10" + columnId, System.currentTimeMillis());
        headlinesdb.deleteAllHeadline("1", "0", columnId);
        headlinesdb.insertHeadline(headlinesEntity, "1", "0", columnId);
    }

    private void saveTopdb(HeadlinesEntity headlinesEntity) {
        // Uses the same stamp key as saveListdb, so whichever save runs last sets the stored time.
        PreferenceUtil.saveValue(MyApplication.context, Constant.NODE, "t_10" + columnId, System.currentTimeMillis());
        topdb.deleteTop("1", "0", columnId);
        topdb.insertTop(headlinesEntity, "1", "0", columnId);
    }
}
