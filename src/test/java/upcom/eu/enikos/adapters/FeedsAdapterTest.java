/*
 * Checks how FeedsAdapter maps list rows onto loaded feeds, ad rows and blank placeholders. It
 * covers which view type each row gets, depending on feed type, head flag and window, and how rows
 * are bound, including a recycled view and a time that cannot be read. Feeds are built from JSON
 * by a small helper.
 */
package upcom.eu.enikos.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import upcom.eu.enikos.EnikosApp;
import upcom.eu.enikos.R;
import upcom.eu.enikos.model.Feed;

@RunWith(RobolectricTestRunner.class)
public class FeedsAdapterTest {

    private static Feed feed(long id, String type, int isMain) throws Exception {
        // The thumbnail points at a loopback port, so image loading never reaches an outside host.
        return new Feed(new JSONObject().put("id", id).put("title", "Post " + id).put("type", type)
                .put("isMain", isMain).put("time", "01/12/2026 10:00").put("thumbnail", "http://127.0.0.1:1/x.png"));
    }

    @Test
    public void rowsMapToDataAdsAndLayouts() throws Exception {
        FeedsAdapter a = new FeedsAdapter((EnikosApp) RuntimeEnvironment.getApplication(), 3);
        a.getData().add(feed(1, "Nm", 9));
        a.getData().add(feed(2, "Ph1", 0));
        a.getData().add(feed(3, "Nm", 9));
        a.getData().add(feed(4, "Nm", 0));
        a.setNtotal(8);
        a.setLastvalidindex(3);
        // rows 0-2 are data 0-2, row 3 is an ad, rows 4-6 data 3-5, row 7 an ad; data 4-5 not loaded
        assertEquals(1, ((Feed) a.getItem(0)).getFeedid());
        assertNull(a.getItem(3));
        // With 3 data rows per ad, row r maps to data index r - r/4. Row 4 gives 4 - 1 = 3, which
        // is feed 4.
        assertEquals(4, ((Feed) a.getItem(4)).getFeedid());
        // Row 5 maps to data index 4, which is past lastvalidindex 3, so the row is not loaded.
        assertNull(a.getItem(5));
        // Row 0 gets the top type 2 only after setCanShowHead(true).
        assertEquals(0, a.getItemViewType(0));
        a.setCanShowHead(true);
        assertEquals(2, a.getItemViewType(0));
        assertEquals(1, a.getItemViewType(1));
        // Row 2 holds an "Nm" feed with isMain 9 and still gets type 0; only row 0 gets the top
        // type.
        assertEquals(0, a.getItemViewType(2));
        assertEquals(3, a.getItemViewType(3));
        // An unloaded row gets type 1, the same type as the "Ph1" row.
        assertEquals(1, a.getItemViewType(5));
        assertEquals(3, a.getItemViewType(7));

        Robolectric.setupContentProvider(PicassoProvider.class);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        assertEquals("Post 2", ((TextView) a.getView(1, null, parent).findViewById(R.id.lbl_title)).getText().toString());
        // Row 5 reuses row 1's view, since both are type 1. The unloaded row must therefore clear
        // the "Post 2" title and hide the media.
        View blank = a.getView(5, a.getView(1, null, parent), parent);
        assertEquals("", ((TextView) blank.findViewById(R.id.lbl_title)).getText().toString());
        assertEquals(View.GONE, blank.findViewById(R.id.iv_media).getVisibility());
        // An ad row's view has no title label.
        assertNull(a.getView(3, null, parent).findViewById(R.id.lbl_title));
    }

    @Test
    public void windowOffsetShiftsTheLoadedRange() throws Exception {
        // With 0 there are no ad rows, so row r maps straight to data index r - firstvalidindex.
        FeedsAdapter a = new FeedsAdapter((EnikosApp) RuntimeEnvironment.getApplication(), 0);
        a.getData().add(feed(30, "Nm", 9));
        a.getData().add(feed(31, "Nm", 0));
        a.setNtotal(50);
        a.setFirstvalidindex(24);
        a.setLastvalidindex(25);
        a.setCanShowHead(true);
        assertNull(a.getItem(23));
        // The window starts at row 24, so data 0 (feed 30) shows there and feed 31 at row 25.
        assertEquals(30, ((Feed) a.getItem(24)).getFeedid());
        assertEquals(31, ((Feed) a.getItem(25)).getFeedid());
        assertNull(a.getItem(26));
        // the top layout is only for the feed's very first row
        assertEquals(0, a.getItemViewType(24));
        // Row 0 lies outside the loaded window, so it gets the unloaded type 1 rather than the top
        // type 2.
        assertEquals(1, a.getItemViewType(0));
    }

    @Test
    public void postWithoutAReadableTimeShowsNoDate() throws Exception {
        FeedsAdapter a = new FeedsAdapter((EnikosApp) RuntimeEnvironment.getApplication(), 0);
        a.getData().add(new Feed(new JSONObject().put("id", 5).put("title", "Post 5").put("type", "Nm").put("time", "today")
                .put("thumbnail", "http://127.0.0.1:1/x.png")));
        a.setNtotal(1);
        Robolectric.setupContentProvider(PicassoProvider.class);
        View row = a.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("Post 5", ((TextView) row.findViewById(R.id.lbl_title)).getText().toString());
        // A time of "today" cannot be read, so the date is left blank while the title is still
        // bound.
        assertEquals("", ((TextView) row.findViewById(R.id.lbl_date)).getText().toString());
    }
}
