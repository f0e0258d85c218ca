/*
 * Base for screens that can carry a left sliding menu and a loading overlay. Overriding
 * setContentView builds both once the layout is set. The menu object is always created, but it is
 * attached and filled with a MenuFragment only when isFirstLevel() returns true; subclasses may
 * override that method, and it runs during setContentView. The back key, the menu key, closeMenu
 * and the header's open-menu command all act on that menu. onStop ends any loading still showing.
 */
package com.pelderio.android.occasions.lib;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.valbetro.android.lib.util.PPUtils;
import com.valbetro.android.lib.util.ui.ModalLoading;
import com.pelderio.android.occasions.lib.data.DataManager;
import com.pelderio.android.occasions.lib.fragment.MenuFragment;

@SuppressLint("NewApi")
public class FirstLevelActivity extends VOGenericActivity
{
    SlidingMenu m_slidingMenu;
    View m_thumbToMove;
    protected ModalLoading m_modalLoading;
    
    @Override
	public void setContentView( int _layoutResID ) {
    	super.setContentView( _layoutResID );
    	
    	m_slidingMenu = new SlidingMenu( this );
    	
		if (isFirstLevel())
		{
			initSlidingMenu();
		}
		m_modalLoading = new ModalLoading(this, (ViewGroup) findViewById(android.R.id.content));
		
    }
    
	private void initSlidingMenu() {
		m_slidingMenu.attachToActivity( this, SlidingMenu.SLIDING_CONTENT );
		m_slidingMenu.setMode( SlidingMenu.LEFT );
		m_slidingMenu.setTouchModeAbove( SlidingMenu.TOUCHMODE_FULLSCREEN );
		m_slidingMenu.setFadeDegree(0.5f);
		if(DataManager.IS_ON_TABLET) {
			int iScreenWidth = PPUtils.getScreenWidth(this);
			// Example: a 1280 px wide screen with a 400 px margin gives a behind offset of 880 px.
			int iBehindOffset = iScreenWidth - getResources().getDimensionPixelOffset(R.dimen.sliding_menu_margin_left);
			m_slidingMenu.setBehindOffset(iBehindOffset);
		} else {
			m_slidingMenu.setBehindOffsetRes(R.dimen.sliding_menu_behind_offset);
		}
		m_slidingMenu.setMenu( R.layout.menu_left );
		getSupportFragmentManager().beginTransaction().replace( R.id.menu_left, new MenuFragment() ).commit();
	}
	
	@Override
	protected void onStop() {
		// m_modalLoading is created in setContentView, so a subclass must have called it before
		// the activity stops.
		if(m_modalLoading.isLoading()) m_modalLoading.stopLoading();
		super.onStop();
	}
    
    protected boolean isButtonCreateAlertDisplayed()
    {
    	return false;
    }

	protected boolean isFirstLevel() {
		return true;
	}
	
	@Override
	protected void getCommandOpenMenu() {
		m_slidingMenu.showMenu();
	}
	
	public void closeMenu() {
		if(m_slidingMenu.isMenuShowing()) {
			m_slidingMenu.toggle();
		}
	}
	
	@Override
	public void onBackPressed() {
		if(m_slidingMenu.isMenuShowing()) {
			m_slidingMenu.toggle();
		} 
		else {
			super.onBackPressed();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean bHandled;
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			// The menu toggles once per press, ignoring key repeats, and the key is still reported
			// as not handled.
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0)
			{
				m_slidingMenu.toggle();
			}
			bHandled = false;
		}
		else
		{
			bHandled = super.onKeyDown(keyCode, event);
		}
		return bHandled;
	}
	
	
	public ModalLoading getModalLoading() {
		return m_modalLoading;
	}
}
