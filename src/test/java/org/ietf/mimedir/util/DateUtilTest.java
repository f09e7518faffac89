/*
 * Unit tests that fix DateUtil's observable results: ISO 8601 parsing into a UTC calendar that
 * stops at the last field given, the shortened and full ISO 8601 forms, RFC 1123 printing, day
 * truncation and stepping, and moving a calendar's wall-clock time to another zone. The helpers
 * build calendars from explicit fields and wrap printing, so each assertion compares one string.
 * Tests share only the UTC constant and need no order of calls.
 */
package org.ietf.mimedir.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

/**
 * Every calendar here carries its own zone, so the results do not depend on the JVM default
 * zone or locale.
 */
class DateUtilTest {
	private static final TimeZone	UTC = TimeZone.getTimeZone("UTC");
	
	
	/**
	 * A calendar in the given zone with only the given fields set.
	 */
	private static Calendar calendar(TimeZone zone, int year, int month, int day, int hour, int minute, int second, int millisecond) {
		Calendar calendar = new GregorianCalendar(zone, Locale.US);
		// A new GregorianCalendar holds the current instant, so clearing it leaves only the fields
		// set below and keeps results independent of when the test runs.
		calendar.clear();
		// Callers pass months as 1 to 12, but Calendar counts from zero, so 5 becomes
		// Calendar.MAY.
		calendar.set(year, month - 1, day, hour, minute, second);
		// The six-field set leaves milliseconds alone, so they are set separately.
		calendar.set(Calendar.MILLISECOND, millisecond);
		return calendar;
	} // calendar
	
	private static String full(Calendar calendar) {
		return DateUtil.printDateTimeISO8601(calendar, false);
	} // full
	
	/**
	 * Parsing and then printing in shortened form shows exactly which fields the parser set.
	 */
	private static String shortened(String dateTime) throws ParseException {
		return DateUtil.printDateTimeISO8601(DateUtil.parseDateTimeISO8601(dateTime), true);
	} // shortened
	
	
	@Test
	void parseTurnsOffsetIntoUTC() throws ParseException {
		// 07:08:09.5 at +02:00 minus two hours gives 05:08:09 UTC, and the half second prints as
		// .50.
		assertEquals("2004-05-06T05:08:09.50Z", full(DateUtil.parseDateTimeISO8601("2004-05-06T07:08:09.5+02:00")));
		// Subtracting the offset can cross a day and a year: 01:00 at +02 becomes 23:00 on the
		// previous day.
		assertEquals("2003-12-31T23:00:00.00Z", full(DateUtil.parseDateTimeISO8601("2004-01-01T01:00:00+02")));
		// A negative offset is added: 07:08 plus 2:30 gives 09:38.
		assertEquals("2004-05-06T09:38:09.00Z", full(DateUtil.parseDateTimeISO8601("2004-05-06T07:08:09-02:30")));
		assertEquals("2004-05-06T07:08:09.00Z", full(DateUtil.parseDateTimeISO8601("2004-05-06T07:08:09Z")));
	} // parseTurnsOffsetIntoUTC
	
	@Test
	void parseStopsAtLastFieldPresent() throws ParseException {
		// Empty input is accepted and prints back as empty text.
		assertEquals("", shortened(""));
		assertEquals("2004", shortened("2004"));
		assertEquals("2004-05", shortened("2004-05"));
		assertEquals("2004-05-06", shortened("2004-05-06"));
		assertEquals("2004-05-06T07", shortened("2004-05-06T07"));
		assertEquals("2004-05-06T07:08", shortened("2004-05-06T07:08"));
		assertEquals("2004-05-06T07:08:09", shortened("2004-05-06T07:08:09"));
		// Five fraction digits print as two, and once a fraction is present the shortened form
		// carries the zone suffix.
		assertEquals("2004-05-06T07:08:09.12Z", shortened("2004-05-06T07:08:09.12345"));
	} // parseStopsAtLastFieldPresent
	
	@Test
	void parseRejectsMalformedText() {
		String[] rejected = {
			"2004x",				// not a number
			"2004T05",				// wrong delimiter before the month
			"2004-05-06T07:08Z",	// minutes without seconds
			"2004-05-06T07:08:",	// neither seconds nor zone
			"2004-05-06T07:08:09.",	// '.' without fraction
			"2004-05-06T07:08:09+",	// offset without hour
			"2004-05-06T07:08:09+02:",	// offset without minutes after ':'
		};
		for (String dateTime : rejected) {
			ParseException pe = assertThrows(ParseException.class,
				() -> DateUtil.parseDateTimeISO8601(dateTime), dateTime);
			// The message must end with the rejected text so that a caller can tell which input
			// failed.
			assertTrue(pe.getMessage().endsWith(dateTime), pe.getMessage());
		}
	} // parseRejectsMalformedText
	
	
	@Test
	void printISO8601ShortenedAndFull() {
		Calendar day = calendar(UTC, 2004, 5, 6, 0, 0, 0, 0);
		// A UTC midnight prints as the date alone in shortened form, even though all fields are
		// set.
		assertEquals("2004-05-06", DateUtil.printDateTimeISO8601(day, true));
		assertEquals("2004-05-06T00:00:00.00Z", full(day));
		
		Calendar unset = new GregorianCalendar(UTC, Locale.US);
		unset.clear();
		unset.set(Calendar.YEAR, 2004);
		// With only the year set, the shortened form stops at the year, while the full form below
		// fills in January 1 at midnight.
		assertEquals("2004", DateUtil.printDateTimeISO8601(unset, true));
		assertEquals("2004-01-01T00:00:00.00Z", full(unset));
		// the caller's calendar keeps its unset fields
		assertFalse(unset.isSet(Calendar.MONTH));
	} // printISO8601ShortenedAndFull
	
	@Test
	void printISO8601ZoneSuffixes() {
		// 456 ms prints as .45, so digits past hundredths are cut rather than rounded, and a
		// half-hour offset keeps its minutes.
		assertEquals("2004-05-06T07:08:09.45+05:30", full(calendar(TimeZone.getTimeZone("GMT+05:30"), 2004, 5, 6, 7, 8, 9, 456)));
		assertEquals("2004-05-06T07:08:09.00+02", full(calendar(TimeZone.getTimeZone("GMT+02:00"), 2004, 5, 6, 7, 8, 9, 0)));
		// 50 ms prints as .05, and a whole-hour offset prints the hour only, as -03.
		assertEquals("2004-05-06T07:08:09.05-03", full(calendar(TimeZone.getTimeZone("GMT-03:00"), 2004, 5, 6, 7, 8, 9, 50)));
	} // printISO8601ZoneSuffixes
	
	
	@Test
	void printRFC1123() {
		Calendar dateTime = calendar(TimeZone.getTimeZone("GMT+02:00"), 2004, 5, 6, 7, 8, 9, 0);
		// RFC 1123 output is shifted to GMT: 07:08 at +02 becomes 05:08.
		assertEquals("Thu, 06 May 2004 05:08:09 GMT", DateUtil.printDateTimeRFC1123(dateTime));
	} // printRFC1123
	
	
	@Test
	void dayArithmetic() {
		// December 31 makes the next day cross into a new year.
		Calendar dateTime = calendar(UTC, 2004, 12, 31, 7, 8, 9, 500);
		assertEquals("2004-01-01T00:00:00.00Z", full(DateUtil.getYear(dateTime)));
		assertEquals("2004-12-01T00:00:00.00Z", full(DateUtil.getMonth(dateTime)));
		assertEquals("2004-12-31T00:00:00.00Z", full(DateUtil.getDay(dateTime)));
		assertEquals("2004-12-30T00:00:00.00Z", full(DateUtil.getPreviousDay(dateTime)));
		assertEquals("2005-01-01T00:00:00.00Z", full(DateUtil.getNextDay(dateTime)));
		assertEquals("2004-12-31T00:00:00.00Z", full(DateUtil.getPreviousDay(DateUtil.getNextDay(dateTime))));
		assertTrue(DateUtil.isMidnight(DateUtil.getDay(dateTime)));
		assertFalse(DateUtil.isMidnight(dateTime));
		
		Calendar today = DateUtil.getToday();
		assertTrue(DateUtil.isMidnight(today));
		// Calendar.equals compares the instant and the calendar settings, so stepping back from
		// tomorrow must give exactly the value of today.
		assertEquals(today, DateUtil.getNextDay(DateUtil.getYesterday()));
		assertEquals(today, DateUtil.getPreviousDay(DateUtil.getTomorrow()));
	} // dayArithmetic
	
	
	@Test
	void calendarsFromDateAndOtherZone() {
		assertEquals("1970-01-01T00:00:00.00Z", full(DateUtil.getUTCCalendar(new Date(0))));
		Calendar local = DateUtil.getDefaultCalendar(new Date(0));
		assertEquals(TimeZone.getDefault(), local.getTimeZone());
		assertEquals(0, local.getTimeInMillis());
		
		Calendar utc = calendar(UTC, 2004, 5, 6, 7, 8, 9, 500);
		Calendar india = DateUtil.getSameTimeInOtherZone(utc, TimeZone.getTimeZone("GMT+05:30"), Locale.US);
		assertEquals("2004-05-06T07:08:09.50+05:30", full(india));
		// The wall clock stays at 07:08:09, so the instant is 5 h 30 min earlier: -19,800,000 ms.
		assertEquals(-(5 * 60 + 30) * 60 * 1000, india.getTimeInMillis() - utc.getTimeInMillis());
		
		// A null zone and locale fall back to the defaults, and the hour of 7 is kept from the
		// source.
		Calendar fallback = DateUtil.getSameTimeInOtherZone(utc, null, null);
		assertEquals(TimeZone.getDefault(), fallback.getTimeZone());
		assertEquals(7, fallback.get(Calendar.HOUR_OF_DAY));
	} // calendarsFromDateAndOtherZone
	
	
	@Test
	void isTimeFieldTellsDateFromTime() {
		// ERA, YEAR and DAY_OF_WEEK_IN_MONTH are date fields, while HOUR_OF_DAY and ZONE_OFFSET
		// count as time fields.
		assertFalse(DateUtil.isTimeField(Calendar.ERA));
		assertFalse(DateUtil.isTimeField(Calendar.YEAR));
		assertFalse(DateUtil.isTimeField(Calendar.DAY_OF_WEEK_IN_MONTH));
		assertTrue(DateUtil.isTimeField(Calendar.HOUR_OF_DAY));
		assertTrue(DateUtil.isTimeField(Calendar.ZONE_OFFSET));
	} // isTimeFieldTellsDateFromTime
	
	
} // class DateUtilTest
