/*
 * Covers WealthUtilities helpers that need neither config nor database: version bumping, condition
 * matching on comma lists, looking up the text for a joined string of keys, radio-button HTML, the
 * five-character running code and the version text.
 */
package com.fs.dev.wealth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

public class WealthUtilitiesTest
{
	private WealthUtilities wutil = new WealthUtilities();

	@Test
	public void increaseVersionBumpsAndRollsTheMinorPart() throws Exception
	{
		// The minor part has two digits. 1.99 rolls over to 2.00, a bare "1" counts as 1.00, and a
		// non-numeric minor part throws NumberFormatException.
		assertEquals("1.01", wutil.increaseVersion("1.00"));
		assertEquals("2.00", wutil.increaseVersion("1.99"));
		assertEquals("1.01", wutil.increaseVersion("1"));
		assertThrows(NumberFormatException.class, () -> wutil.increaseVersion("1.x"));
	}

	@Test
	public void isValidConditionAppliesAndOrAndNullSource()
	{
		// AND needs every listed item in the source, OR needs any one of them, and the case of the
		// operator does not matter. A null source is always false.
		assertTrue(wutil.isValidCondition("AND", "A,B,C", "A,C"));
		assertFalse(wutil.isValidCondition("AND", "A,B,C", "D,A"));
		assertTrue(wutil.isValidCondition("or", "A,B,C", "D,A"));
		assertFalse(wutil.isValidCondition("OR", "A,B,C", "D,E"));
		assertFalse(wutil.isValidCondition("AND", (String) null, "A"));
	}

	@Test
	public void getContentsFromSplitsAndJoinsWithItsSeparator()
	{
		Map map = new TreeMap();
		map.put("AGG", "Aggressive");
		map.put("CHL", "Change Need");
		assertEquals("Aggressive|Change Need", wutil.getContentsFrom(map, "AGG|CHL", "|"));
		// The default separator is a comma. A key with no entry, here NMI, gives the text "null".
		assertEquals("Aggressive,null", wutil.getContentsFrom(map, "AGG,NMI"));
	}

	@Test
	public void createRadioContentsChecksTheValueAndSpansBetweenButtons()
	{
		Map map = new TreeMap();
		map.put("", "None");
		map.put("A", "Alpha");
		map.put("B", "Beta");
		// By default the empty key is skipped and the ids are numbered from 1 over the buttons
		// that are kept. Only the button whose value matches gets checked. The separator goes
		// between buttons, never after the last one.
		assertEquals("<input type=\"radio\" name=\"r\" id=\"r_option_1\" class=\"ioclass\" value=\"A\">Alpha</input>\n"
				+ "<br>\n"
				+ "<input type=\"radio\" name=\"r\" id=\"r_option_2\" checked=\"true\" class=\"ioclass\" value=\"B\">Beta</input>\n",
				wutil.createRadioContents(map, "r", null, "B", "<br>"));
		// false keeps the empty key, so it becomes option 1 and B moves to option 3.
		String kept = wutil.createRadioContents(map, "r", null, "B", "", false);
		assertTrue(kept.startsWith("<input type=\"radio\" name=\"r\" id=\"r_option_1\" class=\"ioclass\" value=\"\">None</input>"));
		assertTrue(kept.contains("id=\"r_option_3\" checked=\"true\""));
	}

	@Test
	public void getRunningIsFiveUpperCaseHexCharacters()
	{
		assertTrue(wutil.getRunning("ST", new Date()).matches("[0-9A-F]{5}"));
	}

	@Test
	public void fetchVersionAppendsItsLineToTheParents()
	{
		// The parent adapter's line comes first, then this class's own line.
		String[] lines = wutil.fetchVersion().split("\n");
		assertEquals(2, lines.length);
		assertTrue(lines[0].startsWith("class com.fs.dev.version.VersionAdapter=$Revision: "));
		assertEquals("class com.fs.dev.wealth.WealthUtilities=$Revision: TSO-20101214-152535 $", lines[1]);
	}
}
