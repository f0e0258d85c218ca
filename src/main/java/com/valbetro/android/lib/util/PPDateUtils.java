package com.valbetro.android.lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Class utilitaires de manipulation des dates.
 */
public class PPDateUtils
{
	/**
	 * Permet de tranformer une date au format dd/MM/yy
	 * @param _strInputPattern
	 * @param _locale
	 * @param _strDate
	 * @return
	 */
	public static String transformDate_dd_MM_yy(String _strInputPattern, Locale _locale, String _strDate)
	{
		return transformDate(_strInputPattern, _locale, _strDate, "dd/MM/yy");
	}
	
	/**
	 * Permet de tranformer une date au format dd/MM/yyyy
	 * @param _strInputPattern
	 * @param _locale
	 * @param _strDate
	 * @return
	 */
	public static String transformDate_dd_MM_yyyy(String _strInputPattern, Locale _locale, String _strDate)
	{
		return transformDate(_strInputPattern, _locale, _strDate, "dd/MM/yyyy");
	}
	
	/**
	 * Permet de tranformer une date au format MM/yy
	 * @param _strInputPattern
	 * @param _locale
	 * @param _strDate
	 * @return
	 */
	public static String transformDate_MM_yyyy(String _strInputPattern, Locale _locale, String _strDate)
	{
		return transformDate(_strInputPattern, _locale, _strDate, "MM/yy");
	}

	/**
	 * Permet de tranformer une date
	 * @param _strInputPattern
	 * @param _locale
	 * @param _strDate
	 * @param _pattern
	 * @return
	 */
	public static String transformDate(String _strInputPattern, Locale _locale, String _strDate, String _pattern)
	{
		String 			strDate 	= "";
		// SimpleDateFormat is not thread-safe, so making these shared constants would require
		// guarding them.
		SimpleDateFormat sdfIn 		= new SimpleDateFormat(_strInputPattern, _locale);					//TODO constante
	    SimpleDateFormat sdfOut  	= new SimpleDateFormat(_pattern, _locale);							//TODO constante
	    Date tmpDate;
	    
	    try
	    {
			tmpDate 			   	= sdfIn.parse(_strDate);
			strDate 	   			= sdfOut.format(tmpDate);
	    }
	    catch (ParseException e)
	    {
	    	// On failure this fixed text is returned instead of throwing, so callers must compare
	    	// against it to detect the error.
	    	strDate = "Erreur de parsing";
			e.printStackTrace();
		}
	    
	    return strDate;
	}
	
	/**
	 * Permet de tranformer une date au format dd/MM
	 * @param _locale
	 * @param _inputDate
	 * @return
	 */
	public static String transformDate_dd_MM(Locale _locale, Date _inputDate)
	{
		return transformDate(_locale, _inputDate, "dd/MM");
	}
	
	/**
	 * Permet de tranformer une date
	 * @param _locale
	 * @param _inputDate
	 * @param _pattern
	 * @return
	 */
	public static String transformDate(Locale _locale, Date _inputDate, String _pattern)
	{
		SimpleDateFormat sdfOut  	= new SimpleDateFormat(_pattern, _locale);	
	
	    return sdfOut.format(_inputDate);
		
	}
	
	
	public static Date getDate(String _strInputPattern, Locale _locale, String _strDate)
	{
		SimpleDateFormat sdfIn = new SimpleDateFormat(_strInputPattern, _locale);	
		Date tmpDate;
		
		try 
		{
			tmpDate = sdfIn.parse(_strDate);
		}
		catch (ParseException e) 
		{
			// Unparseable input yields the current time rather than null.
			tmpDate = new Date();
		}			
		
		return tmpDate;
	}
}
