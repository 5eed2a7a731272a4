/*
 * Shows a Preview view inside a themed dialog and routes the view's requests through a Handler
 * owned by the builder. The builder is given setStoreData, setQmoney and setListener, then create
 * inflates the layout, hands the Preview the RETCMD and SHOWLOGIN codes and returns the dialog.
 * RETCMD ends the preview and reports BUTTON_POSITIVE to the listener. SHOWLOGIN opens a login
 * dialog; confirming it fetches the balance on a worker thread, which posts the balance back as
 * QMONEY. The static builder, mListener and mContext hold the values of the most recently created
 * instance and are read by onBackPressed, showLoginDialog and getQmoney.
 */
package com.melnevex.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnevex.contents.Preview;
import com.melnevex.contents.StoreDataLight;
import com.melnevex.contents.StoreNetwork;
import com.melnevex.picq.R;
import com.melnevex.util.CS;

public class CustomDialogPreview extends Dialog {
	/**
	 * Set by every constructor call, so it holds the context of the last dialog built;
	 * showLoginDialog and getQmoney read it instead of the builder's own context.
	 */
	static Context mContext;
	/**
	 * Assigned at the end of create; onBackPressed reaches the builder through it, so back on an
	 * older dialog acts on the newest builder and its preview.
	 */
	public static Builder builder;
	public static OnClickListener mListener;
	public CustomDialogPreview(Context context, int theme) {
        super(context, theme);
        mContext = context;
        
  }

 public CustomDialogPreview(Context context) {
        super(context);
        mContext = context;
 }
 
	 /**
	  * super is not called, so back does not dismiss the dialog by itself. It goes through
	  * closeDialog, which ends the preview and reports BUTTON_POSITIVE, leaving dismissal to the listener.
	  */
	 @Override
	public void onBackPressed() {
		builder.closeDialog();
	}

	/**
  * Helper class for creating a custom dialog
  */
 public static class Builder {

     	private Context context;
     	private StoreDataLight mData;
     	private String title;
     	private String message;
     	private String positiveButtonText;
     	private String negativeButtonText;
     	private View contentView;
     	private OnClickListener positiveButtonClickListener;
     	private OnClickListener negativeButtonClickListener;
     	/**
     	 * Found in create and null until then, so closeDialog and the QMONEY branch depend on
     	 * create having run.
     	 */
     	public Preview preview;
     	CustomDialogPreview dialog;
     	
 		/**
 		 * Pushed into the Preview once in create, so it must be set before create; later balances
 		 * reach the view only through the QMONEY message.
 		 */
 		private int Qmoney;
 	    private final int RETCMD = 0;
 	    private final int SHOWLOGIN = 1;
 	    /**
 	     * getQmoney's worker thread sends this code with the fetched balance in arg1.
 	     */
 	    private final int QMONEY = 2;
 		/**
 		 * Created without a Looper argument, so it binds to the thread that constructs the
 		 * Builder, which must have one. Messages are handled on that thread, which lets the QMONEY
 		 * branch update views with a value fetched in the background.
 		 */
 		Handler mHandler = new Handler()
 		{
 			@Override
 			public void handleMessage(Message msg)
 			{
 		      	switch(msg.what)
 		      	{
 		      	case RETCMD:
 		      		closeDialog();
 		          	break;
 		      	case SHOWLOGIN:
 		      		showLoginDialog();
 		      		break;
 		      	case QMONEY:
 		      		// dialogwait was assigned in getQmoney before its thread started, so it is set
 		      		// by the time this message arrives.
 		      		dialogwait.dismiss();
 		      		preview.setQmoney(msg.arg1);
 		      		break;
 		      	}
 			}
 		};
 		
 		/**
 		 * Progress dialog shown while the balance is fetched; each getQmoney call replaces it.
 		 */
 		ProgressDialog dialogwait;
     	public Builder(Context context) {
     		this.context = context;
     		
     	}
 		public void setQmoney(int qmoney)
 		{
 			Qmoney = qmoney;
 		}
     	public void setStoreData(StoreDataLight sdl)
     	{
     		mData = sdl;
     	}

     	/**
     	 * Sets both the builder's listener, used by closeDialog, and the static one; it must run
     	 * before a RETCMD message or a back press reaches closeDialog.
     	 */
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
      public CustomDialogPreview create() {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // instantiate the dialog with the custom Theme
                dialog = new CustomDialogPreview(context,
                        R.style.Dialog);
                View layout = inflater.inflate(R.layout.dialog_preview, null);
                dialog.addContentView(layout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT));
                preview  = (Preview) layout.findViewById(R.id.dialog_subview_preview);
                
                // mData and Qmoney are read only here, so setStoreData and setQmoney must be
                // called before create. The data and handler codes are given before init, and the
                // balance is pushed after it.
                preview.setStoreDataLight(mData);
    			preview.setHandler(mHandler, RETCMD, SHOWLOGIN);
                preview.init();
                preview.setQmoney(Qmoney);
                builder = this;
                dialog.setContentView(layout);
                return dialog;
      }
      	
		/**
		 * Ends the preview before notifying the listener with the positive button code
		 * (DialogInterface.BUTTON_POSITIVE).
		 */
		final void closeDialog()
		{
			preview.end();
			positiveButtonClickListener.onClick(this.dialog, DialogInterface.BUTTON_POSITIVE);
		}
		
        final void showLoginDialog()
        {
        	// When the login dialog reports back, it is dismissed and the balance is fetched
        	// again, so the preview gets an updated Qmoney.
        	OnClickListener listener = new OnClickListener() {
        		  public void onClick(DialogInterface dialog, int which) { 
        			  dialog.dismiss();
        			  getQmoney();
        		  }
        	  };
        	  CustomDialogLogin.Builder customBuilder = new
        			  CustomDialogLogin.Builder(mContext);
        	  customBuilder.setListener(listener);
        	  customBuilder.create().show();
        }
         
        final void getQmoney()
        {
    		// Shown before the worker starts, so the QMONEY branch has a dialog to dismiss.
    		dialogwait = ProgressDialog.show(mContext, "", CS.WAITING(mContext),
    				 true);
     		Thread thread = new Thread(new Runnable() {
     		   @Override
     		   public void run() {
    		      	// The network call runs off the handler's thread. Its result travels back as
    		      	// arg1 of a pooled Message; for example, a balance of 150 arrives as msg.arg1
    		      	// == 150 and is passed to preview.setQmoney.
    		      	StoreNetwork thread = new StoreNetwork(mContext);
    		      	int Qmoney = thread.getQmoney();
    		      	
    		      	Message msg2 = Message.obtain();
    		      	msg2.what = QMONEY;
    		      	msg2.arg1 = Qmoney;
    		      	
    		    	mHandler.sendMessage(msg2);  
     		   }
     		});
     		thread.start();
    	}

 }
}
