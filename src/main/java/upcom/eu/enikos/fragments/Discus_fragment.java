/*
 * Loads the comment thread named by the "threadid" argument from a remote comments API and shows
 * its posts in a list. onCreate reads the id. onCreateView inflates the layout, wires the back
 * button and starts the request. The reply handler then builds a DiscusAdapter from the response
 * array.
 */
package upcom.eu.enikos.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONArray;
import org.json.JSONObject;

import upcom.eu.enikos.EnikosActivity;
import upcom.eu.enikos.EnikosApp;
import upcom.eu.enikos.R;
import upcom.eu.enikos.adapters.DiscusAdapter;

public class Discus_fragment extends Fragment {

    private ListView listView;

    /**
     * Thread id from the fragment arguments; it is set only when arguments exist.
     */
    private String threadid;

    private ImageView iv_back;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            threadid = getArguments().getString("threadid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_discus, container, false);

        listView = v.findViewById(R.id.lv_comments);
        iv_back = v.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back goes up one level through the navigation controller of
                // my_nav_host_fragment.
                Navigation.findNavController(getActivity(), R.id.my_nav_host_fragment).navigateUp();
            }
        });
        // The request starts before the view is returned; the reply sets the adapter later.
        LoadComments();
        ((EnikosActivity) getActivity()).getmFirebaseAnalytics().setCurrentScreen(getActivity(), "Disqus", null);
        return v;
    }

    private void LoadComments() {

        // Asks the service's listPosts endpoint for the posts of this thread in the given forum.
        AndroidNetworking.get("https://disqus.com/api/3.0/threads/listPosts.json?forum=enikos-gr&thread=" + threadid + "&api_secret=YOUR_DISQUS_API_SECRET")
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject json) {
                        // A reply for a screen that was left is dropped.
                        if (!isAdded()) return;

                        EnikosApp enikos = ((EnikosActivity) getActivity()).getEnikos();

                        // The posts are under "response", and the array is handed to DiscusAdapter
                        // as is.
                        JSONArray jarr = json.optJSONArray("response");
                        DiscusAdapter adapter = new DiscusAdapter(enikos, jarr);

                        listView.setAdapter(adapter);

                    }

                    // On failure the list is left without an adapter, so it stays empty.
                    @Override
                    public void onError(ANError error) {

                    }
                });

    }


}
