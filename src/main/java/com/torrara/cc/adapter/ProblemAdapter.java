/*
 * Shows a list of ProblemListinfo entries, each row with its content, the age of its creation time
 * and an optional reply. getView recycles rows through a ViewHolder kept as the row's tag and
 * passes the binding to logincAciton. That method reads the item by position and calls
 * calDataSpace to turn the "yyyy-MM-dd HH:mm:ss" creation time into relative text such as "5分钟前".
 * The stored context supplies the error string shown for creation times later than now.
 */
package com.torrara.cc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrara.cc.entity.jsonentity.ProblemListinfo;
import com.torrara.cc.ui.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProblemAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

    public List<ProblemListinfo> mList;
	/**
	 * Holds the label computed for the row being bound; it is overwritten on every call to
	 * logincAciton.
	 */
	private String time;
	
	private String reply;
	private Context pContext;

    public ProblemAdapter(Context pContext,List<ProblemListinfo> pList){

        mInflater = LayoutInflater.from(pContext);
        if(pList != null){
        	this.mList = pList;
        }else{
        	mList = new ArrayList<ProblemListinfo>();
        }
        this.pContext = pContext;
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
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	ViewHolder holder = null; 
        if(getCount()==0){
        	convertView = null;
        }else{ 
        	if (convertView == null) { 
        		convertView = mInflater.inflate(R.layout.list_problem_item, null); 
        		holder = new ViewHolder();
        		holder.timeTextView = (TextView) convertView.findViewById(R.id.time); 
        		holder.contTextView = (TextView) convertView.findViewById(R.id.content);
        		holder.replyTextView = (TextView) convertView.findViewById(R.id.reply); 
        		convertView.setTag(holder); 
        	}else{
        		holder = (ViewHolder) convertView.getTag();
        		
        	}
        	this.logincAciton(holder, position);
        } 
        
        return convertView; 
    } 

    /**
     * A null label from calDataSpace, meaning the time could not be parsed, shows the rqjxcw_str
     * message instead.
     */
    private void logincAciton(ViewHolder holder,int position){
    	ProblemListinfo temp = (ProblemListinfo) getItem(position);
    	holder.contTextView.setText(temp.getContent());
		this.time = calDataSpace(temp.getCreateTime());
		if(null==time){
			holder.timeTextView.setText(R.string.rqjxcw_str);
		}else{
			holder.timeTextView.setText(time);
		}
		//查看有无回复
		if(!TextUtils.isEmpty(temp.getReply())){
            // A row with a reply shows it after a 回复内容： prefix.
            holder.replyTextView.setVisibility(View.VISIBLE);
            holder.replyTextView.setText("回复内容：" +temp.getReply());
            
		} else {
			// Clearing and hiding the view stops a recycled row from showing the previous item's
			// reply.
			holder.replyTextView.setText("");
            holder.replyTextView.setVisibility(View.GONE);
		}
    }
    
    /**
     * Returns the largest whole unit that fits the time since startDate, or the bjrqcw_str message
     * if startDate is in the future.
     */
    @SuppressLint("SimpleDateFormat") 
	public String calDataSpace(String startDate){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	String tempDate = null;
		try {
			Date d = sdf.parse(startDate);
			Date d2 = new Date();
			long diff = d2.getTime() - d.getTime();
			if(diff >= 0){
				// Each check uses a strict greater-than. For example, exactly 86,400,000 ms is not
				// over a day, so it gives 86400000 / 3600000 = "24时前". A gap of 90,000 ms gives
				// 90000 / 60000 = "1分钟前", and anything up to one second gives "1秒前".
				if(diff > 24 * 3600 * 1000){
					tempDate = (diff / (1000 * 60 * 60 * 24)) + "天前";
				}else if(diff > 3600 * 1000){
					tempDate = (diff / (1000 * 60 * 60)) + "时前";
				}else  if(diff > 60 * 1000){
					tempDate = (diff / (1000 * 60)) + "分钟前";
				}else  if(diff > 1 * 1000){
					tempDate = (diff / (1000)) + "秒前";
				}else {
					tempDate = "1秒前";
				}
			}else{
				tempDate = pContext.getString(R.string.bjrqcw_str);
			}
		} catch (ParseException e) {
			// On a parse failure tempDate stays null, and the caller shows that as the date error
			// message.
			e.printStackTrace();
		}
		return tempDate; 
	}

    static private class ViewHolder{
    	private TextView timeTextView,contTextView,replyTextView;
	}
}
