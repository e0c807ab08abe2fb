/*
 * Binds a list of PlayModel entries to rows that each have a title, a play button and a download
 * button, and turns each tap into one action: starting PlayVideoWithChat, enqueuing a
 * DownloadManager download, or broadcasting a "login" request through BroadcastHelper when no user
 * id is stored. Every handler first requires ConnectivityReceiver.isConnected(). The stored user
 * id is read from the user_Preferences SharedPreferences on every bind and kept in a field that
 * all rows share. Play and download taps confirm the link with a background HEAD request in an
 * AsyncTask and act only in onPostExecute, while title taps skip that check. Each player launch
 * builds a fresh interstitial ad whose listener calls displayInterstitial once it loads, and the
 * download_check field decides whether a verified download may start.
 */
package hassan.hossam.anim.Adapter;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import hassan.hossam.anim.Helpers.BroadcastHelper;
import hassan.hossam.anim.Helpers.ConnectivityReceiver;
import hassan.hossam.anim.Models.PlayModel;
import hassan.hossam.anim.PlayVideoWithChat;
import hassan.hossam.anim.R;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * One adapter instance serves every row, so its fields are shared across rows: user_id holds
 * whatever the latest onBindViewHolder read, and interstitial and download_check are replaced or
 * changed by taps on any row.
 */
public class PlayAndDownloadAdapter extends RecyclerView.Adapter<PlayAndDownloadAdapter.ViewHolder> {

    /**
     * Held by reference and read again at tap time through the bound position, so every click
     * handler sees the list as it is when tapped, not as it was when the row was bound.
     */
    private ArrayList<PlayModel> quality_items;
    private LayoutInflater mInflater;
    private Context context;
    private View view;
    /**
     * Download gate kept as a string: "0" lets the next verified download start and is then
     * changed to "1"; with "1" later download taps only show the in-progress toast. Nothing in
     * this class sets it back to "0".
     */
    private String download_check = "0";
    /**
     * Refreshed from SharedPreferences in each onBindViewHolder; an empty or null value makes the
     * handlers broadcast "login" instead of playing or downloading.
     */
    private String user_id;
    /**
     * Replaced by a new InterstitialAd on every player launch; displayInterstitial dereferences
     * it, so it must be assigned before that method runs.
     */
    private InterstitialAd interstitial;

    File theDir = new File("test");

    // data is passed into the constructor
    public PlayAndDownloadAdapter(ArrayList<PlayModel> data, Context context) {
        // The context is used for inflating, preferences, toasts and starting activities, and the
        // download handler casts it to Activity to request a permission, so it needs to be an
        // Activity for that path.
        this.quality_items = data;
        this.context = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView only reuses a
        // holder for the same position; onCreateViewHolder ignores viewType and always inflates
        // play_video_row.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they identify a row only while the list keeps its
        // order.
        return position;
    }

    @Override
    public int getItemCount() {
        return quality_items.size();
    }

    public void displayInterstitial() {
        // Shows the ad only when loading has finished; it is called from onAdLoaded, and an ad
        // that is not loaded yet is skipped rather than waited for.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // so the row's layout params are resolved against it.
        View view = mInflater.inflate(R.layout.play_video_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Binding only sets the title; the three listeners below capture this position and call
        // quality_items.get(position) again each time they run.
        holder.title.setText(quality_items.get(position).getTitle());
        // Read on every bind, so a login saved after the list appeared is seen once rows bind
        // again; the null default counts as empty for the TextUtils.isEmpty checks below.
        SharedPreferences preferences_user = context.getSharedPreferences("user_Preferences", Context.MODE_PRIVATE);
        user_id = preferences_user.getString("user_id", null);

        // Title tap: plays directly, without the HEAD check the play button makes. The checks run
        // in the order connectivity, user id, then link, and both the "hd" branch and the
        // other-quality branch require a stored user id.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler stops here with the turn_net toast when offline, before reading the
                // item.
                if (ConnectivityReceiver.isConnected()) {
                    // Only the exact lowercase "hd" takes this branch; equals is called on
                    // getQuality(), so the quality must not be null.
                    if (quality_items.get(position).getQuality().equals("hd")) {
                        if (TextUtils.isEmpty(user_id)) {
                            // With no stored user id nothing is played; the "login" intent is
                            // passed to BroadcastHelper.sendInform under the name "login".
                            Intent local = new Intent("login");
                            BroadcastHelper.sendInform(context, "login", local);
                        } else {
                            // A link counts as unusable when it is empty or equal to the exact
                            // string compared below; both cases end in the same no-link toast.
                            if (!quality_items.get(position).getLink().isEmpty()) {
                                if (!quality_items.get(position).getLink().equals("http://media.example/videos/")) {
                                    {
                                        // All four paypal cases, "0", "1", "2" and any other
                                        // value, run the same steps: build a new interstitial and
                                        // start PlayVideoWithChat with the url, paypal,
                                        // position_details and episodes_id extras.
                                        if (quality_items.get(position).getPaypal().equals("0")) {
                                            // loadAd returns at once and loading continues in the
                                            // background; the listener then calls
                                            // displayInterstitial, so the ad can appear after the
                                            // player has already been started below.
                                            AdRequest adRequest = new AdRequest.Builder().build();
                                            interstitial = new InterstitialAd(context);
                                            interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                                            interstitial.loadAd(adRequest);
                                            interstitial.setAdListener(new AdListener() {
                                                public void onAdLoaded() {
                                                    displayInterstitial();
                                                }
                                            });

                                            // The player starts right away without waiting for the
                                            // ad; the row position travels as position_details and
                                            // the paypal value is passed through unchanged.
                                            Intent intent = new Intent(context, PlayVideoWithChat.class);
                                            intent.putExtra("url", quality_items.get(position).getLink());
                                            intent.putExtra("paypal", quality_items.get(position).getPaypal());
                                            intent.putExtra("position_details", position);
                                            intent.putExtra("episodes_id", quality_items.get(position).getEpisodes_id());
                                            context.startActivity(intent);
                                        } else if (quality_items.get(position).getPaypal().equals("1")) {
                                            AdRequest adRequest = new AdRequest.Builder().build();
                                            interstitial = new InterstitialAd(context);
                                            interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                                            interstitial.loadAd(adRequest);
                                            interstitial.setAdListener(new AdListener() {
                                                public void onAdLoaded() {
                                                    displayInterstitial();
                                                }
                                            });

                                            Intent intent = new Intent(context, PlayVideoWithChat.class);
                                            intent.putExtra("url", quality_items.get(position).getLink());
                                            intent.putExtra("paypal", quality_items.get(position).getPaypal());
                                            intent.putExtra("position_details", position);
                                            intent.putExtra("episodes_id", quality_items.get(position).getEpisodes_id());
                                            context.startActivity(intent);
                                        } else if (quality_items.get(position).getPaypal().equals("2")) {
                                            AdRequest adRequest = new AdRequest.Builder().build();
                                            interstitial = new InterstitialAd(context);
                                            interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                                            interstitial.loadAd(adRequest);
                                            interstitial.setAdListener(new AdListener() {
                                                public void onAdLoaded() {
                                                    displayInterstitial();
                                                }
                                            });

                                            Intent intent = new Intent(context, PlayVideoWithChat.class);
                                            intent.putExtra("url", quality_items.get(position).getLink());
                                            intent.putExtra("paypal", quality_items.get(position).getPaypal());
                                            intent.putExtra("position_details", position);
                                            intent.putExtra("episodes_id", quality_items.get(position).getEpisodes_id());
                                            context.startActivity(intent);
                                        } else {
                                            AdRequest adRequest = new AdRequest.Builder().build();
                                            interstitial = new InterstitialAd(context);
                                            interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                                            interstitial.loadAd(adRequest);
                                            interstitial.setAdListener(new AdListener() {
                                                public void onAdLoaded() {
                                                    displayInterstitial();
                                                }
                                            });

                                            Intent intent = new Intent(context, PlayVideoWithChat.class);
                                            intent.putExtra("url", quality_items.get(position).getLink());
                                            intent.putExtra("paypal", quality_items.get(position).getPaypal());
                                            intent.putExtra("position_details", position);
                                            intent.putExtra("episodes_id", quality_items.get(position).getEpisodes_id());
                                            context.startActivity(intent);
                                        }

                                    }
                                } else {
                                    // Reached when the link equals the exact string compared
                                    // above.
                                    Toast.makeText(context, "لا يوجد لينك بهذة الجودة", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Reached when the link is empty; getLink() must not be null,
                                // since isEmpty is called on it.
                                Toast.makeText(context, "لا يوجد لينك بهذة الجودة", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // Non-hd rows also need a stored user id before playing from the title.
                        if (TextUtils.isEmpty(user_id)) {
                            Intent local = new Intent("login");
                            BroadcastHelper.sendInform(context, "login", local);
                        } else {
                            if (!quality_items.get(position).getLink().isEmpty()) {
                                if (!quality_items.get(position).getLink().equals("http://media.example/videos/")) {
                                    {
                                        // No paypal distinction in this branch: one ad-and-launch
                                        // sequence for every value.
                                        AdRequest adRequest = new AdRequest.Builder().build();
                                        interstitial = new InterstitialAd(context);
                                        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                                        interstitial.loadAd(adRequest);
                                        interstitial.setAdListener(new AdListener() {
                                            public void onAdLoaded() {
                                                displayInterstitial();
                                            }
                                        });
                                        Intent intent = new Intent(context, PlayVideoWithChat.class);
                                        intent.putExtra("url", quality_items.get(position).getLink());
                                        intent.putExtra("paypal", quality_items.get(position).getPaypal());
                                        intent.putExtra("position_details", position);
                                        intent.putExtra("episodes_id", quality_items.get(position).getEpisodes_id());
                                        context.startActivity(intent);

                                    }
                                } else {
                                    Toast.makeText(context, "لا يوجد لينك بهذة الجودة", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context, "لا يوجد لينك بهذة الجودة", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    // turn_net is a string resource, unlike the literal Arabic texts used by the
                    // other toasts.
                    Toast.makeText(context, R.string.turn_net, Toast.LENGTH_LONG).show();
                }
            }
        });

        // Play tap: like the title tap, but the link is first confirmed with a HEAD request, and
        // the launch or the no-link toast follows only from the result in onPostExecute. For "hd"
        // rows the user id is checked before the request; for other rows it is checked only after
        // the request succeeds.
        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectivityReceiver.isConnected()) {
                    if (quality_items.get(position).getQuality().equals("hd")) {
                        if (TextUtils.isEmpty(user_id)) {
                            Intent local = new Intent("login");
                            BroadcastHelper.sendInform(context, "login", local);
                        } else {
                            if (!quality_items.get(position).getLink().isEmpty()) {
                                if (!quality_items.get(position).getLink().equals("http://media.example/videos/")) {
                                    // Declared inside the handler so it can read position, context
                                    // and the adapter fields; a new instance is created per tap
                                    // because an AsyncTask can be executed only once.
                                    class LinkCheckTask extends AsyncTask<String, Void, Boolean> {

                                        @Override
                                        protected void onPreExecute() {
                                        }

                                        @Override
                                        protected Boolean doInBackground(String... params) {
                                            // Starts as false, so any exception, such as a
                                            // malformed URL or a network error, returns false and
                                            // leads to the no-link toast.
                                            Boolean bResponse = false;
                                            try {
                                                // This setting applies to HttpURLConnection as a
                                                // whole, so a link that answers with a redirect
                                                // returns its 3xx code here and fails the check;
                                                // only a direct 200 passes.
                                                HttpURLConnection.setFollowRedirects(false);
                                                HttpURLConnection con =
                                                        (HttpURLConnection) new URL(params[0]).openConnection();
                                                // HEAD fetches only the status line and headers, so
                                                // the video body is not transferred just to test the
                                                // link.
                                                con.setRequestMethod("HEAD");
                                                // getResponseCode is called twice; the connection
                                                // keeps the first response, so the second call does
                                                // not send another request.
                                                System.out.println(con.getResponseCode());
                                                // Example: 200 gives true; 301, 403 or 404 give
                                                // false.
                                                bResponse = (con.getResponseCode() == HttpURLConnection.HTTP_OK);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            return bResponse;
                                        }

                                        @Override
                                        protected void onPostExecute(Boolean result) {
                                            // Runs on the main thread, which is why it may start
                                            // activities and show toasts; result is never null
                                            // because doInBackground always returns the
                                            // initialized Boolean.
                                            if (result) {
                                                // As with the title tap, the four paypal branches
                                                // launch the player identically, but only after the
                                                // link was confirmed.
                                                if (quality_items.get(position).getPaypal().equals("0")) {
                                                    AdRequest adRequest = new AdRequest.Builder().build();
                                                    interstitial = new InterstitialAd(context);
                                                    interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                                                    interstitial.loadAd(adRequest);
                                                    interstitial.setAdListener(new AdListener() {
                                                        public void onAdLoaded() {
                                                            displayInterstitial();
                                                        }
                                                    });
                                                    Intent intent = new Intent(context, PlayVideoWithChat.class);
                                                    intent.putExtra("url", quality_items.get(position).getLink());
                                                    intent.putExtra("paypal", quality_items.get(position).getPaypal());
                                                    intent.putExtra("position_details", position);
                                                    intent.putExtra("episodes_id", quality_items.get(position).getEpisodes_id());
                                                    context.startActivity(intent);
                                                } else if (quality_items.get(position).getPaypal().equals("1")) {
                                                    AdRequest adRequest = new AdRequest.Builder().build();
                                                    interstitial = new InterstitialAd(context);
                                                    interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                                                    interstitial.loadAd(adRequest);
                                                    interstitial.setAdListener(new AdListener() {
                                                        public void onAdLoaded() {
                                                            displayInterstitial();
                                                        }
                                                    });
                                                    Intent intent = new Intent(context, PlayVideoWithChat.class);
                                                    intent.putExtra("url", quality_items.get(position).getLink());
                                                    intent.putExtra("paypal", quality_items.get(position).getPaypal());
                                                    intent.putExtra("position_details", position);
                                                    intent.putExtra("episodes_id", quality_items.get(position).getEpisodes_id());
                                                    context.startActivity(intent);
                                                } else if (quality_items.get(position).getPaypal().equals("2")) {
                                                    AdRequest adRequest = new AdRequest.Builder().build();
                                                    interstitial = new InterstitialAd(context);
                                                    interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                                                    interstitial.loadAd(adRequest);
                                                    interstitial.setAdListener(new AdListener() {
                                                        public void onAdLoaded() {
                                                            displayInterstitial();
                                                        }
                                                    });
                                                    Intent intent = new Intent(context, PlayVideoWithChat.class);
                                                    intent.putExtra("url", quality_items.get(position).getLink());
                                                    intent.putExtra("paypal", quality_items.get(position).getPaypal());
                                                    intent.putExtra("position_details", position);
                                                    intent.putExtra("episodes_id", quality_items.get(position).getEpisodes_id());
                                                    context.startActivity(intent);
                                                } else {
                                                    AdRequest adRequest = new AdRequest.Builder().build();
                                                    interstitial = new InterstitialAd(context);
                                                    interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                                                    interstitial.loadAd(adRequest);
                                                    interstitial.setAdListener(new AdListener() {
                                                        public void onAdLoaded() {
                                                            displayInterstitial();
                                                        }
                                                    });
                                                    Intent intent = new Intent(context, PlayVideoWithChat.class);
                                                    intent.putExtra("url", quality_items.get(position).getLink());
                                                    intent.putExtra("paypal", quality_items.get(position).getPaypal());
                                                    intent.putExtra("position_details", position);
                                                    intent.putExtra("episodes_id", quality_items.get(position).getEpisodes_id());
                                                    context.startActivity(intent);
                                                }
                                            } else {
                                                // Shown for any non-200 answer or failed request.
                                                Toast.makeText(context, "لا يوجد لينك بهذة الجودة", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                    // execute passes the link as params[0]; by default AsyncTask
                                    // runs tasks one after another on a single background thread,
                                    // so a slow HEAD request delays later tasks.
                                    LinkCheckTask task = new LinkCheckTask();
                                    task.execute(quality_items.get(position).getLink());
                                } else {
                                    Toast.makeText(context, "لا يوجد لينك بهذة الجودة", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context, "لا يوجد لينك بهذة الجودة", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // Non-hd rows skip the up-front login check, so an unusable link shows the
                        // no-link toast even for a logged-out user.
                        if (!quality_items.get(position).getLink().isEmpty()) {
                            if (!quality_items.get(position).getLink().equals("http://media.example/videos/")) {
                                // Same HEAD check as in the hd branch; this copy differs only in
                                // what onPostExecute does.
                                class LinkCheckTask extends AsyncTask<String, Void, Boolean> {

                                    @Override
                                    protected void onPreExecute() {
                                    }

                                    @Override
                                    protected Boolean doInBackground(String... params) {
                                        Boolean bResponse = false;
                                        try {
                                            HttpURLConnection.setFollowRedirects(false);
                                            HttpURLConnection con =
                                                    (HttpURLConnection) new URL(params[0]).openConnection();
                                            con.setRequestMethod("HEAD");
                                            System.out.println(con.getResponseCode());
                                            bResponse = (con.getResponseCode() == HttpURLConnection.HTTP_OK);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        return bResponse;
                                    }

                                    @Override
                                    protected void onPostExecute(Boolean result) {
                                        if (result) {
                                            // The login check comes after the link is confirmed
                                            // and reads user_id as it is when the request
                                            // finishes, which can differ from tap time if rows
                                            // were bound again meanwhile.
                                            if (TextUtils.isEmpty(user_id)) {
                                                Intent local = new Intent("login");
                                                BroadcastHelper.sendInform(context, "login", local);
                                            } else {
                                                // No paypal branching here; every value gets the
                                                // same ad and launch.
                                                AdRequest adRequest = new AdRequest.Builder().build();
                                                interstitial = new InterstitialAd(context);
                                                interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                                                interstitial.loadAd(adRequest);
                                                interstitial.setAdListener(new AdListener() {
                                                    public void onAdLoaded() {
                                                        displayInterstitial();
                                                    }
                                                });
                                                Intent intent = new Intent(context, PlayVideoWithChat.class);
                                                intent.putExtra("url", quality_items.get(position).getLink());
                                                intent.putExtra("paypal", quality_items.get(position).getPaypal());
                                                intent.putExtra("position_details", position);
                                                intent.putExtra("episodes_id", quality_items.get(position).getEpisodes_id());
                                                context.startActivity(intent);
                                            }
                                        } else {
                                            // No-link toast for a failed HEAD check on a non-hd
                                            // row.
                                            Toast.makeText(context, "لا يوجد لينك بهذة الجودة", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                                LinkCheckTask task = new LinkCheckTask();
                                task.execute(quality_items.get(position).getLink());
                            } else {
                                Toast.makeText(context, "لا يوجد لينك بهذة الجودة", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, "لا يوجد لينك بهذة الجودة", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(context, R.string.turn_net, Toast.LENGTH_LONG).show();
                }
            }
        });

        // Download tap: needs connectivity and WRITE_EXTERNAL_STORAGE; without the permission this
        // tap only requests it and ends, so the download needs another tap once it is granted.
        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectivityReceiver.isConnected()) {
                    // Runtime permission check; when already granted the handler moves on to the
                    // login and link checks.
                    if (ContextCompat.checkSelfPermission(context,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        // Both branches make the same request with request code 10; the answer is
                        // delivered to the hosting activity, and the cast requires context to be
                        // an Activity.
                        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ActivityCompat.requestPermissions((Activity) context,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    10);
                        } else {
                            ActivityCompat.requestPermissions((Activity) context,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    10);
                        }
                    } else {
                        // Target folder WorldAnimes at the root of external storage; it is only
                        // described here and created in onPostExecute if it does not exist.
                        File direct = new File(Environment.getExternalStorageDirectory() + "/WorldAnimes");
                        // Downloads need a stored user id whatever the quality.
                        if (TextUtils.isEmpty(user_id)) {
                            Intent local = new Intent("login");
                            BroadcastHelper.sendInform(context, "login", local);
                        } else {
                            // Separates paypal values other than "0", "1" and "2" from those
                            // three, but both branches run the same link check and download steps.
                            if (!quality_items.get(position).getPaypal().equals("0") && !quality_items.get(position).getPaypal().equals("1") && !quality_items.get(position).getPaypal().equals("2")) {
                                if (!quality_items.get(position).getLink().isEmpty()) {
                                    if (!quality_items.get(position).getLink().equals("http://media.example/videos/")) {
                                        // Same HEAD check as the play button; onPostExecute here
                                        // starts a download instead of the player.
                                        class LinkCheckTask extends AsyncTask<String, Void, Boolean> {

                                            @Override
                                            protected void onPreExecute() {
                                            }

                                            @Override
                                            protected Boolean doInBackground(String... params) {
                                                Boolean bResponse = false;
                                                try {
                                                    HttpURLConnection.setFollowRedirects(false);
                                                    HttpURLConnection con =
                                                            (HttpURLConnection) new URL(params[0]).openConnection();
                                                    con.setRequestMethod("HEAD");
                                                    System.out.println(con.getResponseCode());
                                                    bResponse = (con.getResponseCode() == HttpURLConnection.HTTP_OK);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                return bResponse;
                                            }

                                            @Override
                                            protected void onPostExecute(Boolean result) {
                                                if (result) {
                                                    // "0" proceeds and switches the gate to "1", "1"
                                                    // only shows the in-progress toast, and any other
                                                    // value does nothing.
                                                    if (download_check != null && download_check.equals("0")) {
                                                        // The request is built from the confirmed link; its
                                                        // destination is set further down, just before
                                                        // enqueueing.
                                                        Uri Download_Uri = Uri.parse(quality_items.get(position).getLink());
                                                        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);

                                                        // Lets the media scanner index the finished file and
                                                        // keeps the notification visible during and after
                                                        // the download.
                                                        request.allowScanningByMediaScanner();
                                                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                                                        // success stays true when the folder already exists;
                                                        // mkdir creates only the last level and returns
                                                        // false when it cannot, which leads to the
                                                        // permission_download toast instead of a download.
                                                        boolean success = true;
                                                        if (!direct.exists()) {
                                                            success = direct.mkdir();
                                                        }
                                                        if (success) {
                                                            // Before enqueueing, the link is sent as a "down"
                                                            // intent under the name "download" through
                                                            // BroadcastHelper, and download_check becomes "1" so
                                                            // later taps are refused.
                                                            Intent local = new Intent("down");
                                                            local.putExtra("url", quality_items.get(position).getLink());
                                                            BroadcastHelper.sendInform(context, "download", local);
                                                            download_check = "1";
                                                            Toast.makeText(context, "لقد بدأ التحميل", Toast.LENGTH_SHORT).show();
                                                            String link = quality_items.get(position).getLink();
                                                            String fileNameWithExt, fileNameWithoutExt, fileExtension;
                                                            fileNameWithExt = link.substring(link.lastIndexOf('/') + 1, link.length());
                                                            fileNameWithoutExt = fileNameWithExt.replaceFirst("\\.[^.]*$", "");
                                                            fileExtension = link.substring(link.lastIndexOf("."));
                                                            // The file goes into direct itself: a public directory
                                                            // type must be one of Android's standard ones.
                                                            request.setDestinationUri(Uri.fromFile(new File(direct, fileNameWithExt)));
                                                            // Enqueue the download

                                                            DownloadManager manager = (DownloadManager) context.
                                                                    getSystemService(Context.DOWNLOAD_SERVICE);
                                                            // enqueue hands the request to the system
                                                            // DownloadManager, which downloads in the
                                                            // background; the returned id is not kept.
                                                            manager.enqueue(request);
                                                        } else {

                                                            // Reached only when the folder was missing and mkdir
                                                            // failed.
                                                            Toast.makeText(context, R.string.permission_download, Toast.LENGTH_LONG).show();
                                                        }
                                                    } else if (download_check.equals("1")) {
                                                        // Once one download has started through this
                                                        // adapter, later verified taps end here.
                                                        Toast.makeText(context, "جارى التحميل فى الاعلى", Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    // No-link toast when the HEAD check fails before a
                                                    // download.
                                                    Toast.makeText(context, "لا يوجد لينك بهذة الجودة", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }
                                        // Runs with the same link that onPostExecute reads again
                                        // through position.
                                        LinkCheckTask task = new LinkCheckTask();
                                        task.execute(quality_items.get(position).getLink());
                                    } else {
                                        Toast.makeText(context, "لا يوجد لينك بهذة الجودة", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(context, "لا يوجد لينك بهذة الجودة", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Paypal "0", "1" or "2": the same steps as the branch above.
                                if (!quality_items.get(position).getLink().isEmpty()) {
                                    if (!quality_items.get(position).getLink().equals("http://media.example/videos/")) {
                                        // Identical HEAD check; only the surrounding paypal branch
                                        // differs.
                                        class LinkCheckTask extends AsyncTask<String, Void, Boolean> {

                                            @Override
                                            protected void onPreExecute() {
                                            }

                                            @Override
                                            protected Boolean doInBackground(String... params) {
                                                Boolean bResponse = false;
                                                try {
                                                    HttpURLConnection.setFollowRedirects(false);
                                                    HttpURLConnection con =
                                                            (HttpURLConnection) new URL(params[0]).openConnection();
                                                    con.setRequestMethod("HEAD");
                                                    System.out.println(con.getResponseCode());
                                                    bResponse = (con.getResponseCode() == HttpURLConnection.HTTP_OK);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                return bResponse;
                                            }

                                            @Override
                                            protected void onPostExecute(Boolean result) {
                                                if (result) {
                                                    // Same gate on download_check as in the other
                                                    // download branch, shared with it through the field.
                                                    if (download_check != null && download_check.equals("0")) {
                                                        Uri Download_Uri = Uri.parse(quality_items.get(position).getLink());
                                                        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);

                                                        request.allowScanningByMediaScanner();
                                                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                                                        // Same folder creation rule: only a failed mkdir on
                                                        // a missing folder blocks the download.
                                                        boolean success = true;
                                                        if (!direct.exists()) {
                                                            success = direct.mkdir();
                                                        }
                                                        if (success) {
                                                            // Broadcast, gate change and start toast happen
                                                            // before the request is enqueued.
                                                            Intent local = new Intent("down");
                                                            local.putExtra("url", quality_items.get(position).getLink());
                                                            BroadcastHelper.sendInform(context, "download", local);
                                                            download_check = "1";
                                                            Toast.makeText(context, "لقد بدأ التحميل", Toast.LENGTH_SHORT).show();
                                                            String link = quality_items.get(position).getLink();
                                                            String fileNameWithExt, fileNameWithoutExt, fileExtension;
                                                            fileNameWithExt = link.substring(link.lastIndexOf('/') + 1, link.length());
                                                            fileNameWithoutExt = fileNameWithExt.replaceFirst("\\.[^.]*$", "");
                                                            fileExtension = link.substring(link.lastIndexOf("."));
                                                            // Saves straight into WorldAnimes under the name
                                                            // taken from the link, replacing no standard public
                                                            // directory.
                                                            request.setDestinationUri(Uri.fromFile(new File(direct, fileNameWithExt)));
                                                            // Enqueue the download

                                                            DownloadManager manager = (DownloadManager) context.
                                                                    getSystemService(Context.DOWNLOAD_SERVICE);
                                                            // The system DownloadManager takes over from here.
                                                            manager.enqueue(request);
                                                        } else {

                                                            // Folder could not be created, so no download is
                                                            // enqueued.
                                                            Toast.makeText(context, R.string.permission_download, Toast.LENGTH_LONG).show();
                                                        }
                                                    } else if (download_check.equals("1")) {
                                                        // A download already started through this adapter,
                                                        // so nothing is enqueued.
                                                        Toast.makeText(context, "جارى التحميل فى الاعلى", Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    // No-link toast when the link fails the HEAD check.
                                                    Toast.makeText(context, "لا يوجد لينك بهذة الجودة", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }
                                        // Started once per tap with the row's link.
                                        LinkCheckTask task = new LinkCheckTask();
                                        task.execute(quality_items.get(position).getLink());
                                    } else {
                                        // Link equals the exact string compared above.
                                        Toast.makeText(context, "لا يوجد لينك بهذة الجودة", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // Link is empty.
                                    Toast.makeText(context, "لا يوجد لينك بهذة الجودة", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                } else {
                    // Offline download taps do not even check the permission.
                    Toast.makeText(context, R.string.turn_net, Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Views are looked up once per holder in the constructor, so binding does not repeat
         * findViewById.
         */
        public TextView title;
        /**
         * play and download are LinearLayouts used as buttons; onBindViewHolder sets their click
         * listeners.
         */
        LinearLayout play, download;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.quality_name);
            play = (LinearLayout) itemView.findViewById(R.id.play_button);
            download = (LinearLayout) itemView.findViewById(R.id.download_button);

        }

        /**
         * The constructor does not register this holder as a click listener, so taps reach only
         * the listeners set in onBindViewHolder.
         */
        @Override
        public void onClick(View view) {

        }

    }

}
