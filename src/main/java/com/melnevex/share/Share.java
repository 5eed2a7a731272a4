/*
 * Shows the picture at the file path in the "path" extra, above a share button and a button back
 * to Main. Sharing sends an ACTION_SEND chooser with the picture's address from getImageUri(). The
 * main button and the back key both return through gotoMain(), so this screen never simply pops
 * back to the one that opened it.
 */
package com.melnevex.share;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melnevex.picq.Main;
import com.melnevex.picq.R;
import com.melnevex.util.CS;

import java.io.File;

/**
 * Shows the picture saved at the "path" extra, offers it to other apps and goes back to Main.
 */
public class Share extends Activity {
	private String mPath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPath = getIntent().getStringExtra("path");
		
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		ImageView image = new ImageView(this);
		image.setImageBitmap(BitmapFactory.decodeFile(mPath));
		// Height 0 with weight 1 lets the picture take all the height the two buttons leave over.
		layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		Button btn_share = new Button(this);
		btn_share.setText(R.string.str_share);
		layout.addView(btn_share);
		Button btn_main = new Button(this);
		btn_main.setText(CS.GOTO_MAIN(this));
		layout.addView(btn_main);
		setContentView(layout);
		
		btn_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/png");
				intent.putExtra(Intent.EXTRA_STREAM, getImageUri());
				// Lets the chosen app read a content address without needing its own storage
				// permission.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(Intent.createChooser(intent, getString(R.string.str_share)));
			}
		});
		btn_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoMain();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		gotoMain();
	}
	
	private void gotoMain() {
		Intent intent = new Intent(this, Main.class);
		// CLEAR_TOP removes the activities stacked above an existing Main instead of adding a
		// second Main, and finish() then drops this screen as well.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	/* The picture's media store address, or its file address when it is not there. */
	private Uri getImageUri() {
		Uri uri = Uri.fromFile(new File(mPath));
		// Looks for the row whose DATA column equals the path exactly; if the path is stored in
		// another form, nothing is found and the file address is kept.
		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=?", new String[] { mPath }, null);
		if(c != null) {
			if(c.moveToFirst()) {
				// The first matching row's _id is appended, e.g. id 42 gives the external images
				// address ending in /42.
				uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0));
			}
			c.close();
		}
		return uri;
	}
}
