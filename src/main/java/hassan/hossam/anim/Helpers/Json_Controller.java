package hassan.hossam.anim.Helpers;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import hassan.hossam.anim.MyApplication;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;

/**
 * Sends the app's requests through its one Volley queue. The last argument of both methods says
 * whether Volley may keep the answer in its cache: true for the app's own lists and status checks,
 * false where every answer must be new (download tickets) or the request is not to be repeated
 * (the forms).
 */
public class Json_Controller {

    public void GetDataFromServer(VolleyCallback callback, Context context, String url, boolean shouldCache) {
        send(new StringRequest(Request.Method.GET, url, listener(callback), errorListener(callback)), shouldCache);
    }

    public void PostData2Servers(Context context, String url, final String requestBody, VolleyCallback callback, boolean shouldCache) {
        // StringRequest sends no body on its own. These two overrides post the given JSON text.
        send(new StringRequest(Request.Method.POST, url, listener(callback), errorListener(callback)) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                // The encoding must match the charset named in the content type.
                return requestBody.getBytes(StandardCharsets.UTF_8);
            }
        }, shouldCache);
    }

    private void send(StringRequest request, boolean shouldCache) {
        // Set on every request, because Volley caches by default and false has to be given
        // explicitly.
        request.setShouldCache(shouldCache);
        MyApplication.getInstance().getRequestQueue().add(request);
    }

    private Response.Listener<String> listener(final VolleyCallback callback) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Volley calls this on the main thread, so callbacks may update views.
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    // An answer that is not the expected JSON is only logged. Neither callback
                    // runs, so the screen shows no message.
                    Log.e("Json_Controller", "unreadable answer: " + response, e);
                }
            }
        };
    }

    private Response.ErrorListener errorListener(final VolleyCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures, HTTP error codes and timeouts all arrive here.
                callback.onError(error);
            }
        };
    }
}
