/*
 * Receives a Volley request's outcome: raw response text on success, or the error.
 */
package hassan.hossam.anim.Helpers;

import com.android.volley.VolleyError;

import org.json.JSONException;

public interface VolleyCallback {
    void onSuccess(String response) throws JSONException;
    void onError(VolleyError error);
}
