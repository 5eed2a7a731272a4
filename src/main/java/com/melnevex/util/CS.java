/*
 * Maps each named message to localized text by reading one fixed string resource through the
 * Context passed in. Every method follows the same pattern and keeps no state, so calls can come
 * in any order and none depends on another. The text is looked up again on each call, so it
 * follows the Context's current configuration. A null Context ends in a NullPointerException at
 * the getResources call.
 */
package com.melnevex.util;

import android.content.Context;

import com.melnevex.picq.R;

/**
 * Holds only static methods and no fields. Each method compiles only while its R.string id exists,
 * so a message needs both a resource entry and a method that reads it.
 */
public final class CS {
	/**
	 * Each accessor resolves its text when called rather than caching it. If the Context's locale
	 * changes between two calls, the two calls can return different strings.
	 */
	public static String NO_SDCARD(Context mContext){
		return mContext.getResources().getString(R.string.str_no_sdcard);
	}
	public static String LIMIT_9(Context mContext){
		return mContext.getResources().getString(R.string.str_limit_9);
	}

	/**
	 * COMPLETE_SAVE and FAIL_SAVE read two separate resources, so success and failure text can be
	 * translated independently.
	 */
	public static String COMPLETE_SAVE(Context mContext){
		return mContext.getResources().getString(R.string.str_save_done);
	}
	public static String FAIL_SAVE(Context mContext){
		return mContext.getResources().getString(R.string.str_save_error);
	}

	/**
	 * OK, YES and NO read three distinct resources, and none of them falls back to another.
	 */
	public static String OK(Context mContext){
		return mContext.getResources().getString(R.string.str_ok);
	}
	public static String YES(Context mContext){
		return mContext.getResources().getString(R.string.str_yes);
	}
	public static String NO(Context mContext){
		return mContext.getResources().getString(R.string.str_no);
	}

	/**
	 * The three exit messages read str_exit_msg, str_exit_msg2 and str_exit_msg3. Match them to a
	 * caller by resource id, since the method names do not carry those suffixes.
	 */
	public static String EXIT_MSG(Context mContext){
		return mContext.getResources().getString(R.string.str_exit_msg);
	}
	public static String SAVING(Context mContext){
		return mContext.getResources().getString(R.string.str_saving);
	}
	public static String APPLYING(Context mContext){
		return mContext.getResources().getString(R.string.str_applying);
	}
	public static String UNDER_GINGER(Context mContext){
		return mContext.getResources().getString(R.string.str_msg_under_ginger);
	}
	public static String WAITING(Context mContext){
		return mContext.getResources().getString(R.string.str_waiting);
	}

	public static String NOTENOUGH_SDCARD(Context mContext){
		return mContext.getResources().getString(R.string.str_not_enough_sdcard);
	}

	public static String EMPTY_FOLDER(Context mContext){
		return mContext.getResources().getString(R.string.str_empty_folder);
	}

	public static String NOW_NOSLIDESHOW(Context mContext){
		return mContext.getResources().getString(R.string.str_now_noslode);
	}
	public static String GOTO_BACK(Context mContext){
		return mContext.getResources().getString(R.string.str_gotoback);
	}
	public static String GOTO_MAIN(Context mContext){
		return mContext.getResources().getString(R.string.str_gotomain);
	}

	public static String CANCEL(Context mContext){
		return mContext.getResources().getString(R.string.str_cancel);
	}
	/**
	 * EXIT_MSG_PREVIOUS reads the resource with suffix 2.
	 */
	public static String EXIT_MSG_PREVIOUS(Context mContext){
		return mContext.getResources().getString(R.string.str_exit_msg2);
	}
	/**
	 * EXIT_MSG_GOTO_MAIN reads the resource with suffix 3.
	 */
	public static String EXIT_MSG_GOTO_MAIN(Context mContext){
		return mContext.getResources().getString(R.string.str_exit_msg3);
	}

	/**
	 * TAB1 through TAB5 read str_framer_tab1 through str_framer_tab5 in the same order. No method
	 * takes an index, so a caller that needs the text for tab n must call the matching method
	 * itself.
	 */
	public static String TAB1(Context mContext){
		return mContext.getResources().getString(R.string.str_framer_tab1);
	}
	public static String TAB2(Context mContext){
		return mContext.getResources().getString(R.string.str_framer_tab2);
	}
	public static String TAB3(Context mContext){
		return mContext.getResources().getString(R.string.str_framer_tab3);
	}
	public static String TAB4(Context mContext){
		return mContext.getResources().getString(R.string.str_framer_tab4);
	}
	public static String TAB5(Context mContext){
		return mContext.getResources().getString(R.string.str_framer_tab5);
	}

	public static String DONT_SHOW_AGAIN(Context mContext){
		return mContext.getResources().getString(R.string.str_do_not_show_again);
	}
	public static String NOTICE_TITLE(Context mContext){
		return mContext.getResources().getString(R.string.str_notice_title);
	}
	/**
	 * NOTICE_MSG reads str_release_note, not a resource named after the notice, while NOTICE_TITLE
	 * reads str_notice_title.
	 */
	public static String NOTICE_MSG(Context mContext){
		return mContext.getResources().getString(R.string.str_release_note);
	}
	public static String SELECT_PHOTO(Context mContext){
		return mContext.getResources().getString(R.string.str_select_object_msg);
	}
	/**
	 * DOWNLOADED reads str_store_item_complete, the same resource that DOWNLOAD_SAVED reads below.
	 * Editing that resource changes both messages at once.
	 */
	public static String DOWNLOADED(Context mContext){
		return mContext.getResources().getString(R.string.str_store_item_complete);
	}
	public static String DOWNLOAD(Context mContext){
		return mContext.getResources().getString(R.string.str_store_item_download);
	}
	/**
	 * Unlike the store-item resources around it, this method reads str_preview_download_fail.
	 */
	public static String DOWNLOAD_FAIL(Context mContext){
		return mContext.getResources().getString(R.string.str_preview_download_fail);
	}


	/**
	 * Returns exactly what DOWNLOADED returns, because both read str_store_item_complete. Giving
	 * the two different text would need a separate resource id here.
	 */
	public static String DOWNLOAD_SAVED(Context mContext){
		return mContext.getResources().getString(R.string.str_store_item_complete);
	}
	public static String CLOSE(Context mContext){
		return mContext.getResources().getString(R.string.str_close);
	}
	public static String DOWNLOADING(Context mContext){
		return mContext.getResources().getString(R.string.str_store_item_downloading);
	}
	/**
	 * The resource text is returned as is, with no trimming, decoding or other processing.
	 */
	public static String ENCK(Context mContext){
		return mContext.getResources().getString(R.string.str_enc_key);
	}
	public static String INCORRECT_EMAIL(Context mContext){
		return mContext.getResources().getString(R.string.str_incorrect_email);
	}
	public static String CHECK_PASSWORD(Context mContext){
		return mContext.getResources().getString(R.string.str_check_password);
	}
	public static String SUCCESS_CREATE_ACCOUNT(Context mContext){
		return mContext.getResources().getString(R.string.str_success_create_account);
	}
	public static String FAIL_CREATE_ACCOUNT(Context mContext){
		return mContext.getResources().getString(R.string.str_fail_create_account);
	}
	public static String ENTER_AN_ID(Context mContext){
		return mContext.getResources().getString(R.string.str_please_input_id);
	}
	public static String ENTER_PASSWORD(Context mContext){
		return mContext.getResources().getString(R.string.str_please_input_pwd);
	}
	public static String LOGIN(Context mContext){
		return mContext.getResources().getString(R.string.str_login);
	}
	/**
	 * LOGIN_FAIL reads str_login_fail, while FAILED_TO_LOGIN further down reads
	 * str_failed_to_login. These are two separate resources that can hold different text.
	 */
	public static String LOGIN_FAIL(Context mContext){
		return mContext.getResources().getString(R.string.str_login_fail);
	}
	public static String NETWORK_DISCONN(Context mContext){
		return mContext.getResources().getString(R.string.str_check_network_please);
	}
	public static String ID_ALREADY(Context mContext){
		return mContext.getResources().getString(R.string.str_already_id);
	}
	public static String AID(Context mContext){
		return mContext.getResources().getString(R.string.str_aid);
	}
	/**
	 * P_1000, P_3000 and P_5000 each return plain resource text. The number in each name appears
	 * only in the resource id and is neither passed to nor checked by the lookup.
	 */
	public static String P_1000(Context mContext){
		return mContext.getResources().getString(R.string.str_iap_product_1000);
	}
	public static String P_3000(Context mContext){
		return mContext.getResources().getString(R.string.str_iap_product_3000);
	}
	public static String P_5000(Context mContext){
		return mContext.getResources().getString(R.string.str_iap_product_5000);
	}
	/**
	 * Reads str_qmoney_fail_picq_init, so the qmoney prefix appears in the resource id but not in
	 * the method name. FAILED_TO_COMPLETE below follows the same naming.
	 */
	public static String FAILED_TO_CONNECTING_PICQ_SERVER(Context mContext){
		return mContext.getResources().getString(R.string.str_qmoney_fail_picq_init);
	}
	public static String QMONEY_SUCCESS(Context mContext){
		return mContext.getResources().getString(R.string.str_qmoney_success);
	}
	public static String FAILED_TO_COMPLETE(Context mContext){
		return mContext.getResources().getString(R.string.str_qmoney_fail_picq_complete);
	}
	public static String USE_QMONEY_MSG(Context mContext){
		return mContext.getResources().getString(R.string.str_use_qmoney_msg);
	}
	public static String NOT_ENOUGH_QMONEY(Context mContext){
		return mContext.getResources().getString(R.string.str_not_enough_qmoney);
	}
	/**
	 * Reads str_failed_to_download_qmoney, which is kept apart from DOWNLOAD_FAIL's preview
	 * resource.
	 */
	public static String DOWNLOAD_FAIL_REASON_QMONEY(Context mContext){
		return mContext.getResources().getString(R.string.str_failed_to_download_qmoney);
	}
	public static String NOW_LOGIN(Context mContext){
		return mContext.getResources().getString(R.string.str_now_login);
	}
	public static String NOID(Context mContext){
		return mContext.getResources().getString(R.string.str_noid);
	}
	public static String FAILED_TO_LOGIN(Context mContext){
		return mContext.getResources().getString(R.string.str_failed_to_login);
	}
	public static String SELECT_QMONEY(Context mContext){
		return mContext.getResources().getString(R.string.str_select_qmoney_please);
	}
	public static String EXPIRE_CONTENT(Context mContext){
		return mContext.getResources().getString(R.string.str_expire_product);
	}
	/**
	 * getString(int) is called without format arguments, so EXPIRE_DAYLIMIT and EXPIRE_DAYUNLIMIT
	 * return the raw text with no day count filled in. Any placeholder in the resource comes back
	 * as it is written.
	 */
	public static String EXPIRE_DAYLIMIT(Context mContext){
		return mContext.getResources().getString(R.string.str_expire_day_limit);
	}
	public static String EXPIRE_DAYUNLIMIT(Context mContext){
		return mContext.getResources().getString(R.string.str_expire_day_unlimit);
	}
	public static String FORGOT_PWD(Context mContext){
		return mContext.getResources().getString(R.string.str_forgot_password);
	}
	public static String QMONEY_CONFIRM_TITLE(Context mContext){
		return mContext.getResources().getString(R.string.str_qmoney_confirm_title);
	}
	public static String QMONEY_CONFIRM(Context mContext){
		return mContext.getResources().getString(R.string.str_qmoney_confirm);
	}
	public static String NOPHOTO(Context mContext){
		return mContext.getResources().getString(R.string.str_no_photo);
	}
	/**
	 * The three Facebook messages read three separate postfail and postsuccess resources, one per
	 * outcome.
	 */
	public static String FACEBOOK_FAIL_WAIT(Context mContext){
		return mContext.getResources().getString(R.string.str_facebook_postfail_wait);
	}
	public static String FACEBOOK_FAIL_FILE(Context mContext){
		return mContext.getResources().getString(R.string.str_facebook_postfail_filenotexist);
	}
	public static String FACEBOOK_SUCCESS(Context mContext){
		return mContext.getResources().getString(R.string.str_facebook_postsuccess);
	}

	/**
	 * NOTAVAILABLE_ORGMODE reads str_do_not_controll_orgmode, and its resource id is spelled
	 * differently from the method name.
	 */
	public static String NOTAVAILABLE_ORGMODE(Context mContext){
		return mContext.getResources().getString(R.string.str_do_not_controll_orgmode);
	}



}
