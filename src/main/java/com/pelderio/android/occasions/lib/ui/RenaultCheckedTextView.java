/*
 * Checked text view that swaps any requested typeface for one of two font files in the app assets,
 * picked by whether the style is bold, and caches both fonts in RenaultTextView's static fields so
 * they are not reloaded for every view.
 */
package com.pelderio.android.occasions.lib.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

public class RenaultCheckedTextView extends CheckedTextView {

	public RenaultCheckedTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

	}

	public RenaultCheckedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public RenaultCheckedTextView(Context context) {
		super(context);

	}

	/**
	 * The tf argument is ignored; only a style exactly equal to Typeface.BOLD picks the bold font,
	 * so BOLD_ITALIC falls to the normal one.
	 */
	public void setTypeface(Typeface tf, int style) {
		// The typefaces are shared with RenaultTextView and loaded lazily from the assets
		if (style == Typeface.BOLD) {
			if (RenaultTextView.BOLDTYPEFACE == null) {
				RenaultTextView.BOLDTYPEFACE = Typeface.createFromAsset(getContext()
						.getAssets(), "HELVENBC.TTF");
			}
			super.setTypeface(RenaultTextView.BOLDTYPEFACE);
		} else {
			if (RenaultTextView.NORMALTYPEFACE == null) {
				RenaultTextView.NORMALTYPEFACE = Typeface.createFromAsset(getContext()
						.getAssets(), "HELVETNC.TTF");
			}
			super.setTypeface(RenaultTextView.NORMALTYPEFACE);
		}
	};


}
