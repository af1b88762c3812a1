/*
 * Binds a list of InteractionObj records to the rows of an Android list view. The constructor
 * keeps the caller's list, or an empty one for null, and takes the shared BitmapUtils from
 * MyApplication. getCount, getItem and getItemId all read that one list by position. For each row,
 * getView inflates interaction_item only when no recycled view is passed in and caches its child
 * views in a ViewHolder stored as the row's tag. It then fills the title, category styling, status
 * badge, participant count, picture and validity period from the record at that position.
 */
package com.torrara.cc.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrara.cc.MyApplication;
import com.torrara.cc.entity.jsonentity.InteractionObj;
import com.torrara.cc.ui.R;
import com.torrara.cc.util.PreferenceUtil;
import com.torrara.cc.util.constants.Constant;
import com.torrara.cc.widget.MarqueeText;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class InteractionListAdapter extends BaseAdapter {
	
	/**
	 * Kept so getView can read the isNoDown preference for every row.
	 */
	private Context context;
	private LayoutInflater mInflater;
    /**
     * Held by reference, not copied, so the caller's later edits to this list show up once the
     * adapter is told to refresh.
     */
    private List<InteractionObj> mList;
	/**
	 * Shared loader from the application object that puts each row's picture into its ImageView
	 * from a URL.
	 */
	private BitmapUtils bitmapUtils;
 
    
    public InteractionListAdapter(Context pContext,List<InteractionObj> pList){
    	this.context=pContext;
        mInflater = LayoutInflater.from(pContext);
        if(pList != null){
        	this.mList = pList;
        }else{
        	mList = new ArrayList<InteractionObj>();
        }
    	bitmapUtils = MyApplication.getInstance().getBitmapUtils();
    }
    

    @Override
    public int getCount() {
    	return this.mList.size();
    }

    @Override
    public Object getItem(int position) {
    	return this.mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay with a record if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	ViewHolder holder = null; 
        if(getCount()==0){
        	convertView = null;
        }else{ 
        	// Inflating and running findViewById only for new rows lets scrolling reuse views; a
        	// recycled row brings its holder back through the tag.
        	if (convertView == null) { 
        		convertView = mInflater.inflate(R.layout.interaction_item, null); 
        		holder = new ViewHolder();
        		holder.itemLayout=(LinearLayout) convertView.findViewById(R.id.zxhd_list_item_layout);
        		holder.contentImageView=(ImageView) convertView.findViewById(R.id.zxhd_item_content_iv);
        		holder.stateTextView=(TextView) convertView.findViewById(R.id.zxhd_item_state_iv);
        		holder.txtType=(TextView)convertView.findViewById(R.id.zxhd_item_type_iv);
        		holder.timeTextView=(TextView) convertView.findViewById(R.id.zxhd_item_time_tv);
        		holder.countTextView=(TextView) convertView.findViewById(R.id.zxhd_item_count_tv);
        		holder.titleMarqueeText=(MarqueeText) convertView.findViewById(R.id.zxhd_item_title_mt);
        		holder.itemTopBgLL=(LinearLayout)convertView.findViewById(R.id.zxhd_item_top_ll);
        		convertView.setTag(holder); 
        	}else{
        		holder = (ViewHolder) convertView.getTag();	
        	}
        	
        	if(this.mList!=null && !this.mList.isEmpty()){
	        	String imagefile = mList.get(position).getImagefile();
	        	String oitype = mList.get(position).getOitype();
	        	String status = mList.get(position).getStatus();
	        	String summary = mList.get(position).getSummary();
	        	String title = mList.get(position).getTitle();
	        	String usrCount = mList.get(position).getUsrCount();
	        	String validBegin = mList.get(position).getValidBegin();
	        	String validEnd = mList.get(position).getValidEnd();
	        	
	        	if(!TextUtils.isEmpty(title)){
	        		holder.titleMarqueeText.setText(title);
	        	}else{
	        		holder.titleMarqueeText.setText("");
	        	}
	        	// Category code "0", "1" and "2" each pick their own label and top background; any
	        	// other code, or an empty one, falls back to the other_str label and the other
	        	// background.
	        	if(!TextUtils.isEmpty(oitype)){
			        if("0".equals(oitype)){
			        	holder.itemLayout.setBackgroundResource(R.drawable.interaction_item_xml);
			        	holder.txtType.setText(R.string.redian_str);
			        	holder.itemTopBgLL.setBackgroundResource(R.drawable.interaction_item_top_redian);
			        }else if("1".equals(oitype)){
			        	holder.itemLayout.setBackgroundResource(R.drawable.interaction_item_xml);
			        	holder.txtType.setText(R.string.yule_str);
			        	holder.itemTopBgLL.setBackgroundResource(R.drawable.interaction_item_top_yule);
			        }else if("2".equals(oitype)){
			        	holder.itemLayout.setBackgroundResource(R.drawable.interaction_item_xml);
			        	holder.txtType.setText(R.string.shenghuo_str);
			        	holder.itemTopBgLL.setBackgroundResource(R.drawable.interaction_item_top_shenghuo);
			        }else{
			        	holder.itemLayout.setBackgroundResource(R.drawable.interaction_item_xml);
			        	holder.txtType.setText(R.string.other_str);
			        	holder.itemTopBgLL.setBackgroundResource(R.drawable.interaction_item_top_other);
			        }
	        	}else{
	        		holder.itemLayout.setBackgroundResource(R.drawable.interaction_item_xml);
		        	holder.txtType.setText(R.string.other_str);
		        	holder.itemTopBgLL.setBackgroundResource(R.drawable.interaction_item_top_other);
	        	}
	        	
	        	//判断活动状态：1为进行中，其余为已结束
	        	if(!TextUtils.isEmpty(status)){
	        		if("1".equals(status)){
	        			holder.stateTextView.setText(R.string.going_str);
	        			holder.stateTextView.setBackgroundResource(R.drawable.zxhd__pic);
	                }else{
	                	holder.stateTextView.setText(R.string.over_str);
	                	holder.stateTextView.setBackgroundResource(R.drawable.zxhd_over_pic);
	                }
	        	}else{
	        		holder.stateTextView.setText(R.string.over_str);
	                holder.stateTextView.setBackgroundResource(R.drawable.zxhd_over_pic);
	        	}
		        // The count gets a 人 suffix, so "12" is shown as "12人"; an empty count clears the
		        // text so a recycled row does not keep an old value.
		        if(!TextUtils.isEmpty(usrCount)){
		        	holder.countTextView.setText(usrCount+"人");
		        }else{
		        	holder.countTextView.setText("");
		        }
	        	// The picture loads only while the isNoDown preference under Constant.NODE is
	        	// false, which is also its default. The URL is ZXHDIMAGEURL_URL followed by the
	        	// trimmed file name. When loading is skipped, nothing here clears the ImageView,
	        	// so a recycled row keeps its earlier picture.
	        	if (!PreferenceUtil.getValue(context, Constant.NODE, "isNoDown", false))
	        	bitmapUtils.display(holder.contentImageView, Constant.ZXHDIMAGEURL_URL+imagefile.trim());
	        	if(!TextUtils.isEmpty(validBegin) && !TextUtils.isEmpty(validEnd)){
	        		// Only the text before the first space of each value is kept. For a value made
	        		// of a date, a space and a time, only the date is shown.
	        		String begin=validBegin.substring(0, validBegin.indexOf(" "));
	        		String end=validEnd.substring(0, validEnd.indexOf(" "));
	        		
	        		SpannableString sStr=new SpannableString(begin+" - "+end);    
	        		// Bold is applied to the joined "begin - end" text before it is appended, so
	        		// the 投票时间： label in front stays in normal weight.
	        		sStr.setSpan(new StyleSpan(Typeface.BOLD),0,sStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);    
	        		SpannableStringBuilder builder = new SpannableStringBuilder();    
	        		builder.append("投票时间："); 
	        		builder.append(sStr);    
		        	holder.timeTextView.setText(builder);
	        	}else{
		        	holder.timeTextView.setText("");
	        	}
        	}
        	
        } 
        
        return convertView; 
    } 

    /**
     * Holds the child views found once per inflated row.
     */
    static private class ViewHolder{ 
        public LinearLayout itemLayout;
        public ImageView contentImageView;
        public TextView stateTextView;
        public TextView timeTextView;
        public TextView countTextView;
        public TextView contentTextView;
        public MarqueeText titleMarqueeText;
        private TextView txtType;
        private LinearLayout itemTopBgLL;
    }
    
}
