/*
 * Drives the login and account-creation dialogs by typing into their fields and clicking their
 * buttons, then checks toasts, field texts and the stored preference. Each step that depends on a
 * server reply is awaited with waitFor() rather than asserted at once, because the dialogs answer
 * asynchronously. The server object, activity and USER come from ServerCase. USER is expected to
 * exist already, with password "secret" and a balance shown as 1,000.
 */
package com.melnevex.account;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melnevex.dialog.CustomDialog;
import com.melnevex.dialog.CustomDialogCreateAccount;
import com.melnevex.dialog.CustomDialogLogin;
import com.melnevex.picq.R;
import com.melnevex.server.ServerCase;
import com.melnevex.util.CS;
import com.melnevex.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerCase {

	private static void type(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static void waitForToast(String text) throws Exception {
		// Polls until the most recent toast shows exactly this text.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private void register(Dialog login, String id) throws Exception {
		login.findViewById(R.id.btn_login_regist).performClick();
		// Waits until the create-account dialog is both the latest dialog and showing before
		// typing, since it may open after the click returns.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialogCreateAccount && ShadowDialog.getLatestDialog().isShowing());
		Dialog create = ShadowDialog.getLatestDialog();
		type(create, R.id.edit_createaccount_id, id);
		type(create, R.id.edit_createaccount_pwd, "pw");
		// The confirmation field must match the password.
		type(create, R.id.edit_createaccount_re_pwd, "pw");
		create.findViewById(R.id.btn_createaccount_regist).performClick();
	}

	@Test
	public void createsAccountAndRefusesTakenId() throws Exception {
		CustomDialogLogin.Builder builder = new CustomDialogLogin.Builder(activity);
		builder.setListener((dialog, which) -> dialog.dismiss());
		builder.create().show();
		Dialog login = ShadowDialog.getLatestDialog();

		register(login, "new@picq.test");
		waitForToast(CS.SUCCESS_CREATE_ACCOUNT(activity));
		// After a successful registration, the login dialog's id field is filled with the new id.
		waitFor(() -> text(login.getWindow().getDecorView(), R.id.edit_login_id).equals("new@picq.test"));
		// A new account starts with a balance of 0.
		assertEquals(0, server.balance("new@picq.test"));

		// Registering the already existing USER must be refused with the ID_ALREADY toast.
		register(login, USER);
		waitForToast(CS.ID_ALREADY(activity));
	}

	@Test
	public void logsInFromStoreOnlyWithRightPasswordAndShowsBalance() throws Exception {
		CustomDialog.Builder builder = new CustomDialog.Builder(activity);
		builder.setKind(1);
		builder.setListener((dialog, which) -> dialog.dismiss());
		builder.create().show();
		View store = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_subview_store);
		// The store view hides its spinner once the balance request ends; before login it shows no
		// id and a balance of 0.
		waitFor(() -> store.findViewById(R.id.progress_store_get_qmoney).getVisibility() == View.INVISIBLE);
		assertEquals(CS.NOID(activity), text(store, R.id.txt_store_account));
		assertEquals("0", text(store, R.id.btn_store_qmoney));

		// The click is repeated on each poll until the login dialog is the latest, so a click that
		// opened nothing is retried.
		waitFor(() -> {
			if (!(ShadowDialog.getLatestDialog() instanceof CustomDialogLogin))
				store.findViewById(R.id.txt_store_account).performClick();
			return ShadowDialog.getLatestDialog() instanceof CustomDialogLogin;
		});
		Dialog login = ShadowDialog.getLatestDialog();
		type(login, R.id.edit_login_id, USER);
		type(login, R.id.edit_login_password, "wrong");
		login.findViewById(R.id.btn_login_ok).performClick();
		waitForToast(CS.LOGIN_FAIL(activity));
		// A failed login leaves the "ufo" preference empty.
		assertEquals("", new Util(activity).getStringPreferences("ufo"));

		type(login, R.id.edit_login_password, "secret");
		login.findViewById(R.id.btn_login_ok).performClick();
		// The right password fills in the account and its balance, saves the id under "ufo" and
		// closes the login dialog.
		waitFor(() -> text(store, R.id.txt_store_account).equals(USER) && text(store, R.id.btn_store_qmoney).equals("1,000"));
		assertEquals(USER, new Util(activity).getStringPreferences("ufo"));
		assertFalse(login.isShowing());
	}
}
