/*
 * Declares an empty class with no fields or methods.
 */
package com.valbetro.android.lib.util.ui.view;

public class PPCustomMapView {
}
