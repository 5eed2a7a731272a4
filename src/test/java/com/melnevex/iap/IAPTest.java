/*
 * Tests the Q-money purchase flow against the content server that ServerCase starts, using
 * AppStoreBilling's test switch to decide whether a charge goes through. buyFromStore opens the
 * store dialog as a logged-in user, waits for the 1,000 balance, replays the store's intent into
 * IAP, taps a product and confirms. Each test then checks the toast, the tries the server recorded
 * and the balance. The @After hook resets the switch so that no test inherits a paid state from
 * another.
 */
package com.melnevex.iap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melnevex.billing.AppStoreBilling;
import com.melnevex.dialog.CustomDialog;
import com.melnevex.picq.R;
import com.melnevex.server.ServerCase;
import com.melnevex.util.CS;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class IAPTest extends ServerCase {

	@After
	public void unpaid() {
		AppStoreBilling.setPaidForTest(false);
	}

	/** Opens the store logged in, taps its Q-money button, and buys the product of button in IAP. */
	private View buyFromStore(int button) throws Exception {
		login(USER);
		CustomDialog.Builder builder = new CustomDialog.Builder(activity);
		// Kind 1 is the dialog variant whose view contains dialog_subview_store, which is looked
		// up below.
		builder.setKind(1);
		builder.setListener((dialog, which) -> dialog.dismiss());
		builder.create().show();
		View store = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_subview_store);
		TextView qmoney = (TextView) store.findViewById(R.id.btn_store_qmoney);
		// The balance arrives from a background request; seeing 1,000 also shows that the login
		// took effect.
		waitFor(() -> qmoney.getText().toString().equals("1,000"));
		qmoney.performClick();

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("store", intent.getStringExtra("from"));
		// The intent the store started is built into a real IAP activity, which must show the same
		// balance it was handed.
		IAP iap = Robolectric.buildActivity(IAP.class, intent).setup().get();
		assertEquals("1,000", ((TextView) iap.findViewById(R.id.txt_iap_qmoney)).getText().toString());
		iap.findViewById(button).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(CS.QMONEY_CONFIRM(activity), shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return store;
	}

	@Test
	public void unpaidChargeRecordsFailureAndKeepsBalance() throws Exception {
		buyFromStore(R.id.btn_iap_3000);
		waitFor(() -> CS.FAILED_TO_COMPLETE(activity).equals(ShadowToast.getTextOfLatestToast()));
		// When the charge is unpaid, the server logs exactly one try with reason "unpaid" and the
		// balance stays at 1000.
		assertEquals(Arrays.asList("fail: unpaid"), server.tries());
		assertEquals(1000, server.balance(USER));
	}

	@Test
	public void paidChargeRaisesBalanceAndShowsItInStore() throws Exception {
		AppStoreBilling.setPaidForTest(true);
		View store = buyFromStore(R.id.btn_iap_3000);
		waitFor(() -> CS.QMONEY_SUCCESS(activity).equals(ShadowToast.getTextOfLatestToast()));
		// Buying the 3000 product on a 1000 balance gives 4000, and the store dialog that is still
		// open refreshes to "4,000".
		assertEquals(4000, server.balance(USER));
		assertEquals("4,000", ((TextView) store.findViewById(R.id.btn_store_qmoney)).getText().toString());
	}

	@Test
	public void tryThatServerRefusesIsNotCharged() throws Exception {
		AppStoreBilling.setPaidForTest(true);
		login("nobody@picq.test");
		// Uses an id the server refuses and passes a zero balance directly in the intent; no try
		// is recorded and the connection-failure toast shows.
		IAP iap = Robolectric.buildActivity(IAP.class, new Intent().putExtra("qmoney", 0).putExtra("from", "store")).setup().get();
		iap.findViewById(R.id.btn_iap_1000).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> CS.FAILED_TO_CONNECTING_PICQ_SERVER(activity).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.tries().isEmpty());
	}
}
