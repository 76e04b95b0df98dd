/*
 * Contract for reading, replacing and invalidating a verification code held as an int array.
 */
package org.elrivex.check;

/**
 * @Description:校验码
 **/
public interface CheckAction {
	int[] getCheckNum();
	/**
	 * 随机产生的数字
	 * */
	void setCheckNum(int[] data);
	/**
	 * 失效验证码
	 * */
	void invaliChenkNum();
}
