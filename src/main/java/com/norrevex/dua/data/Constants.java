/*
 * Shared static state: the app's folder on external storage and the upgrade fields.
 * MainActivity.loadDatabase reads databaseUpgraded and savedSettings when the settings table is
 * empty.
 */
package com.norrevex.dua.data;

import android.os.Environment;

import java.io.File;

/**
 * App-wide values. onUpgrade leaves the old version and its settings row here for the start.
 */
public class Constants {
    /**
     * Resolved once, when the class loads.
     */
    public static final File APP_ROOT_DIR = new File(Environment.getExternalStorageDirectory(), "Duas");

    /** An upgrade ran since the app started. */
    public static boolean databaseUpgraded = false;
    /** The database version the upgrade came from. */
    public static int upgradedFromVersion = 0;
    /** The old settings row, "id,stayAwake,language,fontSize,version". */
    public static String savedSettings = "";
}
