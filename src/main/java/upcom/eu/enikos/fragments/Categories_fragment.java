/*
 * Lists the categories through a CategoryAdapter built from the app object, and opens a category's
 * feed when its row is tapped. A tap reads the row's CategoryHolder, maps its index through
 * CategoriesManager to a category, and navigates the nav host to category_fragment with that
 * category's id.
 */
package upcom.eu.enikos.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import upcom.eu.enikos.EnikosActivity;
import upcom.eu.enikos.R;
import upcom.eu.enikos.adapters.CategoryAdapter;
import upcom.eu.enikos.adapters.CategoryHolder;
import upcom.eu.enikos.utilities.CategoriesManager;

/**
 * The categories tab: main categories and the others under two headers; a category opens its feed.
 */
public class Categories_fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_categories, container, false);
        ListView lv_categories = v.findViewById(R.id.lv_categories);
        // The cast requires the host activity to be an EnikosActivity.
        lv_categories.setAdapter(new CategoryAdapter(((EnikosActivity) getActivity()).getEnikos()));
        lv_categories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows carry no holder.
                if (!(view.getTag() instanceof CategoryHolder)) return;
                // The list position also counts header rows, so the index the holder stores is
                // used instead, and it is treated as a flat category index.
                int idx = ((CategoryHolder) view.getTag()).getPosition();
                Bundle bundle = new Bundle();
                bundle.putString("categoryid", CategoriesManager.SharedManager().categoryForFlatIndex(idx).getCategoryid());
                // category_fragment reads this "categoryid" argument in its onCreate.
                Navigation.findNavController(getActivity(), R.id.my_nav_host_fragment).navigate(R.id.category_fragment, bundle);
            }
        });
        return v;
    }
}
