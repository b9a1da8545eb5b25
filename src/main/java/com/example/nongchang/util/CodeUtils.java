/*
 * Makes image captchas. createBitmap picks a new random code, stores it and draws it on a white
 * bitmap with noise lines, and getCode returns the code of the last image drawn. A check against
 * user input must therefore call getCode after the matching createBitmap. One instance is shared
 * through getInstance.
 */
package com.example.nongchang.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码：每次createBitmap生成新的随机验证码并画成图片
 */
public class CodeUtils {

	/**
	 * 62 characters; each code character is drawn uniformly from them.
	 */
	private static final char[] CHARS = {
			'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
			'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm',
			'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
			'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
			'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'
	};

	// 验证码位数
	private static final int CODE_LENGTH = 4;
	// 干扰线条数
	private static final int LINE_NUMBER = 3;
	// 图片宽高（像素）
	private static final int WIDTH = 200;
	private static final int HEIGHT = 70;
	// 字号
	private static final int FONT_SIZE = 34;
	// 每个字占一格（WIDTH / CODE_LENGTH宽），字在格内的左边距及随机范围
	private static final int BASE_PADDING_LEFT = 6;
	private static final int RANGE_PADDING_LEFT = 6;
	// 字的基线及随机范围
	private static final int BASE_PADDING_TOP = 45;
	private static final int RANGE_PADDING_TOP = 15;

	private static CodeUtils codeUtils;

	/**
	 * Null until the first createBitmap call, then replaced on each later call.
	 */
	private String code;
	private final Random random = new Random();

	public static CodeUtils getInstance() {
		if (codeUtils == null) {
			codeUtils = new CodeUtils();
		}
		return codeUtils;
	}

	/**
	 * 生成新验证码并画成图片
	 */
	public Bitmap createBitmap() {
		code = createCode();
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(FONT_SIZE);
		for (int i = 0; i < code.length(); i++) {
			randomTextStyle(paint);
			// Each character gets a 50 px cell (200 / 4); for i = 2 the x position is 100 + 6 plus
			// 0 to 5, so 106 to 111.
			int paddingLeft = i * WIDTH / CODE_LENGTH + BASE_PADDING_LEFT + random.nextInt(RANGE_PADDING_LEFT);
			// The baseline falls between 45 and 59.
			int paddingTop = BASE_PADDING_TOP + random.nextInt(RANGE_PADDING_TOP);
			canvas.drawText(String.valueOf(code.charAt(i)), paddingLeft, paddingTop, paint);
		}
		// Lines are drawn after the text so they cross the characters; drawLine also sets a stroke
		// width on the shared paint, and no text is drawn after that.
		for (int i = 0; i < LINE_NUMBER; i++) {
			drawLine(canvas, paint);
		}
		return bitmap;
	}

	/**
	 * 当前图片上的验证码
	 */
	public String getCode() {
		return code;
	}

	private String createCode() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		return sb.toString();
	}

	private void drawLine(Canvas canvas, Paint paint) {
		paint.setColor(randomColor());
		paint.setStrokeWidth(2);
		canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
				random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
	}

	// 随机的深色，保证在白底上看得清
	private int randomColor() {
		// Each channel is 0 to 199, so no colour reaches full white.
		return Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200));
	}

	// 随机颜色、粗细和倾斜
	private void randomTextStyle(Paint paint) {
		paint.setColor(randomColor());
		paint.setFakeBoldText(random.nextBoolean());
		// Skew is 0, 0.1 or 0.2, with a random sign.
		float skewX = random.nextInt(3) / 10f;// 倾斜不超出本格
		paint.setTextSkewX(random.nextBoolean() ? skewX : -skewX);
	}
}
