/*
 * Plain holder for a form's contact fields, civility, message and opt-in flag; all fields are
 * public, start as null or false, and have no checks or behaviour.
 */
package com.pelderio.android.occasions.lib.object;

public class TryFormData {

    // =========================================================================
    // Attributes
    // =========================================================================
    public String m_strEmail;
    public String m_strTel;
    public String m_strLastName;
    public String m_strFirstName;
    public String m_strMessage;
    public String m_strCivility;
    public boolean m_bOptin;

}
