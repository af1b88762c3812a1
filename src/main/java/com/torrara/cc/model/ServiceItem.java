/*
 * Holds one convenience-service entry: the icon and name resource ids, and the web address it
 * opens.
 */
package com.torrara.cc.model;

/**
 * 便民服务的一项：图标、名称（字符串资源）和打开的网址。
 */
public class ServiceItem {
	public int iconRes;
	public int nameRes;
	public String url;

	public ServiceItem(int iconRes, int nameRes, String url) {
		this.iconRes = iconRes;
		this.nameRes = nameRes;
		this.url = url;
	}
}
