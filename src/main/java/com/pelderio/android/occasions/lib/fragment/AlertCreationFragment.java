/*
 * Dialog that lets the user subscribe an email address to alerts for a search. newInstance stores
 * the SearchItem in the arguments bundle, and onCreateView reads it back, shows its title and
 * wires the save button. The button validates the email before sending a RequestCreateAlert. On
 * success the hosting activity is finished, and on a failure or an invalid email a simple dialog
 * is shown. On tablets the form is wrapped in a header layout.
 */
package com.pelderio.android.occasions.lib.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.valbetro.android.lib.util.PPFormUtils;
import com.valbetro.android.lib.util.PPLog;
import com.valbetro.android.lib.util.ui.view.PPSimpleDialog;
import com.pelderio.android.occasions.lib.R;
import com.pelderio.android.occasions.lib.VOGenericActivity;
import com.pelderio.android.occasions.lib.analytics.RVOTracker;
import com.pelderio.android.occasions.lib.data.DataManager;
import com.pelderio.android.occasions.lib.entity.SearchItem;
import com.pelderio.android.occasions.lib.request.RequestCreateAlert;
import com.pelderio.android.occasions.lib.request.manager.RequestManager;

public class AlertCreationFragment extends DialogFragment {
	/**
	 * The search travels in the arguments bundle rather than a field, so it is restored when the
	 * system recreates the fragment.
	 */
	public static AlertCreationFragment newInstance(SearchItem _searchItem) {
		AlertCreationFragment f = new AlertCreationFragment();
		Bundle args = new Bundle();
		args.putParcelable("searchitem", _searchItem);
		f.setArguments(args);
		f.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
		return f;
	}

	/**
	 * The analytics screen event is sent each time the dialog starts, not only on first creation.
	 */
	@Override
	public void onStart() {
		super.onStart();
		RVOTracker.getEventHelper().sendEventScreenCreateAlert(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState) {

		View v = _inflater.inflate(R.layout.fragment_alert_creation, null);
		// On tablets the keyboard starts hidden, and the form is placed inside the header layout's
		// container. The car text and both navigation buttons are hidden, and the create-alert
		// title is set.
		if (DataManager.IS_ON_TABLET) {
			getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			View viewWithHeader = _inflater.inflate(R.layout.fragment_with_header, null);
			ViewGroup view_container = ((ViewGroup) viewWithHeader.findViewById(R.id.fragment_try_form_fl));
			view_container.addView(v);
			v = viewWithHeader;
			v.findViewById(R.id.header_cartext_tv).setVisibility(View.GONE);

			v.findViewById(R.id.header_button_left_home).setVisibility(View.GONE);
			v.findViewById(R.id.header_button_left_back).setVisibility(View.GONE);

			VOGenericActivity.setTitle(getActivity(), (TextView) v.findViewById(R.id.header_title_tv), getString(R.string.text_v1_0_0_create_alert));
		}
		// Without arguments there is no search to subscribe to; phones close the activity, while
		// tablets keep the empty form.
		if (getArguments() != null) {
			final SearchItem searchItem = (SearchItem) getArguments().get("searchitem");

			TextView search_tv = (TextView) v.findViewById(R.id.fragment_alert_creation_search_tv);
			search_tv.setText(searchItem.getFavoriteSearchTitle(getActivity()));
			final EditText email_et = (EditText) v.findViewById(R.id.fragment_alert_creation_email_et);

			TextView save_btn_tv = (TextView) v.findViewById(R.id.fragment_alert_creation_btn_save);
			save_btn_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PPLog.TODO("save alert " + email_et.getText().toString());
					String strEmail = email_et.getText().toString();
					// Only a well-formed address triggers the network request; anything else shows
					// an invalid-email popup titled with the app name.
					if (PPFormUtils.isEmail(strEmail)) {
						RequestCreateAlert requestCreateAlert = new RequestCreateAlert(getActivity(), searchItem, strEmail);
						requestCreateAlert.doRequestAndParse(new RequestManager.OnQueryProcessListener<Void>() {

							@Override
							public void onProcessFailed(int _iErrorCode, String _strLabel) {
								PPSimpleDialog.show(getActivity(), getString(R.string.text_v1_0_0_title),
										getString(R.string.text_v1_0_0_popup_error_network), "OK");
							}

							@Override
							public void onProcessSuccess(
									Void _objectResponse) {
								// Success closes the whole host activity, not just this dialog.
								getActivity().finish();
							}
						});
					} else {
						PPSimpleDialog.show(getActivity(), getString(R.string.app_name), getString(R.string.text_v1_0_0_popup_invalid_email), "OK");
					}

				}
			});
		} else {
			if (!DataManager.IS_ON_TABLET) {
				getActivity().finish();
			}
		}
		return v;
	}
}
