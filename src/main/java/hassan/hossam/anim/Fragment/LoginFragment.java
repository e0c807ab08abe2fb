/*
 * Checks the form, posts the email and password as JSON to the login endpoint, and on a successful
 * answer saves the returned user twice: id, photo and email in user_Preferences for the other
 * screens, and name, id and token through PreferenceHelper. It then sets log_stat in menu_item,
 * broadcasts login_case_name_for_menu, and replaces itself with HomePage in main_frame.
 */
package hassan.hossam.anim.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;

import hassan.hossam.anim.Helpers.BroadcastHelper;
import hassan.hossam.anim.Helpers.ConnectivityReceiver;
import hassan.hossam.anim.Helpers.Json_Controller;
import hassan.hossam.anim.Helpers.PreferenceHelper;
import hassan.hossam.anim.Helpers.VolleyCallback;
import hassan.hossam.anim.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs the user in, keeps who they are where the other screens read it, and tells the menu.
 */
public class LoginFragment extends Fragment {
    EditText email, password;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        email = (EditText) view.findViewById(R.id.email);
        password = (EditText) view.findViewById(R.id.password);
        view.findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        return view;
    }

    private void login() {
        // Only the email is trimmed; the password is sent exactly as typed, spaces included.
        String mail = email.getText().toString().trim();
        String pass = password.getText().toString();
        // E.g. an email of only spaces trims to empty and is refused here, before the network is
        // checked.
        if (mail.isEmpty() || pass.isEmpty()) {
            Toast.makeText(getActivity(), "يرجى إدخال البريد الإلكترونى وكلمة المرور", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!ConnectivityReceiver.isConnected()) {
            Toast.makeText(getActivity(), R.string.turn_net, Toast.LENGTH_LONG).show();
            return;
        }
        JSONObject post_dict = new JSONObject();
        try {
            post_dict.put("email", mail);
            post_dict.put("password", pass);
        } catch (JSONException e) {
            return;
        }
        new Json_Controller().PostData2Servers(getActivity(), "http://app.example/api/users/login", post_dict.toString(), new VolleyCallback() {
            @Override
            public void onSuccess(String result) throws JSONException {
                JSONObject jsonObject = new JSONObject(result);
                // A false success means wrong credentials and gets that message; a transport
                // failure gets the generic one in onError.
                if (!jsonObject.getBoolean("success")) {
                    Toast.makeText(getActivity(), "البريد الإلكترونى أو كلمة المرور غير صحيحة", Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONObject user = jsonObject.getJSONObject("data");
                // apply writes to disk in the background but updates the in-memory preferences at
                // once, so screens opened next read the new values.
                getActivity().getSharedPreferences("user_Preferences", Context.MODE_PRIVATE).edit()
                        .putString("user_id", user.getString("id"))
                        .putString("user_photo", user.getString("photo"))
                        .putString("user_email", user.getString("email"))
                        .apply();
                getActivity().getSharedPreferences("menu_item", Context.MODE_PRIVATE).edit()
                        .putString("log_stat", "login")
                        .apply();
                PreferenceHelper helper = new PreferenceHelper(getActivity());
                helper.putUserName(user.getString("name"));
                // The same id is also stored in user_Preferences above, so both copies come from
                // one answer.
                helper.setUserId(user.getString("id"));
                helper.setToken(user.getString("token"));

                BroadcastHelper.sendInform(getActivity(), "login_case_name_for_menu", new Intent());
                // The replace is not added to the back stack, so Back does not return to the login
                // form.
                getFragmentManager().beginTransaction().replace(R.id.main_frame, new HomePage()).disallowAddToBackStack().commit();
            }

            @Override
            public void onError(VolleyError error) {
                Toast.makeText(getActivity(), R.string.something_wrong, Toast.LENGTH_SHORT).show();
            }
        }, false);
    }
}
