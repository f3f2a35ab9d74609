package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import upcom.eu.enikos.R;

/**
 * Host stand-in that starts the app as Android would: the stub server, then the manifest's
 * launcher activity, through Splash into Main, printing what the screens show.
 * Run: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class Launch {

    @Test
    public void start() throws Exception {
        PortalServer server = Host.startServer(true);
        Activity splash = Host.launch().get();
        System.out.println("launcher: " + splash.getClass().getSimpleName() + " shows \"" + Host.text(splash.getWindow().getDecorView()) + "\"");
        Host.advance(2000);
        Host.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Host.start(next).get();
        System.out.println("opened: " + main.getClass().getSimpleName() + (splash.isFinishing() ? ", splash finished" : ""));
        ListView list = main.findViewById(R.id.lv_articles);
        Host.waitFor(() -> list.getChildCount() > 3);
        System.out.println("tabs: " + Host.text(main.findViewById(R.id.navigation)));
        System.out.println("credits: " + Host.text(main.findViewById(R.id.vw_upcom)));
        System.out.println("home feed, " + list.getCount() + " posts:");
        for (int i = 0; i < list.getChildCount(); i++)
            System.out.println("  " + Host.text(list.getChildAt(i)));
        server.stop();
    }
}
