/*
 * Fills the name, email and photo at once from values stored at sign-in, then fetches the same
 * favourites list MyFavourite uses and shows only each entry's name and created value through
 * Profile_Likes_Adapter. Nothing here writes preferences or posts to the server.
 */
package hassan.hossam.anim.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

import hassan.hossam.anim.Adapter.Profile_Likes_Adapter;
import hassan.hossam.anim.Helpers.ConnectivityReceiver;
import hassan.hossam.anim.Helpers.Json_Controller;
import hassan.hossam.anim.Helpers.PreferenceHelper;
import hassan.hossam.anim.Helpers.VolleyCallback;
import hassan.hossam.anim.Models.Profile_Likes_Model;
import hassan.hossam.anim.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The user's name, email and photo, and the episodes they like with the date of each.
 */
public class MyProfile extends Fragment {
    RecyclerView likes_recycler;
    ArrayList<Profile_Likes_Model> arrayList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_profile, container, false);
        // These values are written by LoginFragment, so before any sign-in they are all null.
        SharedPreferences pref = getActivity().getSharedPreferences("user_Preferences", Context.MODE_PRIVATE);
        String user_id = pref.getString("user_id", null);
        ((TextView) view.findViewById(R.id.profile_name)).setText(new PreferenceHelper(getActivity()).getUserName());
        ((TextView) view.findViewById(R.id.profile_email)).setText(pref.getString("user_email", null));
        // The stored photo is a file name appended to the profile library path; the user drawable
        // is shown while the image loads.
        Glide.with(this).load("http://backend.example/library/profile/" + pref.getString("user_photo", null))
                .placeholder(R.drawable.user).into((ImageView) view.findViewById(R.id.profile_photo));

        likes_recycler = (RecyclerView) view.findViewById(R.id.likes_recycler);
        likes_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (ConnectivityReceiver.isConnected()) {
            new Json_Controller().GetDataFromServer(new VolleyCallback() {
                @Override
                public void onSuccess(String result) throws JSONException {
                    JSONObject jsonObject = new JSONObject(result);
                    // The answer is dropped if the fragment has detached first, because
                    // getActivity() is then null.
                    if (jsonObject.getBoolean("success") && getActivity() != null) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            Profile_Likes_Model model = new Profile_Likes_Model();
                            // Only name and created are read from each favourite entry; the
                            // episode's other fields are ignored here.
                            model.setFav(array.getJSONObject(i).getString("name"));
                            model.setDate(array.getJSONObject(i).getString("created"));
                            arrayList.add(model);
                        }
                        likes_recycler.setAdapter(new Profile_Likes_Adapter(arrayList, getActivity()));
                    }
                }

                @Override
                public void onError(VolleyError error) {
                }
            }, getActivity(), "http://app.example/api/favourites/index/" + user_id, true);
        } else {
            // Offline, the stored name, email and photo still show, but the likes list stays
            // empty.
            Toast.makeText(getActivity(), R.string.turn_net, Toast.LENGTH_LONG).show();
        }
        return view;
    }
}
