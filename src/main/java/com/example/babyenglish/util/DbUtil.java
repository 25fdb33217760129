/*
 * Stores history and favourites in a single SQLite table keyed by name. Each row holds the
 * collected flag, image address, play address and type as text. One helper per process is built
 * from the application context, so callers may pass any context. The two write methods differ only
 * in how they treat an existing name. searchAll returns rows in rowid order.
 */
package com.example.babyenglish.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.babyenglish.entity.LishiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史和收藏的数据库：一张表，按名称存 LishiInfo
 */
public class DbUtil extends SQLiteOpenHelper {

    private static final String DB_NAME = "lishi.db";
    private static final String TABLE = "lishi";

    private static DbUtil instance;

    private DbUtil(Context context) {
        // Version 1 with an empty onUpgrade. A schema change in onCreate reaches only new installs
        // unless the version number and onUpgrade change with it.
        super(context, DB_NAME, null, 1);
    }

    public static synchronized DbUtil getInstance(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's, so the singleton does not
            // hold on to an activity.
            instance = new DbUtil(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // name is the primary key, which is what the conflict modes in insert and insertOrReplace
        // compare on.
        db.execSQL("CREATE TABLE " + TABLE + " (name TEXT PRIMARY KEY, isColl TEXT, imageUrl TEXT, url TEXT, type TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private ContentValues toValues(LishiInfo info) {
        ContentValues values = new ContentValues();
        values.put("name", info.getName());
        values.put("isColl", info.getIsColl());
        values.put("imageUrl", info.getImageUrl());
        values.put("url", info.getUrl());
        values.put("type", info.getType());
        return values;
    }

    /**
     * 添加一条，已有同名的不覆盖（播放不会把收藏重置）
     */
    public void insert(LishiInfo info) {
        // With CONFLICT_IGNORE, an existing row ("A", isColl "1") stays "1" after inserting ("A",
        // "0").
        getWritableDatabase().insertWithOnConflict(TABLE, null, toValues(info), SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * 写入同名的一条（没有就添加）
     */
    public void insertOrReplace(LishiInfo info) {
        // CONFLICT_REPLACE deletes the old row and inserts the new one, so the name gets a new
        // rowid and moves to the end of searchAll's order.
        getWritableDatabase().insertWithOnConflict(TABLE, null, toValues(info), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 查收藏状态，没有记录时返回 "0"
     */
    public String searchIsCollByName(String name) {
        String isColl = "0";
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"isColl"}, "name = ?",
                new String[]{name}, null, null, null);
        // No row, or a row whose isColl is null, both leave the default "0".
        if (cursor.moveToFirst() && cursor.getString(0) != null) {
            isColl = cursor.getString(0);
        }
        cursor.close();
        return isColl;
    }

    /**
     * 所有记录
     */
    public List<LishiInfo> searchAll() {
        List<LishiInfo> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"name", "isColl", "imageUrl", "url", "type"},
                null, null, null, null, "rowid");
        while (cursor.moveToNext()) {
            LishiInfo info = new LishiInfo();
            info.setName(cursor.getString(0));
            info.setIsColl(cursor.getString(1));
            info.setImageUrl(cursor.getString(2));
            info.setUrl(cursor.getString(3));
            info.setType(cursor.getString(4));
            list.add(info);
        }
        cursor.close();
        return list;
    }

    /**
     * 删除这个名称的记录
     */
    public void delete(String name) {
        // A name with no row deletes nothing.
        getWritableDatabase().delete(TABLE, "name = ?", new String[]{name});
    }
}
