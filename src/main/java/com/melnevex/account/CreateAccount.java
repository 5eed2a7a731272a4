/*
 * Account-registration form view. After init() wires the layout, a click validates the e-mail and
 * the repeated password. createAccount then shows a progress dialog and runs
 * AccountNetwork.MakeUfo on a new thread. The outcome returns as a SERVER message to mHandler,
 * which clears bProcessing, dismisses the dialog, shows a toast and, on success, sends the entered
 * id to the parent handler. setHandler must be called before a registration can succeed, and while
 * bProcessing is set, clicks do nothing.
 */
package com.melnevex.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melnevex.picq.R;
import com.melnevex.util.CS;

import java.util.regex.Pattern;

public class CreateAccount extends LinearLayout {
	private EditText mEdit_id;
	private EditText mEdit_pwd;
	private EditText mEdit_repwd;
	private Button mBtn_ok;
	private int FROM;
	
	/**
	 * The what code sent to the parent handler on success; it is set through setHandler and is 0
	 * until then.
	 */
	private int RETCMD = 0; 
	private Handler mParentHandler;
	private Context mContext;
	
	private ProgressDialog dialogwait;
	/**
	 * SERVER is the message what code; the other four are arg1 outcome codes mapped from MakeUfo's
	 * return value.
	 */
	private final int SERVER = 0, SUCCESS = 1, FAIL = 2, CHECKNETWORK = 3, ALREADY_ID = 4;
	private boolean bProcessing = false;
	
	public CreateAccount(Context context) {
		super(context);
		mContext = context;
	}

	public CreateAccount(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	public void init() {		
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = li.inflate(R.layout.createaccount, this, false);
		addView(v);
		
		mEdit_id = (EditText) findViewById(R.id.edit_createaccount_id);
		mEdit_pwd = (EditText) findViewById(R.id.edit_createaccount_pwd);
		mEdit_repwd = (EditText) findViewById(R.id.edit_createaccount_re_pwd);
		mEdit_id.setFilters(new InputFilter[] {filter});
		mEdit_pwd.setFilters(new InputFilter[] {filter});
		mEdit_repwd.setFilters(new InputFilter[] {filter});
		
		mBtn_ok = (Button) findViewById(R.id.btn_createaccount_regist);
		
		setClickListener();
	}
	
	private void setClickListener() {
		mBtn_ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Checks run in order, so only the first failing one is reported.
				if (!bProcessing) {
					if (!isAvailableEmail()) {
						Toast.makeText(mContext, CS.INCORRECT_EMAIL(mContext), Toast.LENGTH_SHORT).show();
					} else if (!checkPassword()) {
						Toast.makeText(mContext, CS.CHECK_PASSWORD(mContext), Toast.LENGTH_SHORT).show();
					} else {
						createAccount();
					}
				}
			}
		});
	}
	
	public void setHandler(Handler handler, int retcmd) {
		mParentHandler = handler;
		RETCMD = retcmd;
	}
	
	public void setFrom(int from) {
		FROM = from;
	}
	
	private boolean isAvailableEmail() {
		String email = mEdit_id.getText().toString();
		if ( (email.length() == 0) || (email.indexOf("@") <= 0) || (email.indexOf("@") >= email.length() - 1) )
			return false;
		return true;
	}
	
	private boolean checkPassword() {
		String pwd1 = mEdit_pwd.getText().toString();
		String pwd2 = mEdit_repwd.getText().toString();
		// Both fields must be non-empty and identical.
		if ( (pwd1.length() == 0) || (pwd2.length() == 0) )
			return false;
		return pwd1.equals(pwd2);
	}
	
	private void createAccount() {
		dialogwait = ProgressDialog.show(mContext, "", CS.WAITING(mContext), true);
		// The network call runs off the calling thread; its result reaches the view only through
		// mHandler.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				bProcessing = true;
				AccountNetwork an = new AccountNetwork(mContext);
				String mid = mEdit_id.getText().toString();
				String pwd = mEdit_pwd.getText().toString();
				int retval = an.MakeUfo(mid, pwd);
				Message msg = Message.obtain();
				msg.what = SERVER;
				// For example, MakeUfo returning 0 (encryption failure or unparsed reply) maps to
				// FAIL.
				if (retval == 2) {
					msg.arg1 = SUCCESS;
				} else if (retval == -2) {
					msg.arg1 = CHECKNETWORK;
				} else if (retval == -1) {
					msg.arg1 = ALREADY_ID;		
				} else {
					msg.arg1 = FAIL;
				}
				mHandler.sendMessage(msg);
			}
		});
		thread.start();
	}
	
	/**
	 * Created in a field initializer, so it binds to the Looper of the thread that constructs the
	 * view; the dialog dismissal and toasts run there.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case SERVER:
					bProcessing = false;
					dialogwait.dismiss();
					if(msg.arg1 == SUCCESS) {
						Toast.makeText(mContext, CS.SUCCESS_CREATE_ACCOUNT(mContext), Toast.LENGTH_SHORT).show();
						
						Message msgtop = Message.obtain();
						msgtop.what = RETCMD;
						msgtop.obj = mEdit_id.getText().toString();
						mParentHandler.sendMessage(msgtop);
					} else if (msg.arg1 == CHECKNETWORK) {
						Toast.makeText(mContext, CS.NETWORK_DISCONN(mContext), Toast.LENGTH_SHORT).show();
					} else if (msg.arg1 == ALREADY_ID) {
						Toast.makeText(mContext, CS.ID_ALREADY(mContext), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mContext, CS.FAIL_CREATE_ACCOUNT(mContext), Toast.LENGTH_SHORT).show();
					}
					break;
			}
		}
	};
	
	/**
	 * Same whole-insertion filter as ChangePassword: text is kept only if all of it matches
	 * AccountConst.PATTERN, and the pattern is compiled again on each call.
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
