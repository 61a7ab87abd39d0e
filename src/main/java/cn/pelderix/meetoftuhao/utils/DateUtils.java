/*
 * Parses date strings written in one fixed decoded pattern and formats them again in a
 * caller-given pattern. It can add a weekday name taken from one of two seven-entry tables, chosen
 * by the locale's first day of the week.
 */
package cn.pelderix.meetoftuhao.utils;

import cn.pelderix.meetoftuhao.StringDecoder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	static String[] weekNamesSundayFirst = { StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode(""), StringDecoder.decode("") };
	static String[] weekNamesMondayFirst = { StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode(""), StringDecoder.decode("") };

	public static String formatWithWeekday(String sourceDate, String sourceFormat, String withWeekDay) {
		String result = null;

		Calendar cal = Calendar.getInstance();
		try {
			Date d = new SimpleDateFormat(StringDecoder.decode("")).parse(sourceDate);
			cal.setTime(d);
			
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. When the week doesn't start on
			// Sunday, the value is shifted so Monday is 1 and Sunday is 7, to match the
			// Monday-first table. For example, Wednesday (4) becomes 3 and picks index 2.
			int week = cal.get(Calendar.DAY_OF_WEEK);
			String[] weekNames = weekNamesMondayFirst;
			if (cal.getFirstDayOfWeek() == Calendar.SUNDAY){
				weekNames = weekNamesSundayFirst;
			} else {
				week = week -1 == 0 ? 7 : week - 1;
			}
			result = new SimpleDateFormat(sourceFormat).format(d) +  StringDecoder.decode("");
			result+=weekNames[week - 1]+ ((withWeekDay != null) ? new SimpleDateFormat(sourceFormat).format(d) : "");

		} catch (ParseException e) {
			e.printStackTrace();
		}

		// This stays null when the source string doesn't match the fixed pattern, so callers must
		// handle a null result.
		return result;
	}

	public static String reformatDate(String sourceDate, String destFormat) {
		String result = null;

		try {
			// Uses the same fixed input pattern as formatWithWeekday; unparseable input is only
			// printed and gives null.
			Date d = new SimpleDateFormat(StringDecoder.decode("")).parse(sourceDate);

			result = new SimpleDateFormat(destFormat).format(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return result;
	}
}
