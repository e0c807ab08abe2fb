/*
 * Builds the side navigation drawer's menu: a header with the user's name, photo and share button,
 * login/logout items, paid-status items and screen-switching entries. Sign-in state comes from two
 * SharedPreferences files: "menu_item" (log_stat) and "user_Preferences" (user_id, user_photo).
 * hide_login and hide_logout switch the header and items between signed-in and signed-out layouts,
 * and paymenu fills the pay items from a server check. Selecting an item swaps a fragment into
 * MainActivity's main_frame and closes the menu. A Receiver registered in onResume and
 * unregistered in onPause refreshes the header when a login, register or profile broadcast
 * arrives.
 */
package hassan.hossam.anim.NewMenu;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.mxn.soul.flowingdrawer_core.FlowingDrawer;

import hassan.hossam.anim.Fragment.HomePage;
import hassan.hossam.anim.Fragment.LoginFragment;
import hassan.hossam.anim.Fragment.MyFavourite;
import hassan.hossam.anim.Fragment.MyProfile;
import hassan.hossam.anim.Fragment.ProfileLandingPage;
import hassan.hossam.anim.Helpers.BroadcastHelper;
import hassan.hossam.anim.Helpers.ConnectivityReceiver;
import hassan.hossam.anim.Helpers.Json_Controller;
import hassan.hossam.anim.Helpers.PreferenceHelper;
import hassan.hossam.anim.Helpers.VolleyCallback;
import hassan.hossam.anim.MainActivity;
import hassan.hossam.anim.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that owns the drawer's NavigationView; its fields cache the sign-in data that every
 * handler below reads back at click or callback time.
 */
public class MenuListFragment extends Fragment {
    private FlowingDrawer mDrawer;
    NavigationView vNavigation;
    FragmentManager fragmentManager;
    LinearLayout shareit;
    TextView user_name_menu;
    ImageView user_profile_photo;
    /**
     * Sign-in marker read from the "menu_item" preferences; null or empty selects the signed-out
     * layout in onCreateView and onResume.
     */
    private String menu_Stat;
    /**
     * Current user id; null or empty means no one is signed in. It is reloaded from preferences on
     * resume, on each menu selection and in the receiver, and is appended to the pay-check URL in
     * paymenu.
     */
    private String user_id;
    private String user_photo;
    /**
     * Header photo URL, built by appending user_photo to a fixed base; when no photo is stored the
     * string ends in the text null.
     */
    private String photo_logo;
    PreferenceHelper helper;

    /**
     * Value of the "elhay" field from the last pay check; paymenu shows it as the pay item's
     * title.
     */
    String expire;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        shareit = (LinearLayout) view.findViewById(R.id.shareit);
        helper = new PreferenceHelper(getActivity());

        // "log_stat" is read here once; onResume reads it again, so a change made while the
        // fragment is paused is picked up there.
        SharedPreferences stat_pref = getActivity().getSharedPreferences("menu_item", Context.MODE_PRIVATE);
        menu_Stat = stat_pref.getString("log_stat", null);

        SharedPreferences home_pref = getActivity().getSharedPreferences("user_Preferences", Context.MODE_PRIVATE);
        user_id = home_pref.getString("user_id", null);
        user_photo = home_pref.getString("user_photo", null);
        photo_logo = "http://backend.example/library/profile/" + user_photo;
        vNavigation = (NavigationView) view.findViewById(R.id.vNavigation);
        // Drops the first existing header so the header inflated below is the one whose views the
        // listeners use.
        vNavigation.removeHeaderView(vNavigation.getHeaderView(0));
        mDrawer = (FlowingDrawer) view.findViewById(R.id.drawerlayout);

        View hView = vNavigation.inflateHeaderView(R.layout.view_global_menu_header);
        user_name_menu = (TextView)hView.findViewById(R.id.user_name_menu);
        user_profile_photo = (ImageView)hView.findViewById(R.id.user_profile_photo);
        // The user drawable shows while the photo loads.
        Glide.with(this).load(photo_logo)
                .placeholder(R.drawable.user)
                .crossFade()
                .into(user_profile_photo);
        user_name_menu.setText(helper.getUserName());

        // user_id is read when the tap happens, not when the listener is set, so later refreshes
        // of the field apply; with no user the tap does nothing. Nothing is put on the back stack,
        // so the new screen simply replaces the old one.
        user_name_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(user_id)) {
                    fragmentManager= getFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.main_frame, new MyProfile()).disallowAddToBackStack().commit();
                    ((MainActivity) getActivity()).closeMenu();
                }
            }
        });


        // Same behavior as the name tap: only a signed-in user reaches MyProfile.
        user_profile_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(user_id)) {
                    fragmentManager= getFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.main_frame, new MyProfile()).disallowAddToBackStack().commit();
                    ((MainActivity) getActivity()).closeMenu();
                }
            }
        });

        // Re-binds shareit to the view inside the new header; the listener goes on this view, not
        // on the one found in the fragment layout.
        shareit = (LinearLayout)hView.findViewById(R.id.shareit);
        shareit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    // Offers a plain-text share through the system chooser; any exception thrown
                    // while building or starting it is dropped, so the tap then has no effect.
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, "عالم الانمى");
                    String shareText = "\nاسمحوا لي أن أوصي لكم هذا التطبيق لمشاهدة وتحميل حلقات أنيمي\n\n";
                    shareText = shareText + "https://play.google.com/store/apps/details?id=YOUR_APP_ID \n\n";
                    i.putExtra(Intent.EXTRA_TEXT, shareText);
                    startActivity(Intent.createChooser(i, "شارك التطبيق عن طريق.."));
                }
                catch(Exception e)
                {

                }
            }
        });

        // Sign-in layout and pay items are set up only when online; offline, the items keep the
        // visibility the menu resource gives them and no pay check is sent.
        if (ConnectivityReceiver.isConnected()) {
            // An empty marker means signed out: login is shown, logout hidden, and hide_logout
            // also resets the header.
            if (TextUtils.isEmpty(menu_Stat)) {
                Menu menuNav = vNavigation.getMenu();
                MenuItem login = menuNav.findItem(R.id.login);
                MenuItem logout = menuNav.findItem(R.id.logout);

                login.setVisible(true);
                logout.setVisible(false);

                hide_logout();
                paymenu();
            } else {
                hide_login();
                paymenu();
            }
            paymenu();
        }

        // Handles every drawer item; the returned true marks the item as selected.
        vNavigation.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                // Reloads the id and photo so a login or logout done elsewhere is seen before the
                // checks below.
                SharedPreferences search_pref = getActivity().getSharedPreferences("user_Preferences", Context.MODE_PRIVATE);
                user_id = search_pref.getString("user_id", null);
                user_photo = search_pref.getString("user_photo", null);

                Menu menuNav = vNavigation.getMenu();
                MenuItem pay_text = menuNav.findItem(R.id.pay_text);
                MenuItem pay = menuNav.findItem(R.id.pay);


                // Brings the login/logout items and header in line with the freshly read user_id
                // before acting on the chosen item.
                if (TextUtils.isEmpty(user_id)) {
                    hide_logout();
                }else {
                    hide_login();

                }
                int id = menuItem.getItemId();

                // Home needs no sign-in; the menu closes first, then HomePage replaces the current
                // screen.
                if (id == R.id.homepage) {
                    ((MainActivity) getActivity()).closeMenu();
                    fragmentManager= getFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.main_frame, new HomePage()).disallowAddToBackStack().commit();

                }
                else if (id == R.id.profile) {
                    // Profile, favourites, pay and contact all require a user id; without one only
                    // the log_first toast is shown and the menu stays open.
                    if(TextUtils.isEmpty(user_id)){
                        Toast.makeText(getActivity(), getString(R.string.log_first), Toast.LENGTH_LONG).show();

                    }else{
                        ((MainActivity) getActivity()).closeMenu();
                        fragmentManager= getFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.main_frame, new ProfileLandingPage()).disallowAddToBackStack().commit();
                    }
                }
                else if (id == R.id.favourite) {
                    if(TextUtils.isEmpty(user_id)){
                        Toast.makeText(getActivity(), getString(R.string.log_first), Toast.LENGTH_LONG).show();

                    }else{
                        ((MainActivity) getActivity()).closeMenu();
                        fragmentManager= getFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.main_frame, new MyFavourite()).disallowAddToBackStack().commit();
                    }
                }
                else if (id == R.id.login) {
                    // Login opens LoginFragment only for a signed-out user; a signed-in user gets
                    // the loged toast instead.
                    if (TextUtils.isEmpty(user_id)) {
                        ((MainActivity) getActivity()).closeMenu();
                        fragmentManager= getFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.main_frame, new LoginFragment()).disallowAddToBackStack().commit();
                    }else{
                        Toast.makeText(getActivity(),  getString(R.string.loged), Toast.LENGTH_SHORT).show();
                    }

                } else if (id == R.id.logout) {
                    if (TextUtils.isEmpty(user_id)) {
                        Toast.makeText(getActivity(), R.string.logout_first, Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // Logout wipes every key in "user_Preferences", not only the id.
                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("user_Preferences", Context.MODE_PRIVATE).edit();
                        //Clear All Data
                        editor.clear();
                        editor.apply();

                        //Clear user helpers
                        helper.setUserId("");
                        helper.setToken("");
                        helper.putUserName("");
                        // Nulling the field makes later checks in this fragment see a signed-out
                        // user without rereading preferences.
                        user_id = null;

                        // Clearing "menu_item" removes log_stat, so onResume and the next
                        // onCreateView choose the signed-out layout.
                        SharedPreferences.Editor editor2 = getActivity().getSharedPreferences("menu_item", Context.MODE_PRIVATE).edit();
                        //Clear All Data
                        editor2.clear();
                        editor2.apply();

                        hide_logout();

                        // Undoes what paymenu sets for a paid user: the pay item returns to the
                        // signed title and its icon, and the expiry row is hidden.
                        pay.setTitle(R.string.signed);
                        pay.setIcon(R.drawable.vector_pay);
                        pay_text.setIcon(R.drawable.vector_empty);
                        pay_text.setVisible(false);


                        Toast.makeText(getActivity(), R.string.loged_out, Toast.LENGTH_SHORT).show();
                        ((MainActivity) getActivity()).closeMenu();
                        fragmentManager= getFragmentManager();
                        // After logout the user lands on the home page.
                        fragmentManager.beginTransaction().replace(R.id.main_frame, new HomePage()).disallowAddToBackStack().commit();

                    }
                } else if (id == R.id.pay) {
                    if (TextUtils.isEmpty(user_id)) {
                        Toast.makeText(getActivity(), getString(R.string.log_first), Toast.LENGTH_LONG).show();
                    }else{
                        ((MainActivity) getActivity()).closeMenu();
                        fragmentManager= getFragmentManager();
                        // The pay entry opens the same ProfileLandingPage as the profile entry.
                        fragmentManager.beginTransaction().replace(R.id.main_frame, new ProfileLandingPage()).disallowAddToBackStack().commit();
                    }
                } else if (id == R.id.contact_us) {
                    if(TextUtils.isEmpty(user_id)){
                        Toast.makeText(getActivity(), getString(R.string.log_first), Toast.LENGTH_LONG).show();
                    }else{
                        // The dialog is shown before the menu closes; contact_dialog reads user_id
                        // again when Send is pressed.
                        contact_dialog();
                        ((MainActivity) getActivity()).closeMenu();
                    }

                }

                return true;
            }
        });
        return view;

    }

    /**
     * Signed-in layout: shows logout instead of login, reloads the header photo from the cached
     * user_photo (no placeholder here) and the name from PreferenceHelper.
     */
    private void hide_login() {

        Menu menuNav = vNavigation.getMenu();
        MenuItem login = menuNav.findItem(R.id.login);
        MenuItem logout = menuNav.findItem(R.id.logout);

        login.setVisible(false);
        logout.setVisible(true);

        photo_logo = "http://backend.example/library/profile/" + user_photo;
        Glide.with(this).load(photo_logo).crossFade().into(user_profile_photo);

        user_name_menu.setText(helper.getUserName());


    }

    /**
     * Signed-out layout: shows login instead of logout, sets the default user drawable and clears
     * the name. photo_logo is rebuilt but not loaded.
     */
    private void hide_logout() {

        Menu menuNav = vNavigation.getMenu();
        MenuItem login = menuNav.findItem(R.id.login);
        MenuItem logout = menuNav.findItem(R.id.logout);

        login.setVisible(true);
        logout.setVisible(false);

        photo_logo = "http://backend.example/library/profile/" + user_photo;
        user_profile_photo.setImageDrawable(getResources().getDrawable(R.drawable.user));

        user_name_menu.setText("");

    }


    public void contact_dialog() {
        String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_contactus);
        dialog.setCancelable(true);
        dialog.show();

        final ImageView close_dialog = (ImageView) dialog.findViewById(R.id.close_dialog);
        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        final Button send_but = (Button) dialog.findViewById(R.id.send_but);
        final EditText email = (EditText) dialog.findViewById(R.id.email);
        final EditText message = (EditText) dialog.findViewById(R.id.message);

        // Runs once, right after the dialog is shown and before any typing; the Send text color is
        // not updated while the user types, only when Send is pressed.
        if (email.getText().toString().trim().equals("") && message.getText().toString().trim().equals("")) {
            send_but.setTextColor((Color.parseColor("#f44336")));
        } else if (email.getText().toString().trim().matches(emailPattern)) {
            send_but.setTextColor((Color.parseColor("#4caf50")));
        } else {
            send_but.setTextColor((Color.parseColor("#f44336")));
        }
        send_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: a valid email, a non-empty message, a signed-in user, then
                // a connection. The first one that fails stops the send with its own toast, and
                // the two input checks also set the Send color.
                if (email.getText().toString().trim().matches(emailPattern)) {
                    if (!message.getText().toString().trim().equals("")) {
                        send_but.setTextColor((Color.parseColor("#4caf50")));
                        if (!TextUtils.isEmpty(user_id)) {

                            if (ConnectivityReceiver.isConnected()) {


                                // Request body keys: user_id, comment (the trimmed message) and
                                // email.
                                JSONObject post_dict = new JSONObject();

                                try {
                                    post_dict.put("user_id" , user_id);
                                    post_dict.put("comment", message.getText().toString().trim());
                                    post_dict.put("email" , email.getText().toString().trim());

                                    String requestBody = post_dict.toString();



                                    // The dialog closes only when the reply parses and has success
                                    // set to true. If success is false, the dialog stays open with
                                    // no message. An empty reply, a parse error or a missing key
                                    // shows the something_wrong toast.
                                    new Json_Controller().PostData2Servers(getActivity(), "https://backend.example/api/contacts/add" , requestBody , new VolleyCallback() {
                                        @Override
                                        public void onSuccess(String result) {
                                            if (!result.equals("")) {
                                                try {
                                                    JSONObject jsonObject = new JSONObject(result);
                                                    // getBoolean throws when "success" is missing or not
                                                    // a boolean, which lands in the catch below.
                                                    boolean status = jsonObject.getBoolean("success");
                                                    if (status){
                                                        Toast.makeText(getActivity(), "شكرا لك على الاتصال معنا", Toast.LENGTH_LONG).show();
                                                        dialog.cancel();
                                                    }
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                    Toast.makeText(getActivity(), R.string.something_wrong, Toast.LENGTH_SHORT).show();
                                                }

                                            } else {
                                                Toast.makeText(getActivity(), R.string.something_wrong, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        @Override
                                        public void onError(VolleyError error) {
                                            Toast.makeText(getActivity(), R.string.something_wrong, Toast.LENGTH_SHORT).show();
                                        }
                                    }, false);
                                } catch (JSONException e) {
                                    // A JSONException while building the body is only logged, so
                                    // nothing is sent and no toast appears.
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(getActivity(), R.string.turn_net, Toast.LENGTH_LONG).show();

                            }
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.log_first), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        send_but.setTextColor((Color.parseColor("#f44336")));
                        Toast.makeText(getActivity(), "يرجى كتابة رسالتك", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    send_but.setTextColor((Color.parseColor("#f44336")));
                    Toast.makeText(getActivity(), "يرجى إدخال البريد الإلكتروني الصحيح", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Queries the pay-check endpoint for the current user_id and updates the pay and pay_text
     * items from the "elhay" field. The URL is built from the field as it is now; if it is null,
     * the path ends in the text null.
     */
    public void paymenu() {
        final Menu menuNav = vNavigation.getMenu();
        final MenuItem pay = menuNav.findItem(R.id.pay);
        final MenuItem  pay_text = menuNav.findItem(R.id.pay_text);

        if (ConnectivityReceiver.isConnected()) {
            new Json_Controller().GetDataFromServer(new VolleyCallback() {
                @Override
                public void onSuccess(String result) throws JSONException {

                    // new JSONObject throws JSONException for text that is not a JSON object;
                    // onSuccess declares it, so it leaves this callback.
                    JSONObject jsonObject = new JSONObject(result);
                    if(result !=null){
                        // getString throws if "elhay" is absent; a present value is returned as
                        // text.
                        expire = jsonObject.getString("elhay");

                        // user_id is checked when the reply arrives, so a logout made during the
                        // request shows the signed title.
                        if(TextUtils.isEmpty(user_id)){
                            pay.setTitle(R.string.signed);

                        }else if(!TextUtils.isEmpty(user_id)){
                            // The text "null" marks a signed-in user with no expiry: the pay item
                            // gets the normal title, and pay_text is left unchanged.
                            if(expire != null && expire.equals("null")){
                                pay.setTitle(R.string.normal);

                            }else {
                                // Otherwise the expiry row is shown with its label and icon, and
                                // the pay item shows the expire value itself as its title.
                                pay_text.setVisible(true);
                                pay_text.setTitle(getString(R.string.expire));
                                pay_text.setIcon(R.drawable.vector_pay_green);
                                pay.setIcon(R.drawable.vector_empty);
                                pay.setTitle(expire);

                            }
                        }
                    }
                }
                // On a request error the pay items keep whatever titles and icons they had.
                @Override
                public void onError(VolleyError error) {

                }
            }, getActivity(), "http://backend.example/api/Paypals/chk/"+user_id, true);

        } else {
            // Offline, only a turn_net toast is shown; the items are left as they were.
            Toast.makeText(getActivity(), R.string.turn_net, Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rereads both preference files so changes made while paused, such as a login in another
        // fragment, set the layout. The choice is made on log_stat, not on user_id.
        menu_Stat = getActivity().getSharedPreferences("menu_item", Context.MODE_PRIVATE).getString("log_stat", null);
        SharedPreferences home_pref = getActivity().getSharedPreferences("user_Preferences", Context.MODE_PRIVATE);
        user_id = home_pref.getString("user_id", null);
        user_photo = home_pref.getString("user_photo", null);
        if (TextUtils.isEmpty(menu_Stat)) {

            hide_logout();
            paymenu();
        } else {
            hide_login();
            paymenu();
        }

        // Registers for BroadcastHelper.ACTION_NAME only when no receiver is held; onPause
        // unregisters it and nulls the field, so each resume registers a fresh one.
        if (receiver == null) {
            receiver = new Receiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(BroadcastHelper.ACTION_NAME);
            getActivity().registerReceiver(receiver, filter);
            isreceiverRegistered = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, such as after onPause already removed it; that case is caught and ignored.
        try {
            if (this.isreceiverRegistered) {
                getActivity().unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            // Pairs with the registration in onResume, so broadcasts are handled only while the
            // fragment is resumed.
            if (this.isreceiverRegistered) {
                getActivity().unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Set to true once a receiver is registered; onPause and onDestroy check it before
     * unregistering.
     */
    boolean isreceiverRegistered;

    Receiver receiver;

    /**
     * Handles broadcasts carrying a case name in the "INPUT_METHOD_CHANGED" extra. All three known
     * cases switch to the signed-in layout, reload the id and photo, refresh the header and rerun
     * paymenu.
     */
    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String methodName = intent.getStringExtra("INPUT_METHOD_CHANGED");
            // A null name would make the String switch throw NullPointerException, so null and
            // empty names are ignored, as is any name not listed below.
            if (methodName != null && methodName.length() > 0) {
                switch (methodName) {
                    case "login_case_name_for_menu": {
                        Menu nav_Menu_log = vNavigation.getMenu();
                        nav_Menu_log.findItem(R.id.login).setVisible(false);
                        nav_Menu_log.findItem(R.id.logout).setVisible(true);

                        SharedPreferences log = getActivity().getSharedPreferences("user_Preferences", Context.MODE_PRIVATE);
                        user_id = log.getString("user_id", null);
                        user_photo = log.getString("user_photo", null);
                        photo_logo = "http://backend.example/library/profile/" + user_photo;
                        // Uses the receiver's Context for Glide and a black placeholder, unlike
                        // the user placeholder in onCreateView.
                        Glide.with(context).load(photo_logo)
                                .placeholder(R.drawable.black)
                                .crossFade()
                                .into(user_profile_photo);

                        user_name_menu.setText(helper.getUserName());
                        // paymenu runs after user_id is refreshed, so the check URL carries the
                        // new id.
                        paymenu();


                        break;
                    }

                    // Same steps as the login case, for a broadcast sent after registration.
                    case "register_case_name_for_menu": {
                        Menu nav_Menu_reg = vNavigation.getMenu();
                        nav_Menu_reg.findItem(R.id.login).setVisible(false);
                        nav_Menu_reg.findItem(R.id.logout).setVisible(true);


                        SharedPreferences register = getActivity().getSharedPreferences("user_Preferences", Context.MODE_PRIVATE);
                        user_id = register.getString("user_id", null);
                        user_photo = register.getString("user_photo", null);
                        photo_logo = "http://backend.example/library/profile/" + user_photo;
                        Glide.with(context).load(photo_logo)
                                .placeholder(R.drawable.black)
                                .crossFade()
                                .into(user_profile_photo);

                        user_name_menu.setText(helper.getUserName());


                       paymenu();

                        break;
                    }

                    // Same steps again, for a broadcast sent after a profile change, so the header
                    // shows the updated name and photo.
                    case "profile_case_name_for_menu": {
                        Menu nav_Menu_prof = vNavigation.getMenu();
                        nav_Menu_prof.findItem(R.id.login).setVisible(false);
                        nav_Menu_prof.findItem(R.id.logout).setVisible(true);
                        SharedPreferences prof = getActivity().getSharedPreferences("user_Preferences", Context.MODE_PRIVATE);
                        user_id = prof.getString("user_id", null);
                        user_photo = prof.getString("user_photo", null);
                        photo_logo = "http://backend.example/library/profile/" + user_photo;
                        Glide.with(context).load(photo_logo)
                                .placeholder(R.drawable.black)
                                .crossFade()
                                .into(user_profile_photo);

                        user_name_menu.setText(helper.getUserName());
                        paymenu();
                        break;
                    }
                }
            }
        }
    }
}
