/*
 * Launch screen. It prepares the database, builds a two-column menu grid and a horizontal row of
 * store links, and keeps the settings row's version in step with the premium purchase. onCreate
 * seeds empty tables first, so every later read of the first settings row finds one. Billing setup
 * finishes later, or at once if the bind is refused. onSetupFinished and each purchases-updated
 * broadcast both lead to checkPurchase, which stores either "version_pro" or the default version.
 * When a screen started for a result returns RESULT_OK, the stay-awake setting is read again.
 */
package com.norrevex.dua.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.norrevex.dua.R;
import com.norrevex.dua.adapters.MainAdapter;
import com.norrevex.dua.adapters.MoreAppsAdapter;
import com.norrevex.dua.billing.BillingException;
import com.norrevex.dua.billing.GoogleBilling;
import com.norrevex.dua.billing.PurchaseReceiver;
import com.norrevex.dua.billing.product.ProductType;
import com.norrevex.dua.bootstrap.DuaDatabase;
import com.norrevex.dua.data.Constants;
import com.norrevex.dua.model.Contact;
import com.norrevex.dua.model.Dimensions;
import com.norrevex.dua.model.DuaEntry;
import com.norrevex.dua.model.ItemDetail;
import com.norrevex.dua.playback.ItemClickListener;
import com.norrevex.dua.playback.PromoBinder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The launcher: readies the database, checks the purchase, and shows the main menu and the more
 * apps row.
 */
public class MainActivity extends AppCompatActivity implements ItemClickListener, PromoBinder,
        PurchaseReceiver.PurchaseListener, GoogleBilling.SetupListener {
    private static final String TAG = "MainActivity";
    /**
     * The menu ids also serve as the request codes for startActivityForResult.
     */
    private static final int MENU_SEARCH = 1;
    private static final int MENU_SETTINGS = 2;
    private static final int MENU_SOCIAL = 3;

    private GoogleBilling billing;
    private PurchaseReceiver purchaseReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (!DuaDatabase.isInitialized()) {
            DuaDatabase.init(this);
        }
        // Seeding must happen before anything reads the first settings row, such as
        // applyKeepScreenOn at the end of onCreate.
        loadDatabase();

        RecyclerView menu = findViewById(R.id.recyclerViewMain);
        menu.setLayoutManager(new GridLayoutManager(this, 2));
        menu.setAdapter(new MainAdapter(this, this, Arrays.asList(
                new Dimensions(MENU_SEARCH, R.drawable.menu_search),
                new Dimensions(MENU_SETTINGS, R.drawable.menu_settings),
                new Dimensions(MENU_SOCIAL, R.drawable.menu_social))));

        RecyclerView moreApps = findViewById(R.id.recyclerViewMoreApps);
        moreApps.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        moreApps.setAdapter(new MoreAppsAdapter(this, this, Arrays.asList(
                new ItemDetail(R.drawable.icon_store, "market://details?id=" + getPackageName()),
                new ItemDetail(R.drawable.icon_publisher, "market://search?q=pub:Norrevex"))));

        purchaseReceiver = new PurchaseReceiver(this);
        IntentFilter filter = new IntentFilter(PurchaseReceiver.PURCHASES_UPDATED_ACTION);
        // From API 33 the registration takes an export flag; older versions use the two-argument
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(purchaseReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(purchaseReceiver, filter);
        }
        // Setup starts only after the receiver is registered. Every setup outcome ends in
        // checkPurchase.
        billing = new GoogleBilling(this);
        billing.startSetup(this);

        applyKeepScreenOn();
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations made in onCreate.
        unregisterReceiver(purchaseReceiver);
        billing.dispose();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves the window flag as it was.
        if (resultCode == Activity.RESULT_OK) {
            applyKeepScreenOn();
        }
    }

    @Override
    public void onItemClick(View view, int id) {
        switch (id) {
            case MENU_SEARCH:
                startActivityForResult(new Intent(this, SearchActivity.class), MENU_SEARCH);
                break;
            case MENU_SETTINGS:
                startActivityForResult(new Intent(this, SettingsActivity.class), MENU_SETTINGS);
                break;
            case MENU_SOCIAL:
                startActivity(new Intent(this, SocialActivity.class));
                break;
        }
        // The transition is applied for every id, including one that matches no case and starts
        // nothing.
        overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_right);
    }

    @Override
    public void onBindItem(View view, ItemDetail item) {
        // Opens the item's market link in whatever app handles ACTION_VIEW for it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl())));
    }

    @Override
    public void onSetupFinished(boolean ready) {
        // Runs whether or not setup succeeded. When billing is not ready, checkPurchase stores the
        // default version.
        checkPurchase();
    }

    @Override
    public void onPurchasesUpdated() {
        checkPurchase();
    }

    /**
     * The settings version is "version_pro" only while the billing service says the premium sku
     * is owned; otherwise it is the default.
     */
    private void checkPurchase() {
        boolean premium = false;
        if (billing.isReady()) {
            try {
                premium = billing.queryInventory(Collections.singletonList(ProductType.PREMIUM.getSku()))
                        .hasPurchase(ProductType.PREMIUM.getSku());
            } catch (BillingException e) {
                Log.e(TAG, "checkPurchase > " + e.getMessage());
            }
        }
        Contact settings = DuaDatabase.getFirstSettings();
        // The default version is taken from a fresh Contact, so it matches the defaults
        // loadDatabase inserts.
        settings.setVersion(premium ? "version_pro" : new Contact().getVersion());
        DuaDatabase.updateSettings(settings);
    }

    /**
     * Inserts the settings row (the one onUpgrade saved, else the defaults) and the seed duas when
     * the tables are empty.
     */
    private void loadDatabase() {
        if (DuaDatabase.countSettings() == 0) {
            Contact settings = new Contact();
            // The fields are split as id,stayAwake,language,fontSize,version. The old id is
            // dropped and 0 is passed instead, and field 3 must parse as an int. Fewer than five
            // fields keeps the defaults.
            String[] saved = Constants.savedSettings.split(",");
            if (Constants.databaseUpgraded && saved.length >= 5) {
                settings = new Contact(0, saved[1], saved[2], Integer.parseInt(saved[3]), saved[4]);
            }
            DuaDatabase.insertSettings(settings);
        }
        // An IOException happens before any insert, so the table stays empty and seeding is tried
        // again on the next start.
        if (DuaDatabase.countDuas() == 0) {
            try {
                for (DuaEntry dua : readSeedDuas()) {
                    DuaDatabase.insertDua(dua);
                }
            } catch (IOException e) {
                Log.e(TAG, "loadDatabase > " + e.toString());
            }
        }
    }

    /**
     * Reads assets/duas.tsv: one dua a line, tab-separated in DuaEntry's order from order to type;
     * lines starting with # are comments.
     */
    private ArrayList<DuaEntry> readSeedDuas() throws IOException {
        ArrayList<DuaEntry> duas = new ArrayList<>();
        // UTF-8 is set explicitly so the Arabic and Urdu text decode the same whatever the
        // device's default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("duas.tsv"), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("#") || line.trim().isEmpty()) {
                    continue;
                }
                // Each line needs at least nine fields. Field 0 becomes the integer order, fields
                // 1 to 8 fill the text columns in turn, and the id passed is 0.
                String[] fields = line.split("\t");
                duas.add(new DuaEntry(0, Integer.parseInt(fields[0]), fields[1], fields[2], fields[3], fields[4],
                        fields[5], fields[6], fields[7], fields[8]));
            }
        } finally {
            // The reader is closed even when a line fails to parse.
            reader.close();
        }
        return duas;
    }

    private void applyKeepScreenOn() {
        // Only "vibrate_yes" keeps the screen on, as on the other screens.
        if (DuaDatabase.getFirstSettings().getStayAwake().equals("vibrate_yes")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
