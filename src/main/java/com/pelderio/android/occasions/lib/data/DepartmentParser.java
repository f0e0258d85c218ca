/*
 * Reads the bundled departments XML resource into a list of Department objects.
 * parseDepartmentList creates a fresh handler and feeds the raw resource through a SAX parser. The
 * handler's startElement fills its own list as each DEPT element is met, and that list is returned
 * directly.
 */
package com.pelderio.android.occasions.lib.data;

import android.app.Activity;

import com.pelderio.android.occasions.lib.R;
import com.pelderio.android.occasions.lib.object.Department;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DepartmentParser extends DefaultHandler 
{
	/**
	 * Filled only during parsing; each handler instance owns its own list.
	 */
	private ArrayList<Department> 		m_listDepartments = new ArrayList<Department>();
	
	@Override
	public void startElement(String _uri, String _localName, String _qName, Attributes _attributes) throws SAXException 
	{
		if (_localName.contentEquals("DEPT"))
		{
			Department department = new Department();
			String strAttributeName,strAttributeValue;
			// Attributes other than nom and num are ignored; if one of them repeats, the last
			// value wins.
			for ( int i = 0; i < _attributes.getLength(); ++i)
			{
				strAttributeName = _attributes.getLocalName(i);				
				strAttributeValue = _attributes.getValue(i);
				if (strAttributeName.contentEquals("nom")) department.m_strNameDep = strAttributeValue;
				if (strAttributeName.contentEquals("num")) department.m_strIdDep = strAttributeValue;
			}
			
			// A DEPT element missing either attribute is dropped, so every listed department has
			// both an id and a name.
			if (department.m_strIdDep!=null && department.m_strNameDep!=null ) m_listDepartments.add(department);
		}
	}
	
	@Override
	public void endElement(String _uri, String _localName, String _qName) throws SAXException 
	{
		super.endElement(_uri, _localName, _qName);
	}

	public ArrayList<Department> getListDepartments() 
	{
		return m_listDepartments;
	}
	
	public static ArrayList<Department> parseDepartmentList(Activity _context)
	{
		ArrayList<Department> listDepartment;
		try 
		{
			// A new handler per call keeps the lists from separate calls apart.
			DepartmentParser handler = new DepartmentParser();
            SAXParserFactory fabrique = SAXParserFactory.newInstance();
            // startElement reads local names, which a parser gives only with namespaces on
            fabrique.setNamespaceAware(true);
            SAXParser parseur = fabrique.newSAXParser();
            InputStream stream = _context.getResources().openRawResource(R.raw.departments);
            try {
                parseur.parse(stream, handler);
            } finally {
                // Closed in finally, so the resource stream is released even when parsing throws.
                stream.close();
            }
            listDepartment = handler.getListDepartments();
        }
        catch (Exception _e) 
        {
            // Any failure, a malformed file included, yields an empty list, so callers never
            // receive null.
            _e.printStackTrace();
            listDepartment = new ArrayList<Department>();
        }
		
		return listDepartment;
	}
}
