/*
 * Opens articles from the home feed of a stub portal. It checks the rendered HTML, the back paths,
 * the comments hand-off, the video player and opening an article from a notification. Helpers find
 * the fragment under the "article" tag, read the last HTML its WebView loaded, and find the
 * comments list. Main is opened on first use by tapRow, except in the notification test, which
 * must queue the notification before Main starts.
 */
package upcom.eu.enikos.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.Navigation;

import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.Host;
import stub.PortalServer;
import upcom.eu.enikos.EnikosApp;
import upcom.eu.enikos.R;

/**
 * A 900dp tall screen lets the list lay out the tapped rows, since getChildAt only reaches rows
 * that have views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class ArticleTest {

    private PortalServer server;
    /**
     * Null until tapRow or the notification test opens Main.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View article() {
        FragmentActivity activity = (FragmentActivity) main;
        // Null once the article has been popped off the back stack.
        Article_fragment fragment = (Article_fragment) activity.getSupportFragmentManager().findFragmentByTag("article");
        return fragment == null ? null : fragment.getView();
    }

    private boolean showing(String text) {
        if (article() == null) return false;
        WebView web = article().findViewById(R.id.wv_article);
        // The shadow returns null until some HTML has been loaded.
        return shadowOf(web).getLastLoadDataWithBaseURL() != null
                && shadowOf(web).getLastLoadDataWithBaseURL().data.contains(text);
    }

    private ListView comments() {
        return main.findViewById(R.id.lv_comments);
    }

    /** Opens the article of a home row and waits for it. */
    private void tapRow(int row, String title) throws Exception {
        if (main == null) main = Host.openMain();
        ListView list = main.findViewById(R.id.lv_articles);
        // Taps through the list's item click path with the row's view, position and id.
        list.performItemClick(list.getChildAt(row), row, row);
        assertTrue(Host.waitFor(() -> showing(title)));
    }

    @Test
    public void rowOpensItsArticleAndBackClosesIt() throws Exception {
        // The title must appear inside h1 and the body's own markup must follow unescaped.
        tapRow(1, "<h1>Derby news 1204</h1><h2>Story 1204</h2>");
        main.onBackPressed();
        // The pop may not finish at once, so the test waits before it asserts.
        Host.waitFor(() -> article() == null);
        assertNull(article());
        // The home list keeps all 205 rows after the article closes.
        assertEquals(205, ((ListView) main.findViewById(R.id.lv_articles)).getCount());
        tapRow(2, "Markets report 1203");
        article().findViewById(R.id.iv_back).performClick();
        Host.waitFor(() -> article() == null);
        assertNull(article());
    }

    @Test
    public void commentsListTheThreadAndTheBackArrowReturns() throws Exception {
        tapRow(0, "Parliament debate 1205");
        article().findViewById(R.id.vw_comments).performClick();
        assertTrue(Host.waitFor(() -> comments() != null && comments().getChildCount() == 3));
        // Opening the comments must also remove the article.
        assertNull(article());
        assertEquals("Maria | Good summary of the debate. | 4 | 1", Host.text(comments().getChildAt(0)));
        main.findViewById(R.id.iv_back).performClick();
        assertTrue(Host.waitFor(() -> Navigation.findNavController(main, R.id.my_nav_host_fragment).getCurrentDestination().getId() == R.id.navigation_home));

        Host.waitFor(() -> ((ListView) main.findViewById(R.id.lv_articles)).getChildCount() > 1);
        tapRow(1, "Derby news 1204");
        article().findViewById(R.id.vw_comments).performClick();
        // This article's thread has no comments, so the adapter is set but holds nothing.
        assertTrue(Host.waitFor(() -> comments() != null && comments().getAdapter() != null));
        assertEquals(0, comments().getAdapter().getCount());

        // leaving the comments before their reply arrives
        main.findViewById(R.id.iv_back).performClick();
        assertTrue(Host.waitFor(() -> main.findViewById(R.id.lv_articles) != null
                && ((ListView) main.findViewById(R.id.lv_articles)).getChildCount() > 1));
        tapRow(0, "Parliament debate 1205");
        article().findViewById(R.id.vw_comments).performClick();
        // The comments live in the nav host's child manager. Running its pending transactions
        // makes both the navigation and the back happen before the comments reply can arrive.
        FragmentManager nav = ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.my_nav_host_fragment).getChildFragmentManager();
        nav.executePendingTransactions();
        main.findViewById(R.id.iv_back).performClick();
        nav.executePendingTransactions();
        assertNull(comments());
        // The pause lets the late reply come in; home must still list its rows afterwards.
        Thread.sleep(300);
        assertTrue(Host.waitFor(() -> ((ListView) main.findViewById(R.id.lv_articles)).getChildCount() > 1));
    }

    @Test
    public void videoViewStartsThePlayerWithTheVideo() throws Exception {
        tapRow(1, "Derby news 1204");
        // An article without a video hides the video view.
        assertEquals(View.GONE, article().findViewById(R.id.iv_video).getVisibility());
        main.onBackPressed();
        tapRow(3, "Summit update 1202");
        View video = article().findViewById(R.id.iv_video);
        assertEquals(View.VISIBLE, video.getVisibility());
        video.performClick();
        Intent player = shadowOf(main).getNextStartedActivity();
        // The video string reaches the player unchanged, quotes included.
        assertEquals("https://video.example/embed/1202?t=\"1202\"", player.getStringExtra("src"));
        Activity test = Host.start(player).get();
        // Moves the clock so the player activity loads its page.
        Host.advance(100);
        String page = shadowOf((WebView) test.findViewById(R.id.wv_article)).getLastLoadDataWithBaseURL().data;
        // In the player page the quotes of the video string appear as &quot; inside the iframe's
        // src.
        assertTrue(page.contains("<iframe id=\"theframe\" frameborder=\"0\" src=\"https://video.example/embed/1202?t=&quot;1202&quot;\""));
    }

    @Test
    public void openedNotificationOpensItsArticleOnce() throws Exception {
        // A null notification must be ignored, and then the id 1203 must be stored.
        OneSignal.openNotification(null);
        OneSignal.openNotification(new JSONObject().put("id", 1203));
        assertEquals(1203, ((EnikosApp) RuntimeEnvironment.getApplication()).getFeedToOpen());
        main = Host.openMain();
        // Home opens the waiting article once, and the stored id is reset to 0.
        assertTrue(Host.waitFor(() -> showing("Markets report 1203")));
        assertEquals(0, ((EnikosApp) RuntimeEnvironment.getApplication()).getFeedToOpen());
        // A notification without an id leaves nothing waiting.
        OneSignal.openNotification(new JSONObject());
        assertEquals(0, ((EnikosApp) RuntimeEnvironment.getApplication()).getFeedToOpen());
    }
}
