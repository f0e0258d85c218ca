/*
 * Static helpers for TextView work: underlining its text, loading a typeface from the app's
 * assets, and reading a view's text by id from an activity.
 */
package com.valbetro.android.lib.util.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

public class ViewUtils {

    public static void underlineText(final TextView _txtv) {
        SpannableString content = new SpannableString(_txtv.getText());
        // The span runs from 0 to the length, so the whole current text is underlined; text set
        // later replaces it without the span.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        _txtv.setText(content);
    }

    public static String getText(final Activity _context, final int _id) {
        // The view with that id must be a TextView in the activity's current layout, or the cast
        // or the call fails.
        return ((TextView) _context.findViewById(_id)).getText().toString();
    }

    public static void applyCustomFont(final TextView _txtv, final String _customFont) {
        // The font string is a path inside the app's assets folder, and the typeface is loaded
        // again on every call, with no caching here.
        Typeface tf = Typeface.createFromAsset(_txtv.getContext().getAssets(), _customFont);
        _txtv.setTypeface(tf);
    }

    public static void applyCustomBoldFont(final TextView _txtv, final String _customFont) {
        Typeface tf = Typeface.createFromAsset(_txtv.getContext().getAssets(), _customFont);
        _txtv.setTypeface(tf, Typeface.BOLD);
    }

    /**
     * @deprecated use {@link BitmapUtils#rotate(Bitmap, int)} instead
     */
    @Deprecated
    public static Bitmap rotate(final Bitmap _bitmap, int _rotation) {
        // Passes both arguments unchanged to BitmapUtils.
        return BitmapUtils.rotate(_bitmap, _rotation);
    }

}
