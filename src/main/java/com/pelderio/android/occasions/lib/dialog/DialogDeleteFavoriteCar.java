/*
 * Confirmation dialog for removing a car from favourites. newInstance stores the Car in the
 * argument bundle under "car", and onCreateDialog reads it back to build the message. Cancel only
 * dismisses the dialog, while OK hands the car to the target fragment's onCarDeleted, so the
 * caller must set a CarsListFragment as target before showing it.
 */
package com.pelderio.android.occasions.lib.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.pelderio.android.occasions.lib.R;
import com.pelderio.android.occasions.lib.entity.Car;
import com.pelderio.android.occasions.lib.fragment.CarsListFragment;

public class DialogDeleteFavoriteCar extends DialogFragment {

	/**
	 * The car travels through setArguments, so the dialog can rebuild it from the bundle whenever
	 * onCreateDialog runs.
	 */
	static DialogDeleteFavoriteCar newInstance(Car _car) {
		DialogDeleteFavoriteCar f = new DialogDeleteFavoriteCar();
		Bundle args = new Bundle();
		args.putParcelable("car", _car);
		f.setArguments(args);
		f.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Light);
		return f;
	}

	@Override
	public void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		final Car car = getArguments().getParcelable("car") ;

		alertDialogBuilder.setTitle(getString(R.string.text_v1_0_0_title));
		// The placeholder is swapped for getName(), so a car with brand "Renault" and model "Clio"
		// appears as "Renault Clio".
		alertDialogBuilder.setMessage(getString(R.string.text_v1_0_0_popup_favorites_removal).replace("__FAVORITE_NAME__", car.getName())); 
		alertDialogBuilder.setNegativeButton(getString(R.string.text_v1_0_0_popup_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialogBuilder.setPositiveButton(getString(R.string.text_v1_0_0_popup_ok), new DialogInterface.OnClickListener() { 
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The target fragment is cast without a check, so it has to be a CarsListFragment.
				CarsListFragment targetFragment = (CarsListFragment) getTargetFragment();
				targetFragment.onCarDeleted(car);
			}
		});

		return alertDialogBuilder.create();
	}

}
