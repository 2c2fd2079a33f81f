/*
 * Starts MainActivity on a missing database, or on one left at schema version 18, and checks what
 * the first start writes. That is one default settings row, three seed duas per set, and the menu
 * and more-apps lists. It also covers menu navigation, re-reading the settings on a returned
 * result and the store link. Purchase checks run through StandInBillingService, registered under
 * the com.android.vending package so the app's billing bind reaches it.
 */
package com.norrevex.dua.activities;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;

import com.android.vending.billing.StandInBillingService;
import com.norrevex.dua.DuaTestData;
import com.norrevex.dua.R;
import com.norrevex.dua.billing.PurchaseReceiver;
import com.norrevex.dua.billing.product.ProductType;
import com.norrevex.dua.bootstrap.DuaDatabase;
import com.norrevex.dua.data.Constants;
import com.norrevex.dua.model.Contact;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The static Constants fields are set back to their starting values, so each test begins
        // like a first run with no saved settings.
        DuaTestData.resetDatabase();
        Constants.databaseUpgraded = false;
        Constants.savedSettings = "";
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Runs work posted during startup, such as the first-run inserts and the purchase check,
        // before assertions.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private StandInBillingService bindStandInBilling() {
        StandInBillingService service = Robolectric.setupService(StandInBillingService.class);
        // The binder is registered under the com.android.vending package and the service class
        // name, so the app's billing bindService reaches this instance and the purchases added to
        // it.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", StandInBillingService.class.getName()), service.onBind(null));
        return service;
    }

    @Test
    public void freshStartInsertsSettingsAndSeedDuasAndShowsTheMenu() {
        MainActivity activity = start();
        // A fresh start writes exactly one settings row, holding the defaults from Contact's
        // no-argument constructor.
        assertEquals(1, DuaDatabase.countSettings());
        Contact settings = DuaDatabase.getFirstSettings();
        assertEquals("vibrate_no", settings.getStayAwake());
        assertEquals("English", settings.getLanguage());
        assertEquals(35, settings.getFontSize());
        assertNotEquals("version_pro", settings.getVersion());
        // Three seed duas in each set. The Urdu query for the 80_duas set also returns three, and
        // searching English titles for "eating" finds the seeded "Before eating".
        assertEquals(3, DuaDatabase.getDuasSorted("", "English", "15_duas").size());
        assertEquals(3, DuaDatabase.getDuasSorted("", DuaTestData.URDU, "80_duas").size());
        assertEquals("Before eating", DuaDatabase.getDuasSorted("eating", "English", "").get(0).getEnglishTitle());
        // Three menu tiles and two more-apps icons.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recyclerViewMain)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recyclerViewMoreApps)).getAdapter().getItemCount());
    }

    @Test
    public void menuTilesOpenTheirScreensAndAChangedResultIsApplied() {
        MainActivity activity = start();
        RecyclerView menu = activity.findViewById(R.id.recyclerViewMain);
        // Tile positions: 0 opens search, 2 opens social, and 1 opens settings. Only settings is
        // started for a result, so its return can be acted on.
        DuaTestData.clickRow(menu, 0);
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        DuaTestData.clickRow(menu, 2);
        assertEquals(SocialActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        DuaTestData.clickRow(menu, 1);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), settings.intent.getComponent().getClassName());

        // The change is written straight to the database, and then an OK result is delivered. The
        // keep-screen-on flag that follows shows the activity re-reads the settings when the
        // result arrives.
        Contact contact = DuaDatabase.getFirstSettings();
        contact.setStayAwake("vibrate_yes");
        DuaDatabase.updateSettings(contact);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, new Intent());
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void moreAppsTapOpensTheStorePage() {
        MainActivity activity = start();
        // The first more-apps icon opens the market details link for the app's own package.
        DuaTestData.clickRow(activity.findViewById(R.id.recyclerViewMoreApps), 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("market://details?id=com.norrevex.dua"), intent.getData());
    }

    @Test
    public void upgradeFromVersion18KeepsTheSettings() {
        // Builds a version 18 file by hand that holds only the settings table and one Urdu,
        // stay-awake row with font size 41. The app's first open must then upgrade it.
        File path = app.getDatabasePath(DuaDatabase.DATABASE_NAME);
        path.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
        db.execSQL("create table table_settings (setting_id integer primary key autoincrement, stay_awake text not null,"
                + " language text not null, font_size integer not null, version text not null)");
        db.execSQL("insert into table_settings (stay_awake, language, font_size, version) values (?, ?, ?, ?)",
                new Object[]{"vibrate_yes", DuaTestData.URDU, 41, "version_free"});
        // Sets the file's SQLite user version, which the app sees as 18 when it opens the file.
        db.setVersion(18);
        // Closes the file so the app opens it itself.
        db.close();

        start();
        Contact settings = DuaDatabase.getFirstSettings();
        assertEquals("vibrate_yes", settings.getStayAwake());
        assertEquals(DuaTestData.URDU, settings.getLanguage());
        assertEquals(41, settings.getFontSize());
        // Six duas after the upgrade, the same 3 per set as a fresh start, while the old settings
        // row stays unchanged.
        assertEquals(6, DuaDatabase.countDuas());
    }

    @Test
    public void ownedPremiumMakesVersionPro() {
        // Adds the premium purchase before start, so the first purchase check already finds it.
        bindStandInBilling().addPurchase(ProductType.PREMIUM.getSku());
        start();
        assertEquals("version_pro", DuaDatabase.getFirstSettings().getVersion());
    }

    @Test
    public void purchasesUpdatedBroadcastChecksAgain() {
        StandInBillingService billing = bindStandInBilling();
        start();
        assertNotEquals("version_pro", DuaDatabase.getFirstSettings().getVersion());

        // A donation purchase leaves the version unchanged; only the premium SKU sets
        // "version_pro".
        billing.addPurchase(ProductType.DONATION.getSku());
        // Each purchases-updated broadcast triggers a new check. Idling the looper lets the
        // receiver and the query run before the assert.
        app.sendBroadcast(new Intent(PurchaseReceiver.PURCHASES_UPDATED_ACTION));
        ShadowLooper.idleMainLooper();
        assertNotEquals("version_pro", DuaDatabase.getFirstSettings().getVersion());

        billing.addPurchase(ProductType.PREMIUM.getSku());
        app.sendBroadcast(new Intent(PurchaseReceiver.PURCHASES_UPDATED_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals("version_pro", DuaDatabase.getFirstSettings().getVersion());
    }
}
