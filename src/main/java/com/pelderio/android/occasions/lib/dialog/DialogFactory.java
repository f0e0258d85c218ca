/*
 * Static entry point that builds the two delete-confirmation dialogs by delegating to their
 * package-private newInstance methods.
 */
package com.pelderio.android.occasions.lib.dialog;

import com.pelderio.android.occasions.lib.entity.Car;
import com.pelderio.android.occasions.lib.entity.SearchItem;

public class DialogFactory {

	/**
	 * The private constructor keeps the class static-only.
	 */
	private DialogFactory() {
	}

	public static DialogDeleteMySearches getDialogDeleteSearches(SearchItem _searchItem) {
		return DialogDeleteMySearches.newInstance(_searchItem);
	}

	public static DialogDeleteFavoriteCar getDialogDeleteFavoriteCar(Car _car) {
		return DialogDeleteFavoriteCar.newInstance(_car);
	}
}
