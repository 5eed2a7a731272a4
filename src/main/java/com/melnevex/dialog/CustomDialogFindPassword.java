/*
 * Shows a themed dialog that hosts a FindPassword view and closes through the positive listener
 * when that view sends RETCMD. create() wires the builder's Handler into the view, initializes it
 * and publishes the builder statically. onBackPressed reads that static builder and mListener, so
 * setListener and create() must run before the dialog can be backed out of. The listener, not this
 * class, dismisses the dialog.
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
import com.melnevex.account.FindPassword;
import com.melnevex.picq.R;

public class CustomDialogFindPassword extends Dialog {
	
	/**
	 * Replaced by each create(), so back on any instance reports the dialog of the latest builder.
	 */
	public static Builder builder = null;
	static Context mContext = null;
	/**
	 * Shared by all instances; the last setListener call wins.
	 */
	public static OnClickListener mListener = null;

	public CustomDialogFindPassword(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	public CustomDialogFindPassword(Context context) {
		super(context);
		mContext = context;
	}
	
	/**
	 * Calls the listener with BUTTON_POSITIVE, the same path as RETCMD. setListener and
	 * create() must have run first.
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
		public FindPassword findpassword;
		CustomDialogFindPassword dialog;

		public Builder(Context context) {
			this.context = context;
		}
		
		/**
		 * The only code this handler reacts to; any other msg.what is ignored.
		 */
		private final int RETCMD = 0;
		/**
		 * Bound to the Looper of the thread constructing the Builder, so closeDialog runs on that
		 * thread.
		 */
		Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case RETCMD:
					closeDialog();
					break;
				}
			}
		};
		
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

		public CustomDialogFindPassword create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			dialog = new CustomDialogFindPassword(context, R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_findpassword, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			
			// The cast throws ClassCastException if the layout holds a different view type at this
			// id.
			findpassword = (FindPassword) layout.findViewById(R.id.dialog_subview_findpassword);
			findpassword.setHandler(mHandler, RETCMD);
			findpassword.init();
			findpassword.setFrom(AccountConst.LOGIN_FROM_DIALOG);
						
			// Publishes this builder for onBackPressed; a later create() from another builder
			// replaces it.
			builder = this;
			dialog.setContentView(layout);
			return dialog;

		}
		
		
		/**
		 * Routes to the listener with BUTTON_POSITIVE; dismissal is the listener's job.
		 */
		final void closeDialog() {
			// dialog is null before create(), and a listener that was never set throws
			// NullPointerException here.
			positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		}
		
		
		private void showFindPassword() {
			// Opens another CustomDialogFindPassword whose listener only dismisses; its create()
			// and setListener replace the static builder and mListener.
			OnClickListener listener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
			CustomDialogFindPassword.Builder customBuilder = new CustomDialogFindPassword.Builder(mContext);
			customBuilder.setListener(listener);
			customBuilder.create().show();
		}
		
		private void showRegisterMember() {
			
		}
	}
}
