/*
 * Lets the user buy one of three fixed amounts of Q-money, starting from the balance passed in the
 * "qmoney" extra. A button press asks for confirmation, and a yes starts a background thread. That
 * thread registers the attempt with the server and runs the store charge; if the order is paid and
 * completed, it reads the new balance. Results reach the UI only as messages to mHandler, which
 * shows a toast. On success the handler also updates the label and pushes the balance to the
 * screen named by the "from" extra.
 */
package com.melnevex.iap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.melnevex.billing.AppStoreBilling;
import com.melnevex.contents.Store;
import com.melnevex.contents.StoreNetwork;
import com.melnevex.picq.R;
import com.melnevex.setting.PhotoEditorSetting;
import com.melnevex.util.CS;

import java.text.DecimalFormat;

/**
 * Q-money purchase: the balance and three products. A confirmed choice is recorded on the server
 * as a try, charged through the app store's billing, then completed or failed on the server.
 */
public class IAP extends Activity {
	/**
	 * Amounts in the order of the three buttons; each amount is also sent as the product id and
	 * the price.
	 */
	private static final int[] AMOUNTS = { 1000, 3000, 5000 };
	private static final String MARKET = "android";
	private static final String UNIT = "KRW";
	/**
	 * Negative message codes keep the failures apart from the success message, whose code is 0.
	 */
	private static final int FAILED_CONNECTING = -1;
	private static final int FAILED_COMPLETE = -2;

	private int mQmoney;
	private String mFrom;
	private TextView mTxt_qmoney;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iap);

		mQmoney = getIntent().getIntExtra("qmoney", 0);
		mFrom = getIntent().getStringExtra("from");
		mTxt_qmoney = (TextView) findViewById(R.id.txt_iap_qmoney);
		// Groups thousands, e.g. 3000 is shown as 3,000 where the locale groups with commas.
		mTxt_qmoney.setText(new DecimalFormat("#,###").format(mQmoney));
		((TextView) findViewById(R.id.txt_iap_select)).setText(CS.SELECT_QMONEY(this));

		int[] buttons = { R.id.btn_iap_1000, R.id.btn_iap_3000, R.id.btn_iap_5000 };
		String[] names = { CS.P_1000(this), CS.P_3000(this), CS.P_5000(this) };
		for (int i = 0; i < buttons.length; i++) {
			// Copied to a final local so each listener keeps its own amount.
			final int amount = AMOUNTS[i];
			Button button = (Button) findViewById(buttons[i]);
			button.setText(names[i]);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirm(amount);
				}
			});
		}
	}

	private void confirm(final int amount) {
		new AlertDialog.Builder(this)
		.setTitle(CS.QMONEY_CONFIRM_TITLE(this))
		.setMessage(CS.QMONEY_CONFIRM(this))
		.setPositiveButton(CS.YES(this), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				buy(amount);
			}
		})
		.setNegativeButton(CS.NO(this), null)
		.show();
	}

	private void buy(final int amount) {
		// The server and billing calls run off the UI thread, and this thread touches no views.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final IAPNetwork network = new IAPNetwork(IAP.this);
				final String qmoney_id = network.setTry(String.valueOf(amount), IAP_Util.getDesc(IAP.this, amount), MARKET, amount);
				// A null or empty try id means the attempt was not recorded, so no charge is
				// started.
				if (qmoney_id == null || qmoney_id.length() == 0) {
					mHandler.sendEmptyMessage(FAILED_CONNECTING);
					return;
				}
				AppStoreBilling.charge(CS.AID(IAP.this), String.valueOf(amount), amount, new AppStoreBilling.OnResultListener() {
					@Override
					public void onResult(boolean paid) {
						// Because of the short-circuit &&, setComplete runs only when the store
						// reported payment; a result of 0 or less counts as failure.
						if (paid && network.setComplete(qmoney_id, amount, UNIT) > 0) {
							// The new balance is re-read from the server and carried in arg1
							// rather than added locally.
							mHandler.obtainMessage(0, new StoreNetwork(IAP.this).getQmoney(), 0).sendToTarget();
						} else {
							// The failure note tells the two cases apart: "complete" when payment
							// went through but completion failed, and "unpaid" when the store did
							// not charge.
							network.setFailMessage(qmoney_id, paid ? "complete" : "unpaid");
							mHandler.sendEmptyMessage(FAILED_COMPLETE);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Created with the activity on the UI thread, so its messages are handled where views and
	 * toasts may be touched.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == FAILED_CONNECTING) {
				Toast.makeText(IAP.this, CS.FAILED_TO_CONNECTING_PICQ_SERVER(IAP.this), Toast.LENGTH_SHORT).show();
			} else if (msg.what == FAILED_COMPLETE) {
				Toast.makeText(IAP.this, CS.FAILED_TO_COMPLETE(IAP.this), Toast.LENGTH_SHORT).show();
			} else {
				mQmoney = msg.arg1;
				mTxt_qmoney.setText(new DecimalFormat("#,###").format(mQmoney));
				// Only the screen that opened this one is updated, and only while its static
				// instance is set.
				if ("store".equals(mFrom) && Store.mInstance != null)
					Store.mInstance.setQmoney(mQmoney);
				else if ("setting".equals(mFrom) && PhotoEditorSetting.mInstance != null)
					PhotoEditorSetting.mInstance.setQmoney(mQmoney);
				Toast.makeText(IAP.this, CS.QMONEY_SUCCESS(IAP.this), Toast.LENGTH_SHORT).show();
			}
		}
	};
}
