/*
 * Fetches a car image in the background, either from the shared cache in DataManager or by
 * download, and shows it in an ImageView. The view must carry this task as its tag. onPostExecute
 * sets the image only if that is still so and the view is shown. It then also hands the bitmap to
 * the adapter's memory cache under the int key.
 */
package com.pelderio.android.occasions.lib.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.valbetro.android.lib.util.PPLog;
import com.valbetro.android.lib.util.PPUtils;
import com.pelderio.android.occasions.lib.data.DataManager;
import com.pelderio.android.occasions.lib.util.ResourcesUtils;

public class LoadAndCacheCarImageTask extends AsyncTask<Void, Integer, Bitmap>
{

	private ImageView m_imageView;
	private String m_strImgName;
	private String m_strDirectorySize;
	private String m_strImgBase;
	private int m_iKey;

	public static interface AddBitMapToMemoryCache
	{
		void addBitmapToMemoryCache(int key, Bitmap _bmp);
	}

	private AddBitMapToMemoryCache m_adapter;

	private static String IMG_V2_PLACEHOLDER = "__SIZE__";

	public LoadAndCacheCarImageTask(final AddBitMapToMemoryCache _adapter, final ImageView _iv, final String _strImgName, final int _iKey, final String _strImgBase, final String _strDirectorySize)
	{
		m_imageView = _iv;
		m_adapter = _adapter;
		m_strImgName = _strImgName;
		m_iKey = _iKey;
		m_strImgBase = _strImgBase;
		m_strDirectorySize = _strDirectorySize;
	}

	protected Bitmap doInBackground(Void... params)
	{
		Bitmap bitmap = null;
		// The shared cache is keyed by the string ResourcesUtils.getKey derives from the int key,
		// while the adapter's cache gets the raw int.
		String strKey = ResourcesUtils.getKey(Integer.toString(m_iKey));
		if (!DataManager.getCacheManager().containsKey(strKey))
		{
			String strUrl;
			try
			{
				// With the placeholder, base "a__SIZE__b", size "s" and name "n" give "asbn";
				// without it, base "a/", size "s" and name "n" give "a/s/n".
				if (m_strImgBase.contains(IMG_V2_PLACEHOLDER))
				{
					strUrl = m_strImgBase.replace(IMG_V2_PLACEHOLDER, m_strDirectorySize) + m_strImgName;
				}
				else
				{
					strUrl = m_strImgBase + m_strDirectorySize + "/" + m_strImgName;
				}

				PPLog.i("url for " + m_strImgBase + " : " + strUrl);
				bitmap = PPUtils.downloadBitmap(strUrl);

				if (bitmap != null) DataManager.getCacheManager().put(strKey, bitmap); // sinon ca adde une cle vide
			} catch (Exception e)
			{
				// A failed download yields null, so nothing is cached and onPostExecute leaves the
				// view unchanged.
				bitmap = null;
				e.printStackTrace();
			}
		}
		else
		{
			bitmap = DataManager.getCacheManager().getBitmap(strKey);
		}
		return bitmap;

	}

	protected void onProgressUpdate(Integer... status)
	{
		super.onProgressUpdate(status);
	}

	protected void onPostExecute(Bitmap _bitmap)
	{
		// A tag pointing elsewhere means the view has since been handed to another task, so this
		// result is dropped.
		if (_bitmap != null && m_imageView.getTag() == this && m_imageView.isShown())
		{
			m_imageView.setImageBitmap(_bitmap);
			m_adapter.addBitmapToMemoryCache(m_iKey, _bitmap);
		}
	}

	protected void onCancelled()
	{
		super.onCancelled();
	}
}
