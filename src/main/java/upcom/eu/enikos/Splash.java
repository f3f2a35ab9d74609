/*
 * Startup screen that waits on three concurrent gates: the categories request, the hot-tag
 * request, and a 2-second timer. Each gate sets its flag on completion and calls Continue, and
 * only the last one to finish moves on. If any gate raised neterror, a toast appears and the
 * splash stays, with no retry; otherwise Main opens and the splash finishes. Categories are loaded
 * into the shared CategoriesManager, and the hot tag into EnikosApp.
 */
package upcom.eu.enikos;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONArray;
import org.json.JSONObject;

import upcom.eu.enikos.model.Category;
import upcom.eu.enikos.utilities.CategoriesManager;

public class Splash extends EnikosActivity {

    /**
     * Completion flags for each gate, plus a sticky error flag.
     */
    private boolean neterror,timerok,hottagok,categoriesok;

    /**
     * Created during construction, so the timer runnable runs on the main thread.
     */
    Handler timerHandler = new Handler();
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            timerok=true;
            Continue();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // All flags are cleared before the requests start, so every gate begins incomplete.
        timerok=false;
        neterror=false;
        hottagok=false;
        categoriesok=false;
        LoadCategories();
        LoadHotTag();
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Splash", null);
        // Keeps the splash up for at least 2000 ms, even if both requests finish sooner.
        timerHandler.postDelayed(timerRunnable, 2000);
    }

    /**
     * A 404 counts as "no hot tag" rather than a network error, while any other error blocks
     * moving on.
     */
    private void LoadHotTag() {
        try
        {
            AndroidNetworking.get(EnikosApp.BaseUrl + "widgets?type=tags")
                    .build()
                    .getAsJSONArray(new JSONArrayRequestListener() {
                        @Override
                        public void onResponse(JSONArray response) {
                            if (response.length()>0)
                                getEnikos().hotTag = response.optString(0);
                            else getEnikos().hotTag = "";
                            hottagok=true;
                            Continue();
                        }
                        @Override
                        public void onError(ANError anError) {
                            if (anError.getErrorCode()!=404)
                                neterror=true;
                            hottagok=true;
                            getEnikos().hotTag="";
                            Continue();
                        }
                    });
        }
        catch (Exception ex)
        {
            hottagok=true;
            neterror=true;
            getEnikos().hotTag="";
            Continue();
        }
    }

    /**
     * Each entry in the "my" array is an object with control keys plus one title key. For example,
     * {"enabled":true,"primary":true,"order":2,"sports":"X"} becomes Category("X","sports") added
     * to the primary list, and entries that are not enabled are skipped.
     */
    private void LoadCategories() {
        try
        {
            AndroidNetworking.get(EnikosApp.BaseUrl + "categories")
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            JSONArray my = response.optJSONArray("my");
                            for (int x = 0; x < my.length(); x++) {
                                JSONObject category = my.optJSONObject(x);
                                boolean enabled = category.optBoolean("enabled");
                                boolean primary = category.optBoolean("primary");
                                int order = category.optInt("order");
                                if (enabled) {
                                    // Removing the three control keys must leave exactly one key,
                                    // because only the first key from the iterator is taken as the
                                    // English title.
                                    category.remove("enabled");
                                    category.remove("primary");
                                    category.remove("order");
                                    String title_en = category.keys().next();
                                    String title_gr = category.optString(title_en);
                                    Category cat = new Category(title_gr, title_en);
                                    if (primary)
                                        CategoriesManager.SharedManager().AddPrimary(cat);
                                    else
                                        CategoriesManager.SharedManager().AddSecondary(cat);
                                }
                            }
                            categoriesok = true;
                            Continue();
                        }

                        @Override
                        public void onError(ANError anError) {
                            // Unlike the hot-tag request, any error here, including 404, blocks
                            // moving on.
                            neterror = true;
                            categoriesok = true;
                            Continue();
                        }

                    });
        }
        catch (Exception ex)
        {
            categoriesok=true;
            neterror=true;
            Continue();
        }

    }

    /**
     * Acts only when all three gates are done, which happens exactly once: at the last gate to
     * finish.
     */
    private void Continue() {
        if (categoriesok && hottagok && timerok) {
            if (!neterror) {
                startActivity(new Intent(this,Main.class));
                finish();
            }
            else Toast.makeText(this,R.string.connectionerror,Toast.LENGTH_LONG).show();
        }
    }
}
