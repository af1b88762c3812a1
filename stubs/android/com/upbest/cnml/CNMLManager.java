// Stand-in for the CNML behaviour-reporting client: keeps each report it is given (type, city, user) in memory.
package com.upbest.cnml;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CNMLManager {
	/** Behaviour codes; callers read install (13) and logout (15). */
	private static final String[] OPERATE_TYPES = { "open", "close", "column",
			"article", "picture", "video", "topic", "comment", "collect", "share",
			"feedback", "search", "adv", "install", "login", "logout", "register" };
	private static final CNMLManager instance = new CNMLManager();
	private final List<String[]> reports = new ArrayList<String[]>();
	private String city;
	private String userName;

	public static CNMLManager getInstance() {
		return instance;
	}

	public synchronized void initCNML(Context context, String city, String userName) {
		this.city = city;
		this.userName = userName;
	}

	public synchronized void setUserName(String userName) {
		this.userName = userName;
	}

	public String[] getOperateType(Context context) {
		return OPERATE_TYPES.clone();
	}

	/** Keeps the report; extra (callers pass null) is not used. */
	public synchronized void doUserBehaviorRequest(String type, String city,
			String user, Object extra) {
		reports.add(new String[] { type, city, user });
		Log.d("CNML", type + " city=" + city + " user=" + user);
	}
}
