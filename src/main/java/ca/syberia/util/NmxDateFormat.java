/*
 * Formats and parses timestamps in GMT: format(double) takes seconds since the epoch, and
 * parseDate reads year, month, day, hour, minute and fractional seconds from a string split on
 * spaces, dashes, underscores, slashes and colons.
 */
package ca.syberia.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.TimeZone;

/** Date format specific to Syberia time
  */

public class NmxDateFormat extends SimpleDateFormat {

/** Syberia date format with the given pattern, in GMT
  */

public NmxDateFormat(String format) {
    super(format);
	this.setTimeZone(TimeZone.getTimeZone("GMT"));
}

/** Default Syberia date format - yyyy-MM-dd HH:mm:ss.SSS
  */

public NmxDateFormat() {
    this("yyyy-MM-dd HH:mm:ss.SSS");
}

public String format(double time) {
	// Seconds become milliseconds with the fraction cut off, e.g. 1.2345 gives 1234 ms.
	return this.format(new Date((long)(1000.0*time)));
}

static public Date parseDate(String str) {
	int y = 0, mo = 0, d = 1, h = 0, mi = 0, s = 0, ms = 0;

	StringTokenizer toks = new StringTokenizer(str, " -_/:");

	try {
		y = Integer.parseInt(toks.nextToken());
		// The calendar counts months from 0.
		mo = Integer.parseInt(toks.nextToken()) - 1;
		d = Integer.parseInt(toks.nextToken());
		h = Integer.parseInt(toks.nextToken());
		mi = Integer.parseInt(toks.nextToken());
		double dsec = Double.parseDouble(toks.nextToken());
		s = (int)dsec;
		// Rounds the fraction to milliseconds, e.g. 12.3456 gives s = 12 and ms = 346.
		ms = (int)(1000.*(dsec - s)+0.5);
	} catch (Exception ex) {}

	// A missing or unreadable token stops parsing there, and the remaining fields keep their
	// defaults.
	GregorianCalendar gc = new GregorianCalendar(y, mo, d, h, mi, s);
	gc.setTimeZone(TimeZone.getTimeZone("GMT"));
	Date date = gc.getTime();
	date.setTime(date.getTime()+ms);
	return date;
}

}
