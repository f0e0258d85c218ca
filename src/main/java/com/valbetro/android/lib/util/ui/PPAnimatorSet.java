/*
 * Wraps an AnimatorSet with a chainable API for adding start and end callbacks and for playing
 * animators together. AnimatorDisplayable pairs an ObjectAnimator with a visibility to apply to
 * its View target when the whole set starts or ends. This lets a view be shown before a fade-in or
 * hidden after a fade-out. Listeners only pile up on the single inner set until
 * removeAllListeners, which also drops these visibility callbacks.
 */
package com.valbetro.android.lib.util.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import java.util.Collection;
import java.util.HashSet;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PPAnimatorSet {
	AnimatorSet m_animatorSet = new AnimatorSet();
	
	
	public interface AnimStartListener { public void onAnimationStart(Animator _animation); }
	public interface AnimEndListener { public void onAnimationEnd(Animator _animation); }
	
	
	/**
	 * Fails with an Error below API 11, where the animation classes used here do not exist.
	 */
	public PPAnimatorSet() {
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			throw new Error("Minimum API is 11.");
	}
	
	public void start(){ m_animatorSet.start(); }
	
	/**
	 * Each call adds another listener; earlier ones stay, and all of them run when the set ends.
	 */
	public PPAnimatorSet withEndAction(final AnimEndListener _endAction)
	{
		m_animatorSet.addListener(new Animator.AnimatorListener() {
			@Override public void onAnimationStart(Animator _animation) { }
			@Override public void onAnimationRepeat(Animator _animation) { }
			@Override public void onAnimationEnd(Animator _animation) { _endAction.onAnimationEnd(_animation); }
			@Override public void onAnimationCancel(Animator _animation) { }
		});
		return this;
	}
	
	public PPAnimatorSet withStartAction(final AnimStartListener _startAction)
	{
		m_animatorSet.addListener(new Animator.AnimatorListener() {
			@Override public void onAnimationStart(Animator _animation) { _startAction.onAnimationStart(_animation); }
			@Override public void onAnimationRepeat(Animator _animation) { }
			@Override public void onAnimationEnd(Animator _animation) { }
			@Override public void onAnimationCancel(Animator _animation) { }
		});
		return this;
	}
	
	public void removeAllListeners() {
		m_animatorSet.removeAllListeners();
	}
	
	public void cancel(){ m_animatorSet.cancel(); }
	
	public PPAnimatorSet playTogether(AnimatorDisplayable... _items) {
		// A HashSet drops an animator passed twice and keeps no order, which playing together does
		// not need.
		Collection<Animator> col = new HashSet<Animator>();
		for(final AnimatorDisplayable animatorDisplayable : _items)
		{
			ObjectAnimator objectAnimator = animatorDisplayable.m_objectAnimator;
			final AnimatorDisplayable.DisplayAction displayAction = animatorDisplayable.m_displayAction;
			final Object target = objectAnimator.getTarget();
			col.add(objectAnimator);
			// Only View targets get a visibility callback, and a null action adds none. The
			// callback fires on the start or end of the whole set, not of the single animator. For
			// example, END with View.GONE hides the view once every animator in the set has
			// finished.
			if(target instanceof View)
			{
				final int visibility = animatorDisplayable.m_iVisibility;
				if(displayAction == AnimatorDisplayable.DisplayAction.START)
					withStartAction(new AnimStartListener() {
						@Override public void onAnimationStart(Animator _animation) { ((View) target).setVisibility(visibility); }		
					});
				else if(displayAction == AnimatorDisplayable.DisplayAction.END)
					withEndAction(new AnimEndListener() {
						@Override public void onAnimationEnd(Animator _animation) { ((View) target).setVisibility(visibility); }					
					});
			}
		}
		m_animatorSet.playTogether(col);
		
		return this;
	}
	
	/**
	 * Plain animators get no visibility handling.
	 */
	public PPAnimatorSet playTogether(Animator... _items) {
		m_animatorSet.playTogether(_items);
		
		return this;
	}
	
	public PPAnimatorSet playTogether(Collection<Animator> _items) {
		m_animatorSet.playTogether(_items);
		
		return this;
	}
	
	public static class AnimatorDisplayable {
		private ObjectAnimator m_objectAnimator;
		private DisplayAction m_displayAction;
		private int m_iVisibility;
		
		public static enum DisplayAction {
			START,
			END
		}
		public AnimatorDisplayable(ObjectAnimator _objectAnimator, DisplayAction _displayAction, int _visibility) {
			m_objectAnimator = _objectAnimator;
			m_displayAction = _displayAction;
			m_iVisibility = _visibility;
		}
		
		public AnimatorDisplayable(ObjectAnimator _objectAnimator, TimeInterpolator _interpolator, DisplayAction _displayAction, int _visibility) {
			m_objectAnimator = _objectAnimator;
			// Sets the interpolator on the passed animator itself, so the change also holds
			// wherever else that animator is used.
			m_objectAnimator.setInterpolator(_interpolator);

			m_displayAction = _displayAction;
			m_iVisibility = _visibility;
		}
	}
}
