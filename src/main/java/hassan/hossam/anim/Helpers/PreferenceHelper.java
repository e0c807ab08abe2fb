/*
 * Keeps login and request details as key/value pairs in one private SharedPreferences file named
 * by app_ref, so they survive app restarts. Each setter opens an editor, writes one key and calls
 * apply(), which updates the in-memory copy at once and writes to disk in the background. Each
 * getter reads the same key back, with its own default when the key is absent. A getter and a
 * setter see each other's value only because both use the same key constant. Logout and
 * clearRequestData reset groups of keys by calling those setters.
 */
package hassan.hossam.anim.Helpers;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class PreferenceHelper {
    /**
     * Keys for the stored values. The string, not the field name, is what is saved in the file, so
     * changing a string leaves data saved under the old key unreachable.
     */
    private final String userAdress = "cityId";
    /**
     * Name of the preferences file. It is read only in the constructor, so reassigning it affects
     * only helpers created afterwards.
     */
    public static String app_ref = "readydriver";
    public static String ordertitle = "adid";
    public static String Uri = "rui";
    public static String Token = "token";
    public static String UserId = "userid";
    public static String UserGroupId = "usergroupid";
    private final String userAdressDetails = "sender_id";
    private final String orderAdress = "yearPref";
    private final String orderAdressDetails = "imagePref";
    private final String FRAG_Position = "frag_position";
    private final String userlat = "userlat";
    private final String userlng = "userlng";
    private final String orderlat = "filter_type";
    private final String orderlong = "user_id";
    private final String API_TOKEN = "api_token";
    private final String SOUND_AVAILABILITY = "sound_availability";
    private final String ID = "id";
    private final String ONLINE = "online";
    private final String APPOPENED = "opened";
    private final String Roomid = "roomid";
    private final String Name = "name";
    private final String Phonea = "phone_number";
    private final String COST = "costt";
    private final String ORIENTATION = "orientation";
    private final String NEXT_URL = "next_url";


    /**
     * Handle to the shared file through which every getter and setter works; all helpers built
     * with the same file name see the same entries.
     */
    private SharedPreferences app_prefs;
    private Context context;

    public PreferenceHelper(Context context) {
        // MODE_PRIVATE limits the file to this app.
        app_prefs = context.getSharedPreferences(app_ref, Context.MODE_PRIVATE);
        this.context = context;
    }

    public void setID(String id) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(ID, id);
        edit.apply();
    }

    public String getId() {
        // Returns "0" when nothing has been saved, so an unset id and a stored "0" look the same
        // to callers.
        return app_prefs.getString(ID, "0");
    }

    public String getToken() {
        // Null when no token is stored, including after Logout has removed it.
        return app_prefs.getString(Token, null);
    }

    public void setRoomid(String roomId) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(Roomid, roomId);
        edit.apply();
    }

    public String getRoomid() {
        return app_prefs.getString(Roomid, null);
    }
    public void setCOST(String cost) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(COST, cost);
        edit.apply();
    }

    public String getCOST() {
        return app_prefs.getString(COST, null);
    }

    public void setToken(String token) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(Token, token);
        edit.apply();
    }

    public String getUserName() {
        return app_prefs.getString(Name, null);
    }
    public void putUserName(String name) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(Name, name);
        edit.apply();
    }
    public String getPhone() {
        return app_prefs.getString(Phonea, null);
    }

    public void putPhone(String phone) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(Phonea, phone);
        edit.apply();
    }
    public String getUserGroupId() {
        // Defaults to "0" rather than null, which is also what callers get after Logout.
        return app_prefs.getString(UserGroupId, "0");
    }

    public void setUserGroupId(String userGroupId) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(UserGroupId, userGroupId);
        edit.apply();
    }

    public String getUserId() {
        return app_prefs.getString(UserId, null);
    }

    public void setUserId(String userId) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(UserId, userId);
        edit.apply();
    }
    /**
     * Stores the whole set under one key, replacing any earlier set instead of merging with it.
     */
    public void setUri(Set<String> uri) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putStringSet(Uri, uri);
        edit.apply();
    }
    /**
     * Writes the same key that Orientation() reads, so the two form a pair; an unset value reads
     * as false.
     */
    public void setORIENTATION(Boolean soundAvailability) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putBoolean(SOUND_AVAILABILITY, soundAvailability);
        edit.apply();
    }

    public Boolean Orientation () {
        return app_prefs.getBoolean(SOUND_AVAILABILITY, false);
    }
    public void setAPPOPENED(Boolean opened) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putBoolean(APPOPENED, opened);
        edit.apply();
    }

    public Boolean getAppOpen () {
        // Defaults to true, so until setAPPOPENED is called this reads true.
        return app_prefs.getBoolean(APPOPENED, true);
    }
    public void setONLINE(Boolean online) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putBoolean(ONLINE, online);
        edit.apply();
    }

    public Boolean getONLINE() {
        // Also defaults to true when never set.
        return app_prefs.getBoolean(ONLINE, true);
    }

    public Set getUri() {
        // Raw Set read back from setUri; null if no set was ever stored.
        return app_prefs.getStringSet(Uri, null);
    }

    public String getUserAdress() {
        // The address, coordinate and title getters default to "" rather than null, so an unset
        // value reads as an empty string.
        return app_prefs.getString(userAdress, "");
    }

    public void setUserAdress(String address) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(userAdress, address);
        edit.apply();
    }

    public void setUserAdressDetails(String addressDetails) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(userAdressDetails, addressDetails);
        edit.apply();
    }

    public String getUserAdressDetails() {
        return app_prefs.getString(userAdressDetails, "");
    }


    public String getOrderAdress() {
        return app_prefs.getString(orderAdress, "");
    }

    public void setOrderAdress(String address) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(orderAdress, address);
        edit.apply();
    }

    public String getUserlat() {
        return app_prefs.getString(userlat, "");
    }

    public void setUserlat(String lat) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(userlat, lat);
        edit.apply();
    }

    public String getUserlng() {
        return app_prefs.getString(userlng, "");
    }

    public void setUserlng(String lng) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(userlng, lng);
        edit.apply();
    }

    public String getOrderlat() {
        return app_prefs.getString(orderlat, "");
    }

    public void setOrderlat(String lat) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(orderlat, lat);
        edit.apply();
    }

    public String getOrderlong() {
        return app_prefs.getString(orderlong, "");
    }

    public void setOrderlong(String lng) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(orderlong, lng);
        edit.apply();
    }
    public String getOrderAdressDetails() {
        return app_prefs.getString(orderAdressDetails, "");
    }

    public void setOrderAdressDetails(String addressDetails) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(orderAdressDetails, addressDetails);
        edit.apply();
    }
    public String getOrdertitle() {
        return app_prefs.getString(ordertitle, "");
    }
    public void setOrdertitle(String title) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(ordertitle, title);
        edit.apply();
    }
    /**
     * Writing null removes a key, so afterwards getToken and getUserId return null and
     * getUserGroupId returns "0". Name, phone, id and the other keys stay. Each call is a separate
     * edit and apply.
     */
    public void Logout() {
        setToken(null);
        setUserId(null);
        setUserGroupId(null);
    }

    /**
     * Writes "" instead of removing keys; since these getters also default to "", a cleared key
     * reads the same as a missing one. The stored user coordinates are not touched.
     */
    public void clearRequestData() {
        setOrdertitle("");
        setOrderlong("");
        setOrderlat("");
        setOrderAdressDetails("");
        setOrderAdress("");
        setUserAdressDetails("");
        setUserAdress("");

    }

}
