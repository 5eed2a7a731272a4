/*
 * Exercises the store dialog under Robolectric against the test server that ServerCase supplies,
 * along with activity, waitFor, login and USER. It covers listing and sorting by tab, previews,
 * free and paid downloads, a refused buy, the storage list, a transfer sent without a length, and
 * the network check. Each test opens a CustomDialog of some kind through openStore, finds items by
 * their titles, and opens a preview through openPreview or shownPreview. Results arrive later than
 * the taps, so every change is polled with waitFor before the asserts run. Packs that were written
 * are then checked on disk through pack and in ContentDBUtil.
 */
package com.melnevex.contents;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnevex.dialog.CustomDialog;
import com.melnevex.dialog.CustomDialogLogin;
import com.melnevex.dialog.CustomDialogPreview;
import com.melnevex.dialog.CustomDialogStorage;
import com.melnevex.network.Const;
import com.melnevex.network.Network;
import com.melnevex.picq.R;
import com.melnevex.server.ServerCase;
import com.melnevex.util.CS;
import com.melnevex.util.SimpleCrypto;
import com.melnevex.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoreTest extends ServerCase {

	/**
	 * Shows a CustomDialog of the given kind, whose listener only dismisses it. It returns the
	 * Store view from the latest dialog once the default grid is visible, is not empty, and every
	 * thumbnail holds a bitmap.
	 */
	private Store openStore(int kind) throws Exception {
		CustomDialog.Builder builder = new CustomDialog.Builder(activity);
		builder.setKind(kind);
		builder.setListener((dialog, which) -> dialog.dismiss());
		builder.create().show();
		Store store = (Store) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_subview_store);
		GridView grid = store.findViewById(R.id.grid_store_default);
		waitFor(() -> grid.getVisibility() == View.VISIBLE && grid.getChildCount() > 0);
		// a tab tapped while a thumbnail pass runs may stop the next pass, so let this one finish
		for (int i = 0; i < grid.getChildCount(); i++) {
			View thumb = grid.getChildAt(i).findViewById(R.id.store_default_item_thumb);
			waitFor(() -> showsImage(thumb));
		}
		return store;
	}

	/**
	 * Collects the title text of each child currently in the given grid, in child order, so the
	 * index of a title matches the child view that holds it.
	 */
	private static List<String> titles(View parent, int grid, int title) {
		GridView g = parent.findViewById(grid);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < g.getChildCount(); i++)
			titles.add(((TextView) g.getChildAt(i).findViewById(title)).getText().toString());
		return titles;
	}

	private static List<String> titles(Store store) {
		return titles(store, R.id.grid_store_default, R.id.store_default_item_title);
	}

	/**
	 * True only for a BitmapDrawable with a non-null bitmap; no drawable, or a drawable of any
	 * other type, counts as not yet loaded.
	 */
	private static boolean showsImage(View v) {
		return ((ImageView) v).getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap() != null;
	}

	/** Taps the item's download button once its thumbnail shows, and waits for the preview image. */
	private Preview openPreview(Store store, String title) throws Exception {
		waitFor(() -> titles(store).contains(title));
		// titles reads the children in order, so indexOf gives the child position of the item.
		View item = ((GridView) store.findViewById(R.id.grid_store_default)).getChildAt(titles(store).indexOf(title));
		waitFor(() -> showsImage(item.findViewById(R.id.store_default_item_thumb)));
		item.findViewById(R.id.store_default_item_button).performClick();
		return shownPreview();
	}

	private static Preview shownPreview() throws Exception {
		// Both checks must hold, so a preview dialog that appears before its image has loaded
		// keeps the wait going.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialogPreview
				&& showsImage(ShadowDialog.getLatestDialog().findViewById(R.id.img_store_preview)));
		return (Preview) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_subview_preview);
	}

	/**
	 * Opens the kind-1 store and waits until its Qmoney button shows the balance text exactly as
	 * formatted, such as "1,000".
	 */
	private Store openStoreWithBalance(String balance) throws Exception {
		Store store = openStore(1);
		waitFor(() -> ((TextView) store.findViewById(R.id.btn_store_qmoney)).getText().toString().equals(balance));
		return store;
	}

	/**
	 * Locates a downloaded pack's category file: pid "401" with category 1 gives PQ4011.dat in the
	 * content directory.
	 */
	private File pack(String pid, int category) {
		return new File(new Util(activity).openOrCreateDirectory("/content"), "PQ" + pid + category + ".dat");
	}

	@Test
	public void listsByKindOrderAndPriceWithThumbnails() throws Exception {
		// The default tab lists Dots before Peaks. The new tab reverses them, the paid tab lists
		// three priced items, and popular reverses the paid order.
		Store store = openStore(1);
		assertEquals(Arrays.asList("Dots", "Peaks"), titles(store));
		GridView grid = store.findViewById(R.id.grid_store_default);

		store.findViewById(R.id.layout_store_new).performClick();
		waitFor(() -> titles(store).equals(Arrays.asList("Peaks", "Dots")));
		store.findViewById(R.id.btn_store_paid).performClick();
		waitFor(() -> titles(store).equals(Arrays.asList("Tiles", "Bubbles", "Gems")));
		assertEquals("Qmoney : 200", ((TextView) grid.getChildAt(0).findViewById(R.id.store_default_item_qmoney)).getText().toString());
		store.findViewById(R.id.layout_store_popular).performClick();
		waitFor(() -> titles(store).equals(Arrays.asList("Gems", "Bubbles", "Tiles")));

		// A store of kind 2 lists only its own single item.
		assertEquals(Arrays.asList("Sky"), titles(openStore(2)));
	}

	@Test
	public void previewShowsImageAndPeriod() throws Exception {
		Store store = openStore(2);
		store.findViewById(R.id.btn_store_paid).performClick();
		Preview preview = openPreview(store, "Sunset");
		assertEquals("Sunset", ((TextView) preview.findViewById(R.id.txt_store_preview_title)).getText().toString());
		// The limit text is CS.EXPIRE_DAYLIMIT formatted with a period of 7 days.
		assertEquals(String.format(CS.EXPIRE_DAYLIMIT(activity), 7), ((TextView) preview.findViewById(R.id.txt_store_preview_limit)).getText().toString());
		assertEquals(View.VISIBLE, preview.findViewById(R.id.btn_store_preview_download).getVisibility());
	}

	@Test
	public void downloadsFreePackageForTheEditor() throws Exception {
		Preview preview = openPreview(openStore(4), "Spring");
		preview.findViewById(R.id.btn_store_preview_download).performClick();
		ContentDBUtil db = new ContentDBUtil(activity);
		// Waits until the database row exists and the server's count for pid 401 reaches 56,
		// before reading either of them.
		waitFor(() -> db.existContent("401") && server.downloads("401") == 56);

		List<StoreDataLight> listed = db.getDownloadedContentList_do_not_check_expire(Const.CONTENT_KIND_PACKAGE);
		assertEquals("401", listed.get(0).pid);
		assertTrue(new File(listed.get(0).thumb_src).exists());
		List<SubCategoryData> subs = db.getSubCategoryList("401");
		assertEquals(3, subs.size());
		// Each sub-category points at its own pack file and keeps its category number as its kind.
		for (SubCategoryData sub : subs) {
			assertEquals(pack("401", Integer.parseInt(sub.category_num)).getPath(), sub.src);
			assertEquals(sub.category_num, sub.kind);
		}
		// Each record in a pack is a 32-byte ASCII header that decrypts with CS.ENCK to a decimal
		// length, followed by that many bytes of image. A header that decodes to L moves i to the
		// next header at i + 32 + L, and the loop ends at the end of the buffer.
		byte[] buf = Files.readAllBytes(pack("401", 1).toPath());
		int records = 0;
		for (int i = 0; i < buf.length; records++) {
			int len = Integer.parseInt(SimpleCrypto.decrypt(CS.ENCK(activity), new String(buf, i, 32, "US-ASCII")));
			assertNotNull(BitmapFactory.decodeByteArray(buf, i + 32, len));
			i += 32 + len;
		}
		assertEquals(3, records);
	}

	@Test
	public void buysPaidItemOnlyWhenLoggedIn() throws Exception {
		Store store = openStore(1);
		store.findViewById(R.id.btn_store_paid).performClick();
		// Without a login, tapping download brings up the login dialog and writes nothing.
		openPreview(store, "Bubbles").findViewById(R.id.btn_store_preview_download).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialogLogin);
		assertFalse(pack("105", 1).exists());

		login(USER);
		store = openStoreWithBalance("1,000");
		store.findViewById(R.id.btn_store_paid).performClick();
		openPreview(store, "Bubbles").findViewById(R.id.btn_store_preview_download).performClick();
		// Confirms the purchase in the alert; the server balance then drops from 1,000 to 500.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> new ContentDBUtil(activity).existContent("105"));
		assertEquals(500, server.balance(USER));
		assertTrue(pack("105", 1).exists());
	}

	@Test
	public void buyRefusedByServerDownloadsNothing() throws Exception {
		login(USER);
		Store store = openStoreWithBalance("1,000");
		store.findViewById(R.id.btn_store_paid).performClick();
		Preview preview = openPreview(store, "Gems");
		StoreDataLight summer = new StoreDataLight();
		summer.pid = "402";
		// A direct buy of pid 402 returns a non-empty result. Afterwards the server balance is 0,
		// as asserted below, while the store still shows 1,000, so the Gems buy that follows is
		// refused with the Qmoney toast and writes nothing.
		assertFalse(new StoreNetwork(activity).buy(summer).isEmpty());

		preview.findViewById(R.id.btn_store_preview_download).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> CS.DOWNLOAD_FAIL_REASON_QMONEY(activity).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, server.balance(USER));
		assertFalse(pack("103", 1).exists());
		assertFalse(new ContentDBUtil(activity).existContent("103"));
	}

	@Test
	public void storageShowsExpiredItemsAndDownloadsOthersAgain() throws Exception {
		login(USER);
		openStore(1).findViewById(R.id.btn_store_storage).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialogStorage);
		View storage = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_subview_storage);
		// Tiles is listed as expired, with its download button gone, while Gems is not expired.
		waitFor(() -> titles(storage, R.id.grid_store_storage, R.id.store_storage_item_title).equals(Arrays.asList("Tiles", "Gems")));
		GridView grid = storage.findViewById(R.id.grid_store_storage);
		assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.store_storage_expired).getVisibility());
		assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.store_storage_item_button).getVisibility());
		assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.store_storage_expired).getVisibility());

		// Downloading an item already bought, again from storage, writes its pack without a
		// charge: the balance stays at 1,000.
		grid.getChildAt(1).findViewById(R.id.store_storage_item_button).performClick();
		shownPreview().findViewById(R.id.btn_store_preview_download).performClick();
		waitFor(() -> new ContentDBUtil(activity).existContent("103"));
		assertTrue(pack("103", 1).exists());
		assertEquals(1000, server.balance(USER));
	}

	@Test
	public void downloadsFilesSentWithoutLength() throws Exception {
		// With this flag the server sends files without a length, and the pack must still be
		// written and be non-empty.
		server.chunked = true;
		openPreview(openStore(4), "Spring").findViewById(R.id.btn_store_preview_download).performClick();
		waitFor(() -> new ContentDBUtil(activity).existContent("401"));
		assertTrue(pack("401", 1).length() > 0);
	}

	@Test
	public void networkCheckOnADeviceWithoutMobileRadio() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no mobile network info at all and a connected Wi-Fi, networkChecker returns 0.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(0, Network.networkChecker(activity));
	}
}
