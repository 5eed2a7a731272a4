/*
 * Shows a login form inside a LinearLayout: an ID field, a password field, a login button, a
 * register button and a hidden forgot-password link. The host must call init() to inflate the
 * layout and wire the listeners, then setHandler() before any click, because outcomes are reported
 * as messages to that parent handler using the codes it supplies. A login click validates both
 * fields. login() then runs the network call on a worker thread and posts the result to mHandler,
 * which on success stores the ID in preferences and sends the return code to the parent.
 */
package com.melnevex.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnevex.network.Const;
import com.melnevex.picq.R;
import com.melnevex.util.CS;
import com.melnevex.util.Util;

import java.util.regex.Pattern;

public class Login extends LinearLayout{

	/**
	 * Message codes sent to the parent handler; the defaults 0, 1 and 2 are replaced by
	 * setHandler().
	 */
	private int RETCMD=0;
	private int FIND_PASSWORD=1;
	private int REGISTER_MEMBER=2;
	private int FROM;
	
	// xml
	private EditText mEdit_id;
	private EditText mEdit_pwd;
	private Button mBtn_login;
	private Button mBtn_regist;
	private TextView mTxt_forgot_pwd;
	
	// Handler
	private Handler mParentHandler;
	
	/**
	 * Codes used only between the worker thread in login() and mHandler: what is SERVER, and arg1
	 * is SUCCESS or FAIL.
	 */
	final private int SERVER=0;
	final private int SUCCESS = 1;
	final private int FAIL = 2;
	
	// waiting dialog
	private ProgressDialog dialogwait;
	
	Context mContext;
	
	private boolean bProcessing = false;
	
	/**
	 * Created without a Looper argument, so it runs on the thread that constructed this view,
	 * which lets it dismiss the dialog and show toasts.
	 */
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
			case SERVER:
				bProcessing = false;
				dialogwait.dismiss();
				// arg1 is SUCCESS or FAIL, as set in login().
				if(msg.arg1==SUCCESS)
				{
					Toast.makeText(mContext, CS.LOGIN(mContext), Toast.LENGTH_SHORT).show();
					writeLoginInfo();
					Message msgtop = Message.obtain();
					msgtop.what=RETCMD;
					mParentHandler.sendMessage(msgtop);
				}else{
					Toast.makeText(mContext, CS.LOGIN_FAIL(mContext), Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
	
	/**
	 * Accepts or drops each inserted chunk whole: returning "" discards it, and returning null
	 * keeps it as typed. Typing "a" keeps it only if "a" fully matches AccountConst.PATTERN. A
	 * paste is checked as one string, so one bad character rejects the whole paste. The pattern is
	 * recompiled on every edit.
	 */
	private InputFilter filter = new InputFilter() {   
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest,   int dstart, int dend) {   
				Pattern ps = Pattern.compile(AccountConst.PATTERN);
		        if (!ps.matcher(source).matches()) {   
		            return "";   
		        }   
		        return null;              
		}   
	};

	public Login(Context context) {
		super(context);

		mContext = context;
	}

	public Login(Context context, AttributeSet attrs) {
		super(context,attrs);
		
		mContext = context;
	}
	
	public void init()
	{
		LayoutInflater infalInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is false, so the inflated view is added explicitly by addView below.
		View v = infalInflater.inflate(R.layout.login, this, false);
		addView(v);
		
		mTxt_forgot_pwd = (TextView) findViewById(R.id.txt_login_forgot_password);
		mEdit_id = (EditText) findViewById(R.id.edit_login_id);
		mEdit_pwd = (EditText) findViewById(R.id.edit_login_password);
		mBtn_login = (Button) findViewById(R.id.btn_login_ok);
		mBtn_regist = (Button) findViewById(R.id.btn_login_regist);
		mTxt_forgot_pwd.setVisibility(View.INVISIBLE);

		SpannableString contentUnderline = new SpannableString(CS.FORGOT_PWD(mContext));
		contentUnderline.setSpan(new UnderlineSpan(), 0, contentUnderline.length(), 0);
		
		mTxt_forgot_pwd.setText(contentUnderline);
		
		// Both fields share one filter, and setFilters replaces any filters set in the layout.
		mEdit_id.setFilters(new InputFilter[]{filter});
		mEdit_pwd.setFilters(new InputFilter[]{filter});
				
		setClickListener();
	}
	
   /**
    * init() must have run first, or mEdit_id is still null.
    */
   public void setMID(String mid)
   {
   	mEdit_id.setText(mid);
   }
   
   private void setClickListener()
   {
   	mTxt_forgot_pwd.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Message msg = Message.obtain();
				msg.what = FIND_PASSWORD;
				mParentHandler.sendMessage(msg);
			}
		});
   	
   	mBtn_login.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The ID is checked before the password, so with both fields empty only the ID
				// prompt shows.
				if(!isValidId())
				{
					Toast.makeText(mContext, CS.ENTER_AN_ID(mContext), Toast.LENGTH_SHORT).show();
					return;
				}else if(!isValidPwd()){
					Toast.makeText(mContext, CS.ENTER_PASSWORD(mContext), Toast.LENGTH_SHORT).show();
					return;
				}
				login();
			}
		});
   	
   	mBtn_regist.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Message msg = Message.obtain();
				msg.what = REGISTER_MEMBER;
				mParentHandler.sendMessage(msg);
			}
		});
   }
   
   /**
    * Must be called before any listener fires; the three codes let the parent choose its own
    * values for the return, forgot-password and register messages.
    */
   public void setHandler(Handler handler, int retcmd, int findpassword, int registermember)
   {
   	mParentHandler = handler;
   	
   	RETCMD = retcmd;
   	FIND_PASSWORD = findpassword;
   	REGISTER_MEMBER = registermember;
   }
   
   public void setFrom(int from)
   {
   	this.FROM = from;
   }
   
   /**
    * The dialog is dismissed only in mHandler's SERVER case, which this method reaches when the
    * worker thread sends its result.
    */
   private void login()
   {
   	// waiting dialog
		dialogwait = ProgressDialog.show(mContext, "",CS.WAITING(mContext), true);
   	
	   	Thread thread = new Thread(new Runnable() {
				
				@Override
				public void run() {
										
		   		bProcessing = true;
		   			   		
		   		AccountNetwork an = new AccountNetwork(mContext);
		   		// The field text is read on the worker thread, after the click that validated it.
		   		String mid = mEdit_id.getText().toString();
		   		String pwd = mEdit_pwd.getText().toString();
		   		
		   		boolean retval = an.login(mid, pwd);
		   		
		   		// handler
		   		Message msg = Message.obtain();
		   		msg.what = SERVER;
		   		if(retval){
		   			// success
		   			msg.arg1=SUCCESS;
		   		}else{
		   			// fail
		   			msg.arg1=FAIL;
		   		}
		   		
		   		mHandler.sendMessage(msg);
				}
			});
		
	   	thread.start();
   }
   
   /**
    * Only emptiness is checked here; character rules are applied earlier by the input filter.
    */
   private boolean isValidId()
   {
   	String mid = mEdit_id.getText().toString();
   	if(mid.length()==0)
   		return false;
   	else
   		return true;
   }
   
   private boolean isValidPwd()
   {
   	String pwd = mEdit_pwd.getText().toString();
   	if(pwd.length()==0)
   		return false;
   	else
   		return true;
   }
	
	/**
	 * Saves the entered ID under the Const.UFO preference key; the password is not written here.
	 */
	private void writeLoginInfo()
	{
		Util util = new Util(mContext);
		String mid = mEdit_id.getText().toString();
		
		util.setStringPreferences(Const.UFO, mid);
	}
}
