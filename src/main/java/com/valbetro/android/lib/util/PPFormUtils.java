package com.valbetro.android.lib.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class static permettant de raccourcire l'écriture du code pour la validation des chaines de caracteres, etc...
 */
public class PPFormUtils
{
	/**
	 * Vérifie si le string fourni est une adresse mail valide
	 * @param _mail L'adresse mail
	 * @return true si l'adresse mail est bonne
	 */
	public static boolean isEmail(String _mail)
	{
	    Pattern 	regEx 	= Pattern.compile(PPFormUtils.getRegexEmail()); 	//Regex de vérification d'un mail		
	    Matcher   	matcher = regEx.matcher(_mail); 	 						//Instance de Regex
	    
	    return matcher.find();
	}
	
	/**
	 * Vérifie si 2 chaines de carractères sont identiques
	 * @param _text1 Première chaine
	 * @param _text2 Deuxième chaine
	 * @return true si les 2 chaines sont identiques
	 */
	public static boolean equals(String _text1, String _text2)
	{
		// A null argument on either side raises NullPointerException.
		return (_text1.compareTo(_text2) == 0);
	}
	
	/**
	 * Est-ce que la chaine de carractère spécifiée en paramètre est une valeur numérique
	 * @param _string
	 * @return true si vrai
	 */
	public static boolean isNumeric(String _string)
	{
		Pattern 	regEx 	= Pattern.compile("^[0-9]+$"); 	//[^A-Za-z0-9 ] intéressent à tester			
	    Matcher   	matcher = regEx.matcher(_string); 	 									
	    
	    // The pattern is anchored with ^ and $, so find() must match the whole string; an empty
	    // string fails because of the +.
	    return matcher.find();
	}
	
	/**
	 * Est-ce que la chaine de carractère spécifiée en paramètre ne contient que des caractères alphabétiques
	 * @param _string
	 * @return True si vrai. 
	 */
	public static boolean isAlpha(String _string)
	{		
		Pattern 	regEx 	= Pattern.compile("^[a-zA-Z]+$"); 	//[^A-Za-z0-9 ] intéressent à tester			
	    Matcher   	matcher = regEx.matcher(_string); 	 									
	    
	    return matcher.find();
	}
		
	/**
	 * Est-ce que la chaine de carractère spécifiée en paramètre ne contient que des caractères alphanumériques et numériques
	 * @param _string
	 * @return True si vrai. 
	 */
	public static boolean isAlphaNumeric(String _string)
	{		
		Pattern 	regEx 	= Pattern.compile("^[a-zA-Z0-9]+$"); 	//[^A-Za-z0-9 ] intéressent à tester			
	    Matcher   	matcher = regEx.matcher(_string); 	 									
	    
	    return matcher.find();
	}
	
	/**
	 * Est-ce que la chaine de carractère spécifié en paramètre est une date de format jj-mm-aaaa accepté
	 * @param _date
	 * @return Vrai
	 */
	public static boolean isDate(String _date)
	{   
		Pattern 	regEx 	= Pattern.compile(getRegexDate()); 	//[^A-Za-z0-9 ] intéressent à tester			
	    Matcher   	matcher = regEx.matcher(_date); 	 									
	      
	    return matcher.find();
	}
	
	/**
	 * Est-ce que la chaine de carractère spécifiée en paramètre est compris entre une valeur de début et une valeur de fin (Pas inclus)
	 * @param _string
	 * @param _iStart
	 * @param _iEnd
	 * @return
	 */
	public static boolean isBetween(String _string, int _iStart, int _iEnd)
	{
		// A non-integer string throws NumberFormatException. Bounds are exclusive: ("5", 1, 10)
		// gives true, ("10", 1, 10) gives false.
		int iStartingInt = Integer.parseInt(_string);
		
		return ( iStartingInt > _iStart && iStartingInt < _iEnd );
	}
	
	
	public static String getRegexDate()
	{
		// Day, month, then a year from 1900 to 2099. The separator may be '-', space, '/' or '.',
		// and the two separators need not be the same.
		return "^(0[1-9]|[12][0-9]|3[01])[- /.//](0[1-9]|1[012])[- /.//](19|20)\\d\\d$";
	}
	
	public static String getRegexEmail()
	{
		return "[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?";
	}
	
	public static String getRegexAllSequenceOfChar()
	{
		return ".*";
	}
	
	public static String getRegexNumeric()
	{
		// Matches the empty string too, and has no anchors; callers add them if needed.
		return "[0-9]*";
	}

	public static String getRegexNumeric(int _iLenght)
	{
		return "[0-9]{"+_iLenght+"}";
	}
	
	public static String getRegexNumeric(int _iStart , int _iEnd )
	{
		// For example, (2, 4) gives "[0-9]{2,4}", that is, two to four digits.
		return "[0-9]{"+_iStart+","+_iEnd+"}";
	}
}
