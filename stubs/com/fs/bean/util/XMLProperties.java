/*
 * Stand-in for the framework library, which can't be had: only what WealthUtilities calls, with
 * dom4j doing the work.
 */
package com.fs.bean.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

public class XMLProperties
{
	private static final Map instances = new HashMap();
	private Document document = null;

	/**
	 * Reads the file at path in the given charset.
	 */
	public XMLProperties(String path, String encoding) throws Exception
	{
		this(new FileInputStream(path), encoding);
	}

	private XMLProperties(InputStream in, String encoding) throws Exception
	{
		try (InputStreamReader reader = new InputStreamReader(in, encoding))
		{
			document = new SAXReader().read(reader);
		}
	}

	/**
	 * Finds filename on the classpath, keeping one instance a name.
	 */
	public static synchronized XMLProperties getInstance(String filename, String encoding) throws Exception
	{
		XMLProperties result = (XMLProperties) instances.get(filename);
		if (result == null)
		{
			InputStream in = XMLProperties.class.getClassLoader().getResourceAsStream(filename);
			if (in == null)
			{
				throw new FileNotFoundException(filename);
			}
			result = new XMLProperties(in, encoding);
			instances.put(filename, result);
		}
		return result;
	}

	/**
	 * Each child element's name to its text, trimmed when trim is true. A null element gives an
	 * empty map.
	 */
	public Map getMapElements(Element element, boolean trim)
	{
		Map result = new TreeMap();
		if (element != null)
		{
			Iterator it = element.elementIterator();
			while (it.hasNext())
			{
				Element child = (Element) it.next();
				result.put(child.getName(), trim ? child.getTextTrim() : child.getText());
			}
		}
		return result;
	}

	public List selectNodes(String xpath)
	{
		return document.selectNodes(xpath);
	}

	public Node selectSingleNode(String xpath)
	{
		return document.selectSingleNode(xpath);
	}
}
