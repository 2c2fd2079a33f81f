/*
 * Shows five settings rows backed by the first settings record in DuaDatabase. Each row tap
 * arrives through bindSwitch and is routed by row id in onSettingClicked to a toggle, a dialog or
 * a system screen. The dialogs read the record, change one field, write it back with
 * updateSettings and set settingsChanged, which back turns into RESULT_OK or RESULT_CANCELED for
 * the caller. Keep-awake is reapplied to this window from the stored value after each toggle.
 */
package com.norrevex.dua.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.norrevex.dua.R;
import com.norrevex.dua.adapters.SettingsAdapter;
import com.norrevex.dua.base.BaseActivity;
import com.norrevex.dua.bootstrap.DuaDatabase;
import com.norrevex.dua.components.FileUtils;
import com.norrevex.dua.components.FontLoader;
import com.norrevex.dua.data.Constants;
import com.norrevex.dua.model.Contact;
import com.norrevex.dua.model.Preference;
import com.norrevex.dua.playback.SwitchBinder;

import java.util.ArrayList;

public class SettingsActivity extends BaseActivity implements SwitchBinder {

    private CoordinatorLayout rootLayout;
    private RecyclerView recyclerView;

    /**
     * After the slider has moved this holds the seek bar progress, which is the size minus 20, not
     * the size itself.
     */
    private int textSize;
    /**
     * Language row picked in the open language dialog; preset to the stored language each time the
     * dialog opens.
     */
    private String selectedLanguage;
    /**
     * Set by any stored change or by request 1111 returning OK; onBackPressed reports it to the
     * caller.
     */
    private boolean settingsChanged;
    /**
     * Rows in the list, cleared and refilled by each loadItems call.
     */
    private ArrayList<Preference> items;

    /* Activity */
    @Override
    public void bindSwitch(Preference item, Switch toggle) {
        // SettingsAdapter is given this activity as its SwitchBinder; calls arrive with the tapped
        // row and its switch and are routed by row id.
        onSettingClicked(item, toggle);
    }

    @Override
    public void onPermissionResult(int requestCode) {
        // 16: storage write permission granted
        if (requestCode == 16) {
            // Retrying here runs the hasPermission check again before the confirm dialog is shown.
            confirmDeleteDownloads();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1111 :
                // On OK from request 1111 the rows are rebuilt from the stored settings, and the
                // change is reported on back.
                if (resultCode == Activity.RESULT_OK) {
                    settingsChanged = true;
                    loadItems();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

        // Example: after a language change settingsChanged is true, so the caller receives
        // RESULT_OK.
        int status = settingsChanged ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        setResult(status, new Intent());
        super.onBackPressed();
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_simple);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        setTitle("Settings");
        rootLayout = findViewById(R.id.main_content);
        recyclerView = findViewById(R.id.recyclerView);

        // Neutral start values; the text size and language dialogs fill these when they open.
        textSize = 0;
        selectedLanguage = "";

        // Must run before loadItems and applyKeepScreenOn, which both read the first settings
        // record.
        if (!DuaDatabase.isInitialized()) {
            DuaDatabase.init(this);
        }
        settingsChanged = false;
        items = new ArrayList<>();
        loadItems();

        applyKeepScreenOn();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu, so the action bar carries only the Up button.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /* Methods */
    private void loadItems() {
        Contact contact = DuaDatabase.getFirstSettings();
        // Only the exact value "vibrate_yes" shows the keep-awake switch as on.
        boolean stayAwake = contact.getStayAwake().equals("vibrate_yes");

        items.clear();
        // The first constructor argument is the id that onSettingClicked switches on through
        // getId. Ids 1, 2, 3, 7 and 9 must stay in step with that switch. Only the
        // keep-awake row carries a stored on/off state.
        items.add(new Preference(1, "Keep Awake", "Prevent Phone/Tablet from sleeping", stayAwake));
        items.add(new Preference(2, "Text Size", "Set text size of Arabic font.", false));
        items.add(new Preference(3, "Language", "Select language (English / Urdu).", false));
        items.add(new Preference(7, "Delete Downloads", "Delete all downloaded media.", false));
        items.add(new Preference(9, "System Settings", "View system settings of " + getString(R.string.app_name) + " app.", false));

        // The activity is passed both as context and as SwitchBinder, so row taps call back into
        // bindSwitch; each reload builds a new layout manager and adapter.
        SettingsAdapter adapter = new SettingsAdapter(this, this, items);
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Flips from the switch's current state: checked becomes unchecked and stores "vibrate_no",
     * unchecked becomes checked and stores "vibrate_yes". The value is stored before
     * applyKeepScreenOn because that method reads it back from the database.
     */
    private void toggleKeepScreenOn(Switch toggle) {
        Contact contact = DuaDatabase.getFirstSettings();
        boolean checked = toggle.isChecked();
        String stayAwake;
        if (checked) {
            toggle.setChecked(false);
            stayAwake = "vibrate_no";
        } else {
            toggle.setChecked(true);
            stayAwake = "vibrate_yes";
        }
        contact.setStayAwake(stayAwake);
        DuaDatabase.updateSettings(contact);

        settingsChanged = true;
        applyKeepScreenOn();
    }

    private void showLanguageDialog(final String language) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Select Language!");
        final ArrayList<String> list = new ArrayList<>();

        int checked;
        String selected;

        list.add("English");
        list.add("\u0627\u0631\u062f\u0648");

        // The escaped value pre-checks row 1; any other stored language, including one missing
        // from the list, pre-checks English at row 0.
        if (TextUtils.equals(language, "\u0627\u0631\u062f\u0648")) {
            checked = 1;
            selected = "\u0627\u0631\u062f\u0648";
        } else {
            checked = 0;
            selected = "English";
        }

        // Presetting means pressing Set without a tap keeps the current language, which then
        // writes nothing.
        selectedLanguage = selected;

        final String[] options = new String[list.size()];
        list.toArray(options);

        alert.setSingleChoiceItems(options, checked, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                selectedLanguage = options[i];
            }
        });

        alert.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (selectedLanguage.equals("")) {
                    showToast("No Selection");
                } else {

                    // Only a real change is written and marked as changed; picking the stored
                    // language does nothing.
                    if (!TextUtils.equals(selectedLanguage, language)) {
                        Contact contact = DuaDatabase.getFirstSettings();
                        contact.setLanguage(selectedLanguage);
                        DuaDatabase.updateSettings(contact);
                        settingsChanged = true;
                    }
                }

                dialog.dismiss();
            }
        });

        alert.create().show();
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    private void showCacheSize() {
        // FileUtils.getTotalCacheSize supplies the text shown after "Size: ".
        showInfoDialog("Cache Usage!", "Size: " + FileUtils.getTotalCacheSize(this));
    }

    private void showSnackbar(String msg) {
        // Main content view
        Snackbar.make(rootLayout, msg, Snackbar.LENGTH_LONG)
                .setAction("Action", null)
                .show();
    }

    private void showInfoDialog(String title, String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(title);
        alert.setMessage(message);
        alert.setCancelable(true);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        alert.create().show();
    }

    /**
     * When type is true, deleteRecursive is skipped and the success snackbar shows directly; when
     * false, APP_ROOT_DIR is deleted and the snackbar shows only if deleteRecursive returns true.
     */
    private void showConfirmDialog(String title, String message, final boolean type) {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(title);
        alert.setMessage(message);
        alert.setCancelable(true);
        alert.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                if (type || FileUtils.deleteRecursive(Constants.APP_ROOT_DIR)) {
                    showSnackbar("Removed successfully!");
                }
                dialog.dismiss();
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        alert.create().show();
    }

    private void clearCache() {
        FileUtils.clearCache(this);
        showSnackbar("Cleared Successfully!");
    }

    private void onSettingClicked(Preference item, Switch toggle) {
        int id = item.getId();

        // Case ids match the ids given in loadItems; an id with no case does nothing.
        switch (id) {
            case 1:
                toggleKeepScreenOn(toggle);
                break;
            case 2:
                openTextSizeDialog();
                break;
            case 3:
                openLanguageDialog();
                break;
            case 7:
                confirmDeleteDownloads();
                break;
            case 9:
                openAppSettings();
                break;
        }
    }

    /**
     * With a bar maximum of 30 and the offset of 20, sizes 20 to 50 can be chosen. Example: a
     * stored size of 35 starts the bar at progress 15.
     */
    public void showTextSizeDialog(int textSize) {
        // The seek bar works on an offset of 20 from the actual text size
        final int initial = textSize - 20;

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_size, null);
        LinearLayout container = dialogView.findViewById(R.id.linearLayoutPitchSpeedDialog);
        container.setPadding(25, 20, 25, 20);
        final SeekBar seekbar = dialogView.findViewById(R.id.seekBarPitchSpeed);
        final TextView preview = dialogView.findViewById(R.id.textViewPreview);
        preview.setTypeface(FontLoader.loadAlMushafFont(this));
        // The maximum is set before setProgress so that the initial progress fits within the bar's
        // range.
        seekbar.setMax(30);

        alert.setTitle("Text Size!");
        preview.setTextSize(textSize);
        seekbar.setProgress(initial);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar bar) {

                // The field holds raw progress, so 20 is added back for the preview, which updates
                // only when the finger lifts. Example: progress 10 previews size 30.
                int size = SettingsActivity.this.textSize + 20;
                preview.setTextSize(size);
            }

            public void onStartTrackingTouch(SeekBar bar) {

            }

            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Stores the raw progress in the activity field, not in a local, so
                // onStopTrackingTouch can read it.
                SettingsActivity.this.textSize = progress;
            }
        });

        alert.setView(dialogView);

        alert.setNeutralButton("Default", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // Default stores 35, the size at progress 15, without reading the bar.
                Contact contact = DuaDatabase.getFirstSettings();
                contact.setFontSize(35);
                DuaDatabase.updateSettings(contact);

                settingsChanged = true;
            }
        });

        alert.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                int val = seekbar.getProgress();
                // If the progress is unchanged, nothing is written and settingsChanged is not set;
                // otherwise progress plus 20 is stored, so for example 22 stores 42.
                if (val != initial) {
                    val += 20;

                    Contact contact = DuaDatabase.getFirstSettings();
                    contact.setFontSize(val);
                    DuaDatabase.updateSettings(contact);

                    settingsChanged = true;
                }
            }
        });
        alert.create().show();
    }

    private void openTextSizeDialog() {
        Contact contact = DuaDatabase.getFirstSettings();
        int textSize = contact.getFontSize();

        showTextSizeDialog(textSize);
    }

    private void openLanguageDialog() {
        Contact contact = DuaDatabase.getFirstSettings();
        String language = contact.getLanguage();
        showLanguageDialog(language);
    }

    private void confirmDeleteFavorites() {
        showConfirmDialog("Delete Favorites!", "All favorites photos will be removed.", true);
    }

    private void confirmDeleteDownloads() {
        // hasPermission is given request code 16; when it returns false no dialog is shown here,
        // and onPermissionResult with code 16 calls this method again.
        if (hasPermission(16)) {
            showConfirmDialog("Delete Downloads!", "All downloaded media will be removed.", false);
        }
    }

    private void openDisplaySettings() {
        Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
        startActivity(intent);
    }

    private void openAppSettings() {

        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The package URI points the system at this app's details page; the flags start it in its
        // own task and keep it out of history and the recents list.
        intent.setData(Uri.parse("package:" + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
    }

    private void applyKeepScreenOn() {
        // Only the exact value "vibrate_yes" keeps this window's screen on; any other stored value
        // clears the flag.
        Contact contact = DuaDatabase.getFirstSettings();
        String stayAwake = contact.getStayAwake();

        if (stayAwake.equals("vibrate_yes")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
