/*
 * Shows a themed dialog that hosts a Store view and turns messages from that view into child
 * dialogs. create() inflates the layout, gives the Store the builder's Handler with four message
 * codes, sets its kind and initializes it. handleMessage then opens the preview, login or storage
 * dialog, or reports a close through the positive listener. Each child's listener dismisses the
 * child and then calls back into the same Store. The listener and the last created dialog are kept
 * in static fields for onBackPressed, so setListener must run before the dialog is shown, and the
 * latest builder's values win.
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

import com.melnevex.contents.Store;
import com.melnevex.contents.StoreDataLight;
import com.melnevex.picq.R;

public class CustomDialog extends Dialog {
	
	/**
	 * Static, so every constructor overwrites it; the builder opens child dialogs with this
	 * context, which belongs to the most recently constructed CustomDialog rather than to the
	 * builder's own context field.
	 */
	static Context mContext = null;
	public static OnClickListener mListener = null;	
	/**
	 * Set by create() and passed to mListener on back; it is shared by all instances, so only the
	 * latest created dialog is reported.
	 */
	public static Dialog mDialog = null;

	public CustomDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	public CustomDialog(Context context) {
		super(context);
		mContext = context;
	}
	
	/**
	 * Back is reported to the listener as DialogInterface.BUTTON_POSITIVE, so it
	 * is handled like closeDialog(). setListener must have been called before this runs.
	 */
	public void onBackPressed() {	
		super.onBackPressed();
		mListener.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);
	}
	
	public static class Builder {
		private Context context;
		private OnClickListener positiveButtonClickListener;
		private OnClickListener negativeButtonClickListener;
		private int nKind;
		private String message;
		private String title;
		private String positiveButtonText;
		private String negativeButtonText;
		private View contentView;
		private CustomDialog dialog = null;
		/**
		 * Assigned in create(); the handler cases and child-dialog listeners dereference it, so
		 * they only work after create() has run.
		 */
		Store store;

		public Builder(Context context) {
			this.context = context;
		}
		
		/**
		 * Handed to the Store in create(); handleMessage matches msg.what against these same
		 * values, so they must stay distinct.
		 */
		private final int RETCMD = 0;
		private final int CLOSE = 1;
		private final int SHOWLOGIN = 2;
		private final int SHOWSTORAGE = 3;
		
		/**
		 * The no-argument Handler constructor binds it to the Looper of the thread that constructs
		 * the Builder, so every case below runs on that thread.
		 */
		Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case RETCMD:
					// RETCMD carries the item in obj and the amount in arg1; any other obj type
					// throws ClassCastException here.
					StoreDataLight sdl = (StoreDataLight) msg.obj;
					int qmoney = msg.arg1;
					showPreviewDialog(sdl, qmoney);
					break;
				case CLOSE:
					closeDialog();
					break;
				case SHOWLOGIN:
					showLoginDialog();
					break;
				case SHOWSTORAGE:
					showStorageDialog();
					break;
				}
			}
		};
			
		public void showPreviewDialog(StoreDataLight sdl, int qmoney) {
			// Dismisses the preview first, then calls getQmoney, reloadDownloaded and
			// adapterChanged on the Store, in that order.
			OnClickListener listener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					store.getQmoney();
					store.reloadDownloaded();
					store.adapterChanged();
				}
			};
			CustomDialogPreview.Builder customBuilder = new CustomDialogPreview.Builder(mContext);
			customBuilder.setListener(listener);
			customBuilder.setStoreData(sdl);
			customBuilder.setQmoney(qmoney);
			customBuilder.create().show();
		}
		
		public void setKind(int kind) {
			this.nKind = kind;
		}
		
		/**
		 * Feeds both the builder's close path and the static back-press path; a later
		 * setPositiveButton call replaces only the builder's listener.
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

		public CustomDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			dialog = new CustomDialog(context, R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_store, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			// The cast throws ClassCastException if the layout holds a different view type at this
			// id.
			store = (Store) layout.findViewById(R.id.dialog_subview_store);
			store.setHandler(mHandler, RETCMD, CLOSE, SHOWLOGIN, SHOWSTORAGE);
			// nKind is read here, so setKind must be called before create(); otherwise the Store
			// gets 0.
			store.setKind(nKind);			
			store.init();
			
			mDialog = dialog;
			dialog.setContentView(layout);			
			return dialog;

		}
		
		
		/**
		 * Reports BUTTON_POSITIVE; the listener is expected to dismiss the dialog.
		 */
		final void closeDialog() {
			// Passes the builder's own dialog, which stays null until create() runs; a null
			// positive listener throws here.
			positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		}
		
		final void showLoginDialog() {
			// Dismisses the login dialog, then calls setAccount and getQmoney on the Store, in
			// that order.
			OnClickListener listener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					store.setAccount();
					store.getQmoney();			
				}
			};
			CustomDialogLogin.Builder customBuilder = new CustomDialogLogin.Builder(mContext);
			customBuilder.setListener(listener);
			customBuilder.create().show();
		}
		
		final void showStorageDialog() {
			OnClickListener listener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					store.setAccount();
				}
			};
			
			// The storage dialog gets the same kind as the Store, and on close only setAccount
			// runs, with no getQmoney call.
			CustomDialogStorage.Builder customBuilder = new CustomDialogStorage.Builder(mContext);
			customBuilder.setListener(listener);
			customBuilder.setKind(nKind);
			customBuilder.create().show();
		}

	}
}
