/*
 * Loads the legal mentions and the total car count in the background, and hands the count to a
 * single DataLoadingListener. getTask returns one shared instance built on the application
 * context, and start runs it at most once. run fires two worker threads, one per request, then
 * returns. Legal mentions are only stored and logged, while the count is kept in m_iNbCars until
 * it is delivered. Whichever of setListener and the count callback comes second delivers the
 * count, then clears TASK so the next getTask builds a fresh task that fetches again.
 */
package com.pelderio.android.occasions.lib.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valbetro.android.lib.util.PPLog;
import com.pelderio.android.occasions.lib.entity.SearchItem;
import com.pelderio.android.occasions.lib.entity.ZELegalMention;
import com.pelderio.android.occasions.lib.entity.dao.DaoFactory;
import com.pelderio.android.occasions.lib.entity.dao.ZELegalMentionDao;
import com.pelderio.android.occasions.lib.request.RequestGetLegalMention;
import com.pelderio.android.occasions.lib.request.RequestGetNbCarsForSearch;
import com.pelderio.android.occasions.lib.request.manager.RequestManager;

import java.util.ArrayList;
import java.util.List;

public class TaskDataLoading extends Thread
{
	/**
	 * Shared instance, set back to null once the count has been delivered to a listener.
	 */
	private static TaskDataLoading TASK = null;
	
	private Context m_context;
	
	int m_iNbCars;
	
	private DataLoadingListener m_dataLoadingListener;
    /**
     * Set under the object's lock once the count, or -1 on failure, is known; setListener reads it
     * to decide whether to deliver at once.
     */
    boolean m_bDataCarsLoaded = false;
	
	private TaskDataLoading(Context _context)
	{
		m_context = _context;
	}
	
	/**
	 * Built on the application context, so the shared task keeps no reference to an activity.
	 */
	public static TaskDataLoading getTask(Context _context)
	{
		if(TASK == null)
		{
			TASK = new TaskDataLoading(_context.getApplicationContext());
		}
		
		return TASK;
	}
	
	@Override
	public synchronized void start()
	{
		// Thread.start throws IllegalThreadStateException when called twice; checking for
		// State.NEW turns repeated calls into no-ops.
		if(TASK != null && TASK.getState() == State.NEW)
		{
			super.start();
		}
	}
	
	@Override
	public void run()
	{
		
		
		new Thread()
		{
			public void run()
			{
				try
				{
					RequestGetLegalMention requestLegalMentions = new RequestGetLegalMention(m_context) ;
					String strCache = requestLegalMentions.doDirectRequest(m_context);
					requestLegalMentions.doDirectParse((strCache), m_zeLegalMentionListener);
				} catch (Exception e)
				{
					m_zeLegalMentionListener.onProcessFailed(-1, "failed");
				}
			};
		}.start();
		
		new Thread()
		{
			public void run()
			{
				try
				{
					RequestGetNbCarsForSearch requestGetNbCars = new RequestGetNbCarsForSearch(m_context, new SearchItem()) ;
					String strCache = requestGetNbCars.doDirectRequest(m_context);
					requestGetNbCars.doDirectParse((strCache), m_nbCarsListener);
				} catch (Exception e)
				{
					// A request or parse exception is reported as a count of -1, the same value
					// onProcessFailed passes on.
					m_nbCarsListener.onProcessSuccess(-1);
				}
			};
		}.start();
	}

	
	public synchronized void setListener(DataLoadingListener _dataLoadingListener)
	{
		// If the count arrived before any listener, it is delivered here at once on the caller's
		// thread rather than posted.
		if(m_bDataCarsLoaded)
		{
			_dataLoadingListener.dataNbCarsLoaded(m_iNbCars);
			TASK = null;
		}
		m_dataLoadingListener = _dataLoadingListener;
	}
	
	RequestManager.OnQueryProcessListener<List<ZELegalMention>> m_zeLegalMentionListener = new RequestManager.OnQueryProcessListener<List<ZELegalMention>>()
	{

		@Override
		public void onProcessFailed(final int _iErrorCode, final String _strLabel)
		{
			PPLog.e("ZE Legal Request failed");
		}

		@Override
		public void onProcessSuccess(List<ZELegalMention> _zeLegalMentions)
		{
			// The fetched list goes to deleteOldInsertNews, then every stored object is read back
			// and its m_strZE logged.
			ZELegalMentionDao dao = (ZELegalMentionDao) DaoFactory.getZELegalMentionDao();
	        dao.deleteOldInsertNews(_zeLegalMentions);
	        ArrayList<ZELegalMention> objects = dao.getObjects();
			for (ZELegalMention zeLegalMention : objects)
			{
				PPLog.i("ZeLegalMentions : " + zeLegalMention.m_strZE);
			}
		}
		
	};
	
	RequestManager.OnQueryProcessListener<Integer> m_nbCarsListener = new RequestManager.OnQueryProcessListener<Integer>()
	{

		@Override
		public void onProcessFailed(final int _iErrorCode, final String _strLabel)
		{
			onProcessSuccess(-1);
		}

		@Override
		public void onProcessSuccess(final Integer _nbCars)
		{
			// Locked with setListener, so the count is delivered by one side or the other.
			synchronized (TaskDataLoading.this)
			{
				m_iNbCars = _nbCars;
				m_bDataCarsLoaded = true;
				if(m_dataLoadingListener != null)
				{
					// The count arrives on a worker thread; the listener updates views, so it is
					// called on the UI thread.
					final DataLoadingListener listener = m_dataLoadingListener;
					new Handler(Looper.getMainLooper()).post(new Runnable()
					{
						@Override
						public void run()
						{
							listener.dataNbCarsLoaded(_nbCars);
						}
					});
					// TASK is cleared only once a listener has been given the count; otherwise
					// setListener clears it later.
					TASK = null;
				}
			}
		}
		
	};
	
	/**
	 * Receives the car count, or -1 when the request or its parsing failed.
	 */
	public static interface DataLoadingListener
	{
		public void dataNbCarsLoaded(int _nbCars);
	}



}
