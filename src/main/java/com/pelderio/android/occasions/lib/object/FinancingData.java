/*
 * Carries a financing offer's texts together with an error code and message.
 */
package com.pelderio.android.occasions.lib.object;

import java.io.Serializable;

public class FinancingData implements Serializable {

	private static final long serialVersionUID = -2040012550154688775L;

	public int m_iErrorCode;
	public String m_strErrorMsg;

	public String m_strShortOffer;
	public String m_strDetailedtOfferH1;
	public String m_strDetailedtOfferH2;
	public String m_strDetailedtOfferText;
	public String m_strDetailedtOfferLegal;

	/**
	 * True only when the error code is 0 and a short offer is present; code 0 with a null short
	 * offer still gives false.
	 */
	public boolean isOk() {

		return m_iErrorCode == 0 && m_strShortOffer != null;
	}
}
