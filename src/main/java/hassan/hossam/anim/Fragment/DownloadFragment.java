/*
 * Lets the user finish a download that needs a captcha. The caller passes a ticket and a captcha
 * image URL as arguments, the image is shown with Glide, and the typed answer is sent with the
 * ticket to a download endpoint. A good reply carries a link, which is opened with an ACTION_VIEW
 * intent. The refresh button asks the server for a new ticket, which replaces the shared ticket
 * field used by later download clicks. It then either shows the new captcha or, when the reply has
 * no http captcha link, fetches the link at once and removes this fragment. Replies that arrive
 * after the fragment has lost its activity are dropped.
 */
package hassan.hossam.anim.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

import hassan.hossam.anim.Helpers.Json_Controller;
import hassan.hossam.anim.Helpers.VolleyCallback;
import hassan.hossam.anim.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadFragment extends Fragment
{
    ImageView image,refreshcode;
    EditText enterCode;
    TextView download;
    /**
     * ticket is overwritten by each successful refresh, so the next download click always pairs
     * the typed code with the latest ticket.
     */
    String ticket,captcha;
    String code;
    String key,login;
    FragmentManager fragmentManager;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
       final  View view = inflater.inflate(R.layout.activity_download_fragment, container, false);
        image = (ImageView) view.findViewById(R.id.imagea);
        enterCode = (EditText) view.findViewById(R.id.code);
        download = (TextView) view.findViewById(R.id.download);
        refreshcode = (ImageView) view.findViewById(R.id.refreshcode);
        // getArguments() must be non-null here. A missing "ticket" key yields null, which string
        // concatenation later puts into the download URL as the text null.
        ticket = getArguments().getString("ticket");
        captcha = getArguments().getString("url");
        Glide.with(getActivity()).load(captcha).into(image);

        refreshcode.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String url = "https://api.openload.co/1/file/dlticket?file=LcwCxghqClI&login=YOUR_API_LOGIN&key=YOUR_API_KEY";
                new Json_Controller().GetDataFromServer(new VolleyCallback()
                {
                    @Override
                    public void onSuccess(String result) throws JSONException
                    {
                        JSONObject jsonobject = new JSONObject(result);
                        // status is read as a string, so a numeric 200 in the JSON also matches.
                        // Any other status keeps the old ticket and captcha and shows no message.
                        if (getActivity() != null && jsonobject.getString("status").equals("200"))
                        {
                            JSONObject resul = jsonobject.getJSONObject("result");
                            ticket = resul.getString("ticket");
                            // A captcha_url without http is taken as nothing to solve: the
                            // download link is requested at once with a fixed response instead of
                            // user input.
                            if (resul.getString("captcha_url").contains("http"))
                            {
                                Glide.with(getActivity()).load(resul.getString("captcha_url")).into(image);
                            } else
                            {
                                String url = "https://api.openload.co/1/file/dl?file=LcwCxghqClI&ticket=" + ticket + "&captcha_response=" + "ffff";
                                new Json_Controller().GetDataFromServer(new VolleyCallback()
                                {
                                    @Override
                                    public void onSuccess(String result) throws JSONException
                                    {
                                        JSONObject j = new JSONObject(result);
                                        // The fragment can be detached while the request is in
                                        // flight, and startActivity and getFragmentManager need it
                                        // attached.
                                        if (getActivity() == null)
                                        {
                                            return;
                                        }
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(j.getJSONObject("result").getString("url")));
                                        startActivity(intent);
                                        // After the link is handed to another app, the fragment
                                        // removes itself through the fragment manager.
                                        fragmentManager = getFragmentManager();
                                        fragmentManager.beginTransaction().remove(DownloadFragment.this).commit();

                                    }

                                    @Override
                                    public void onError(VolleyError error)
                                    {
                                        if (getActivity() != null)
                                        {
                                            Toast.makeText(getActivity(),getString(R.string.something_wrong),Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }, getActivity(),url, false);
                            }
                        }
                    }
                    @Override
                    public void onError(VolleyError error)
                    {
                        if (getActivity() != null)
                        {
                            Toast.makeText(getActivity(),getString(R.string.something_wrong),Toast.LENGTH_SHORT).show();
                        }
                    }
                }, getActivity(), url, false);
            }
        });
        download.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                 code = enterCode.getText().toString();
                // An empty field is rejected before any request is made.
                if (enterCode.getText().length() < 1)
                {
                    Toast.makeText(getActivity(),getString(R.string.pleaseentercode),Toast.LENGTH_SHORT).show();
                }else if (code.matches(""))
                {
                    Toast.makeText(getActivity(),getString(R.string.pleaseentercodecorrectly),Toast.LENGTH_SHORT).show();
                }else
                {
                    // The typed text is appended to the URL exactly as typed, after the current
                    // ticket.
                    String url = "https://api.openload.co/1/file/dl?file=LcwCxghqClI&ticket=" + ticket + "&captcha_response=" + enterCode.getText().toString();
                    new Json_Controller().GetDataFromServer(new VolleyCallback() {
                        @Override
                        public void onSuccess(String result) throws JSONException
                        {
                            JSONObject j = new JSONObject(result);
                            if (getActivity() == null)
                            {
                                return;
                            }
                            // Any non-200 status is treated as a wrong code. The ticket is kept,
                            // so a retry reuses it until refresh is pressed.
                            if (j.getString("status").equals("200"))
                            {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(j.getJSONObject("result").getString("url")));
                                startActivity(intent);
                            } else
                            {
                                Toast.makeText(getActivity(),getString(R.string.pleaseentercodecorrectly),Toast.LENGTH_SHORT).show();
                            }

                        }
                        @Override
                        public void onError(VolleyError error)
                        {
                            // Network errors only toast, and only while attached, because
                            // getString and the toast need a live activity.
                            if (getActivity() != null)
                            {
                                Toast.makeText(getActivity(),getString(R.string.something_wrong),Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, getActivity(), url, false);
                }
            }
        });
        return view;
    }
}
