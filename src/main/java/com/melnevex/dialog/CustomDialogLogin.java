/*
 * Shows a themed dialog that hosts a Login view and opens further dialogs when that view asks.
 * create() gives the view the builder's Handler with three codes. RETCMD reports a close through
 * the listener, FIND_PASSWORD opens CustomDialogFindPassword, and REGISTER_MEMBER opens
 * CustomDialogCreateAccount. The create-account builder is given this same Handler with GET_ID, so
 * the id it sends back is stored in the Login view with setMID. The static builder and listener
 * let onBackPressed reach the latest dialog.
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
import com.melnevex.account.Login;
import com.melnevex.picq.R;

public class CustomDialogLogin extends Dialog {
	
	public static Builder builder = null;
	static Context mContext = null;
	public static OnClickListener mListener = null;

	public CustomDialogLogin(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	public CustomDialogLogin(Context context) {
		super(context);
		mContext = context;
	}
	
	/**
	 * Sends BUTTON_POSITIVE to the listener, the same as a RETCMD close. setListener and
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
		public Login login;
		CustomDialogLogin dialog;

		public Builder(Context context) {
			this.context = context;
		}
		
		private final int RETCMD = 0;
		private final int FIND_PASSWORD = 1;
		private final int REGISTER_MEMBER = 2;
		/**
		 * Not passed to the Login view; only the create-account dialog sends it, through
		 * setHandler in showRegisterMember.
		 */
		private final int GET_ID = 3;
		
		Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case RETCMD:
					closeDialog();
					break;
				case FIND_PASSWORD:	
					showFindPassword();
					break;
				case REGISTER_MEMBER:
					showRegisterMember();
					break;
				case GET_ID:
					// Example: the create-account view sends RETCMD with obj "abc"; its builder
					// forwards what=3, obj "abc" here, so login.setMID("abc") runs. That builder
					// was made inside this handler, so it shares this Looper, and this case runs
					// after its listener has dismissed it.
					String id = (String) msg.obj;
					login.setMID(id);
					break;
				}
			}
		};
		
		/**
		 * Sets both the close path and the static back-press path; a later setPositiveButton
		 * replaces only the builder's listener.
		 */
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

		public CustomDialogLogin create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			dialog = new CustomDialogLogin(context, R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_login, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			
			// The cast throws ClassCastException if the layout holds a different view type at this
			// id.
			login = (Login) layout.findViewById(R.id.dialog_subview_login);
			login.setHandler(mHandler, RETCMD, FIND_PASSWORD, REGISTER_MEMBER);
			login.init();	
			login.setFrom(AccountConst.LOGIN_FROM_DIALOG);
			
			// Publishes this builder for onBackPressed; a later create() from another builder
			// replaces it.
			builder = this;
			dialog.setContentView(layout);
			return dialog;

		}
		
		
		/**
		 * Reports BUTTON_POSITIVE; the listener closes the dialog.
		 */
		final void closeDialog() {
			// dialog is null before create(), and a listener that was never set throws
			// NullPointerException here.
			positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		}
		
		
		final void showFindPassword() {
			// The child's listener only dismisses it, so nothing in this dialog changes when the
			// password dialog closes.
			OnClickListener listener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
			CustomDialogFindPassword.Builder customBuilder = new CustomDialogFindPassword.Builder(mContext);
			customBuilder.setListener(listener);
			customBuilder.create().show();
		}
		
		final void showRegisterMember() {
			OnClickListener listener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
				}
			};
			// Built with the static mContext, the context of the most recently constructed
			// CustomDialogLogin.
			CustomDialogCreateAccount.Builder customBuilder = new CustomDialogCreateAccount.Builder(mContext);
			customBuilder.setListener(listener);
			// the new account's id comes back to this dialog's handler as GET_ID
			customBuilder.setHandler(mHandler, GET_ID);
			customBuilder.create().show();
			
		}
	}
}
