/*
 * Loads reference tables such as asset types, investment styles, markets and institutes into
 * EntityBean row sets, reshapes those rows into sorted maps, lists or HTML radio inputs, and reads
 * labelled settings from an XML configuration file. Each table loader describes a table and its
 * columns on a fresh EntityBean and hands it to getEntities, which prepares a GlobalBean and lets
 * TheTransportor fill the bean in place. The create methods then walk the rows through
 * BeanSchemaProcess.elements(), keeping only rows whose group column matches when a group id is
 * given. Settings are read through getXMLProperties, which uses the directory, config file name
 * and encoding held by the instance, so the setters must run before any settings lookup. The class
 * also builds short run numbers and steps "major.minor" version strings.
 */
package com.fs.dev.wealth;

import com.fs.bean.EntityBean;
import com.fs.bean.ctrl.TheTransportor;
import com.fs.bean.gener.BeanSchemaControl;
import com.fs.bean.gener.BeanSchemaProcess;
import com.fs.bean.util.AccessorBean;
import com.fs.bean.util.BeanFormat;
import com.fs.bean.util.BeanUtility;
import com.fs.bean.util.GlobalBean;
import com.fs.bean.util.XMLProperties;
import com.fs.dev.version.VersionAdapter;
import com.fs.interfaces.RelatableInterface;

import java.io.File;
import java.sql.Types;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Element;
import org.dom4j.Node;

public class WealthUtilities extends VersionAdapter
{

	/**
	 * Public and not final; each instance copies this name into configfile when it is constructed,
	 * so changing it affects only instances created afterwards.
	 */
	public static String WEALTH_CONFIG_FILE = "WealthConfig.xml";
	/**
	 * One generator shared by every instance; it supplies the two random hex characters at the
	 * front of each getRunning result.
	 */
	private static final Random random = new Random();

	/**
	 * Used by getEntities only when the caller passes no GlobalBean.
	 */
	private String section = "WEALTH";
	private GlobalBean global = null;

	private String configfile = WealthUtilities.WEALTH_CONFIG_FILE;
	/**
	 * While this is null or empty, getXMLProperties loads the config through
	 * XMLProperties.getInstance instead of building a file path.
	 */
	private String directory = null;

	/**
	 * Character encoding passed to XMLProperties for every config read.
	 */
	private String encoding = "TIS-620";

	public WealthUtilities()
	{
	}

	public WealthUtilities(RelatableInterface relatable)
	{
		setRelatable(relatable);
	}

	public WealthUtilities(String section)
	{
		setSection(section);
	}
	/**
	 * Expects rows loaded by getBondtypes; maps bondtype_id to bondtypecode with no group filter,
	 * and the same pattern holds for the other fixed-column create wrappers.
	 */
	public Map createBondtypes(EntityBean entity) throws Exception
	{
		return createMapEntities(entity, null, null, "bondtype_id", "bondtypecode");
	}

	public List createEntitiesAsList(EntityBean entity, String groupId, String groupName) throws Exception
	{
		return createEntitiesAsList(entity, groupId, groupName, null);
	}

	/**
	 * Each row that passes the filter becomes one element: a list of the named fields read as
	 * strings in the order given, or, when fields is null, the values of the row's data map. The
	 * group filter applies only when groupId and groupName are both non-null. A null entity or a
	 * null enumeration gives an empty list.
	 */
	public List createEntitiesAsList(EntityBean entity, String groupId, String groupName, String[] fields) throws Exception
	{
		List result = new Vector();
		if (entity == null)
		{
			return result;
		}
		// The cast assumes the bean also implements BeanSchemaProcess; any other EntityBean fails
		// here with a ClassCastException.
		Enumeration ens = ((BeanSchemaProcess) entity).elements();
		if (ens != null)
		{
			while (ens.hasMoreElements())
			{
				EntityBean e = (EntityBean) ens.nextElement();
				if (e != null)
				{
					boolean valid = true;
					if (groupId != null && groupName != null)
					{
						String type = e.getString(groupName);
						// A row whose group column is null never matches, because
						// groupId.equals(null) is false.
						valid = groupId.equals(type);
					}
					if (valid)
					{
						if (fields != null)
						{
							List list = new Vector();
							for (int i = 0; i < fields.length; i++)
							{
								list.add(e.getString(fields[i]));
							}
							result.add(list);
						}
						else
						{
							Map dat = ((BeanSchemaControl) e).datas();
							if (dat != null)
							{
								// values() is a view of the row's own map rather than a snapshot,
								// so later changes to the row show through this list element.
								result.add(dat.values());
							}
						}
					}
				}
			}
			return result;
		}
		return result;
	}

	public Map createFundtypes(EntityBean entity) throws Exception
	{
		return createMapEntities(entity, null, null, "fundtype_id", "fundtypecode");
	}

	public Map createIndustries(EntityBean entity) throws Exception
	{
		return createMapEntities(entity, null, null, "industry_id", "industrycode");
	}

	public Map createInstitues(EntityBean entity) throws Exception
	{
		return createMapEntities(entity, null, null, "institutetype", "institutecode");
	}

	public Map createInvestmentAssets(EntityBean entity) throws Exception
	{
		// Keeps only rows whose enableflag is exactly "1" and maps assetcode to assetname.
		return createMapEntities(entity, "1", "enableflag", "assetcode", "assetname");
	}

	public Map createInvestmentDescriptions(EntityBean entity) throws Exception
	{
		return createInvestmentDescriptions(entity, null);
	}

	public Map createInvestmentDescriptions(EntityBean entity, String gid) throws Exception
	{
		// A null gid switches the grouptype filter off and keeps every style; this and
		// createInvestmentStyles differ only in the value column.
		return createMapEntities(entity, gid, "grouptype", "styleid", "description");
	}

	public Map createInvestmentStyles(EntityBean entity) throws Exception
	{
		return createInvestmentStyles(entity, null);
	}

	public Map createInvestmentStyles(EntityBean entity, String gid) throws Exception
	{
		return createMapEntities(entity, gid, "grouptype", "styleid", "stylename");
	}

	public List createListEntities(EntityBean entity, String groupId, String groupName) throws Exception
	{
		return createListEntities(entity, groupId, groupName, null);
	}

	/**
	 * Same filtering as createEntitiesAsList, but each kept row becomes a HashMap from field name
	 * to string value, so entry order is not kept; with no fields the EntityBean row itself is
	 * added.
	 */
	public List createListEntities(EntityBean entity, String groupId, String groupName, String[] fields) throws Exception
	{
		List result = new Vector();
		if (entity == null)
		{
			return result;
		}
		Enumeration ens = ((BeanSchemaProcess) entity).elements();
		if (ens != null)
		{
			while (ens.hasMoreElements())
			{
				EntityBean e = (EntityBean) ens.nextElement();
				if (e != null)
				{
					boolean valid = true;
					if (groupId != null && groupName != null)
					{
						String type = e.getString(groupName);
						valid = groupId.equals(type);
					}
					if (valid)
					{
						if (fields != null)
						{
							Map map = new HashMap();
							for (int i = 0; i < fields.length; i++)
							{
								map.put(fields[i], e.getString(fields[i]));
							}
							result.add(map);
						}
						else
						{
							result.add(e);
						}
					}
				}
			}
			return result;
		}
		return result;
	}

	public Map createMapEntities(EntityBean entity, String keyName, String valueName) throws Exception
	{
		return createMapEntities(entity, null, null, keyName, valueName);
	}

	/**
	 * Builds a TreeMap, so keys come out in string order: "10" sorts before "2". The filter runs
	 * whenever groupId is non-null, and only groupId is tested, so groupName must then name a real
	 * column. When two rows share a key, the later row's value replaces the earlier one.
	 */
	public Map createMapEntities(EntityBean entity, String groupId, String groupName, String keyName, String valueName) throws Exception
	{
		Map result = new TreeMap();
		if (entity == null)
		{
			return result;
		}
		Enumeration ens = ((BeanSchemaProcess) entity).elements();
		if (ens != null)
		{
			while (ens.hasMoreElements())
			{
				EntityBean e = (EntityBean) ens.nextElement();
				if (e != null)
				{
					boolean valid = true;
					if (groupId != null)
					{
						String type = e.getString(groupName);
						valid = groupId.equals(type);
					}
					if (valid)
					{
						String key = e.getString(keyName);
						String value = e.getString(valueName);
						// Rows missing either the key or the value are dropped, which also keeps
						// null keys out of the TreeMap.
						if (key != null & value != null)
						{
							result.put(key, value);
						}
					}
				}
			}
			return result;
		}
		return result;
	}

	public Map createMoneytypes(EntityBean entity) throws Exception
	{
		return createMapEntities(entity, null, null, "moneytype_id", "moneytypecode");
	}

	public String createRadioContents(Map map, String name, String pid, String value, String span)
	{
		// The default skips any entry whose key is the empty string.
		return createRadioContents(map, name, pid, value, span, true);
	}

	/**
	 * Emits one radio input per map entry, in the map's iteration order. Ids run name_option_1,
	 * name_option_2 and so on, counting only inputs actually written, and the entry whose key
	 * equals value is marked checked. For example, {A=Alpha, B=Beta} with name "risk", value "B"
	 * and span "<br>" gives risk_option_1 for A, then "<br>" and a newline, then risk_option_2 for
	 * B marked checked. A null map gives "".
	 */
	public String createRadioContents(Map map, String name, String pid, String value, String span, boolean excludeEmptyKey)
	{
		if (map == null)
		{
			return "";
		}
		int idx = 0;
		StringBuffer buf = new StringBuffer();
		Iterator it = map.keySet().iterator();
		while (it.hasNext())
		{
			Object ikey = it.next();
			Object ivalue = map.get(ikey);
			// Null keys are skipped whatever excludeEmptyKey says.
			if (ikey != null)
			{
				boolean valid = true;
				if ("".equals(ikey.toString()))
				{
					valid = (!excludeEmptyKey);
				}
				if (valid)
				{
					// The span goes between inputs only, never before the first one or after the
					// last.
					if (idx > 0)
					{
						buf.append(span + "\n");
					}
					// Incremented before the id is built, so numbering starts at 1.
					idx++;
					buf.append("<input type=\"radio\" name=\"");
					buf.append(name);
					buf.append("\" id=\"");
					buf.append(name + "_option_" + idx);
					buf.append("\"");
					if (value != null && value.equals(ikey.toString()))
					{
						buf.append(" checked=\"true\"");
					}
					buf.append(" class=\"ioclass\" value=\"");
					buf.append(ikey);
					buf.append("\">");
					// Keys and labels are appended exactly as they appear in the map.
					buf.append(ivalue);
					buf.append("</input>\n");
				}
			}
		}
		return buf.toString();
	}

	public Map createUnderlyings(EntityBean entity) throws Exception
	{
		return createMapEntities(entity, null, null, "underlying_id", "underlyingcode");
	}

	/**
	 * Appends this class and its revision tag to the parent's version text.
	 */
	public String fetchVersion()
	{
		return super.fetchVersion() + WealthUtilities.class + "=$Revision: TSO-20101214-152535 $\n";
	}

	/**
	 * Returns the prefix, a hyphen and a five-character getRunning code, for example "SM-"
	 * followed by five hex characters. A null date means now.
	 */
	public String genModelRunno(Date asdate)
	{
		if (asdate == null)
		{
			asdate = new Date();
		}
		BeanFormat format = new BeanFormat();
		String reftype = null;
		String refdate = format.formatDate(asdate, "yyyyMMdd");

		// On any exception getProperties returns an empty map, so a config that cannot be read
		// falls through to the "SM" prefix below.
		Map map = getProperties("/config/row[@name=\"KEY_ID\"]/section[@secname=\"MODEL_ID\"]");

		if (map != null)
		{
			reftype = (String) map.get("prefix");
		}
		if (reftype == null)
		{
			reftype = "SM";
		}
		String refno = getRunning(reftype, new java.sql.Date(asdate.getTime()));
		return reftype + "-" + refno;
	}

	public EntityBean getBondtypes(AccessorBean accessor, GlobalBean global) throws Exception
	{
		EntityBean entity = new EntityBean();
		entity.setTable("rf_bondtype");
		entity.addSchema("bondtype_id", Types.INTEGER);
		entity.addSchema("bondtypecode", Types.VARCHAR);
		entity.addSchema("nameeng", Types.VARCHAR);
		entity.addSchema("namelocal", Types.VARCHAR);
		return getEntities(entity, accessor, global);
	}

	/**
	 * The section/pid overloads all build a GlobalBean with action "collect" and delegate to the
	 * GlobalBean overload of the same loader.
	 */
	public EntityBean getBondtypes(AccessorBean accessor, String section, String pid) throws Exception
	{
		GlobalBean global = new GlobalBean();
		global.setFsSection(section);
		global.setFsProg(pid);
		global.setFsAction("collect");
		return getBondtypes(accessor, global);
	}

	public Map getCompareSymbolProperties(boolean excludeEmptyKey)
	{
		return getMapProperties("/config/row[@name=\"COMPARE_SYMBOL\"]/section", "id", "value", excludeEmptyKey);
	}

	public String getConfigfile()
	{
		return configfile;
	}

	public String getContentsFrom(Map contents, String[] source)
	{
		return getContentsFrom(contents, source, ",");
	}

	/**
	 * Looks up each source key in turn and joins the values with the separator. A key missing from
	 * the map is appended as the text "null". For example, {AGG=Aggressive, CHL=Change Need} with
	 * source "AGG,CHL" gives "Aggressive,Change Need". A null map or a null source gives "".
	 */
	public String getContentsFrom(Map contents, String[] source, String separator)
	{
		if (contents == null)
		{
			return "";
		}
		StringBuffer buf = new StringBuffer();
		if (source != null)
		{
			for (int i = 0; i < source.length; i++)
			{
				Object value = contents.get(source[i]);
				if (i > 0)
				{
					buf.append(separator);
				}
				buf.append(value);
			}
		}
		return buf.toString();
	}

	public String getContentsFrom(Map contents, String source)
	{
		return getContentsFrom(contents, BeanUtility.split(source, ","));
	}

	public String getContentsFrom(Map contents, String source, String separator)
	{
		// The same separator both splits the source string and joins the output.
		return getContentsFrom(contents, BeanUtility.split(source, separator), separator);
	}

	public Map getCustomerStatusProperties(boolean excludeEmptyKey)
	{
		return getMapProperties("/config/row[@name=\"CUSTOMER_STATUS\"]/section", "id", "value", excludeEmptyKey);
	}

	public Map getDefaultMarketEventProperties()
	{
		// The predicate matches a section with a child element named default whose text is "true";
		// selectSingleNode returns only the first such section.
		return getProperties("/config/row[@name=\"MARKET_EVENT\"]/section[default=\"true\"]");
	}

	public Map getDefaultModelProperties()
	{
		return getProperties("/config/row[@name=\"MODEL\"]/section[default=\"true\"]");
	}

	public String getDirectory()
	{
		return directory;
	}

	public String getEncoding()
	{
		return encoding;
	}

	/**
	 * A null entity gives null. With no GlobalBean, one is built from this instance's section with
	 * action "collect". A non-null accessor is applied to the GlobalBean through obtain before the
	 * transport, and the same entity object, now filled, is returned.
	 */
	public EntityBean getEntities(EntityBean entity, AccessorBean accessor, GlobalBean global) throws Exception
	{
		if (entity == null)
		{
			return null;
		}
		if (global == null)
		{
			global = new GlobalBean();
			global.setFsSection(getSection());
			global.setFsAction("collect");
		}
		if (accessor != null)
		{
			global.obtain(accessor);
		}
		TheTransportor.transport(global, entity);
		return entity;
	}

	public EntityBean getFundtypes(AccessorBean accessor, GlobalBean global) throws Exception
	{
		EntityBean entity = new EntityBean();
		entity.setTable("rf_fundtype");
		entity.addSchema("fundtype_id", Types.INTEGER);
		entity.addSchema("fundtypecode", Types.VARCHAR);
		entity.addSchema("nameeng", Types.VARCHAR);
		entity.addSchema("namelocal", Types.VARCHAR);
		return getEntities(entity, accessor, global);
	}

	public EntityBean getFundtypes(AccessorBean accessor, String section, String pid) throws Exception
	{
		GlobalBean global = new GlobalBean();
		global.setFsSection(section);
		global.setFsProg(pid);
		global.setFsAction("collect");
		return getFundtypes(accessor, global);
	}

	/**
	 * Maps each section's id to its color. Twelve color names, matched case-insensitively, are
	 * replaced by six-digit RGB hex strings with no leading "#"; any other value, such as an
	 * existing hex code, is left as written.
	 */
	public Map getGraphColorProperties(boolean excludeEmptyKey)
	{
		Map result = getMapProperties("/config/row[@name=\"ASSET_PROPORTION_GRAPH\"]/section", "id", "color",
				excludeEmptyKey);
		if (result != null)
		{
			Iterator it = result.keySet().iterator();
			while (it.hasNext())
			{
				Object key = it.next();
				// The value cannot be null here, because getMapProperties stores only non-null
				// values.
				String color = result.get(key).toString();
				if ("RED".equalsIgnoreCase(color))
				{
					// put on a key that is already present only replaces its value, so this does
					// not disturb the keySet iteration.
					result.put(key, "FF0000");
				}
				else if ("GREEN".equalsIgnoreCase(color))
				{
					result.put(key, "00FF00");
				}
				else if ("BLUE".equalsIgnoreCase(color))
				{
					result.put(key, "0000FF");
				}
				else if ("WHITE".equalsIgnoreCase(color))
				{
					result.put(key, "FFFFFF");
				}
				else if ("BLACK".equalsIgnoreCase(color))
				{
					result.put(key, "000000");
				}
				else if ("NAVY".equalsIgnoreCase(color))
				{
					result.put(key, "020C57");
				}
				else if ("GRAY".equalsIgnoreCase(color))
				{
					result.put(key, "C0C0C0");
				}
				else if ("PINK".equalsIgnoreCase(color))
				{
					result.put(key, "FFAFAF");
				}
				else if ("YELLOW".equalsIgnoreCase(color))
				{
					result.put(key, "FFFF00");
				}
				else if ("MAGENTA".equalsIgnoreCase(color))
				{
					result.put(key, "FF00FF");
				}
				else if ("CYAN".equalsIgnoreCase(color))
				{
					result.put(key, "00FFFF");
				}
				else if ("ORANGE".equalsIgnoreCase(color))
				{
					result.put(key, "FFC800");
				}
			}
			return result;
		}
		return result;
	}

	public EntityBean getIndustries(AccessorBean accessor, GlobalBean global) throws Exception
	{
		EntityBean entity = new EntityBean();
		entity.setTable("rf_industry");
		entity.addSchema("industry_id", Types.INTEGER);
		entity.addSchema("industrycode", Types.VARCHAR);
		entity.addSchema("nameeng", Types.VARCHAR);
		entity.addSchema("namelocal", Types.VARCHAR);
		return getEntities(entity, accessor, global);
	}

	public EntityBean getIndustries(AccessorBean accessor, String section, String pid) throws Exception
	{
		GlobalBean global = new GlobalBean();
		global.setFsSection(section);
		global.setFsProg(pid);
		global.setFsAction("collect");
		return getIndustries(accessor, global);
	}

	public EntityBean getInstitutes(AccessorBean accessor, GlobalBean global) throws Exception
	{
		EntityBean entity = new EntityBean();
		entity.setTable("rf_institute");
		entity.addSchema("institutetype", Types.VARCHAR);
		entity.addSchema("institutecode", Types.VARCHAR);
		entity.addSchema("nameeng", Types.VARCHAR);
		entity.addSchema("namelocal", Types.VARCHAR);
		entity.addSchema("shortname", Types.VARCHAR);
		entity.addSchema("mapcode", Types.VARCHAR);
		return getEntities(entity, accessor, global);
	}

	public EntityBean getInstitutes(AccessorBean accessor, String section, String pid) throws Exception
	{
		GlobalBean global = new GlobalBean();
		global.setFsSection(section);
		global.setFsProg(pid);
		global.setFsAction("collect");
		return getInstitutes(accessor, global);
	}
	public Map getInvestExperienceProperties(boolean excludeEmptyKey)
	{
		return getMapProperties("/config/row[@name=\"INVEST_EXPERIENCE\"]/section", "id", "value",
				excludeEmptyKey);
	}

	public EntityBean getInvestmentAssets(AccessorBean accessor) throws Exception
	{
		// A null GlobalBean makes getEntities fall back to this instance's section.
		return getInvestmentAssets(accessor, null);
	}

	public EntityBean getInvestmentAssets(AccessorBean accessor, GlobalBean global) throws Exception
	{
		EntityBean entity = new EntityBean();
		entity.setTable("rf_asset_type");
		// Declared INTEGER, yet createInvestmentAssets reads it through getString to use as a map
		// key.
		entity.addSchema("assetcode", Types.INTEGER);
		entity.addSchema("assetname", Types.VARCHAR);
		entity.addSchema("enableflag", Types.VARCHAR);
		entity.addSchema("orderbyflag", Types.VARCHAR);
		return getEntities(entity, accessor, global);
	}

	public EntityBean getInvestmentAssets(AccessorBean accessor, String section, String pid) throws Exception
	{
		GlobalBean global = new GlobalBean();
		global.setFsSection(section);
		global.setFsProg(pid);
		global.setFsAction("collect");
		return getInvestmentAssets(accessor, global);
	}

	public EntityBean getInvestmentStyles(AccessorBean accessor) throws Exception
	{
		return getInvestmentStyles(accessor, null);
	}

	public EntityBean getInvestmentStyles(AccessorBean accessor, GlobalBean global) throws Exception
	{
		EntityBean entity = new EntityBean();
		entity.setTable("ct_style");
		entity.addSchema("styleid", Types.VARCHAR);
		entity.addSchema("stylename", Types.VARCHAR);
		entity.addSchema("description", Types.VARCHAR);
		entity.addSchema("grouptype", Types.VARCHAR);
		return getEntities(entity, accessor, global);
	}

	public EntityBean getInvestmentStyles(AccessorBean accessor, String section, String pid) throws Exception
	{
		GlobalBean global = new GlobalBean();
		global.setFsSection(section);
		global.setFsProg(pid);
		global.setFsAction("collect");
		return getInvestmentStyles(accessor, global);
	}

	public Map getInvestmentTypeProperties(boolean excludeEmptyKey)
	{
		return getMapProperties("/config/row[@name=\"INVESTMENT_TYPE\"]/section", "id", "value",
				excludeEmptyKey);
	}

	public Map getMapProperties(String nodeName, String keyNode, String valueNode, boolean excludeEmptyKey)
	{
		Map result = new TreeMap();
		try
		{
			XMLProperties xml = getXMLProperties();
			List nodelist = xml.selectNodes(nodeName);
			if (nodelist != null)
			{
				int isz = nodelist.size();
				for (int i = 0; i < isz; i++)
				{
					Node node = (Node) nodelist.get(i);
					if (node != null)
					{
						String id = node.valueOf(keyNode);
						String value = node.valueOf(valueNode);
						if (value != null)
						{
							if (id != null)
							{
								if (!"".equals(id))
								{
									// Entries with an empty or null id are kept only when
									// excludeEmptyKey is false, and both are stored under the ""
									// key.
									result.put(id, value);
								}
								else
								{
									if (!excludeEmptyKey)
									{
										result.put(id, value);
									}
								}
							}
							else
							{
								if (!excludeEmptyKey)
								{
									result.put("", value);
								}
							}
						}
					}
				}
				return result;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return result;
	}

	public Map getMarketEventProperties(boolean excludeEmptyKey)
	{
		return getMapProperties("/config/row[@name=\"MARKET_EVENT\"]/section", "id", "value",
				excludeEmptyKey);
	}

	public EntityBean getMarkets(AccessorBean accessor, GlobalBean global) throws Exception
	{
		EntityBean entity = new EntityBean();
		entity.setTable("rf_market");
		entity.addSchema("assetcode", Types.INTEGER);
		entity.addSchema("marketcode", Types.VARCHAR);
		entity.addSchema("marketnameeng", Types.VARCHAR);
		entity.addSchema("marketnamelocal", Types.VARCHAR);
		return getEntities(entity, accessor, global);
	}

	/**
	 * Marks assetcode as the key field and presets its value before transport. The section/pid
	 * overload below pairs this with action "retrieve", while this overload uses whatever action
	 * the caller's GlobalBean holds.
	 */
	public EntityBean getMarkets(AccessorBean accessor, GlobalBean global, String assetcode) throws Exception
	{
		EntityBean entity = new EntityBean();
		entity.setTable("rf_market");
		entity.addSchema("assetcode", Types.INTEGER);
		entity.addSchema("marketcode", Types.VARCHAR);
		entity.addSchema("marketnameeng", Types.VARCHAR);
		entity.addSchema("marketnamelocal", Types.VARCHAR);
		entity.setKeyfield("assetcode");
		entity.setString("assetcode", assetcode);
		return getEntities(entity, accessor, global);
	}

	public EntityBean getMarkets(AccessorBean accessor, String section, String pid) throws Exception
	{
		GlobalBean global = new GlobalBean();
		global.setFsSection(section);
		global.setFsProg(pid);
		global.setFsAction("collect");
		return getMarkets(accessor, global);
	}

	public EntityBean getMarkets(AccessorBean accessor, String section, String pid, String assetcode)
			throws Exception
	{
		GlobalBean global = new GlobalBean();
		global.setFsSection(section);
		global.setFsProg(pid);
		global.setFsAction("retrieve");
		return getMarkets(accessor, global, assetcode);
	}

	public Map getModelProperties(boolean excludeEmptyKey)
	{
		return getMapProperties("/config/row[@name=\"MODEL\"]/section", "id", "value", excludeEmptyKey);
	}

	public EntityBean getMoneytypes(AccessorBean accessor, GlobalBean global) throws Exception
	{
		EntityBean entity = new EntityBean();
		entity.setTable("rf_moneytype");
		entity.addSchema("moneytype_id", Types.INTEGER);
		entity.addSchema("moneytypecode", Types.VARCHAR);
		entity.addSchema("nameeng", Types.VARCHAR);
		entity.addSchema("namelocal", Types.VARCHAR);
		return getEntities(entity, accessor, global);
	}

	public EntityBean getMoneytypes(AccessorBean accessor, String section, String pid) throws Exception
	{
		GlobalBean global = new GlobalBean();
		global.setFsSection(section);
		global.setFsProg(pid);
		global.setFsAction("collect");
		return getMoneytypes(accessor, global);
	}

	public Map getProperties(String nodeName)
	{
		try
		{
			XMLProperties xml = getXMLProperties();
			// Returns the element map of the first node matching nodeName. Any exception is
			// printed and turns into an empty TreeMap, so callers never receive null from this
			// path.
			return xml.getMapElements((Element) xml.selectSingleNode(nodeName), true);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return new TreeMap();
		}
	}

	public Map getQuestionTypeProperties(boolean excludeEmptyKey)
	{
		return getMapProperties("/config/row[@name=\"QUESTION_TYPE\"]/section", "id", "value", excludeEmptyKey);
	}

	public Map getRiskToleranceProperties(boolean excludeEmptyKey)
	{
		return getMapProperties("/config/row[@name=\"RISK_TOLERANCE\"]/section", "id", "value", excludeEmptyKey);
	}

	public String getRunning(String reftype, Date refdate)
	{
		// Keeps the last three hex digits of the current time in milliseconds; for example, a time
		// in hex ending "C6D" gives "C6D".
		String time = Long.toHexString(System.currentTimeMillis()).toUpperCase();
		time = time.substring(time.length() - 3);
		String code = Long.toHexString(Math.abs(random.nextLong())).toUpperCase();
		// Takes the last two hex digits of a random long, so with random hex ending "7E" the full
		// result is "7EC6D": five uppercase hex characters.
		code = code.substring(code.length() - 2);
		return code + time;
	}

	public String getSection()
	{
		return section;
	}

	public EntityBean getSectors(AccessorBean accessor, GlobalBean global) throws Exception
	{
		EntityBean entity = new EntityBean();
		entity.setTable("rf_sector");
		entity.addSchema("sector_id", Types.INTEGER);
		entity.addSchema("industry_id", Types.INTEGER);
		entity.addSchema("sectorcode", Types.VARCHAR);
		entity.addSchema("nameeng", Types.VARCHAR);
		entity.addSchema("namelocal", Types.VARCHAR);
		return getEntities(entity, accessor, global);
	}

	public EntityBean getSectors(AccessorBean accessor, String section, String pid) throws Exception
	{
		GlobalBean global = new GlobalBean();
		global.setFsSection(section);
		global.setFsProg(pid);
		global.setFsAction("collect");
		return getSectors(accessor, global);
	}

	public Map getStlyeProperties(boolean excludeEmptyKey)
	{
		return getMapProperties("/config/row[@name=\"STYLE\"]/section", "id", "value", excludeEmptyKey);
	}

	public EntityBean getTCC2(AccessorBean accessor, GlobalBean global) throws Exception
	{
		EntityBean entity = new EntityBean();
		entity.setTable("rf_tcc2");
		entity.addSchema("category", Types.VARCHAR);
		entity.addSchema("colname", Types.VARCHAR);
		entity.addSchema("colval", Types.VARCHAR);
		return getEntities(entity, accessor, global);
	}

	public EntityBean getTCC2(AccessorBean accessor, String section, String pid) throws Exception
	{
		GlobalBean global = new GlobalBean();
		global.setFsSection(section);
		global.setFsProg(pid);
		global.setFsAction("collect");
		return getTCC2(accessor, global);
	}

	public Map getTCC2ByCategory(EntityBean entity, String gid) throws Exception
	{
		return createMapEntities(entity, gid, "category", "colname", "colval");
	}

	public EntityBean getUnderlyings(AccessorBean accessor, GlobalBean global) throws Exception
	{
		EntityBean entity = new EntityBean();
		entity.setTable("rf_underlying");
		entity.addSchema("underlying_id", Types.INTEGER);
		entity.addSchema("underlyingcode", Types.VARCHAR);
		entity.addSchema("nameeng", Types.VARCHAR);
		entity.addSchema("namelocal", Types.VARCHAR);
		return getEntities(entity, accessor, global);
	}

	public EntityBean getUnderlyings(AccessorBean accessor, String section, String pid) throws Exception
	{
		GlobalBean global = new GlobalBean();
		global.setFsSection(section);
		global.setFsProg(pid);
		global.setFsAction("collect");
		return getUnderlyings(accessor, global);
	}

	/**
	 * With a directory set, a trailing separator is added if needed and a new XMLProperties is
	 * constructed on every call. On Unix, "/app/WEB-INF/classes" plus the default name gives
	 * "/app/WEB-INF/classes/WealthConfig.xml". Without a directory, the file name alone goes to
	 * XMLProperties.getInstance.
	 */
	public XMLProperties getXMLProperties() throws Exception
	{
		XMLProperties result = null;
		String path = getDirectory();
		if (path != null && path.length() > 0)
		{
			if (path.charAt(path.length() - 1) != File.separatorChar)
			{
				path = path + File.separator;
			}
			result = new XMLProperties(path + getConfigfile(), getEncoding());
		}
		else
		{
			result = XMLProperties.getInstance(getConfigfile(), getEncoding());
		}
		return result;
	}

	/**
	 * Treats the text as major.minor and adds one to the minor part. It always prints two minor
	 * digits and carries into the major part past 99. So "1.00" and "1.0" both give "1.01", "1.99"
	 * gives "2.00", and "1" with no dot gives "1.01". Null comes back unchanged, and non-numeric
	 * parts throw NumberFormatException.
	 */
	public String increaseVersion(String version) throws Exception
	{
		if (version == null)
		{
			return version;
		}
		int idx = version.indexOf(".");
		// A dot at position 0 is not treated as a separator, so ".5" takes the no-dot branch and
		// becomes ".5.01".
		if (idx > 0)
		{
			String suffix = version.substring(idx + 1);
			String prefix = version.substring(0, idx);
			int is = Integer.parseInt(suffix);
			int ip = Integer.parseInt(prefix);
			is++;
			if (is > 99)
			{
				// minor part rolls over into the major part
				ip++;
				is = 0;
			}
			String istr = String.valueOf(is);
			// Padding to two digits is enough because the rollover above keeps the minor part
			// between 0 and 99.
			if (istr.length() < 2)
			{
				istr = "0" + istr;
			}
			return ip + "." + istr;
		}
		return version + ".01";
	}

	/**
	 * Wraps both arrays with Arrays.asList and defers to the List overload. A null condition, or a
	 * null comparator, gives true, while a null source with a non-null comparator gives false.
	 */
	public boolean isValidCondition(String condition, String[] source, String[] comparator)
	{
		if (condition != null)
		{
			if (source != null && comparator != null)
			{
				return isValidCondition(condition, Arrays.asList(source), Arrays.asList(comparator));
			}
			else
			{
				if (source == null && comparator != null)
				{
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Same rules as the array overload, but both strings are split with the one-argument form of
	 * BeanUtility.split.
	 */
	public boolean isValidCondition(String condition, String source, String comparator)
	{
		if (condition != null)
		{
			if (source != null && comparator != null)
			{
				return isValidCondition(condition, BeanUtility.split(source), BeanUtility
						.split(comparator));
			}
			else
			{
				if (source == null && comparator != null)
				{
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * With "AND", every comparator item must appear in source. With "OR", at least one item must
	 * be shared. For example, source [A,B,C] with comparator [A,C] passes both tests, and with
	 * [D,A] it passes only OR. A null condition, or any other condition word, yields true. A null
	 * or empty source with a non-empty comparator yields false.
	 */
	public boolean isValidCondition(String condition, List source, List comparator)
	{
		if (condition != null)
		{
			if (source != null && source.size() > 0 && comparator != null && comparator.size() > 0)
			{
				// Both lists are copied so that retainAll below trims the copy and never the
				// caller's source list.
				Vector svector = new Vector();
				svector.addAll(source);
				Vector tvector = new Vector();
				tvector.addAll(comparator);
				if ("AND".equalsIgnoreCase(condition))
				{
					return svector.containsAll(tvector);
				}
				else if ("OR".equalsIgnoreCase(condition))
				{
					svector.retainAll(tvector);
					if (svector.size() > 0)
					{
						return true;
					}
					return false;
				}
			}
			else
			{
				// An empty comparator, and a condition word other than AND or OR with non-empty
				// lists, both fall through to true.
				if ((source == null || source.size() == 0) && comparator != null
						&& comparator.size() > 0)
				{
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Command-line harness. The flags -u, -pid and -ms set the user, program and section on a
	 * GlobalBean, and each flag takes the argument after it. Then -act picks a demo: "a" loads
	 * asset types, "s" loads investment styles, and "xml" prints every config map. A run number
	 * and the getContentsFrom and increaseVersion samples are printed on every run.
	 */
	public static void main(String[] args)
	{
		try
		{
			WealthUtilities wutil = new WealthUtilities();
			if (args.length > 0)
			{
				String action = null;
				GlobalBean global = new GlobalBean();
				// No accessor is passed to the loaders below, so this GlobalBean alone drives the
				// transport.
				global.setFsAction("collect");
				for (int i = 0, isz = args.length; i < isz; i++)
				{
					String para = args[i];
					if (para.equalsIgnoreCase("-u"))
					{
						if (args.length > i + 1)
						{
							global.setFsVar("fsUser", args[i + 1]);
						}
					}
					else if (para.equalsIgnoreCase("-pid"))
					{
						if (args.length > i + 1)
						{
							global.setFsProg(args[i + 1]);
						}
					}
					else if (para.equalsIgnoreCase("-ms"))
					{
						if (args.length > i + 1)
						{
							global.setFsSection(args[i + 1]);
						}
					}
					else if (para.equalsIgnoreCase("-act"))
					{
						if (args.length > i + 1)
						{
							action = args[i + 1];
						}
					}
				}
				if (action != null)
				{
					EntityBean bean = null;
					Map map = null;
					if ("a".equalsIgnoreCase(action))
					{
						bean = wutil.getInvestmentAssets(null, global);
						map = wutil.createInvestmentAssets(bean);
					}
					else if ("s".equalsIgnoreCase(action))
					{
						bean = wutil.getInvestmentStyles(null, global);
						map = wutil.createInvestmentStyles(bean);
					}
					else if ("xml".equalsIgnoreCase(action))
					{
						System.out.println(new StringBuffer("compare symbol = ")
								.append(wutil.getCompareSymbolProperties(false))
								.toString());
						System.out.println(new StringBuffer("customer status = ")
								.append(wutil.getCustomerStatusProperties(false))
								.toString());
						System.out.println(new StringBuffer("default market event = ")
								.append(wutil.getDefaultMarketEventProperties())
								.toString());
						System.out.println(new StringBuffer("default model = ")
								.append(wutil.getDefaultModelProperties())
								.toString());
						System.out.println(new StringBuffer("invest experience = ")
								.append(wutil.getInvestExperienceProperties(false))
								.toString());
						System.out.println(new StringBuffer("investment type = ")
								.append(wutil.getInvestmentTypeProperties(false))
								.toString());
						System.out.println(new StringBuffer("market event = ")
								.append(wutil.getMarketEventProperties(false))
								.toString());
						System.out.println(new StringBuffer("model = ")
								.append(wutil.getModelProperties(false))
								.toString());
						System.out.println(new StringBuffer("question type = ")
								.append(wutil.getQuestionTypeProperties(false))
								.toString());
						System.out.println(new StringBuffer("risk tolerance = ")
								.append(wutil.getRiskToleranceProperties(false))
								.toString());
						System.out.println(new StringBuffer("style = ")
								.append(wutil.getStlyeProperties(false))
								.toString());
						System.out.println(new StringBuffer("color = ")
								.append(wutil.getGraphColorProperties(false))
								.toString());
					}
					// Only the "a" and "s" actions load a bean, so this block is skipped for
					// "xml".
					if (bean != null)
					{
						Enumeration ens = ((BeanSchemaProcess) bean).elements();
						if (ens != null)
						{
							while (ens.hasMoreElements())
							{
								System.out.println(ens.nextElement());
							}
						}
						List list = wutil.createListEntities(bean, null, null);
						System.out.println(new StringBuffer("create list entities : ")
								.append(list)
								.toString());
						list = wutil.createEntitiesAsList(bean, null, null);
						System.out.println(new StringBuffer("create as list : ")
								.append(list)
								.toString());
					}
					// For "xml" or an unknown action, map stays null and this prints "map : null".
					System.out.println(new StringBuffer("map : ").append(map).toString());
				}
			}
			System.out.println(wutil.getRunning("ST", new Date()));
			Map map = new Hashtable();
			map.put("AGG", "Aggressive");
			map.put("NMI", "Need More Time");
			map.put("CHL", "Change Need");
			System.out.println(wutil.getContentsFrom(map, "AGG,CHL"));
			System.out.println(wutil.increaseVersion("1.00"));
			System.out.println(wutil.increaseVersion("1.0"));
			System.out.println(wutil.increaseVersion("1"));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		// Exits with status 0 even after an exception has been printed.
		System.exit(0);
	}

	public void setConfigfile(String filename)
	{
		this.configfile = filename;
	}

	public void setDirectory(String directory)
	{
		this.directory = directory;
	}

	/**
	 * Points the config directory at WEB-INF/classes under the web application's real path. A null
	 * request leaves the directory unchanged.
	 */
	public void setDirectoryFrom(HttpServletRequest request)
	{
		if (request == null)
		{
			return;
		}
		setDirectoryFromFolder(request,
				File.separator + "WEB-INF" + File.separator + "classes" + File.separator);
	}

	public void setDirectoryFromFolder(HttpServletRequest request, String folder)
	{
		if (request == null)
		{
			return;
		}
		// request.getSession() creates a session when none exists. The folder is appended directly
		// to getRealPath(""), with no separator check.
		String realpath = request.getSession().getServletContext().getRealPath("");
		realpath = realpath + folder;
		setDirectory(realpath);
	}

	public void setEncoding(String encoding)
	{
		this.encoding = encoding;
	}

	public void setGlobal(GlobalBean global)
	{
		this.global = global;
	}

	public void setSection(String section)
	{
		// Affects only getEntities calls that are made without a GlobalBean.
		this.section = section;
	}
}
