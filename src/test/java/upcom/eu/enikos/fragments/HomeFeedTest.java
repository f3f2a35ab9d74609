package upcom.eu.enikos.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;

import stub.Host;
import upcom.eu.enikos.MainRun;
import upcom.eu.enikos.R;
import upcom.eu.enikos.adapters.FeedsAdapter;
import upcom.eu.enikos.model.Feed;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class HomeFeedTest extends MainRun {

    private ListView list;
    private FeedsAdapter adapter;

    @Before
    public void setUp() throws Exception {
        list = main.findViewById(R.id.lv_articles);
        adapter = (FeedsAdapter) list.getAdapter();
    }

    private void scrollTo(int row, int page) throws Exception {
        list.setSelection(row);
        assertTrue(Host.waitFor(() -> adapter.getLastpageloaded() == page));
    }

    private boolean allTitlesContain(String word) {
        for (Feed f : adapter.getData())
            if (!f.getTitle().contains(word)) return false;
        return !adapter.getData().isEmpty();
    }

    @Test
    public void firstPageShowsRowsWithTheirLayouts() throws Exception {
        assertEquals(205, list.getCount());
        assertEquals(24, adapter.getData().size());
        assertEquals("Parliament debate 1205 | Politics | 15/12/2026 23:00", Host.text(list.getChildAt(0)));
        assertEquals(2, adapter.getItemViewType(0));
        ImageView media = list.getChildAt(3).findViewById(R.id.iv_media);
        assertEquals(View.VISIBLE, media.getVisibility());
        assertEquals(R.drawable.ic_youtube, shadowOf(media.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.iv_media).getVisibility());
        ImageView thumb = list.getChildAt(1).findViewById(R.id.iv_image);
        // Picasso batches its results on a timer of its own, so the clock has to run
        assertTrue(Host.waitFor(() -> {
            Host.advance(50);
            return thumb.getDrawable() != null;
        }));
    }

    @Test
    public void scrollingKeepsAWindowOfPagesAndReloadsDroppedOnesFromCache() throws Exception {
        for (int page = 2; page <= 8; page++)
            scrollTo(24 * page - 30, page);
        // pages 2..8 stay; page 1 was dropped and written to the cache dir
        assertEquals(2, adapter.getFirstpageloaded());
        assertEquals(24, adapter.getFirstvalidindex());
        assertEquals(7 * 24, adapter.getData().size());
        assertTrue(new File(main.getCacheDir(), "home/page1.json").exists());
        assertEquals(null, adapter.getItem(0));
        // the page file is read off the main thread, but the list changes only on it
        int[] firstAfterReading = new int[1];
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread reader = new Thread(task);
            reader.start();
            try {
                reader.join();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            firstAfterReading[0] = adapter.getFirstpageloaded();
        });
        list.setSelection(30);
        assertTrue(Host.waitFor(() -> adapter.getFirstpageloaded() == 1));
        assertEquals(2, firstAfterReading[0]);
        assertEquals(7, adapter.getLastpageloaded());
        assertEquals(0, adapter.getFirstvalidindex());
        assertEquals(1205, ((Feed) adapter.getItem(0)).getFeedid());
        assertEquals(167, adapter.getLastvalidindex());
        // forward again: page 8 comes back from its file
        list.setSelection(150);
        assertTrue(Host.waitFor(() -> adapter.getLastpageloaded() == 8));
        assertEquals(2, adapter.getFirstpageloaded());
        assertEquals(1205 - 7 * 24, ((Feed) adapter.getItem(7 * 24)).getFeedid());
    }

    @Test
    public void pullToRefreshStartsAgainFromPageOne() throws Exception {
        scrollTo(20, 2);
        scrollTo(44, 3);
        SwipeRefreshLayout refresh = main.findViewById(R.id.vw_refresh);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertTrue(Host.waitFor(() -> adapter.getLastpageloaded() == 1 && adapter.getData().size() == 24));
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void searchWhileAPageIsOnItsWayShowsOnlyTheResults() throws Exception {
        list.setSelection(20);
        assertTrue(Host.waitFor(() -> list.getFirstVisiblePosition() == 20));
        main.findViewById(R.id.iv_search).performClick();
        ((SearchView) main.findViewById(R.id.tf_search)).setQuery("Storm", true);
        assertTrue(Host.waitFor(() -> adapter.getNtotal() == 5 && adapter.getData().size() == 5));
        assertTrue(allTitlesContain("Storm"));
        assertEquals(1, adapter.getLastpageloaded());
    }

    @Test
    public void searchListsMatchesAndClosingReturnsToTheFeed() throws Exception {
        View search = main.findViewById(R.id.iv_search);
        search.performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.vw_search).getVisibility());
        ((SearchView) main.findViewById(R.id.tf_search)).setQuery("Storm", true);
        assertTrue(Host.waitFor(() -> allTitlesContain("Storm")));
        assertTrue(adapter.getNtotal() < 205);
        search.performClick();
        assertEquals(View.GONE, main.findViewById(R.id.vw_search).getVisibility());
        assertTrue(Host.waitFor(() -> adapter.getNtotal() == 205 && !allTitlesContain("Storm")));
    }

    @Test
    public void hotSegmentListsTheHotTagAndStaysOnItAfterSearch() throws Exception {
        main.findViewById(R.id.rd_hot).performClick();
        assertTrue(Host.waitFor(() -> allTitlesContain("Elections")));
        int hot = adapter.getNtotal();
        View search = main.findViewById(R.id.iv_search);
        search.performClick();
        ((SearchView) main.findViewById(R.id.tf_search)).setQuery("Derby", true);
        assertTrue(Host.waitFor(() -> allTitlesContain("Derby")));
        search.performClick();
        assertTrue(Host.waitFor(() -> allTitlesContain("Elections")));
        assertEquals(hot, adapter.getNtotal());
        main.findViewById(R.id.rd_latest).performClick();
        assertTrue(Host.waitFor(() -> adapter.getNtotal() == 205));
    }

    @Test
    public void overlappingPageDropsTheRepeatedPosts() throws Exception {
        // a page 2 that starts with page 1's last three posts, as when new posts were published
        JSONArray page1 = get("/v2/home?page=1&items=24").getJSONArray("posts");
        JSONArray page2 = get("/v2/home?page=2&items=24").getJSONArray("posts");
        JSONArray shifted = new JSONArray();
        for (int i = 21; i < 24; i++) shifted.put(page1.get(i));
        for (int i = 0; i < 21; i++) shifted.put(page2.get(i));
        Fragment home = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        Constructor<?> manipulator = Class.forName(Data_fragment.class.getName() + "$FetchDataManipulator")
                .getDeclaredConstructor(Data_fragment.class, int.class);
        manipulator.setAccessible(true);
        ((AsyncTask<JSONObject, ?, ?>) manipulator.newInstance(home, 2))
                .execute(new JSONObject().put("items", 205).put("posts", shifted));
        assertTrue(Host.waitFor(() -> adapter.getLastpageloaded() == 2));
        assertEquals(45, adapter.getData().size());
        HashSet<Long> ids = new HashSet<>();
        for (Feed f : adapter.getData()) ids.add(f.getFeedid());
        assertEquals(45, ids.size());
        assertEquals(44, adapter.getLastvalidindex());
        assertNotNull(adapter.getItem(44));

        // a list shorter than a page, then a page that starts with an undated repeat of its last post
        ((SearchView) main.findViewById(R.id.tf_search)).setQuery("Storm", true);
        assertTrue(Host.waitFor(() -> adapter.getNtotal() == 5 && adapter.getData().size() == 5));
        JSONArray next = new JSONArray().put(new JSONObject().put("id", adapter.getData().get(4).getFeedid())
                .put("title", "Storm again")).put(page2.get(0));
        ((AsyncTask<JSONObject, ?, ?>) manipulator.newInstance(home, 2))
                .execute(new JSONObject().put("items", 5).put("posts", next));
        assertTrue(Host.waitFor(() -> adapter.getLastpageloaded() == 2));
        assertEquals(7, adapter.getData().size());
    }

    private JSONObject get(String path) throws Exception {
        return new JSONObject(new String(new URL(server.base() + path).openStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
