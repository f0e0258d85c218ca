/*
 * Routes the user from the splash screen to the right first screen. The layout is shown and the
 * orientation locked: landscape on tablets, portrait otherwise. On each resume it checks that
 * Google Play services is available, and shows the platform error dialog when it is not. Once it
 * is available, nextActivity starts data loading and a search-parameters request. A background
 * thread then waits one second, reads the "p" intent extra to choose a DeepLinkingSolution, and
 * runs it on the UI thread. That opens HomeActivity, sometimes with another screen above it, and
 * finishes the splash. m_bRouting keeps this routing to one run even when onResume and
 * onActivityResult both succeed.
 */
package com.pelderio.android.occasions.lib;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorbevex.android.internal.activities.FaBaseActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.valbetro.android.lib.util.service.PPServiceConnection;
import com.valbetro.android.lib.util.ui.ModalLoading;
import com.pelderio.android.occasions.lib.data.DataManager;
import com.pelderio.android.occasions.lib.entity.SearchItem;
import com.pelderio.android.occasions.lib.listener.DoSearchListenerDeepLinking;
import com.pelderio.android.occasions.lib.request.RequestGetNbCarsForSearch;
import com.pelderio.android.occasions.lib.request.RequestGetSearchParams;
import com.pelderio.android.occasions.lib.request.RequestPaginCarsSearch;
import com.pelderio.android.occasions.lib.request.manager.RequestManager;
import com.pelderio.android.occasions.lib.service.TaskDataLoading;

/**
 * Empty activity for the splash screen
 */
public class IntroActivity extends FaBaseActivity implements PPServiceConnection.OnServiceConnectedListener {
    /**
     * Request code given to the Play services error dialog, so onActivityResult can recognise its
     * result and try routing again.
     */
    private static final int CODE_FROM_GP_SERVICE = 1598;
    PPServiceConnection m_connectionService;
    /**
     * Created lazily by getModalLoading. Only the GoodDeals route shows it, while its requests
     * run.
     */
    ModalLoading m_modalLoading;

    FrameLayout m_contentFragmentContainer;

    /** Set once routing has started, so a later resume or Play services result does not route again. */
    boolean m_bRouting = false;

    @Override
    protected void onCreate(final Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        setContentView(R.layout.activity_intro);

        setRequestedOrientation(DataManager.IS_ON_TABLET ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. The m_bRouting guard in nextActivity is what stops a second route
        // when the activity comes back to the front.
        if (checkGooglePlayServices())
            nextActivity();
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. Any other code opens the error dialog for
     * that code and returns false, so routing waits until a later resume or a dialog result passes
     * the check.
     */
    private boolean checkGooglePlayServices() {
        int codeError = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (codeError != ConnectionResult.SUCCESS) {
            GooglePlayServicesUtil.showErrorDialogFragment(codeError, this, CODE_FROM_GP_SERVICE);
        }
        return codeError == ConnectionResult.SUCCESS;
    }

    /**
     * Only the first call gets past the guard. Loading starts at once, while the deep-link choice
     * is delayed so the splash layout stays visible in the meantime.
     */
    private void nextActivity() {
        if (m_bRouting)
            return;
        m_bRouting = true;

        TaskDataLoading.getTask(this).start();
        RequestGetSearchParams.doProcessIfNeeded(this, null);

        // to check the deep linking
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Routing happens one second later on the UI thread, and the splash screen stays
                    // visible until then.
                    Thread.sleep(1000);
                    // getExtras returns null when the intent has no extras. getDeepLinking treats
                    // a null bundle like a missing "p" key and picks Default.
                    final DeepLinkingSolution deepLinking = DeepLinkingSolution.getDeepLinking(getIntent().getExtras());
                    // execute starts activities and may show the loading overlay, so it must run
                    // on the UI thread rather than this worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            deepLinking.execute(IntroActivity.this);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // The splash is not left on screen: Home opens as with no deep link.
                    startActivity(new Intent(IntroActivity.this, HomeActivity.class));
                    finish();
                }
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the Play services dialog result counts. Availability is checked again, so if the
        // problem remains the dialog is shown once more and routing still waits.
        if (requestCode == CODE_FROM_GP_SERVICE && checkGooglePlayServices())
            nextActivity();
    }

    @Override
    public void onServiceConnected(final IBinder _service) {
    }

    @Override
    public void onServiceDisconnected() {
    }

    /**
     * Built on first use over the window's android.R.id.content view; later calls return the same
     * instance.
     */
    public ModalLoading getModalLoading() {
        if (m_modalLoading == null)
            m_modalLoading = new ModalLoading(this, ((ViewGroup) findViewById(android.R.id.content)));
        return m_modalLoading;
    }

    /**
     * Possible first-screen targets, each keyed by the short string that the "p" extra must hold
     * to select it.
     */
    enum DeepLinkingSolution {
        Default("none"), GoodDeals("gd"), Bookmark("b"), MySearches("ms");
        private String m_strValue;

        DeepLinkingSolution(final String _strValue) {
            m_strValue = _strValue;
        }

        /**
         * Every branch ends by starting HomeActivity and finishing the splash. MySearches and
         * Bookmark start their own screen right after Home, so it opens on top and Back returns to
         * Home.
         */
        public void execute(final IntroActivity _context) {
            final Intent intentHome = new Intent(_context, HomeActivity.class);

            switch (this) {

                // Two chained requests: first the number of cars matching the deals search, then
                // page 0 of those cars. DoSearchListenerDeepLinking gets the count, the loader and
                // the Home intent. If the count request fails, the loader is hidden and Home opens
                // as in the default case.
                case GoodDeals:
                    final SearchItem dealsSearchItem = SearchItem.getDealsSearchItem();
                    final ModalLoading modalLoading = _context.getModalLoading();
                    modalLoading.startLoading();

                    final RequestGetNbCarsForSearch requestGetNbCarsForSearch = new RequestGetNbCarsForSearch(_context, dealsSearchItem);
                    requestGetNbCarsForSearch.doRequestAndParse(new RequestManager.OnQueryProcessListener<Integer>() {
                        @Override
                        public void onProcessSuccess(final Integer _nbCars) {
                            RequestPaginCarsSearch requestPaginCarsSearch = new RequestPaginCarsSearch(_context, dealsSearchItem, 0);
                            requestPaginCarsSearch.doRequestAndParse(new DoSearchListenerDeepLinking(_context, dealsSearchItem, _nbCars, modalLoading, intentHome));
                        }

                        @Override
                        public void onProcessFailed(final int _iErrorCode, final String _strLabel) {
                            modalLoading.stopLoading();
                            _context.startActivity(intentHome);
                            _context.finish();
                        }

                    });
                    break;
                case MySearches:
                    _context.startActivity(intentHome);
                    _context.startActivity(new Intent(_context, MySearchesActivity.class));
                    _context.finish();
                    break;
                case Bookmark:
                    _context.startActivity(intentHome);
                    _context.startActivity(new Intent(_context, FavoritesActivity.class));
                    _context.finish();
                    break;

                default:
                    _context.startActivity(intentHome);
                    _context.finish();
                    break;
            }
        }

        /**
         * A missing bundle or missing "p" key becomes "none", which matches Default. A string that
         * matches no constant also falls back to Default. Example: "ms" selects MySearches, while
         * "xyz" gives Default.
         */
        public static DeepLinkingSolution getDeepLinking(final Bundle _bundle) {
            final String strDeepLinkingValue;

            if (_bundle != null && _bundle.containsKey("p"))
                strDeepLinkingValue = _bundle.getString("p");
            else
                strDeepLinkingValue = "none";

            for (DeepLinkingSolution solution : DeepLinkingSolution.values()) {
                // contentEquals compares exact characters, so matching is case-sensitive: "GD"
                // does not select GoodDeals.
                if (strDeepLinkingValue.contentEquals(solution.getValue())) {
                    return solution;
                }
            }
            return Default;
        }

        public String getValue() {
            return m_strValue;
        }

    }

}
