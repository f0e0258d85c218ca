/*
 * Checks three small UI helpers: DialogUtils and its buttons, PPAnimatorSet changing view
 * visibility at the start or end of an animation, and TransitionDrawableHelper switching a
 * TransitionDrawable between its layers.
 */
package com.valbetro.android.lib.util.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UiHelpersTest {

	@Test
	public void aDialogButtonClosesTheDialogUnlessItHasItsOwnListener() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final StringBuilder clicks = new StringBuilder();
		DialogUtils dialogUtils = new DialogUtils(activity);
		dialogUtils.setContentDescription("Texte");
		dialogUtils.addButton("Voir", new View.OnClickListener() {
			@Override public void onClick(View _v) { clicks.append("voir"); }
		});
		dialogUtils.addButton("Fermer", null);
		dialogUtils.showDialog();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog's own layout, with the description first and the buttons after it in the
		// order added.
		ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);

		// The button with its own listener: the listener runs and the dialog stays open.
		layout.getChildAt(1).performClick();
		assertTrue(dialog.isShowing());
		assertEquals("voir", clicks.toString());
		assertEquals("Fermer", ((Button) layout.getChildAt(2)).getText().toString());
		// A button added with a null listener closes the dialog.
		layout.getChildAt(2).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void viewsAppearWhenTheirAnimationStartsAndGoWhenItEnds() {
		View shown = new View(RuntimeEnvironment.getApplication()), gone = new View(RuntimeEnvironment.getApplication());
		// Starts invisible, so VISIBLE after start can only come from the START action.
		shown.setVisibility(View.INVISIBLE);
		PPAnimatorSet set = new PPAnimatorSet().playTogether(
				new PPAnimatorSet.AnimatorDisplayable(ObjectAnimator.ofFloat(shown, "alpha", 0, 1).setDuration(300), PPAnimatorSet.AnimatorDisplayable.DisplayAction.START, View.VISIBLE),
				new PPAnimatorSet.AnimatorDisplayable(ObjectAnimator.ofFloat(gone, "alpha", 1, 0).setDuration(300), PPAnimatorSet.AnimatorDisplayable.DisplayAction.END, View.GONE));
		set.start();
		assertEquals(View.VISIBLE, shown.getVisibility());
		// An END action has not been applied yet right after start.
		assertEquals(View.VISIBLE, gone.getVisibility());
		// Moves the clock 400 ms, past the 300 ms duration, so the end actions run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals(View.GONE, gone.getVisibility());
	}

	@Test
	public void aTransitionGoesBackAndForthReplacingTheLayerItShows() {
		TransitionDrawable transition = new TransitionDrawable(new Drawable[] { new ColorDrawable(0xFFFF0000), new ColorDrawable(0xFF00FF00) });
		// setId takes a layer index and an id, giving the two layers ids 1 and 2.
		transition.setId(0, 1);
		transition.setId(1, 2);
		Drawable first = transition.getDrawable(0);
		TransitionDrawableHelper.startTransition(RuntimeEnvironment.getApplication(), transition, 100);
		// After the first call the level is 1.
		assertEquals(1, transition.getLevel());
		// The second call, given a drawable resource, sets the level back to 0.
		TransitionDrawableHelper.startTransition(RuntimeEnvironment.getApplication(), transition, android.R.drawable.btn_star_big_on, 100);
		assertEquals(0, transition.getLevel());
		// The first colour layer has been replaced by a new drawable.
		assertNotSame(first, transition.getDrawable(0));
	}
}
