// Stand-in for the SlidingMenu library (outside code, not served here): a FrameLayout that puts a
// menu view behind the activity's content and shows or hides it. There is no dragging: the menu
// opens and closes at once, so the fade degree and the touch mode (which govern the drag) are
// only kept. A tap on the content while the menu shows closes the menu.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int SLIDING_CONTENT = 1;
	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private final FrameLayout m_behind;
	private final FrameLayout m_above;
	private int m_iMode = LEFT;
	private int m_iTouchModeAbove = TOUCHMODE_FULLSCREEN;
	private float m_fFadeDegree = 0;
	private int m_iBehindOffset = 0;

	public SlidingMenu(Context _context) {
		super(_context);
		m_behind = new FrameLayout(_context);
		m_behind.setVisibility(View.GONE);
		m_above = new FrameLayout(_context);
		addView(m_behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(m_above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Moves the views of the activity's content into the part above the menu, and puts this view
	 * in their place.
	 */
	public void attachToActivity(Activity _activity, int _iSlideStyle) {
		// The slide style is ignored: the content view's children are always moved, as the library
		// does for SLIDING_CONTENT, where its SLIDING_WINDOW would wrap the window's decor view
		// instead.
		ViewGroup content = (ViewGroup) _activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			m_above.addView(child);
		}
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int _iMode) {
		m_iMode = _iMode;
	}

	public void setTouchModeAbove(int _iTouchMode) {
		m_iTouchModeAbove = _iTouchMode;
	}

	public void setFadeDegree(float _fFadeDegree) {
		m_fFadeDegree = _fFadeDegree;
	}

	/**
	 * The width of the content left in view when the menu shows; the menu takes the rest.
	 */
	public void setBehindOffset(int _iOffset) {
		m_iBehindOffset = _iOffset;
		LayoutParams params = (LayoutParams) m_behind.getLayoutParams();
		params.leftMargin = m_iMode == LEFT ? 0 : _iOffset;
		params.rightMargin = m_iMode == LEFT ? _iOffset : 0;
		m_behind.setLayoutParams(params);
	}

	public void setBehindOffsetRes(int _iResId) {
		setBehindOffset(getResources().getDimensionPixelOffset(_iResId));
	}

	public void setMenu(int _iLayoutRes) {
		m_behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(_iLayoutRes, m_behind, true);
	}

	public boolean isMenuShowing() {
		return m_behind.getVisibility() == View.VISIBLE;
	}

	/**
	 * Shows the menu and slides the content aside, leaving the behind offset of it in view.
	 */
	public void showMenu() {
		m_behind.setVisibility(View.VISIBLE);
		int iShift = Math.max(0, getWidth() - m_iBehindOffset);
		m_above.setTranslationX(m_iMode == LEFT ? iShift : -iShift);
	}

	public void showContent() {
		m_behind.setVisibility(View.GONE);
		m_above.setTranslationX(0);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		}
		else {
			showMenu();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent _event) {
		if (isMenuShowing() && _event.getAction() == MotionEvent.ACTION_DOWN) {
			float fX = _event.getX();
			boolean bOnContent = m_iMode == LEFT ? fX >= m_above.getTranslationX() : fX <= getWidth() + m_above.getTranslationX();
			if (bOnContent) {
				showContent();
				return true;
			}
		}
		return super.onInterceptTouchEvent(_event);
	}
}
