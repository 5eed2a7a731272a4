/*
 * Password-recovery form view. init() inflates the findpassword layout, binds the id field and the
 * send button, filters the id field against AccountConst.PATTERN and registers the button's click
 * listener. It must be called after construction, since the fields are null until then. setHandler
 * and setFrom only store the parent handler, return code and origin in fields.
 */
package com.melnevex.account;

import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melnevex.picq.R;

import java.util.regex.Pattern;

public class FindPassword extends LinearLayout {
	private EditText mEdit_id;
	private Button mBtn_send;
	private int FROM;
	
	private int RETCMD = 0; 
	private Handler mParentHandler;
	private Context mContext;
	
	public FindPassword(Context context) {
		super(context);
		mContext = context;
	}
	
	public FindPassword(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	public void init() {		
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = li.inflate(R.layout.findpassword, this, false);
		addView(v);
		
		mEdit_id = (EditText) findViewById(R.id.edit_findpwd_id);
		mBtn_send = (Button) findViewById(R.id.btn_findpwd_send);
		mEdit_id.setFilters(new InputFilter[] {filter});
		
		setClickListener();
	}
	
	private void setClickListener() {
		mBtn_send.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

			}
		});
	}
	
	/**
	 * Stores the parent handler and the what code meant for it; RETCMD stays 0 if this is never
	 * called.
	 */
	public void setHandler(Handler handler, int retcmd) {
		mParentHandler = handler;
		RETCMD = retcmd;
	}
	
	public void setFrom(int from) {
		FROM = from;
	}
	
	/**
	 * Drops any insertion that does not wholly match the pattern by returning "", and keeps it by
	 * returning null; deletions, with an empty source, are unaffected.
	 */
	private InputFilter filter = new InputFilter() {
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			Pattern ps = Pattern.compile(AccountConst.PATTERN);
			if (!ps.matcher(source).matches()) {
				return "";
			}
			return null;
		}
		
	};
	

}
