package stub;

import android.app.Activity;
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
        Activity main = Host.openMain();
        System.out.println("launcher: Splash opened " + main.getClass().getSimpleName());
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
