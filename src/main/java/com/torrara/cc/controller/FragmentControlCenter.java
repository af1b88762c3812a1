/*
 * Keeps one lazily built FragmentModel per app section, each pairing a title with a fragment, so
 * the same fragment object is handed out every time its section is asked for. Each
 * getXxxFragmentModel looks up its key in a shared map. On a miss it asks the nested
 * FragmentBuilder factory to create the model and stores it under that key. getFragmentModel and
 * addFragmentModel read and write the same map by name. A model added under a key before that
 * key's getter runs is therefore what the getter returns.
 */
package com.torrara.cc.controller;

import android.content.Context;
import android.os.Bundle;

import com.torrara.cc.fragment.HeadlinesFragment;
import com.torrara.cc.fragment.InteractionFragment;
import com.torrara.cc.fragment.JPGCFragment;
import com.torrara.cc.fragment.ReleaseFragment;
import com.torrara.cc.fragment.ServiceFragment;
import com.torrara.cc.fragment.ShowImageFragment;
import com.torrara.cc.fragment.VideoFragment;
import com.torrara.cc.ui.NewFragment;
import com.torrara.cc.ui.R;

import java.util.HashMap;
import java.util.Map;

public class FragmentControlCenter {

	/**
	 * Created on the first getInstance call and kept, together with its map of models, for as long
	 * as the class stays loaded.
	 */
	private static FragmentControlCenter instance;

	private Context mContext;
	
	/**
	 * Keyed by the FragmentBuilder name constants; a value, once stored, is reused until
	 * addFragmentModel replaces it.
	 */
	private Map<String, FragmentModel> mFragmentModelMaps;
	
	private FragmentControlCenter(Context context) {
		mFragmentModelMaps = new HashMap<String, FragmentModel>();
		this.mContext = context;
	}

	/**
	 * Synchronized, so concurrent first calls create a single instance; the context argument
	 * matters only on that first call.
	 */
	public static synchronized FragmentControlCenter getInstance(Context context) {
		if(instance == null) {
			instance = new FragmentControlCenter(context);
		}
		return instance;
	}
	
	/**
	 * @return NewFragment
	 */
	public FragmentModel getConsultationFragmentModel(Context context) {
		// Cached under NEW_FRAGMENT rather than NEW_CONSULTATION, so
		// getFragmentModel(NEW_FRAGMENT) returns this consultation model.
		FragmentModel fragmentModel = mFragmentModelMaps.get(FragmentBuilder.NEW_FRAGMENT);
		if(fragmentModel == null) {
			// The context given here is used only when the model is first built; later calls
			// return the cached model whatever context they pass.
			fragmentModel = FragmentBuilder.getConsultationFragmentModel(context);
			mFragmentModelMaps.put(FragmentBuilder.NEW_FRAGMENT, fragmentModel);
		}
		
		return fragmentModel;
	}
	
	/**
	 * @return ShowImageFragment
	 */
	public FragmentModel getCharmDafengFragmentModel(Context context) {
		// Constant names and their string values differ (NEW_CHARM_DAFENG is "CHARM_DAFENG"), so
		// lookups through getFragmentModel must use the constant's value, not its name.
		FragmentModel fragmentModel = mFragmentModelMaps.get(FragmentBuilder.NEW_CHARM_DAFENG);
		if(fragmentModel == null) {
			fragmentModel = FragmentBuilder.getCharmDafengFragmentModel(context);
			mFragmentModelMaps.put(FragmentBuilder.NEW_CHARM_DAFENG, fragmentModel);
		}
		
		return fragmentModel;
	}
	
	/**
	 * @return NewFragment
	 */
	public FragmentModel getSJZDFragmentModel(Context context) {
		FragmentModel fragmentModel = mFragmentModelMaps.get(FragmentBuilder.NEW_SJZD_DAFENG);
		if(fragmentModel == null) {
			fragmentModel = FragmentBuilder.getSJZDFragmentModel(context);
			mFragmentModelMaps.put(FragmentBuilder.NEW_SJZD_DAFENG, fragmentModel);
		}
		
		return fragmentModel;
	}
	
	/**
	 * @return JPGCFragment
	 */
	public FragmentModel getJPGCFragmentModel(Context context) {
		FragmentModel fragmentModel = mFragmentModelMaps.get(FragmentBuilder.NEW_JPGC_DAFENG);
		if(fragmentModel == null) {
			fragmentModel = FragmentBuilder.getJPGCFragmentModel(context);
			mFragmentModelMaps.put(FragmentBuilder.NEW_JPGC_DAFENG, fragmentModel);
		}
		
		return fragmentModel;
	}
	
	/**
	 * @return NewFragment
	 */
	public FragmentModel getInvestmentFragmentModel(Context context) {
		// Stored under the key "INVESTMENT" and built by the NewFragment factory with plate "100".
		FragmentModel fragmentModel = mFragmentModelMaps.get(FragmentBuilder.NEW_INVESTMENT);
		if(fragmentModel == null) {
			fragmentModel = FragmentBuilder.getInvestmenFragmentModel(context);
			mFragmentModelMaps.put(FragmentBuilder.NEW_INVESTMENT, fragmentModel);
		}
		
		return fragmentModel;
	}
	
	/**
	 * @return HeadlinesFragment
	 */
	public FragmentModel getTravelingFragmentModel(Context context) {
		// Builds a HeadlinesFragment whose title is a fixed literal rather than a string resource.
		FragmentModel fragmentModel = mFragmentModelMaps.get(FragmentBuilder.NEW_TRAVELING);
		if(fragmentModel == null) {
			fragmentModel = FragmentBuilder.getTravelingFragmentModel(context);
			mFragmentModelMaps.put(FragmentBuilder.NEW_TRAVELING, fragmentModel);
		}
		
		return fragmentModel;
	}
	
	/**
	 * @return VideoFragment
	 */
	public FragmentModel getCreenFragmentModel(Context context) {
		FragmentModel fragmentModel = mFragmentModelMaps.get(FragmentBuilder.NEW_SCREEN);
		if(fragmentModel == null) {
			fragmentModel = FragmentBuilder.getCreenFragmentModel(context);
			mFragmentModelMaps.put(FragmentBuilder.NEW_SCREEN, fragmentModel);
		}
		
		return fragmentModel;
	}
	
	/**
	 * @return ReleaseFragment
	 */
	public FragmentModel getReleaseFragmentModel(Context context) {
		FragmentModel fragmentModel = mFragmentModelMaps.get(FragmentBuilder.NEW_RELEASE);
		if(fragmentModel == null) {
			fragmentModel = FragmentBuilder.getReleaseFragmentModel(context);
			mFragmentModelMaps.put(FragmentBuilder.NEW_RELEASE, fragmentModel);
		}
		
		return fragmentModel;
	}
	
	/**
	 * @return ServiceFragment
	 */
	public FragmentModel getServiceFragmentModel(Context context) {
		FragmentModel fragmentModel = mFragmentModelMaps.get(FragmentBuilder.NEW_SERVICE);
		if(fragmentModel == null) {
			fragmentModel = FragmentBuilder.getServiceFragmentModel(context);
			mFragmentModelMaps.put(FragmentBuilder.NEW_SERVICE, fragmentModel);
		}
		
		return fragmentModel;
	}
	
	/**
	 * @return InteractionFragment
	 */
	public FragmentModel getInteractionFragmentModel(Context context) {
		FragmentModel fragmentModel = mFragmentModelMaps.get(FragmentBuilder.NEW_INTERACTION);
		if(fragmentModel == null) {
			fragmentModel = FragmentBuilder.getInteractionFragmentModel(context);
			mFragmentModelMaps.put(FragmentBuilder.NEW_INTERACTION, fragmentModel);
		}
		
		return fragmentModel;
	}
	
	/**
	 * 按名称获取
	 * @param name 名称
	 * @return FragmentModel
	 */
	public FragmentModel getFragmentModel(String name) {
		// Returns null for a name whose getter has not yet run and that was never added.
		return mFragmentModelMaps.get(name);
	}
	
	/**
	 * Overwrites any model already stored under name; the getter for that key then returns this
	 * model instead of building one.
	 */
	public void addFragmentModel(String name, FragmentModel fragmentModel) {
		mFragmentModelMaps.put(name, fragmentModel);
	}

	/**
	 * Stateless factories: every call creates a new FragmentModel, and caching is left to
	 * FragmentControlCenter.
	 */
	public static class FragmentBuilder {

		/**
		 * Values are the map keys; several drop the NEW_ prefix of the constant's name.
		 */
		public static final String NEW_FRAGMENT = "NEW_FRAGMENT";
		public static final String NEW_CHARM_DAFENG = "CHARM_DAFENG";
		public static final String NEW_CONSULTATION = "NEW_CONSULTATION";
		public static final String NEW_SJZD_DAFENG = "NEW_SJZD_DAFENG";
		public static final String NEW_JPGC_DAFENG = "NEW_JPGC_DAFENG";
		public static final String NEW_INVESTMENT = "INVESTMENT";
		public static final String NEW_TRAVELING = "TRAVELING";
		public static final String NEW_SCREEN = "NEW_SCREEN";
		public static final String NEW_RELEASE = "NEW_RELEASE";
		public static final String NEW_SERVICE = "NEW_SERVICE";
		public static final String NEW_INTERACTION = "INTERACTION";

		public static FragmentModel getNewFragmentModel(Context context) {
			// Builds a HeadlinesFragment titled from the main_left_menu_tttj resource.
			String title = context.getString(R.string.main_left_menu_tttj);
			HeadlinesFragment tabFragment = new HeadlinesFragment();
			Bundle bundle = new Bundle();
			bundle.putString("title", title);
			return new FragmentModel(title, tabFragment);
		}
		
		public static FragmentModel getConsultationFragmentModel(Context context) {
			String title = context.getString(R.string.main_left_menu_xwzx);
			Bundle bundle = new Bundle();
			// The NewFragment factories differ only in the Plate argument ("97" here, "99" for
			// SJZD, "100" for investment) and in the title resource, which is also passed as the
			// title argument.
			bundle.putString("Plate", "97");
			bundle.putString("title", title);
			NewFragment tabFragment = new NewFragment();
			tabFragment.setArguments(bundle);
			return new FragmentModel(title, tabFragment);
		}
		
		public static FragmentModel getCharmDafengFragmentModel(Context context) {
			String title = context.getString(R.string.main_left_menu_mlnt);
			ShowImageFragment tabFragment = new ShowImageFragment();
			return new FragmentModel(title, tabFragment);
		}
		
		public static FragmentModel getSJZDFragmentModel(Context context) {
			String title = context.getString(R.string.main_left_menu_tzpt);
			Bundle bundle = new Bundle();
			bundle.putString("Plate", "99");
			bundle.putString("title", title);
			NewFragment tabFragment = new NewFragment();
			tabFragment.setArguments(bundle);
			return new FragmentModel(title, tabFragment);
		}
		
		public static FragmentModel getJPGCFragmentModel(Context context) {
			String title = "精品馆藏";
			// Takes its fragment from JPGCFragment.getInstance() instead of constructing one, and
			// uses a literal title.
			JPGCFragment tabFragment = JPGCFragment.getInstance();
			return new FragmentModel(title, tabFragment);
		}
		
		public static FragmentModel getInvestmenFragmentModel(Context context) {
			String title = context.getString(R.string.main_left_menu_wfb);
			Bundle bundle = new Bundle();
			bundle.putString("Plate", "100");
			bundle.putString("title", title);
			NewFragment tabFragment = new NewFragment();
			tabFragment.setArguments(bundle);
			return new FragmentModel(title, tabFragment);
		}
		
		public static FragmentModel getTravelingFragmentModel(Context context) {
			String title = "重点关注";
			Bundle bundle = new Bundle();
			// The only HeadlinesFragment factory whose bundle is set as the fragment's arguments.
			bundle.putString("title", title);
			HeadlinesFragment tabFragment = new HeadlinesFragment();
			tabFragment.setArguments(bundle);
			return new FragmentModel(title, tabFragment);
		}
		
		public static FragmentModel getCreenFragmentModel(Context context) {
			String title = context.getString(R.string.main_left_menu_wsnt);
			// Like the charm, JPGC, release, service and interaction factories, this passes no
			// arguments to the fragment; the title is held only by the model.
			VideoFragment tabFragment = new VideoFragment();
			return new FragmentModel(title, tabFragment);
		}
		
		public static FragmentModel getReleaseFragmentModel(Context context) {
			String title = "微发布";
			ReleaseFragment tabFragment = new ReleaseFragment();
			return new FragmentModel(title, tabFragment);
		}
		
		public static FragmentModel getServiceFragmentModel(Context context) {
			String title = context.getString(R.string.main_left_menu_bmfw);
			ServiceFragment tabFragment = new ServiceFragment();
			return new FragmentModel(title, tabFragment);
		}
		
		public static FragmentModel getInteractionFragmentModel(Context context) {
			String title = context.getString(R.string.main_left_menu_zxhd);
			InteractionFragment tabFragment = new InteractionFragment();
			return new FragmentModel(title, tabFragment);
		}
	}
}
