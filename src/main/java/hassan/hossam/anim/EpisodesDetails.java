/*
 * Loads the episodes of one title in one category once, in onCreate, from a URL built from the
 * title id extra, the episode_cat_id extra and the stored user id. Each entry of the answer
 * becomes one EpisodesDetails_Model in arrayList, which the adapter and the Receiver share. After
 * that the screen acts only through the Receiver, registered from onResume to onPause, which
 * switches on the method name BroadcastHelper puts in each broadcast. The static quality and
 * showQualities helpers keep no state, and MyFavourite uses them with its own models.
 */
package hassan.hossam.anim;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

import hassan.hossam.anim.Adapter.EpisodesDetails_Adapter;
import hassan.hossam.anim.Adapter.PlayAndDownloadAdapter;
import hassan.hossam.anim.Helpers.BroadcastHelper;
import hassan.hossam.anim.Helpers.ConnectivityReceiver;
import hassan.hossam.anim.Helpers.Json_Controller;
import hassan.hossam.anim.Helpers.VolleyCallback;
import hassan.hossam.anim.Models.EpisodesDetails_Model;
import hassan.hossam.anim.Models.PlayModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The episodes of one title in one category. The adapter's taps come back as broadcasts: the star
 * adds or removes a favourite, a row opens its quality list, and a signed-out tap leads to login.
 */
public class EpisodesDetails extends AppCompatActivity {
    /**
     * Key of each quality, used both as the field name in an episode's JSON entry and as the extra
     * name in a row's tap broadcast; the order here is the order of rows in the quality dialog.
     */
    static final String[] QUALITIES = {"hd", "medium", "low", "vlow"};
    /**
     * Display title for the entry of QUALITIES at the same index, so the two arrays must keep the
     * same length and order.
     */
    static final String[] QUALITY_TITLES = {"جودة عالية", "جودة متوسطة", "جودة منخفضة", "جودة منخفضة جدا"};

    RecyclerView episodes_recycler;
    /**
     * Filled only by the server answer; the Receiver finds episodes here by id and by adapter
     * position, which works because the adapter is built on this same list.
     */
    ArrayList<EpisodesDetails_Model> arrayList = new ArrayList<>();
    EpisodesDetails_Adapter adapter;
    /**
     * Null when no one has signed in, because LoginFragment is what writes user_id into
     * user_Preferences.
     */
    private String user_id;
    /**
     * Non-null exactly while registered, which keeps each registerReceiver paired with one
     * unregisterReceiver.
     */
    Receiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_episodes_details);
        ((TextView) findViewById(R.id.anemy_name)).setText(getIntent().getStringExtra("name"));
        Glide.with(this).load(getIntent().getStringExtra("photo")).placeholder(R.drawable.buttonbackground)
                .into((ImageView) findViewById(R.id.anemy_photo));

        SharedPreferences user_preferences = getSharedPreferences("user_Preferences", MODE_PRIVATE);
        // With no one signed in this is null, and string concatenation then puts the text "null"
        // as the last segment of the request URL.
        user_id = user_preferences.getString("user_id", null);

        episodes_recycler = (RecyclerView) findViewById(R.id.episodes_recycler);
        episodes_recycler.setLayoutManager(new LinearLayoutManager(this));
        // With no network no request is sent, the list stays empty and only the title header is
        // shown.
        if (ConnectivityReceiver.isConnected()) {
            new Json_Controller().GetDataFromServer(new VolleyCallback() {
                @Override
                public void onSuccess(String result) throws JSONException {
                    JSONObject jsonObject = new JSONObject(result);
                    // A false success leaves the list empty with no message; a JSONException from
                    // any line here is caught and logged by Json_Controller, and only a transport
                    // failure reaches onError.
                    if (jsonObject.getBoolean("success")) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            EpisodesDetails_Model model = new EpisodesDetails_Model();
                            model.setEpisodes_id(object.getString("id"));
                            model.setName(object.getString("name"));
                            model.setWatch_number(object.getString("watch_number"));
                            model.setEpisode_lenghth(object.getString("episode_lenghth"));
                            // The answer carries only a file name, so the episodes library path is
                            // put in front of it to make a loadable image URL.
                            model.setPhoto("http://app.example/library/episodes/" + object.getString("photo"));
                            model.setHd(quality(object, "hd"));
                            model.setMedium(quality(object, "medium"));
                            model.setLow(quality(object, "low"));
                            model.setVerylow(quality(object, "vlow"));
                            model.setPaypal(object.getString("paypal"));
                            // Only the exact string "1" counts as a favourite, so "0" or any other
                            // value gives false.
                            model.setFavourite(object.getString("is_favourite").equals("1"));
                            arrayList.add(model);
                        }
                        // The adapter is set only after the whole array parses; if one entry lacks
                        // a field, getString throws before this point and no list is shown.
                        adapter = new EpisodesDetails_Adapter(arrayList, EpisodesDetails.this);
                        episodes_recycler.setAdapter(adapter);
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    Toast.makeText(EpisodesDetails.this, R.string.something_wrong, Toast.LENGTH_SHORT).show();
                }
            }, this, "http://app.example/api/episodes/index/" + getIntent().getStringExtra("id") + "/"
                    + getIntent().getStringExtra("episode_cat_id") + "/" + user_id, true);
        } else {
            Toast.makeText(this, R.string.turn_net, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A quality that the episode does not offer is null, so that no row is shown for it.
     */
    public static String quality(JSONObject object, String name) throws JSONException {
        // isNull is true both for an absent key and for a JSON null, so neither throws; any other
        // value comes back as its string form, e.g. a number 5 becomes "5".
        return object.isNull(name) ? null : object.getString(name);
    }

    /**
     * The quality list of an episode, from the links that the adapter's "urlss" or "urls"
     * broadcast carries: one row for each quality present.
     */
    public static void showQualities(Activity activity, Intent intent, String paypal, String episodes_id) {
        // Rows follow QUALITIES order, so an episode whose broadcast has only hd and low gets hd
        // first, then low, and no medium or vlow row.
        ArrayList<PlayModel> qualities = new ArrayList<>();
        for (int i = 0; i < QUALITIES.length; i++) {
            if (intent.hasExtra(QUALITIES[i])) {
                PlayModel model = new PlayModel();
                model.setTitle(QUALITY_TITLES[i]);
                model.setQuality(QUALITIES[i]);
                model.setLink(intent.getStringExtra(QUALITIES[i]));
                // Every row carries the same paypal value and episode id, which are passed on to
                // PlayAndDownloadAdapter with the row.
                model.setPaypal(paypal);
                model.setEpisodes_id(episodes_id);
                qualities.add(model);
            }
        }
        Dialog dialog = new Dialog(activity);
        // The title feature must be turned off before setContentView, because Android rejects
        // feature requests once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_play);
        RecyclerView recycler = (RecyclerView) dialog.findViewById(R.id.play_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        // With no quality extras in the broadcast the list is empty, but the dialog still opens.
        recycler.setAdapter(new PlayAndDownloadAdapter(qualities, activity));
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps a second registration from happening if onResume runs while a receiver is still
        // held.
        if (receiver == null) {
            receiver = new Receiver();
            registerReceiver(receiver, new IntentFilter(BroadcastHelper.ACTION_NAME));
        }
    }

    @Override
    protected void onPause() {
        // Taps broadcast while the screen is paused are not received; clearing the field lets the
        // next onResume register a new receiver.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onPause();
    }

    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The name comes from BroadcastHelper.sendInform, and a broadcast without it is
            // ignored.
            String methodName = intent.getStringExtra("INPUT_METHOD_CHANGED");
            if (methodName == null) {
                return;
            }
            // Any name not matched below falls through the switch and does nothing.
            switch (methodName) {
                case "addto_favourite":
                    // Each episode whose id matches gets its own request, so an id that appears
                    // twice in the list is posted twice.
                    for (EpisodesDetails_Model model : arrayList) {
                        if (model.getEpisodes_id().equals(intent.getStringExtra("id"))) {
                            changeFavourite(model);
                        }
                    }
                    break;
                case "logins":
                case "login":
                    Toast.makeText(EpisodesDetails.this, R.string.log_first, Toast.LENGTH_LONG).show();
                    // When the static categories_activity is set it is finished too, and this
                    // screen finishes right after starting MainActivity.
                    if (Categories.categories_activity != null) {
                        Categories.categories_activity.finish();
                    }
                    Intent login = new Intent(EpisodesDetails.this, MainActivity.class);
                    // MainActivity hands this extra to HomePage as its "accepted" argument.
                    login.putExtra("accepted", "accepted");
                    startActivity(login);
                    finish();
                    break;
                case "urlss":
                    // The position extra indexes arrayList in adapter order and is 0 when the
                    // extra is absent.
                    EpisodesDetails_Model episode = arrayList.get(intent.getIntExtra("position", 0));
                    showQualities(EpisodesDetails.this, intent, episode.getPaypal(), episode.getEpisodes_id());
                    break;
            }
        }
    }

    /**
     * The adapter has already flipped the episode's flag: a favourite now is added, else removed.
     */
    private void changeFavourite(EpisodesDetails_Model model) {
        JSONObject post_dict = new JSONObject();
        try {
            post_dict.put("user_id", user_id);
            post_dict.put("episode_id", model.getEpisodes_id());
        } catch (JSONException e) {
            // If the body cannot be built, nothing is sent and no message is shown.
            return;
        }
        // Read after the adapter flipped it, e.g. an episode loaded with is_favourite "0" and then
        // tapped is true here, so the add endpoint is used.
        String url = "http://app.example/api/favourites/" + (model.isFavourite() ? "add" : "delete");
        new Json_Controller().PostData2Servers(this, url, post_dict.toString(), new VolleyCallback() {
            @Override
            public void onSuccess(String result) throws JSONException {
                // Only a false success is reported; in every case the model keeps the flag the
                // adapter set.
                if (!new JSONObject(result).getBoolean("success")) {
                    Toast.makeText(EpisodesDetails.this, R.string.something_wrong, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(VolleyError error) {
                Toast.makeText(EpisodesDetails.this, R.string.something_wrong, Toast.LENGTH_SHORT).show();
            }
        }, false);
    }
}
