/*
 * Fetches one article by id from the portal and shows it in a WebView, with back, comments and
 * video actions. onCreate reads the id, and onCreateView wires the three click handlers and then
 * starts LoadArticle. The JSON reply fills threadid and video, which the comments and video
 * handlers read later, so both actions depend on the reply having arrived. Every way out goes
 * through OnBack, which pops the "article" back stack entry; the comments action also pops it
 * before it navigates.
 */
package upcom.eu.enikos.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.Navigation;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import upcom.eu.enikos.EnikosApp;
import upcom.eu.enikos.R;
import upcom.eu.enikos.Test;

/**
 * One article, added by Data_fragment.OpenFeed over the feed under the tag "article". Its id comes
 * from the "articleid" argument.
 */
public class Article_fragment extends Fragment {

    private long articleid;
    /**
     * Null until the reply arrives. After the reply optString gives "" for a missing key, so from
     * then on it is never null, though it may be empty.
     */
    private String threadid;
    /**
     * Holds "" when the reply has no video, which is the case that hides iv_video.
     */
    private String video;

    private WebView wv_article;
    private View iv_video;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments that carry "articleid"; Bundle.getLong returns 0 for a missing key,
        // so that case would request article 0.
        articleid = getArguments().getLong("articleid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_article, container, false);
        wv_article = v.findViewById(R.id.wv_article);
        iv_video = v.findViewById(R.id.iv_video);
        v.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnBack();
            }
        });
        v.findViewById(R.id.vw_comments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the reply there is no thread id, so a tap does nothing.
                if (threadid == null) return;
                // The article covers the nav host, so it leaves the screen before the comments open.
                FragmentActivity activity = getActivity();
                OnBack();
                Bundle bundle = new Bundle();
                bundle.putString("threadid", threadid);
                // Navigates inside the nav host, not this fragment's manager, and hands the thread
                // id on under "threadid".
                Navigation.findNavController(activity, R.id.my_nav_host_fragment).navigate(R.id.discus_fragment, bundle);
            }
        });
        iv_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the video string exactly as it came from the reply, under the "src"
                // extra.
                Intent player = new Intent(getActivity(), Test.class);
                player.putExtra("src", video);
                startActivity(player);
            }
        });
        // The request starts each time the view is built, and its reply writes into this view's
        // widgets.
        LoadArticle();
        return v;
    }

    private void LoadArticle() {
        // The id is appended as a query value, so article 1203 requests BaseUrl +
        // "article?id=1203".
        AndroidNetworking.get(EnikosApp.BaseUrl + "article?id=" + articleid)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        threadid = response.optString("thread");
                        video = response.optString("video");
                        iv_video.setVisibility(video.isEmpty() ? View.GONE : View.VISIBLE);
                        // Only the title is HTML-escaped, so a title "A & B" becomes "A &amp; B";
                        // the body is inserted as raw HTML markup.
                        String html = "<html><body><h1>" + TextUtils.htmlEncode(response.optString("title")) + "</h1>" + response.optString("body") + "</body></html>";
                        // The base URL lets relative links and images in the body resolve. The
                        // page is loaded as UTF-8 HTML, and no history URL is given.
                        wv_article.loadDataWithBaseURL("http://www.news-portal.example", html, "text/html; charset=utf-8", "UTF-8", null);
                    }

                    // On failure the article stays empty.
                    @Override
                    public void onError(ANError error) {

                    }
                });
    }

    /**
     * Called by Main.onBackPressed and the back view: takes the article off the back stack. It is
     * popped by name, since a plain pop goes to the nav host's own back stack first.
     */
    public void OnBack() {
        // With the inclusive flag, the named "article" entry is popped along with every entry
        // above it, and the pop runs at once rather than later.
        getActivity().getSupportFragmentManager().popBackStackImmediate("article", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
