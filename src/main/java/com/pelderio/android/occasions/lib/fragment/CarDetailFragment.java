/*
 * Shows the detail screen for one used car, inside an activity on phones or a pane on tablets. The
 * view stays invisible until the host calls init with a Car and an optional SearchItem. init fills
 * the summary from the Car, sets the favorite state, cancels any earlier detail request and
 * financing load, and requests the full CarDetail. When that arrives, it fills the dealer and
 * equipment sections, builds the slideshow and starts a LoadFinancingTask sharing
 * m_refFinancingData. onClick handles the collapsible sections, test drive and financing, the
 * inner listeners handle calling and sharing, and onDestroyView cancels the pending work.
 */
package com.pelderio.android.occasions.lib.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valbetro.android.lib.util.PPLog;
import com.valbetro.android.lib.util.ShareUtils;
import com.valbetro.android.lib.util.ui.view.PPSimpleDialog;
import com.pelderio.android.occasions.lib.FinancingActivity;
import com.pelderio.android.occasions.lib.MapLocationActivity;
import com.pelderio.android.occasions.lib.R;
import com.pelderio.android.occasions.lib.SearchActivity;
import com.pelderio.android.occasions.lib.TryFormActivity;
import com.pelderio.android.occasions.lib.adapter.SlideshowAdapter;
import com.pelderio.android.occasions.lib.analytics.RVOTracker;
import com.pelderio.android.occasions.lib.data.DataManager;
import com.pelderio.android.occasions.lib.data.LibParams;
import com.pelderio.android.occasions.lib.entity.Car;
import com.pelderio.android.occasions.lib.entity.SearchItem;
import com.pelderio.android.occasions.lib.entity.dao.CarDao;
import com.pelderio.android.occasions.lib.entity.dao.DaoFactory;
import com.pelderio.android.occasions.lib.listener.AddFavoriteCarListener;
import com.pelderio.android.occasions.lib.listener.ShowZELegalMentionListener;
import com.pelderio.android.occasions.lib.object.CarDetail;
import com.pelderio.android.occasions.lib.object.FinancingData;
import com.pelderio.android.occasions.lib.request.RequestGetCarDetail;
import com.pelderio.android.occasions.lib.request.manager.RequestManager;
import com.pelderio.android.occasions.lib.task.LoadFinancingTask;

import java.util.concurrent.atomic.AtomicReference;

/**
 * One instance is reused for successive cars, so every init and detail response overwrites or
 * resets view state left from the previous car.
 */
public class CarDetailFragment extends Fragment implements View.OnClickListener
{

	public static final String TAG = "CarDetailFragment";

	/**
	 * One dot per picture, rebuilt by initSlideShow and read by the page listener to move the
	 * selection.
	 */
	LinearLayout m_selectorsLL = null;

	/**
	 * Each of the three toggle buttons below is paired with the section it opens or closes in
	 * onClick.
	 */
	View m_btnDealer = null;
	View m_viewDealerDetails = null;

	View m_btnCar = null;
	View m_viewCarDetails = null;

	View m_btnDetails = null;
	View m_viewDetails = null;

	/**
	 * Scrolled after a section opens so that the newly shown content is brought into view.
	 */
	ScrollView				m_scrollView	= null;

	/**
	 * Null until the first successful detail response; the map, call and share handlers check for
	 * this before using it.
	 */
	CarDetail m_carDetail = null;

	/**
	 * May be null, in which case the create-alert action opens SearchActivity instead.
	 */
	SearchItem m_searchItem = null;

	/**
	 * Kept only so the running detail request can be cancelled by stopRequestIfNeeded.
	 */
	RequestGetCarDetail requestGetDetailVehicle;

	/**
	 * Shared with LoadFinancingTask, which is given this reference; the financing button does
	 * nothing while it holds null.
	 */
	AtomicReference<FinancingData> m_refFinancingData = new AtomicReference<FinancingData>();

	/**
	 * The financing load for the current car, cancelled together with the detail request.
	 */
	LoadFinancingTask m_loadFinancingTask;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		PPLog.i("");

		// Inflated without a parent; the returned view is attached by the fragment framework.
		View view = inflater.inflate(R.layout.fragment_car_detail, null);

		m_scrollView = (ScrollView) view.findViewById(R.id.fragment_cardetail_sc);

		// Runs here because onCreateView is the first point where the inflated children exist to
		// be looked up.
		initListeners(view);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// Stays hidden until init() is called
		getView().setVisibility(View.INVISIBLE);
	}

	private void initListeners(View v)
	{
		m_btnDealer = v.findViewById(R.id.fragment_cardetail_btn_dealer);
		m_viewDealerDetails = v.findViewById(R.id.fragment_cardetail_dealer_ll);

		m_btnCar = v.findViewById(R.id.fragment_cardetail_btn_car);
		m_viewCarDetails = v.findViewById(R.id.fragment_cardetail_car_ll);

		m_btnDetails = v.findViewById(R.id.fragment_cardetail_btn_details);
		m_viewDetails = v.findViewById(R.id.fragment_cardetail_details_tv);

		// Only the dealer section is opened here; the other two sections start as the layout
		// defines them.
		m_btnDealer.setSelected(true);
		m_viewDealerDetails.setVisibility(View.VISIBLE);

		m_btnDealer.setOnClickListener(this);
		m_btnCar.setOnClickListener(this);
		m_btnDetails.setOnClickListener(this);

		// The financing button's label is later replaced through updateFinancingText.
		v.findViewById(R.id.fragment_cardetail_btn_financement).setOnClickListener(this);

		// Hide the test drive entries if tryCar is deactivated
		boolean useTryCar = LibParams.useTryCar(getActivity());
		View tryCarCOntainer = v.findViewById(R.id.fragment_cardetail_btn_try_rl);
		// When test drives are off, the container loses its click listener as well as being
		// hidden.
		tryCarCOntainer.setOnClickListener(useTryCar ? this : null);
		tryCarCOntainer.setVisibility(useTryCar ? View.VISIBLE : View.GONE);
		v.findViewById(R.id.fragment_cardetail_dealer_btn_email).setVisibility(useTryCar ? View.VISIBLE : View.GONE);
		// We resize the first container (dealer info) to put mail and call in the middle and full size
		if (!useTryCar)
		{
			((LinearLayout) v.findViewById(R.id.fragment_cardetail_dealer_container)).setWeightSum(1);
		}
	}

	private void initSlideShow(View v)
	{
		if (m_carDetail != null)
		{
			// Init photo slide show
			m_selectorsLL = (LinearLayout) v.findViewById(R.id.fragment_cardetail_selector_ll);
			// Cleared first so that loading another car does not append dots to those of the
			// previous one.
			m_selectorsLL.removeAllViews();

			int iNbImageForSlideshow = m_carDetail.m_listPictures.size();
			// Dots and the page listener exist only for two or more pictures; for example, 3
			// pictures give 3 dots with the first selected, while 1 picture gives no dots.
			if (iNbImageForSlideshow > 1)
			{
				for (int iIndex = 0; iIndex < iNbImageForSlideshow; iIndex++)
				{
					ImageView selector = new ImageView(getActivity());

					selector.setImageResource(R.drawable.v1_selector_slideshow);
					selector.setPadding(5, 10, 5, 10);

					if (iIndex == 0)
					{
						selector.setSelected(true);
					}
					m_selectorsLL.addView(selector);
				}
			}

			ViewPager slideshowPager = (ViewPager) v.findViewById(R.id.fragment_cardetail_slideshow);
			// A new adapter replaces the previous car's pictures on each call.
			slideshowPager.setAdapter(new SlideshowAdapter(getActivity(), m_carDetail.m_listPictures));

			if (iNbImageForSlideshow > 1)
			{
				slideshowPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
				{

					@Override
					public void onPageSelected(int _iPage)
					{
						// Selects only the dot whose index equals the page; for page 2 the third
						// dot is selected and all the others are cleared.
						for (int iIndex = 0; iIndex < m_selectorsLL.getChildCount(); iIndex++)
						{
							View child = m_selectorsLL.getChildAt(iIndex);
							child.setSelected(_iPage == iIndex);
						}
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
					{

					}

					@Override
					public void onPageScrollStateChanged(int state)
					{

					}
				});
			}
		}
	}

	private void generateInformationCar(Car _car)
	{
		((TextView) getView().findViewById(R.id.fragment_cardetail_model_tv)).setText(_car.getName());
		((TextView) getView().findViewById(R.id.fragment_cardetail_version_tv)).setText(_car.m_strVersion);
		((TextView) getView().findViewById(R.id.fragment_cardetail_price_tv)).setText(_car.m_strPVTTC + " " + "€");

		// A non-empty ZE value widens the price block by the additional dimension and adds the
		// icon; otherwise both width and icon are reset, which matters because the views keep the
		// previous car's settings.
		if (_car.m_strZE != null && !_car.m_strZE.isEmpty())
		{
			getView().findViewById(R.id.fragment_cardetail_summary_right_ll).getLayoutParams().width = getResources().getDimensionPixelSize(
					R.dimen.cardetail_price_block_width)
					+ getResources().getDimensionPixelSize(R.dimen.cardetail_price_block_additional_width);
			((TextView) getView().findViewById(R.id.fragment_cardetail_price_tv)).setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.v2_picto_ml_ze, 0);
		}
		else
		{
			getView().findViewById(R.id.fragment_cardetail_summary_right_ll).getLayoutParams().width = getResources().getDimensionPixelSize(
					R.dimen.cardetail_price_block_width);
			((TextView) getView().findViewById(R.id.fragment_cardetail_price_tv)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

		}

		((TextView) getView().findViewById(R.id.fragment_cardetail_car_energy_tv)).setText(_car.m_strFuel);
		((TextView) getView().findViewById(R.id.fragment_cardetail_car_km_tv)).setText(_car.m_strMileAge);
		((TextView) getView().findViewById(R.id.fragment_cardetail_car_year_tv)).setText(_car.m_strModelYear);

		// Reference, badges and price background are shared with the detail path, which calls this
		// again with the CarDetail.
		updateCommonInformation(_car);
	}

	/**
	 * Takes a Car so the same code serves both the summary Car and the CarDetail passed in after
	 * the request succeeds.
	 */
	private void updateCommonInformation(Car _car)
	{
		((TextView) getView().findViewById(R.id.fragment_cardetail_refence_tv)).setText(getActivity().getString(R.string.text_v1_0_0_car_ref)
				+ " " + _car.m_strRefCode);

		getView().findViewById(R.id.fragment_cardetail_offer_iv).setVisibility(_car.isSpecialOffer() ? View.VISIBLE : View.GONE);
		getView().findViewById(R.id.fragment_cardetail_new_iv).setVisibility(_car.isNew() ? View.VISIBLE : View.GONE);

		getView().findViewById(R.id.fragment_cardetail_selection_tv).setVisibility(_car.isRenaultExcellence() ? View.VISIBLE : View.GONE);
		// The yellow background marks the excellence selection; black is set otherwise so the
		// previous car's color does not persist.
		getView().findViewById(R.id.fragment_cardetail_price_background_rl).setBackgroundColor(
				_car.isRenaultExcellence() ? getActivity().getResources().getColor(R.color.renaultvo_yellow) : getActivity().getResources()
						.getColor(android.R.color.black));
	}

	private void generateInformationDetailCar(CarDetail _carDetail)
	{
		// Stored before the listeners are attached, because they read the field at click time
		// rather than capturing this argument.
		m_carDetail = _carDetail;

		// Picto tel click
		ImageButton telTopBarButton = (ImageButton) getView().findViewById(R.id.fragment_cardetail_topbar_btn_tel);
		// Both phone buttons get the same behavior through separate listener instances.
		telTopBarButton.setOnClickListener(new OnClickCallDealerListener());

		LinearLayout telButtonLL = (LinearLayout) getView().findViewById(R.id.fragment_cardetail_dealer_btn_call);
		telButtonLL.setOnClickListener(new OnClickCallDealerListener());

		// Picto share click
		ImageButton shareTopBarButton = (ImageButton) getView().findViewById(R.id.fragment_cardetail_topbar_btn_share);
		// False gives a plain text share sent directly; true builds an email with subject and a
		// mail-app chooser.
		shareTopBarButton.setOnClickListener(new OnClickShareListener(false));

		// Email to friend
		View sentToFriendButton = getView().findViewById(R.id.fragment_cardetail_btn_sendtofriend);
		sentToFriendButton.setOnClickListener(new OnClickShareListener(true));

		// Picto map click
		View mapButton = getView().findViewById(R.id.fragment_cardetail_topbar_btn_location);
		mapButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (m_carDetail != null)
				{
					RVOTracker.getEventHelper().sendEventActionDealerItinerary(getActivity(), "productPlan");

					Intent intent = new Intent(getActivity(), MapLocationActivity.class);
					intent.putExtra("car", m_carDetail);
					startActivity(intent);
				}
			}
		});

		// Re-applies reference, badges and background using the detailed data, which may differ
		// from the summary Car.
		updateCommonInformation(_carDetail);

		((TextView) getView().findViewById(R.id.fragment_cardetail_dealer_name_tv)).setText(_carDetail.m_strDealerName);
		((TextView) getView().findViewById(R.id.fragment_cardetail_dealer_address_tv)).setText(_carDetail.m_strAp);
		((TextView) getView().findViewById(R.id.fragment_cardetail_dealer_zipcode_tv)).setText(_carDetail.m_strCP);
		((TextView) getView().findViewById(R.id.fragment_cardetail_dealer_city_tv)).setText(_carDetail.m_strVille);
		((TextView) getView().findViewById(R.id.fragment_cardetail_dealer_btn_call_num_tv)).setText(_carDetail.m_strDealerTel);

		((TextView) getView().findViewById(R.id.fragment_cardetail_car_power_tv)).setText(_carDetail.m_strPowerdin);
		((TextView) getView().findViewById(R.id.fragment_cardetail_car_color_tv)).setText(_carDetail.m_strColorFull);

		((TextView) getView().findViewById(R.id.fragment_cardetail_details_tv)).setText(_carDetail.getEquipments(getActivity()));
	}

	/**
	 * Must be called after onViewCreated, since it makes the view visible and reads children
	 * through getView.
	 */
	public void init(Car _car, SearchItem _item)
	{
		// Show the view
		getView().setVisibility(View.VISIBLE);

		// Track
		RVOTracker.getEventHelper().sendEventScreenProductDetail(getActivity(), _car);

		// Show car information
		generateInformationCar(_car);

		// Search item used to create alerts
		m_searchItem = _item;

		// The favorite button shows as selected when the car id is already stored.
		CarDao carDao = (CarDao) DaoFactory.getCarDao();
		getView().findViewById(R.id.fragment_cardetail_topbar_btn_add_car_favorite).setSelected(carDao.existId(_car.m_strCarId));
		getView().findViewById(R.id.fragment_cardetail_topbar_btn_add_car_favorite)
				.setOnClickListener(new AddFavoriteCarListener(getActivity(), _car));

		// The previous car's request and financing must not reach this one.
		stopRequestIfNeeded();
		// Cleared so the financing button stays inert until the new car's financing has loaded.
		m_refFinancingData.set(null);
		requestGetDetailVehicle = new RequestGetCarDetail(getActivity(), _car.m_strCarId);
		requestGetDetailVehicle.doRequestAndParse(new RequestManager.OnQueryProcessListener<CarDetail>()
		{
			@Override
			public void onProcessFailed(int _iErrorCode, String _strLabel)
			{
				Toast.makeText(getActivity(), R.string.text_v1_0_0_popup_error_no_more_car, Toast.LENGTH_LONG).show();

				// On failure a tablet only hides this pane, while a phone closes the whole
				// activity.
				if (DataManager.IS_ON_TABLET)
				{
					getView().setVisibility(View.INVISIBLE);
				}
				else
				{
					getActivity().finish();
				}
			}

			@Override
			public void onProcessSuccess(CarDetail _carDetail)
			{
				// The response can arrive after the view is destroyed, in which case nothing is
				// updated.
				if (getView() != null)
				{
					generateInformationDetailCar(_carDetail);

					initSlideShow(getView());

					PPLog.e("m_loadFinancingTask");

					// Tapping the price shows the ZE legal mention only for ZE cars; the listener
					// is cleared otherwise so that the previous car's listener does not remain.
					if (_carDetail.m_strZE != null && !_carDetail.m_strZE.isEmpty())
					{
						((TextView) getView().findViewById(R.id.fragment_cardetail_price_tv)).setOnClickListener(new ShowZELegalMentionListener(
								getActivity(), _carDetail));
					}
					else
					{
						((TextView) getView().findViewById(R.id.fragment_cardetail_price_tv)).setOnClickListener(null);
					}

					// A new task is created per response because a task instance is executed once;
					// it receives this fragment and the shared financing reference.
					m_loadFinancingTask = new LoadFinancingTask(CarDetailFragment.this, m_refFinancingData);
					m_loadFinancingTask.execute(_carDetail);
				}
			}
		});
	}

	/**
	 * Fields still null, such as before the first init, are skipped; cancelling is requested even
	 * if the work already finished.
	 */
	private void stopRequestIfNeeded()
	{
		if (requestGetDetailVehicle != null)
		{
			requestGetDetailVehicle.cancelTask();
		}
		if (m_loadFinancingTask != null)
		{
			m_loadFinancingTask.cancel(true);
		}
	}

	/**
	 * Reads through getView, so it can only be used while the fragment's view exists.
	 */
	public void updateFinancingText(String _strText)
	{
		((TextView) getView().findViewById(R.id.fragment_cardetail_btn_financement)).setText(_strText);
	}

	@Override
	public void onDestroyView()
	{
		// Cancelled before super so callbacks stop targeting a view that is being destroyed.
		stopRequestIfNeeded();

		super.onDestroyView();
	}

	@Override
	public void onClick(View _v)
	{
		// With a search item, the alert is created from the current search criteria; otherwise the
		// user is sent to search.
		if (_v.getId() == R.id.fragment_cardetail_btn_create_alert)
		{
			// Create an alert from the search item
			if (m_searchItem != null)
			{
				m_searchItem.createAlert(getActivity());
			}

			// Without search item, open the searchActivity instead
			else
			{
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				startActivity(intent);
			}
		}
		else if (_v.getId() == R.id.fragment_cardetail_btn_try_rl || _v.getId() == R.id.fragment_cardetail_dealer_btn_email)
		{
			// The container and the dealer email button both lead to the test drive form.
			RVOTracker.getEventHelper().sendEventActionTestDrive(getActivity());
			// Phones open a separate activity; tablets show the form as a dialog in this
			// fragment's child manager.
			if (!DataManager.IS_ON_TABLET)
			{
				Intent intent = new Intent(getActivity(), TryFormActivity.class);
				intent.putExtra("car", m_carDetail);
				startActivity(intent);
			}
			else
			{
				TryFormFragment fragment = TryFormFragment.newInstance(m_carDetail);
				fragment.show(getChildFragmentManager(), "Tablet_specific");
			}
		}
		else if (_v.getId() == R.id.fragment_cardetail_btn_financement)
		{
			// Nothing happens until the financing task has stored data in the shared reference.
			if (m_refFinancingData.get() != null)
			{
				if (!DataManager.IS_ON_TABLET)
				{
					Intent intent = new Intent(getActivity(), FinancingActivity.class);
					intent.putExtra("data", m_refFinancingData.get());
					startActivity(intent);
				}
				else
				{
					FinancingFragment fragment = FinancingFragment.newInstance(m_refFinancingData.get());
					fragment.show(getChildFragmentManager(), "Tablet_specific");
				}
			}
		}
		else if (_v.getId() == R.id.fragment_cardetail_btn_dealer)
		{
			// The Runnable is posted so the scroll happens after layout, when getBottom reflects
			// the newly visible section; closing the dealer section also closes the details
			// section.
			m_btnDealer.setSelected(!m_btnDealer.isSelected());
			if (m_btnDealer.isSelected())
			{
				m_viewDealerDetails.setVisibility(View.VISIBLE);
				m_viewDealerDetails.post(new Runnable()
				{
					@Override
					public void run()
					{
						m_scrollView.smoothScrollTo(0, m_viewDealerDetails.getBottom());
					}
				});
			}
			else
			{
				m_viewDealerDetails.setVisibility(View.GONE);

				m_btnDetails.setSelected(false);
				m_viewDetails.setVisibility(View.GONE);
			}
		}
		else if (_v.getId() == R.id.fragment_cardetail_btn_car)
		{
			m_btnCar.setSelected(!m_btnCar.isSelected());
			if (m_btnCar.isSelected())
			{
				m_viewCarDetails.setVisibility(View.VISIBLE);
				m_viewCarDetails.post(new Runnable()
				{
					@Override
					public void run()
					{
						m_scrollView.smoothScrollTo(0, m_viewCarDetails.getBottom());
					}
				});
			}
			else
			{
				m_viewCarDetails.setVisibility(View.GONE);

				m_btnDetails.setSelected(false);
				m_viewDetails.setVisibility(View.GONE);
			}
		}
		else if (_v.getId() == R.id.fragment_cardetail_btn_details)
		{
			m_btnDetails.setSelected(!m_btnDetails.isSelected());
			if (m_btnDetails.isSelected())
			{
				m_viewDetails.setVisibility(View.VISIBLE);
				m_viewDetails.post(new Runnable()
				{
					@Override
					public void run()
					{
						// The target adds the dealer section's bottom to the details section's
						// bottom to reach the end of the opened details.
						m_scrollView.smoothScrollTo(0, m_viewDealerDetails.getBottom() + m_viewDetails.getBottom());
					}
				});
			}
			else
			{
				m_viewDetails.setVisibility(View.GONE);
			}
		}
	}

	private class OnClickCallDealerListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// A call starts only with a non-empty dealer number, using ACTION_CALL, which dials
			// directly; otherwise an explanatory dialog is shown instead.
			if (m_carDetail != null && m_carDetail.m_strDealerTel != null && m_carDetail.m_strDealerTel.length() > 0)
			{
				RVOTracker.getEventHelper().sendEventActionDealerCall(getActivity(), "productPlan");
				PPLog.i("tel:" + m_carDetail.m_strDealerTel);
				Intent myCallIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + m_carDetail.m_strDealerTel));

				startActivity(myCallIntent);
			}
			else
			{
				PPLog.i("no tel data");

				PPSimpleDialog.show(getActivity(), getActivity().getString(R.string.text_v1_0_0_title),
						getActivity().getString(R.string.text_v1_0_0_popup_dealer_tel_missing),
						getActivity().getString(R.string.text_v1_0_0_popup_ok));
			}
		}
	}

	private class OnClickShareListener implements View.OnClickListener
	{
		/**
		 * Selects between the email variant, with intro, full dealer info, closing text and
		 * subject, and the short plain share.
		 */
		boolean m_bEmailOnly = false;

		public OnClickShareListener(boolean _bEmailOnly)
		{
			m_bEmailOnly = _bEmailOnly;
		}

		@Override
		public void onClick(View v)
		{
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");

			// Construction of the text to share
			String strExtraTextPart1 = getString(R.string.text_v1_0_0_share_part1);
			String strExtraTextPart2 = getString(R.string.text_v1_0_0_share_part2);
			String strExtraTextPart3 = getString(R.string.text_v1_0_0_share_part3);
			String strShareAndroidUrl = getString(R.string.text_v1_0_0_share_android);
			String strShareIOSUrl = getString(R.string.text_v1_0_0_share_ios);

			// For email the text is part1, a blank line, car info, a blank line, part2, then the
			// full dealer info, a blank line, part3 and the store links; a plain share drops part1
			// and part3 and uses the short dealer info.
			String strExtraText = "";

			if (m_bEmailOnly)
				strExtraText += strExtraTextPart1 + "\n\n";

			if (m_carDetail != null)
			{
				// Car information
				strExtraText += m_carDetail.getShareCarInfo(getActivity());

				// Dealer information
				strExtraText += "\n\n" + strExtraTextPart2;
				if (m_bEmailOnly)
				{
					strExtraText += "\n" + m_carDetail.getShareDealerFullInfo(getActivity());
				}
				else
				{
					strExtraText += "\n" + m_carDetail.getShareDealerInfo();
				}
			}

			if (m_bEmailOnly)
				strExtraText += "\n\n" + strExtraTextPart3;

			// Adding store urls
			if (strShareAndroidUrl != null)
				strExtraText += "\n" + strShareAndroidUrl;

			if (strShareIOSUrl != null)
				strExtraText += "\n" + strShareIOSUrl;

			sharingIntent.putExtra(Intent.EXTRA_TEXT, strExtraText);

			if (m_bEmailOnly)
			{
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.text_v1_0_0_share_subject));

				String strTitleWindow = getActivity().getString(R.string.text_v1_0_0_title);
				// Preferred mail apps passed to the chooser helper together with the prepared send
				// intent.
				String[] listMailapps = new String[]
				{ "com.google.android.gm", "com.google.android.email" };

				Intent chooserIntent = ShareUtils.getIntentChooserForShare(getActivity(), strTitleWindow, listMailapps, sharingIntent);

				startActivity(chooserIntent);
			}
			else
			{
				// The plain share is sent without a custom chooser, leaving app selection to the
				// system.
				startActivity(sharingIntent);
			}
		}
	}
}
