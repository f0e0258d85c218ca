package com.valbetro.android.lib.util;

/** 
 * Class utilitaire pour le calcul du temps d'execution des différentes pièces de code de l'application
 */ 
public class PPCommandTime 
{
	/**
	 * -1 means no session is running. The field is a single shared static, so sessions cannot nest
	 * or overlap across threads.
	 */
	public static long m_lStartCalculation = -1;
	
	/**
	 * Démarre une sessions de calcul de temps
	 */
	public static void startCalcul() 
	{
		m_lStartCalculation = System.currentTimeMillis();
	}
	
	/**
	 * Termine une sessions de calcul de temps et affiche le résultat dans la console de log
	 */
	public static void endCalcul() 
	{
		endCalcul("Execution Time : ");
	}
	
	/**
	 * Termine une sessions de calcul de temps et affiche le résultat dans la console de log
	 * Permet de savoir à quoi correspond le temps de calcul affiché
	 * @param _strMessage La chaine de charatere affiché en preambule de l'information temporelle
	 */
	public static void endCalcul(String _strMessage) 
	{
		if(m_lStartCalculation != -1)
		{
			long lCommandExecution = System.currentTimeMillis() - m_lStartCalculation;
			PPLog.i( _strMessage + " : " + lCommandExecution + " ms");
		}
		else
		{
			PPLog.e("Vous devez démarrer le compteur pour avec startCalcul() pour calculer le temps d'execution d'une commande.");
		}
		
		// Reset after every end, so a second endCalcul without a new startCalcul logs the error
		// instead of a time.
		m_lStartCalculation = -1;
	}
	
}
