/*
 * Checks ModalLoading, which adds a loading overlay to a parent view and removes it again.
 * Starting and stopping take effect on the main looper, so each step idles it before checking
 * isLoading and the parent's children. The overlay shows a rotating image by default or, after
 * setAnimationListUsed(true), a running frame animation.
 */
package com.valbetro.android.lib.util.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbetro.android.util.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModalLoadingTest {

	@Test
	public void coversTheParentWhileLoadingWithATurningOrAnAnimatedImage() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout parent = new FrameLayout(activity);
		activity.setContentView(parent);
		ModalLoading loading = new ModalLoading(activity, parent);
		// Set before starting, so the text view is visible once the overlay appears.
		loading.displayText(R.string.pputils_text_my_position);

		loading.startLoading();
		// Runs the work queued on the main looper, so the views added by the start are in place
		// before they are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(loading.isLoading());
		ImageView image = (ImageView) parent.findViewById(R.id.img_rotate_loading);
		// The rotation repeats without end until loading stops.
		assertEquals(Animation.INFINITE, image.getAnimation().getRepeatCount());
		assertEquals(View.VISIBLE, ((TextView) parent.findViewById(R.id.modal_txv)).getVisibility());

		loading.stopLoading();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(loading.isLoading());
		// Stopping removes everything the start added, leaving the parent empty.
		assertEquals(0, parent.getChildCount());

		loading.setAnimationListUsed(true);
		loading.startLoading();
		shadowOf(Looper.getMainLooper()).idle();
		// The ImageView found in the first round is checked again, so the same view is reused
		// between rounds.
		assertTrue(((AnimationDrawable) image.getBackground()).isRunning());

		// Started and stopped from a worker before the UI thread has run the start.
		loading.stopLoading();
		// Both calls are made on a worker before the main looper has run either.
		Thread worker = new Thread(() -> { loading.startLoading(); loading.stopLoading(); });
		worker.start();
		// Joining makes sure both calls are queued before idling.
		worker.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(loading.isLoading());
		// The later stop wins over the earlier start: nothing is loading and the parent is empty.
		assertEquals(0, parent.getChildCount());
	}
}
