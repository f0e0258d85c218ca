/*
 * Flips a two-layer TransitionDrawable to its other layer, optionally loading a new bitmap into
 * that layer first. The drawable's level records which layer is showing: 0 for the first and 1 for
 * the second. Repeated calls therefore alternate direction.
 */
package com.valbetro.android.lib.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.Gravity;

public final class TransitionDrawableHelper {
	private TransitionDrawableHelper() { }
	
	private static void startTransition(Context _context, TransitionDrawable _transitionDrawable,Bitmap _bitmap,int _iDurationTransition) {
		int iLevel = _transitionDrawable.getLevel();
		// Example: at level 0 the level becomes 1, layer index 1 gets the new bitmap, and
		// startTransition fades to it. The next call sets level 0, fills index 0, and reverses.
		_transitionDrawable.setLevel(iLevel == 0 ? 1 : 0);
		if(_bitmap != null)
		{
			// Replace the layer that is about to become visible
			BitmapDrawable drawable = new BitmapDrawable(_context.getResources(), _bitmap);
			drawable.setGravity(Gravity.CENTER);
			
			_transitionDrawable.setDrawableByLayerId(_transitionDrawable.getId(iLevel != 0 ? 0 : 1), drawable);
		}
		
		if(iLevel == 0)
			_transitionDrawable.startTransition(_iDurationTransition);
		else
			_transitionDrawable.reverseTransition(_iDurationTransition);
	}
	
	public static void startTransition(Context _context, TransitionDrawable _transitionDrawable, int _iResId, int _iDurationTransition) {
		// The resource is decoded on the calling thread before the flip starts.
		Bitmap bitmap = BitmapFactory.decodeResource(_context.getResources(), _iResId);
		
		startTransition(_context, _transitionDrawable, bitmap, _iDurationTransition);
	}
	
	public static void startTransition(Context _context, TransitionDrawable _transitionDrawable, int _iDurationTransition) {
		startTransition(_context, _transitionDrawable, null, _iDurationTransition);
	}
}
