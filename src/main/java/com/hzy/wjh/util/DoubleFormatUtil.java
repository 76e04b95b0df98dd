/*
 * Rounds a double to two places, with halves going away from zero; BigDecimal.valueOf works from
 * the double's decimal text, so 2.675 becomes 2.68.
 */
package com.hzy.wjh.util;

import java.math.BigDecimal;

//保留两位小数，四舍五入
public class DoubleFormatUtil {
	public static double doubleformat(double d) {
		return BigDecimal.valueOf(d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
