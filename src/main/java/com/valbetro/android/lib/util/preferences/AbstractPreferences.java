package com.valbetro.android.lib.util.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * <p>
 * Exemple d'utilisation : </br>
 *
 * <pre>
 * public class FpuserPreferences extends AbstractPreferences&lt;Integer&gt;
 * {
 * 
 *     private static final String PREFERENCE_KEY = &quot;preference_key&quot;;
 *     private static final String PREFERENCE_FILE = &quot;preferences&quot;;
 *     private static final Integer DEFAULT_VALUE = 1000;
 * 
 *     public FpuserPreferences(Context _context)
 *     {
 *         super(_context);
 *     }
 * 
 *     &#064;Override
 *     protected Integer getDefaultValue()
 *     {
 *         return DEFAULT_VALUE;
 *     }
 * 
 *     &#064;Override
 *     protected String getPreferenceKey()
 *     {
 *         return PREFERENCE_KEY;
 *     }
 * 
 *     &#064;Override
 *     protected ClassType getClassType()
 *     {
 *         return ClassType.INTEGER;
 *     }
 * 
 *     &#064;Override
 *     public String getPreferencesFileName()
 *     {
 *         return PREFERENCE_FILE;
 *     }
 * }
 * </pre>
 */

public abstract class AbstractPreferences<T> {

	/**
	 * Attribut m_context
	 */
	private Context m_context = null;

	/**
	 * Constructeur AbstractPreferences.
	 * 
	 * @param _context
	 *            the _context
	 */
	public AbstractPreferences(Context _context) {
		m_context = _context;
	}

	/**
	 * Recupere la preference pour la cle
	 * 
	 * @return la preference utilisateur
	 */
	public T get() {
		// The type chosen by getClassType() picks the SharedPreferences getter, so T and
		// getDefaultValue() must match it. Any exception, such as a stored value of another type,
		// is logged and the default is returned instead.
		T oResult = null;
		try {
			SharedPreferences sharedPrefs = m_context.getSharedPreferences(getPreferencesFileName(), Context.MODE_PRIVATE);
			ClassType ct = getClassType();
			switch (ct) {
				case STRING:
					oResult = (T) sharedPrefs.getString(getPreferenceKey(), (String) getDefaultValue());
					break;
				case INTEGER:
					// Numeric and boolean defaults are unboxed here, so a null default throws; the
					// catch then returns that same null.
					oResult = (T) Integer.valueOf(sharedPrefs.getInt(getPreferenceKey(), (Integer) getDefaultValue()));
					break;
				case BOOLEAN:
					oResult = (T) Boolean.valueOf(sharedPrefs.getBoolean(getPreferenceKey(), (Boolean) getDefaultValue()));
					break;
				case FLOAT:
					oResult = (T) Float.valueOf(sharedPrefs.getFloat(getPreferenceKey(), (Float) getDefaultValue()));
					break;
				case LONG:
					oResult = (T) Long.valueOf(sharedPrefs.getLong(getPreferenceKey(), (Long) getDefaultValue()));
					break;
				default:
					break;
			}
		} catch (final Exception e) {
			e.printStackTrace();
			oResult = getDefaultValue();
		}
		return oResult;
	}

	/**
	 * Modifie la preference en question pour la cle
	 * 
	 * @param _value
	 *            la nouvelle valeur de la preference
	 */
	public void set(T _value) {
		// No catch here: a value of the wrong type throws ClassCastException, and a null numeric
		// or boolean value throws on unboxing, before anything is written.
		SharedPreferences prefs = m_context.getSharedPreferences(getPreferencesFileName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		ClassType ct = getClassType();
		switch (ct) {
			case STRING:
				edit.putString(getPreferenceKey(), (String) _value);
				break;
			case INTEGER:
				edit.putInt(getPreferenceKey(), (Integer) _value);
				break;
			case BOOLEAN:
				edit.putBoolean(getPreferenceKey(), (Boolean) _value);
				break;
			case FLOAT:
				edit.putFloat(getPreferenceKey(), (Float) _value);
				break;
			case LONG:
				edit.putLong(getPreferenceKey(), (Long) _value);
				break;
			default:
				break;
		}
		// commit() writes synchronously on the calling thread, and its boolean result is ignored.
		edit.commit();
	}

	/**
	 * Recupere l'identifiant de la preference utilisee
	 * 
	 * @return la cle pour recuperer le fichier de preferences
	 */
	abstract protected String getPreferenceKey();

	/**
	 * Recupere le nom du fichier de preferences
	 * 
	 * @return le nom du fichier de preferences
	 */
	abstract public String getPreferencesFileName();

	/**
	 * Recupere la valeur par defaut de la preference
	 * 
	 * @return une valeur par defaut
	 */
	abstract protected T getDefaultValue();

	/**
	 * Renvoie la classe de la propriete associe a la cle de preference.
	 * 
	 * L'implementation doit rapidement selectionner le type correspondant et ne pas reduire a une classe super
	 * 
	 * @return la classe de la valeur
	 */
	abstract protected ClassType getClassType();

	/**
	 * getClassType() must return the exact member for the stored value; a mismatch makes get()
	 * fall back to the default.
	 */
	protected static enum ClassType {
		STRING,
		INTEGER,
		BOOLEAN,
		FLOAT,
		LONG,
	}
}
