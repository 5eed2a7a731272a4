/*
 * Shows a Storage view inside a themed dialog and turns its Handler messages into follow-up
 * actions. The builder is given setKind and setListener, then create inflates the layout, hands
 * the Storage the RETCMD and CLOSE codes, and records the dialog in the static mDialog. A RETCMD
 * message carrying a StoreDataLight and a balance opens a CustomDialogPreview on top of this
 * dialog, and that preview's listener only dismisses it. CLOSE reports BUTTON_POSITIVE to the
 * listener without dismissing. A back press dismisses through super and reports to the static
 * mListener with mDialog; both reflect the last builder configured and created.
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

import com.melnevex.contents.Storage;
import com.melnevex.contents.StoreDataLight;
import com.melnevex.picq.R;

public class CustomDialogStorage extends Dialog {
	/**
	 * Set by each constructor call; showPreviewDialog builds the preview with it rather than the
	 * builder's context.
	 */
	static Context mContext;
	/**
	 * Assigned in create and passed by onBackPressed; it holds the newest dialog, so a back press
	 * on an earlier one reports the newer instance.
	 */
	public static Dialog mDialog;
	/**
	 * Set by setListener; onBackPressed calls it with no check, so setListener must run before the
	 * dialog can receive a back press.
	 */
	public static OnClickListener mListener;
	public CustomDialogStorage(Context context, int theme) {
        super(context, theme);
        mContext = context;
        
  }

 public CustomDialogStorage(Context context) {
        super(context);
        mContext = context;
 }
	 
	/**
	 * Back press dismisses through super and then reports DialogInterface.BUTTON_POSITIVE,
	 * the same code closeDialog uses.
	 */
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		mListener.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);
		
	}
 /**
  * Helper class for creating a custom dialog
  */
 public static class Builder {

     	private Context context;
     	private String title;
     	private String message;
     	private String positiveButtonText;
     	private String negativeButtonText;
     	private View contentView;
     	private OnClickListener positiveButtonClickListener;
     	private OnClickListener negativeButtonClickListener;
     	
     	private Storage storage;
     	/**
     	 * Read only in create, so setKind must be called before it.
     	 */
     	private int nKind;
     	
     	private CustomDialogStorage dialog = null;

 	    private final int RETCMD = 0;
 	    private final int CLOSE = 1;
 	    private final int SHOWLOGIN = 2;
 		/**
 		 * Bound to the looper of the thread that constructs the Builder. The Storage view is given
 		 * RETCMD and CLOSE for this handler, and each message is handled on that thread.
 		 */
 		Handler mHandler = new Handler()
 		{
 			@Override
 			public void handleMessage(Message msg)
 			{
 		      	switch(msg.what)
 		      	{
 		      	case RETCMD:
 		      		// RETCMD carries the selected item in obj and the balance in arg1; a null obj
 		      		// is passed unchanged to the preview builder.
 		      		StoreDataLight sdl = (StoreDataLight)msg.obj;
 		      		showPreviewDialog(sdl, msg.arg1);
 		      		break;
 		      	case CLOSE:
 		          	closeDialog();
 		          	break;
 		      	}
 			}
 		};
 		
     	public Builder(Context context) {
     		this.context = context;
     		
     	}
     	
     	public void showPreviewDialog(StoreDataLight sdl, int qmoney)
     	{
    		// Only dismisses the preview; this storage dialog stays open beneath it, and no result
    		// goes back to mListener.
    		OnClickListener listener = new OnClickListener() {
    			  public void onClick(DialogInterface dialog, int which) { 
    				  dialog.dismiss();
    			  }
    		  };
    		  CustomDialogPreview.Builder customBuilder = new
    				  CustomDialogPreview.Builder(mContext);
    		  customBuilder.setListener(listener);
    		  // Data and balance are set before create because CustomDialogPreview.Builder reads
    		  // them only there.
    		  customBuilder.setStoreData(sdl);
    		  customBuilder.setQmoney(qmoney);
    		  customBuilder.create().show();
     	}
     	public void setKind(int k)
     	{
     		nKind = k;
     	}
     	
     	public void setListener(OnClickListener listener)
     	{
     		positiveButtonClickListener = listener;
     		mListener = listener;
     	}

     	/**
     	* Set the Dialog message from String
          */
     	public Builder setMessage(String message) {
     		this.message = message;
     		return this;
     	}

     	/**
          * Set the Dialog message from resource
     	*/
     	public Builder setMessage(int message) {
     		this.message = (String) context.getText(message);
     		return this;
     	}

     	/**
     	 * Set the Dialog title from resource
     	 */
     	public Builder setTitle(int title) {
     		this.title = (String) context.getText(title);
     		return this;
     	}

     	/**
     	 * Set the Dialog title from String
     	 */
     	public Builder setTitle(String title) {
     		this.title = title;
     		   return this;
     	}

     	/**
     	  * Set a custom content view for the Dialog.
     	 */
     	public Builder setContentView(View v) {
     		this.contentView = v;
     		return this;
     	}

     	/**
     	 * Set the positive button resource and it's listener
     	 */
    	public Builder setPositiveButton(int positiveButtonText,
     	OnClickListener listener) {
     		this.positiveButtonText = (String) context
     		.getText(positiveButtonText);
     		this.positiveButtonClickListener = listener;
     		return this;
     	}

     	/**
     	 * Set the positive button text and it's listener
         */
     	public Builder setPositiveButton(String positiveButtonText,
     		OnClickListener listener) {
     		this.positiveButtonText = positiveButtonText;
     		this.positiveButtonClickListener = listener;
     		return this;
     	}

     	/**
     	 * Set the negative button resource and it's listener
     	 */
     	public Builder setNegativeButton(int negativeButtonText,
               OnClickListener listener) {
               this.negativeButtonText = (String) context
                       .getText(negativeButtonText);
               this.negativeButtonClickListener = listener;
               return this;
      }

      /**
       * Set the negative button text and it's listener
       */
      public Builder setNegativeButton(String negativeButtonText,
                OnClickListener listener) {
                this.negativeButtonText = negativeButtonText;
                this.negativeButtonClickListener = listener;
                return this;
      }

      /**
      * Create the custom dialog
      */
      public CustomDialogStorage create() {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // instantiate the dialog with the custom Theme
                dialog = new CustomDialogStorage(context,
                        R.style.Dialog);
                View layout = inflater.inflate(R.layout.dialog_storage, null);
                dialog.addContentView(layout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT));
                // The handler and kind are given before init; the codes passed here are the ones
                // handleMessage switches on.
                storage  = (Storage) layout.findViewById(R.id.dialog_subview_storage);
                storage.setHandler(mHandler, RETCMD, CLOSE);
                storage.setKind(nKind);
                storage.init();

                // Static so that onBackPressed, an instance method with no builder reference, can
                // pass a dialog to mListener.
                mDialog = dialog;
                dialog.setContentView(layout);
                return dialog;
      }
      	
      /**
       * Does not dismiss. The listener receives this builder's dialog with BUTTON_POSITIVE and must close it.
       */
      final void closeDialog()
      {
    	 positiveButtonClickListener.onClick(this.dialog, DialogInterface.BUTTON_POSITIVE);
      }
    
      
 }

}
