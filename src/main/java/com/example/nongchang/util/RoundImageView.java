/*
 * Draws its image as a circle centred in the view, optionally inside one or two ring borders,
 * instead of the normal ImageView drawing. onDraw turns the drawable into a bitmap, draws the
 * rings, and shrinks the radius by their thickness. It then crops a centred square of the bitmap
 * into a circle of that radius.
 */
package com.example.nongchang.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.example.nongchang.R;

/**
 * 圆形图片控件（头像），可带内外两层圆形边框
 */
public class RoundImageView extends ImageView {

	// 没有设置颜色时为0，表示不画这一层边框
	private int borderThickness = 0;
	/**
	 * A colour value of 0 is treated as unset, so a fully transparent colour also turns its ring
	 * off.
	 */
	private int insideColor = 0;
	private int outsideColor = 0;
	private final Paint borderPaint = new Paint();

	public RoundImageView(Context context) {
		// Without attributes both colours stay 0 and no ring is drawn.
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCustomAttributes(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setCustomAttributes(context, attrs);
	}

	private void setCustomAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		borderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		insideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
		outsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// super.onDraw is not called, so the drawable appears only through the circular crop
		// below.
		Drawable drawable = getDrawable();
		int width = getWidth();
		int height = getHeight();
		if (drawable == null || width == 0 || height == 0) {
			return;
		}
		Bitmap bitmap = drawableToBitmap(drawable, width, height);
		// Example: a 100 x 80 view gives radius 40, centred at (50, 40).
		int radius = Math.min(width, height) / 2;
		int cx = width / 2;
		int cy = height / 2;
		if (insideColor != 0 && outsideColor != 0) {
			// 两层边框：外层在最外，内层紧挨图片
			drawCircleBorder(canvas, cx, cy, radius - borderThickness / 2, outsideColor);
			drawCircleBorder(canvas, cx, cy, radius - borderThickness - borderThickness / 2, insideColor);
			radius -= 2 * borderThickness;
		} else if (insideColor != 0 || outsideColor != 0) {
			drawCircleBorder(canvas, cx, cy, radius - borderThickness / 2,
					insideColor != 0 ? insideColor : outsideColor);
			radius -= borderThickness;
		}
		// Rings as thick as the half-size leave no room, so only the rings are drawn.
		if (radius <= 0) {
			return;
		}
		Bitmap round = getCroppedRoundBitmap(bitmap, radius);
		// The cropped bitmap is diameter-sized, so its top-left is the centre minus the radius:
		// (18, 8) in the 100 x 80 example.
		canvas.drawBitmap(round, cx - radius, cy - radius, null);
	}

	private Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
		// A BitmapDrawable's own bitmap is used directly; other drawables are rendered at their
		// intrinsic size, or at the view size when they report none.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 取图片中间的正方形，缩放到直径大小后裁成圆形
	 */
	private Bitmap getCroppedRoundBitmap(Bitmap bmp, int radius) {
		int diameter = radius * 2;
		int bmpWidth = bmp.getWidth();
		int bmpHeight = bmp.getHeight();
		int side = Math.min(bmpWidth, bmpHeight);
		// Centred square: a 300 x 200 bitmap gives side 200 and source rect (50, 0, 250, 200),
		// which is then scaled to the diameter.
		Rect src = new Rect((bmpWidth - side) / 2, (bmpHeight - side) / 2,
				(bmpWidth + side) / 2, (bmpHeight + side) / 2);
		Rect dst = new Rect(0, 0, diameter, diameter);

		Bitmap output = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(radius, radius, radius, paint);
		// SRC_IN keeps the bitmap only where the circle just drawn is opaque, giving a round
		// cut-out on a transparent background.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bmp, src, dst, paint);
		return output;
	}

	private void drawCircleBorder(Canvas canvas, int cx, int cy, int radius, int color) {
		borderPaint.setAntiAlias(true);
		borderPaint.setFilterBitmap(true);
		borderPaint.setDither(true);
		borderPaint.setColor(color);
		borderPaint.setStyle(Paint.Style.STROKE);
		// The stroke width equals borderThickness for every ring, so both rings are equally thick.
		borderPaint.setStrokeWidth(borderThickness);
		canvas.drawCircle(cx, cy, radius, borderPaint);
	}
}
