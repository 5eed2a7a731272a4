/*
 * Flash mode codes that CamView.setFlash maps to the camera's flash settings.
 */
package com.melnevex.camera;

public class BSCameraInfo {

	public class Opt{
		public static final int FLASH_OFF = 0;
		public static final int FLASH_ON = 1;
		public static final int FLASH_AUTO = 2;
	}
}
