/*
 * Checks PPDateUtils's conversions from a date string in one pattern and locale into fixed short
 * forms, and what each method answers when the input does not parse.
 */
package com.valbetro.android.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.Locale;

import org.junit.Test;

public class PPDateUtilsTest {

	@Test
	public void transformsADateOrAnswersWithTheErrorText() {
		assertEquals("05/03/14", PPDateUtils.transformDate_dd_MM_yy("yyyy-MM-dd", Locale.FRANCE, "2014-03-05"));
		assertEquals("05/03/2014", PPDateUtils.transformDate_dd_MM_yyyy("yyyy-MM-dd", Locale.FRANCE, "2014-03-05"));
		// Month names are read with the given locale, so the French "mars" parses as March.
		assertEquals("03/14", PPDateUtils.transformDate_MM_yyyy("dd MMMM yyyy", Locale.FRANCE, "05 mars 2014"));
		// An unparsable input gives this French error text in place of a date, with no exception.
		assertEquals("Erreur de parsing", PPDateUtils.transformDate_dd_MM_yy("yyyy-MM-dd", Locale.FRANCE, "hier"));
	}

	@Test
	public void readsADateOrGivesTheCurrentTime() {
		Date date = PPDateUtils.getDate("dd/MM/yyyy", Locale.FRANCE, "05/03/2014");
		assertEquals("05/03", PPDateUtils.transformDate_dd_MM(Locale.FRANCE, date));
		long lBefore = System.currentTimeMillis();
		// An unparsable input falls back to the current time, so the result is no earlier than the
		// time taken just before the call.
		assertTrue(PPDateUtils.getDate("dd/MM/yyyy", Locale.FRANCE, "bientôt").getTime() >= lBefore);
	}
}
