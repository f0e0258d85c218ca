/*
 * Reads from an XML reply whether a submitted form was taken in. The text of any injected element
 * becomes the result, which startDocument sets to false beforehand.
 */
package com.pelderio.android.occasions.lib.data;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SendFormParser extends DefaultHandler 
{


    private String m_currentElementValue;
    private StringBuffer m_buffer;
    private boolean inItem;
    Boolean m_data;
    
    public void processingInstruction (String target, String data) throws SAXException
    {super.processingInstruction(target, data);}
    
    public void startDocument()throws SAXException
    {super.startDocument(); m_data = Boolean.FALSE;}

    public void startElement(String uri, String localName, String name,
            Attributes attributes) throws SAXException 
    {
        m_buffer = new StringBuffer();
        m_currentElementValue = localName;
    }
    
    public void endElement(String uri, String localName, String name) throws SAXException 
    {
    	
        // Boolean.valueOf gives true only for the text true in any letter case; surrounding
        // whitespace or any other text gives false. If several injected elements appear, the last
        // one wins.
        if (localName.compareTo("injected")==0) m_data = Boolean.valueOf(m_buffer.toString());

        
        inItem = false;
    }
    
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        String strTmp = new String(ch, start, length);
        if (m_buffer != null) {
            m_buffer.append(strTmp);
        }
    }
    
    public Boolean getData() 
    {
        return m_data;
    }
}
