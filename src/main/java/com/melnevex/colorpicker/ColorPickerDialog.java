/*
 * Builds a dialog whose content is a colour swatch above four labelled seek bars: hue (0 to 360),
 * saturation and value (0 to 100 percent) and alpha (0 to 255). The constructor splits the
 * starting colour into these bar positions. getColor() rebuilds a colour from the bars' current
 * progress each time it is called. Every progress change on any bar repaints the swatch through
 * getColor(). The alpha row starts hidden, and setAlphaSliderVisible() shows or hides it.
 */
package com.melnevex.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Colour picker: hue, saturation and value bars, and an alpha bar once it is made visible, over a
 * swatch of the picked colour. The caller adds the buttons and reads getColor().
 */
public class ColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {
	private final String[] NAMES = { "H", "S", "V", "A" };
	/**
	 * Upper bounds of the bars, in the same order as NAMES and mBars.
	 */
	private final int[] MAX = { 360, 100, 100, 255 };
	
	private SeekBar[] mBars = new SeekBar[4];		// hue, saturation, value, alpha
	private LinearLayout mAlphaRow;
	private View mSwatch;
	
	public ColorPickerDialog(Context context, int initialColor) {
		super(context);
		float[] hsv = new float[3];
		Color.colorToHSV(initialColor, hsv);
		// Saturation and value become whole percents, so they round: a saturation of 0.504 sets
		// the bar to 50 and comes back from getColor() as 0.5.
		int[] values = { Math.round(hsv[0]), Math.round(hsv[1] * 100), Math.round(hsv[2] * 100), Color.alpha(initialColor) };
		
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		mSwatch = new View(context);
		layout.addView(mSwatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 96));
		for(int i=0;i<mBars.length;i++) {
			LinearLayout row = new LinearLayout(context);
			TextView name = new TextView(context);
			name.setText(NAMES[i]);
			row.addView(name);
			mBars[i] = new SeekBar(context);
			mBars[i].setMax(MAX[i]);
			// Progress is set before the listener is attached, so no callback calls getColor()
			// while the later entries of mBars are still null.
			mBars[i].setProgress(values[i]);
			mBars[i].setOnSeekBarChangeListener(this);
			row.addView(mBars[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			layout.addView(row);
			// Overwritten on each pass, so after the loop it holds the last row, the alpha one.
			mAlphaRow = row;
		}
		// Hidden, the alpha bar keeps the starting colour's alpha.
		mAlphaRow.setVisibility(View.GONE);
		mSwatch.setBackgroundColor(getColor());
		setView(layout);
	}
	
	public void setAlphaSliderVisible(boolean visible) {
		mAlphaRow.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	public int getColor() {
		// Hue progress is used as is, and bars 1 and 2 are divided by 100 to give HSV fractions;
		// for example, progress 360, 100, 100, 255 gives opaque full red.
		return Color.HSVToColor(mBars[3].getProgress(), new float[] { mBars[0].getProgress(), mBars[1].getProgress() / 100f, mBars[2].getProgress() / 100f });
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		mSwatch.setBackgroundColor(getColor());
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}
}
