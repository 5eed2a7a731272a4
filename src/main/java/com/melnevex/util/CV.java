package com.melnevex.util;

/**
 * Shared default values.
 */
public class CV {

    // Default values for brightness, contrast, and saturation.
    public static final int BRIGHTNESS_DEFAULT = 100;
    public static final int CONTRAST_DEFAULT = 100;
    public static final int SATURATION_DEFAULT = 100;
    /**
     * This is an Android ARGB int, so alpha ff makes it fully opaque white.
     */
    public static final int DEFAULT_STROKE_COLOR = 0xffffffff;
    public static final int DEFAULT_STROKE_WIDTH = 3;
    public static final int SDCARD_AVAILABLE_MEMORY = 4096000;



}
