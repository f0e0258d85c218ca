/*
 * Feeds a ViewPager with one ImageView per image name in the list. Each page shows a bitmap from
 * an in-memory LRU cache when one is there; otherwise it starts a LoadAndCacheCarImageTask with
 * this adapter as its callback and the image base and size directory read in initCache. That is
 * why the constructor runs initCache before any page is built.
 */
package com.pelderio.android.occasions.lib.adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valbetro.android.lib.util.PPLog;
import com.pelderio.android.occasions.lib.entity.dao.DaoFactory;
import com.pelderio.android.occasions.lib.entity.dao.SearchSettingsDao;
import com.pelderio.android.occasions.lib.task.LoadAndCacheCarImageTask;

import java.util.List;

/**
 * SLIDESHOW ADATPTER
 * 
 */
public class SlideshowAdapter extends PagerAdapter implements LoadAndCacheCarImageTask.AddBitMapToMemoryCache {
	public String m_strDirectorySize;
	public String m_strImgBase;
	List<String> m_imagesList = null;
	Context m_context;

	public LruCache<Integer, Bitmap> mMemoryCache;

	public SlideshowAdapter(Context _context, List<String> _imagesList) {
		m_context = _context;
		m_imagesList = _imagesList;
		initCache();
	}

	/** INIT CACHE */
	public void initCache() {
		final ActivityManager activityManager = (ActivityManager)m_context.getSystemService(Context.ACTIVITY_SERVICE);
		// The memory class is in megabytes, so it is turned into bytes and an eighth of it is
		// kept; for example, 64 MB gives 67,108,864 bytes and a cache of 8,388,608 bytes.
		final int iMemoryClass = activityManager.getMemoryClass() * 1024 * 1024;
		final int iCacheSize = iMemoryClass / 8;

		mMemoryCache = new LruCache<Integer, Bitmap>(iCacheSize) {
			protected int sizeOf(Integer key, Bitmap bitmap) {
				// Each entry is weighed by its byte count, so the cache limit above is a byte
				// budget, not a number of entries.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};

		m_strImgBase = ((SearchSettingsDao)DaoFactory.getSearchSettingsDao()).getUniqueSettings().m_strImgBase;
		m_strDirectorySize = "size4";
		PPLog.i(m_strImgBase);
	}

	/**
	 * GET ITEM POSITION
	 * @return POSITION_NONE
	 */
	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the ViewPager treat every page as removed after
		// notifyDataSetChanged, so each visible page is rebuilt through instantiateItem.
		return POSITION_NONE;
	}

	/**
	 * INSTANTIATE ITEM
	 */
	@Override
	public Object instantiateItem(ViewGroup _containerGroup, int _iPosition) {

		ImageView iv = new ImageView(m_context);
		iv.setAdjustViewBounds(true);
		final String strImgName = m_imagesList.get(_iPosition);
		// The key is the name's hash code, the same key handed to the task, so names with equal
		// hash codes share one cache entry.
		Bitmap bitmap = getBitmapFromMemCache(strImgName.hashCode());
		// With no image base from the settings, nothing is loaded for a cache miss.
		if (bitmap == null && m_strImgBase != null) {
			LoadAndCacheCarImageTask task = (LoadAndCacheCarImageTask)iv.getTag();
			if (task != null)
				task.cancel(false);
			task = new LoadAndCacheCarImageTask(this, iv, strImgName, strImgName.hashCode(), m_strImgBase, m_strDirectorySize);
			iv.setTag(task);
			task.execute();
		}
		// On a cache miss the bitmap is null here, so the page starts without an image.
		iv.setImageBitmap(bitmap);
		((ViewPager)_containerGroup).addView(iv, 0);

		return iv;
	}

	/**
	 * GET COUNT
	 */
	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return (m_imagesList != null) ? m_imagesList.size() : 0;
	}

	/**
	 * IS VIEW FROM OBJECT
	 */
	@Override
	public boolean isViewFromObject(View _view, Object _object) {
		return _view == ((ImageView)_object);
	}

	/**
	 * DESTROY ITEM
	 */
	@Override
	public void destroyItem(View _collection, int _iPosition, Object _object) {
		((ViewPager)_collection).removeView((ImageView)_object);
	}

	/**
	 * Called by LoadAndCacheCarImageTask once an image is loaded
	 */
	@Override
	public void addBitmapToMemoryCache(int key, Bitmap bitmap) {
		// The first bitmap stored for a key is kept, and later ones for the same key are dropped.
		if (getBitmapFromMemCache(key) == null) {
			mMemoryCache.put(key, bitmap);
		}
	}

	/** GET BITMAP FROM CACHE */
	public Bitmap getBitmapFromMemCache(Integer key) {
		return mMemoryCache.get(key);
	}
}
