/*
 * Sends a TryFormData form about one car as an HTTP POST and reports the outcome to the user.
 * doInBackground builds the URL from a string resource and adds fixed fields plus the car's and
 * the form's values as name-value pairs. It buffers the whole reply, logs it and parses it with
 * SAX through SendFormParser into a Boolean. onPostExecute finishes the activity on TRUE;
 * otherwise it shows an error dialog and the user stays on the form.
 */
package com.pelderio.android.occasions.lib.task;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.valbetro.android.lib.util.PPLog;
import com.valbetro.android.lib.util.PPUtils;
import com.valbetro.android.lib.util.ui.view.PPSimpleDialog;
import com.pelderio.android.occasions.lib.R;
import com.pelderio.android.occasions.lib.data.SendFormParser;
import com.pelderio.android.occasions.lib.object.CarDetail;
import com.pelderio.android.occasions.lib.object.TryFormData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.SAXException;

public class SendFormTask extends AsyncTask<Void, Void, Boolean>
{
	CarDetail m_car;
	TryFormData m_formData;
	FragmentActivity m_activity;

	public SendFormTask(FragmentActivity _activity, CarDetail _car, TryFormData _formData)
	{
		m_activity = _activity;
		m_car = _car;
		m_formData = _formData;
	}

	@Override
	protected Boolean doInBackground(Void... params)
	{
		// Starts false, so a missing car or form skips the request and reports failure, as does
		// any exception.
		Boolean result = false;
		if (m_car != null && m_formData != null)
		{
			// The "standin.root" system property, when set, replaces the URL's scheme and host.
			String strURL = m_activity.getString(R.string.url_try_from_post).replaceFirst("^\\w+://[^/]+", System.getProperty("standin.root", "$0"));
			PPLog.i(strURL);
			List<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();
			keyValuePairs.add(new BasicNameValuePair("submit", ""));
			keyValuePairs.add(new BasicNameValuePair("idPart", "PARTNER_ID"));
			keyValuePairs.add(new BasicNameValuePair("local", m_activity.getString(R.string.app_locale_country)));
			keyValuePairs.add(new BasicNameValuePair("CONTEXT", "F6VO-mobile"));
			keyValuePairs.add(new BasicNameValuePair("DCLISPEC_SOUS_DEMANDE", "F6ESSAI"));
			keyValuePairs.add(new BasicNameValuePair("DCLISPEC_LEAD_TYPE", "VO"));
			keyValuePairs.add(new BasicNameValuePair("META_CONSTRUCTOR", "RENAULT"));
			keyValuePairs.add(new BasicNameValuePair("idWebform", m_activity.getString(R.string.param_try_form_post_idwebform)));
			keyValuePairs.add(new BasicNameValuePair("WEBFORM_DEALER_ID", m_car.m_strDealerId));
			keyValuePairs.add(new BasicNameValuePair("year", m_car.m_strModelYear));
			keyValuePairs.add(new BasicNameValuePair("km", m_car.m_strMileAge));
			keyValuePairs.add(new BasicNameValuePair("usedcarnb", m_car.m_strCarId));
			keyValuePairs.add(new BasicNameValuePair("INT_MODELE", m_car.m_strModelFull));
			keyValuePairs.add(new BasicNameValuePair("DCLICOM_CD_TITRE", m_formData.m_strCivility));
			keyValuePairs.add(new BasicNameValuePair("DCLICOM_PRENOM", m_formData.m_strFirstName));
			keyValuePairs.add(new BasicNameValuePair("DCLICOM_NOM", m_formData.m_strLastName));
			keyValuePairs.add(new BasicNameValuePair("DCLICOM_E_MAIL", m_formData.m_strEmail));
			keyValuePairs.add(new BasicNameValuePair("DCLICOM_N_TEL_PORT", m_formData.m_strTel));
			keyValuePairs.add(new BasicNameValuePair("DCLISPEC_INFO_COMP_CLI", m_formData.m_strMessage));
			// The opt-in flag is sent as "Y" or "N".
			keyValuePairs.add(new BasicNameValuePair("DCLISPEC_OPTIN", m_formData.m_bOptin ? "Y" : "N"));

			try
			{
				InputStream is = PPUtils.getHttpResponseAsStream(strURL, m_activity, true, keyValuePairs);

				// The reply is read fully into memory because it is consumed twice: once as a
				// string for the log and once by the parser.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len;
				try
				{
					// read returns -1 only at end of stream, so the loop copies every chunk, at
					// most 1024 bytes each, until then.
					while ((len = is.read(buffer)) > -1)
					{
						baos.write(buffer, 0, len);
					}
				} finally
				{
					is.close();
				}
				baos.flush();
				// Two separate streams over the same bytes, since reading one to its end leaves
				// nothing for the other.
				InputStream isDebug = new ByteArrayInputStream(baos.toByteArray());
				InputStream isParse = new ByteArrayInputStream(baos.toByteArray());
				PPLog.TODO(PPUtils.convertStreamToString(isDebug, "UTF-8"));

				// parseUsingSAX can return null on a parse error, which replaces the false
				// default.
				result = parseUsingSAX(isParse);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		if (m_activity != null)
		{
			// Boolean.TRUE.equals treats both false and null as failure without unboxing a null.
			if (Boolean.TRUE.equals(result))
			{
				m_activity.finish();
			}
			else
			{
				PPSimpleDialog.show(m_activity, m_activity.getString(R.string.text_v1_0_0_title), m_activity.getString(R.string.text_v1_0_0_popup_error_form),
						m_activity.getString(R.string.text_v1_0_0_popup_ok));
			}
		}
	}

	/**
	 * Returns SendFormParser's value, or null when parsing or reading throws, since those errors
	 * are only logged here.
	 */
	public static Boolean parseUsingSAX(InputStream _is) throws SAXException, IOException
	{
		SAXParserFactory fabrique = SAXParserFactory.newInstance();
		// the parser reads element names from localName, which only a namespace-aware parser fills
		fabrique.setNamespaceAware(true);
		// no external entities in the server response
		try
		{
			fabrique.setFeature("http://xml.org/sax/features/external-general-entities", false);
			fabrique.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e)
		{
			// If these features are not supported, the failure is logged and parsing goes on
			// without them.
			e.printStackTrace();
		}
		SAXParser parser = null;
		Boolean result = null;
		try
		{
			parser = fabrique.newSAXParser();
		} catch (ParserConfigurationException e)
		{
			e.printStackTrace();
		} catch (SAXException e)
		{
			e.printStackTrace();
		}
		SendFormParser handler = new SendFormParser();
		try
		{
			parser.parse(_is, handler);
			result = handler.getData();
		} catch (SAXException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return result;
	}
}
