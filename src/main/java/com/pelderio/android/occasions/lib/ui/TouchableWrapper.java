package com.pelderio.android.occasions.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Layout that notifies a listener when a touch gesture starts on its content; the listener can swallow the gesture.
 */
public class TouchableWrapper extends FrameLayout {
	
	/**
	 * When null, every event reaches the children unchanged.
	 */
	private UpdateMapAfterUserInterection m_updateMapAfterUserInterection;
	
	public TouchableWrapper(Context _context, AttributeSet _attrs, int _defStyle) {
		super(_context, _attrs, _defStyle);
	}
	
	public TouchableWrapper(Context _context, AttributeSet _attrs) {
		super(_context, _attrs);
	}

	public TouchableWrapper(Context context) {
		super(context);
	}
	
	

	public void setUpdateMap(UpdateMapAfterUserInterection _updateMapAfterUserInterection) {
		m_updateMapAfterUserInterection = _updateMapAfterUserInterection;
	}

	/**
	 * Returning false on ACTION_DOWN declines the whole gesture, so its later events are not
	 * delivered here or to the children.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
		if (m_updateMapAfterUserInterection != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
	            // only ACTION_DOWN is reported to the listener; other gestures go straight to the children
				if (!m_updateMapAfterUserInterection.onTouchMap()) {
    				return false;
    			}
                break;
			default:
			    break;	                
	        }
		}
		
		return super.dispatchTouchEvent(ev);
   }

	/**
	 * onTouchMap returns true to let the gesture through and false to swallow it.
	 */
	public interface UpdateMapAfterUserInterection {
		boolean onTouchMap();
	}


}
