/*
 * Builds the home screen. It fetches the anime list into a single-column RecyclerView and uses a
 * per-user status check to decide whether a banner ad and two ad containers are shown. When
 * started with an "accepted" argument, it forwards to LoginFragment. While resumed, it listens for
 * app broadcasts that either open an item's description dialog or record an item id, and it takes
 * over the back key to ask before closing the activity. The receiver is registered in onResume and
 * unregistered in onPause, so broadcasts are handled only while the fragment is in the foreground.
 * Both network requests run only when ConnectivityReceiver reports a connection.
 */
package hassan.hossam.anim.Fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.roger.catloadinglibrary.CatLoadingView;

import hassan.hossam.anim.Adapter.HomePage_Adapter;
import hassan.hossam.anim.Helpers.BroadcastHelper;
import hassan.hossam.anim.Helpers.ConnectivityReceiver;
import hassan.hossam.anim.Helpers.Json_Controller;
import hassan.hossam.anim.Helpers.VolleyCallback;
import hassan.hossam.anim.Models.HomePageModel;
import hassan.hossam.anim.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePage extends Fragment
{

    HomePage_Adapter adapter;
    ArrayList<HomePageModel> arrayList;
    /**
     * Read from the user_Preferences store. Null or empty means nobody is logged in, which the ad
     * logic treats as a guest.
     */
    private String user_id ;

    /**
     * Filled by Receiver from broadcast extras; name and desc feed openDescription.
     */
    String name  ="",desc="",id = "";
    RecyclerView all_anemy_recycler ;
    Receiver receiver;
    /**
     * Set once a receiver is registered and never cleared, so onPause and onDestroy may both try
     * to unregister.
     */
    boolean isreceiverRegistered = false;
    FragmentManager fragmentManager;
    LinearLayout maint;
    LinearLayout addsall,addsalls;

    AdView adView;

    CatLoadingView mView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
          final View view = inflater.inflate(R.layout.activity_home_page, container, false);

        addsall = (LinearLayout) view.findViewById(R.id.addsall);
        addsalls = (LinearLayout) view.findViewById(R.id.addsalls);

         SharedPreferences pref = getActivity().getSharedPreferences("user_Preferences", Context.MODE_PRIVATE);
         user_id = pref.getString("user_id", null);

        // The status check appends the stored user id to the path even when no one is logged in.
        if(ConnectivityReceiver.isConnected()) {
            new Json_Controller().GetDataFromServer(new VolleyCallback() {
                @Override
                public void onSuccess(String result) throws JSONException {
                    JSONObject jsonObject = new JSONObject(result);
                    if (result != null) {
                     String stats = jsonObject.getString("status");


                        // Guests always get the banner ad and both ad containers, whatever status
                        // the server returns.
                        if (TextUtils.isEmpty(user_id)) {

                            MobileAds.initialize(getActivity(), "ca-app-pub-0000000000000000~0000000000");

                            adView = (AdView) view.findViewById(R.id.adView);
                            AdRequest adRequest = new AdRequest.Builder().build();
                            adView.loadAd(adRequest);

                            addsall.setVisibility(View.VISIBLE);
                            addsalls.setVisibility(View.VISIBLE);


                        } else if (!TextUtils.isEmpty(user_id))
                        {


                            // Logged-in users with status 1, 2 or 3 have the ad containers hidden
                            // and no ad loaded. Any other status value shows ads just as for a
                            // guest.
                            if(stats.equals("1") || stats.equals("2") || stats.equals("3"))
                            {
                                addsall.setVisibility(View.GONE);
                                addsalls.setVisibility(View.GONE);

                            }else {

                                MobileAds.initialize(getActivity(), "ca-app-pub-0000000000000000~0000000000");
                                adView = (AdView) view.findViewById(R.id.adView);
                                AdRequest adRequest = new AdRequest.Builder().build();
                                adView.loadAd(adRequest);

                                addsall.setVisibility(View.VISIBLE);
                                addsalls.setVisibility(View.VISIBLE);

                            }

                        }
                    }
                }
                @Override
                public void onError(VolleyError error) {
                }
            }, getActivity(),"http://app.example/api/Paypals/chk/"+user_id, true);
        }
        // An "accepted" argument replaces this fragment in main_frame with LoginFragment and
        // pushes that onto the back stack as "profile". The rest of onCreateView still runs.
        if(getArguments() != null)
        {
            if(getArguments().getString("accepted") != null)
            {
                if (getArguments().getString("accepted").equals("accepted")) {
                    fragmentManager = getFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.main_frame, new LoginFragment()).addToBackStack("profile").commit();
                }
            }
        }

        all_anemy_recycler = (RecyclerView) view.findViewById(R.id.all_anemy_recyclers);
        all_anemy_recycler.setHasFixedSize(true);
        arrayList = new ArrayList<>();
        // GridLayoutManager with one span is a LinearLayoutManager subclass, so items are laid out
        // in a single column.
        LinearLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        all_anemy_recycler.setLayoutManager(layoutManager);
        maint = (LinearLayout) view.findViewById(R.id.maint);
        if(ConnectivityReceiver.isConnected())
        {
            new Json_Controller().GetDataFromServer(new VolleyCallback() {
                @Override
                public void onSuccess(String result) throws JSONException {
                    JSONObject jsonObject = new JSONObject(result);
                    // When success is false, nothing is added: the list stays empty and this code
                    // does not show maint.
                    if(jsonObject.getBoolean("success"))
                    {
                        JSONArray array = jsonObject.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++)
                        {
                            HomePageModel model = new HomePageModel();

                            JSONObject object = array.getJSONObject(i);
                            model.setId(object.getString("id"));
                            model.setName(object.getString("name"));
                            model.setDescription(object.getString("description"));
                            model.setIsCompleted(object.getString("is_completed"));
                            // Only the file name comes from the server; the image address is built
                            // by prefixing the library path.
                            model.setPhoto("http://app.example/library/animes/"+object.getString("photo"));
                            model.setYear(object.getString("year"));

                            arrayList.add(model);
                        }
                        // The reply can arrive after the fragment is detached. In that case no
                        // adapter is created, though the items were already added to arrayList.
                        if (getActivity() != null) {
                            adapter = new HomePage_Adapter(arrayList, getActivity());
                            all_anemy_recycler.setAdapter(adapter);
                        }
                    }
                }
                @Override
                public void onError(VolleyError error) {
                    // maint is made visible only on a network failure of the list request.
                    maint.setVisibility(View.VISIBLE);
                }
            }, getActivity(), "http://app.example/api/animes/index", true);
        }
        else
            {
            Toast.makeText(getActivity(),R.string.turn_net , Toast.LENGTH_LONG).show();
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume()
    {
        // receiver is nulled in onPause, so each resume registers a fresh one, and a resume with
        // no pause in between does not register twice.
        if(receiver == null) {
            receiver = new Receiver();

            IntentFilter intentFilter = new IntentFilter(BroadcastHelper.ACTION_NAME);
            getActivity().registerReceiver(receiver, intentFilter);

            isreceiverRegistered = true;
        }
        // The view must be focusable and hold focus for its OnKeyListener to receive the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        getView().setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    showExitDialog();

                }
                // Returning true for both the press and release of back consumes it, so the
                // activity's own back handling does not run while this view has focus. The dialog
                // opens on release only.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        } );

        super.onResume();
    }

    @Override
    public void onPause() {
        // The catch ignores the IllegalArgumentException that unregisterReceiver throws for a
        // receiver that is not registered.
        try {
            if (isreceiverRegistered) {
                getActivity().unregisterReceiver(receiver);
                // Clearing receiver lets the next onResume register again.
                receiver = null;
            }
        }catch (IllegalArgumentException e){}
        super.onPause();
    }

    @Override
    public void onDestroy() {
        try {
            // isreceiverRegistered is still true after onPause, so this can repeat an unregister
            // already done; the resulting IllegalArgumentException is ignored.
            if (isreceiverRegistered) {
                getActivity().unregisterReceiver(receiver);
                receiver = null;
            }
        }catch (IllegalArgumentException e){}
        super.onDestroy();
        onDestroyView();
    }


    public class Receiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The INPUT_METHOD_CHANGED extra carries a command name. Null, empty and unknown names
            // are ignored.
            String methodName = intent.getStringExtra("INPUT_METHOD_CHANGED");

            if (methodName != null && methodName.length() > 0)
            {
                switch (methodName)
                {
                    case "open_story" :
                        // The name and description extras are stored in fields before
                        // openDescription reads them.
                        name = intent.getStringExtra("name");
                        desc = intent.getStringExtra("description");
                        openDescription();
                        break ;

                    case "addto_favourite":
                        // For addto_favourite only the id is kept; no request or UI change happens
                        // here.
                        id = intent.getStringExtra("id");
                        break ;

                }
            }
        }
    }




   public void openDescription()
   {

       // Each call builds and shows a new full-screen translucent dialog. Its title and text come
       // from name and desc as they stand at the moment of the call.
       Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
       dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
       dialog.setContentView(R.layout.dialog_home_page_details);
       dialog.show();

       TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
       TextView description = (TextView) dialog.findViewById(R.id.dialog_anemy_description);

       TextView ok = (TextView) dialog.findViewById(R.id.okk);

       title.setText(name);
       description.setText(desc);

       ok.setOnClickListener(new View.OnClickListener()
       {
           @Override
           public void onClick(View v)
           {
               dialog.cancel();
           }
       });

   }

    public void showExitDialog()
    {

        // setCancelable(true) lets the back key dismiss the dialog, with the same result as
        // choosing no.
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.close_app_dialog);
        dialog.setCancelable(true);
        dialog.show();

         LinearLayout yes = (LinearLayout) dialog.findViewById(R.id.yes);
         yes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.cancel();
                // Yes closes the dialog and then finishes the whole hosting activity, not just
                // this fragment.
                getActivity().finish();
            }
        });

        LinearLayout no = (LinearLayout) dialog.findViewById(R.id.no);
        no.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.cancel();
            }
        });



    }


}
