/*
 * Static constants for the noise drawn on a verification code and for its expiry value.
 */
package org.elrivex.check;

public class ConmentConfig {
	/** 起干扰作用的线的条数 */
	public static final int LINE_NUM=2;
	/** 起干扰作用的点的个数 */
	public static final int POINT_NUM=50;
	/** 失效的时间 */
	public static final int PTEDE_TIME=20*60;
}
