/*
 * Provides an on-screen keyboard: each letter button appends its own text to one edit field, and
 * the typed text goes back to the calling activity as a result. Every button click goes through
 * onButtonClick, which clears the field, deletes one character, submits, or appends a letter.
 * Submitting sets submitRequested and then takes the back path, so onBackPressed is the single
 * place where the result is set and the activity finishes. At creation, a stored setting decides
 * the window's keep-screen-on flag.
 */
package com.norrevex.dua.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.norrevex.dua.R;
import com.norrevex.dua.bootstrap.DuaDatabase;
import com.norrevex.dua.model.Contact;

public class UrduKeyboardActivity extends AppCompatActivity {
	private EditText editText;
	private boolean submitRequested;

	/**
	 * The id passed in is the clicked view's own id, and View.findViewById checks the view itself
	 * first, so this returns the clicked button. A view that is not a Button and has an unhandled
	 * id would fail the cast.
	 */
	private void appendButtonText(View view, int letterID) {
		Button letterButton = view.findViewById(letterID);
		String letter = letterButton.getText().toString();
		editText.append(letter);
	}

	private void showToast(String message) {
		Toast.makeText(UrduKeyboardActivity.this, message, Toast.LENGTH_LONG).show();
	}

	private void deleteLastCharacter() {
		String input = editText.getText().toString();
		int length = input.length();
		// An empty field has nothing to remove, so its text is left as it is.
		if (length > 0) {
			String modified = input.substring(0, length - 1);
			editText.setText(modified);
		}
	}

	private void clearText() {
		editText.setText("");
	}

	private void submitText() {
		submitRequested = true;
		onBackPressed();
	}


	public void applyKeepScreenOn() {
		Contact userSettings = DuaDatabase.getFirstSettings();
		String stayAwake = userSettings.getStayAwake();
		// the stored setting decides whether the screen is kept on
		if (stayAwake.equals("vibrate_yes")) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	@Override
	public void onBackPressed() {
		Intent result = new Intent();
		// An empty field gives RESULT_CANCELED even after a submit. So the
		// "arg_text_urdu_keyboard" extra only arrives with RESULT_OK and non-empty text; for
		// example, typing one letter and submitting returns that one letter.
		if (submitRequested) {
			String newText = editText.getText().toString();
			//edittext not empty
			if (newText.length() > 0) {
				result.putExtra("arg_text_urdu_keyboard", newText);
				setResult(Activity.RESULT_OK, result);
			}
			//edittext empty
			else {
				setResult(Activity.RESULT_CANCELED, result);
			}
		}
		//finishing without submission
		else {
			setResult(RESULT_CANCELED, result);
		}
		// The result is set before super.onBackPressed finishes the activity, because a result set
		// after finishing would not reach the caller.
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_right);
	}

	public void onButtonClick(View view) {
		int viewID = view.getId();
		switch (viewID) {
			case R.id.buttonClear:
				clearText();
				break;
			case R.id.buttonBack:
				deleteLastCharacter();
				break;
			case R.id.buttonSearch:
				submitText();
				break;
			default:
				appendButtonText(view, viewID);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_urdu_keyboard);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		editText = findViewById(R.id.editTextKeyboard);
		// applyKeepScreenOn reads settings from this database, so it is initialised here if
		// needed.
		if (!DuaDatabase.isInitialized()) {
			DuaDatabase.init(this);
		}
		applyKeepScreenOn();
		submitRequested = false;
		setTitle("Urdu Keyboard!");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
}
