import java.text.ParseException;
import java.util.Calendar;

import org.ietf.mimedir.util.DateUtil;

/**
 * Prints each ISO 8601 date-time argument in the shortened ISO 8601 form, the full form and the
 * RFC 1123 form; text that the parser rejects is reported and skipped.
 */
public class ParseDates {
	public static void main(String[] args) {
		for (String dateTime : args) {
			try {
				Calendar calendar = DateUtil.parseDateTimeISO8601(dateTime);
				System.out.println(dateTime);
				System.out.println("  shortened: " + DateUtil.printDateTimeISO8601(calendar, true));
				System.out.println("  full:      " + DateUtil.printDateTimeISO8601(calendar, false));
				System.out.println("  RFC 1123:  " + DateUtil.printDateTimeRFC1123(calendar));
			} catch (ParseException pe) {
				System.out.println(pe.getMessage());
			}
		}
	} // main
} // class ParseDates
