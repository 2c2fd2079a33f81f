/*
 * Runs a search screen over the dua database. Every edit of the input field, whether typed or set
 * from a voice result, the keyboard activity, the clear button or back, stores the text in query
 * and calls refreshResults. refreshResults reads the first settings row for language and purchase
 * version, picks a set from the current filter and rebuilds the list adapter. Tapping a row packs
 * the current results into a Section and opens a language-specific detail activity. resultChanged
 * records whether a detail screen reported OK, and back hands that to the caller as RESULT_OK or
 * RESULT_CANCELED.
 */
package com.norrevex.dua.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrevex.dua.R;
import com.norrevex.dua.adapters.DuaAdapter;
import com.norrevex.dua.bootstrap.DuaDatabase;
import com.norrevex.dua.components.VoiceSearchUtils;
import com.norrevex.dua.model.Contact;
import com.norrevex.dua.model.DuaEntry;
import com.norrevex.dua.model.Section;

import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity {
    private static final String LOG_TAG = "SearchActivity";

    private CoordinatorLayout coordinatorLayout;
    private LinearLayout clearButton;
    private ImageView searchIcon;
    private EditText searchInput;
    private ListView listView;
    private TextView emptyView;

    /**
     * Set only when a detail screen returns RESULT_OK; onBackPressed turns it into the result code
     * for the caller.
     */
    private boolean resultChanged;
    /**
     * Mirrors the input field text, written by the text watcher and emptied by back;
     * refreshResults treats an empty value as the no-input state.
     */
    private String query;
    /**
     * Active filter label as shown in the filter dialog; refreshResults maps it to a set name, and
     * it changes only when Apply is pressed.
     */
    private String filter;
    /**
     * Row picked in the open filter dialog, held apart from filter so Cancel leaves the active
     * filter untouched.
     */
    private String selectedFilter;
    /**
     * True only while the query is empty and the language is not the escaped value, meaning the
     * search icon shows a mic and the clear button starts voice search.
     */
    private boolean micMode;
    /**
     * Rows currently in the list. openDetail passes this list to the detail screen and indexes it
     * by the tapped adapter position.
     */
    private ArrayList<DuaEntry> results;

    /* Activity */
    public void applyKeepScreenOn() {
        // Only the exact stay-awake value "vibrate_yes" keeps the screen on, and any other value
        // clears the flag.
        Contact settings = DuaDatabase.getFirstSettings();
        String stayAwake = settings.getStayAwake();

        if (stayAwake.equals("vibrate_yes")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 1101 is a voice search result, 1103 is the detail screen started by
        // openDetail, 1118 is the keyboard started by openUrduKeyboard; any other code is only
        // passed to the superclass.
        switch (requestCode) {
            case 1101:
                // Voice Search
                if (resultCode == Activity.RESULT_OK) {
                    // This local list shadows the results field. Only the first recognizer
                    // candidate is used, an empty list leaves the field unchanged, and setText
                    // fires the text watcher so the search reruns with the spoken text.
                    ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (results.size() > 0) {
                        searchInput.setText(results.get(0));
                    }
                }
                break;
            case 1103:
                if (resultCode == Activity.RESULT_OK) {
                    // Recorded so back reports RESULT_OK to the caller, then the list is rebuilt
                    // from the database with the current query and filter.
                    resultChanged = true;
                    refreshResults();
                }
                break;
            case 1118:
                // Urdu Keyboard
                if (resultCode == Activity.RESULT_OK) {
                    // setText fires the text watcher, which stores the returned text as query and
                    // runs the search.
                    searchInput.setText(data.getStringExtra("arg_text_urdu_keyboard"));
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

        // Back works in two steps: with text in the field the first press only empties it, and a
        // press with an empty query leaves the screen.
        if (TextUtils.isEmpty(query)) {
            // Example: after a detail screen returned OK under request 1103, resultChanged is true
            // and the caller receives RESULT_OK.
            int status = resultChanged ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
            setResult(status, new Intent());
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        } else {
            query = "";
            // setText fires the text watcher, which copies the empty text into query and shows the
            // no-input state again.
            searchInput.setText(query);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        coordinatorLayout = findViewById(R.id.main_content);
        clearButton = findViewById(R.id.linearLayoutSearchToolbarClear);
        searchIcon = findViewById(R.id.imageViewSearchToolbarSearch);
        searchInput = findViewById(R.id.editTextSearchToolbarSearch);
        listView = findViewById(android.R.id.list);
        emptyView = findViewById(R.id.textViewListEmpty);
        // Starts hidden; refreshResults decides on every call whether the list or this view is
        // shown.
        emptyView.setVisibility(View.GONE);

        // Clear button action
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the language compared here, the icon is always a clear icon. In the other
                // language, with an empty query, micMode makes the same button start voice search
                // instead.
                Contact contact = DuaDatabase.getFirstSettings();
                String thisLanguage = contact.getLanguage();

                if (TextUtils.equals(thisLanguage, "\u0627\u0631\u062f\u0648") || !micMode) {
                    searchInput.setText("");
                    refreshResults();
                } else {
                    startVoiceSearch();
                }
            }
        });
        // All changes to the field pass through here, including setText calls from voice,
        // keyboard, clear and back, so query is refreshed and the search rerun after each edit.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                query = searchInput.getText().toString();
                refreshResults();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Initialization has to come before refreshResults and applyKeepScreenOn, since both read
        // the first settings row.
        if (!DuaDatabase.isInitialized()) {
            DuaDatabase.init(this);
        }

        // These fields are set before the first refreshResults because it reads query and filter
        // and clears results; with the empty query the screen opens in the no-input state.
        resultChanged = false;
        query = "";
        filter = "All (no filter)";
        selectedFilter = "";
        results = new ArrayList<>();
        refreshResults();

        // List Item Click
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openDetail(position);
            }
        });

        searchInput.requestFocus();
        applyKeepScreenOn();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);

        // The keyboard item is shown only when the stored language equals the escaped language
        // value; for any other language it stays hidden.
        MenuItem keyboardItem = menu.findItem(R.id.action_urdu_keyboard);
        if (keyboardItem != null) {
            Contact contact = DuaDatabase.getFirstSettings();
            String thisLanguage = contact.getLanguage();
            keyboardItem.setVisible(TextUtils.equals(thisLanguage, "\u0627\u0631\u062f\u0648"));
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Handled items fall through to return true; only Up returns early and unknown ids go
            // to the superclass.
            case R.id.action_filter:
                showFilterDialog();
                break;
            case R.id.action_urdu_keyboard:
                openUrduKeyboard();
                break;
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /* Methods */
    private void openDetail(int position) {
        // Only the purchase version "version_pro" marks content as visible.
        Contact contact = DuaDatabase.getFirstSettings();
        String thisLanguage = contact.getLanguage();
        String purchaseType = contact.getVersion();

        Intent intent;
        String title;

        // The language picks both the detail activity class and the title; any language other than
        // the escaped value gets the English screen and title.
        if (TextUtils.equals(thisLanguage, "\u0627\u0631\u062f\u0648")) {
            intent = new Intent(this, AzkarUrduDetailActivity.class);
            title = "\u062a\u0644\u0627\u0634 \u06a9\u06d2 \u0646\u062a\u0627\u0626\u062c";
        } else {
            intent = new Intent(this, AzkarEnglishDetailActivity.class);
            title = "Search Result";
        }

        boolean isVisible = TextUtils.equals(purchaseType, "version_pro");

        // The Section carries the search context to the detail screen: the tapped row, the
        // language, a tag that marks the screen as a search result, and the whole result list as
        // items, so the detail screen can page through it.
        Section section = new Section();
        section.setOrder(1);
        section.setTitle(title);
        // The adapter position indexes results directly, because refreshResults builds the adapter
        // from that same list.
        section.setPosition(position);
        section.setLanguage(thisLanguage);
        section.setTag("dua_search");
        section.setVisible(isVisible);
        section.setItems(results);

        Bundle bundle = new Bundle();
        bundle.putSerializable("arg_supplication_detail", section);
        intent.putExtras(bundle);

        // Request 1103 returns to onActivityResult, which reruns the search and marks
        // resultChanged when the detail screen reports OK.
        startActivityForResult(intent, 1103);
        overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_right);
    }

    private void showSnackbar(String msg) {
        // Main content view
        Snackbar.make(coordinatorLayout, msg, Snackbar.LENGTH_LONG)
                .setAction("Action", null)
                .show();
    }

    /**
     * Modal dialog: setCancelable(false) means back or an outside touch won't close it, only OK.
     */
    private void showInfoDialog(String title, String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(title);
        alert.setMessage(message);
        alert.setCancelable(false);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        alert.create().show();
    }

    private void refreshResults() {
        // Clearing first means an empty query shows an empty list; with text, the field is then
        // replaced by the list the database returns.
        results.clear();

        Contact contact = DuaDatabase.getFirstSettings();
        String thisLanguage = contact.getLanguage();
        String purchaseType = contact.getVersion();

        // The icon and micMode depend on query and language together: an empty query in the
        // escaped language shows the clear icon with micMode false, an empty query in any other
        // language shows the mic with micMode true, and any text shows clear with micMode false.
        if (query.equals("")) {
            if (TextUtils.equals(thisLanguage, "\u0627\u0631\u062f\u0648")) {
                searchIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_clear_white_48dp));
                micMode = false;
            } else {
                searchIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_mic_white_48dp));
                micMode = true;
            }

            emptyView.setText("No Input!");
        } else {
            searchIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_clear_white_48dp));
            micMode = false;
            emptyView.setText("Found Nothing!");

            // Any filter other than "all" or the 15 Quranic duas limits the search to the 80 duas set
            String set = "";
            // Example: filter "15 Quranic Duas (audio)" gives set "15_duas", "80 Duas" gives
            // "80_duas", and "All (no filter)", its escaped counterpart or an empty filter leave
            // set empty.
            if (!filter.equals("") && !filter.equals("All (no filter)") && !filter.equals("\u062a\u0645\u0627\u0645 (\u0641\u0644\u0679\u0631\u06a9\u06d2\u0628\u063a\u06cc\u0631)")) {
                if (filter.equals("15 Quranic Duas") ||
                        filter.equals("15 \u0642\u0631\u0622\u0646\u06cc \u062f\u0639\u0627\u0626\u06cc\u06ba") ||
                        filter.equals("15 Quranic Duas (audio)") ||
                        filter.equals("15 \u0642\u0631\u0622\u0646\u06cc \u062f\u0639\u0627\u0626\u06cc\u06ba (\u0622\u0688\u06cc\u0648)")) {
                    set = "15_duas";
                } else {
                    set = "80_duas";
                }
            }

            // Both labels per language, with and without the pro suffix, are matched above, so a
            // filter chosen under either purchase type maps to the same set.
            results = DuaDatabase.getDuasSorted(query, thisLanguage, set);
        }

        boolean isVisible = TextUtils.equals(purchaseType, "version_pro");
        // A new adapter is built on every call, using the visibility flag that comes from the
        // purchase version.
        DuaAdapter adapter = new DuaAdapter(this, thisLanguage, isVisible, results);
        listView.setAdapter(adapter);

        // Exactly one of the list and the empty view is visible; the empty view already carries
        // "No Input!" or "Found Nothing!", depending on the query.
        if (results.isEmpty()) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void startVoiceSearch() {
        // When no recognizer is available, a modal info dialog is shown instead of starting
        // recognition.
        if (VoiceSearchUtils.isVoiceSearchAvailable(this)) {
            VoiceSearchUtils.startVoiceRecognition(this);
        } else {
            showInfoDialog("Voice Search!", "Could not find Google Voice Search");
        }
    }

    private void openUrduKeyboard() {
        Intent intent = new Intent(this, UrduKeyboardActivity.class);
        // Request 1118 returns the typed text, which onActivityResult places into the search
        // field.
        startActivityForResult(intent, 1118);
        overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_right);
    }

    private void showFilterDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Filter the Search!");
        alert.setCancelable(false);

        Contact contact = DuaDatabase.getFirstSettings();
        String thisLanguage = contact.getLanguage();
        String purchaseType = contact.getVersion();

        final ArrayList<String> list = new ArrayList<>();
        // Only the exact value "English" gets English labels and every other language gets the
        // escaped ones; a pro purchase adds the media suffixes, which refreshResults also
        // recognizes.
        if (TextUtils.equals(thisLanguage, "English")) {
            list.add("All (no filter)");
            list.add(TextUtils.equals(purchaseType, "version_pro") ? "15 Quranic Duas (audio)" : "15 Quranic Duas");
            list.add(TextUtils.equals(purchaseType, "version_pro") ? "80 Duas (audio + video)" : "80 Duas");
        } else {
            list.add("\u062a\u0645\u0627\u0645 (\u0641\u0644\u0679\u0631\u06a9\u06d2\u0628\u063a\u06cc\u0631)");
            list.add(TextUtils.equals(purchaseType, "version_pro") ? "15 \u0642\u0631\u0622\u0646\u06cc \u062f\u0639\u0627\u0626\u06cc\u06ba (\u0622\u0688\u06cc\u0648)" : "15 \u0642\u0631\u0622\u0646\u06cc \u062f\u0639\u0627\u0626\u06cc\u06ba");
            list.add(TextUtils.equals(purchaseType, "version_pro") ? "80 \u062f\u0639\u0627\u0626\u06cc\u06ba (\u0622\u0688\u06cc\u0648+\u0648\u0688\u06cc\u0648)" : "80 \u062f\u0639\u0627\u0626\u06cc\u06ba");
        }

        // checked stays 0 when filter matches no label in this list, for example an English label
        // after the language was switched, so the first row is then pre-checked.
        int checked = 0;
        for (int i = 0; i < list.size(); i++) {
            String str = list.get(i);
            boolean isSelected = filter.equals(str);

            if (isSelected) {
                checked = i;
                break;
            }
        }
        final String[] options = new String[list.size()];
        list.toArray(options);
        // Each dialog starts from the pre-checked row, so Apply without a tap keeps it.
        selectedFilter = options[checked];

        alert.setSingleChoiceItems(options, checked, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // selectedFilter changes when a row is tapped; Apply makes it the filter.
                selectedFilter = options[i];
            }
        });

        // Apply commits the pick and reruns the search with the current query; Cancel below leaves
        // filter as it was.
        alert.setPositiveButton("Apply", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                filter = selectedFilter.equals("") ? "All (no filter)" : selectedFilter ;
                refreshResults();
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
}
