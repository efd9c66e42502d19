/*
 * Parses and formats dates with SimpleDateFormat and builds a new formatter on every call.
 */
package www.thl.com.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * 解析 "yyyy-MM-dd HH:mm:ss"，或只有日期的 "yyyy-MM-dd"；都不符时返回 null
	 */
	public static Date parseDate(String date) {
		if (date == null) {
			return null;
		}
		try {
			// A date-only string fails this pattern and falls through to the shorter one. parse
			// reads only a leading match, so text after a valid date is ignored.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date);
		} catch (ParseException e) {
			try {
				return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
			} catch (ParseException e1) {
				return null;
			}
		}
	}

	/**
	 * 毫秒时间转为日期 "yyyy-MM-dd"（10 位）
	 */
	public static String parseLongToDate10(long time) {
		// The formatter uses the device's default time zone, so the same millisecond value can
		// print differently on devices set to different zones.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
	}

	/**
	 * 毫秒时间转为时分 "HH:mm"，如 "10:30"
	 */
	public static String parseLongToDate30(long time) {
		return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
	}
}
