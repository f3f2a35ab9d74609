package upcom.eu.enikos.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.Map;

import upcom.eu.enikos.R;

/**
 * The home feed: latest posts, or the hot tag's results when rd_hot is chosen. Categories that
 * My home marks hidden are left out of the latest posts.
 */
public class Home_fragment extends Data_fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        InitializeView(v);
        feedsAdapter.setCanShowHead(true);
        currentFragmentIndex = R.id.rd_latest;
        rb_segment = v.findViewById(R.id.rb_segment);
        rb_segment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                currentFragmentIndex = checkedId;
                searchMode = (checkedId == R.id.rd_hot);
                searchText = searchMode ? enikos.hotTag : "";
                Refresh();
            }
        });
        return v;
    }

    /**
     * An article waiting from an opened notification is opened once, when the feed starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (enikos.getFeedToOpen() != 0) {
            OpenFeed(enikos.getFeedToOpen());
            enikos.setFeedToOpen(0);
        }
    }

    @Override
    protected String fetchEndPoint() {
        return "home";
    }

    @Override
    protected String tempsavetag() {
        return "home";
    }

    /**
     * Adds the ids stored as hidden (true) in the "enikos" preferences as the hidden parameter.
     */
    @Override
    protected String FullPathForPage(int pageno) {
        SharedPreferences prefs = enikos.getSharedPreferences("enikos", Context.MODE_PRIVATE);
        ArrayList<String> hidden = new ArrayList<String>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (Boolean.TRUE.equals(entry.getValue()))
                hidden.add(entry.getKey());
        }
        if (hidden.isEmpty())
            return super.FullPathForPage(pageno);
        return super.FullPathForPage(pageno) + "&hidden=" + Uri.encode(TextUtils.join(",", hidden));
    }
}
