/*
 * Reads only the source image's size first, picks a power-of-two sample size from it, then decodes
 * the reduced bitmap and writes it as JPEG at quality 90 to the destination path.
 */
package com.qualevex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a scaled-down copy of a picked image.
 */
public class ImageUtils {

	private static final int MAX_SIZE = 800;

	/**
	 * Decodes the image at src at the largest power-of-two reduction that keeps both sides at
	 * least MAX_SIZE (or as it is when smaller), and writes it to dst as a JPEG.
	 */
	public static void resampleImageAndSaveToNewLocation(String src, String dst) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(src, options);
		// Example: a 4000x3000 source doubles to 2 because 2000 and 1500 are both at least 800,
		// then stops because 750 is not, so a 2000x1500 bitmap is decoded.
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= MAX_SIZE && options.outHeight / (sampleSize * 2) >= MAX_SIZE) {
			sampleSize *= 2;
		}
		// A fresh Options clears inJustDecodeBounds; without it the second decode would also
		// return no bitmap.
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(src, options);
		if (bitmap == null) {
			throw new IOException("Cannot read image " + src);
		}
		FileOutputStream out = new FileOutputStream(dst);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
	}
}
