/*
 * Shows a bundled HTML file in a WebView, chosen by the raw resource id in the "webviewId"
 * argument. A value of -1, or no arguments at all, leaves the view empty. Both load paths read the
 * resource as UTF-8 text and load it as HTML with no base URL.
 */
package com.pelderio.android.occasions.lib.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valbetro.android.lib.util.PPUtils;
import com.pelderio.android.occasions.lib.R;

import java.io.IOException;

public class WebViewFragment extends Fragment
{
	public static final String TAG = "WebViewFragment";
		
	@Override
	public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState) 
	{
		View v = _inflater.inflate(R.layout.fragment_webview, null);
	
		if(getArguments() != null && getArguments().getInt("webviewId", -1) != -1)
		{
			loadHtmlFile(getArguments().getInt("webviewId"), v);
		}
			
		return v;
	}
	
	private void loadHtmlFile(int _iFileRawId, View _v)
	{
		WebView webView = (WebView) _v.findViewById(R.id.fragment_webview);       	
    	 
        try
        {
        	String strData = PPUtils.convertStreamToString(getResources().openRawResource(_iFileRawId),"UTF-8");
        	
        	webView.loadDataWithBaseURL(null, strData, "text/html","UTF-8", null);
        }
        catch (Resources.NotFoundException e)
        {
            e.printStackTrace();           
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
	}	
	
	/**
	 * Relies on getView(), so it can only be called after onCreateView has returned the view.
	 */
	public void loadHtmlFile(int _iFileRawId)
	{
		loadHtmlFile(_iFileRawId, getView());
	}
}
