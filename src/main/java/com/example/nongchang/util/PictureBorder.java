/*
 * Draws the image as usual and then a stroked rectangle over it along the view's edges. Both
 * setters store the value and invalidate, so the next onDraw uses it.
 */
package com.example.nongchang.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 带边框的图片控件：边框颜色和宽度由setColour、setBorderWidth设置
 */
public class PictureBorder extends ImageView {

	private int colour = Color.GRAY;
	private int borderWidth = 1;
	private final Paint paint = new Paint();

	public PictureBorder(Context context) {
		super(context);
	}

	public PictureBorder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PictureBorder(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 边框颜色
	 */
	public void setColour(int colour) {
		this.colour = colour;
		invalidate();
	}

	/**
	 * 边框宽度（像素）
	 */
	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The border is painted after the image, so it lies on top.
		super.onDraw(canvas);
		paint.setColor(colour);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(borderWidth);
		// 画笔以线为中心，向内收半个线宽，使边框完整画在控件内
		float half = borderWidth / 2f;
		// Example: borderWidth 4 puts the path 2 px in, so the stroke covers pixels 0 to 4 from
		// each edge.
		canvas.drawRect(half, half, getWidth() - half, getHeight() - half, paint);
	}
}
