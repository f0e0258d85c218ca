/*
 * Fetches a financing offer for one car and shows it in a CarDetailFragment. onPreExecute shows a
 * loading text. doInBackground builds a query from the car's price and age in months plus the
 * app's locale strings, downloads the XML reply and parses it with SAX through FinancingParser.
 * onPostExecute then shows the result. The parsed offer is also written to an AtomicReference
 * owned by the caller, or null when there is no usable offer, so the caller can read the current
 * offer later.
 */
package com.pelderio.android.occasions.lib.task;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.valbetro.android.lib.util.PPLog;
import com.valbetro.android.lib.util.PPUtils;
import com.pelderio.android.occasions.lib.R;
import com.pelderio.android.occasions.lib.data.FinancingParser;
import com.pelderio.android.occasions.lib.fragment.CarDetailFragment;
import com.pelderio.android.occasions.lib.object.CarDetail;
import com.pelderio.android.occasions.lib.object.FinancingData;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicReference;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class LoadFinancingTask extends AsyncTask<CarDetail, Void, FinancingData>
{
	CarDetailFragment m_carDetailFragment;
	FragmentActivity m_activity;
	/**
	 * Shared with the caller, and written only from stopLoadingFinancing on the UI thread.
	 */
	private AtomicReference<FinancingData> m_refFinancingData;

	public LoadFinancingTask(CarDetailFragment _carDetailFragment, AtomicReference<FinancingData> _financingData)
	{
		m_carDetailFragment = _carDetailFragment;
		// The activity is taken from the fragment once, here, and used for string resources in
		// both the background and UI steps.
		m_activity = _carDetailFragment.getActivity();
		m_refFinancingData = _financingData;
	}

	@Override
	protected void onPreExecute()
	{
		startLoadingFinancing();
	}

	@Override
	protected FinancingData doInBackground(CarDetail... params)
	{
		FinancingData result = null;
		// Only the first CarDetail is used; with none, the result is null.
		if (params.length > 0)
		{
			CarDetail car = params[0];
			String strLocale = m_activity.getString(R.string.app_locale_language);
			String strLang = m_activity.getString(R.string.app_locale_lang_code);
			try
			{
				// All whitespace is removed from price and age before parsing, e.g. "12 500" becomes
				// 12500. A non-numeric value leaves the result null, as a failed request does.
				// The host can be pointed elsewhere with the "standin.root" system property.
				String strURL = System.getProperty("standin.root", "http://financing.example") + "/" + strLocale + "/index.jsp?Price=" + Integer.valueOf(car.m_strPVTTC.replaceAll("\\s+", "")) + "&Age="
						+ Integer.valueOf(car.m_strMonths.replaceAll("\\s+", "")) + "&Country=" + strLocale + "&Lang=" + strLang + "&Type=UV&Dealer=M_RSITE";
				PPLog.i(strURL);
				InputStream is = PPUtils.getHttpResponseAsStream(strURL, m_activity);
				try
				{
					result = parseUsingSAX(is);
				} finally
				{
					// The stream is closed even when parsing throws.
					is.close();
				}
			} catch (Exception e)
			{
				// Any failure, whether network, number format or parse, is only logged and leaves
				// the result null.
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(FinancingData result)
	{
		stopLoadingFinancing(result);
	}

	/**
	 * Returns the handler's FinancingData, or null when parsing or reading throws, since those
	 * errors are logged here rather than passed on.
	 */
	public static FinancingData parseUsingSAX(InputStream _is) throws SAXException, IOException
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
			// If the parser does not support these features, the error is logged and parsing goes
			// on without them.
			e.printStackTrace();
		}
		SAXParser parseur = null;
		FinancingData result = null;
		try
		{
			parseur = fabrique.newSAXParser();
		} catch (ParserConfigurationException e)
		{
			e.printStackTrace();
		} catch (SAXException e)
		{
			e.printStackTrace();
		}
		FinancingParser handler = new FinancingParser();
		try
		{
			parseur.parse(_is, handler);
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

	public void startLoadingFinancing()
	{
		if (m_carDetailFragment != null)
		{
			m_carDetailFragment.updateFinancingText(m_activity.getString(R.string.text_v1_0_0_financing_loading));
		}
	}

	public void stopLoadingFinancing(FinancingData _data)
	{
		if (m_carDetailFragment != null)
		{
			// A null result and one whose isOk is false both clear the reference and show the
			// no-financing text, so an older offer is not left in place.
			if (_data != null)
			{
				if (_data.isOk())
				{
					m_refFinancingData.set(_data);
					m_carDetailFragment.updateFinancingText(_data.m_strShortOffer);
				}
				else
				{
					m_refFinancingData.set(null);
					m_carDetailFragment.updateFinancingText(m_activity.getString(R.string.text_v1_0_0_financing_none));
				}
			}
			else
			{
				m_refFinancingData.set(null);
				m_carDetailFragment.updateFinancingText(m_activity.getString(R.string.text_v1_0_0_financing_none));
			}
		}
	}
}
