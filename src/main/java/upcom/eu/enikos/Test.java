/*
 * Full-screen activity that shows the URL passed as the "src" extra inside an iframe in a WebView.
 * The page is built as an HTML wrapper and loaded 100 ms after onStart. Link clicks stay in the
 * same WebView, and the WebView is paused and resumed along with the activity.
 */
package upcom.eu.enikos;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class Test extends EnikosActivity {
    private WebView wv_article;
    private String src;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);
        // Hides the status and navigation bars and lays content out behind them.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION| View.SYSTEM_UI_FLAG_FULLSCREEN);
        Bundle extras = getIntent().getExtras();
        wv_article=findViewById(R.id.wv_article);
        wv_article.getSettings().setJavaScriptEnabled(true);
        wv_article.setWebViewClient(new InsideWebViewClient());
        // Read once on create; a null value becomes an empty iframe source when the page is built.
        src=extras.getString("src");
    }

    public void onStart() {
        super.onStart();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // htmlEncode escapes quotes and angle brackets, so the value stays inside the src
                // attribute.
                String mUrl="<html><head><script function resize(w,h){document.getElementById('theframe').style.width=w;document.getElementById('theframe').style.height=h;}></script></head><body style='margin:0px;padding:0px'><iframe id=\"theframe\" frameborder=\"0\" src=\""+ TextUtils.htmlEncode(src == null ? "" : src) +"\" width=\"100%\" height=\"100%\" ></iframe></body></html>";
                // The base URL gives the wrapper page an origin for resolving relative loads.
                wv_article.loadDataWithBaseURL("http://www.news-portal.example",mUrl,"text/html; charset=utf-8","UTF-8",null);
            }
        }, 100);
    }

    @Override
    public void onPause()
    {
        wv_article.onPause();
        // pauseTimers affects every WebView in the process, not only this one; onResume restarts
        // them.
        wv_article.pauseTimers();
        super.onPause();
    }

    @Override
    public void onResume()
    {
        wv_article.onResume();
        wv_article.resumeTimers();
        super.onResume();
    }

    @Override
    public void onConfigurationChanged (Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private class InsideWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps navigation inside this WebView rather
            // than handing it to another app.
            view.loadUrl(url);
            return true;
        }
    };
}
