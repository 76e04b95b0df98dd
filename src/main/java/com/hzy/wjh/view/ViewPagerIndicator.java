/*
 * Draws a centered row of outlined dots with a filled dot that slides across them as pages scroll.
 * setOffset turns a page index and fraction into the filled dot's shift, and onDraw paints both
 * layers. The colour and size setters update a paint or the row's start, then redraw.
 */
package com.hzy.wjh.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ViewPagerIndicator extends View {
	private float CIRCLE_X = 130;
	private final float CIRCLE_Y = 30;
	private final float RADIUS = 5;
	private int IndicatorColor = Color.argb(255, 0x00, 0xAA, 0x00);
	private int UnIndicatorColor = Color.BLACK;
	private int size = 5;
	private int screenWidth;
	private Paint paint;
	private Paint paint2;
	private float offSet;

	public int getIndicatorColor() {
		return IndicatorColor;
	}

	public void setIndicatorColor(int indicatorColor) {
		this.IndicatorColor = indicatorColor;
		paint2.setColor(indicatorColor);
		invalidate();
	}

	public int getUnIndicatorColor() {
		return UnIndicatorColor;
	}

	public void setUnIndicatorColor(int unIndicatorColor) {
		this.UnIndicatorColor = unIndicatorColor;
		paint.setColor(unIndicatorColor);
		invalidate();
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		screenWidth = Screen.getScreenWidth(getContext());
		// 圆点整体居中
		CIRCLE_X = screenWidth / 2 - (size - 1) * 2 * RADIUS;
		initPaint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < getSize(); i++) {
			canvas.drawCircle(CIRCLE_X + 4 * RADIUS * i, CIRCLE_Y, RADIUS,
					paint);
		}
		canvas.drawCircle(CIRCLE_X + offSet, CIRCLE_Y, RADIUS, paint2);
	}

	public void setOffset(int position, float positionOffset) {
		if (getSize() == 0) {
			return;
		}
		position = position % getSize();
		// Tests the previous shift: once it has reached the last dot (80 with 5 dots), the
		// fraction is dropped. Otherwise position 1 at 0.5 gives 20 + 10 = 30, halfway between
		// dots 1 and 2.
		if (offSet >= 4 * (size - 1) * RADIUS) {
			offSet = 4 * position * RADIUS;
		} else {
			offSet = 4 * position * RADIUS + 4 * positionOffset * RADIUS;
		}
		invalidate();
	}

	private void initPaint() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2f);
		paint.setTextSize(30);
		paint.setColor(UnIndicatorColor);

		paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint2.setTextSize(30);
		paint2.setColor(IndicatorColor);
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
		CIRCLE_X = screenWidth / 2 - (size - 1) * 2 * RADIUS;
		invalidate();
	}

}
