/*
 * Home screen. A map from button view ids to menu classes drives onClick, which builds the
 * matching RenaultVoMenu and runs its action. onCreate fills that map, empties and restyles the
 * good deals button when LibParams turns good deals off, and bolds each mapped button's first
 * word. It also registers for the car count that TaskDataLoading reports, which then updates the
 * header. On phones each resume gives the top button row the bottom row's height after layout, and
 * each start sends an analytics screen event.
 */
package com.pelderio.android.occasions.lib;

import android.annotation.TargetApi;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbetro.android.lib.util.PPLog;
import com.pelderio.android.occasions.lib.analytics.RVOTracker;
import com.pelderio.android.occasions.lib.data.DataManager;
import com.pelderio.android.occasions.lib.data.LibParams;
import com.pelderio.android.occasions.lib.menu.MenuDeals;
import com.pelderio.android.occasions.lib.menu.MenuFavoriteCars;
import com.pelderio.android.occasions.lib.menu.MenuFavoriteSearches;
import com.pelderio.android.occasions.lib.menu.MenuNewSearch;
import com.pelderio.android.occasions.lib.menu.MenuRenaultPlus;
import com.pelderio.android.occasions.lib.menu.RenaultVoMenu;
import com.pelderio.android.occasions.lib.service.TaskDataLoading;
import com.pelderio.android.occasions.lib.task.LaunchIntroTask;

import java.util.Locale;

public class HomeActivity extends FirstLevelActivity implements TaskDataLoading.DataLoadingListener{
	
	FrameLayout m_contentFragmentContainer; 
	@Override
    protected void onStart() {
        super.onStart();
        
        RVOTracker.getEventHelper().sendEventScreenHomePage(HomeActivity.this);
    }
	
	/**
	 * The good deals entry exists only when good deals are enabled; boldFirstButtonWord walks only
	 * the keys held here.
	 */
	SparseArray<Class<? extends RenaultVoMenu>> mapButtonsAction = new SparseArray<Class<? extends RenaultVoMenu>>();
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onCreate(Bundle _savedInstanceState)
	{
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.activity_home);
		setHeader(R.string.text_v1_0_0_title, true, MODE_LEFT_MENU, MODE_RIGHT_NONE, null);
		mapButtonsAction.put(R.id.button_new_search, MenuNewSearch.class);
		mapButtonsAction.put(R.id.button_my_search, MenuFavoriteSearches.class);
		mapButtonsAction.put(R.id.button_favourites, MenuFavoriteCars.class);
		mapButtonsAction.put(R.id.button_renault_plus, MenuRenaultPlus.class);
		if(LibParams.useGoodDeals(this)) {
			mapButtonsAction.put(R.id.button_good_deals, MenuDeals.class);
		} else {
			ViewGroup linearLayout = (ViewGroup) findViewById(R.id.button_good_deals);
			linearLayout.removeAllViews();
			linearLayout.setOnClickListener(null);
			// setBackground exists only from API 16, so older devices use the deprecated
			// setBackgroundDrawable.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				linearLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.v2_home_replace_gooddeals));
			} else {
				linearLayout.setBackground(getResources().getDrawable(R.drawable.v2_home_replace_gooddeals));
			}
		}		
		// Must follow the filling of the map, since it finds the buttons through the map's keys.
		boldFirstButtonWord();
		TaskDataLoading.getTask(this).setListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(!DataManager.IS_ON_TABLET) {
			fixButtonsHeight();
		}
	}
	
	public void fixButtonsHeight() {
		// Runs after the next layout pass, when the bottom row has a measured height. A copy of
		// its layout params with that height is set on the top row, so both rows end up equally
		// tall. onResume calls this on every resume, so each call adds one listener, which removes
		// itself after it runs.
		final View bottomContainer = findViewById(R.id.menu_bottom_container);
		final ViewTreeObserver observer = bottomContainer.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {			
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(bottomContainer.getLayoutParams());
				topParams.height = bottomContainer.getHeight();
				findViewById(R.id.menu_top_container).setLayoutParams(topParams);
				// The observer taken before the view was attached is dead by now: remove from the live one.
				if (bottomContainer.getViewTreeObserver().isAlive()) 
				{
					bottomContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});
	}

	public void onClick(View _v) {
		Class<? extends RenaultVoMenu> classMenu = mapButtonsAction.get(_v.getId());
		if (classMenu != null) {
			// newInstance may return null, in which case the click does nothing.
			RenaultVoMenu menuRenaultVo = RenaultVoMenu.newInstance(classMenu, this);
			if(menuRenaultVo != null) {
				menuRenaultVo.getAction();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// super closes an open sliding menu instead of leaving. isFinishing is then false and the
		// task is not started.
		super.onBackPressed();
		// Leaving the app from Home posts the notification that reopens it on the good deals
		if (isFinishing())
			new LaunchIntroTask(this).execute();
	}

	@Override
	public void dataNbCarsLoaded(int nbCars) {
		// -1 means no count, as with the nbCars extra in the car list.
		if (nbCars != -1) {
			updateNbCarsDiplayed(nbCars);
		}
	}
	
	/**
	 * Uppercases each mapped button's first child TextView in the default locale and bolds the
	 * text up to the first space. For example, "new search" becomes "NEW SEARCH" with "NEW" bold,
	 * since the space is at index 3. Text without a space is bold throughout. An index of 0, from
	 * a leading space or empty text, leaves the text unstyled.
	 */
	private void boldFirstButtonWord() {
		int mapButtonSize = mapButtonsAction.size();
		for(int i = 0 ; i < mapButtonSize ; i++) {
			RelativeLayout layoutContainer = (RelativeLayout) findViewById(mapButtonsAction.keyAt(i));
			// instanceof is false on null, so a missing view is also skipped.
			if(layoutContainer instanceof ViewGroup && layoutContainer.getChildAt(0) != null && layoutContainer.getChildAt(0) instanceof TextView) {
				TextView buttonView = (TextView) layoutContainer.getChildAt(0);
				String strUpperText = buttonView.getText().toString().toUpperCase(Locale.getDefault());
				int iIndex = strUpperText.indexOf(" ");
				if (iIndex < 0)
				{
					iIndex = strUpperText.length();
				}
				PPLog.i(strUpperText+"/index space : "+iIndex);
	            if (iIndex > 0)
	            {
		            SpannableString strHeaderSpannable = new SpannableString(strUpperText);
					strHeaderSpannable.setSpan(new StyleSpan(Typeface.BOLD), 0, iIndex, 0);
					buttonView.setText(strHeaderSpannable, TextView.BufferType.SPANNABLE);
	            }
			}
		}
	}
}
