/*
 * Shows the feed of one category through Data_fragment, using the home layout with the segment
 * hidden. The category id shapes both the endpoint and the save tag: for "politics" these are
 * "category/politics" and "category_politics".
 */
package upcom.eu.enikos.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import upcom.eu.enikos.R;

/**
 * The feed of one category, whose id comes from the "categoryid" argument. It has no segment.
 */
public class Category_fragment extends Data_fragment {

    private String categoryid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, which runs before onCreateView, so the endpoint and tag overrides
        // already see the id.
        categoryid = getArguments().getString("categoryid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        // INVISIBLE keeps the segment's space in the layout, where GONE would remove it.
        v.findViewById(R.id.rb_segment).setVisibility(View.INVISIBLE);
        InitializeView(v);
        return v;
    }

    @Override
    protected String fetchEndPoint() {
        return "category/" + categoryid;
    }

    @Override
    protected String tempsavetag() {
        return "category_" + categoryid;
    }
}
