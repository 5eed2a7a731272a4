package com.melnevex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnevex.contents.Store;
import com.melnevex.network.Const;
import com.melnevex.picq.R;

/**
 * Dialog showing a notice with an HTML body and two buttons, close and "do not show". Its builder
 * and listener are static, so back press and the close button act on the most recently created
 * builder and the most recently set listener.
 */
public class CustomDialogMainAlert extends Dialog {
	static Context mContext;
	public static Builder builder;
	public static OnClickListener mListener;
	public CustomDialogMainAlert(Context context, int theme) {
        super(context, theme);
        mContext = context;
        
  }

 public CustomDialogMainAlert(Context context) {
        super(context);
        mContext = context;
 }
 
 /**
  * Back press dismisses through super, then reports DialogInterface.BUTTON_NEGATIVE, the same
  * code as the close button. setListener and create must have run first, since both static fields
  * are used here.
  */
 @Override
 public void onBackPressed() 
 {
	 super.onBackPressed();
	 mListener.onClick(builder.dialog, DialogInterface.BUTTON_NEGATIVE);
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
     	
     	private Store store;
     	private int nKind;
     	private int width, height;
     	private CustomDialogMainAlert dialog = null;
     	
     	public Builder(Context context) {
     		this.context = context;
     	}
     	
     	public void setKind(int k)
     	{
     		nKind = k;
     	}
     	 
     	/**
     	 * Must be called before create, which sizes the notice panel from width.
     	 */
     	public void setSize(int w, int h)
     	{
     		width = w;
     		height = h;
     	}

     	/**
     	 * Sets both this builder's positive listener and the static one used by back press and the
     	 * close button. A later setPositiveButton replaces only the former.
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
      public CustomDialogMainAlert create() {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // instantiate the dialog with the custom Theme
                dialog = new CustomDialogMainAlert(context,
                        R.style.Dialog);
                View layout = inflater.inflate(R.layout.dialog_main, null);
                dialog.addContentView(layout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT));
                LinearLayout notice_layer = (LinearLayout) layout.findViewById(R.id.layout_notice_dialog);
                // The panel is 20 pixels narrower than the width given to setSize; a width of 720
                // yields 700.
                notice_layer.setLayoutParams(new LinearLayout.LayoutParams(width-20, ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView tv_title = (TextView)layout.findViewById(R.id.txt_main_notice_title);
                TextView tv = (TextView)layout.findViewById(R.id.txt_main_notice_body);
                Button button_ok = (Button) layout.findViewById(R.id.btn_main_notice_close);
                Button button_do_not_show = (Button) layout.findViewById(R.id.btn_main_notice_do_not_show);

                // Title and message must both be set before create, since both are used here. Each
                // "@^" in the title becomes an apostrophe.
                tv_title.setText(title.replace(Const.SINGLE_QOUTATION_REPLACE, Const.SINGLE_QOUTATION));
                // The message is parsed as HTML, and the link movement method makes its links
                // tappable.
                tv.setText(Html.fromHtml(message, null, null));
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                button_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						closeDialog(false);
					}
					
				});
                button_do_not_show.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						closeDialog(true);
					}
					
				});
                // Stored in the static field so that back press can reach this builder's dialog.
                builder = this;
                dialog.setContentView(layout);
                return dialog;
      }
      	
      /**
       * true ("do not show") calls this builder's positive listener with BUTTON_POSITIVE. false (close) calls
       * the static listener with BUTTON_NEGATIVE. Neither path dismisses the dialog, so the listener must do
       * it.
       */
      final void closeDialog(boolean bpositive)
      {
    	if(bpositive){
    		positiveButtonClickListener.onClick(this.dialog, DialogInterface.BUTTON_POSITIVE);
     	}else{
     		mListener.onClick(builder.dialog, DialogInterface.BUTTON_NEGATIVE);
     	}
      }
 }
}
