/*
 * Robolectric tests of PPSpinner, a field that opens an AlertDialog of rows. The first test builds
 * it from XML attributes, with a leading "no choice" row. The second builds it in code with an
 * OnClickButtonsListener and checks which dialog clicks reach that listener and with what
 * position.
 */
package com.valbetro.android.lib.util.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.util.AttributeSet;

import com.valbetro.android.util.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PPSpinnerTest {

	@Test
	public void takesItsAttributesAndMapsTheRowsPastTheFirstCell() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The title, first row, default buttons and positive text come from these attributes;
		// nothing here sets the negative text.
		AttributeSet attributes = Robolectric.buildAttributeSet()
				.addAttribute(R.attr.spinner_title, "Carburant")
				.addAttribute(R.attr.first_cell_content, "Tous")
				.addAttribute(R.attr.use_default_button, "true")
				.addAttribute(R.attr.button_positive_text, "Choisir")
				.build();
		PPSpinner<String> spinner = new PPSpinner<String>(activity, attributes);
		spinner.setList(new ArrayList<String>(Arrays.asList("Diesel", "Essence")));
		spinner.setSelection("Essence");
		assertEquals("Essence", spinner.getText().toString());
		// Essence is list index 1, shifted by one for the "Tous" row, which gives position 2.
		assertEquals(2, spinner.getSelectedItemPosition());

		spinner.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Carburant", shadowOf(dialog).getTitle().toString());
		assertEquals("Choisir", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// Annuler is the spinner's own default, as no attribute sets it.
		assertEquals("Annuler", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		assertEquals("Tous", shadowOf(dialog).getItems()[0].toString());

		// The first row stands for no choice.
		shadowOf(dialog).clickOnItem(0);
		assertNull(spinner.getSelectedObject());
		// Clearing the choice puts the first row's text in the field.
		assertEquals("Tous", spinner.getText().toString());
	}

	@Test
	public void builtWithAListenerShowsItsFieldAndHandsItTheDialogsButtonsAndRows() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final StringBuilder calls = new StringBuilder();
		PPSpinner<String> spinner = new PPSpinner<String>(activity, new ArrayList<String>(Arrays.asList("Diesel", "Essence")), 0, new PPSpinner.OnClickButtonsListener() {
			@Override public void onClickPositiveButton(PPSpinner<?> _pps, DialogInterface _dialog, int _position) { calls.append("ok" + _position + " "); }
			@Override public void onClickNegativeButton(PPSpinner<?> _pps, DialogInterface _dialog, int _position) { calls.append("cancel "); }
			@Override public void onClickItemDialog(PPSpinner<?> _pps, DialogInterface _dialog, int _position) { calls.append("row" + _position + " "); }
		});
		spinner.setSelection("Essence");
		assertEquals("Essence", spinner.getText().toString());

		spinner.performClick();
		// Idling runs any posted work, so the dialog is showing before it is fetched.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(0);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Each click reaches the listener once, in order. The positive button reports row 0, the
		// one just clicked, not the earlier Essence choice.
		assertEquals("row0 ok0 cancel ", calls.toString());
	}
}
