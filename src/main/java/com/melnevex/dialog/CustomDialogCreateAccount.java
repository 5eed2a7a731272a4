/*
 * Shows a themed dialog that hosts a CreateAccount view and relays its result to a parent Handler.
 * create() gives the view the builder's Handler with RETCMD. When that message arrives, its String
 * obj is re-sent to the parent handler under the code given to setHandler, and then the positive
 * listener is called. The last created builder is kept static so onBackPressed reaches its dialog,
 * so setListener, setHandler and create() must all run before the dialog is shown.
 */
package com.melnevex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnevex.account.AccountConst;
import com.melnevex.account.CreateAccount;
import com.melnevex.picq.R;

public class CustomDialogCreateAccount extends Dialog {
	
	/**
	 * Overwritten by every create(), so back always reports the dialog of the latest builder.
	 */
	public static Builder builder = null;
	static Context mContext = null;
	public static OnClickListener mListener = null;

	public CustomDialogCreateAccount(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	public CustomDialogCreateAccount(Context context) {
		super(context);
		mContext = context;
	}
	
	/**
	 * The listener receives BUTTON_POSITIVE on back. setListener and create() must both have
	 * run first.
	 */
	public void onBackPressed() {	
		super.onBackPressed();
		mListener.onClick(builder.dialog, DialogInterface.BUTTON_POSITIVE);
	}

	public static class Builder {
		private Context context;
		private OnClickListener positiveButtonClickListener;
		private OnClickListener negativeButtonClickListener;
		private String message;
		private String title;
		private String positiveButtonText;
		private String negativeButtonText;
		private View contentView;
		public CreateAccount createaccount;
		CustomDialogCreateAccount dialog;
		/**
		 * Code and target for forwarding the id; both stay unset until setHandler runs, and a null
		 * target makes RETCMD throw.
		 */
		int IDCMD;
		Handler mParentHandler;

		public Builder(Context context) {
			this.context = context;
		}
		
		private final int RETCMD = 0;
		Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case RETCMD:
					String id = (String) msg.obj;
					// Example: obj "abc" with IDCMD 3 becomes a message with what=3 and obj "abc"
					// for the parent handler.
					Message msgtop = Message.obtain();
					msgtop.what = IDCMD;
					msgtop.obj = id;
					// sendMessage only queues the message and returns; the parent handles it on
					// its own Looper, so closeDialog runs without waiting for it.
					mParentHandler.sendMessage(msgtop);
					closeDialog();
					break;
				}
			}
		};
		public void setHandler(Handler handler, int cmd) {
			mParentHandler = handler;
			IDCMD = cmd;
		}
		
		public void setListener(DialogInterface.OnClickListener listener) {
			positiveButtonClickListener = listener;
			mListener = listener;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public CustomDialogCreateAccount create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			dialog = new CustomDialogCreateAccount(context, R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_createaccount, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			
			// The cast throws ClassCastException if the layout holds a different view type at this
			// id.
			createaccount = (CreateAccount) layout.findViewById(R.id.dialog_subview_createaccount);
			createaccount.setHandler(mHandler, RETCMD);
			createaccount.init();
			createaccount.setFrom(AccountConst.LOGIN_FROM_DIALOG);
						
			// Publishes this builder for onBackPressed; a later create() from another builder
			// replaces it.
			builder = this;
			dialog.setContentView(layout);
			return dialog;

		}
		
		
		/**
		 * Reports BUTTON_POSITIVE; the listener decides whether to dismiss.
		 */
		final void closeDialog() {
			// dialog is null before create(), and a listener that was never set throws
			// NullPointerException here.
			positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		}
		
		
		private void showFindPassword() {
			// Opens a new CustomDialogCreateAccount whose listener only dismisses it; its create()
			// replaces the static builder, and its setListener replaces mListener.
			OnClickListener listener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
			CustomDialogCreateAccount.Builder customBuilder = new CustomDialogCreateAccount.Builder(mContext);
			customBuilder.setListener(listener);
			customBuilder.create().show();
		}
		
		private void showRegisterMember() {
			
		}
	}
}
