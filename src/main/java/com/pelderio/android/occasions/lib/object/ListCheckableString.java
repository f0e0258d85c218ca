/*
 * Holds a list of selectable string values, each with its own checked and visible flags, and
 * offers bulk operations over those flags. Callers build it from plain strings with getList,
 * narrow it with hideUnwantedItem and getVisibleItems, select values with checkItemsIfValuesMatch,
 * and read the selection back with getCheckedValues or getNbCheckedItem. The two priority sorts
 * move matching entries to the front in place, and every other entry keeps its prior relative
 * order. Derived lists share the item objects, so a flag changed through one list also shows in
 * the other.
 */
package com.pelderio.android.occasions.lib.object;

import com.valbetro.android.lib.util.PPLog;
import com.pelderio.android.occasions.lib.SearchActivity;
import com.pelderio.android.occasions.lib.entity.dao.DaoFactory;
import com.pelderio.android.occasions.lib.entity.dao.ModelDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * An ArrayList subclass, so every list operation works on it directly; the methods below only read
 * or change each CheckableString's flags, or move entries.
 */
public class ListCheckableString extends ArrayList<CheckableString> {

    // =========================================================================
    // Constants
    // =========================================================================

    private static final long serialVersionUID = 1L;

    public final static int POS_BRAND = 0;
    public final static int POS_TRIM = 1;
    public final static int POS_MODEL = 2;
    public final static int POS_FUEL = 3;

    // =========================================================================
    // Constructor
    // =========================================================================

    /*==========================================================================
     * Default constructors
     *=========================================================================*/

    public ListCheckableString() {
        super();
    }

    /**
     * Shallow copy: the new list holds the same CheckableString objects, so checking an item in
     * one list also checks it in the other.
     */
    public ListCheckableString(final ListCheckableString _listCheckableString) {
        super(_listCheckableString);
    }

    // =========================================================================
    // Methods
    // =========================================================================

    /*==========================================================================
     * Return the number of checked item for the list
     *=========================================================================*/
    public int getNbCheckedItem() {
        int iNb = 0;

        for (CheckableString checkableString : this) {
            if (checkableString.isChecked()) iNb++;
        }

        return iNb;
    }

    /*==========================================================================
     * Get checked items
     *=========================================================================*/
    public List<String> getCheckedValues() {
        final List<String> listValues = new ArrayList<String>();
        // Values come out in list order, and two checked items with the same value both appear.
        for (CheckableString checkableString : this) {
            if (checkableString.isChecked()) listValues.add(checkableString.getValue());
        }
        return listValues;
    }

    /*==========================================================================
     * Uncheck all items
     *=========================================================================*/
    public void uncheckAll() {
        for (CheckableString checkableString : this) {
            checkableString.setChecked(false);
        }
    }

    /*==========================================================================
     * Hide unwanted items
     *=========================================================================*/
    public void hideUnwantedItem(List<String> _confrontationList) {
        for (CheckableString checkableString : this) {
            // Matching uses List.contains, so the string comparison is exact and case-sensitive.
            if (!_confrontationList.contains(checkableString.getValue())) {
                checkableString.setVisible(false);
                // A hidden item is also unchecked, so after this call no hidden item counts as
                // selected.
                checkableString.setChecked(false);
            } else {
                checkableString.setVisible(true);
            }
        }
    }

    /*==========================================================================
     * Get only visible items
     *=========================================================================*/
    public ListCheckableString getVisibleItems() {
        // The result shares its item objects with this list, so toggling an item's checked flag
        // through it changes this list too.
        final ListCheckableString listWantedItems = new ListCheckableString();
        for (CheckableString checkableString : this) {
            if (checkableString.isVisible()) listWantedItems.add(checkableString);
        }

        return listWantedItems;
    }

    /*==========================================================================
     * Show items
     *=========================================================================*/
    public void showItems() {
        for (CheckableString checkableString : this) {
            checkableString.setVisible(true);
        }
    }

    /*==========================================================================
     * Check corresponding item
     *=========================================================================*/
    public boolean checkItemsIfValuesMatch(SearchActivity _activity, final List<String> _list) {
        // An empty request list leaves every flag untouched and returns false.
        if (!_list.isEmpty()) {
            int nbChecked = 0;
            for (CheckableString checkableString : this) {
                // Every item is reset here: an item whose value is absent is unchecked, not left
                // as it was.
                boolean bContain = _list.contains(checkableString.getValue());
                checkableString.setChecked(bContain);
                // Matches are counted per item, not per distinct value, so two items holding the
                // same value each add one.
                if (bContain) nbChecked++;
            }

            // All-or-nothing: unless the count equals the request size, every check set above is
            // cleared. Example: request [A, B] against items A and C gives a count of 1, so A is
            // unchecked again and the method returns false.
            if (nbChecked != _list.size()) {
                this.uncheckAll();
            }

            if (nbChecked == _list.size()) {
                return true;
            }

        }

        return false;
    }

    /*==========================================================================
     * Parse a List of String and return a ListCheckablestring
     *=========================================================================*/
    public static ListCheckableString getList(List<String> _list) {
        ListCheckableString listCheckableString = new ListCheckableString();
        for (String s : _list) {
            listCheckableString.add(new CheckableString(s));
        }
        return listCheckableString;
    }

    /*==========================================================================
     * Sort the checkable list in ascendant order of the value string
     *=========================================================================*/
    public void sort() {
        // Uses CheckableString's natural ordering, which CheckableString must provide as a
        // Comparable for this call to compile.
        Collections.sort(this);
    }

    /*==========================================================================
     * sortModelWithPriorities
     *=========================================================================*/
    public void sortModelWithPriorities() {
        final ModelDao modelDao = (ModelDao) DaoFactory.getModelDao();
        final String[] strPriorities = {"RENAULT", "DACIA"};

        final List<String> listModelsFromBrand = new ArrayList<String>();
        for (String s : strPriorities) {
            // Concatenates the models of each brand in priority order, so the first brand's models
            // come before the second brand's.
            listModelsFromBrand.addAll(modelDao.getModelsFromBrand(s));
        }

        // Walks the model names backwards and moves each match to index 0, so the last move takes
        // the front and the final order follows listModelsFromBrand. Example: names [X, Y] applied
        // to [A, Y, B, X] give [Y, A, B, X] and then [X, Y, A, B].
        for (int i = listModelsFromBrand.size() - 1; i >= 0; i--) {
            // A fresh copy is iterated for each name, because removing from this list and
            // inserting into it while iterating it would throw ConcurrentModificationException.
            final ListCheckableString checkableCopy = new ListCheckableString(this);
            for (CheckableString checkableString : checkableCopy) {
                // The match ignores case, so several items matching one name end up at the front
                // in the reverse of their earlier order.
                if (checkableString.getValue().equalsIgnoreCase(listModelsFromBrand.get(i))) {
                    this.remove(checkableString);
                    this.add(0, checkableString);
                }
            }
        }
    }

    /*==========================================================================
     * sortBrandWithPriorities
     *=========================================================================*/
    public void sortBrandWithPriorities() {
        // Same move-to-front scheme as sortModelWithPriorities, applied to brand values: after the
        // loop the first name leads, the second follows, and the rest keep their order.
        final String[] strPriorities = {"Renault", "Dacia"};

        for (int i = strPriorities.length - 1; i >= 0; i--) {
            PPLog.i(strPriorities[i]);
            final ListCheckableString checkableCopy = new ListCheckableString(this);
            for (CheckableString checkableString : checkableCopy) {
                if (checkableString.getValue().equalsIgnoreCase(strPriorities[i])) {
                    this.remove(checkableString);
                    this.add(0, checkableString);
                }
            }
        }

    }
}
