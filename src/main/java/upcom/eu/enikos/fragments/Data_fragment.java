/*
 * Shows a paged article feed in a list that holds only a sliding window of pages in memory.
 * Scrolling near either end of the window queues page requests. Unseen pages come from the network
 * through FetchNextPageInQue and FetchDataManipulator, which save each page as JSON in a cache
 * directory. Pages seen before are read back by ReloadDataManipulator. Each path works through its
 * own queue one page at a time and updates the adapter's window bounds and pageSizes. Refresh
 * deletes the cache in the background, resets that state and restarts at page 1.
 */
package upcom.eu.enikos.fragments;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import upcom.eu.enikos.EnikosActivity;
import upcom.eu.enikos.EnikosApp;
import upcom.eu.enikos.R;
import upcom.eu.enikos.adapters.FeedsAdapter;
import upcom.eu.enikos.model.Feed;

public class Data_fragment extends Fragment {

    /**
     * App object taken from the host EnikosActivity; InitializeView casts getActivity(), so the
     * fragment must be hosted by that activity.
     */
    protected EnikosApp enikos;
    protected ListView lv_articles;
    private SearchView sv_searchfield;
    private ImageView iv_search;
    private SwipeRefreshLayout vw_refresh;

    protected RadioGroup rb_segment;

    private View vw_search;

    /**
     * Item count of each page as added to the adapter, after duplicate trimming; page n's count
     * sits at index n - 1 and tells eviction how many items to remove.
     */
    private ArrayList<Integer> pageSizes;

    /**
     * Items per request; also the unit of the prefetch thresholds, which sit three pages from each
     * end of the window.
     */
    private int pagesize;
    /**
     * firstVisibleItem from the previous scroll event; comparing against it gives the scroll
     * direction.
     */
    private int prevfirst;
    public static final int ADSINTERVAL = 0;

    /**
     * Cap on the pages held at once: a fetch that makes the window span this many pages evicts the
     * oldest, so after a fetch at most seven remain. For example, with pages 1 to 8 loaded, 8 - 1
     * + 1 = 8 triggers removal of page 1.
     */
    public static final int MAXPAGES = 8;

    /**
     * Page being reloaded from cache, or 0 when none; checked so the page in flight is not queued
     * again.
     */
    private int nowreloading;
    /**
     * Page being fetched from the network, or 0 when none; serves the same duplicate check for the
     * fetch queue.
     */
    private int nowfetching;
    /**
     * Counts Refresh calls; a fetch remembers the count it started under, and its reply is dropped
     * if the count has moved on.
     */
    private int refreshes;

    /**
     * Base URL for non-search pages, built once in InitializeView from BaseUrl and
     * fetchEndPoint().
     */
    private String fullurl;

    /**
     * True while a fetch chain is running, so FetchPage then only queues; the chain clears it when
     * its queue empties or a request fails.
     */
    private boolean fetching;
    /**
     * True while a cache-reload chain is running; it plays the same role for the reload queue.
     */
    private boolean reloading;
    /**
     * Direction of the last scroll; a change clears both queues so pages queued for the old
     * direction are not loaded.
     */
    private boolean forwarddirection;
    private boolean firsttime;
    protected boolean justloaded;

    /**
     * Checked against R.id.rd_hot by EndSearchMode to decide whether closing search falls back to
     * the hot-tag search.
     */
    protected int currentFragmentIndex;

    /**
     * Page numbers waiting for a network fetch, taken in arrival order; the deque is raw, so
     * entries are unboxed with an int cast.
     */
    private ArrayDeque fetchingQue;
    /**
     * Page numbers waiting for a cache reload; a negative number means the page goes in front of
     * the list, a positive one after it.
     */
    private ArrayDeque reloadingQue;

    protected FeedsAdapter feedsAdapter;

    /**
     * When true, ThePathForPage builds search URLs from searchText instead of the feed URL.
     */
    protected boolean searchMode;
    protected String searchText;

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Every start clears the cached pages and reloads from page 1, so InitializeView must already
     * have run, because Refresh uses the queues and adapter it creates.
     */
    @Override
    public void onStart() {
        super.onStart();
        Refresh();
    }

    /**
     * Sets up views, adapter and paging state, then wires the scroll, click, search and swipe
     * handlers; the adapter is attached to the list only after earlier cache files are deleted.
     */
    protected void InitializeView(View v) {

        searchMode = false;
        searchText = "";
         enikos = ((EnikosActivity) getActivity()).getEnikos();
        lv_articles = v.findViewById(R.id.lv_articles);
        vw_search = v.findViewById(R.id.vw_search);
        sv_searchfield = v.findViewById(R.id.tf_search);
        iv_search = v.findViewById(R.id.iv_search);
        vw_refresh = v.findViewById(R.id.vw_refresh);
    pageSizes = new ArrayList<Integer>();

    feedsAdapter = new FeedsAdapter(((EnikosActivity) getActivity()).getEnikos(), ADSINTERVAL);

        pagesize = 24;
        reloading = false;
        fetching = false;

        prevfirst = 0;
        nowreloading = 0;
        nowfetching = 0;
        feedsAdapter.setFirstvalidindex(0);
        feedsAdapter.setLastvalidindex(0);
        feedsAdapter.setNtotal(0);

        fetchingQue = new ArrayDeque();
        reloadingQue = new ArrayDeque();

        justloaded = true;
        fullurl = EnikosApp.BaseUrl + fetchEndPoint();

        lv_articles.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Runs only when the first visible row changed; events at position 0 are ignored.
                if (firstVisibleItem != prevfirst && firstVisibleItem > 0) {

                    boolean forward = firstVisibleItem > prevfirst;
                    prevfirst = firstVisibleItem;

                    if (forwarddirection != forward) {
                        fetchingQue.clear();
                        reloadingQue.clear();
                    }
                    forwarddirection = forward;


                    if (forwarddirection) {
                        // Prefetch starts within three pages (72 items at size 24) of the last
                        // loaded item, while the feed has pages left. For example, with
                        // lastvalidindex 95 it triggers once firstVisibleItem passes 23.
                        if (firstVisibleItem > feedsAdapter.getLastvalidindex() - (pagesize * 3)
                                && feedsAdapter.getLastpageloaded() * pagesize < feedsAdapter.getNtotal()) {

                            FetchPage(feedsAdapter.getLastpageloaded() + 1);

                        }
                    } else {
                        // Backward reload starts within three pages of the window's first valid
                        // index; for example, with firstvalidindex 48 it fires once
                        // firstVisibleItem is 120 or less. When firstpageloaded is 1 the page
                        // number becomes 0, which ReloadFromCache ignores, so nothing loads before
                        // the first page.
                        if (firstVisibleItem <= feedsAdapter.getFirstvalidindex() + (pagesize * 3)) {
                            // Negative page number: reload the previous page from cache in front of the list
                            ReloadFromCache(-(feedsAdapter.getFirstpageloaded() - 1));

                        }
                    }
                }
            }
        });
        lv_articles.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The clicked row's Feed, looked up by list position in the adapter; a
                        // null item opens nothing.
                        Feed selected = (Feed) feedsAdapter.getItem(position);
                        if (selected != null){
                            OpenFeed(selected.getFeedid());
                        }


                    }
                });

        sv_searchfield.setFocusable(true);
        sv_searchfield.setIconifiedByDefault(false);

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search icon toggles: it shows the search bar when hidden and ends search
                // mode when shown.
                if (vw_search.getVisibility() == View.GONE) {
                    vw_search.setVisibility(View.VISIBLE);
                    sv_searchfield.setIconified(false);
                } else {
                    EndSearchMode();
                }
            }
        });

        // Only a submitted query reloads the list; text changes return false and trigger nothing.
        sv_searchfield.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Submitting enters search mode and restarts paging from page 1 with the new
                // query.
                searchText = query;
                searchMode = true;

                Refresh();
                sv_searchfield.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        vw_refresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Refresh only starts the background cleanup and the first fetch, so the
                        // spinner is hidden at once rather than when data arrives.
                        Refresh();
                        vw_refresh.setRefreshing(false);
                    }
                }
        );

        // The list gets its adapter only after earlier cache files are gone, on the main thread in
        // onPostExecute.
        FileRemover rm = new FileRemover(new FileRemovallInterface() {
            @Override
            public void onRemovallComplete() {

                lv_articles.setAdapter(feedsAdapter);

            }
        });

        rm.execute();

    }

    /**
     * Adds an Article_fragment over the vw_toper container with the feed id under "articleid"; add
     * keeps this fragment underneath, and the back-stack entry lets back return to the list.
     */
    protected void OpenFeed(final long feedid) {
        Bundle bundle = new Bundle();
        bundle.putLong("articleid", feedid);

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Article_fragment fragment = new Article_fragment();
        fragment.setArguments(bundle);
        ft.add(R.id.vw_toper, fragment,"article");
        ft.addToBackStack("article");
        ft.commit();

    }

    /**
     * In the hot segment, closing search keeps search mode but switches the query to the app's
     * hotTag; elsewhere it leaves search mode. Either way the list restarts from page 1 and the
     * search bar is hidden.
     */
    private void EndSearchMode() {

        boolean revert = false;
        if (rb_segment != null && currentFragmentIndex == R.id.rd_hot) {
            revert = true;
        }
        if (revert) {
            //switch search to hotTag search
            searchText = ((EnikosActivity) getActivity()).getEnikos().hotTag;
        } else {
            searchText = "";
            searchMode = false;
        }

        Refresh();
        sv_searchfield.setIconified(true);
        vw_search.setVisibility(View.GONE);

    }

    /**
     * Deletes this list's cache directory with all its page files; runs from FileRemover on a
     * background thread.
     */
    private void RemoveTempFiles() {
        File tdir = new File(getContext().getCacheDir(), tempsavetag());

        if (tdir.exists()) {
                deleteRecursive(tdir);
        }
    }

    /**
     * Depth-first: children are deleted before their directory, since File.delete does not remove
     * a directory that still has entries.
     */
    private void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);
        }
        fileOrDirectory.delete();

    }

    /**
     * Chooses the request URL for a page: the search endpoint with the URL-encoded query in search
     * mode, the feed URL otherwise; both ask for pagesize items.
     */
    protected String ThePathForPage(int pageno) {

        if (searchMode) {
            return EnikosApp.BaseUrl + "mobileList?category=search&q=" + Uri.encode(searchText) + "&page=" + pageno + "&items=" + pagesize;
        } else {
                return FullPathForPage(pageno);
        }
    }

    /**
     * For example, page 3 at size 24 gives fullurl followed by ?page=3&items=24.
     */
    protected String FullPathForPage(int pageno) {
        return fullurl + "?page=" + Integer.toString(pageno) + "&items=" + Integer.toString(pagesize);
    }

    //***********************************
    //****  Pagination Fetching
    //***********************************
    private void FetchPage(final int pageno) {
        // Page 0 means there is no such page and is ignored. A page already saved to cache is
        // reloaded from its file instead of the network; otherwise it is queued once, and a chain
        // is started only if none is running.
        if (pageno != 0) {
            File fileTemp = tempFileUrlForPage(pageno);
            if (fileTemp.exists()) {
                ReloadFromCache(pageno);
            } else {

                if (nowfetching != pageno && !fetchingQue.contains(pageno)) {
                    fetchingQue.add(pageno);
                }
                if (!fetching) {
                    FetchNextPageInQue();
                }
            }
        }
    }

    /**
     * Queues a cache reload, skipping page 0 and any page already in flight or waiting; the sign
     * of pageno is kept so the reload knows which end to add to.
     */
    private void ReloadFromCache(int pageno) {
        if (pageno != 0) {

            if (nowreloading != pageno && !reloadingQue.contains(pageno)) {
                reloadingQue.add(pageno);
            }

            if (!reloading) {
                ReloadNextPageInQue();
            }
        }

    }

    /**
     * Takes the next queued page and requests it; processing the reply calls this method again, so
     * pages load one after another until the queue is empty.
     */
    public void FetchNextPageInQue() {
        try {

            if (!fetchingQue.isEmpty()) {
                final int pageno = (int) fetchingQue.remove();
                final int refresh = refreshes;

                nowfetching = pageno;
                fetching = true;
                AndroidNetworking.get(ThePathForPage(pageno))
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // A page asked for before the last Refresh is dropped.
                                if (refresh != refreshes) {
                                    FetchNextPageInQue();
                                    return;
                                }
                                // Current replies go through FetchDataManipulator, whose
                                // onPostExecute continues the chain.
                                new FetchDataManipulator(pageno).execute(response);

                            }

                            @Override
                            public void onError(ANError error) {
                                // A failed request stops the chain; pages still queued wait until
                                // the next FetchPage call starts it again.
                                fetching = false;
                                nowfetching = 0;
                            }
                        });
            } else {
                fetching = false;
            }

        } catch (Exception e) {
            // An exception while building the request also stops the chain, so FetchPage can
            // restart it.
            fetching = false;
            nowfetching = 0;

        }

    }

    /**
     * Adds a fetched page to the adapter. doInBackground only stores the response; all list
     * changes happen in onPostExecute on the main thread, the same thread that notifies the
     * adapter.
     */
    private class FetchDataManipulator extends AsyncTask<JSONObject, Void, Void> {

        private JSONObject responseObject;

        private int ntotal;
        private int resLastValidIndex;
        private int resFirstPageIndex;
        private int reslastPageLoaded;
        private int resFirstPageLoaded;

        private int pageno;

        public FetchDataManipulator(int pageno) {
            this.pageno = pageno;
        }

        @Override
        protected Void doInBackground(JSONObject... jsonObjects) {

            responseObject = jsonObjects[0];
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // The total item count is read from the "items" field only on the first reply after a
            // reset, while Ntotal is still 0; forward prefetch stops once lastpageloaded *
            // pagesize reaches it.
            if (feedsAdapter.getNtotal() == 0) {

                ntotal = responseObject.optInt("items");

                feedsAdapter.setNtotal(ntotal);
                firsttime = true;

            } else {
                firsttime = false;
            }

            JSONArray feeds = responseObject.optJSONArray("posts");

            // Only a page beyond the last loaded one is appended; a reply for an earlier page
            // skips straight to the window check.
            if (pageno > feedsAdapter.getLastpageloaded()) {

                //Drop entries of the new page that overlap
                //with data already in the adapter
                if (feeds.length() > 0) {
                    if (feedsAdapter.getData().size() > 0) {

                        Feed firstfeed = new Feed(feeds.optJSONObject(0));
                        int spliti = 0;
                        // Looks for the new page's first post among the last pagesize items.
                        // spliti counts the items from the match to the end. For example, size 48
                        // with a match at i=44 gives spliti 4, so 4 duplicates are dropped.
                        // Setting i to size - pagesize ends the loop, as does the list's start.
                        for (int i = feedsAdapter.getData().size() - 1; i >= 0 && i > feedsAdapter.getData().size() - 1 - pagesize; i--) {
                            Feed f = feedsAdapter.getData().get(i);
                            if (f.getFeedid() == firstfeed.getFeedid() && Objects.equals(f.getPublishDate(), firstfeed.getPublishDate())) {
                                spliti = feedsAdapter.getData().size() - i;
                                i = feedsAdapter.getData().size() - pagesize;
                            }

                        }
                        for (int k = 0; k < spliti; k++) {
                            feeds.remove(0);
                        }
                    }
                }

                for (int i = 0; i < feeds.length(); ++i) {
                    Feed tfeed = new Feed(feeds.optJSONObject(i));

                    feedsAdapter.getData().add(tfeed);


                }

                // lastvalidindex is the absolute position of the window's last item; for example,
                // firstvalidindex 24 with 48 items gives 71.
                feedsAdapter.setLastvalidindex(feedsAdapter.getFirstvalidindex() + feedsAdapter.getData().size() - 1);

                feedsAdapter.setLastpageloaded(pageno);


                // The trimmed page is written to its cache file, so later reloads of this page
                // bring no duplicates; a failed write is ignored.
                File tpage = tempFileUrlForPage(pageno);
                try {
                    BufferedWriter writer = new BufferedWriter(new FileWriter(tpage));
                    writer.write(feeds.toString());

                    writer.close();

                } catch (Exception e) {

                }

                // Each page's size is recorded once; add appends, so the index matches n - 1 as
                // pages first arrive in order 1, 2, 3.
                if (pageno > pageSizes.size()) {
                    pageSizes.add(feeds.length());
                }


            }

            // Once the window spans MAXPAGES pages, the oldest page's items are removed from the
            // front, and firstpageloaded and firstvalidindex move past them.
            if ((feedsAdapter.getLastpageloaded() - feedsAdapter.getFirstpageloaded()) + 1 >= MAXPAGES) {

                //Get out Oldest Page and Align Pointers

                int oldSize = pageSizes.get(feedsAdapter.getFirstpageloaded() - 1);

                feedsAdapter.getData().subList(0, oldSize).clear();


                feedsAdapter.setFirstpageloaded(feedsAdapter.getFirstpageloaded() + 1);

                feedsAdapter.setFirstvalidindex(feedsAdapter.getFirstvalidindex() + oldSize);

            }

                // Clears the in-flight page, redraws, then continues with the next queued page.
                nowfetching = 0;
                feedsAdapter.notifyDataSetChanged();
                FetchNextPageInQue();

        }

        protected boolean NormalCanShowHeadSticky() {
            return false;
        }
    }

    /**
     * Reloads one cached page. A negative pageno prepends page -pageno and evicts the last page; a
     * positive one appends the page and evicts the first, so the window size stays the same.
     */
    private class ReloadDataManipulator extends AsyncTask<Integer, Void, Void> {

        private int pageno;
        private String pagejson;

        @Override
        protected Void doInBackground(Integer... integers) {
            // The file is read on the background thread, and its lines are joined with newlines
            // into pagejson for parsing on the main thread.
            pageno = integers[0];
            int realpn = Math.abs(pageno);
            File tfile = tempFileUrlForPage(realpn);

            StringBuilder text = new StringBuilder();

            try {
                BufferedReader bf = new BufferedReader(new FileReader(tfile));
                String line;
                while ((line = bf.readLine()) != null) {
                    text.append(line);
                    text.append('\n');
                }
                bf.close();
                pagejson = text.toString();
            } catch (Exception e) {

            }


            return null;
        }



        /**
         * The page read in the background is placed into the adapter here, on the main thread.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                JSONArray feeds = new JSONArray(pagejson);
                JSONObject tfeed;

                // Backward case: for example, with pages 3 to 9 loaded and firstvalidindex 48,
                // reloading -2 removes page 9's items from the end, prepends page 2, sets
                // firstpageloaded to 2 and lowers firstvalidindex by page 2's length.
                if (pageno < 0) {

                    ArrayList<Feed> temp = new ArrayList<Feed>(feeds.length());
                    for (int i = 0; i < feeds.length(); ++i) {
                        tfeed = feeds.optJSONObject(i);
                        Feed onefeed = new Feed(tfeed);
                        temp.add(onefeed);
                    }

                    int oldSize = pageSizes.get(feedsAdapter.getLastpageloaded() - 1);
                    feedsAdapter.getData().subList(feedsAdapter.getData().size() - oldSize, feedsAdapter.getData().size()).clear();

                    feedsAdapter.setLastpageloaded(feedsAdapter.getLastpageloaded() - 1);
                    feedsAdapter.setLastvalidindex(feedsAdapter.getLastvalidindex() - oldSize);

                    // The old data is appended after the new page's items, and the combined list
                    // replaces the adapter's data.
                    temp.addAll(feedsAdapter.getData());
                    feedsAdapter.setData(temp);

                    feedsAdapter.setFirstpageloaded(-pageno);
                    feedsAdapter.setFirstvalidindex(feedsAdapter.getFirstvalidindex() - feeds.length());

                } else {

                    // Forward case: the first page is evicted before the cached page is appended,
                    // as in FetchDataManipulator's eviction.
                    int oldSize = pageSizes.get(feedsAdapter.getFirstpageloaded() - 1);


                    feedsAdapter.getData().subList(0, oldSize).clear();

                    feedsAdapter.setFirstpageloaded(feedsAdapter.getFirstpageloaded() + 1);
                    feedsAdapter.setFirstvalidindex(feedsAdapter.getFirstvalidindex() + oldSize);

                    for (int i = 0; i < feeds.length(); ++i) {
                        tfeed = feeds.optJSONObject(i);
                        Feed onefeed = new Feed(tfeed);
                        feedsAdapter.getData().add(onefeed);
                    }

                    feedsAdapter.setLastvalidindex(feedsAdapter.getFirstvalidindex() + feedsAdapter.getData().size() - 1);
                    feedsAdapter.setLastpageloaded(pageno);

                }

            } catch (Exception e) {

            }
            // Runs even when reading or parsing failed, so the chain moves on to the next queued
            // page.
            nowreloading = 0;
            feedsAdapter.notifyDataSetChanged();
            ReloadNextPageInQue();

        }
    }

    /**
     * Starts the next queued reload or, when the queue is empty, marks the chain as stopped;
     * ReloadDataManipulator calls back here when it finishes.
     */
    private void ReloadNextPageInQue() {

        if (!reloadingQue.isEmpty()) {
            int pageno = (int) reloadingQue.remove();

            nowreloading = pageno;
            reloading = true;
            new ReloadDataManipulator().execute(pageno);

        } else {
            reloading = false;
        }

    }

    /**
     * Cache file for a page, page<n>.json inside the tempsavetag() directory, which is created if
     * missing.
     */
    File tempFileUrlForPage(int pageno) {
        File tdir = new File(EnikosApp.getContext().getCacheDir(), tempsavetag());
        if(!tdir.exists()){
            tdir.mkdirs();
        }
        File tfile = new File(tdir, "page" + Integer.toString(pageno) + ".json");
        return tfile;
    }

    protected void Refresh() {
        // Pages asked for until now belong to the old list: their queue is dropped, and a reply
        // still on its way is ignored.
        refreshes++;
        nowfetching = 0;
        fetchingQue.clear();

        // Adapter state is reset only after the cache directory is deleted, so FetchPage(1) cannot
        // find and reload an old page1.json.
        FileRemover cleaner = new FileRemover(new FileRemovallInterface() {
            @Override
            public void onRemovallComplete() {
                // firstpageloaded 1 with lastpageloaded 0 describes an empty window, so the first
                // reply for page 1 passes the pageno > lastpageloaded check.
                pageSizes.clear();
                feedsAdapter.setFirstpageloaded(1);
                feedsAdapter.setLastpageloaded(0);
                feedsAdapter.setNtotal(0);
                feedsAdapter.setLastvalidindex(0);
                feedsAdapter.setFirstvalidindex(0);

                feedsAdapter.getData().clear();
                feedsAdapter.notifyDataSetChanged();
                FetchPage(1);
            }
        });
        cleaner.execute();


    }

    /**
     * Callback run on the main thread after FileRemover has deleted the cache directory.
     */
    interface FileRemovallInterface{
        void onRemovallComplete();
    }
    /**
     * Deletes cached pages off the main thread, then hands control back through the callback in
     * onPostExecute.
     */
    private class FileRemover extends AsyncTask<Void, Void, Void> {

        private FileRemovallInterface callback;

        public FileRemover(FileRemovallInterface cb) {
            callback = cb;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            RemoveTempFiles();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            callback.onRemovallComplete();

        }
    }

    /**
     * Hook for the feed path appended to BaseUrl when fullurl is built in InitializeView.
     */
    protected String fetchEndPoint() {
        return "";
    }

    /**
     * Hook naming the cache subdirectory that holds this list's page files and that
     * RemoveTempFiles deletes.
     */
    protected String tempsavetag(){
        return "";
    }


}
