package com.valbetro.android.lib.interfaces;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class DelegateOnTouchListener implements View.OnTouchListener
{
	/** Est-ce que si l'appel de l'event OnTouch a fonctionne on laisse les evenement "non traité" au GestureDetector */
	private boolean					m_onTouchConsumeEvent;
	/** Ce que l'on délègue */
	View.OnTouchListener			m_onTouchListener;
	/** Ce qui va interprété le onTouch et le transformer en event onScroll, onLongFling .... */
	private GestureDetector			m_gestureDetector;
	
	public DelegateOnTouchListener(Context _context, GestureDetector.SimpleOnGestureListener _gestureListener)
	{	
		m_gestureDetector = new GestureDetector(_context  , _gestureListener);
	}
	
	/**
	 * Permet de déléger les évènement OnTouch à un autre OnTouchListener
	 * @param _onTouchListener		The delegate OnTouchListener
	 * @param _bOnTouchConsumeEvent Est-ce que si l'appel du délégué fonctionne on laisse le GestureDetector traité l'évènement OnTouch
	 */
	public void setOnTouchListener(View.OnTouchListener _onTouchListener, boolean _bOnTouchConsumeEvent)
	{
		m_onTouchListener = _onTouchListener;
		m_onTouchConsumeEvent = _bOnTouchConsumeEvent;
	}
	
	@Override
	public boolean onTouch(View _v, MotionEvent _event)
	{
		// Starts true so that the &= keeps exactly the delegate's answer when a delegate is set.
		boolean bEventsConsumed = true;
		
		if(m_onTouchListener != null)
		{
			bEventsConsumed &= m_onTouchListener.onTouch(_v, _event);
		}
		
		// With the flag set and the event consumed (or no delegate set), the GestureDetector never
		// sees the event. Otherwise the result is true only if both the delegate and the detector
		// consumed it.
		if(m_onTouchConsumeEvent && bEventsConsumed)
		{
			bEventsConsumed = true;
		}
		else
		{
			bEventsConsumed &= m_gestureDetector.onTouchEvent(_event);
		}

		return bEventsConsumed;
	}
}
