/*
 * Formats, parses, compares and subtracts "yyyy-MM-dd HH:mm:ss" times in the default time zone,
 * and each call builds its own SimpleDateFormat, so no formatter is shared. Parse failures are
 * logged and give false or an empty string.
 */
package com.hzy.wjh.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	// 当前时间戳（秒）
	public static String timeStamp() {
		// Seconds since the epoch, as text.
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	public static String GetNowTime() {
		return new SimpleDateFormat(PATTERN).format(new Date());
	}

	private static long parse(String time) throws ParseException {
		return new SimpleDateFormat(PATTERN).parse(time).getTime();
	}

	// time1比time2晚时返回true
	public static boolean compareTime(String time1, String time2) {
		try {
			// Equal times give false.
			return parse(time1) > parse(time2);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	// 两个时间相差的天、时、分、秒
	public static String DownCount(String time1, String time2) {
		try {
			// Absolute gap in seconds; 90061 seconds prints 1天01时01分01秒.
			long l = Math.abs(parse(time1) - parse(time2)) / 1000;
			return String.format("%d天%02d时%02d分%02d秒", l / 86400, l / 3600 % 24, l / 60 % 60, l % 60);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	// 未付款订单距自动取消的剩余时间
	public static String OrderDownCount(String createTime, String nowTime, int cancelDays) {
		try {
			// 24L keeps the day product in long arithmetic. With 1 cancel day and 1 hour elapsed,
			// 82800 seconds remain and print 剩余23小时00分00秒; hours never fold into days.
			long l = (parse(createTime) + cancelDays * 24L * 3600 * 1000 - parse(nowTime)) / 1000;
			if (l <= 0) {
				return "订单已超时";
			}
			return String.format("剩余%d小时%02d分%02d秒", l / 3600, l / 60 % 60, l % 60);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
