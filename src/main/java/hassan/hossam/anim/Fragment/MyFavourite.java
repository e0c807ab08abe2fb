/*
 * Fetches the signed-in user's favourite episodes when the view is created, maps each entry with
 * the same fields and quality helper EpisodesDetails uses, and shows them through
 * Favourite_Adapter. Taps arrive as broadcasts on a Receiver registered on the hosting activity
 * from onResume to onPause. A star tap posts a delete for that episode id, and a row tap opens
 * EpisodesDetails.showQualities for the episode at the broadcast position in arrayList.
 */
package hassan.hossam.anim.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;

import hassan.hossam.anim.Adapter.Favourite_Adapter;
import hassan.hossam.anim.EpisodesDetails;
import hassan.hossam.anim.Helpers.BroadcastHelper;
import hassan.hossam.anim.Helpers.ConnectivityReceiver;
import hassan.hossam.anim.Helpers.Json_Controller;
import hassan.hossam.anim.Helpers.VolleyCallback;
import hassan.hossam.anim.Models.Favourite_Model;
import hassan.hossam.anim.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The user's favourite episodes. The star removes one; a row opens its quality list.
 */
public class MyFavourite extends Fragment {
    RecyclerView favourite_recycler;
    /**
     * Created once per fragment instance and only appended to, so the adapter and the Receiver
     * index the same list.
     */
    ArrayList<Favourite_Model> arrayList = new ArrayList<>();
    private String user_id;
    Receiver receiver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_favourite, container, false);
        favourite_recycler = (RecyclerView) view.findViewById(R.id.favourite_recycler);
        favourite_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Null before any sign-in; the request is still sent, with the text "null" as its last
        // path segment.
        user_id = getActivity().getSharedPreferences("user_Preferences", Context.MODE_PRIVATE).getString("user_id", null);
        if (ConnectivityReceiver.isConnected()) {
            new Json_Controller().GetDataFromServer(new VolleyCallback() {
                @Override
                public void onSuccess(String result) throws JSONException {
                    JSONObject jsonObject = new JSONObject(result);
                    // getActivity() is null once the fragment has detached, e.g. when the answer
                    // comes after the user left the screen, and the answer is then dropped.
                    if (jsonObject.getBoolean("success") && getActivity() != null) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            Favourite_Model model = new Favourite_Model();
                            model.setEpisodes_id(object.getString("id"));
                            model.setName(object.getString("name"));
                            model.setWatch_number(object.getString("watch_number"));
                            model.setEpisode_lenghth(object.getString("episode_lenghth"));
                            model.setPhoto("http://app.example/library/episodes/" + object.getString("photo"));
                            model.setHd(EpisodesDetails.quality(object, "hd"));
                            model.setMedium(EpisodesDetails.quality(object, "medium"));
                            model.setLow(EpisodesDetails.quality(object, "low"));
                            model.setVerylow(EpisodesDetails.quality(object, "vlow"));
                            model.setPaypal(object.getString("paypal"));
                            // Everything this endpoint returns is a favourite, so the flag is set
                            // to true without reading is_favourite.
                            model.setFavourite(true);
                            arrayList.add(model);
                        }
                        favourite_recycler.setAdapter(new Favourite_Adapter(arrayList, getActivity()));
                    }
                }

                @Override
                public void onError(VolleyError error) {
                }
            }, getActivity(), "http://app.example/api/favourites/index/" + user_id, true);
        } else {
            Toast.makeText(getActivity(), R.string.turn_net, Toast.LENGTH_LONG).show();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (receiver == null) {
            receiver = new Receiver();
            // Registered on the activity rather than the fragment, so onPause must unregister it
            // on that same activity.
            getActivity().registerReceiver(receiver, new IntentFilter(BroadcastHelper.ACTION_NAME));
        }
    }

    @Override
    public void onPause() {
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        super.onPause();
    }

    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String methodName = intent.getStringExtra("INPUT_METHOD_CHANGED");
            // Comparing from the literal side copes with a missing method name, which comes back
            // as null.
            if ("addto_favourite".equals(methodName)) {
                removeFavourite(intent.getStringExtra("id"));
            } else if ("urls".equals(methodName)) {
                // This screen answers the name "urls", while EpisodesDetails answers "urlss"; the
                // position indexes arrayList in adapter order.
                Favourite_Model episode = arrayList.get(intent.getIntExtra("position", 0));
                EpisodesDetails.showQualities(getActivity(), intent, episode.getPaypal(), episode.getEpisodes_id());
            }
        }
    }

    /**
     * Posts the user id and episode id to the delete endpoint; the answer body is not read, and
     * only a transport failure shows a message.
     */
    private void removeFavourite(String episode_id) {
        JSONObject post_dict = new JSONObject();
        try {
            post_dict.put("user_id", user_id);
            post_dict.put("episode_id", episode_id);
        } catch (JSONException e) {
            return;
        }
        new Json_Controller().PostData2Servers(getActivity(), "http://app.example/api/favourites/delete", post_dict.toString(), new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(VolleyError error) {
                Toast.makeText(getActivity(), R.string.something_wrong, Toast.LENGTH_SHORT).show();
            }
        }, false);
    }
}
