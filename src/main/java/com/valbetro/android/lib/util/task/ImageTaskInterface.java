/*
 * Downloads the image at the ad's URL on a background thread and passes the bitmap to the
 * subclass's onPostExecute, or null when the activity or the ad is missing.
 */
package com.valbetro.android.lib.util.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.valbetro.android.lib.util.PPLog;
import com.valbetro.android.lib.util.PPUtils;
import com.valbetro.android.lib.util.object.ImgFromWeb;

public abstract class ImageTaskInterface extends AsyncTask<Void, Integer, Bitmap> {

	protected Activity m_activity;
	protected ImgFromWeb m_ad;

	public ImageTaskInterface(Activity _activity, ImgFromWeb _ad) {
		m_activity = _activity;
		m_ad = _ad;
	}

	@Override
	protected Bitmap doInBackground(Void... _param) {

		Bitmap bitmapPub = null;
		
		// Both references are needed: the activity is passed to the loader and the ad supplies the
		// URL.
		if(m_activity != null && m_ad != null){
			// on télécharge la bitmap de l'annonce
			bitmapPub = PPUtils.loadImage(m_ad.ad_img_url, m_activity, null);
			PPLog.i("image OK");
		}else
			PPLog.e("image KO");

		return bitmapPub;
	}

	@Override
	protected abstract void onPostExecute(Bitmap _bitmap);

}
