package com.valbetro.android.lib.util;

import android.util.Log;

/** Class utilitaire pour les logs*/
public class PPLog
{
	public static String 		TAG								= "TODO REPLACE BY CALLING PPLog.TAG =";
	public static boolean		ACTIVE_LOG						= false;
	

	public static void setTag(String _strTag) {
		TAG = _strTag;
	}
	
	public static void d(String _msg)
	{
		if (ACTIVE_LOG)
			Log.d(TAG, _msg);
	}
	
	public static void e(String _msg)
	{
		if (ACTIVE_LOG)
			Log.e(TAG, _msg);
	}
	
	public static void e(String _msg, Throwable _tr)
	{
		if (ACTIVE_LOG)
			Log.e(TAG, _msg, _tr);
	}
	
	public static void i(String _msg)
	{
		if (ACTIVE_LOG)
			Log.i(TAG, _msg);
	}
	
	public static void v(String _msg)
	{
		if (ACTIVE_LOG)
			Log.v(TAG, _msg);
	}
	
	public static void w(String _msg)
	{
		if (ACTIVE_LOG)
			Log.w(TAG, _msg);
	}
	
	public static void d(String _tag, String _msg)
	{
		if (ACTIVE_LOG)
			Log.d(_tag, _msg);
	}
	
	public static void e(String _tag, String _msg)
	{
		if (ACTIVE_LOG)
			Log.e(_tag, _msg);
	}
	
	public static void i(String _tag, String _msg)
	{
		if (ACTIVE_LOG)
			Log.i(_tag, _msg);
	}
	
	public static void v(String _tag, String _msg)
	{
		if (ACTIVE_LOG)
			Log.v(_tag, _msg);
	}
	
	public static void w(String _tag, String _msg)
	{
		if (ACTIVE_LOG)
			Log.w(_tag, _msg);
	}
	
	public static void e(String _tag, String _msg, Throwable _tr)
	{
		if (ACTIVE_LOG)
			Log.e(_tag, _msg, _tr);
	}

	/**
	 * The caller prefix is only right when getLoggedClassAndMethod is reached through this method.
	 */
	public static void TODO(String _msg) {
		Log.d(TAG+"_TODO",getLoggedClassAndMethod()+_msg);
	}
	
	private static String getLoggedClassAndMethod() {
		
		String strMessage = "";
		StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace(); 
		
		 if (stackTraceElements.length > 0) {
			 
			 int iIndex = -1;
			 for(int i = 0; i < stackTraceElements.length; ++i) {
				 if(stackTraceElements[i].getClassName().equals(PPLog.class.getName())) {
					 iIndex = i+2;
					 break;
				 }
			 }
			 
            if (iIndex >= 0 ) {
            	String className = stackTraceElements[iIndex].getClassName();
                String simpleClassName = className.substring(
                        className.lastIndexOf('.') + 1);
                
                strMessage = simpleClassName + "::" + stackTraceElements[iIndex].getMethodName() + "() ";
            }
        }
		 
		 return strMessage;
	}
	
}
