package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import upcom.eu.enikos.R;
import upcom.eu.enikos.utilities.CategoriesManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Host stand-in: plays under Robolectric the parts that Android itself plays on a device. It
 * starts the stub server and points the networking stand-in at it, sets up Picasso's provider
 * (Robolectric creates no manifest providers), starts the manifest's launcher activity and the
 * activities the app asks for, and runs the main looper while the app waits on the network.
 */
public class Host {

    public static PortalServer startServer(boolean withTags) throws Exception {
        PortalServer server = new PortalServer(0, withTags);
        System.setProperty(AndroidNetworking.SERVER_PROPERTY, server.base());
        Robolectric.setupContentProvider(PicassoProvider.class);
        return server;
    }

    /**
     * Starts the activity that the manifest names as launcher, as the home screen would. Each
     * launch is a new process on a device, so the app's singleton starts empty.
     */
    public static ActivityController<? extends Activity> launch() throws Exception {
        Field shared = CategoriesManager.class.getDeclaredField("_sharedManager");
        shared.setAccessible(true);
        shared.set(null, null);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    public static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Launches the app and follows Splash into the activity it opens, with its feed loaded. */
    public static Activity openMain() throws Exception {
        Activity splash = launch().get();
        advance(2000);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity main = start(shadowOf(splash).getNextStartedActivity()).get();
        ListView list = main.findViewById(R.id.lv_articles);
        waitFor(() -> list.getCount() > 0 && list.getChildCount() > 0);
        return main;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return true;
            Thread.sleep(10);
        }
        return false;
    }

    /** Lets the app's own clock run, for its timers. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The shown texts of a view tree, separated by " | ". */
    public static String text(View v) {
        if (v.getVisibility() != View.VISIBLE)
            return "";
        if (v instanceof TextView)
            return ((TextView) v).getText().toString();
        StringBuilder out = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String child = text(((ViewGroup) v).getChildAt(i));
                if (!child.isEmpty())
                    out.append(out.length() > 0 ? " | " : "").append(child);
            }
        return out.toString();
    }
}
