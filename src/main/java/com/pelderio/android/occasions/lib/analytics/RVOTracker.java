package com.pelderio.android.occasions.lib.analytics;

import android.content.Context;

import com.dorbevex.android.DorbeVex;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.mobileapptracker.MobileAppTracker;
import com.valbetro.android.lib.util.PPLog;
import com.pelderio.android.occasions.lib.R;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * TRACKER FOR GTM / FA / MAT
 *
 */
public class RVOTracker {

	private static RVOTracker INSTANCE;

	/**
	 * The first call, with any context, creates the tracker and starts all three SDKs. Later calls
	 * reuse that instance.
	 */
	protected static RVOTracker getInstance(final Context _context){
		init(_context);
		return INSTANCE;
	}

	public static void init(final Context _context){
		if(INSTANCE == null){
			INSTANCE = new RVOTracker(_context);
		}
	}

	private RVOTracker(final Context _context) {
		// GTM
		// On s'assure que les logs soient affichés quand l'app a les logs actifs
		final TagManager tagManager = TagManager.getInstance(_context);
		tagManager.setVerboseLoggingEnabled(PPLog.ACTIVE_LOG);
		final PendingResult<ContainerHolder> pending = tagManager
				.loadContainerPreferNonDefault(_context.getResources().getString(R.string.google_tag_manager_id),
						R.raw.google_tag_manager_container);
		pending.setResultCallback(new ResultCallback<ContainerHolder>() {
			@Override
			public void onResult(final ContainerHolder containerHolder) {
				containerHolder.getContainer();
				if (!containerHolder.getStatus().isSuccess()) {
				}
			}
		}, 2, TimeUnit.SECONDS);
		// DorbeVex
		DorbeVex.init(_context);
		// On s'assure que les logs soient affichés quand l'app a les logs actifs
		DorbeVex.setVerbose(PPLog.ACTIVE_LOG);
		DorbeVex.registerGcm();

		// MobileAppTracking
		MobileAppTracker.init(_context.getApplicationContext(), _context.getResources().getString(R.string.mobile_app_tracking_advertiser_id),
				_context.getResources().getString(R.string.mobile_app_tracking_conversion_key));
		// The advertising id is set on a background thread, so measureSession may run before the
		// id is known.
		initMAT(_context, MobileAppTracker.getInstance());
		// This reads DorbeVex' device id, so DorbeVex.init must run first.
		MobileAppTracker.getInstance().setUserId(DorbeVex.getDeviceId());
		MobileAppTracker.getInstance().measureSession();
	}

	/**
	 * SEND EVENT SCREEN TO FOLLOW APPS AND GTM
	 */
	public void sendEventScreen(final Context _context, String _strEventGTM, String _strName, String _strDetail) {
		final DataLayer dataLayer = TagManager.getInstance(_context).getDataLayer();
		final String strScreenName;
		if(_strDetail != null){
			// For example, "goodDeals" with "Map" gives "goodDeals/Map".
			strScreenName = _strName + "/" + _strDetail;			
		}else{
			strScreenName = _strName;
		}
		dataLayer.push(DataLayer.mapOf("event", _strEventGTM, "screenName", strScreenName));
		// DorbeVex gets the name and detail separately, and the detail may be null.
		DorbeVex.logEvent(_strName, _strDetail);
		PPLog.i("SEND EVENT SCREEN : " + _strEventGTM + " " + strScreenName);
	}

	/**
	 * SEND EVENT ACTION TO FOLLOW APPS AND GTM
	 */
	public void sendEventAction(final Context _context, String _strCategory, String _strAction, String _strPageNameFA) {
		final DataLayer dataLayer = TagManager.getInstance(_context).getDataLayer();
		dataLayer.push(DataLayer.mapOf("event", "event", "category", _strCategory, "action", _strAction));
		// For example, "Dealer Call" with page "productPlan" logs "Dealer Call/productPlan".
		DorbeVex.logEvent(_strCategory, _strPageNameFA != null ? _strAction + "/" + _strPageNameFA : _strAction);
		PPLog.i("SEND EVENT ACTION : " + _strCategory + " : " + _strAction);
	}

	/**
	 * INIT MAT ADVERTISING ID
	 */
	private void initMAT(final Context _context, final MobileAppTracker _mobileAppTracker) {
		// getAdvertisingIdInfo blocks, so it runs off the calling thread. If it fails, the error
		// is printed and the id stays unset.
		new Thread(new Runnable() {
			public void run() {
				try {
					final AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(_context.getApplicationContext());
					_mobileAppTracker.setGoogleAdvertisingId(adInfo.getId(), adInfo.isLimitAdTrackingEnabled());
				} catch (final IOException e) {
					// Unrecoverable error connecting to Google Play services.
					e.printStackTrace();
				} catch (final GooglePlayServicesNotAvailableException e) {
					// Google Play services is not available entirely.
					e.printStackTrace();
				} catch (final GooglePlayServicesRepairableException e) {
					// Encountered a recoverable error connecting to Google Play services.
					e.printStackTrace();
				}
			}
		}).start();
	}

	public static RVOEventHelper getEventHelper() {
		return RVOEventHelper.INSTANCE;
	}
}
