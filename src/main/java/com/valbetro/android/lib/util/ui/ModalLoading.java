/*
 * Shows a blocking loading overlay by adding an inflated layout on top of a parent ViewGroup and
 * animating an image inside it. startLoading and stopLoading flip m_bIsLoading at once and post
 * the view changes to the UI thread. A second start is therefore ignored until a stop, and a stop
 * is ignored until a start. The overlay is added with fill-parent FrameLayout parameters, and it
 * needs an ImageView with the id img_rotate_loading.
 */
package com.valbetro.android.lib.util.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbetro.android.lib.util.PPLog;
import com.valbetro.android.util.R;

public class ModalLoading {
	ViewGroup m_modalLayout;
	ViewGroup m_parentView;
	Activity m_activity;
	
	boolean m_bIsLoading = false;
	
	/**
	 * Read inside the posted start, so it must be set before startLoading to take effect.
	 */
	boolean m_bUseAnimationList = false;	
	
	public ModalLoading(Activity _activity, ViewGroup _parentView, int _modalLayoutId) {
		m_activity = _activity;
		m_parentView = _parentView;
		
		LayoutInflater inflater = (LayoutInflater) _activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no root, so the overlay is sized by the parameters given in startLoading.
		// It is built once and added again on each start.
		m_modalLayout = (ViewGroup) inflater.inflate(_modalLayoutId, null);
	}
	
	public ModalLoading(Activity _activity, ViewGroup _parentView) {		
		this(_activity, _parentView, R.layout.modal_layout);
	}
	
	@Deprecated
	public ModalLoading(Activity _activity, ViewGroup _parentView, boolean _bIntro) {
		m_activity = _activity;
		m_parentView = _parentView;
		
		LayoutInflater inflater = (LayoutInflater) _activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// _bIntro picks the first-load layout instead of the default one.
		m_modalLayout = (ViewGroup) inflater.inflate(_bIntro ? R.layout.modal_layout_first_load : R.layout.modal_layout, null);
	}
	
	public void startLoading()
	{
		if(!isLoading()) {
			// The flag is set at once, so a stop called before the posted start runs still sees it.
			m_bIsLoading = true;
			m_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					PPLog.i("Start Loading");
					FrameLayout.LayoutParams params= new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
					m_parentView.addView(m_modalLayout, params);
					
					// Searched from the parent rather than the overlay, so this lookup only works
					// once the overlay is attached.
					ImageView img = (ImageView) m_parentView.findViewById(R.id.img_rotate_loading);

					// By default a rotation tween spins the image. With
					// setAnimationListUsed(true), the frame animation resource is set as the image
					// background and started instead.
					if (!m_bUseAnimationList) {
						startAnim(img,m_activity);
					} else {
						PPLog.w("cusom anim list !! ");
						img.setBackgroundResource(R.drawable.modal_animation);
						AnimationDrawable frameAnimation = (AnimationDrawable) img.getBackground();
						frameAnimation.start();
					}
				}
			});
		}
	}
	
	public void stopLoading()
	{
		if(m_bIsLoading) {
			m_bIsLoading = false;
			m_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					m_parentView.removeView(m_modalLayout);
			       PPLog.i("Stop Loading");
				}
			});
		}
	}
	
	public boolean isLoading(){ return m_bIsLoading; }
		
	public static void startAnim(ImageView _imgLoading, Activity _activity)
	{
		Animation rotation = AnimationUtils.loadAnimation(_activity.getApplicationContext(), R.anim.loading_rotation);
        // Forced to repeat forever whatever the resource says, so the spin lasts until stopAnim
        // clears it.
        rotation.setRepeatCount(Animation.INFINITE);
        _imgLoading.startAnimation(rotation);
	}
	
	public static void stopAnim(ImageView _imgLoading)
	{
		_imgLoading.clearAnimation();
	}
	
	/**
	 * Works on the overlay even while it is not shown, so text set before startLoading appears
	 * when the overlay is added. Does nothing if the layout has no modal_txv TextView.
	 */
	public void displayText(int _idRes){
		if (m_modalLayout != null)
		{
			TextView tv = (TextView) m_modalLayout.findViewById(R.id.modal_txv);
			if (tv != null)
			{
				tv.setText(_idRes);
				tv.setVisibility(View.VISIBLE);				
			}
		}
	}
	
	public void setAnimationListUsed(boolean _bUseAnimationList){
		m_bUseAnimationList = _bUseAnimationList;
	}
	
	
	
}
