package upcom.eu.enikos.fragments;

import androidx.fragment.app.Fragment;

/**
 * One article, added by Data_fragment.OpenFeed over the feed under the tag "article".
 */
public class Article_fragment extends Fragment {

    /**
     * Called by Main.onBackPressed: takes the article off the back stack.
     */
    public void OnBack() {
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
