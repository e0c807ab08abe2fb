/*
 * Sits between the series list and the episode list: it shows three category tiles, each starting
 * EpisodesDetails with the series extras it received plus a category id of "1", "2" or "3". On
 * create it also, when connected, asks the server for the stored user's subscription status and
 * decides whether to load the banner ad. With no user id the ad is always loaded; with one,
 * statuses "1" to "3" hide the ad area and any other status loads it. When offline or on a request
 * error, the ad area is left as the layout set it.
 */
package hassan.hossam.anim;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import hassan.hossam.anim.Helpers.ConnectivityReceiver;
import hassan.hossam.anim.Helpers.Json_Controller;
import hassan.hossam.anim.Helpers.VolleyCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class Categories extends AppCompatActivity {
    AdView adView;
    LinearLayout weekly_cat,film_cat,spec_Cat;
    private String anemy_name,photo,id;
    private String user_id;
    private String url;
    /**
     * Set to this instance in onCreate, so it holds the most recently created Categories.
     */
    public static Activity categories_activity;
    LinearLayout addsall;
    private YoYo.YoYoString rope;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);
        categories_activity=this;
        // Three one-shot entrance animations run: 1500 ms for the first and third tiles and 2000
        // ms for the middle one, and repeat(0) means no extra runs.
        YoYo.with(Techniques.BounceInDown)
                .duration(1500)
                .repeat(0)
                .playOn(findViewById(R.id.weekly_cat));
        YoYo.with(Techniques.FadeIn)
                .duration(2000)
                .repeat(0)
                .playOn(findViewById(R.id.film_cat));

        YoYo.with(Techniques.BounceInUp)
                .duration(1500)
                .repeat(0)
                .playOn(findViewById(R.id.spec_Cat));

        // user_id is null when no one is logged in.
        final SharedPreferences user_preferences=getSharedPreferences("user_Preferences",MODE_PRIVATE);
        user_id=user_preferences.getString("user_id",null);

        addsall = (LinearLayout) findViewById(R.id.addsall);

        // Checked once, at creation; there is no later retry.
        if(ConnectivityReceiver.isConnected()) {
            // When user_id is null, string concatenation puts the text "null" into the request
            // URL.
            new Json_Controller().GetDataFromServer(new VolleyCallback() {
                @Override
                public void onSuccess(String result) throws JSONException {

                    JSONObject jsonObject = new JSONObject(result);
                    if (result!=null) {

                        // getString throws JSONException if "status" is absent, and onSuccess
                        // passes that on to its caller.
                        String stats = jsonObject.getString("status");

                        // Without a user id the status is ignored and the ad loads.
                        if (TextUtils.isEmpty(user_id)) {

                            MobileAds.initialize(Categories.this, "YOUR_ADMOB_APP_ID");
                            adView = (AdView) findViewById(R.id.adView);
                            AdRequest adRequest = new AdRequest.Builder()
                                    .build();
                            adView.loadAd(adRequest);
                            addsall.setVisibility(View.VISIBLE);

                        }
                        else if(!TextUtils.isEmpty(user_id)){

                            // statuses 1-3 mean a paid subscription, so no ads
                            if(stats.equals("1")||stats.equals("2")||stats.equals("3")){

                                addsall.setVisibility(View.GONE);
                            }

                            else{

                                // Any status other than "1", "2" or "3", including an empty one,
                                // takes this path and shows the ad.
                                MobileAds.initialize(Categories.this, "YOUR_ADMOB_APP_ID");
                                adView = (AdView) findViewById(R.id.adView);
                                AdRequest adRequest = new AdRequest.Builder()
                                        .build();
                                adView.loadAd(adRequest);
                                addsall.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                }

                // Errors are ignored, leaving the ad area as it was.
                @Override
                public void onError(VolleyError error) {

                }
            }, Categories.this, "http://anime-api.example/api/Paypals/chk/" + user_id, true);
        }


        // These lookups fetch the same views that the animations above already targeted by id.
        weekly_cat=(LinearLayout)findViewById(R.id.weekly_cat);
        film_cat=(LinearLayout)findViewById(R.id.film_cat);
        spec_Cat=(LinearLayout)findViewById(R.id.spec_Cat);
        // These extras are put by HomePage_Adapter; a missing one reads as null and is passed on
        // unchanged.
        url = getIntent().getStringExtra("url");
        anemy_name = getIntent().getStringExtra("name");
        photo = getIntent().getStringExtra("photo");
        id=getIntent().getStringExtra("id");
        weekly_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(Categories.this,EpisodesDetails.class);
                intent.putExtra("url",url);
                intent.putExtra("name",anemy_name);
                intent.putExtra("photo",photo);
                intent.putExtra("id",id);
                // Category id "1" belongs to this tile; the other two tiles differ only in this
                // value.
                intent.putExtra("episode_cat_id","1");

                startActivity(intent);
            }
        });
        film_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(Categories.this,EpisodesDetails.class);
                intent.putExtra("url",url);
                intent.putExtra("name",anemy_name);
                intent.putExtra("photo",photo);
                intent.putExtra("id",id);
                intent.putExtra("episode_cat_id","2");


                startActivity(intent);
            }
        });

        spec_Cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(Categories.this,EpisodesDetails.class);
                intent.putExtra("url",url);
                intent.putExtra("name",anemy_name);
                intent.putExtra("photo",photo);
                intent.putExtra("id",id);
                intent.putExtra("episode_cat_id","3");
                startActivity(intent);
            }
        });



    }
    
}
