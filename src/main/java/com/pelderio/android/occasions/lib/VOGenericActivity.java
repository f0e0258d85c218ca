/*
 * Base activity that locks screen orientation and fills in a shared header: a title whose first
 * word is tinted, an optional car-count label, a left slot that either opens the menu or closes
 * the activity, and an optional right favorite button. Subclasses must call setContentView with a
 * layout holding the header views before calling setHeader, since every view is looked up by id.
 * The static setTitle helper formats any title TextView, inside or outside this activity.
 */
package com.pelderio.android.occasions.lib;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.pelderio.android.occasions.lib.data.DataManager;
import com.pelderio.android.occasions.lib.entity.SearchItem;
import com.pelderio.android.occasions.lib.listener.AddFavoriteSearchListener;

import java.util.Locale;

public class VOGenericActivity extends FragmentActivity {

    /**
     * Left-slot modes for setHeader; any value other than MENU or BACK hides both left buttons.
     */
    static final int MODE_LEFT_NONE = 0;
    static final int MODE_LEFT_MENU = 1;
    static final int MODE_LEFT_BACK = 2;

    /**
     * Right-slot modes; only FAVORITE shows the right button, and any other value hides it.
     */
    static final int MODE_RIGHT_NONE = 0;
    static final int MODE_RIGHT_FAVORITE = 1;

    /**
     * Fix orientation
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Landscape on tablets, portrait otherwise
        setRequestedOrientation(DataManager.IS_ON_TABLET ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Resolves the string resource and delegates, so both overloads behave the same.
     */
    void setHeader(int _iRes, boolean _bDisplayNbCars, int _iModeLeft, int _iModeRight,
            SearchItem _searchItem)
    {
        setHeader(getString(_iRes), _bDisplayNbCars, _iModeLeft, _iModeRight, _searchItem);
    }

    void setHeader(String _strTitle, boolean _bDisplayNbCars, int _iModeLeft, int _iModeRight,
            SearchItem _searchItem)
    {
        setTitle(_strTitle);
        // GONE rather than INVISIBLE so a hidden count label takes no room in the header.
        findViewById(R.id.header_cartext_tv).setVisibility(_bDisplayNbCars ? View.VISIBLE : View.GONE);

        // The home and back buttons share one slot: the unused one is made INVISIBLE so the slot
        // keeps its size, and only the shown one gets a listener.
        if (_iModeLeft == MODE_LEFT_MENU)
        {
            findViewById(R.id.header_button_left_back).setVisibility(View.INVISIBLE);
            findViewById(R.id.header_button_left_home).setVisibility(View.VISIBLE);

            findViewById(R.id.header_button_left_home).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Goes through the overridable hook, which is empty here, so the home button
                    // does nothing unless a subclass overrides getCommandOpenMenu.
                    getCommandOpenMenu();
                }
            });
        }
        else if (_iModeLeft == MODE_LEFT_BACK)
        {
            findViewById(R.id.header_button_left_home).setVisibility(View.INVISIBLE);
            findViewById(R.id.header_button_left_back).setVisibility(View.VISIBLE);

            findViewById(R.id.header_button_left_back).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Back finishes this activity, returning to the one below it on the back
                    // stack.
                    finish();
                }
            });
        }
        else
        {
            findViewById(R.id.header_button_left_home).setVisibility(View.INVISIBLE);
            findViewById(R.id.header_button_left_back).setVisibility(View.INVISIBLE);
        }

        if (_iModeRight == MODE_RIGHT_FAVORITE)
        {
            findViewById(R.id.header_button_right).setVisibility(View.VISIBLE);
            // The listener is built with this activity and the given search item.
            findViewById(R.id.header_button_right).setOnClickListener(
                    new AddFavoriteSearchListener(this, _searchItem));

            // The selected state comes from the launching intent's "searchSaved" extra; when the
            // extra is absent it defaults to false, so the button starts unselected.
            findViewById(R.id.header_button_right).setSelected(getIntent().getBooleanExtra("searchSaved", false));
        }
        else
        {
            findViewById(R.id.header_button_right).setVisibility(View.INVISIBLE);
        }

        // Some header layouts have no shadow view, so it is checked for null; bringing it to front
        // keeps it drawn above views added after it.
        if (findViewById(R.id.header_shadow) != null)
        {
            findViewById(R.id.header_shadow).bringToFront();
        }
    }

    /**
     * Writes "<count> <word>" into the count label. The plural string is used only when the count
     * is above 1, so 0 and 1 both take the singular; 3 gives "3 " followed by the plural text.
     */
    void updateNbCarsDiplayed(int _iNbCars)
    {
        String strSingularPlural = getString(_iNbCars > 1 ? R.string.text_v1_0_0_car_plural : R.string.text_v1_0_0_car_singular);
        ((TextView)(findViewById(R.id.header_cartext_tv))).setText(
                _iNbCars + " " + strSingularPlural);
    }

    /**
     * A String argument matches this overload more closely than Activity.setTitle(CharSequence),
     * so the call in setHeader lands here and formats the header TextView rather than setting the
     * window title.
     */
    private void setTitle(String _strTitle)
    {
      setTitle(this, (TextView)findViewById(R.id.header_title_tv), _strTitle);
    }

    /**
     * Hook run by the header home button in MENU mode; empty by default.
     */
    protected void getCommandOpenMenu()
    {
    }

    /**
     * Uppercases the title with the default locale and colors its first word, from index 0 up to
     * the first space. A null TextView is skipped. Example: "my search" becomes "MY SEARCH", with
     * the span over indices 0 to 2, so "MY" is yellow.
     */
    public static void setTitle(Context _context, TextView _titleTV, String _strTitle)
    {
        if (_titleTV != null)
        {
            String strUpperTitle = _strTitle.toUpperCase(Locale.getDefault());
            int iIndex = strUpperTitle.indexOf(" ");
            // With no space the title is one word, and the span covers its whole length.
            if (iIndex < 0)
            {
                iIndex = strUpperTitle.length();
            }
            // Index 0 comes from an empty title or one that starts with a space; no span is added
            // then and plain text is set.
            if (iIndex > 0)
            {
                SpannableString textHeader = new SpannableString(strUpperTitle);
                textHeader.setSpan(
                        new ForegroundColorSpan(_context.getResources().getColor(R.color.renaultvo_yellow)), 0, iIndex, 0);
                // The SPANNABLE buffer type keeps the color span attached to the text shown.
                _titleTV.setText(textHeader, TextView.BufferType.SPANNABLE);
            }
            else
            {
                _titleTV.setText(strUpperTitle);
            }
        }
    }
}
