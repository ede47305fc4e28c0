/*
 * Stand-in for the framework's transport and the server it talks to, which can't be had: a plain
 * JDBC connection to the database that the system properties transport.url, transport.user and
 * transport.password name.
 */
package com.fs.bean.ctrl;

import com.fs.bean.EntityBean;
import com.fs.bean.util.GlobalBean;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Iterator;
import java.util.Map;

public class TheTransportor
{
	/**
	 * Selects the bean's schema fields from its table into row beans put in its elements: every row
	 * for "collect", and for "retrieve" only the rows whose key field equals the bean's value for it.
	 */
	public static void transport(GlobalBean global, EntityBean bean) throws Exception
	{
		Map schema = bean.getSchema();
		StringBuffer sql = new StringBuffer("select ").append(String.join(", ", schema.keySet()))
				.append(" from ").append(bean.getTable());
		String keyfield = bean.getKeyfield();
		boolean retrieve = "retrieve".equals(global.getFsAction());
		if (retrieve)
		{
			sql.append(" where ").append(keyfield).append(" = ?");
		}
		try (Connection connection = DriverManager.getConnection(System.getProperty("transport.url"),
				System.getProperty("transport.user"), System.getProperty("transport.password"));
				PreparedStatement statement = connection.prepareStatement(sql.toString()))
		{
			if (retrieve)
			{
				statement.setObject(1, bean.getString(keyfield), ((Integer) schema.get(keyfield)).intValue());
			}
			try (ResultSet rs = statement.executeQuery())
			{
				while (rs.next())
				{
					EntityBean row = new EntityBean();
					row.setTable(bean.getTable());
					Iterator it = schema.keySet().iterator();
					while (it.hasNext())
					{
						String field = (String) it.next();
						row.addSchema(field, ((Integer) schema.get(field)).intValue());
						row.setString(field, rs.getString(field));
					}
					bean.addElement(row);
				}
			}
		}
	}
}
