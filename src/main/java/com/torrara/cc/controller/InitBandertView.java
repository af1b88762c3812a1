/*
 * Builds and refreshes the row of indicator dots for a pager. initDotView adds dotsize ImageViews
 * to the given layout, each padded 6 px on the right, then highlights curdotpos. updatedot marks
 * the dot at curdotpos white and all others black.
 */
package com.torrara.cc.controller;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torrara.cc.ui.R;

public class InitBandertView {

	public InitBandertView() {

	}

	public ImageView[] initDotView(Context context, LinearLayout mgroup,
			int dotsize, int curdotpos) {

		ImageView[] mImageViews = new ImageView[dotsize];
		for (int i = 0; i <mImageViews.length; i++) {
			ImageView im=new ImageView(context);
			im.setPadding(0, 0, 6, 0);
			im.setImageResource(R.drawable.guide_dot_black);

			mgroup.addView(im);
			
			mImageViews[i] = im;
		}

		updatedot(mImageViews, curdotpos);
		
		return mImageViews;
	}

	public void updatedot(ImageView[] mImageViews, int curdotpos) {

		for (int i = 0; i < mImageViews.length; i++) {
			
			// A curdotpos outside 0 to length-1 leaves every dot black.
			if (curdotpos == i) {
				mImageViews[i]
						.setImageResource(R.drawable.guide_dot_white);
				
			} else {
				mImageViews[i]
						.setImageResource(R.drawable.guide_dot_black);
			}
		}
	}
}
