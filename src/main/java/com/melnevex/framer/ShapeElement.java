/*
 * Holds per-element state as public mutable fields and has no methods; callers read and write the
 * fields directly, so any rule about their values lives in the calling code.
 */
package com.melnevex.framer;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class ShapeElement {

	/**
	 * With no constructor, every field starts at 0, false or null until the owning code assigns
	 * it.
	 */
	public int nRow;
	public int nCol;
	public int nDegree;
	public int nStrokeColor;
	public int nSelectStrokeColor;
	public Rect mRect;	
	public Rect mLastRect;
	public Rect mSelected;
	public Rect mHandle;
	public Bitmap mSelectedBitmap;
	public Bitmap mHandleBitmap;
	
	public boolean bMoving;
	public boolean bScaling;
	
	public Rect mRotateHandle;

	public boolean bRotatedFrame;
	public boolean bFrameRotate;
	
	public String strBitmapPath;

	public float fStrokeWidth;
		
	public boolean bShow;
	public boolean bBitmapMoving;
	public boolean bBitmapScaled;
	public boolean bBitmapRotated;
	public int nBitmapOffsetX;
	public int nBitmapOffsetY;
	public int nBitmapOffsetXScaled;
	public int nBitmapOffsetYScaled;
	public int nBitmapOldScale;
	public int nOldScaleRatio;

	//each have others bitmap
	public Bitmap mBitmap;
	
	//effect
	public int nEffect;
	public boolean bEffect;
	public Bitmap mEffectCropBitmap;
	
	public boolean bRevision;
	public Bitmap mRevisionedCropBitmap;

	public int nBrightness;
	public int nContrast;
	public int nSaturation;
}
