/*
 * Loads photos from disk into bitmaps that fit in memory, fits and crops them to a frame
 * rectangle, writes thumbnails and captured images back to files, and registers files with the
 * media store. Decoding picks a sample size from the file's byte length, and createBitmap then
 * turns the pixels upright using the EXIF orientation tag that the byte-array createPhysicalFile
 * writes. Both crop overloads share one routine: scale to the frame, center the crop window, clamp
 * it inside the bitmap, then record the result. That result goes into a single BitmapCropInfo, so
 * getCropInfo reflects only the most recent crop. getThumbnailPath chains decoding,
 * computeScaledSize and the Bitmap createPhysicalFile to produce a small PNG on disk.
 */
package com.melnevex.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.melnevex.framer.BitmapCropInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageProcessing {

	private String key = "YOUR_KEY_HERE";

	private final String TAG = getClass().getName();

	private Context mContext;
	private Util mUtil;

	/**
	 * A single crop record is created in the constructor and overwritten in place by every crop
	 * call. A caller holding the object from getCropInfo sees its fields change on the next crop.
	 */
	private BitmapCropInfo mCropinfo;

	public ImageProcessing(Context ctx) {

		mContext = ctx;
		mUtil = new Util(mContext);

		mCropinfo = new BitmapCropInfo();

	}

	/**
	 * Decodes the image with size-based sampling and applies its EXIF rotation.
	 * 
	 * @param path
	 * @return Bitmap
	 */
	public Bitmap createBitmap(String path) {

		// get file size
		File f = new File(path);
		// The file's byte length, not its pixel size, selects the sample size. A missing file has
		// length 0, so it is decoded without subsampling; decodeFile then fails and
		// getExifBasedRotation passes the null on.
		int filesize = (int) f.length();

		BitmapFactory.Options options = getBitmapFactoryOption(filesize);

		Bitmap bitmap = BitmapFactory.decodeFile(path, options);

		// Rotation runs after decoding, on the subsampled bitmap, so a 90 or 270 degree tag swaps
		// its width and height.
		bitmap = getExifBasedRotation(path, bitmap);

		return bitmap;

	}

	public Bitmap createBitmap_noSampling(String path) {

		// get file size
		File f = new File(path);
		int filesize = (int) f.length();

		BitmapFactory.Options options = new BitmapFactory.Options();
		// These are the same decode settings as getBitmapFactoryOption, but inSampleSize is left
		// at its default, so the full pixel size is decoded in two-byte RGB_565.
		options.inPurgeable = true;
		options.inDither = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		return BitmapFactory.decodeFile(path, options);

	}

	/**
	 * Returns a new rotated bitmap only for the three rotation tags. The input itself comes back
	 * when the tag is missing, normal or a flip value, or when reading EXIF throws. A null input
	 * gives null.
	 */
	public Bitmap getExifBasedRotation(String path, Bitmap bitmap) {

		if (bitmap == null) {
			return null;
		}

		Bitmap retval = bitmap;

		try {

			ExifInterface exif = new ExifInterface(path);

			int degree = 0;
			if (exif != null) {

				// -1 is the fallback for an absent tag, so a file without orientation data is left
				// as decoded.
				int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
				if (orientation != -1) {
					// We only recognize a subset of orientation tag values.
					switch (orientation) {
						case ExifInterface.ORIENTATION_ROTATE_90:
							degree = 90;
							break;

						case ExifInterface.ORIENTATION_ROTATE_180:
							degree = 180;
							break;

						case ExifInterface.ORIENTATION_ROTATE_270:
							degree = 270;
							break;

						default:
							break;
					}

				}
			}

			if (degree != 0) {
				Matrix m = new Matrix();
				// Rotating about the centre and passing the whole source rectangle lets
				// createBitmap size the output to the rotated bounds. For example, a 4000x3000
				// bitmap with a 90 degree tag comes back 3000x4000.
				m.setRotate(degree, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
				retval = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return retval;

	}

	/**
	 * Reads the whole file into memory and decodes it with the size-based sample. It then
	 * stretches the result to exactly w by h with filtering, so the aspect ratio is not kept.
	 * Returns null when the bytes cannot be decoded.
	 */
	public Bitmap createScaledBitmap(String path, int w, int h) {

		File f = new File(path);
		int filesize = (int) f.length();

		byte[] buf = new byte[filesize];
		try {
			FileInputStream fileInputStream = new FileInputStream(path);
			fileInputStream.read(buf, 0, filesize);
			fileInputStream.close();
		} catch (IOException e) {
			e.printStackTrace();

		}

		BitmapFactory.Options options = getBitmapFactoryOption(filesize);

		Bitmap tempbitmap = BitmapFactory.decodeByteArray(buf, 0, buf.length, options);
		if (tempbitmap == null) {
			return null;
		}
		return Bitmap.createScaledBitmap(tempbitmap, w, h, true);
	}

	/**
	 * Maps byte length to a subsampling factor. For example, 750,000 bytes is below 1,000,000 and
	 * gives 4, so a quarter of the width and height is decoded. Anything under 100,000 bytes gets
	 * no factor and decodes at full size.
	 */
	private BitmapFactory.Options getBitmapFactoryOption(int filesize) {

		int samplesize = 0;

		if ((filesize < 100000)) {
			samplesize = 0;
		} else if ((filesize < 500000)) {
			samplesize = 2;
		} else if ((filesize < 1000000)) {
			samplesize = 4;
		} else if ((filesize < 3000000)) {
			samplesize = 6;
		} else if ((filesize < 5000000)) {
			samplesize = 8;
		} else {
			samplesize = 10;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only a positive factor is set; small files keep the decoder default.
		if (samplesize > 0)
			options.inSampleSize = samplesize;

		options.inPurgeable = true;
		options.inDither = true;
		// RGB_565 uses half the memory of ARGB_8888 but has no alpha. inDither asks the decoder to
		// dither toward this reduced colour depth.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return options;
	}

	/**
	 * @param path
	 *            photo path
	 * @return center crop bitmap
	 */
	public Bitmap cropCenter(String path) {

		// Decodes the file the same way as createScaledBitmap, then cuts the largest centered
		// square from it.
		File f = new File(path);
		int filesize = (int) f.length();

		byte[] buf = new byte[filesize];
		try {
			FileInputStream fileInputStream = new FileInputStream(path);
			fileInputStream.read(buf, 0, filesize);
			fileInputStream.close();
		} catch (IOException e) {
			e.printStackTrace();

		}
		BitmapFactory.Options options = getBitmapFactoryOption(filesize);

		Bitmap bitmap = BitmapFactory.decodeByteArray(buf, 0, buf.length, options);

		if (bitmap == null) {
			return null;
		}

		int sourceWidth = bitmap.getWidth();
		int sourceHeight = bitmap.getHeight();

		int sourceX = 0;
		int sourceY = 0;
		int destLength = 0;

		// The square's side is the shorter dimension, and the offset centers it along the longer
		// one. A 400x600 decode gives side 400 and sourceY (600-400)/2 = 100. A square bitmap is
		// used whole, starting at the origin.
		if (sourceHeight > sourceWidth) {

			destLength = sourceWidth;

			sourceY = (sourceHeight - sourceWidth) / 2;
		} else if (sourceWidth > sourceHeight) {

			destLength = sourceHeight;

			sourceX = (sourceWidth - sourceHeight) / 2;
		} else { // 가로 세로가 같은 경우
			destLength = sourceWidth;
		}

		return Bitmap.createBitmap(bitmap, sourceX, sourceY, destLength, destLength);

	}

	/**
	 * @param path
	 *            photo path
	 * @param frameRect
	 *            Rect
	 * @param offsetX
	 *            horizontal offset in pixels
	 * @param offsetY
	 *            vertical offset in pixels
	 * @param nWidth
	 * @param nHeight
	 * @param scaledRatio
	 *            0 to always scale to the frame
	 * @return Bitmap
	 */
	public Bitmap crop(final String path, final Rect frameRect, final int offsetX, final int offsetY, final int nWidth, final int nHeight, final int scaledRatio) {

		// Decodes the file with the size-based sample, then follows the same scale, center, clamp
		// and record steps as the Bitmap overload.
		File f = new File(path);
		int filesize = (int) f.length();

		byte[] buf = new byte[filesize];
		try {
			FileInputStream fileInputStream = new FileInputStream(path);
			fileInputStream.read(buf, 0, filesize);
			fileInputStream.close();
		} catch (IOException e) {
			e.printStackTrace();

		}
		BitmapFactory.Options options = getBitmapFactoryOption(filesize);

		Bitmap bitmap = BitmapFactory.decodeByteArray(buf, 0, buf.length, options);

		if (bitmap == null) {
			return null;
		}

		int sourceWidth = bitmap.getWidth();
		int sourceHeight = bitmap.getHeight();

		// Only the frame's width and height are used; its left and top do not move the crop.
		int frameWidth = (frameRect.right - frameRect.left);
		int frameHeight = (frameRect.bottom - frameRect.top);

		if (sourceWidth > sourceHeight) {
			// With scaledRatio 0, or when the landscape source is narrower than the frame, the
			// bitmap is scaled to cover the frame. It is first matched to the frame's height, and
			// the frame's width is used instead if that leaves it too narrow. For example, source
			// 800x600 and frame 300x400 give modifyWidth 400/600*800 = 533, which is wide enough,
			// so the bitmap becomes 533x400.
			if (scaledRatio == 0 || sourceWidth < frameWidth) {
				int modifyWidth = (int) (((float) frameHeight / sourceHeight) * sourceWidth);
				if (modifyWidth < frameWidth) {
					// Matching the height left the bitmap too narrow. For example, source 800x600
					// and frame 600x200 give modifyWidth 266. The frame width is used instead, and
					// the height becomes 600/266*200 = 451, so the bitmap becomes 600x451.
					int modifyHeight = (int) (((float) frameWidth / modifyWidth) * frameHeight);
					bitmap = Bitmap.createScaledBitmap(bitmap, frameWidth, modifyHeight, true);
				} else {
					bitmap = Bitmap.createScaledBitmap(bitmap, modifyWidth, frameHeight, true);
				}
			} else {
				// A non-zero scaledRatio comes here only for a bitmap at least as wide as the frame
				// (a narrower one is scaled as above). It is enlarged only when its height falls
				// short of the frame; images at least as tall keep their decoded size.
				if (sourceHeight < frameHeight) {
					int modifyWidth = (int) (((float) frameHeight / sourceHeight) * sourceWidth);
					bitmap = Bitmap.createScaledBitmap(bitmap, modifyWidth, frameHeight, true);
				}
			}
			// frame rect의 위치 정보
			int modW = bitmap.getWidth();
			int modH = bitmap.getHeight();

			// The window starts centered and is then shifted by the caller's offsets. Continuing
			// the 533x400 example with zero offsets, cropX = 266 - 150 = 116 and cropY = 200 - 200
			// = 0.
			int cropX = (modW / 2 - frameWidth / 2) + offsetX;
			int cropY = (modH / 2 - frameHeight / 2) + offsetY;

			// The far edge is clamped before the near edge, so an offset that pushes the window
			// past either side is pulled back inside the bitmap. If both limits conflict, the near
			// edge wins at 0.
			if ((cropX + frameWidth) > bitmap.getWidth()) {
				cropX = bitmap.getWidth() - frameWidth;
			}

			if (cropX < 0) {
				cropX = 0;
			}

			if ((cropY + frameHeight) > bitmap.getHeight()) {
				cropY = bitmap.getHeight() - frameHeight;
			}

			if (cropY < 0) {
				cropY = 0;
			}

			Bitmap resultBitmap = Bitmap.createBitmap(bitmap, cropX, cropY, frameWidth, frameHeight);

			// Records the scaled bitmap, its size and the crop window for getCropInfo. mRect.right
			// and mRect.bottom receive the frame width and height, not edge coordinates.
			mCropinfo.mBitmap = bitmap;
			mCropinfo.mWidth = bitmap.getWidth();
			mCropinfo.mHeight = bitmap.getHeight();
			mCropinfo.mRect.left = cropX;
			mCropinfo.mRect.top = cropY;
			mCropinfo.mRect.right = frameWidth;
			mCropinfo.mRect.bottom = frameHeight;
			mCropinfo.mCropedBitmap = resultBitmap;

			return resultBitmap;

		} else {
			// bitmap 크기 조정: 가로가 세로보다 작거나 같은 경우 (frame 크기대비)
			if (scaledRatio == 0 || sourceHeight < frameHeight) {
				int modifyHeight = (int) (((float) frameWidth / sourceWidth) * sourceHeight);
				if (modifyHeight < frameHeight) {
					int modifyWidth = (int) (((float) frameHeight / modifyHeight) * frameWidth);
					bitmap = Bitmap.createScaledBitmap(bitmap, modifyWidth, frameHeight, true);
				} else {
					bitmap = Bitmap.createScaledBitmap(bitmap, frameWidth, modifyHeight, true);
				}
			} else {
				if (sourceWidth < frameWidth) {
					int modifyHeight = (int) (((float) frameWidth / sourceWidth) * sourceHeight);
					bitmap = Bitmap.createScaledBitmap(bitmap, frameWidth, modifyHeight, true);
				}
			}
			// frame rect의 위치 정보
			int modH = bitmap.getHeight();
			int modW = bitmap.getWidth();

			int cropX = (modW / 2 - frameWidth / 2) + offsetX;
			int cropY = (modH / 2 - frameHeight / 2) + offsetY;

			if ((cropX + frameWidth) > bitmap.getWidth()) {
				cropX = bitmap.getWidth() - frameWidth;
			}

			if (cropX < 0) {
				cropX = 0;
			}

			if ((cropY + frameHeight) > bitmap.getHeight()) {
				cropY = bitmap.getHeight() - frameHeight;
			}

			if (cropY < 0) {
				cropY = 0;
			}
			Bitmap resultBitmap = Bitmap.createBitmap(bitmap, cropX, cropY, frameWidth, frameHeight);

			mCropinfo.mBitmap = bitmap;
			mCropinfo.mWidth = bitmap.getWidth();
			mCropinfo.mHeight = bitmap.getHeight();
			mCropinfo.mRect.left = cropX;
			mCropinfo.mRect.top = cropY;
			mCropinfo.mRect.right = frameWidth;
			mCropinfo.mRect.bottom = frameHeight;
			mCropinfo.mCropedBitmap = resultBitmap;

			return resultBitmap;
		}

	}

	/**
	 * Works like the path overload on a bitmap already in memory, so no file read or sampling
	 * happens; a null input gives null.
	 */
	public Bitmap crop(final Bitmap bmp, final Rect frameRect, final int offsetX, final int offsetY, final int nWidth, final int nHeight, final int scaledRatio,
			final int photocnt) {

		Bitmap bitmap = bmp;
		if (bitmap == null) {
			return null;
		}

		int sourceWidth = bitmap.getWidth();
		int sourceHeight = bitmap.getHeight();

		int frameWidth = (frameRect.right - frameRect.left);
		int frameHeight = (frameRect.bottom - frameRect.top);

		if (sourceWidth > sourceHeight) {
			if (scaledRatio == 0 || sourceWidth < frameWidth) {
				int modifyWidth = (int) (((float) frameHeight / sourceHeight) * sourceWidth);
				if (modifyWidth < frameWidth) {
					int modifyHeight = (int) (((float) frameWidth / modifyWidth) * frameHeight);
					bitmap = Bitmap.createScaledBitmap(bitmap, frameWidth, modifyHeight, true);
				} else {
					bitmap = Bitmap.createScaledBitmap(bitmap, modifyWidth, frameHeight, true);
				}
			} else {
				if (sourceHeight < frameHeight) {
					int modifyWidth = (int) (((float) frameHeight / sourceHeight) * sourceWidth);
					bitmap = Bitmap.createScaledBitmap(bitmap, modifyWidth, frameHeight, true);
				}
			}
			// frame rect의 위치 정보
			int modW = bitmap.getWidth();
			int modH = bitmap.getHeight();

			int cropX = (modW / 2 - frameWidth / 2) + offsetX;
			int cropY = (modH / 2 - frameHeight / 2) + offsetY;

			if ((cropX + frameWidth) > bitmap.getWidth()) {
				cropX = bitmap.getWidth() - frameWidth;
			}

			if (cropX < 0) {
				cropX = 0;
			}

			if ((cropY + frameHeight) > bitmap.getHeight()) {
				cropY = bitmap.getHeight() - frameHeight;
			}

			if (cropY < 0) {
				cropY = 0;
			}

			Bitmap resultBitmap = Bitmap.createBitmap(bitmap, cropX, cropY, frameWidth, frameHeight);

			// Overwrites the shared record, so the information from any earlier crop on this
			// instance is lost.
			mCropinfo.mBitmap = bitmap;
			mCropinfo.mWidth = bitmap.getWidth();
			mCropinfo.mHeight = bitmap.getHeight();
			mCropinfo.mRect.left = cropX;
			mCropinfo.mRect.top = cropY;
			mCropinfo.mRect.right = frameWidth;
			mCropinfo.mRect.bottom = frameHeight;
			mCropinfo.mCropedBitmap = resultBitmap;

			return resultBitmap;

		} else {
			// bitmap 크기 조정: 가로가 세로보다 작거나 같은 경우 (frame 크기대비)
			if (scaledRatio == 0 || sourceHeight < frameHeight) {
				int modifyHeight = (int) (((float) frameWidth / sourceWidth) * sourceHeight);
				if (modifyHeight < frameHeight) {
					int modifyWidth = (int) (((float) frameHeight / modifyHeight) * frameWidth);
					bitmap = Bitmap.createScaledBitmap(bitmap, modifyWidth, frameHeight, true);
				} else {
					bitmap = Bitmap.createScaledBitmap(bitmap, frameWidth, modifyHeight, true);
				}
			} else {
				if (sourceWidth < frameWidth) {
					int modifyHeight = (int) (((float) frameWidth / sourceWidth) * sourceHeight);
					bitmap = Bitmap.createScaledBitmap(bitmap, frameWidth, modifyHeight, true);
				}
			}
			// frame rect의 위치 정보
			int modH = bitmap.getHeight();
			int modW = bitmap.getWidth();

			int cropX = (modW / 2 - frameWidth / 2) + offsetX;
			int cropY = (modH / 2 - frameHeight / 2) + offsetY;

			if ((cropX + frameWidth) > bitmap.getWidth()) {
				cropX = bitmap.getWidth() - frameWidth;
			}

			if (cropX < 0) {
				cropX = 0;
			}

			if ((cropY + frameHeight) > bitmap.getHeight()) {
				cropY = bitmap.getHeight() - frameHeight;
			}

			if (cropY < 0) {
				cropY = 0;
			}
			Bitmap resultBitmap = Bitmap.createBitmap(bitmap, cropX, cropY, frameWidth, frameHeight);

			mCropinfo.mBitmap = bitmap;
			mCropinfo.mWidth = bitmap.getWidth();
			mCropinfo.mHeight = bitmap.getHeight();
			mCropinfo.mRect.left = cropX;
			mCropinfo.mRect.top = cropY;
			mCropinfo.mRect.right = frameWidth;
			mCropinfo.mRect.bottom = frameHeight;
			mCropinfo.mCropedBitmap = resultBitmap;

			return resultBitmap;
		}

	}

	/**
	 * This applies crop's sizing rules for a zero scaledRatio but returns the scaled bitmap uncut.
	 * With a non-zero scaledRatio only a short side that falls short of the frame is enlarged;
	 * otherwise nothing is scaled and null is returned, not the input.
	 */
	public Bitmap reScaling(final Bitmap bmp, final RectF frameRect, final int offsetX, final int offsetY, final int nWidth, final int nHeight, final int scaledRatio) {

		Bitmap bitmap = bmp;
		Bitmap retval = null;
		if (bitmap == null) {
			return null;
		}

		int sourceWidth = bitmap.getWidth();
		int sourceHeight = bitmap.getHeight();

		float frameWidth = (frameRect.right - frameRect.left);
		float frameHeight = (frameRect.bottom - frameRect.top);

		if (sourceWidth > sourceHeight) {
			if (scaledRatio == 0) {
				// Frame sizes are floats here, and results are truncated only when passed to
				// createScaledBitmap. For example, source 800x600 and frame 300x400 give 533.33,
				// which becomes a 533x400 bitmap.
				float modifyWidth = ((frameHeight / sourceHeight) * sourceWidth);
				if (modifyWidth < frameWidth) {
					float modifyHeight = ((frameWidth / modifyWidth) * frameHeight);
					retval = Bitmap.createScaledBitmap(bitmap, (int) frameWidth, (int) modifyHeight, true);
				} else {
					retval = Bitmap.createScaledBitmap(bitmap, (int) modifyWidth, (int) frameHeight, true);
				}

			} else {
				if (sourceHeight < frameHeight) {
					int modifyWidth = (int) ((frameHeight / sourceHeight) * sourceWidth);
					retval = Bitmap.createScaledBitmap(bitmap, modifyWidth, (int) frameHeight, true);
				}
			}

		} else {
			// bitmap 크기 조정: 가로가 세로보다 작거나 같은 경우 (frame 크기대비)
			if (scaledRatio == 0) {
				// Unlike the landscape branch, modifyHeight is truncated to an int before it is
				// compared and divided. For example, source 600x800 and frame 400x300 give 533,
				// which is at least 300, so the result is 400x533.
				int modifyHeight = (int) ((frameWidth / sourceWidth) * sourceHeight);
				if (modifyHeight < frameHeight) {
					float modifyWidth = ((frameHeight / modifyHeight) * frameWidth);
					retval = Bitmap.createScaledBitmap(bitmap, (int) modifyWidth, (int) frameHeight, true);
				} else {
					retval = Bitmap.createScaledBitmap(bitmap, (int) frameWidth, modifyHeight, true);
				}
			} else {
				// With a non-zero scaledRatio a portrait source at least as wide as the frame is
				// not scaled, so retval stays null.
				if (sourceWidth < frameWidth) {
					float modifyHeight = ((frameWidth / sourceWidth) * sourceHeight);
					retval = Bitmap.createScaledBitmap(bitmap, (int) frameWidth, (int) modifyHeight, true);
				}
			}
		}

		return retval;
	}

	/**
	 * Computes the size reScaling would produce, without creating a bitmap. The result is a
	 * rectangle anchored at (0,0) with the width in right and the height in bottom. Float results
	 * keep their fraction here instead of being cut to whole pixels. When reScaling would return
	 * null, all four values stay 0. A null bmp throws NullPointerException.
	 */
	public RectF reScalingValue(final Bitmap bmp, final RectF frameRect, final int scaledRatio) {

		RectF retval = new RectF(0f, 0f, 0f, 0f);

		int sourceWidth = bmp.getWidth();
		int sourceHeight = bmp.getHeight();

		float frameWidth = (frameRect.right - frameRect.left);
		float frameHeight = (frameRect.bottom - frameRect.top);

		if (sourceWidth > sourceHeight) {
			if (scaledRatio == 0) {
				float modifyWidth = ((frameHeight / sourceHeight) * sourceWidth);
				if (modifyWidth < frameWidth) {
					float modifyHeight = ((frameWidth / modifyWidth) * frameHeight);
					retval.right = frameWidth;
					retval.bottom = modifyHeight;

				} else {
					retval.right = modifyWidth;
					retval.bottom = frameHeight;
				}

			} else {
				if (sourceHeight < frameHeight) {
					int modifyWidth = (int) ((frameHeight / sourceHeight) * sourceWidth);
					retval.right = modifyWidth;
					retval.bottom = frameHeight;
				}
			}

		} else {
			// bitmap 크기 조정: 가로가 세로보다 작거나 같은 경우 (frame 크기대비)
			if (scaledRatio == 0) {
				int modifyHeight = (int) ((frameWidth / sourceWidth) * sourceHeight);
				if (modifyHeight < frameHeight) {
					float modifyWidth = ((frameHeight / modifyHeight) * frameWidth);
					retval.right = modifyWidth;
					retval.bottom = frameHeight;
				} else {
					retval.right = frameWidth;
					retval.bottom = modifyHeight;
				}
			} else {
				if (sourceWidth < frameWidth) {
					float modifyHeight = ((frameWidth / sourceWidth) * sourceHeight);
					retval.right = frameWidth;
					retval.bottom = modifyHeight;
				}
			}
		}

		return retval;
	}

	/**
	 * Returns the live shared record, which later crops overwrite.
	 */
	public BitmapCropInfo getCropInfo() {
		return mCropinfo;
	}

	/**
	 * Builds and saves a thumbnail through getThumbnailPath, then decodes that saved file at
	 * inSampleSize 2 again. A thumbnail with a 300-pixel long side is therefore returned at about
	 * 150 pixels.
	 */
	public Bitmap getThumbnailBitmap(String path, String wishname) {

		String bitmapPath = getThumbnailPath(path, wishname);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2;

		return BitmapFactory.decodeFile(bitmapPath, options);

	}

	/**
	 * Decodes the source at half size and shrinks it so the longer side is at most 300 pixels. It
	 * then writes a PNG named after the last part of wishname. Returns that path, or null when
	 * decoding or writing fails.
	 */
	public String getThumbnailPath(String path, String wishname) {

		String strThumbPath = null;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2;

		Bitmap btm = BitmapFactory.decodeFile(path, options);
		if (btm != null) {
			int nBitmapWidth = btm.getWidth();
			int nBitmapHeight = btm.getHeight();

			if (nBitmapWidth > 0 && nBitmapHeight > 0) {
				int[] nLength = computeScaledSize(nBitmapWidth, nBitmapHeight);
				Bitmap newBmp = Bitmap.createScaledBitmap(btm, nLength[0], nLength[1], true);
				strThumbPath = createPhysicalFile(newBmp, wishname);
			}
		}
		return strThumbPath;

	}

	/**
	 * Keeps only the last name component of filename and writes the PNG into the directory path
	 * returned by mUtil. No extension is added. Returns the full path, or null if writing throws.
	 */
	public String createPhysicalFile(Bitmap bitmap, String filename) {

		String tmpDirectory = mUtil.openOrCreateDirectory("");
		File f = new File(filename);
		String strSaveFileName = tmpDirectory + "/" + f.getName();

		ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArray);
		byte[] bitmapbyte = byteArray.toByteArray();

		try {
			FileOutputStream fos = new FileOutputStream(strSaveFileName);
			try {
				fos.write(bitmapbyte);
			} finally {
				// Closing in finally releases the stream even when write throws. That exception
				// still reaches the outer catch, and the method returns null.
				fos.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		return strSaveFileName;

	}

	/**
	 * Writes already-encoded bytes unchanged under filename plus ".jpg", then sets the EXIF
	 * orientation tag. An orient of 1 marks a 90 degree rotation, and any other value marks
	 * normal. getExifBasedRotation reads this tag when the file is later loaded through
	 * createBitmap.
	 */
	public String createPhysicalFile(byte[] data, String filename, int orient) {

		String tmpDirectory = mUtil.openOrCreateDirectory("");
		File f = new File(filename + ".jpg");
		String strSaveFileName = tmpDirectory + "/" + f.getName();

		try {
			FileOutputStream fos = new FileOutputStream(strSaveFileName);
			try {
				fos.write(data);
			} finally {
				fos.close();
			}

			// The tag is set only after the file exists, because ExifInterface edits the saved
			// file. An EXIF failure also returns null, even though the bytes are already on disk.
			if (orient == 1) {
				ExifInterface exif = new ExifInterface(strSaveFileName);
				exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
				exif.saveAttributes();
			} else {
				ExifInterface exif = new ExifInterface(strSaveFileName);
				exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_NORMAL);
				exif.saveAttributes();
			}

		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		return strSaveFileName;

	}

	/**
	 * Inserts a row describing the file at path into the external images table and returns the new
	 * row's content Uri. A null path returns null before anything is inserted.
	 */
	public Uri addMediaStore(String path) {

		ContentResolver cr = mContext.getContentResolver();
		Uri uri = null;
		Uri STORAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

		if (path == null) {
			return null;
		}

		File f = new File(path);

		// The insertion time is stored as the date taken. The MIME type is fixed to JPEG and the
		// orientation to 0, whatever the file actually holds.
		long dateTaken = System.currentTimeMillis();

		// Insert into MediaStore.
		ContentValues values = new ContentValues(7);
		values.put(MediaStore.Images.ImageColumns.TITLE, "qooala");
		values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, f.getName());
		values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
		values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
		values.put(MediaStore.Images.ImageColumns.DATA, path);
		values.put(MediaStore.Images.ImageColumns.SIZE, f.length());

		uri = cr.insert(STORAGE_URI, values);

		return uri;
	}

	/**
	 * Images under 300 pixels on both sides keep their size. Otherwise the longer side becomes 300
	 * and the other scales proportionally and is rounded. For example, 1200x800 gives 300x200,
	 * 400x50 gives 300x38 (37.5 rounds up), and a square 800x800 takes the else branch and gives
	 * 300x300.
	 */
	private int[] computeScaledSize(int nWidth, int nHeight) {

		double width = Double.parseDouble("" + nWidth);
		double height = Double.parseDouble("" + nHeight);

		int[] scaledSize = new int[2];

		// bitmap width (가로 pixel)와 height (세로 pixel)가 모두 300보다 작으면 원래 사진 크기 유지
		if (width < 300 && height < 300) {

			scaledSize[0] = (int) Math.round(width);
			scaledSize[1] = (int) Math.round(height);

		} else { // 그외의 경우

			if (isHorizontal(nWidth, nHeight)) { // 가로가 더 긴 photo인 경우 가로기준
													// 300pixel
				scaledSize[0] = Math.round(300);
				scaledSize[1] = (int) Math.round((300 / width) * height);

			} else { // 세로가 더 길거나 같은 photo인 경우 세로기준 300 pixel
				scaledSize[0] = (int) Math.round((300 / height) * width);
				scaledSize[1] = Math.round(300);
			}

		}

		return scaledSize;
	}

	/**
	 * True only when strictly wider than tall, so squares are sized by their height in
	 * computeScaledSize.
	 */
	private boolean isHorizontal(double nWidth, double nHeight) {
		if (nWidth > nHeight) {

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns a same-size ARGB_8888 bitmap whose corners are rounded with a 5-pixel radius and are
	 * transparent outside the curve; a null input gives null.
	 */
	public Bitmap getRoundedCornerBitmap(Bitmap bitmap, int w, int h) {

		if (bitmap != null) {

			Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);

			final int color = 0xff424242;
			final Paint paint = new Paint();

			final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			final RectF rectF = new RectF(rect);
			final float roundPx = 5;

			paint.setAntiAlias(true);
			// Starting from full transparency leaves the area outside the rounded shape empty in
			// the output.
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

			// The opaque rounded rectangle acts as a mask. With SRC_IN, the bitmap drawn next
			// keeps its pixels only where the mask has alpha, so the mask colour itself never
			// shows.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rect, rect, paint);

			return output;

		} else
			return null;

	}
}
