package upcom.eu.enikos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.Host;
import stub.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    private PortalServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer(true);
        main = Host.openMain();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void creditsOpenTheDevelopersPage() {
        main.findViewById(R.id.vw_upcom).performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://devstudio.example/mobile", browser.getDataString());
    }
}
