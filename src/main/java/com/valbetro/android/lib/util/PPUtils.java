/*
 * Static helpers for Android code: HTTP GET and POST through Apache DefaultHttpClient, returned as
 * a stream or a string, plus image download, downsampled decoding and rotation, DOM text lookup,
 * package version, signature and meta-data queries, and locale, screen and density helpers. The
 * overloaded request methods funnel into one full getHttpResponseAsStream, and each string variant
 * wraps a stream call with convertStreamToString, which closes the stream. Two static caches are
 * shared: UID, filled by loadUid, and the user agent, filled by loadUserAgent.
 * getHttpResponseAsStream and postJsonGetResponseAsStream send the cached user agent, so
 * loadUserAgent should run before them or the header value is null. The two timeout fields are
 * read by those same two methods.
 */
package com.valbetro.android.lib.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map.Entry;
import java.util.Scanner;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class PPUtils {
	
	// Keep private to force use of getUID
	private static String UID;
	
	/**
	 * WebView default user-agent string; stays null until loadUserAgent runs and is read by the
	 * request builders through getUserAgent.
	 */
	private static String m_userAgent;
	// Time to wait for an established connection before giving up (5 seconds) 
	private static int TIMEOUT_CONNECTION = 5000;
	// Time to wait for data (30 seconds)
	public static int TIMEOUT_SOCKET = 30000;
	
	/**
	 * Caches Settings.Secure.ANDROID_ID in UID so the no-argument getUID can return it without a
	 * Context.
	 */
	public static void loadUid(Context _context)
	{
		UID = Settings.Secure.getString(_context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);  
	}
	
	/**
	 * Returns null until loadUid has run.
	 */
	public static String  getUID()
	{
		return UID;
	}
	
	/**
	 * Reads ANDROID_ID again on every call and leaves the UID cache untouched.
	 */
	public static String getUID(Context _context)
	{
		return Settings.Secure.getString(_context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
	}
	
	public static void loadUserAgent(Context _context)
	{
		// A WebView is created only to read its default settings; it is not kept after the method
		// returns.
		WebView wv = new WebView(_context);
		WebSettings ws = wv.getSettings();
		m_userAgent = ws.getUserAgentString();
	}
	
	public static String getUserAgent()
	{
		return m_userAgent;
	}
		
	
	/**
	 * Downloads with a plain GET through getHttpResponseAsStream. With a file name, the whole body
	 * is buffered, written to an app-private file (replacing any earlier one) and decoded from the
	 * same bytes; without one, the stream is decoded directly. Any exception is printed and yields
	 * null.
	 */
	public static Bitmap loadImage(String _url, Context _context, String _saveFileName)
	{
		Bitmap bitmap = null;
		try
		{
			InputStream is = getHttpResponseAsStream(_url, _context);
			if(_saveFileName != null)
			{

				// The body must be held in memory here because the stream can be read only once
				// but is needed twice, for the file and for the decoder.
				ByteArrayOutputStream baos = copyInputStream(is);
				FileOutputStream fos = _context.openFileOutput(_saveFileName, Context.MODE_PRIVATE);
				fos.write(baos.toByteArray());
				fos.close();
				bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length);
			}
			else
				bitmap = BitmapFactory.decodeStream(is);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * Uses a bare URLConnection, so neither the class timeouts nor the User-Agent header apply,
	 * and every exception is swallowed into a null result.
	 */
	public static Bitmap downloadBitmap(String bitmapUrl) {
		 Bitmap bitmap = null;
		 try {
		  URL url = new URL(bitmapUrl);
		  bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
		 } catch (Exception e) {}
		 return bitmap;
		}

	
	
	/**
	 * Plain GET with no parameters, headers or charset.
	 */
	public static InputStream getHttpResponseAsStream(String _url, Context _context) throws Exception
	{
		// The cast picks the List overload over the deprecated HashMap one, since a bare null
		// would match both.
		return getHttpResponseAsStream(_url, _context, false, (List<NameValuePair>)null);
	}
	
	@Deprecated
	public static InputStream getHttpResponseAsStream(String _url, Context _context, boolean _usePost, HashMap<String, String> _hashmap) throws Exception
	{
		// Forwards with no extra headers and no charset.
		return getHttpResponseAsStream(_url, _context, _usePost, _hashmap, null, null);
	}
	
	public static InputStream getHttpResponseAsStream(String _url, Context _context, boolean _usePost, List<NameValuePair> _keyValuePairs) throws Exception
	{
		return getHttpResponseAsStream(_url, _context, _usePost, _keyValuePairs, null, null);
	}
	
	/**
	 * Converts the map to name/value pairs in HashMap iteration order, so the order of the form
	 * fields is unspecified; a null or empty map becomes a null list, and no body is sent.
	 */
	@Deprecated
	public static InputStream getHttpResponseAsStream(String _url, Context _context, boolean _usePost, HashMap<String, String> _params, HashMap<String, String> _headers, String _strEncoding) throws Exception
	{
		List<NameValuePair> keyValuePairs = null;
		
		// Convert HashMap to List<NameValuePair> for backward compatibility
		if((_params != null) && (_params.size() > 0))
		{
			keyValuePairs = new ArrayList<NameValuePair>();
			Set<Entry<String, String>> hashSet = _params.entrySet();
			for(Entry<String,String> entry:hashSet)
			{
				String key = entry.getKey();
				String value = entry.getValue();
				keyValuePairs.add(new BasicNameValuePair(key, value));
			}
		}
		
		return getHttpResponseAsStream(_url, _context, _usePost, false, keyValuePairs, _headers, _strEncoding);
	}
	
	public static InputStream getHttpResponseAsStream(String _url, Context _context, boolean _usePost, List<NameValuePair> _keyValuePairs, HashMap<String, String> _headers, String _strEncoding) throws Exception
	{
		return getHttpResponseAsStream(_url, _context, _usePost, false, _keyValuePairs, _headers, _strEncoding);
	}
	
	/**
	 * Full request builder. Caller headers go on first, then User-Agent replaces any caller value.
	 * On GET the pairs are not sent, so parameters must already be in the URL. On POST they become
	 * a JSON object or a form body. ClientProtocolException and URISyntaxException are printed and
	 * give a null stream. Every other exception, including the JSON-without-POST check, is
	 * rethrown. The caller owns the returned stream and must close it.
	 */
	public static InputStream getHttpResponseAsStream(String _url, Context _context, boolean _usePost, boolean _useJson, List<NameValuePair> _keyValuePairs, HashMap<String, String> _headers, String _strEncoding) throws Exception
	{
		InputStream is = null;
		HttpResponse response;
		try
		{
			// JSON needs a request body, so a GET with _useJson set fails at once; the generic
			// catch below rethrows this exception.
			if((_useJson == true) && (_usePost == false))
				throw new Exception("Json must be use with POST");
			
			// Connection timeout bounds the connect phase; socket timeout bounds each wait for
			// data.
			HttpParams httpParameters = new BasicHttpParams(); 
			HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_CONNECTION);
			HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_SOCKET);
			DefaultHttpClient httpClient;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
				httpClient = new DefaultHttpClient(httpParameters);
			} else {
				httpClient = new DefaultHttpClient(httpParameters);
				httpClient.setParams(httpParameters);
			}
			
			// A malformed URL throws URISyntaxException here, which is caught below and turns into
			// a null return rather than an exception.
			URI uri = new URI(_url);
			
			if(_usePost == false)
			{
				HttpGet httpGet = new HttpGet(uri);

				if(_headers != null && _headers.size() > 0)
				{
					Set<Entry<String, String>> hashSetHeaders = _headers.entrySet();
					for(Entry<String,String> entry:hashSetHeaders)
					{
						String strName = entry.getKey();
						String strValue = entry.getValue();
						httpGet.setHeader(strName, strValue);
					}
				}

				// setHeader replaces, so this line wins over any User-Agent given in _headers.
				httpGet.setHeader("User-Agent", getUserAgent());

				// With a charset, GET still carries a form Content-Type header even though it has
				// no body.
				if(_strEncoding != null)
					httpGet.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=" + _strEncoding);
				
				response = httpClient.execute(httpGet);
			}
			else
			{
				HttpPost httpPost = new HttpPost(uri);
				
				if(_headers != null && _headers.size() > 0)
				{
					Set<Entry<String, String>> hashSetHeaders = _headers.entrySet();
					for(Entry<String,String> entry:hashSetHeaders)
					{
						String strName = entry.getKey();
						String strValue = entry.getValue();
						httpPost.setHeader(strName, strValue);
					}
				}
				
				httpPost.setHeader("User-Agent", getUserAgent());
				
				// Content-Type is forced to JSON here, replacing any caller value, e.g.
				// "application/json; charset=UTF-8" for _strEncoding "UTF-8".
				if(_useJson == true)
				{
					String jsonHeader = "application/json;"; 
					if(_strEncoding != null)
						jsonHeader += " charset=" + _strEncoding;
					httpPost.setHeader("Content-Type", jsonHeader);
					
					// Each pair becomes a string-valued property; for duplicate names the later
					// pair overwrites the earlier, since put replaces existing keys.
					JSONObject postJsonObject = new JSONObject();
					// An empty or null list leaves the POST without any entity, though the JSON
					// Content-Type is still sent.
					if ((_keyValuePairs != null) && (_keyValuePairs.size() > 0)) {
						for (NameValuePair nameValuePair : _keyValuePairs) {
							postJsonObject.put(nameValuePair.getName(),
									nameValuePair.getValue());
						}
						// Without a charset, StringEntity falls back to its own default encoding,
						// which may not match the header.
						if (_strEncoding != null)
							httpPost.setEntity(new StringEntity(postJsonObject
									.toString(), _strEncoding));
						else
							httpPost.setEntity(new StringEntity(postJsonObject
									.toString()));
					}

				}
				else
				{

					// The form Content-Type header is set only when a charset is given; otherwise
					// the entity's own content type is used.
					if(_strEncoding != null)
						httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=" + _strEncoding);

					if((_keyValuePairs != null) && (_keyValuePairs.size() > 0))
					{
						if(_strEncoding != null)
							httpPost.setEntity(new UrlEncodedFormEntity(_keyValuePairs, _strEncoding));
						else
							httpPost.setEntity(new UrlEncodedFormEntity(_keyValuePairs));
					}
				}
				
				
				response = httpClient.execute(httpPost);
			}
			
			// The status code is only logged; error responses such as 404 or 500 still return
			// their body stream as if they had succeeded.
			if (response != null)
			{
				PPLog.d("HTTP Code = " + response.getStatusLine().getStatusCode());
				is=response.getEntity().getContent(); 
			}
		}catch(ClientProtocolException e)
		{  
			e.printStackTrace();
		}
		catch(URISyntaxException e)
		{
			e.printStackTrace();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw e;
		}
		return is;
	}
	

	/**
	 * GET returned as text, decoded with _strEncoding or the platform default.
	 */
	public static String getHttpResponseAsString(String _url, Context _context, String _strEncoding) throws Exception
	{
		return getHttpResponseAsString(_url, _context, false, (List<NameValuePair>)null, _strEncoding);
	}
	
	@Deprecated
	public static String getHttpResponseAsString(String _url, Context _context, boolean _usePost, HashMap<String, String> _params, String _strEncoding) throws Exception
	{
		return getHttpResponseAsString(_url, _context, _usePost, _params, null, _strEncoding);
	}
	
	@Deprecated
	public static String getHttpResponseAsString(String _url, Context _context, boolean _usePost, HashMap<String, String> _params, HashMap<String, String> _headers, String _strEncoding) throws Exception
	{
		String ret = null;
		// Goes through the deprecated map-based stream method, so the parameter order follows
		// HashMap iteration.
		InputStream is = getHttpResponseAsStream(_url, _context, _usePost, _params, _headers, _strEncoding);
		ret = convertStreamToString(is, _strEncoding);
		return ret;
	}
	
	public static String getHttpResponseAsString(String _url, Context _context, boolean _usePost, List<NameValuePair> _keyValuePairs, String _strEncoding) throws Exception
	{
		return getHttpResponseAsString(_url, _context, _usePost, _keyValuePairs, null, _strEncoding);
	}
	
	public static String getHttpResponseAsString(String _url, Context _context, boolean _usePost, List<NameValuePair> _keyValuePairs, HashMap<String, String> _headers, String _strEncoding) throws Exception
	{
		return getHttpResponseAsString(_url, _context, _usePost, false, _keyValuePairs, _headers, _strEncoding);
	}
	
	/**
	 * When the stream call swallows an error and returns null, this returns an empty string rather
	 * than null.
	 */
	public static String getHttpResponseAsString(String _url, Context _context, boolean _usePost, boolean _useJson, List<NameValuePair> _keyValuePairs, HashMap<String, String> _headers, String _strEncoding) throws Exception
	{
		String ret = null;
		InputStream is = getHttpResponseAsStream(_url, _context, _usePost, _useJson, _keyValuePairs, _headers, _strEncoding);
		ret = convertStreamToString(is, _strEncoding);
		return ret;
	}
	
	/**
	 * Reads the stream to its end through a 10024-char buffer and always closes it, even when a
	 * read fails; the IOException then propagates. A null stream gives "" and a null charset uses
	 * the platform default.
	 */
	public static String convertStreamToString(InputStream is, String _strEncoding) throws IOException 
	{
		String s = "";
		// To convert the InputStream to String we use the
		// Reader.read(char[] buffer) method. We iterate until the
		// Reader return -1 which means there's no more data to
		// read. We use the StringWriter class to produce the string.
		if (is != null)
		{
			Writer writer = new StringWriter();

			char[] buffer = new char[10024];
			try 
			{
				Reader reader;
				if(_strEncoding != null)
					reader = new BufferedReader(new InputStreamReader(is, _strEncoding));
				else
					reader = new BufferedReader(new InputStreamReader(is));
				
				int n;
				
				while ((n = reader.read(buffer)) != -1) 
				{
					writer.write(buffer, 0, n);
				}
			} 
			finally 
			{
				is.close();
			}
			s = writer.toString();
		}
		return  s;			
	}

	
	
	/**
	 * Returns the data of the first child only when it is a text or CDATA node; both cast to Text
	 * since CDATASection extends it. E.g. <name><![CDATA[abc]]></name> gives "abc". An empty
	 * element or one whose first child is another element gives null.
	 */
	public static String getElementCData(Element _myElement)
	{
		Node cData;
		cData = _myElement.getFirstChild();
		String strRes = null;

		if (cData != null && (cData.getNodeType() == Node.CDATA_SECTION_NODE || cData.getNodeType() == Node.TEXT_NODE)) {
			Text myText = (Text) cData;
			strRes = myText.getData();
		}
		
		return strRes;
	}

	// get a String from a Node
	public static String getStringFromNode(Node _node, String _tagName)
	{
		String strRes;
		
		NodeList nodeList;
		// getElementsByTagName searches all descendants in document order, so the first match may
		// be nested deeper than a direct child.
		nodeList = ((Element) _node).getElementsByTagName(_tagName);
		
		// if a child exists
		if(nodeList.getLength() > 0)
		{
			Node tmpNode;
			tmpNode = nodeList.item(0);
			strRes = getElementCData((Element)tmpNode);
		}
		else
			strRes = null;
		
		return strRes;
	}

	/**
	 * Uses default factory settings; any configuration failure is swallowed and null is returned.
	 */
	public static DocumentBuilder getdocBuilder()
	{
		DocumentBuilder builder = null;
		
		try {
			builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		}
		catch(Exception e) {
		}
		
		return builder;
	}
	
	
	/**
	 * Copies the rest of the stream into memory in 1024-byte chunks until read returns -1; the
	 * input stream is left open for the caller to close.
	 */
	public static ByteArrayOutputStream copyInputStream(InputStream _is) throws Exception
	{
		int bytesRead, buffSize = 1024;
		byte buffer[] = new byte[ buffSize ];
		ByteArrayOutputStream baosData = new ByteArrayOutputStream();

		bytesRead = _is.read( buffer, 0, buffSize );
		while( bytesRead != -1 )
		{
			baosData.write( buffer, 0, bytesRead );
			bytesRead = _is.read( buffer, 0, buffSize );
		}
		
		return baosData;
	}
	
	
	
	/**
	 * Pads to at least two digits: 7 gives "07", 45 gives "45", 123 gives "123".
	 */
	public static String getIntOnTwoDigits(int _iValue)
	{
		String strRes;
		
		if(_iValue < 10)
			strRes = "0" + _iValue;
		else
			strRes = _iValue + "";
		
		return strRes;
	}
	
	
	/**
	 * Returns the manifest version name, or "" with an error log when the package lookup fails.
	 */
	public static String getApplicationVersionName(Context _context)
	{
		String versionName;
		try {
			// ---get the package info---
			PackageInfo pinfo = _context.getPackageManager().getPackageInfo(
					_context.getPackageName(), 0);
			versionName = pinfo.versionName;
		} catch (NameNotFoundException e) {
			versionName = "";
			PPLog.e(e.getLocalizedMessage());
		}
		return versionName;
	}

	/**
	 * Returns the integer version code as a string, e.g. 12 becomes "12", or "" when the lookup
	 * fails.
	 */
	public static String getApplicationVersionCode(Context _context) {
		String versionCode;
		try {
			// ---get the package info---
			PackageInfo pinfo = _context.getPackageManager().getPackageInfo(
					_context.getPackageName(), 0);
			int iVersionCode = pinfo.versionCode;
			versionCode = iVersionCode + "";
		} catch (NameNotFoundException e) {
			versionCode = "";
			PPLog.e(e.getLocalizedMessage());
		}
		return versionCode;
	}
	
	/**
	 * True only when an active network exists and reports itself connected; this requires the
	 * network-state permission.
	 */
	public static boolean isOnline(Context _context) 
	{
	    boolean bOnline = false;

	    ConnectivityManager cm = (ConnectivityManager)_context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()) {
	        bOnline = true;
	    }
	    return bOnline;
	}
	
	/**
	 * Two-pass decode. The first pass reads only the size; the second decodes with a power-of-two
	 * sample size, so both sides stay at least maxSize/2. E.g. a 1600x1200 image with maxSize 400
	 * (limit 200) halves to 800x600 and then 400x300. It stops there because 300/2 is below 200,
	 * giving scale 4. An IOException, including a missing file, gives null.
	 */
	public static Bitmap decodeFile(File f, int maxSize){
		Bitmap b = null;
		
	    try {
	        //Decode image size
	        BitmapFactory.Options o = new BitmapFactory.Options();
	        o.inJustDecodeBounds = true;
	        
	        // With inJustDecodeBounds set, decodeStream returns no bitmap and only fills outWidth
	        // and outHeight.
	        FileInputStream fis = new FileInputStream(f);
	        BitmapFactory.decodeStream(fis, null, o);
	        fis.close();
	        
	        int REQUIRED_SIZE = maxSize / 2;
	        
	        int width_tmp=o.outWidth, height_tmp=o.outHeight;
	        int scale=1;
	        while(true){
	            // The loop stops as soon as halving either side would drop it below the limit, so
	            // the smaller dimension decides the scale.
	            if(width_tmp/2 < REQUIRED_SIZE || height_tmp/2 < REQUIRED_SIZE)
	                break;
	            width_tmp/=2;
	            height_tmp/=2;
	            scale*=2;
	        }

	        //Decode with inSampleSize
	        BitmapFactory.Options o2 = new BitmapFactory.Options();
	        o2.inSampleSize=scale;
	        // The first stream has already been consumed by the bounds pass, so the file is opened
	        // again for the real decode.
	        fis = new FileInputStream(f);
	        b = BitmapFactory.decodeStream(fis, null, o2);
	        fis.close();
	    } catch (IOException e) {
	    }
	    return b;
	}
	
	
	/**
	 * Rotates about the bitmap centre into a new bitmap and recycles the input when a new one was
	 * made, so callers must use only the returned bitmap afterwards. A passed Matrix is reused and
	 * its contents are overwritten. Zero degrees or a null bitmap return the input unchanged, and
	 * an OutOfMemoryError is logged and also returns the unrotated input.
	 */
	public static Bitmap rotateBitmap(Bitmap b, int degrees, Matrix m) {
	       if (degrees != 0 && b != null) {
	           if (m == null) m = new Matrix();
	           m.setRotate(degrees, (float) b.getWidth() / 2, (float) b.getHeight() / 2);
	           try {
	               Bitmap b2 = Bitmap.createBitmap(
	                       b, 0, 0, b.getWidth(), b.getHeight(), m, true);
	               if (b != b2) {
	                   b.recycle();
	                   b = b2;
	               }
	           } catch (OutOfMemoryError ex) {
	        	   PPLog.e("Exception ", ex);
	           }    
	       }
	       return b;
	   }
	
	
	/* Determines whether the app is signed with the given release signature. */
	public static boolean isRelease(Context _context, String _strSign) {
	    // The Signature is built outside the try, so a malformed signature string throws to the
	    // caller. A failure in the package lookup instead returns true.
	    Signature SIG_RELEASE = new Signature(_strSign);
	    try {
	        PackageManager pm = _context.getPackageManager();
	        PackageInfo pi = pm.getPackageInfo(_context.getPackageName(),
	                PackageManager.GET_SIGNATURES);
	        // True as soon as any signer of the installed package equals the given signature.
	        for (Signature sig : pi.signatures) {
	            if (sig.equals(SIG_RELEASE)) {
	                return true;
	            }
	        }
	    } catch (Exception e) {
	        PPLog.e("Exception thrown when detecting if app is signed by a release keystore.", e);
	        return true;
	    }
	    return false;
	}
	
	/**
	 * Map keys are signature strings and values are the matching API keys. The value of the first
	 * key in HashMap order that equals one of the app's signers is returned. null is returned when
	 * nothing matches or the package lookup fails. A key that is not a valid signature throws from
	 * the constructor, which sits outside the try.
	 */
	public static String getMapsApiKey(Context _context, HashMap<String, String> _hasKeys) {
		
		Signature tmpSignature;
		PackageManager pm;
		PackageInfo pi;
		String strKey;
		
		// Set of all keys
		Set<String> keySet = _hasKeys.keySet();

		for(Iterator<String> keys = keySet.iterator(); keys.hasNext();)
		{
			strKey = keys.next();
			tmpSignature = new Signature(strKey);
			try {
				pm = _context.getPackageManager();
				// Package info is fetched again for every key in the map.
				pi = pm.getPackageInfo(_context.getPackageName(),
						PackageManager.GET_SIGNATURES);
				for (Signature sig : pi.signatures) 
				{
					if (sig.equals(tmpSignature)) {
						return _hasKeys.get(strKey);
					}
				}
			} catch (Exception e) {
				return null;
			}
		}

		// If we reach this point, it means that we didn't find
        // the good key, so we return null 
        return null;
    }
	
	/**
	 * Missing keys give false; when the manifest has no meta-data at all, metaData is null, and
	 * the resulting exception is swallowed to false as well.
	 */
	public static boolean getBooleanFromMetaData(Context _context, String _strKey)
	{
		boolean bRes = false;
		PackageInfo pi;
		try {
			pi = _context.getPackageManager().getPackageInfo(_context.getPackageName(), PackageManager.GET_META_DATA);
			bRes = pi.applicationInfo.metaData.getBoolean(_strKey, false);
			
		} catch (Exception e) {
		}
		
		return bRes;
	}
	
	
	public static Integer getIntegerFromMetaData(Context _context, String _strKey)
	{
		// -1 is the result both when the key is missing and when the lookup fails, so the two
		// cases cannot be told apart here.
		Integer iInteger = new Integer(-1);
		PackageInfo pi;
		try {
			pi = _context.getPackageManager().getPackageInfo(_context.getPackageName(), PackageManager.GET_META_DATA);
			iInteger = pi.applicationInfo.metaData.getInt(_strKey, -1);
			
		} catch (Exception e) {
		}
		
		return iInteger;
	}
	
	
	/**
	 * Does nothing when the current language code already equals strNewLang, e.g. "fr" while
	 * French is active. Otherwise it sets the JVM default locale and pushes a fresh Configuration
	 * that holds only that locale into the Resources of the given context.
	 */
	public static void setNewLanguageForResources(Context _activity, String strNewLang)
	{
		// load current default config
		Configuration config = _activity.getResources().getConfiguration();
		
		// if new language different from current language
		if(config.locale.getLanguage().compareTo(strNewLang) != 0)
		{
			PPLog.i("load new locale " + strNewLang);
			Locale locale = new Locale(strNewLang);
			Locale.setDefault(locale); 
			
			config = new Configuration();
			config.locale = locale;
			_activity.getResources().updateConfiguration(config, _activity.getResources().getDisplayMetrics());
		}
	}
	
	
	
	
	
	
	/**
	 * Returns null for a missing key, and also for a lookup failure, which is logged.
	 */
	public static String getStringFromMetaData(Context _context, String _strKey)
	{
		String strRes;
		PackageInfo pi;
		try {
			pi = _context.getPackageManager().getPackageInfo(_context.getPackageName(), PackageManager.GET_META_DATA);
			strRes = pi.applicationInfo.metaData.getString(_strKey);
		} catch (Exception e) {
			PPLog.e(e.getMessage());
			strRes = null;
		}
		
		return strRes;
	}
	
	/**
	 * The sentinels separate the cases: -2 means the key is absent, -3 means the lookup failed,
	 * for example when the manifest has no meta-data bundle.
	 */
	public static int getIntFromMetaData(Context _context, String _strKey)
	{
		int intRes;
		PackageInfo pi;
		try {
			pi = _context.getPackageManager().getPackageInfo(_context.getPackageName(), PackageManager.GET_META_DATA);
			intRes = pi.applicationInfo.metaData.getInt(_strKey, -2);
		} catch (Exception e) {
			PPLog.e(e.getMessage());
			intRes = -3;
		}
		
		return intRes;
	}
	
	public static void displayCallers() {
		StackTraceElement[] stacktrace;
		stacktrace = Thread.currentThread().getStackTrace();
		int nbCallers;
		nbCallers = stacktrace.length;
		StringBuilder strCallersName;
		String className, methodName;
		strCallersName = new StringBuilder();
		strCallersName.append("End <-- ");
		
		// Logging starts at index 3 to pass over the stack-capture frames and this method itself;
		// native frames are skipped. The result reads from the nearest caller outward, e.g. "End
		// <-- 42 : Foo.java(bar) <-- ... Start".
		for (int i = 3; i < nbCallers; i++) {
			if (!stacktrace[i].isNativeMethod()) {
				className = stacktrace[i].getFileName();
				methodName = stacktrace[i].getMethodName();
				strCallersName.append(stacktrace[i].getLineNumber() + " : " + className + "("
						+ methodName + ")" + " <-- ");
			}
		}
		strCallersName.append("Start");

		PPLog.i(strCallersName.toString());
	}
	/**
	 * Looks up a string resource by name in the app's own package; getIdentifier returns 0 when no
	 * such resource exists.
	 */
	public static int getStringRessourceIdUsingItsName(Context _context,
			String _referenceName) {
		PPLog.i(_referenceName);
		return _context.getResources().getIdentifier(_referenceName,
				"string", _context.getPackageName());
	}
	
	/**
	 * POSTs a raw string body with the caller's Content-Type and fixed 5 s and 30 s timeouts. No
	 * User-Agent is set. The body uses StringEntity's default encoding. Errors are handled as in
	 * getHttpResponseAsStream: protocol and URI errors give null, and the rest are rethrown.
	 */
	public static InputStream sendStringEntity(String _url,
			Context _context, String _strBody, String _strContentType)
			throws Exception {
		InputStream is = null;
		HttpResponse response;
		try {
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
			HttpConnectionParams.setSoTimeout(httpParameters, 30000);
			DefaultHttpClient httpClient;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
				httpClient = new DefaultHttpClient(httpParameters);
			} else {
				httpClient = new DefaultHttpClient(httpParameters);
				httpClient.setParams(httpParameters);
			}

			URI uri = new URI(_url);

			HttpPost httpPost = new HttpPost(uri);
			
			httpPost.setHeader("Content-Type", _strContentType);

			if (_strBody != null) {
				httpPost.setEntity(new StringEntity(_strBody));
			}

			response = httpClient.execute(httpPost);

			if (response != null) {
				PPLog.d("HTTP Code = " + response.getStatusLine().getStatusCode());
				is = response.getEntity().getContent();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return is;
	}
	
	

	/**
	 * Logs every field declared directly on the object's class, not on its superclasses, and for a
	 * List also dumps each element; a null object throws NullPointerException.
	 */
	public static void dump(Object o) {
		StringBuilder dumpBuilder = new StringBuilder(
				"DUMPING " + o.getClass().getSimpleName() + "\n");
		dump(o, dumpBuilder);
		PPLog.d(dumpBuilder.toString());
	}

	private static void dump(Object o, StringBuilder _dumpBuilder) {
		Field[] fields = o.getClass().getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			try {
				// The fields are not made accessible first, so any field that reflection refuses
				// with IllegalAccessException is silently left out of the dump.
				_dumpBuilder.append(fields[i].getName() + " : " + fields[i].get(o));
				_dumpBuilder.append("\n");
			} catch (IllegalAccessException ignoredException) {
			}
		}

		if (o instanceof List) {
			List<?> listObject = (List<?>) o;
			int i = 0;
			for (Object listObjectObject : listObject) {
				_dumpBuilder.append(i + " :\n");
				// Elements are dumped recursively, so a list nested inside a list is expanded as
				// well, each element under its index.
				dump(listObjectObject, _dumpBuilder);
				i++;
			}
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public static int getScreenWidth(Context _context) {
		WindowManager wm = (WindowManager) _context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int x;
		// Display.getSize exists from API 13; older devices use the deprecated getWidth. Both give
		// the width in pixels.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
			display.getSize(size);
			x = size.x;
		} else {
			x = display.getWidth();
		}
		return x;
	}
	
	
	
	public static Bitmap decodeFileFromUri(Context _context, Uri _imageUri, int maxSize){
		Bitmap b = null;
		ParcelFileDescriptor parcelFileDescriptor;
		parcelFileDescriptor = null;
		
	    try {
	    	
	    	parcelFileDescriptor = _context.getContentResolver().openFileDescriptor(_imageUri, "r");
			FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
	    	
	        //Decode image size
	        BitmapFactory.Options o = new BitmapFactory.Options();
	        o.inJustDecodeBounds = true;
	        
	        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, o);
	        
	        int REQUIRED_SIZE = maxSize / 2;
	        
	        int width_tmp=o.outWidth, height_tmp=o.outHeight;
	        int scale=1;
	        while(true){
	            if(width_tmp/2 < REQUIRED_SIZE || height_tmp/2 < REQUIRED_SIZE)
	                break;
	            width_tmp/=2;
	            height_tmp/=2;
	            scale*=2;
	        }

	        //Decode with inSampleSize
	        BitmapFactory.Options o2 = new BitmapFactory.Options();
	        o2.inSampleSize=scale;
	        b = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, o2);
	        parcelFileDescriptor.close();
	    } catch (IOException e) {
	    	b = null;
		}
	    return b;
	}
	
	public static float convertDpToPixel(float dp, Context context){
	    Resources resources = context.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    // densityDpi / 160 is the scale from dp to px; e.g. 24 dp at 480 dpi gives 24 * 3 = 72 px.
	    float px = dp * (metrics.densityDpi / 160f);
	    return px;
	}
	
	public static float convertPixelsToDp(float px, Context context){
	    Resources resources = context.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    // The inverse of convertDpToPixel: 72 px at 480 dpi gives 72 / 3 = 24 dp.
	    float dp = px / (metrics.densityDpi / 160f);
	    return dp;
	}
	
	/**
	 * POSTs a ready-made JSONObject using the class timeouts, caller headers, the cached
	 * User-Agent and a JSON Content-Type. A null object sends no body, though the header is still
	 * set. Error handling matches getHttpResponseAsStream, and the caller must close the returned
	 * stream.
	 */
	public static InputStream postJsonGetResponseAsStream(String _url, Context _context,
			JSONObject _jsonObject, HashMap<String, String> _headers, String _strEncoding) throws Exception {
		InputStream is = null;
		HttpResponse response;
		try {
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_CONNECTION);
			HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_SOCKET);
			DefaultHttpClient httpClient;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
				httpClient = new DefaultHttpClient(httpParameters);
			} else {
				httpClient = new DefaultHttpClient(httpParameters);
				httpClient.setParams(httpParameters);
			}

			URI uri = new URI(_url);

			HttpPost httpPost = new HttpPost(uri);

			if (_headers != null && _headers.size() > 0) {
				Set<Entry<String, String>> hashSetHeaders = _headers.entrySet();
				for (Entry<String, String> entry : hashSetHeaders) {
					String strName = entry.getKey();
					String strValue = entry.getValue();
					httpPost.setHeader(strName, strValue);
				}
			}

			httpPost.setHeader("User-Agent", getUserAgent());

			String jsonHeader = "application/json;";
			if (_strEncoding != null)
				jsonHeader += " charset=" + _strEncoding;
			httpPost.setHeader("Content-Type", jsonHeader);

			if (_jsonObject != null) {
				if (_strEncoding != null)
					httpPost.setEntity(new StringEntity(_jsonObject.
							toString(), _strEncoding));
				else
					httpPost.setEntity(new StringEntity(_jsonObject.
							toString()));

			}

			response = httpClient.execute(httpPost);

			if (response != null) {
				PPLog.d("HTTP Code = "
						+ response.getStatusLine().getStatusCode());
				is = response.getEntity().getContent();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return is;
	}

	public static String postJsonGetResponseAsString(String _url, Context _context,
			JSONObject _jsonObject, HashMap<String, String> _headers, String _strEncoding) throws Exception {
		String ret = null;
		// A null stream from a swallowed error becomes "" here.
		InputStream is = postJsonGetResponseAsStream(_url, _context, _jsonObject, _headers, _strEncoding);
		ret = convertStreamToString(is, _strEncoding);
		return ret;
	}
	
	// Reads the whole stream at once; returns null when it is empty
	public static String getFileContent(InputStream _inputStream) {
		Scanner scanner = new Scanner(_inputStream);
		// The pattern \A matches only at the start of input, so the single token returned by next
		// is the whole remaining content, decoded with the platform default charset.
		scanner.useDelimiter("\\A");
		try {
			return scanner.hasNext() ? scanner.next() : null;
		} finally {
			scanner.close();
			try {
				_inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	public static boolean isInteger(String s) {
	    return isInteger(s,10);
	}
	
	/**
	 * Accepts an optional leading '-' followed only by digits valid in the radix. "" and "-" give
	 * false, and so does "+5". "ff" in radix 16 gives true. Size is not checked, so "99999999999"
	 * gives true even though it overflows int. A null string throws.
	 */
	public static boolean isInteger(String s, int radix) {
	    if(s.isEmpty()) return false;
	    for(int i = 0; i < s.length(); i++) {
	        if(i == 0 && s.charAt(i) == '-') {
	            if(s.length() == 1) return false;
	            else continue;
	        }
	        if(Character.digit(s.charAt(i),radix) < 0) return false;
	    }
	    return true;
	}
	
	/**
	 * Keeps only the values, in the SparseArray's ascending key order; the integer keys are
	 * dropped.
	 */
	public static <T> List<T> sparseToList(SparseArray<T> _sparseArray) {
		List<T> listValues = new ArrayList<T>();
		for(int i=0, size=_sparseArray.size(); i<size; i++) {
			listValues.add(_sparseArray.valueAt(i));
		}
		return listValues;
	}
}
