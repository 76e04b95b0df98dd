/*
 * Makes four random digits for a check code and compares typed text with the digits joined, so
 * {3,0,7,1} matches only "3071" and null text never matches.
 */
package org.elrivex.check;

import java.util.Random;

/**
 * @Description:产生和校验验证码
 **/
public class CheckGetUtil {
	/**
	 * 产生4个0-9的随机数字
	 * */
	public static int[] getCheckNum() {
		int[] checkNum = new int[4];
		Random random = new Random();
		for (int i = 0; i < checkNum.length; i++) {
			checkNum[i] = random.nextInt(10);
		}
		return checkNum;
	}

	/**
	 * 输入的验证码与产生的数字一致时返回true
	 * */
	public static boolean checkNum(String userCheck, int[] checkNum) {
		StringBuilder sb = new StringBuilder();
		for (int num : checkNum) {
			sb.append(num);
		}
		return sb.toString().equals(userCheck);
	}
}
