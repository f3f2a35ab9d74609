package upcom.eu.enikos.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.Host;
import upcom.eu.enikos.MainRun;
import upcom.eu.enikos.R;
import upcom.eu.enikos.adapters.CategoryHolder;
import upcom.eu.enikos.adapters.FeedsAdapter;
import upcom.eu.enikos.model.Feed;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class CategoriesTest extends MainRun {

    private ListView tab(int id) throws Exception {
        main.findViewById(id).performClick();
        Host.waitFor(() -> main.findViewById(R.id.lv_categories) != null);
        return main.findViewById(R.id.lv_categories);
    }

    private FeedsAdapter feed(int total) throws Exception {
        Host.waitFor(() -> main.findViewById(R.id.lv_articles) != null);
        ListView list = main.findViewById(R.id.lv_articles);
        assertTrue(Host.waitFor(() -> list.getCount() == total && list.getChildCount() > 1));
        return (FeedsAdapter) list.getAdapter();
    }

    private static boolean all(FeedsAdapter feed, String category, String word) {
        for (Feed f : feed.getData())
            if (!f.getCategory().contains(category) || !f.getTitle().contains(word)) return false;
        return !feed.getData().isEmpty();
    }

    @Test
    public void categoriesTabListsBothSectionsAndOpensACategoryFeed() throws Exception {
        ListView list = tab(R.id.navigation_categories);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++)
            rows.append(Host.text(list.getChildAt(i))).append(';');
        assertEquals("Main categories;Politics;Economy;Sports;World;See also;Culture;Technology;", rows.toString());
        assertEquals(4, ((CategoryHolder) list.getChildAt(6).getTag()).getPosition());
        list.performItemClick(list.getChildAt(3), 3, 3);
        FeedsAdapter sports = feed(41);
        assertTrue(all(sports, "Sports", ""));
        // at the feed's end no page past its 41 posts is asked for
        ListView feed = main.findViewById(R.id.lv_articles);
        feed.setSelection(10);
        assertTrue(Host.waitFor(() -> sports.getLastpageloaded() == 2));
        feed.setSelection(30);
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            Host.advance(0);
        }
        assertTrue(feed.getFirstVisiblePosition() > 10);
        assertEquals(2, sports.getLastpageloaded());
        assertEquals(41, sports.getData().size());
        main.findViewById(R.id.iv_search).performClick();
        ((SearchView) main.findViewById(R.id.tf_search)).setQuery("Cup", true);
        assertTrue(Host.waitFor(() -> all(sports, "", "Cup")));
    }

    @Test
    public void myHomeSwitchHidesACategoryFromTheHomeFeed() throws Exception {
        ListView list = tab(R.id.navigation_myhome);
        assertEquals("My home", Host.text(list.getChildAt(0)));
        assertEquals(7, list.getChildCount());
        Switch politics = list.getChildAt(1).findViewById(R.id.sw_state);
        assertEquals("Politics", Host.text(list.getChildAt(1)));
        assertTrue(politics.isChecked());
        politics.performClick();
        SharedPreferences prefs = main.getSharedPreferences("enikos", 0);
        assertTrue(prefs.getBoolean("politics", false));
        // the row recycled for Economy leaves the flag of Politics alone
        list.getAdapter().getView(2, list.getChildAt(1), list);
        assertTrue(prefs.getBoolean("politics", false));

        main.findViewById(R.id.navigation_home).performClick();
        for (Feed f : feed(164).getData())
            assertFalse(f.getCategory().equals("Politics"));
        Switch again = tab(R.id.navigation_myhome).getChildAt(1).findViewById(R.id.sw_state);
        assertFalse(again.isChecked());
        again.performClick();
        assertFalse(prefs.contains("politics"));
        main.findViewById(R.id.navigation_home).performClick();
        feed(205);
    }
}
