/*
 * Shows a test-drive request form for one car and sends it to the server, as a plain dialog or, on
 * tablets, wrapped in a header layout. newInstance stores the car in the arguments under "car" and
 * sets the dialog style. onCreateView reads that argument back, links two pairs of check boxes so
 * that each pair acts as a single choice, and attaches the send handler. On send, four text fields
 * are validated. Only if all of them pass is a TryFormData built from the form and handed with the
 * car to SendFormTask; otherwise the first validation message is shown in a popup.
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
import com.valbetro.android.lib.util.ui.MandatoryFieldManager;
import com.valbetro.android.lib.util.ui.view.PPSimpleDialog;
import com.pelderio.android.occasions.lib.R;
import com.pelderio.android.occasions.lib.VOGenericActivity;
import com.pelderio.android.occasions.lib.analytics.RVOTracker;
import com.pelderio.android.occasions.lib.data.DataManager;
import com.pelderio.android.occasions.lib.entity.Car;
import com.pelderio.android.occasions.lib.object.CarDetail;
import com.pelderio.android.occasions.lib.object.TryFormData;
import com.pelderio.android.occasions.lib.task.SendFormTask;
import com.pelderio.android.occasions.lib.ui.RenaultCheckedTextView;

public class TryFormFragment extends DialogFragment
{
	/**
	 * The style is set here, before any dialog exists, so the dialog opens without a title bar and
	 * uses the platform dialog theme.
	 */
	public static TryFormFragment newInstance(final Car _car)
	{
		TryFormFragment f = new TryFormFragment();
		
		// Supply the car as an argument.
        Bundle args = new Bundle();
        // The key "car" must match the one read back in onCreateView, where the value becomes the
        // car detail passed to SendFormTask.
        args.putParcelable("car", _car);
        f.setArguments(args);
		
        f.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);

		return f;
	}
	
    @Override
    public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState) 
    {
    	View v = _inflater.inflate(R.layout.fragment_try_form, null);
		
    	// On tablets the form is nested inside the shared header layout. The header's car text and
    	// both left buttons are hidden, so the header shows only the form title.
    	if(DataManager.IS_ON_TABLET)
    	{
    		// Keep the soft keyboard hidden when the dialog opens
    		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    		
    		// On enlève le cartouche du header
    		
    		View viewWithHeader = _inflater.inflate(R.layout.fragment_with_header, null);
    		
    		((ViewGroup)viewWithHeader.findViewById(R.id.fragment_try_form_fl)).addView(v);

    		// From here v is the wrapper; the form lookups below still find their fields through
    		// it, because the form was added as its child.
    		v = viewWithHeader;
    		
    		v.findViewById(R.id.header_cartext_tv).setVisibility(View.GONE);
    		v.findViewById(R.id.header_button_left_home).setVisibility(View.GONE);
    		v.findViewById(R.id.header_button_left_back).setVisibility(View.GONE);
    		
			// On set le titre du header
			VOGenericActivity.setTitle(getActivity(), (TextView) v.findViewById(R.id.header_title_tv), getString(R.string.text_v1_0_0_try_form_title));    		
    		
        }

    	// Récupération des informations pour le formulaire
		final CarDetail carDetail = (CarDetail) getArguments().get("car");
		
		// Ensuite les informations du formulaire
		final EditText lastname_et = (EditText) v.findViewById(R.id.fragment_try_form_lastname_et);				
		final EditText firstname_et = (EditText) v.findViewById(R.id.fragment_try_form_firstname_et);					
		final EditText email_et = (EditText) v.findViewById(R.id.fragment_try_form_email_et);
		final EditText tel_et = (EditText) v.findViewById(R.id.fragment_try_form_tel_et);
		final EditText message_et = (EditText) v.findViewById(R.id.fragment_try_form_msg_et);
		
		// On relie les CheckBox 2 à 2
		final RenaultCheckedTextView civility_mister_cb = (RenaultCheckedTextView) v.findViewById(R.id.fragment_try_form_civility_mister_cb);				
		// Each pair is linked by createCheckBoxesLink, so clicking one box checks it and unchecks
		// its partner.
		final RenaultCheckedTextView civility_misses_cb = (RenaultCheckedTextView) v.findViewById(R.id.fragment_try_form_civility_misses_cb);				
		
		final RenaultCheckedTextView optin_yes_cb = (RenaultCheckedTextView) v.findViewById(R.id.fragment_try_form_optin_yes_cb);				
		final RenaultCheckedTextView optin_no_cb = (RenaultCheckedTextView) v.findViewById(R.id.fragment_try_form_optin_no_cb);						

		// Listeners editext et checkboxes
		createCheckBoxesLink(civility_mister_cb, civility_misses_cb);
		createCheckBoxesLink(optin_yes_cb, optin_no_cb);		
		
		TextView send_btn_tv = (TextView) v.findViewById(R.id.fragment_try_form_btn_send);
		
		send_btn_tv.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{																
				// On instancie le manager du formulaire
				MandatoryFieldManager mandatoryManager = new MandatoryFieldManager(getActivity());	
				
				// On ajoute les regexps relatives aux champs qu'on veut checker
				// Each field is given its EditText: on tablets the form is in a dialog, whose views
				// the activity's findViewById does not reach.
				mandatoryManager.addNew(R.id.fragment_try_form_lastname_et, PPFormUtils.getRegexAllSequenceOfChar(), R.string.text_v1_0_0_popup_error_form).m_view = lastname_et;
				mandatoryManager.addNew(R.id.fragment_try_form_firstname_et, PPFormUtils.getRegexAllSequenceOfChar(), R.string.text_v1_0_0_popup_error_form).m_view = firstname_et;
				mandatoryManager.addNew(R.id.fragment_try_form_email_et, PPFormUtils.getRegexEmail(), R.string.text_v1_0_0_popup_error_form).m_view = email_et;
				// This pattern allows an optional leading plus followed by one or more digits, as
				// in +33612345678.
				mandatoryManager.addNew(R.id.fragment_try_form_tel_et, "\\+{0,1}[0-9]+", R.string.text_v1_0_0_popup_error_form).m_view = tel_et;				
								
				//on vérifie que tous les champs sont correctement renseignés
				if(mandatoryManager.checkAll())
				{
					RVOTracker.getEventHelper().sendEventActionTestDriveValidate(getActivity());
					
					// On commence envoyer les informations au serveur
					TryFormData data = new TryFormData();

					// If neither civility box was ever clicked, m_strCivility keeps whatever
					// TryFormData starts with. When a box is checked, its displayed label is sent,
					// not a code.
					if(civility_mister_cb.isChecked())
						data.m_strCivility = civility_mister_cb.getText().toString();
					else if(civility_misses_cb.isChecked())
						data.m_strCivility = civility_misses_cb.getText().toString();

					data.m_strEmail = email_et.getText().toString();
					data.m_strFirstName = firstname_et.getText().toString();
					data.m_strLastName = lastname_et.getText().toString();
					data.m_strMessage = message_et.getText().toString();
					data.m_strTel = tel_et.getText().toString();
					
					// Only the yes box decides the opt-in, so a form where neither box was clicked
					// is sent with m_bOptin false.
					data.m_bOptin = optin_yes_cb.isChecked();					

					// The message field is sent as typed, since no rule was registered for it; the
					// manager is rebuilt on every click, so rules never pile up.
					SendFormTask task = new SendFormTask(getActivity(), carDetail, data);
					task.execute();
				}
				else
				{
					// Only the first error is shown, even when several fields failed.
					if(!mandatoryManager.getListMessagesError().isEmpty())
					{
						PPLog.i("ERROR");
						
						String strMessage = mandatoryManager.getListMessagesError().get(0);								
						
						PPSimpleDialog.show(getActivity(), getString(R.string.text_v1_0_0_title), strMessage, getString(R.string.text_v1_0_0_popup_ok));
					}
				}
			}
		});
		
		return v;
    }	
    
    /**
     * Both listeners capture the same two boxes, so together they keep at most one box of the pair
     * checked once the user has clicked either one.
     */
    private void createCheckBoxesLink(final RenaultCheckedTextView _box1, final RenaultCheckedTextView _box2)
    {
    	_box1.setOnClickListener(new View.OnClickListener()
    	{    		
			@Override
			public void onClick(View v) 
			{
				// Clicking a box that is already checked does nothing, so a box can't be unchecked
				// by clicking it; only clicking its partner clears it.
				if(!_box1.isChecked())
				{
					_box1.setChecked(true);

					_box2.setChecked(false);
				}
				
			}
		});
    	
    	_box2.setOnClickListener(new View.OnClickListener()
    	{    		
			@Override
			public void onClick(View v) 
			{
				if(!_box2.isChecked())
				{	
					_box1.setChecked(false);
					
					_box2.setChecked(true);
				}
				
			}
		});    	
    }
}
