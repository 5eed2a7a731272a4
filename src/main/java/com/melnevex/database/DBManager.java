/*
 * Keeps purchased content items, their sub-category entries and notices in an SQLite file on the
 * device, and creates or widens those tables when they are missing or short of columns. Each
 * public method builds its own DBHelper, opens a database handle, runs its SQL and closes both
 * again, so no connection lives past one call. Most public methods lock on the shared
 * DBConst.DBSYNC string, so work from different threads runs one call at a time. The check methods
 * call each other and create_table while already holding that lock, which works because Java
 * monitors are reentrant. Content rows carry a period in days and a download time in milliseconds,
 * and getContentList passes these to isFinished to leave out expired items.
 */
package com.melnevex.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.melnevex.contents.StoreDataLight;
import com.melnevex.contents.SubCategoryData;
import com.melnevex.network.Const;
import com.melnevex.notice.NoticeData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class DBManager {
    /**
     * Every DBHelper in this class opens this file with version 1, so all methods share one
     * schema.
     */
    private final String DBNAME = "picq.db";
    /**
     * Kind codes for create_table; the code, not the table name argument, picks which CREATE
     * statement runs.
     */
    private final int KIND_CONTENT_TABLE = 0;
    private final int KIND_NOTICE_TABLE = 1;
    private final int KIND_SUB_CONTENT_TABLE = 2;
    private final String TABLE_NAME_CONTENTS = "Contents";
    private final String TABLE_NAME_SUB_CONTENTS = "Sub_Contents";
    private final String TABLE_NAME_NOTICE = "Notice";
    /**
     * Sub_Contents has 6 columns counting _id and the later-added kind, so a table with 5 columns
     * means kind is still missing.
     */
    private final int SUBCATEGORY_NEED_COLUMN_COUNT = 6;
    /**
     * Contents has 9 columns counting _id, period and downloaddate; fewer means the table came
     * from a schema without those columns.
     */
    private final int CATEGORY_NEED_COLUMN_COUNT = 9;
    
    private Context mContext = null;
    
    public DBManager(Context context) {
        mContext = context;
    }

    /**
     * Not locked by itself; checkSubContentTable calls it while holding DBSYNC. If the column
     * already exists, SQLite throws, the error is only logged, and the handle is still closed.
     */
    public void alterSubcategoryTable()
    {
        DBHelper mHelper = new DBHelper(mContext,DBNAME,null,1);
        SQLiteDatabase DB = mHelper.getWritableDatabase();
        try
        {
            DB.execSQL("ALTER TABLE "+TABLE_NAME_SUB_CONTENTS+" ADD COLUMN kind int");
        }
        catch(Exception e)
        {
            Log.e("ALTER table",e.toString());
        }
        DB.close();
        mHelper.close();
    }
    
    /**
     * Both ALTERs share one try block, so if the first one throws, for example because period
     * already exists, the downloaddate ALTER is not run.
     */
    public void alterContentTable()
    {
        DBHelper mHelper = new DBHelper(mContext,DBNAME,null,1);
        SQLiteDatabase DB = mHelper.getWritableDatabase();
        try
        {
            DB.execSQL("ALTER TABLE "+TABLE_NAME_CONTENTS+" ADD COLUMN period int ");
            DB.execSQL("ALTER TABLE "+TABLE_NAME_CONTENTS+" ADD COLUMN downloaddate text ");            
        }
        catch(Exception e)
        {
            Log.e("ALTER table",e.toString());
        }
        DB.close();
        mHelper.close();
    }
    
    /**
     * Adds the kind column when Sub_Contents has fewer columns than SUBCATEGORY_NEED_COLUMN_COUNT.
     */
    public void checkSubContentTable()
    {
        synchronized(DBConst.DBSYNC) {
            int Cnt = 0;    
            DBHelper mHelper = new DBHelper(mContext,DBNAME,null,1);
            SQLiteDatabase DB = mHelper.getReadableDatabase();    
            // The query is only used for its shape; the column count comes from the statement, so
            // an empty table still reports its columns.
            Cursor cursor = DB.rawQuery("SELECT * FROM "+TABLE_NAME_SUB_CONTENTS+" limit 1", null);
            Cnt = cursor.getColumnCount();    
            cursor.close();
            // The read handle is closed before altering, because alterSubcategoryTable opens its
            // own writable handle on the same file.
            DB.close();
            mHelper.close();
            
            if(Cnt < SUBCATEGORY_NEED_COLUMN_COUNT)
            {
                alterSubcategoryTable();
            }
        }
    }
    
    public void checkContentTableCol()
    {
        synchronized(DBConst.DBSYNC) {
            int Cnt = 0;    
            DBHelper mHelper = new DBHelper(mContext,DBNAME,null,1);
            SQLiteDatabase DB = mHelper.getReadableDatabase();    
            Cursor cursor = DB.rawQuery("SELECT * FROM "+TABLE_NAME_CONTENTS+" limit 1", null);
            Cnt = cursor.getColumnCount();    
            cursor.close();
            DB.close();
            mHelper.close();
            
            if(Cnt < CATEGORY_NEED_COLUMN_COUNT)
            {
                alterContentTable();
            }
        }
    }
    
    /**
     * Creates Contents and Sub_Contents together when Contents is absent, so the presence of
     * Sub_Contents is inferred from Contents. The column checks then run every time; tables
     * created just now already have the full column count, so no ALTER follows for them.
     */
    public void checkContentTable()
    {
        synchronized(DBConst.DBSYNC) {
            int Cnt = 0;    
            DBHelper mHelper = new DBHelper(mContext,DBNAME,null,1);
            SQLiteDatabase DB = mHelper.getReadableDatabase();    
            // count(*) always yields exactly one row, which holds 0 or 1 here.
            Cursor cursor = DB.rawQuery("SELECT count(*) as cnt FROM sqlite_master WHERE type='table' AND name = 'Contents'", null);
            if (cursor.moveToNext()){
                Cnt = cursor.getInt(0);
            }
            
            cursor.close();
            DB.close();
            mHelper.close();
            
            if (Cnt == 0){
                create_table(TABLE_NAME_CONTENTS,KIND_CONTENT_TABLE);
                create_table(TABLE_NAME_SUB_CONTENTS,KIND_SUB_CONTENT_TABLE);
            }
            
            checkSubContentTable();
            checkContentTableCol();
        }
    }
    
    /**
     * Same existence test as checkContentTable, but for Notice only; its columns are never checked
     * or altered.
     */
    public void checkNoticeTable()
    {
        synchronized(DBConst.DBSYNC) {
            int Cnt = 0;
            DBHelper mHelper = new DBHelper(mContext,DBNAME,null,1);
            SQLiteDatabase DB = mHelper.getReadableDatabase();    
            Cursor cursor = DB.rawQuery("SELECT count(*) as cnt FROM sqlite_master WHERE type='table' AND name = 'Notice'", null);
            if (cursor.moveToNext()){
                Cnt = cursor.getInt(0);
            }
            
            cursor.close();
            DB.close();
            mHelper.close();
            
            if (Cnt == 0){
                create_table(TABLE_NAME_NOTICE,KIND_NOTICE_TABLE);
            }
        }
    }
    
    
    /**
     * Any exception is swallowed without logging, so calling this for a table that already exists
     * has no effect. A kind other than the three codes creates nothing.
     */
    private void create_table(String table_name,int kind)
    {
        DBHelper mHelper = new DBHelper(mContext,DBNAME,null,1);
        SQLiteDatabase DB = mHelper.getWritableDatabase();        

        try
        {
            if (kind == KIND_CONTENT_TABLE){                
                DB.execSQL("CREATE TABLE "+ TABLE_NAME_CONTENTS + " ( "+
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT, "+
                        "pid TEXT, " +
                        "artist TEXT, " +
                        "title TEXT, " +
                        "package INT, " +
                        "kind INT, " +
                        "thumb_src TEXT, " +
                        "period int, " +
                        "downloaddate text)");
            } else if (kind == KIND_NOTICE_TABLE){
                DB.execSQL("CREATE TABLE "+ TABLE_NAME_NOTICE + " ( "+
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT, "+
                        "notice_id int, " +
                        "title text, " +
                        "body text, " +
                        "popup int, " +
                        "date text, " +
                        "read int)");
                
                
            } else if (kind == KIND_SUB_CONTENT_TABLE){
                DB.execSQL("CREATE TABLE "+ TABLE_NAME_SUB_CONTENTS + " ( "+
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT, "+
                        "category_num int, " +
                        "pid TEXT, " +
                        "title TEXT, " +
                        "org_src TEXT, " +
                        "kind int)");
            }
            
        }
        catch (Exception e)
        {
        }
        DB.close();
        mHelper.close();        
    }
    
    

    /**
     * Counts popup=1 notices and subtracts the sum of their read flags. read is written as 0 and
     * only ever set to 1, so the sum is the number read. Example: 5 rows, 2 marked read, gives 5 -
     * 2 = 3.
     */
    public int getUnreadCountFromNotice()
    {
        synchronized(DBConst.DBSYNC) {
            int count = 0;
            int readsum = 0;
            int retval = 0;
            
            DBHelper mHelper = new DBHelper(mContext,DBNAME,null,1);
            SQLiteDatabase DB = mHelper.getReadableDatabase();            
            Cursor cursor = DB.rawQuery(
                    "select count(*) as cnt, sum(read) as readcount from "+TABLE_NAME_NOTICE + "  where popup=1 " ,null);
            
            // An aggregate query without GROUP BY returns a single row, so this loop body runs
            // once.
            while (cursor.moveToNext()){
                count = cursor.getInt(0);
                readsum = cursor.getInt(1);
                retval = count - readsum;
            }
            
            cursor.close();
            DB.close();
            mHelper.close();    
            
            return retval;
        }
    }
    
    //   마지막 팝입공지    
    public NoticeData getLastPopup()
    {
        // Only popup=2 rows are considered, and the one with the highest notice_id is returned.
        // Returns null when there is no such row.
        synchronized(DBConst.DBSYNC) {
            NoticeData retval = null;
            
            DBHelper mHelper = new DBHelper(mContext,DBNAME,null,1);
            SQLiteDatabase DB = mHelper.getReadableDatabase();
            
            Cursor cursor = DB.rawQuery(
                    "select notice_id, title, date, read from "+TABLE_NAME_NOTICE + "  where popup=2 order by notice_id desc limit 1" ,null);
            while (cursor.moveToNext()){
                retval = new NoticeData();
                retval.notice_id = cursor.getInt(0);
                retval.title = cursor.getString(1);
                retval.date = cursor.getString(2);
                retval.read = cursor.getInt(3);
                
                // The stored date is a millisecond count kept as text. A value that is not a
                // decimal number makes Long.parseLong throw a NumberFormatException.
                SimpleDateFormat sf = new SimpleDateFormat(Const.DATE_FORMAT_DAY);
                retval.date = sf.format(Long.parseLong(retval.date));
            }
            
            cursor.close();
            DB.close();
            mHelper.close();    
            
            return retval;
        }        
    }
    
    
    //   특정공지
    public String getNoticeBody(int notice_id)
    {
        // Returns an empty string when no row has this notice_id. If several rows share the id,
        // the body of the last row read is returned.
        synchronized(DBConst.DBSYNC) {
            String retval = new String();
            
            DBHelper mHelper = new DBHelper(mContext,DBNAME,null,1);
            SQLiteDatabase DB = mHelper.getReadableDatabase();
            
            Cursor cursor = DB.rawQuery(            
                    "select body from "+TABLE_NAME_NOTICE + " where notice_id="+notice_id ,null);
            while (cursor.moveToNext()){
                retval = cursor.getString(0);
            }
            
            cursor.close();
            DB.close();
            mHelper.close();    
            
            return retval;        
        }
    }
    
    /**
     * Returns the largest notice_id stored for the given popup value; retval stays 0 only if the
     * cursor has no row.
     */
    public int getLastNoticeId(int popup)
    {
        synchronized(DBConst.DBSYNC) {
            int retval = 0;
            
            DBHelper mHelper = new DBHelper(mContext,DBNAME,null,1);
            SQLiteDatabase DB = mHelper.getReadableDatabase();
            
            Cursor cursor = DB.rawQuery(
                    "select max(notice_id) as notice_id from "+TABLE_NAME_NOTICE + " where popup="+popup ,null);
            while (cursor.moveToNext()){
                retval = cursor.getInt(0);
            }
            
            cursor.close();
            DB.close();
            mHelper.close(); 
            
            return retval;    
        }
    }
    
    /**
     * Inserts one row per notice with an empty body and read=0; updateNoticeBody fills the body
     * later. There is no duplicate check, so sending the same notice_id again adds a second row.
     */
    public void writeNoticeTable(ArrayList<NoticeData> arr_nd)
    {
        synchronized(DBConst.DBSYNC) {
            DBHelper mHelper = new DBHelper(mContext,DBNAME,null,1);
            SQLiteDatabase DB = mHelper.getWritableDatabase();
            
            for (int i=0;i<arr_nd.size();i++){
                NoticeData nd = arr_nd.get(i);            
                DB.execSQL("INSERT INTO "+TABLE_NAME_NOTICE
                        +" (notice_id, title, body, popup, date, read)  " 
                        +"VALUES (" + nd.notice_id+",?,''," +nd.popup+",?,0)",
                        new Object[]{nd.title.replace(Const.SINGLE_QOUTATION, Const.SINGLE_QOUTATION_REPLACE), nd.date});
            }
            
            DB.close();
            mHelper.close();
        }
    }
    
    /**
     * Marks every row with this notice_id as read, which lowers getUnreadCountFromNotice.
     */
    public void updateNoticeRead(int notice_id)
    {
        synchronized(DBConst.DBSYNC) {
            DBHelper mHelper = new DBHelper(mContext,DBNAME,null,1);
            SQLiteDatabase DB = mHelper.getWritableDatabase();
            DB.execSQL("update "+TABLE_NAME_NOTICE+" set read=1 "
                    +" where notice_id="+notice_id);
            
            DB.close();
            mHelper.close();    
        }
    }
    
    /**
     * The body is bound as a parameter, so its text is stored as given. Every row with this
     * notice_id gets the same body, and an unknown id changes nothing.
     */
    public void updateNoticeBody(int notice_id, String body)
    {
        synchronized(DBConst.DBSYNC) {
            DBHelper mHelper = new DBHelper(mContext,DBNAME,null,1);
            SQLiteDatabase DB = mHelper.getWritableDatabase();
            DB.execSQL("update "+TABLE_NAME_NOTICE+" set body=? "
                    +" where notice_id="+notice_id, new Object[]{body});
            
            
            DB.close();
            mHelper.close();    
        }
    }    
    

    /**
     * Only popup=1 notices are listed; popup=2 notices are read through getLastPopup instead.
     */
    public ArrayList<NoticeData> getNoticeList()
    {
        synchronized(DBConst.DBSYNC) {
            NoticeData item = null;
            ArrayList<NoticeData> arr_ret = new ArrayList<NoticeData>(); 
            
            DBHelper mHelper = new DBHelper(mContext,DBNAME,null,1);
            SQLiteDatabase DB = mHelper.getReadableDatabase();
            
            Cursor cursor = DB.rawQuery(
                    "select notice_id, title, date, read from "+TABLE_NAME_NOTICE + " where popup=1 order by date desc" ,null);
            while (cursor.moveToNext()){
                item = new NoticeData();
                item.notice_id = cursor.getInt(0);
                item.title = cursor.getString(1);
                item.date = cursor.getString(2);
                item.read = cursor.getInt(3);
                
                SimpleDateFormat sf = new SimpleDateFormat(Const.DATE_FORMAT_DAY);
                // The stored millisecond string becomes a day-format string, so callers get a
                // display date rather than the raw number.
                item.date = sf.format(Long.parseLong(item.date));            
                    
                arr_ret.add(item);
            }
            
            cursor.close();
            DB.close();
            mHelper.close();    
            
            return arr_ret;        
        }
    }
    
    
    /**
     * kind is stored as the row's kind, and getContentList later selects rows by that value. No
     * duplicate check is made; existContent can test for a pid first.
     */
    public void writeContentTable(StoreDataLight sdl,int kind)
    {
        
        synchronized(DBConst.DBSYNC) {
            DBHelper mHelper = new DBHelper(mContext,DBNAME,null,1);
            SQLiteDatabase DB = mHelper.getWritableDatabase();        
            DB.execSQL("INSERT INTO "+TABLE_NAME_CONTENTS+" (pid, artist, title, package, kind, thumb_src, period, downloaddate)  " 
                    +"VALUES (?,?,?," +sdl.nPackage+","+kind+",?,"+sdl.period+",?)",
                    new Object[]{sdl.pid, sdl.artistName, sdl.productTitle, sdl.thumb_src, sdl.downloaddate});
            
            DB.close();
            mHelper.close();        
        }
    }

    
    /**
     * The SubCategoryData localpath is stored in org_src, and getSubCategoryList reads it back
     * into src.
     */
    public void writeSubCategoryTable(SubCategoryData scd)
    {
        synchronized(DBConst.DBSYNC) {
            DBHelper mHelper = new DBHelper(mContext,DBNAME,null,1);
            SQLiteDatabase DB = mHelper.getWritableDatabase();
            DB.execSQL("INSERT INTO "+TABLE_NAME_SUB_CONTENTS
                    +" (category_num, pid, title, org_src, kind)  " 
                    +"VALUES (?,?,?,?,?)",
                    new Object[]{scd.category_num, scd.pid, scd.title, scd.localpath, scd.kind});
            
            DB.close();
            mHelper.close();        
        }
    }
    
    
    /**
     * Removes every row that matches both category_num and pid, and leaves the other entries of
     * that pid alone.
     */
    public void deleteSubCategoryTableElement(SubCategoryData scd)
    {
        synchronized(DBConst.DBSYNC) {
            DBHelper mHelper = new DBHelper(mContext,DBNAME,null,1);
            SQLiteDatabase DB = mHelper.getWritableDatabase();        
            DB.execSQL("DELETE FROM "+TABLE_NAME_SUB_CONTENTS
                    +" where category_num=?"
                    +" and pid=?", new Object[]{scd.category_num, scd.pid});
            
            DB.close();
            mHelper.close();        
        }
    }
    
    
    /**
     * Deletes all Contents rows with this pid. Sub_Contents rows for the pid stay until
     * deleteSubCategoryDB is called.
     */
    public void deleteContentDB(String pid)
    {
        synchronized(DBConst.DBSYNC) {
            DBHelper mHelper = new DBHelper(mContext,DBNAME,null,1);
            SQLiteDatabase DB = mHelper.getWritableDatabase();
            DB.execSQL("delete from "+TABLE_NAME_CONTENTS+" where pid=?", new Object[]{pid});
            DB.close();
            mHelper.close();
        }
    }
    
    public void deleteSubCategoryDB(String pid)
    {
        synchronized(DBConst.DBSYNC) {
            DBHelper mHelper = new DBHelper(mContext,DBNAME,null,1);
            SQLiteDatabase DB = mHelper.getWritableDatabase();
            DB.execSQL("delete from "+TABLE_NAME_SUB_CONTENTS+" where pid=?", new Object[]{pid});
            DB.close();
            mHelper.close();
        }
    }
    

    /**
     * Lists items of one kind, newest insert first, and leaves out those whose period has run out.
     */
    public ArrayList<StoreDataLight> getContentList(int kind)
    {
        synchronized(DBConst.DBSYNC) {
            StoreDataLight item = null;
            ArrayList<StoreDataLight> arr_ret = new ArrayList<StoreDataLight>();        
        
            DBHelper mHelper = new DBHelper(mContext,DBNAME,null,1);
            SQLiteDatabase DB = mHelper.getReadableDatabase();
            
            Cursor cursor = DB.rawQuery(
                    "select pid, artist, title, package, thumb_src, "
                    + "ifnull(period,0) as period, ifnull(downloaddate,0) as downloaddate "
                    +"from "+TABLE_NAME_CONTENTS+" where kind="+kind+" order by _id desc " ,null);
            while (cursor.moveToNext()){
                item = new StoreDataLight();
                item.pid = cursor.getString(0);
                item.artistName = cursor.getString(1);
                item.productTitle = cursor.getString(2);
                item.nPackage = cursor.getInt(3);
                item.thumb_src = cursor.getString(4);
                item.period = cursor.getInt(5);
                item.downloaddate = cursor.getString(6);

                // A period of 0 means no expiry. Example: period 7 with downloaddate 1000000000000
                // expires once the clock reaches 1000604800000.
                if(item.period != 0 && isFinished(item.period, Long.parseLong(item.downloaddate)))
                    continue;
                arr_ret.add(item);
            }
            
            cursor.close();
            DB.close();
            mHelper.close();  
            
            return arr_ret;        
        }
    }

    //   마감시간을 비교하지 않고 모두 가져옴
    public ArrayList<StoreDataLight> getContentList2(int kind)
    {
        synchronized(DBConst.DBSYNC) {
            StoreDataLight item = null;
            ArrayList<StoreDataLight> arr_ret = new ArrayList<StoreDataLight>();        
        
            DBHelper mHelper = new DBHelper(mContext,DBNAME,null,1);
            SQLiteDatabase DB = mHelper.getReadableDatabase();
            
            Cursor cursor = DB.rawQuery(
                    "select pid, artist, title, package, thumb_src, "
                    + "ifnull(period,0) as period, ifnull(downloaddate,0) as downloaddate "
                    +"from "+TABLE_NAME_CONTENTS+" where kind="+kind+" order by _id desc " ,null);
            while (cursor.moveToNext()){
                item = new StoreDataLight();
                item.pid = cursor.getString(0);
                item.artistName = cursor.getString(1);
                item.productTitle = cursor.getString(2);
                item.nPackage = cursor.getInt(3);
                item.thumb_src = cursor.getString(4);
                item.period = cursor.getInt(5);
                item.downloaddate = cursor.getString(6);

                arr_ret.add(item);
            }
            
            cursor.close();
            DB.close();
            mHelper.close();  
            
            return arr_ret;        
        }
    }
    
    
    /**
     * Ints read from the cursor are turned into strings to fill the String fields of
     * SubCategoryData. A null pid is bound as the text "null" by String.valueOf.
     */
    public ArrayList<SubCategoryData> getSubCategoryList(String pid)
    {
        synchronized(DBConst.DBSYNC) {
            SubCategoryData item = null;
            ArrayList<SubCategoryData> arr_ret = new ArrayList<SubCategoryData>();    
            
            DBHelper mHelper = new DBHelper(mContext,DBNAME,null,1);
            SQLiteDatabase DB = mHelper.getReadableDatabase();
            
            Cursor cursor = DB.rawQuery(
                    "select category_num, pid, title, org_src, kind "
                    +"from "+TABLE_NAME_SUB_CONTENTS+" where pid=? " ,new String[]{String.valueOf(pid)});
            while (cursor.moveToNext()){
                item = new SubCategoryData();
                item.category_num = cursor.getInt(0)+"";
                item.pid = cursor.getString(1);
                item.title= cursor.getString(2);
                item.src= cursor.getString(3);
                item.kind = cursor.getInt(4)+"";
                
                arr_ret.add(item);
            }
            
            cursor.close();
            DB.close();
            mHelper.close();  
            
            return arr_ret;        
        }
    }
    

    /**
     * count(*) always returns one row, so the result is true exactly when at least one Contents
     * row has this pid.
     */
    public boolean existContent(String pid)
    {
        synchronized(DBConst.DBSYNC) {
            boolean retval = false;    
            
            DBHelper mHelper = new DBHelper(mContext,DBNAME,null,1);
            SQLiteDatabase DB = mHelper.getReadableDatabase();
            
            Cursor cursor = DB.rawQuery(
                    "select count(*) as cnt  from "+TABLE_NAME_CONTENTS  + " where pid=? " ,new String[]{String.valueOf(pid)});
            while (cursor.moveToNext()){
                if (cursor.getInt(0) > 0){
                    retval = true;
                } else {
                    retval = false;
                }
            }
            
            cursor.close();
            DB.close();
            mHelper.close();  
            
            return retval;        
        }
    }
    

    private void initDb()
    {
        DBHelper mHelper = new DBHelper(mContext,DBNAME,null,1);
        SQLiteDatabase db = null;
        try
        {
            db = mHelper.getReadableDatabase();
        }
        catch(SQLiteException se)
        {
            se.printStackTrace();
            String path = mContext.getDatabasePath(DBNAME).getPath();
            File DBFile = new File(path);
            DBFile.delete();
            db = mHelper.getReadableDatabase();
        }

        try
        {
            db.close();
        }
        catch(Exception e)
        {
        }
    }
    
    
    /**
     * _period is in days and start is the download time in milliseconds. The L suffix makes the
     * multiplication a long, which matters once periods pass about 24 days: 30 days is 2592000000,
     * more than Integer.MAX_VALUE. Reaching the limit exactly already counts as finished.
     */
    public boolean isFinished(int _period, long start)
    {
        long downloaddate = start;    //   다운로드한 날의 milliseconds
        long curdate = System.currentTimeMillis();     //   현재 시간                
        long period = _period * 86400000L; //   days -> milliseconds
        long limitday = downloaddate + period;    //   만료되는 시간 = 다운로드시간 + 기간
        if(curdate >= limitday ) {
            return true;
        }                
        return false;    
    }

}
