/*
 * Stand-in for the framework library, which can't be had: only what WealthUtilities and the
 * transport stand-in call.
 */
package com.fs.bean;

import com.fs.bean.gener.BeanSchemaControl;
import com.fs.bean.gener.BeanSchemaProcess;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * A table, its fields with their java.sql.Types codes in the order added, a key field, the field
 * values, and the row beans that a transport puts in it.
 */
public class EntityBean implements BeanSchemaProcess, BeanSchemaControl
{
	private String table = null;
	private String keyfield = null;
	private Map schema = new LinkedHashMap();
	private Map values = new HashMap();
	private Vector rows = new Vector();

	public void addElement(EntityBean row)
	{
		rows.add(row);
	}

	public void addSchema(String field, int type)
	{
		schema.put(field, Integer.valueOf(type));
	}

	public Map datas()
	{
		Map result = new LinkedHashMap();
		Iterator it = schema.keySet().iterator();
		while (it.hasNext())
		{
			Object field = it.next();
			result.put(field, values.get(field));
		}
		return result;
	}

	public Enumeration elements()
	{
		return rows.elements();
	}

	public String getKeyfield()
	{
		return keyfield;
	}

	/**
	 * Field to java.sql.Types code, in the order added.
	 */
	public Map getSchema()
	{
		return schema;
	}

	public String getString(String field)
	{
		return (String) values.get(field);
	}

	public String getTable()
	{
		return table;
	}

	public void setKeyfield(String keyfield)
	{
		this.keyfield = keyfield;
	}

	public void setString(String field, String value)
	{
		values.put(field, value);
	}

	public void setTable(String table)
	{
		this.table = table;
	}

	public String toString()
	{
		return table + datas();
	}
}
