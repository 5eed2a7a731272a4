/*
 * Change-password form view: init() inflates the changepassword layout into this LinearLayout,
 * looks up the id field, the three password fields and the button, attaches the character filter
 * to every field and registers the button's click listener. init() must be called after
 * construction, since every field stays null until then.
 */
package com.melnevex.account;

import android.content.Context;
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

public class ChangePassword extends LinearLayout {
	private EditText mEdit_id;
	private EditText mEdit_pwd;
	private EditText mEdit_newpwd;
	private EditText mEdit_oncemorepwd;
	private Button mBtn_regist;
	
	private Context mContext;
	
	/**
	 * Rejects inserted text unless all of it matches AccountConst.PATTERN: returning "" drops the
	 * insertion and null keeps it. Typing "a" passes, while pasting "ab c" is dropped whole
	 * because of the space. Deletions arrive with an empty source, so returning "" leaves them
	 * unchanged.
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
	
	public ChangePassword(Context context) {
		super(context);
		mContext = context;
	}

	public ChangePassword(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	public void init() {		
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with attachToRoot false and then added explicitly, so the findViewById calls on
		// this view below can reach the children.
		View v = li.inflate(R.layout.changepassword, this, false);
		addView(v);
		
		mEdit_id = (EditText) findViewById(R.id.edit_changepwd_id);
		mEdit_pwd = (EditText) findViewById(R.id.edit_changepwd_password);
		mEdit_newpwd = (EditText) findViewById(R.id.edit_changepwd_new_password);
		mEdit_oncemorepwd = (EditText) findViewById(R.id.edit_changepwd_new_re_password);
		mEdit_id.setFilters(new InputFilter[] {filter});
		mEdit_pwd.setFilters(new InputFilter[] {filter});
		mEdit_newpwd.setFilters(new InputFilter[] {filter});
		mEdit_oncemorepwd.setFilters(new InputFilter[] {filter});
		
		mBtn_regist = (Button) findViewById(R.id.btn_changepwd_regist);
		
		setClickListener();
	}
	
	//mBtn_regist
	private void setClickListener() {
		mBtn_regist.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

			}
		});
	}
	
	
}
