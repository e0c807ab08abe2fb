/*
 * Shows the stored user name at once, then asks the Paypals check endpoint about the stored user
 * id and sets the subscription line from the elhay field of the answer. The success flag is not
 * read.
 */
package hassan.hossam.anim.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;

import hassan.hossam.anim.Helpers.ConnectivityReceiver;
import hassan.hossam.anim.Helpers.Json_Controller;
import hassan.hossam.anim.Helpers.PreferenceHelper;
import hassan.hossam.anim.Helpers.VolleyCallback;
import hassan.hossam.anim.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's name and subscription: normal, or the date it ends. No payment is taken here.
 */
public class ProfileLandingPage extends Fragment {
    TextView name, subscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_landing_page, container, false);
        name = (TextView) view.findViewById(R.id.profile_name);
        subscription = (TextView) view.findViewById(R.id.subscription);
        name.setText(new PreferenceHelper(getActivity()).getUserName());
        // Null before any sign-in, in which case the URL ends in the text "null".
        String user_id = getActivity().getSharedPreferences("user_Preferences", Context.MODE_PRIVATE).getString("user_id", null);
        if (ConnectivityReceiver.isConnected()) {
            new Json_Controller().GetDataFromServer(new VolleyCallback() {
                @Override
                public void onSuccess(String result) throws JSONException {
                    JSONObject jsonObject = new JSONObject(result);
                    // isNull is true for an absent elhay and for a JSON null, and either shows the
                    // normal text; any other value follows the expire label after one space, e.g.
                    // "X" gives the expire text, a space, then X.
                    if (jsonObject.isNull("elhay")) {
                        subscription.setText(R.string.normal);
                    } else {
                        subscription.setText(getString(R.string.expire) + " " + jsonObject.getString("elhay"));
                    }
                }

                @Override
                public void onError(VolleyError error) {
                }
            }, getActivity(), "http://app.example/api/Paypals/chk/" + user_id, true);
        } else {
            Toast.makeText(getActivity(), R.string.turn_net, Toast.LENGTH_LONG).show();
        }
        return view;
    }
}
