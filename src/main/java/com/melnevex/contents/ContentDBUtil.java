/*
 * Wraps DBManager for the content and subcategory tables, keeping only the Context it was built
 * with. Each method creates a fresh DBManager, and all but existContent call checkContentTable
 * before the read, write or delete is passed on. No connection or state is held between calls, so
 * the methods can be called in any order.
 */
package com.melnevex.contents;

import android.content.Context;

import com.melnevex.database.DBManager;

import java.util.ArrayList;

public class ContentDBUtil {
	private Context mContext;
	public ContentDBUtil(Context context) {
		mContext = context;
	}
	
	public void writeContentDB(StoreDataLight sdl, int kind) {
		DBManager dbm = new DBManager(mContext);
		dbm.checkContentTable();
		dbm.writeContentTable(sdl, kind);
	}
	
	public void deleteSubCategoryTableElement(SubCategoryData scd) {
		DBManager dbm = new DBManager(mContext);
		dbm.checkContentTable();
		dbm.deleteSubCategoryTableElement(scd);
	}
	
	public void writeSubCategoryDB(SubCategoryData scd) {
		DBManager dbm = new DBManager(mContext);
		dbm.checkContentTable();
		dbm.writeSubCategoryTable(scd);
	}
	
	public void deleteContentDB(String pid) {
		DBManager dbm = new DBManager(mContext);
		dbm.checkContentTable();
		dbm.deleteContentDB(pid);
	}
	
	/**
	 * Unlike the other methods, this one does not call checkContentTable before the query.
	 */
	public boolean existContent(String pid) {
		DBManager dbm = new DBManager(mContext);
		return dbm.existContent(pid);
	}
	
	public void deleteSubCategoryDB(String pid) {
		DBManager dbm = new DBManager(mContext);
		dbm.checkContentTable();
		dbm.deleteSubCategoryDB(pid);
	}
	
	public ArrayList<SubCategoryData> getSubCategoryList(String pid) {
		DBManager dbm = new DBManager(mContext);
		dbm.checkContentTable();
		return dbm.getSubCategoryList(pid);
	}
	
	public ArrayList<StoreDataLight> getDownloadedContentList(int kind) {
		DBManager dbm = new DBManager(mContext);
		dbm.checkContentTable();
		return dbm.getContentList(kind);
	}
	
	/**
	 * Differs from getDownloadedContentList only in calling getContentList2 instead of
	 * getContentList.
	 */
	public ArrayList<StoreDataLight> getDownloadedContentList_do_not_check_expire(int kind) {
		DBManager dbm = new DBManager(mContext);
		dbm.checkContentTable();
		return dbm.getContentList2(kind);
	}
}
