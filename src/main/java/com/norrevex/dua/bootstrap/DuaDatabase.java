/*
 * Stores dua entries and app settings in a local SQLite database and exposes them through static
 * methods that share one open helper. init must run before any other method, because getDatabase
 * reads the helper without a null check. Writers store text with single quotes doubled by
 * escapeSql, and readers reverse this with unescapeSql. The two title searches bind their terms in
 * that same escaped form, so they compare like with like. When DATABASE_VERSION rises, onUpgrade
 * saves the first settings row into Constants as a comma-joined string, drops both tables and
 * recreates them empty.
 */
package com.norrevex.dua.bootstrap;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.norrevex.dua.data.Constants;
import com.norrevex.dua.model.Contact;
import com.norrevex.dua.model.DuaEntry;

import java.util.ArrayList;

/**
 * Every member is static, and the protected constructor is empty, so callers use the class itself
 * rather than an instance.
 */
public class DuaDatabase {
    public static final String KEY_SETTING_ID = "setting_id";
    public static final String KEY_STAY_AWAKE = "stay_awake";
    public static final String KEY_LANGUAGE = "language";
    public static final String KEY_FONT_SIZE = "font_size";
    public static final String KEY_VERSION = "version";
    public static final String KEY_DUA_ID = "dua_id";
    public static final String KEY_DUA_ORDER = "dua_order";
    public static final String KEY_DUA_ENGLISH_TITLE = "dua_english_title";
    public static final String KEY_DUA_URDU_TITLE = "dua_urdu_title";
    public static final String KEY_DUA_ARABIC = "dua_arabic";
    public static final String KEY_DUA_ENGLISH_TRANS = "dua_english_trans";
    public static final String KEY_DUA_URDU_TRANS = "dua_urdu_trans";
    public static final String KEY_DUA_AUDIO_URL = "dua_audio_url";
    public static final String KEY_DUA_VIDEO_URL = "dua_video_url";
    public static final String KEY_DUA_TYPE = "dua_type";
    public static final String DATABASE_NAME = "DB_dua";
    /**
     * Installs whose stored version differs from this value go through onUpgrade, which deletes
     * every dua and settings row after saving the settings text.
     */
    public static final int DATABASE_VERSION = 19;
    public static final String TABLE_SETTINGS = "table_settings";
    public static final String TABLE_DUA = "table_dua";
    /**
     * onUpgrade drops each table listed here, so a new table must be added here as well as created
     * in onCreate.
     */
    private static final String[] TABLE_NAMES = new String[]{TABLE_SETTINGS, TABLE_DUA};
    /**
     * Null strings never reach these not null text columns, because escapeSql turns null into "".
     */
    private static final String CREATE_SETTINGS_TABLE =
            "create table " + TABLE_SETTINGS + " (" + KEY_SETTING_ID
                    + " integer primary key autoincrement, "
                    + KEY_STAY_AWAKE + " text not null, " + KEY_LANGUAGE + " text not null, " + KEY_FONT_SIZE + " integer not null, " + KEY_VERSION + " text not null);";
    /**
     * The column order here is the index order that getDua, searchDuas and getDuasSorted read
     * through SELECT * as indexes 0 to 9, so inserting a column in the middle would shift every
     * later index.
     */
    private static final String CREATE_DUA_TABLE =
            "create table " + TABLE_DUA + "(" + KEY_DUA_ID
                    + " integer primary key autoincrement, "
                    + KEY_DUA_ORDER + " integer not null, "
                    + KEY_DUA_ENGLISH_TITLE + " text not null, "
                    + KEY_DUA_URDU_TITLE + " text not null, "
                    + KEY_DUA_ARABIC + " text not null, "
                    + KEY_DUA_ENGLISH_TRANS + " text not null, "
                    + KEY_DUA_URDU_TRANS + " text not null, "
                    + KEY_DUA_AUDIO_URL + " text not null, "
                    + KEY_DUA_VIDEO_URL + " text not null, "
                    + KEY_DUA_TYPE + " text not null" + ");";
    public static final boolean DEBUG = false;
    public static final String TAG = "DBAdapter";
    /**
     * This is set once by init and stays null until then, and every query goes through it.
     */
    private static DatabaseHelper helper = null;

    protected DuaDatabase() {
    }

    /**
     * Looks up one entry by primary key and returns it with quotes restored.
     */
    public static DuaEntry getDua(int id) {
        Cursor query = getDatabase().query(
                TABLE_DUA,
                new String[]{KEY_DUA_ID, KEY_DUA_ORDER, KEY_DUA_ENGLISH_TITLE, KEY_DUA_URDU_TITLE, KEY_DUA_ARABIC, KEY_DUA_ENGLISH_TRANS, KEY_DUA_URDU_TRANS, KEY_DUA_AUDIO_URL, KEY_DUA_VIDEO_URL, KEY_DUA_TYPE},
                KEY_DUA_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        if (query != null) {
            query.moveToFirst();
        }
        // Column indexes 0 to 9 follow the order of the projection above. If no row has this id,
        // moveToFirst fails and the first getString throws; the cursor is closed either way.
        try {
            // The id and order are read as strings and parsed, so a non-numeric value would throw
            // NumberFormatException.
            return new DuaEntry(Integer.parseInt(query.getString(0)), Integer.parseInt(query.getString(1)), unescapeSql(query.getString(2)), unescapeSql(query.getString(3)), unescapeSql(query.getString(4)), unescapeSql(query.getString(5)), unescapeSql(query.getString(6)), unescapeSql(query.getString(7)), unescapeSql(query.getString(8)), unescapeSql(query.getString(9)));
        } finally {
            query.close();
        }
    }

    /**
     * For example, "it's" becomes "'it''s'" from sqlEscapeString, and the substring strips the
     * outer quotes to give "it''s", the form stored in every text column.
     */
    private static String escapeSql(String str) {
        String result = "";
        if (str != null) {
            String escaped = DatabaseUtils.sqlEscapeString(str);
            result = escaped.substring(1, escaped.length() - 1);
        }
        return result;
    }

    public static ArrayList<DuaEntry> searchDuas(String language, String search, String type) {
        ArrayList<DuaEntry> entries = new ArrayList<>();
        // Only the exact string "English" picks the English title; any other language, null
        // included, searches the Urdu title. The type filter is always applied, so an empty
        // type matches only rows whose type is empty. The values are bound in the escaped
        // form that the writers store.
        String selectQuery = "SELECT * FROM " + TABLE_DUA + " WHERE LOWER (" + (TextUtils.equals(language, "English") ? KEY_DUA_ENGLISH_TITLE : KEY_DUA_URDU_TITLE) + ") LIKE LOWER (?)" + " AND " + KEY_DUA_TYPE + " = ? ORDER BY " + KEY_DUA_ORDER + " ASC";
        SQLiteDatabase db = getDatabase();
        // A null search escapes to "", and "%%" then matches every title. Any % or _ typed by the
        // user still acts as a LIKE wildcard. Because SQLite's LOWER folds only ASCII letters by
        // default, Urdu titles are matched exactly.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{"%" + escapeSql(search) + "%", escapeSql(type)});
        // When no row matches, the loop never runs and the list comes back empty.
        if (cursor.moveToFirst()) {
            do {
                entries.add(new DuaEntry(Integer.parseInt(cursor.getString(0)), Integer.parseInt(cursor.getString(1)), unescapeSql(cursor.getString(2)), unescapeSql(cursor.getString(3)), unescapeSql(cursor.getString(4)), unescapeSql(cursor.getString(5)), unescapeSql(cursor.getString(6)), unescapeSql(cursor.getString(7)), unescapeSql(cursor.getString(8)), unescapeSql(cursor.getString(9))));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return entries;
    }

    /**
     * Later calls do nothing, so the helper keeps the Context from the first call.
     */
    public static void init(Context context) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }
    }

    /**
     * The id is left out, so SQLite assigns the next autoincrement id, and the row id returned by
     * insert is discarded.
     */
    public static void insertDua(DuaEntry duaEntry) {
        SQLiteDatabase db = getDatabase();
        int order = duaEntry.getOrder();
        String titleEn = escapeSql(duaEntry.getEnglishTitle());
        String titleUr = escapeSql(duaEntry.getUrduTitle());
        String arabic = escapeSql(duaEntry.getArabic());
        String transEn = escapeSql(duaEntry.getEnglishTranslation());
        String transUr = escapeSql(duaEntry.getUrduTranslation());
        String audioUrl = escapeSql(duaEntry.getAudioUrl());
        String videoUrl = escapeSql(duaEntry.getVideoUrl());
        String type = escapeSql(duaEntry.getType());
        ContentValues values = new ContentValues();
        values.put(KEY_DUA_ORDER, order);
        values.put(KEY_DUA_ENGLISH_TITLE, titleEn);
        values.put(KEY_DUA_URDU_TITLE, titleUr);
        values.put(KEY_DUA_ARABIC, arabic);
        values.put(KEY_DUA_ENGLISH_TRANS, transEn);
        values.put(KEY_DUA_URDU_TRANS, transUr);
        values.put(KEY_DUA_AUDIO_URL, audioUrl);
        values.put(KEY_DUA_VIDEO_URL, videoUrl);
        values.put(KEY_DUA_TYPE, type);
        // A failed insert returns -1 without throwing, and that result is dropped here.
        db.insert(TABLE_DUA, null, values);
    }

    /**
     * As with insertDua, the id comes from autoincrement rather than from contact.
     */
    public static void insertSettings(Contact contact) {
        SQLiteDatabase db = getDatabase();
        String stayAwake = escapeSql(contact.getStayAwake());
        String language = escapeSql(contact.getLanguage());
        int fontSize = contact.getFontSize();
        String version = escapeSql(contact.getVersion());
        ContentValues values = new ContentValues();
        values.put(KEY_STAY_AWAKE, stayAwake);
        values.put(KEY_LANGUAGE, language);
        values.put(KEY_FONT_SIZE, fontSize);
        values.put(KEY_VERSION, version);
        db.insert(TABLE_SETTINGS, null, values);
    }

    public static boolean isInitialized() {
        return helper != null;
    }

    /**
     * Every column except the id is overwritten. The result is the number of rows changed, which
     * is 0 when no row has that id.
     */
    public static int updateDua(DuaEntry duaEntry) {
        SQLiteDatabase db = getDatabase();
        int id = duaEntry.getId();
        int order = duaEntry.getOrder();
        String titleEn = escapeSql(duaEntry.getEnglishTitle());
        String titleUr = escapeSql(duaEntry.getUrduTitle());
        String arabic = escapeSql(duaEntry.getArabic());
        String transEn = escapeSql(duaEntry.getEnglishTranslation());
        String transUr = escapeSql(duaEntry.getUrduTranslation());
        String audioUrl = escapeSql(duaEntry.getAudioUrl());
        String videoUrl = escapeSql(duaEntry.getVideoUrl());
        String type = escapeSql(duaEntry.getType());
        ContentValues values = new ContentValues();
        values.put(KEY_DUA_ORDER, order);
        values.put(KEY_DUA_ENGLISH_TITLE, titleEn);
        values.put(KEY_DUA_URDU_TITLE, titleUr);
        values.put(KEY_DUA_ARABIC, arabic);
        values.put(KEY_DUA_ENGLISH_TRANS, transEn);
        values.put(KEY_DUA_URDU_TRANS, transUr);
        values.put(KEY_DUA_AUDIO_URL, audioUrl);
        values.put(KEY_DUA_VIDEO_URL, videoUrl);
        values.put(KEY_DUA_TYPE, type);
        return db.update(TABLE_DUA, values, KEY_DUA_ID + " = ?", new String[]{String.valueOf(id)});
    }

    /**
     * The returned count is 0 when getContactId matches no row, and in that case nothing is
     * written.
     */
    public static int updateSettings(Contact contact) {
        SQLiteDatabase db = getDatabase();
        int id = contact.getContactId();
        String stayAwake = escapeSql(contact.getStayAwake());
        String language = escapeSql(contact.getLanguage());
        int fontSize = contact.getFontSize();
        String version = escapeSql(contact.getVersion());
        ContentValues values = new ContentValues();
        values.put(KEY_STAY_AWAKE, stayAwake);
        values.put(KEY_LANGUAGE, language);
        values.put(KEY_FONT_SIZE, fontSize);
        values.put(KEY_VERSION, version);
        return db.update(TABLE_SETTINGS, values, KEY_SETTING_ID + " = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Reads one settings row by id. The font size is read with getInt, not parsed from a string.
     */
    public static Contact getSettings(int id) {
        Cursor query = getDatabase().query(
                TABLE_SETTINGS,
                new String[]{KEY_SETTING_ID, KEY_STAY_AWAKE, KEY_LANGUAGE, KEY_FONT_SIZE, KEY_VERSION}, KEY_SETTING_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        if (query != null) {
            query.moveToFirst();
        }
        // If no row has this id, moveToFirst fails and the first read throws; the cursor is closed
        // either way.
        try {
            return new Contact(query.getInt(0), unescapeSql(query.getString(1)), unescapeSql(query.getString(2)), query.getInt(3), unescapeSql(query.getString(4)));
        } finally {
            query.close();
        }
    }

    /**
     * The inverse of escapeSql, where "it''s" becomes "it's". A stored "''''" comes back as "''"
     * because replace works on non-overlapping pairs from the left.
     */
    private static String unescapeSql(String str) {
        String result = "";
        if (str != null) {
            return str.replace("''", "'");
        }
        return result;
    }

    public static ArrayList<DuaEntry> getDuasSorted(String search, String language, String type) {
        // Unlike searchDuas, an empty type drops the type filter, and rows are sorted by
        // the searched title rather than by dua_order. The values are bound in the escaped form
        // that the writers store.
        String selectQuery = "SELECT * FROM " + TABLE_DUA + " WHERE LOWER (" + (TextUtils.equals(language, "English") ? KEY_DUA_ENGLISH_TITLE : KEY_DUA_URDU_TITLE) + ") LIKE LOWER (?)";
        String[] args = new String[]{"%" + escapeSql(search) + "%"};
        // TextUtils.isEmpty treats null and "" alike, so either one searches across all types.
        if (!TextUtils.isEmpty(type)) {
            selectQuery += " AND " + KEY_DUA_TYPE + " = ?";
            args = new String[]{args[0], escapeSql(type)};
        }
        // Rows are sorted by the stored escaped title, and SQLite's default binary collation puts
        // uppercase before lowercase.
        selectQuery += " ORDER BY " + (TextUtils.equals(language, "English") ? KEY_DUA_ENGLISH_TITLE : KEY_DUA_URDU_TITLE) + " ASC ";
        ArrayList<DuaEntry> entries = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        Cursor cursor = db.rawQuery(selectQuery, args);
        if (cursor.moveToFirst()) {
            do {
                entries.add(new DuaEntry(Integer.parseInt(cursor.getString(0)), Integer.parseInt(cursor.getString(1)), unescapeSql(cursor.getString(2)), unescapeSql(cursor.getString(3)), unescapeSql(cursor.getString(4)), unescapeSql(cursor.getString(5)), unescapeSql(cursor.getString(6)), unescapeSql(cursor.getString(7)), unescapeSql(cursor.getString(8)), unescapeSql(cursor.getString(9))));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return entries;
    }

    /**
     * The helper stays non-null after this, so a later getDatabase call reopens the database
     * through the same helper.
     */
    public static void close() {
        if (helper != null) {
            helper.close();
        }
    }

    /**
     * Returns a default Contact when the table is empty. Otherwise it returns the first row of an
     * unordered SELECT.
     */
    public static Contact getFirstSettings() {
        Contact contact = new Contact();
        SQLiteDatabase db = getDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_SETTINGS, null);
        if (cursor.moveToFirst()) {
            // Reads the columns in the order of CREATE_SETTINGS_TABLE: id, stay_awake, language,
            // font_size and version.
            contact = new Contact(cursor.getInt(0), unescapeSql(cursor.getString(1)), unescapeSql(cursor.getString(2)), cursor.getInt(3), unescapeSql(cursor.getString(4)));
        }
        cursor.close();
        return contact;
    }

    /**
     * onUpgrade uses this only for version 1 databases. It reads six columns, 0 to 5, and joins
     * them with commas.
     */
    private static String settingsSummary(SQLiteDatabase db) {
        String retVal = "";
        Cursor cursor = db.rawQuery(
                "SELECT * FROM " + TABLE_SETTINGS, null);
        if (cursor != null && !cursor.isClosed()) {
            if (cursor.moveToFirst()) {
                retVal = cursor.getInt(0) + "," + (unescapeSql(cursor.getString(1)) + "," + unescapeSql(cursor.getString(2)) + "," + unescapeSql(cursor.getString(3)) + "," + unescapeSql(cursor.getString(4)) + "," + unescapeSql(cursor.getString(5)));
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return retVal;
    }

    public static void deleteSettings(Contact contact) {
        SQLiteDatabase db = getDatabase();
        db.delete(TABLE_SETTINGS, KEY_SETTING_ID + " = ?", new String[]{String.valueOf(contact.getContactId())});
    }

    /**
     * onUpgrade uses this for versions 2 to 18. A row (1, "true", "English", 18, "2.0") gives
     * "1,true,English,18,2.0".
     */
    private static String settingsCsv(SQLiteDatabase db) {
        String retVal = "";
        Cursor cursor = db.rawQuery(
                "SELECT * FROM " + TABLE_SETTINGS, null);
        if (cursor != null && !cursor.isClosed()) {
            if (cursor.moveToFirst()) {
                retVal = cursor.getInt(0) + "," + (unescapeSql(cursor.getString(1)) + "," + unescapeSql(cursor.getString(2)) + "," + cursor.getInt(3) + "," + unescapeSql(cursor.getString(4)));
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return retVal;
    }

    /**
     * Removes every dua row. Because the table uses AUTOINCREMENT, new inserts keep counting from
     * the highest id ever used rather than restarting at 1.
     */
    public static void deleteAllDuas() {
        SQLiteDatabase db = getDatabase();
        db.delete(TABLE_DUA, null, null);
    }

    /**
     * Removes every settings row, so getFirstSettings then returns a default Contact until a new
     * row is inserted.
     */
    public static void deleteAllSettings() {
        SQLiteDatabase db = getDatabase();
        db.delete(TABLE_SETTINGS, null, null);
    }

    /**
     * Counts rows by running a full SELECT and asking the cursor for its size.
     */
    public static int countDuas() {
        String selectQuery = "SELECT * FROM " + TABLE_DUA;
        SQLiteDatabase db = getDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Uses the same full-scan count as countDuas, applied to the settings table.
     */
    public static int countSettings() {
        String selectQuery = "SELECT * FROM " + TABLE_SETTINGS;
        SQLiteDatabase db = getDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Each call returns the helper's writable database, opening it on first use. This throws
     * NullPointerException if init has not run.
     */
    private static synchronized SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    /**
     * SQLiteOpenHelper calls onCreate for a new file and onUpgrade when the stored version is
     * lower than DATABASE_VERSION.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Any exception from either statement is swallowed, and if the first statement fails,
            // the second is skipped.
            try {
                db.execSQL(CREATE_SETTINGS_TABLE);
                db.execSQL(CREATE_DUA_TABLE);
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.e(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + " ...");
            // These static flags let other code learn after startup that an upgrade ran and which
            // version it came from.
            Constants.databaseUpgraded = true;
            Constants.upgradedFromVersion = oldVersion;
            // Saves the previous settings row before the tables are dropped
            String retVal;
            // Must run before the drops below. Versions above 18 leave Constants.savedSettings
            // unchanged.
            if (oldVersion == 1) {
                retVal = settingsSummary(db);
                Constants.savedSettings = retVal;
            } else if (oldVersion >= 2 && oldVersion <= 18) {
                retVal = settingsCsv(db);
                Constants.savedSettings = retVal;
            }
            // Drops both tables by literal name before the loop over TABLE_NAMES. IF EXISTS makes
            // repeated drops harmless.
            db.execSQL("DROP TABLE IF EXISTS table_settings");
            db.execSQL("DROP TABLE IF EXISTS table_dua");
            for (String tableName : TABLE_NAMES) {
                db.execSQL("DROP TABLE IF EXISTS " + tableName);
            }
            // Recreates both tables empty, so dua rows must be inserted again, and settings are
            // available only as the text in Constants.savedSettings.
            onCreate(db);
        }
    }
}
