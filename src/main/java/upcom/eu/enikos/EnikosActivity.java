/*
 * Base activity for the app's screens. On creation it keeps the application object, cast to
 * EnikosApp, and an analytics instance, and exposes both so that subclasses such as Main and
 * Splash can reach shared state.
 */
package upcom.eu.enikos;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

public class EnikosActivity extends AppCompatActivity {
    private EnikosApp enikos;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast holds only if the manifest declares EnikosApp as the application class;
        // otherwise it throws ClassCastException.
        enikos = (EnikosApp) getApplication();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    public EnikosApp getEnikos() {
        return enikos;
    }

    public FirebaseAnalytics getmFirebaseAnalytics() {
        return mFirebaseAnalytics;
    }

    public void setmFirebaseAnalytics(FirebaseAnalytics mFirebaseAnalytics) {
        this.mFirebaseAnalytics = mFirebaseAnalytics;
    }

}
