// Stand-in for the SlidingMenu library: content with a left and a right menu laid over it, no animation.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT_RIGHT = 2;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	/** Nothing sets one here: the menus are not drawn with a transform. */
	public interface CanvasTransformer {
	}

	private final View dimView;
	private View content;
	private View menu;
	private View secondaryMenu;
	private int mode;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadowDrawable;
	private float fadeDegree;
	private float behindScrollScale;

	public SlidingMenu(Context context) {
		super(context);
		// Dims the content left visible beside an open menu; a tap on it closes the menu.
		dimView = new View(context);
		dimView.setVisibility(GONE);
		dimView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showContent();
			}
		});
		addView(dimView);
	}

	/** Puts the activity's content under the menus. */
	public void setContent(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		addView(view, 0);
	}

	public void setMenu(int layoutId) {
		menu = addMenu(layoutId, Gravity.LEFT);
		placeMenus();
	}

	public void setSecondaryMenu(int layoutId) {
		secondaryMenu = addMenu(layoutId, Gravity.RIGHT);
		placeMenus();
	}

	private View addMenu(int layoutId, int gravity) {
		View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
		if (view.getBackground() == null) {
			view.setBackgroundColor(Color.WHITE);
		}
		view.setClickable(true);
		view.setVisibility(GONE);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, gravity));
		return view;
	}

	/** A menu takes the width less the behind offset, leaving that strip of content beside it. */
	private void placeMenus() {
		if (menu != null) {
			((LayoutParams) menu.getLayoutParams()).rightMargin = behindOffset;
			menu.requestLayout();
		}
		if (secondaryMenu != null) {
			((LayoutParams) secondaryMenu.getLayoutParams()).leftMargin = behindOffset;
			secondaryMenu.requestLayout();
		}
	}

	public void showMenu() {
		show(menu);
	}

	/** The right menu opens only in LEFT_RIGHT mode. */
	public void showSecondaryMenu() {
		if (mode == LEFT_RIGHT) {
			show(secondaryMenu);
		}
	}

	public void showContent() {
		show(null);
	}

	private void show(View shown) {
		for (View v : new View[] { menu, secondaryMenu }) {
			if (v != null) {
				v.setVisibility(v == shown ? VISIBLE : GONE);
			}
		}
		dimView.setBackgroundColor(Color.argb((int) (fadeDegree * 255), 0, 0, 0));
		dimView.setVisibility(shown != null ? VISIBLE : GONE);
	}

	public boolean isMenuShowing() {
		return dimView.getVisibility() == VISIBLE;
	}

	public void setShadowWidthRes(int resId) {
		// Shadow width and drawable are kept but never drawn, unlike SlidingMenu, which draws the
		// shadow beside the content.
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	@SuppressWarnings("deprecation")
	public void setShadowDrawable(int resId) {
		shadowDrawable = getResources().getDrawable(resId);
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		placeMenus();
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setBehindScrollScale(float scale) {
		// Unused here because the menus never move; SlidingMenu scrolls the menu by this fraction
		// of the content's travel.
		behindScrollScale = scale;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchMode) {
		// Only stored: no drag opens a menu here, unlike SlidingMenu, where this setting decides
		// where a swipe may begin.
		touchModeAbove = touchMode;
	}
}
