package upcom.eu.enikos.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import upcom.eu.enikos.EnikosActivity;
import upcom.eu.enikos.R;
import upcom.eu.enikos.adapters.HomeCategoryAdapter;

/**
 * The my home tab: a switch per category; a category switched off is left out of the home feed.
 */
public class MyHome_fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_categories, container, false);
        ((ListView) v.findViewById(R.id.lv_categories)).setAdapter(new HomeCategoryAdapter(((EnikosActivity) getActivity()).getEnikos()));
        return v;
    }
}
