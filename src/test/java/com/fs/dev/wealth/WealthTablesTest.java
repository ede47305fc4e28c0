/*
 * Runs WealthUtilities' table readers against an in-memory H2 database. The database is created
 * once from /schema.sql and given a few rows per reference table. It is reached through the
 * transport.url system property, which the transport reads on every query. Each test fetches rows
 * into an EntityBean with a get method, then turns them into maps or lists with a create method.
 * The tests check filtering by code, category or group type, and the order of the results.
 */
package com.fs.dev.wealth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fs.bean.EntityBean;
import com.fs.bean.util.AccessorBean;

import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.Map;

import org.h2.tools.RunScript;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class WealthTablesTest
{
	/**
	 * DB_CLOSE_DELAY=-1 keeps the named in-memory database for the life of the JVM, so every new
	 * connection on this URL sees the same tables and rows.
	 */
	private static final String URL = "jdbc:h2:mem:wealth;DB_CLOSE_DELAY=-1";
	private static Connection connection;
	private WealthUtilities wutil = new WealthUtilities();

	@BeforeAll
	public static void createDatabase() throws Exception
	{
		// This must be set before any test runs so the transport opens the same database.
		// transport.user and transport.password stay unset.
		System.setProperty("transport.url", URL);
		connection = DriverManager.getConnection(URL);
		// The insert below fills columns by position, so each row array must follow the column
		// order that schema.sql declares.
		RunScript.execute(connection, new InputStreamReader(WealthTablesTest.class.getResourceAsStream("/schema.sql")));
		// Gold's third column is "0", and it is the only asset left out of the expected result in
		// the first test.
		insert("rf_asset_type", new Object[][] { { 1, "Cash", "1", "1" }, { 2, "Bond", "1", "2" },
				{ 10, "Gold", "0", "3" }, { 11, "Fund", "1", "4" } });
		insert("ct_style", new Object[][] { { "AGG", "Aggressive", "Seeks growth", "A" },
				{ "CON", "Conservative", "Keeps capital", "B" } });
		insert("rf_market", new Object[][] { { 1, "SET", "Stock Exchange", "Local SET" },
				{ 1, "MAI", "Alternative Market", "Local MAI" }, { 2, "BEX", "Bond Exchange", "Local BEX" } });
		insert("rf_tcc2", new Object[][] { { "SEX", "M", "Male" }, { "SEX", "F", "Female" }, { "TITLE", "MR", "Mister" } });
		insert("rf_bondtype", new Object[][] { { 1, "GOV", "Government", "Local" } });
		insert("rf_fundtype", new Object[][] { { 2, "EQ", "Equity", "Local" } });
		insert("rf_industry", new Object[][] { { 3, "TECH", "Technology", "Local" } });
		insert("rf_institute", new Object[][] { { "BK", "KB", "Kay Bank", "Local", "KB", "K01" } });
		insert("rf_moneytype", new Object[][] { { 4, "THB", "Baht", "Local" } });
		insert("rf_underlying", new Object[][] { { 5, "SET50", "SET 50 Index", "Local" } });
		insert("rf_sector", new Object[][] { { 6, 3, "SOFT", "Software", "Local" } });
	}

	private static void insert(String table, Object[][] rows) throws Exception
	{
		// Width comes from the first row, and every row must have as many values. For 4 columns
		// this gives "?" plus ", ?" three times, which is "?, ?, ?, ?". An empty rows array throws
		// ArrayIndexOutOfBoundsException.
		String marks = "?" + ", ?".repeat(rows[0].length - 1);
		try (PreparedStatement statement = connection.prepareStatement("insert into " + table + " values (" + marks + ")"))
		{
			for (Object[] row : rows)
			{
				for (int i = 0; i < row.length; i++)
				{
					// JDBC parameters are numbered from 1.
					statement.setObject(i + 1, row[i]);
				}
				// JDBC connections auto-commit by default, so each insert is visible to the
				// transport's separate connections.
				statement.executeUpdate();
			}
		}
	}

	@Test
	public void createInvestmentAssetsKeepsEnabledAssetsInTextOrder() throws Exception
	{
		EntityBean bean = wutil.getInvestmentAssets(new AccessorBean());
		// The keys are compared as text, so 11 sorts before 2.
		assertEquals("{1=Cash, 11=Fund, 2=Bond}", wutil.createInvestmentAssets(bean).toString());
	}

	@Test
	public void investmentStylesAndDescriptionsFilterByGroupType() throws Exception
	{
		EntityBean bean = wutil.getInvestmentStyles(null, "WEALTH", "WM001");
		assertEquals("{AGG=Aggressive, CON=Conservative}", wutil.createInvestmentStyles(bean).toString());
		// "B" keeps only the styles whose fourth column is B. Here that is CON; the next check
		// with "A" keeps only AGG.
		assertEquals("{CON=Conservative}", wutil.createInvestmentStyles(bean, "B").toString());
		assertEquals("{AGG=Seeks growth, CON=Keeps capital}", wutil.createInvestmentDescriptions(bean).toString());
		assertEquals("{AGG=Seeks growth}", wutil.createInvestmentDescriptions(bean, "A").toString());
	}

	@Test
	public void getMarketsByAssetCodeRetrievesOnlyThatCode() throws Exception
	{
		// Asset code "1" keeps SET and MAI. Without a code, the next call also returns BEX.
		EntityBean bean = wutil.getMarkets(null, "WEALTH", "WM001", "1");
		assertEquals("{MAI=Alternative Market, SET=Stock Exchange}",
				wutil.createMapEntities(bean, "marketcode", "marketnameeng").toString());
		bean = wutil.getMarkets(null, "WEALTH", "WM001");
		assertEquals("{BEX=Bond Exchange, MAI=Alternative Market, SET=Stock Exchange}",
				wutil.createMapEntities(bean, "marketcode", "marketnameeng").toString());
	}

	@Test
	public void getTCC2ByCategoryKeepsThatCategory() throws Exception
	{
		EntityBean bean = wutil.getTCC2(null, "WEALTH", "WM001");
		assertEquals("{F=Female, M=Male}", wutil.getTCC2ByCategory(bean, "SEX").toString());
	}

	@Test
	public void listsTakeTheGivenFieldsOrTheWholeRow() throws Exception
	{
		EntityBean bean = wutil.getTCC2(null, "WEALTH", "WM001");
		String[] fields = new String[] { "colval", "colname" };
		// Map equality ignores order. The test only shows that each given field maps to that row's
		// value.
		assertEquals(List.of(Map.of("colname", "MR", "colval", "Mister")),
				wutil.createListEntities(bean, "TITLE", "category", fields));
		List rows = wutil.createListEntities(bean, "TITLE", "category");
		// With no field list, each entry is the whole row bean.
		assertEquals("Mister", ((EntityBean) rows.get(0)).getString("colval"));
		assertEquals(1, rows.size());
		// Values follow the order of the given fields: colval, then colname.
		assertEquals("[[Mister, MR]]", wutil.createEntitiesAsList(bean, "TITLE", "category", fields).toString());
		// Without fields, a row's values follow its schema order: category, code, value.
		assertEquals("[[TITLE, MR, Mister]]", wutil.createEntitiesAsList(bean, "TITLE", "category").toString());
		// A null value and field keep every row; there are 3 TCC2 rows.
		assertEquals(3, wutil.createEntitiesAsList(bean, null, null).size());
		// A null bean gives an empty list and does not throw.
		assertTrue(wutil.createListEntities(null, null, null).isEmpty());
		assertTrue(wutil.createEntitiesAsList(null, null, null).isEmpty());
	}

	@Test
	public void theOtherReadersMapCodes() throws Exception
	{
		assertEquals("{1=GOV}", wutil.createBondtypes(wutil.getBondtypes(null, "WEALTH", "WM001")).toString());
		assertEquals("{2=EQ}", wutil.createFundtypes(wutil.getFundtypes(null, "WEALTH", "WM001")).toString());
		assertEquals("{3=TECH}", wutil.createIndustries(wutil.getIndustries(null, "WEALTH", "WM001")).toString());
		assertEquals("{BK=KB}", wutil.createInstitues(wutil.getInstitutes(null, "WEALTH", "WM001")).toString());
		assertEquals("{4=THB}", wutil.createMoneytypes(wutil.getMoneytypes(null, "WEALTH", "WM001")).toString());
		assertEquals("{5=SET50}", wutil.createUnderlyings(wutil.getUnderlyings(null, "WEALTH", "WM001")).toString());
		EntityBean sectors = wutil.getSectors(null, "WEALTH", "WM001");
		// Sectors have no create method of their own, so the generic map keys each sector code to
		// its industry_id.
		assertEquals("{SOFT=3}", wutil.createMapEntities(sectors, "sectorcode", "industry_id").toString());
	}
}
