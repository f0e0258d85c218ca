/*
 * Text view that replaces any requested typeface with one of two asset fonts chosen by style,
 * caching each in a static field that RenaultCheckedTextView also reads and fills.
 */
package com.pelderio.android.occasions.lib.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class RenaultTextView extends TextView {

	/**
	 * Package-visible and null until the first bold request from either view class, then shared by
	 * every instance of both.
	 */
	static Typeface BOLDTYPEFACE;
	static Typeface NORMALTYPEFACE;

	public RenaultTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public RenaultTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public RenaultTextView(Context context) {
		super(context);

	}

	/**
	 * As in the checked variant, tf is ignored and style alone picks the font.
	 */
	public void setTypeface(Typeface tf, int style) {
		// Custom typefaces are not applied in the layout editor
		if (!this.isInEditMode()) {
			if (style == Typeface.BOLD) {
				if (BOLDTYPEFACE == null) {
					BOLDTYPEFACE = Typeface.createFromAsset(getContext()
							.getAssets(), "HELVENBC.TTF");
				}
				super.setTypeface(this.BOLDTYPEFACE);
			} else {
				if (NORMALTYPEFACE == null) {
					NORMALTYPEFACE = Typeface.createFromAsset(getContext()
							.getAssets(), "HELVETNC.TTF");
				}
				super.setTypeface(this.NORMALTYPEFACE);
			}
		}
	};

}
