/*
 * Prompts the user to rate the app after a number of launches, keeping its state in the private
 * "pocketrater" preferences. appLaunched must be called on each launch. It counts launches, stores
 * the first launch time, and shows the dialog once the count reaches 5, or 8 if the dialog has
 * been shown before. The dialog's three buttons open the store page, restart the count, or stop
 * all prompts. Each button also calls the matching abstract hook that a subclass implements.
 */
package com.valbetro.android.lib.util.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbetro.android.lib.util.PPLog;
import com.valbetro.android.util.R;

public abstract class PocketRater
{
	private static final int DAYS_UNTIL_PROMPT = 0;
	private static final int LAUNCHES_UNTIL_PROMPT_FIRST = 5;
	private static final int LAUNCHES_UNTIL_PROMPT_OTHER = 8;
	/**
	 * Package name put into the store URI; it must be set before the rate button is pressed.
	 */
	public String APP_PNAME;
	
	public void appLaunched(final Context mContext) 
	{
		final SharedPreferences prefs = mContext.getSharedPreferences("pocketrater", Context.MODE_PRIVATE); 
		// Set by the rate and never buttons; once true, nothing is counted or shown again.
		if (prefs.getBoolean("dontshowagain", false)) 
		{
			PPLog.i("Don't show PocketRater"); 
			return ; 
		}  
		
		boolean bAlreadyShown = prefs.getBoolean("alreadyshown", false);
		final SharedPreferences.Editor editor = prefs.edit(); 
		// Counts this launch. It is saved by the commit at the end of this method, together with
		// anything showRateDialog puts into the editor before it returns.
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count); 

		long lNbLaunchesUntilPrompt = LAUNCHES_UNTIL_PROMPT_FIRST;
		if(bAlreadyShown)
			lNbLaunchesUntilPrompt = LAUNCHES_UNTIL_PROMPT_OTHER;
		// Zero means no first launch is recorded yet, so the time is stored only on the first
		// counted launch.
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		if (date_firstLaunch == 0) 
		{
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch); 
		}  
		// Example: the first time, launches 1 to 4 only count and the 5th shows the dialog. After
		// "later" resets the count to 0, the dialog returns on the 8th following launch.
		if (launch_count >= lNbLaunchesUntilPrompt) 
		{
			if (System.currentTimeMillis() >= date_firstLaunch +DAYS_UNTIL_PROMPT) 
			{
				showRateDialog(mContext, editor); 
			} 
		} 
		PPLog.i("launch_count ->" + launch_count);
		editor.commit();
	} 

	public void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) 
	{
		// Put into the caller's editor, so the commit at the end of appLaunched saves it right
		// after the dialog appears, even before any button is pressed.
		editor.putBoolean("alreadyshown", true);
		
		final Dialog dialog = new Dialog(mContext); 
		dialog.setTitle(mContext.getResources().getString(R.string.pputils_pocket_rater_title));
		  
		LinearLayout ll = new LinearLayout(mContext); 
		ll.setOrientation(LinearLayout.VERTICAL);
		
		TextView tv = new TextView(mContext);
		tv.setTextColor(mContext.getResources().getColor(android.R.color.white));
		tv.setText(mContext.getResources().getString(R.string.pputils_pocket_rater_message));
		tv.setPadding(4, 0, 4, 10); 
		ll.addView(tv);

		Button buttonRate = new Button(mContext); 
		buttonRate.setText(mContext.getResources().getString(R.string.pputils_pocket_rater_button1)); 
		buttonRate.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) { 
				// A market: URI needs a store app to handle it. Without one there is nothing to open,
				// and the choice is still saved.
				try {
					// APP_PNAME is appended unchanged, so it must be the bare package name.
					mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
				} catch (ActivityNotFoundException e) {
				}
				if(editor != null){
					onClickRateNow(); 
					PPLog.i("Rate app"); 
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				} 
				dialog.dismiss(); 
			} 
		}); 
		ll.addView(buttonRate);

		Button buttonLater = new Button(mContext); 
		buttonLater.setText(mContext.getResources().getString(R.string.pputils_pocket_rater_button2)); 
		buttonLater.setOnClickListener(new View.OnClickListener() { 
			@Override public void onClick(View v) { 
				onClickRateLater();
				PPLog.i("reseted values"); 
				// Restarts both the count and the first-launch time, so the next prompt needs the
				// full number of launches again.
				editor.putLong("date_firstlaunch", System.currentTimeMillis());
				editor.putLong("launch_count", 0);
				editor.commit(); 
				dialog.dismiss(); 
			} 
		}); 
		ll.addView(buttonLater);

		Button buttonNotShowAgain = new Button(mContext); 
		buttonNotShowAgain.setText(mContext.getResources().getString(R.string.pputils_pocket_rater_button3)); 
		buttonNotShowAgain.setOnClickListener(new View.OnClickListener() { 
			@Override public void onClick(View v) { 
				onClickRateNever(); 
				if(editor != null){
					editor.putBoolean("dontshowagain", true); 
					editor.commit();
				} 
				dialog.dismiss(); 
			} 
		}); 
		ll.addView(buttonNotShowAgain); 
		
		// Back presses cannot close the dialog, so the user has to choose one of the three
		// buttons.
		dialog.setCancelable(false); 
		dialog.setContentView(ll); 
		dialog.show(); 
	}
	
	public abstract void onClickRateNow();
	public abstract void onClickRateLater();
	public abstract void onClickRateNever();
	
}
