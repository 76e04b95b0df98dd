/*
 * Draws the held check digits over a gray background with random noise lines and dots, and exposes
 * the digit array through CheckAction. setCheckNum only swaps the array, so invaliChenkNum must
 * follow for new digits to show; each redraw places the digits, lines and dots anew.
 */
package org.elrivex.check;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * @Description:显示验证码的控件
 **/
public class CheckView extends View implements CheckAction {
	/**
	 * All zeros until setCheckNum runs; getCheckNum hands back this same array.
	 */
	private int[] checkNum = new int[4];
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Random random = new Random();

	public CheckView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		canvas.drawColor(Color.LTGRAY);
		// 数字
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(3);
		paint.setTextSize(height * 0.6f);
		paint.setTextAlign(Paint.Align.CENTER);
		// Each digit is centered in its own slot of width divided by the digit count.
		float step = width / (float) checkNum.length;
		for (int i = 0; i < checkNum.length; i++) {
			// The baseline jitters around 70% of the height; at height 100 it lands between 60 and
			// 80.
			canvas.drawText(String.valueOf(checkNum[i]), step * (i + 0.5f),
					height * 0.7f + random.nextInt(height / 5 + 1) - height / 10, paint);
		}
		// 干扰线
		for (int i = 0; i < ConmentConfig.LINE_NUM; i++) {
			// The +1 keeps nextInt's bound positive while the view still has zero width or height.
			canvas.drawLine(random.nextInt(width + 1), random.nextInt(height + 1),
					random.nextInt(width + 1), random.nextInt(height + 1), paint);
		}
		// 干扰点
		for (int i = 0; i < ConmentConfig.POINT_NUM; i++) {
			canvas.drawCircle(random.nextInt(width + 1), random.nextInt(height + 1), 1, paint);
		}
	}

	@Override
	public int[] getCheckNum() {
		return checkNum;
	}

	@Override
	public void setCheckNum(int[] data) {
		checkNum = data;
	}

	@Override
	public void invaliChenkNum() {
		invalidate();
	}
}
