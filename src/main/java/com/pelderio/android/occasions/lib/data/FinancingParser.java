/*
 * Collects the text of a financing XML response into one FinancingData. Each start tag resets a
 * text buffer that characters appends to. The matching end tag copies that buffer into the field
 * for Body, H1, H2, Text, LegalText, ErrorCode or ErrorMessage. The data object is created on the
 * first of these start tags, so getData stays null for a document that contains none of them.
 */
package com.pelderio.android.occasions.lib.data;

import com.pelderio.android.occasions.lib.object.FinancingData;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class FinancingParser extends DefaultHandler 
{


    private String m_currentElementValue;
    private StringBuffer m_buffer;
    private boolean inItem;
    FinancingData m_data;
    
    public void processingInstruction (String target, String data) throws SAXException
    {super.processingInstruction(target, data);}
    
    public void startDocument()throws SAXException
    {super.startDocument();}

    public void startElement(String uri, String localName, String name,
            Attributes attributes) throws SAXException 
    {
        // Reset on every start tag, so a value holds only the text after the most recent start
        // tag; for an element with children, text before its last child is not kept.
        m_buffer = new StringBuffer();
        m_currentElementValue = localName;
        if (localName.compareTo("Body")==0)
        {
        	// Created once and then reused, so every listed element fills the same object.
        	if(m_data==null) {m_data = new FinancingData();}
        }
        else if (localName.compareTo("H1")==0)
        {
        	if(m_data==null) {m_data = new FinancingData();}
        }
        else if (localName.compareTo("H2")==0)
        {
        	if(m_data==null) {m_data = new FinancingData();}
        }
        else if (localName.compareTo("Text")==0)
        {
        	if(m_data==null) {m_data = new FinancingData();}
        }
        else if (localName.compareTo("LegalText")==0)
        {
        	if(m_data==null) {m_data = new FinancingData();}
        }
        else if (localName.compareTo("ErrorCode")==0)
        {
        	if(m_data==null) {m_data = new FinancingData();}
        }
        else if (localName.compareTo("ErrorMessage")==0)
        {
        	if(m_data==null) {m_data = new FinancingData();}
        }
    }
    
    public void endElement(String uri, String localName, String name) throws SAXException 
    {
        // Elements not listed here are passed over at their end tag.
        if (localName.compareTo("Body")==0)
        {
        	m_data.m_strShortOffer = m_buffer.toString();
        }
        else if (localName.compareTo("H1")==0)
        {
        	m_data.m_strDetailedtOfferH1 = m_buffer.toString();
        }
        else if (localName.compareTo("H2")==0)
        {
        	m_data.m_strDetailedtOfferH2 = m_buffer.toString();
        }
        else if (localName.compareTo("Text")==0)
        {
        	m_data.m_strDetailedtOfferText = m_buffer.toString();
        }
        else if (localName.compareTo("LegalText")==0)
        {
        	m_data.m_strDetailedtOfferLegal = m_buffer.toString();
        }
        else if (localName.compareTo("ErrorCode")==0)
        {
        	// The text is parsed as is: a non-numeric or whitespace-padded ErrorCode throws
        	// NumberFormatException out of the parse.
        	m_data.m_iErrorCode = Integer.parseInt(m_buffer.toString());
        }
        else if (localName.compareTo("ErrorMessage")==0)
        {
        	m_data.m_strErrorMsg = m_buffer.toString();
        }
        
        inItem = false;
    }
    
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        // The parser can deliver one element's text in several chunks, so chunks are appended
        // rather than assigned.
        String strTmp = new String(ch, start, length);
        if (m_buffer != null) {
            m_buffer.append(strTmp);
        }
    }
    
    public FinancingData getData() 
    {
        // Null until one of the listed elements has been started.
        return m_data;
    }
}
