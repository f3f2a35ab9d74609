/*
 * Checks the splash start-up against a stub portal. Once categories and the hot tag have loaded,
 * Main must open exactly 2000 ms after launch. A missing hot tag must still open Main, without a
 * toast. A network failure must show the connection-error toast and keep the splash open. Each
 * test launches the splash itself rather than through MainRun, and tearDown stops any stub server
 * launch started.
 */
package upcom.eu.enikos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.androidnetworking.AndroidNetworking;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import stub.Host;
import stub.PortalServer;
import upcom.eu.enikos.utilities.CategoriesManager;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Stays null in the tests that do not go through launch, hence the check in tearDown.
     */
    private PortalServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    private Activity launch(boolean withTags) throws Exception {
        // withTags decides whether the stub server serves a hot tag.
        server = Host.startServer(withTags);
        return Host.launch().get();
    }

    @Test
    public void opensMainAfterTwoSecondsWithCategoriesAndHotTag() throws Exception {
        Activity splash = launch(true);
        EnikosApp app = (EnikosApp) splash.getApplication();
        CategoriesManager cm = CategoriesManager.SharedManager();
        // Waits for both loads before moving the clock, so the timer checks below do not race the
        // network.
        assertTrue(Host.waitFor(() -> cm.totalCategoriesNumber() > 0 && !app.hotTag.isEmpty()));
        Host.advance(1900);
        // peekNextStartedActivity reads without removing, so the later getNextStartedActivity
        // still sees the intent.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // 1900 + 100 = 2000 ms is the point at which Main is started and the splash finishes.
        Host.advance(100);
        assertEquals(Main.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals("Elections", app.hotTag);
        // Four main categories plus culture and tech give the total of six, with tech at flat
        // index 5.
        assertEquals(4, cm.mainCategoriesNumber());
        assertEquals("politics", cm.categoryForIndex(0, 0).getCategoryid());
        assertEquals("Politics", cm.categoryForIndex(0, 0).getCategoryname());
        // culture and tech; stathis is left out and travel is disabled
        assertEquals(6, cm.totalCategoriesNumber());
        assertEquals("tech", cm.categoryForFlatIndex(5).getCategoryid());
    }

    @Test
    public void missingHotTagStillOpensMain() throws Exception {
        Activity splash = launch(false);
        Host.advance(2000);
        assertTrue(Host.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        assertEquals("", ((EnikosApp) splash.getApplication()).hotTag);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void networkErrorShowsToastAndStays() throws Exception {
        // A stub server that is started and stopped at once leaves nothing answering, so the
        // portal requests fail.
        Host.startServer(true).stop();
        Activity splash = Host.launch().get();
        Host.advance(2000);
        assertTrue(Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(splash.getString(R.string.connectionerror), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void failedCategoriesStillBlockWhenTheTagsAnswer404() throws Exception {
        // a portal that knows neither path and answers the tags last
        HttpServer portal = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        portal.setExecutor(Executors.newCachedThreadPool());
        portal.createContext("/", ex -> {
            try {
                // Requests whose path ends in "widgets" are held back 300 ms, so that reply
                // arrives after the others.
                if (ex.getRequestURI().getPath().endsWith("widgets")) Thread.sleep(300);
            } catch (InterruptedException e) {
                // The exchange handler may throw only IOException, so the checked interruption is
                // wrapped in an unchecked exception.
                throw new IllegalStateException(e);
            }
            // Every path answers 404; a length of -1 sends no body.
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        portal.start();
        try {
            Host.startServer(true).stop();
            // Points the system property named by AndroidNetworking.SERVER_PROPERTY at this
            // portal's address.
            System.setProperty(AndroidNetworking.SERVER_PROPERTY, "http://127.0.0.1:" + portal.getAddress().getPort());
            Activity splash = Host.launch().get();
            Host.advance(2000);
            assertTrue(Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
            // Even after every reply has come back as 404, Main must not be opened.
            assertNull(shadowOf(splash).peekNextStartedActivity());
        } finally {
            // Stopped in finally so a failing assertion does not leave the portal running; 0 means
            // no wait for open exchanges.
            portal.stop(0);
        }
    }
}
