package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stand-in for Firebase Crashlytics, which no registry here serves: a plain logger with the
 * members the app calls. Nothing is collected or sent anywhere.
 */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    /**
     * Works with no FirebaseApp set up; the real getInstance throws when none is initialized.
     */
    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void sendUnsentReports() {
        Log.d("Crashlytics", "no reports are kept by this stand-in");
    }

    public void recordException(Throwable throwable) {
        Log.e("Crashlytics", "recorded", throwable);
    }
}
