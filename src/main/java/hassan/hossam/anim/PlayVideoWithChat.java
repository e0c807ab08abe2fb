/*
 * Plays the video at the "url" extra in a VideoView and shows and posts the chat for the episode
 * whose id comes in "episodes_id". onCreate starts playback, wires the send button and makes the
 * first loadComments call. sendComment posts through Json_Controller. When the server reports
 * success, it clears the input and calls loadComments again, so the list is rebuilt from the
 * server rather than patched on the device. Both network paths stop with a turn_net toast when
 * ConnectivityReceiver reports no connection.
 */
package hassan.hossam.anim;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.android.volley.VolleyError;

import hassan.hossam.anim.Helpers.ConnectivityReceiver;
import hassan.hossam.anim.Helpers.Json_Controller;
import hassan.hossam.anim.Helpers.VolleyCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Plays the episode's link, with the episode's chat under it.
 */
public class PlayVideoWithChat extends AppCompatActivity {
    VideoView videoView;
    ListView comments;
    EditText comment;
    /**
     * episodes_id keys both the comment list request and every new comment; user_id comes from
     * user_Preferences and is null when no one is signed in.
     */
    private String episodes_id, user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video_with_chat);
        episodes_id = getIntent().getStringExtra("episodes_id");
        user_id = getSharedPreferences("user_Preferences", MODE_PRIVATE).getString("user_id", null);

        videoView = (VideoView) findViewById(R.id.video);
        MediaController mediaController = new MediaController(this);
        // Anchoring the controller to the video view places its playback bar over the video.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // The source has to be set before start(), or there is nothing to play.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        videoView.start();

        comments = (ListView) findViewById(R.id.comments);
        comment = (EditText) findViewById(R.id.comment);
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        // Runs once on creation; later refreshes come only from a successful sendComment.
        loadComments();
    }

    private void loadComments() {
        if (!ConnectivityReceiver.isConnected()) {
            Toast.makeText(this, R.string.turn_net, Toast.LENGTH_LONG).show();
            return;
        }
        new Json_Controller().GetDataFromServer(new VolleyCallback() {
            @Override
            public void onSuccess(String result) throws JSONException {
                // The response is expected to be an object with a boolean "success" and a "data"
                // array of objects with "user_name" and "comment"; a missing key throws
                // JSONException, which onSuccess declares.
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getBoolean("success")) {
                    JSONArray array = jsonObject.getJSONArray("data");
                    ArrayList<String> lines = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        lines.add(object.getString("user_name") + ": " + object.getString("comment"));
                    }
                    // A new adapter replaces the whole list on each load, so two server entries
                    // give exactly two rows of the form "name: comment".
                    comments.setAdapter(new ArrayAdapter<>(PlayVideoWithChat.this, android.R.layout.simple_list_item_1, lines));
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        }, this, "http://app.example/api/comments/index/" + episodes_id, true);
    }

    private void sendComment() {
        // Trimming makes a whitespace-only entry count as empty, so nothing is sent for it.
        String text = comment.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        if (!ConnectivityReceiver.isConnected()) {
            Toast.makeText(this, R.string.turn_net, Toast.LENGTH_LONG).show();
            return;
        }
        // The server field for the episode is "episode_id", filled from the episodes_id extra.
        JSONObject post_dict = new JSONObject();
        try {
            post_dict.put("user_id", user_id);
            post_dict.put("episode_id", episodes_id);
            post_dict.put("comment", text);
        } catch (JSONException e) {
            return;
        }
        new Json_Controller().PostData2Servers(this, "http://app.example/api/comments/add", post_dict.toString(), new VolleyCallback() {
            @Override
            public void onSuccess(String result) throws JSONException {
                if (new JSONObject(result).getBoolean("success")) {
                    // The input is cleared only after a reported success, so the text stays in
                    // place after a failure and can be sent again.
                    comment.setText("");
                    loadComments();
                } else {
                    Toast.makeText(PlayVideoWithChat.this, R.string.something_wrong, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(VolleyError error) {
                Toast.makeText(PlayVideoWithChat.this, R.string.something_wrong, Toast.LENGTH_SHORT).show();
            }
        }, false);
    }
}
