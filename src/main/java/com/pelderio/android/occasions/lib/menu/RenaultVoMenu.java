/*
 * Base for menu entries. Each one holds the first-level activity it acts on and implements
 * getAction for its tap behaviour. newInstance builds an entry from its class by reflection.
 */
package com.pelderio.android.occasions.lib.menu;

import com.pelderio.android.occasions.lib.FirstLevelActivity;

import java.lang.reflect.Constructor;

public abstract class RenaultVoMenu {

	protected FirstLevelActivity m_activity;

	public RenaultVoMenu(FirstLevelActivity _activity) {
		m_activity = _activity;
	}

	public abstract void getAction();

	/**
	 * The class needs a constructor that takes exactly one FirstLevelActivity. Any reflection
	 * failure is printed and null is returned, so callers must handle null instead of catching an
	 * exception.
	 */
	public static RenaultVoMenu newInstance(Class<? extends RenaultVoMenu> _class, FirstLevelActivity _activity) {
		RenaultVoMenu menu = null;
		try {
			Constructor<? extends RenaultVoMenu> declaredConstructor = _class.getDeclaredConstructor(FirstLevelActivity.class);
			menu = declaredConstructor.newInstance(_activity);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return menu;
	}

}
