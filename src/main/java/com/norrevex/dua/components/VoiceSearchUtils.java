/*
 * Launches the system speech recognizer with the free-form language model. Availability is checked
 * by resolving the same intent that gets launched.
 */
package com.norrevex.dua.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;

/**
 * Starts the system's speech recognizer; its result comes back under request code 1101.
 */
public class VoiceSearchUtils {

    public static boolean isVoiceSearchAvailable(Context context) {
        // An empty list means no activity could handle the intent.
        return !context.getPackageManager().queryIntentActivities(recognizerIntent(), 0).isEmpty();
    }

    public static void startVoiceRecognition(Activity activity) {
        activity.startActivityForResult(recognizerIntent(), 1101);
    }

    private static Intent recognizerIntent() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        return intent;
    }
}
