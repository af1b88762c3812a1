/*
 * Supplies an empty FrameLayout as the content area's first view until a column is chosen and
 * swapped in.
 */
package com.torrara.cc.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 内容区的初始空白页，随后由选中的栏目替换
 */
public class ContentFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return new FrameLayout(getActivity());
	}
}
