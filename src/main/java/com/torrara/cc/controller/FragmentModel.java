/*
 * Holds a menu title together with the Fragment it shows, as two public mutable fields.
 */
package com.torrara.cc.controller;

import android.support.v4.app.Fragment;

/**
 * 菜单项：标题与对应的Fragment
 */
public class FragmentModel {

	public String mTitle;

	public Fragment mFragment;

	public FragmentModel(String title, Fragment fragment) {
		this.mTitle = title;
		this.mFragment = fragment;
	}
}
