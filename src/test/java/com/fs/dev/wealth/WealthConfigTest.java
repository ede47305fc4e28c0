/*
 * Checks how WealthUtilities reads its XML config: map properties with or without the empty key,
 * the sections flagged as default, graph colours as hex, run numbers whose prefix comes from the
 * loaded file, loading from a web app's WEB-INF/classes through proxied servlet objects, and an
 * empty map for a missing file. JUnit 5 builds a new test instance for each method, so every test
 * starts with a fresh WealthUtilities.
 */
package com.fs.dev.wealth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class WealthConfigTest
{
	private WealthUtilities wutil = new WealthUtilities();

	@Test
	public void getMapPropertiesKeepsTheEmptyKeyOnlyWhenAsked()
	{
		// The empty key comes first in the expected text, and passing true drops it.
		assertEquals("{=Not Given, A=Active, I=Inactive}", wutil.getCustomerStatusProperties(false).toString());
		assertEquals("{A=Active, I=Inactive}", wutil.getCustomerStatusProperties(true).toString());
	}

	@Test
	public void defaultsAreTheSectionsFlaggedTrue()
	{
		assertEquals("{default=true, id=MOD, value=Moderate}", wutil.getDefaultModelProperties().toString());
		assertEquals("NORMAL", wutil.getDefaultMarketEventProperties().get("id"));
	}

	@Test
	public void graphColorNamesBecomeHexInAnyCase()
	{
		assertEquals("{1=00FF00, 2=020C57, 3=FFC800, 4=8A2BE2}", wutil.getGraphColorProperties(true).toString());
	}

	@Test
	public void genModelRunnoTakesItsPrefixFromTheConfig()
	{
		// The argument is null and the prefix is MD. The rest must be exactly five upper-case hex
		// characters.
		assertTrue(wutil.genModelRunno(null).matches("MD-[0-9A-F]{5}"));
	}

	@Test
	public void setDirectoryFromReadsWebInfClassesInTis620(@TempDir Path webapp) throws Exception
	{
		Path classes = Files.createDirectories(webapp.resolve("WEB-INF").resolve("classes"));
		// The bytes are written in TIS-620 and the XML declares that encoding, so the Thai value
		// below matches only if the file is decoded in that charset.
		Files.write(classes.resolve("WealthConfig.xml"), ("<?xml version=\"1.0\" encoding=\"TIS-620\"?><config>"
				+ "<row name=\"STYLE\"><section><id>AGG</id><value>เสี่ยงสูง</value></section></row></config>")
				.getBytes(Charset.forName("TIS-620")));
		// The proxies chain: the request answers every call with the session, the session with the
		// context, and the context with the temp directory's path. Whichever of their methods
		// setDirectoryFrom calls, it ends up at this directory.
		Object context = answering(ServletContext.class, webapp.toString());
		wutil.setDirectoryFrom((HttpServletRequest) answering(HttpServletRequest.class,
				answering(HttpSession.class, context)));
		assertEquals("{AGG=เสี่ยงสูง}", wutil.getStlyeProperties(true).toString());
		// The prefix is now SM rather than MD, which shows that it follows the newly loaded file.
		assertTrue(wutil.genModelRunno(null).matches("SM-[0-9A-F]{5}"));
	}

	@Test
	public void aMissingFileGivesAnEmptyMap()
	{
		wutil.setConfigfile("Missing.xml");
		// A file that cannot be found gives empty maps and does not throw.
		assertTrue(wutil.getModelProperties(false).isEmpty());
		assertTrue(wutil.getDefaultModelProperties().isEmpty());
	}

	/**
	 * The servlet container's part: every method of the proxy answers with the given value.
	 */
	private static Object answering(Class type, Object answer)
	{
		// The handler ignores which method is called and its arguments.
		return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, (proxy, method, args) -> answer);
	}
}
