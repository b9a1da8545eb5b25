/*
 * Helpers for camera and gallery pictures: a public Pictures subfolder for the app, a two-pass
 * decode that samples large files down toward 480 x 800, and a JPEG save that lowers quality until
 * the data fits a byte limit.
 */
package com.example.nongchang.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照、相册图片的处理：相册目录、缩小读取、压缩保存
 */
public class PictureUtil {

	// 相册下本应用的目录名
	private static final String ALBUM_NAME = "nongchang";
	// 缩小读取时的目标大小
	private static final int SMALL_WIDTH = 480;
	private static final int SMALL_HEIGHT = 800;

	/**
	 * 相册中本应用的目录，没有时创建
	 */
	public static File getAlbumDir() {
		File dir = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), ALBUM_NAME);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 按480x800缩小采样读取图片
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The first pass reads only the dimensions into options, without allocating pixels.
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, SMALL_WIDTH, SMALL_HEIGHT);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	// 采样率：宽高都不小于目标大小的最大2的幂
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		// Example: a 3000 x 4000 image gives 4, since halving to 1500 x 2000 and again to 750 x
		// 1000 both stay at or above 480 x 800, while 375 x 500 would not.
		while (height / (inSampleSize * 2) >= reqHeight && width / (inSampleSize * 2) >= reqWidth) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/**
	 * 把图片压缩成JPEG保存到相册目录：从quality开始每次降10，直到不超过maxSize字节
	 * @param name 文件名（不含扩展名）
	 * @return 保存的文件
	 */
	public static File saveBitmap(Bitmap bitmap, long maxSize, int quality, String name) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Stops once the data fits or quality reaches 0 or below, so the saved file can still
		// exceed maxSize.
		while (baos.size() > maxSize && quality > 0) {
			baos.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		File file = new File(getAlbumDir(), name + ".jpg");
		try {
			// An existing file with the same name is overwritten; on a write error the File is
			// still returned.
			FileOutputStream fos = new FileOutputStream(file);
			baos.writeTo(fos);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
}
