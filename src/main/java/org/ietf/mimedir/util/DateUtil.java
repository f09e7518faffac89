/*
 * Provides static helpers for java.util.Calendar. It parses ISO 8601 text into a UTC calendar that
 * sets only the fields present. It prints a calendar back as ISO 8601, optionally stopping at the
 * first unset field, or as RFC 1123 text in GMT. It also builds calendars cut down to a year,
 * month or day, and relative days such as yesterday and tomorrow. Parsing walks a StringTokenizer
 * that returns delimiters as tokens, checking each separator with a helper that stops quietly at
 * end of input and throws on a wrong separator. The shared state is the static UTC zone and the
 * single RFC 1123 formatter.
 */
package org.ietf.mimedir.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.TimeZone;

public abstract class DateUtil {
	protected static final TimeZone	TIME_ZONE_UTC;
	protected static final DateFormat	DATE_FORMAT_1123;
	static {
		TIME_ZONE_UTC = TimeZone.getTimeZone("UTC");
		DATE_FORMAT_1123 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
		// RFC 1123 dates are always given in GMT.
		DATE_FORMAT_1123.setTimeZone(TimeZone.getTimeZone("GMT"));
	}
	
	
	
	/**
	 * Returns false when input is exhausted, so callers treat the value as shorter but valid;
	 * returns true after consuming a matching separator; throws ParseException on any other token.
	 */
	protected static final boolean parseDateTimeISO8601CheckToken(
		StringTokenizer st, String token, String tokenName, String dateTime
	) throws ParseException {
		if(!(st.hasMoreTokens())) {
			return false;
		}
		
		try {
			String nt = st.nextToken();
			if (!nt.equals(token)) {
				throw new ParseException("Invalid ISO 8601 Date String: "
				+ "Missing "+tokenName+": " + dateTime, -1);
			}
		} catch (NoSuchElementException nsee) {
			return false;
		}
		
		return true;
	} // parseDateTimeISO8601CheckToken
	
	
	/**
	 * Returns null for null input and a cleared calendar for empty input. Each field is set only
	 * when present, so '2021-07' sets YEAR and MONTH and leaves DAY_OF_MONTH unset. The result is
	 * always in UTC, and an explicit offset is applied by shifting the fields.
	 */
	public static final Calendar parseDateTimeISO8601(String dateTime) throws ParseException {
		int				month;
		int				year;
		int				day;
		int				hour;
		int				minutes;
		int				seconds;
		int				millisec;
		boolean			plus;
		int				tzhour, tzmin;
		String			tok;
		String			nt;
		
		if (null == dateTime) return null;
		Calendar calendar = new GregorianCalendar(TIME_ZONE_UTC);
		calendar.clear();
		
		// Delimiters come back as tokens, so '2021-07-15T10:30:00.5+02' yields 2021, -, 07, -, 15,
		// T, 10, :, 30, :, 00, ., 5, +, 02.
		StringTokenizer	st = new StringTokenizer(dateTime, "-T:.+Z", true);
		try {
			if (!st.hasMoreTokens()) return calendar;
			year	= Integer.parseInt(st.nextToken());
			calendar.set(Calendar.YEAR, year);
			
			if (!parseDateTimeISO8601CheckToken(st, "-", "Month", dateTime)) return calendar;
			if (!st.hasMoreTokens()) return calendar;
			// Calendar months are zero-based, so '07' stores 6.
			month	= Integer.parseInt(st.nextToken()) - 1;
			calendar.set(Calendar.MONTH, month);
			
			if (!parseDateTimeISO8601CheckToken(st, "-", "Day", dateTime)) return calendar;
			if (!st.hasMoreTokens()) return calendar;
			day		= Integer.parseInt(st.nextToken());
			calendar.set(Calendar.DAY_OF_MONTH, day);
			
			if (!parseDateTimeISO8601CheckToken(st, "T", "Hour", dateTime)) return calendar;
			if (!st.hasMoreTokens()) return calendar;
			hour	= Integer.parseInt(st.nextToken());
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			
			if (!parseDateTimeISO8601CheckToken(st, ":", "Minutes", dateTime)) return calendar;
			if (!st.hasMoreTokens()) return calendar;
			minutes = Integer.parseInt(st.nextToken());
			calendar.set(Calendar.MINUTE, minutes);
			
			// Once minutes are read, only ':' may follow: '10:30' alone ends the parse, but
			// '10:30Z' is rejected here.
			if (!st.hasMoreTokens()) return calendar;
			tok = st.nextToken();
			if (!tok.equals(":")) {
				throw new ParseException("Invalid ISO 8601 Date String: "
					+ "No seconds specified: " + dateTime, -1);
			}
			
			// a trailing ':' without seconds falls through to the time zone check below
			if (st.hasMoreTokens()) {
				seconds = Integer.parseInt(st.nextToken());
				calendar.set(Calendar.SECOND, seconds);
				
				if (!st.hasMoreTokens()) return calendar;
				tok = st.nextToken();
				if (tok.equals(".")) {
					if (!st.hasMoreTokens()) {
						throw new ParseException("Invalid ISO 8601 Date String: "
							+ "Missing Milliseconds field: " + dateTime, -1);
					}
					nt = st.nextToken();
					// The fraction is right-padded and cut to three digits: '5' becomes 500 ms and
					// '123456' becomes 123.
					while (nt.length() < 3) {
						nt += "0";
					}
					nt = nt.substring(0, 3);
					millisec = Integer.parseInt(nt);
					calendar.set(Calendar.MILLISECOND, millisec);
				
					if (!st.hasMoreTokens()) return calendar;
					tok = st.nextToken();
				}
			}
			
			// 'Z' ends the parse with no shift, and any tokens after it are ignored.
			if(tok.equals("Z")) return calendar;
			if (!tok.equals("+") && !tok.equals("-")) {
				throw new ParseException("Invalid ISO 8601 Date String: "
					+ "Expected 'Z', '+' or '-' at TimeZone: " + dateTime, -1);
			}
			plus = tok.equals("+");
			if (!st.hasMoreTokens()) {
				throw new ParseException("Invalid ISO 8601 Date String: "
					+ "Missing Time Zone hour field: " + dateTime, -1);
			}
			tzhour = Integer.parseInt(st.nextToken());
			tzmin = 0;

			// the minute part of the offset is optional
			if (parseDateTimeISO8601CheckToken(st, ":", "Timezone Minutes", dateTime)) {
				if (!st.hasMoreTokens()) {
					throw new ParseException("Invalid ISO 8601 Date String: "
						+ "Missing Time Zone minute field: " + dateTime, -1);
				}
				tzmin = Integer.parseInt(st.nextToken());
			}
			
			// convert local time to UTC: UTC = local time - offset
			if (plus) {
				// For '12:00+05:30' the stored time becomes 06:30 UTC; the add calls carry into
				// the date when needed.
				calendar.add(Calendar.HOUR, -tzhour);
				calendar.add(Calendar.MINUTE, -tzmin);
			} else {
				calendar.add(Calendar.HOUR, tzhour);
				calendar.add(Calendar.MINUTE, tzmin);
			}
		} catch (NumberFormatException nfe) {
			// A non-numeric field such as '20x1' surfaces as a ParseException with error offset
			// -1.
			throw new ParseException("Invalid ISO 8601 Date String: "
				+ nfe.getClass().getName() + ": " + nfe.getMessage() + ": "
				+ dateTime, -1);
		}
		
		return calendar;
	} // parseDateTimeISO8601
	
	
	
	/**
	 * Pads -9 to 9 to two digits with the sign in front: 5 gives '05' and -5 gives '-05', while 12
	 * and 123 print unchanged.
	 */
	protected static final String printDateTimeISO8601TwoDigit(int intVal) {
		if((-10 < intVal) && (10 > intVal)) {
			StringBuffer sb = new StringBuffer();
			
			if(0 > intVal) sb.append('-');
			sb.append('0');
			sb.append(Math.abs(intVal));
			
			return sb.toString();
		} // if we have a one-digit int to pad
		
		// else
		return String.valueOf(intVal);
	} // printDateTimeISO8601TwoDigit
	
	public static final String printDateTimeISO8601(Calendar dateTime, boolean shorten) {
		if (null == dateTime) return null;
		// Works on a copy, so the caller's calendar is neither made lenient nor recomputed by the
		// get calls below.
		Calendar calendar = clone(dateTime);
		calendar.setLenient(true);
		
		// These flags must be read before the first get, because Calendar.get recomputes and marks
		// every field as set, which would make every check below true.
		boolean	isYearSet = calendar.isSet(Calendar.YEAR);
		boolean	isMonthSet = calendar.isSet(Calendar.MONTH);
		boolean	isDayOfMonthSet = calendar.isSet(Calendar.DAY_OF_MONTH);
		boolean isHourOfDaySet = calendar.isSet(Calendar.HOUR_OF_DAY);
		boolean isMinuteSet = calendar.isSet(Calendar.MINUTE);
		boolean isSecondSet = calendar.isSet(Calendar.SECOND);
		boolean isMillisecondSet = calendar.isSet(Calendar.MILLISECOND);
		
		StringBuffer	buffer = new StringBuffer();
		
		// Without shorten every part through the zone is printed, and unset fields print their
		// computed values.
		if (shorten && !isYearSet) return buffer.toString();
		buffer.append(calendar.get(Calendar.YEAR));
		
		if (shorten && !isMonthSet) return buffer.toString();
		buffer.append("-");
		buffer.append(printDateTimeISO8601TwoDigit(calendar.get(Calendar.MONTH) + 1));
		
		if (shorten && !isDayOfMonthSet) return buffer.toString();
		buffer.append("-");
		buffer.append(printDateTimeISO8601TwoDigit(calendar.get(Calendar.DAY_OF_MONTH)));
		
		// A midnight time counts as absent when shortening, so a calendar from getDay prints as
		// '2021-07-15'.
		if (shorten && isMidnight(calendar)) return buffer.toString();
		
		if (shorten && !isHourOfDaySet) return buffer.toString();
		buffer.append("T");
		buffer.append(printDateTimeISO8601TwoDigit(calendar.get(Calendar.HOUR_OF_DAY)));
		
		if (shorten && !isMinuteSet) return buffer.toString();
		buffer.append(":");
		buffer.append(printDateTimeISO8601TwoDigit(calendar.get(Calendar.MINUTE)));
		
		if (shorten && !isSecondSet) return buffer.toString();
		buffer.append(":");
		buffer.append(printDateTimeISO8601TwoDigit(calendar.get(Calendar.SECOND)));
		
		if (shorten && !isMillisecondSet) return buffer.toString();
		buffer.append(".");
		// Milliseconds are divided by 10 and printed as two digits, so 345 ms prints as '34'.
		buffer.append(printDateTimeISO8601TwoDigit(calendar.get(Calendar.MILLISECOND) / 10));
		
		// The offset includes daylight saving: 19800000 ms gives 5 hours and 30 minutes, printed
		// as '+05:30'.
		int offsetMillis = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
		if(0 == offsetMillis) {
			buffer.append("Z");
			return buffer.toString();
		}
		int offsetMillisAbs = Math.abs(offsetMillis);
		int offsetHours = offsetMillisAbs / (60*60*1000);
		int offsetMins = (offsetMillisAbs - (offsetHours * 60 * 60 * 1000)) / (60 * 1000);
		
		if(0 <= offsetMillis) buffer.append('+');
		else buffer.append('-');
		buffer.append(printDateTimeISO8601TwoDigit(offsetHours));
		// Whole-hour offsets omit the minutes, so 3600000 ms prints as '+01'.
		if(0 == offsetMins) return buffer.toString();
		
		buffer.append(':');
		buffer.append(printDateTimeISO8601TwoDigit(offsetMins));
		
		return buffer.toString();
	} // printDateTimeISO8601
	
	
	public static final String printDateTimeRFC1123(Calendar dateTime) {
		if (null == dateTime) return null;
		// Formats in GMT, not in the zone of the given calendar. The shared formatter is not
		// thread-safe, so calls take turns.
		synchronized (DATE_FORMAT_1123) {
			return DATE_FORMAT_1123.format(dateTime.getTime());
		}
	} // printDateTimeRFC1123
	
	
	protected static final Calendar clone(Calendar dateTime) {
		if (null == dateTime) return null;
		return (Calendar)dateTime.clone();
	} // clone
	
	
	/**
	 * dateTime must not be null, since clone then returns null and the next call fails with
	 * NullPointerException.
	 */
	public static final boolean isMidnight(Calendar dateTime) {
		Calendar calendar = clone(dateTime);
		calendar.setLenient(true);
		if (calendar.get(Calendar.HOUR_OF_DAY) != 0 && calendar.get(Calendar.HOUR_OF_DAY) != 24) return false;
		if (calendar.get(Calendar.MINUTE) != 0) return false;
		if (calendar.get(Calendar.SECOND) != 0) return false;
		if (calendar.get(Calendar.MILLISECOND) != 0) return false;
		return true;
	} // isMidnight
	
	
	/**
	 * Keeps the instant of dateTime but reads its fields in UTC; getDefaultCalendar does the same
	 * in the JVM default zone.
	 */
	public static final Calendar getUTCCalendar(Date dateTime) {
		if (null == dateTime) return null;
		Calendar calendar = new GregorianCalendar(TIME_ZONE_UTC);
		calendar.setTime(dateTime);
		return calendar;
	} // getUTCCalendar
	
	
	public static final Calendar getDefaultCalendar(Date dateTime) {
		if (null == dateTime) return null;
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(dateTime);
		return calendar;
	} // getDefaultCalendar
	
	
	/**
	 * Clears every field of a copy, keeping its zone and other settings, then sets only YEAR;
	 * getMonth and getDay each add one field, so finer fields stay unset and compute to the start
	 * of that year, month or day.
	 */
	public static final Calendar getYear(Calendar cal) {
		Calendar	year = clone(cal);
		year.clear();
		year.set(Calendar.YEAR, cal.get(Calendar.YEAR));
		return year;
	} // getYear
	
	public static final Calendar getMonth(Calendar cal) {
		Calendar	month = getYear(cal);
		month.set(Calendar.MONTH, cal.get(Calendar.MONTH));
		return month;
	} // getMonth
	
	public static final Calendar getDay(Calendar cal) {
		Calendar	day = getMonth(cal);
		day.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH));
		return day;
	} // getDay
	
	/**
	 * Uses the default zone and locale for both the current time and the result.
	 */
	public static final Calendar getToday() {
		Calendar cal = Calendar.getInstance();
		return getDay(cal);
	} // getToday
	
	
	public static final Calendar getPreviousDay(Calendar cal) {
		Calendar	day = getDay(cal);
		// add carries across month and year bounds: 2021-01-01 gives 2020-12-31.
		day.add(Calendar.DAY_OF_YEAR, -1);
		return day;
	} // getPreviousDay
	
	public static final Calendar getYesterday() {
		Calendar cal = Calendar.getInstance();
		return getPreviousDay(cal);
	} // getYesterday
	
	
	public static final Calendar getNextDay(Calendar cal) {
		Calendar	day = getDay(cal);
		day.add(Calendar.DAY_OF_YEAR, 1);
		return day;
	} // getNextDay
	
	public static final Calendar getTomorrow() {
		Calendar cal = Calendar.getInstance();
		return getNextDay(cal);
	} // getTomorrow

	
	
	/**
	 * Every field not listed, including unknown field numbers, counts as a time field.
	 */
	public static final boolean isTimeField(int calendarField) {
		// Only the date fields listed return false; HOUR, AM_PM, ZONE_OFFSET and every remaining
		// field return true.
		switch (calendarField) {
			case Calendar.ERA:
			case Calendar.YEAR:
			case Calendar.DAY_OF_WEEK:
			case Calendar.WEEK_OF_YEAR:
			case Calendar.MONTH:
			case Calendar.DAY_OF_MONTH:
			case Calendar.WEEK_OF_MONTH:
			case Calendar.DAY_OF_WEEK_IN_MONTH:
			case Calendar.DAY_OF_YEAR:
				return false;
				
			default:
				return true;
		}
	} // isTimeField
	
	
	/**
	 * Copies the wall-clock fields, not the instant, so 10:00 in UTC becomes 10:00 in newZone,
	 * which is a different moment. A null newZone uses the default zone and locale, and a null
	 * aLocale with a zone uses the default locale.
	 */
	public static final Calendar getSameTimeInOtherZone(Calendar oldCal, TimeZone newZone, Locale aLocale) {
		if (null == oldCal) return null;
		Calendar	newCal = null;
		
		if (newZone != null) {
			if (aLocale != null) {
				newCal = Calendar.getInstance(newZone, aLocale);
			} else {
				newCal = Calendar.getInstance(newZone);
			}
		} else {
			newCal = Calendar.getInstance();
		}
		
		// Clearing first leaves only the seven copied fields set on the new calendar.
		newCal.clear();
		newCal.set(Calendar.YEAR, oldCal.get(Calendar.YEAR));
		newCal.set(Calendar.MONTH, oldCal.get(Calendar.MONTH));
		newCal.set(Calendar.DAY_OF_MONTH, oldCal.get(Calendar.DAY_OF_MONTH));
		newCal.set(Calendar.HOUR_OF_DAY, oldCal.get(Calendar.HOUR_OF_DAY));
		newCal.set(Calendar.MINUTE, oldCal.get(Calendar.MINUTE));
		newCal.set(Calendar.SECOND, oldCal.get(Calendar.SECOND));
		newCal.set(Calendar.MILLISECOND, oldCal.get(Calendar.MILLISECOND));
		
		return newCal;
	} // getSameTimeInOtherZone
	
	
} // class DateUtil
