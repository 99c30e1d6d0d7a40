/*
 * Stores brands in a single SQLite table, tb_brand, with id, name, brandImg and mainImg columns.
 * open lazily creates one process-wide helper and database at schema version 8, and reopens the
 * database if it has been closed. Static helpers insert, delete and read rows, and getBrandList
 * turns the query result into BrandVO objects. open, insert and delete lock on the string literal
 * "VS_DB", which is one shared interned object.
 */
package com.miterio.carmaintain.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.miterio.carmaintain.vo.BrandVO;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static DatabaseHelper dbHelper = null;
    private static SQLiteDatabase db = null;


    public DatabaseHelper(Context context, String name,
                          SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer createBrandTable = new StringBuffer("create table if not exists ");
        createBrandTable.append("tb_brand");
        createBrandTable.append('(');
        createBrandTable.append("id").append(" integer ,");
        createBrandTable.append("name").append(" text,");
        createBrandTable.append("brandImg").append(" text,");
        createBrandTable.append("mainImg").append(" text");
        createBrandTable.append(')');
        db.execSQL(createBrandTable.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version increase drops the table, so all stored brands are lost before the empty
        // table is recreated.
        db.execSQL("DROP TABLE IF EXISTS tb_brand");
        onCreate(db);
    }

    public static SQLiteDatabase open(Context context) {
        synchronized ("VS_DB") {
            if (dbHelper == null || db == null) {
                // Version 8 is compared with the stored schema version; raising it makes
                // SQLiteOpenHelper call onUpgrade.
                dbHelper = new DatabaseHelper(context, "VS_DB", null, 8);
                db = dbHelper.getWritableDatabase();
                db.setLockingEnabled(true);
            }
            // Covers a database that was closed after it was cached, so callers always get an open
            // handle.
            if (!db.isOpen()) {
                db = dbHelper.getWritableDatabase();
                db.setLockingEnabled(true);
            }
        }
        return db;
    }


    public static Cursor queryBrandInfo(SQLiteDatabase mdb) {
        // The column order here fixes the indices read in setBrandVO: 0 id, 1 name, 2 brandImg, 3
        // mainImg.
        String[] columns = new String[]{"id",
                "name", "brandImg", "mainImg"};

        return mdb.query("tb_brand", columns, null,
                null, null, null, null);
    }

    public static void insertBrand(SQLiteDatabase mdb, BrandVO brand) {
        synchronized ("VS_DB") {

            ContentValues cv = new ContentValues();
            cv.put("id", brand.getId());
            cv.put("name", brand.getName());
            cv.put("brandImg",brand.getBrandImg());
            cv.put("mainImg",brand.getMainImg());
            mdb.insert("tb_brand", null, cv);
        }
    }

    public static void deleteBrand(SQLiteDatabase mdb, String id) {
        synchronized ("VS_DB") {
            // The id is passed as a bound argument, so it matches rows whose id equals that value;
            // no match deletes nothing.
            mdb.delete("tb_brand", "id=?", new String[]{id});
        }
    }

    public static ArrayList<BrandVO> getBrandList(SQLiteDatabase mdb) {
        Cursor cursor = queryBrandInfo(mdb);
        ArrayList<BrandVO> brands = new ArrayList<BrandVO>();
        // An empty result skips conversion and returns an empty list.
        if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
            setBrandVO(mdb, cursor, brands);
        }
        // setBrandVO closes the cursor only when it has rows.
        if (cursor != null) {
            cursor.close();
        }
        return brands;
    }

    private static void setBrandVO(SQLiteDatabase db,
                                      Cursor queryCursor, List<BrandVO> brands) {

        if (queryCursor != null && !queryCursor.isClosed()
                && queryCursor.getCount() > 0) {
            if (brands == null) {
                brands = new ArrayList<BrandVO>();
            } else {
                // The caller's list is emptied first, so the rows replace any earlier contents.
                brands.clear();
            }
            try {
                while (queryCursor.moveToNext()) {
                    BrandVO brand = new BrandVO();
                    brand.setName(queryCursor.getString(1));
                    brand.setBrandImg(queryCursor.getString(2));
                    brand.setMainImg(queryCursor.getString(3));
                    brand.setId(queryCursor.getInt(0));
                    brands.add(brand);
                }
                return;
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // Closes the cursor on both the success and the failure path.
                if (queryCursor != null) {
                    queryCursor.close();
                }
            }
        }
    }

}
