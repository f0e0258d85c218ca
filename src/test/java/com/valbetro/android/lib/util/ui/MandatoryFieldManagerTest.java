/*
 * Checks MandatoryFieldManager on a form of three EditTexts and a RadioGroup placed in an
 * activity. Fields are registered by view id with a pattern and a message resource; checkAll tests
 * them all and adds the message of each failing one to getListMessagesError. The expected strings
 * are the French texts of the library resources.
 */
package com.valbetro.android.lib.util.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valbetro.android.lib.util.PPFormUtils;
import com.valbetro.android.util.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MandatoryFieldManagerTest {

	@Test
	public void checksEveryFieldAndCollectsTheMessagesOfThoseThatFail() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout form = new LinearLayout(activity);
		EditText email = new EditText(activity), confirm = new EditText(activity), phone = new EditText(activity);
		RadioGroup gender = new RadioGroup(activity);
		gender.addView(new RadioButton(activity));
		// Ids are set by hand so the manager can find each view through the activity.
		email.setId(1);
		confirm.setId(2);
		phone.setId(3);
		gender.setId(4);
		gender.getChildAt(0).setId(5);
		form.addView(email);
		form.addView(confirm);
		form.addView(phone);
		form.addView(gender);
		// The form must be the activity's content for lookups by id to find the views.
		activity.setContentView(form);

		// The messages are any strings of the library.
		MandatoryFieldManager manager = new MandatoryFieldManager(activity);
		// The email field's own message appears only when its pattern fails, which it does not in
		// either round.
		MandatoryFieldManager.MandatoryField emailField = manager.addNew(1, PPFormUtils.getRegexEmail(), R.string.pputils_text_ok);
		// The confirm field has no message of its own (0); a mismatch gives the equality message
		// instead.
		emailField.addEqualityWith(manager.addNew(2, PPFormUtils.getRegexEmail(), 0), R.string.pputils_actionbar_cancel);
		manager.addNew(3, PPFormUtils.getRegexNumeric(), R.string.pputils_text_popup_generic_title);
		manager.addNewRadioGroup(4, -1, -1, R.string.pputils_text_my_position);

		email.setText("jean@exemple.fr");
		confirm.setText("jean@exemple.be");
		phone.setText("");
		// Email and confirm differ, phone is empty and no radio button is checked, so the check
		// fails.
		assertFalse(manager.checkAll());
		// The mismatch is told by both fields; an empty field fails even when its pattern allows it.
		assertEquals(Arrays.asList("Annuler", "Annuler", "Information", "Ma position"), manager.getListMessagesError());

		// Every field is now valid, and phone holds only digits.
		confirm.setText("jean@exemple.fr");
		phone.setText("0472001001");
		gender.check(5);
		// Messages are kept between calls, so the list is cleared before checking again.
		manager.getListMessagesError().clear();
		assertTrue(manager.checkAll());
		assertTrue(manager.getListMessagesError().isEmpty());
	}
}
