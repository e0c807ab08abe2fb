/*
 * Checks the navigation drawer of MainActivity. Signed out, each item asks for login and the home
 * page stays. It also covers the login form from empty fields to a stored user, the subscription
 * in the pay item and on the profile page, and the favourites list with its quality dialog and
 * star. The remaining tests cover the header's profile link, validation of the contact form, the
 * share chooser, and logout clearing both preference files.
 */
package hassan.hossam.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import hassan.hossam.anim.Fragment.HomePage;
import hassan.hossam.anim.Fragment.LoginFragment;
import hassan.hossam.anim.Fragment.MyFavourite;
import hassan.hossam.anim.Fragment.MyProfile;
import hassan.hossam.anim.Fragment.ProfileLandingPage;
import hassan.hossam.anim.Helpers.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MenuTest extends AppTest {

    private Menu menu(MainActivity activity) {
        return ((NavigationView) activity.findViewById(R.id.vNavigation)).getMenu();
    }

    private View header(MainActivity activity) {
        return ((NavigationView) activity.findViewById(R.id.vNavigation)).getHeaderView(0);
    }

    private void select(MainActivity activity, int item) {
        // performIdentifierAction runs the same selection handler as a tap; settling lets the
        // fragment change and any request finish.
        menu(activity).performIdentifierAction(item, 0);
        settle();
    }

    private Fragment frame(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String payTitle(MainActivity activity) {
        // The pay item's title shows the subscription state, so several tests wait on it to see a
        // server answer.
        return String.valueOf(menu(activity).findItem(R.id.pay).getTitle());
    }

    @Test
    public void signedOutItemsAskForLogin() {
        MainActivity activity = startMain();
        // Signed out, each of these four items shows log_first and leaves HomePage in the frame;
        // logout at 909 gives logout_first instead.
        for (int item : new int[]{R.id.profile, R.id.favourite, R.id.pay, R.id.contact_us}) {
            select(activity, item);
            assertEquals(app.getString(R.string.log_first), toast());
            assertTrue(frame(activity) instanceof HomePage);
        }
        select(activity, R.id.logout);
        assertEquals(app.getString(R.string.logout_first), toast());
    }

    @Test
    public void loginKeepsTheUserAndShowsThemInTheMenu() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        select(activity, R.id.login);
        View form = frame(activity).getView();
        click(form.findViewById(R.id.login));
        // Submitting with both fields empty only toasts and sends nothing.
        assertEquals("يرجى إدخال البريد الإلكترونى وكلمة المرور", toast());

        ((TextView) form.findViewById(R.id.email)).setText("ahmed@example.com");
        ((TextView) form.findViewById(R.id.password)).setText("wrong");
        click(form.findViewById(R.id.login));
        // A wrong password keeps LoginFragment in the frame and stores no user_id.
        waitFor(() -> "البريد الإلكترونى أو كلمة المرور غير صحيحة".equals(toast()));
        assertTrue(frame(activity) instanceof LoginFragment);
        assertNull(app.getSharedPreferences("user_Preferences", 0).getString("user_id", null));

        ((TextView) form.findViewById(R.id.password)).setText("secret1");
        click(form.findViewById(R.id.login));
        // A good login returns to HomePage, and the pay title then changes to user 1's expiry from
        // the server.
        waitFor(() -> frame(activity) instanceof HomePage && payTitle(activity).equals("2027-06-30"));
        assertTrue(menu(activity).findItem(R.id.logout).isVisible());
        assertFalse(menu(activity).findItem(R.id.login).isVisible());
        assertEquals("أحمد", text(header(activity), R.id.user_name_menu));
        assertEquals("user1.png", app.getSharedPreferences("user_Preferences", 0).getString("user_photo", null));
        // The token from the login answer is stored through PreferenceHelper.
        assertEquals("t-ahmed-51d2", new PreferenceHelper(app).getToken());

        // Pausing and resuming rebuilds the menu from stored state, and logout must stay visible.
        controller.pause().resume();
        assertTrue(menu(activity).findItem(R.id.logout).isVisible());
        assertFalse(menu(activity).findItem(R.id.login).isVisible());
    }

    @Test
    public void subscriptionShowsForBothUsers() {
        // Each row holds the id, the name, the expected pay title and the expected profile
        // subscription text; user 1 has an expiry date and user 2 shows the normal text.
        String[][] users = {{"1", "أحمد", "2027-06-30", app.getString(R.string.expire) + " 2027-06-30"},
                {"2", "سارة", app.getString(R.string.normal), app.getString(R.string.normal)}};
        for (String[] user : users) {
            signedIn(user[0], user[1], "user@example.com");
            MainActivity activity = startMain();
            waitFor(() -> payTitle(activity).equals(user[2]));
            select(activity, R.id.profile);
            ProfileLandingPage page = (ProfileLandingPage) frame(activity);
            waitFor(() -> text(page.getView(), R.id.subscription).equals(user[3]));
            assertEquals(user[1], text(page.getView(), R.id.profile_name));
        }
    }

    @Test
    public void favouritesListOpensQualitiesAndTheStarRemoves() throws Exception {
        signedIn("1", "أحمد", "ahmed@example.com");
        MainActivity activity = startMain();
        select(activity, R.id.favourite);
        // MyFavourite's root view is the RecyclerView itself.
        RecyclerView list = (RecyclerView) ((MyFavourite) frame(activity)).getView();
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        assertEquals("2", text(list.getChildAt(0), R.id.watch_number));

        click(list.getChildAt(1));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog qualities = ShadowDialog.getLatestDialog();
        // The second favourite has two qualities, so its dialog lists two rows.
        assertEquals(2, ((RecyclerView) qualities.findViewById(R.id.play_recycler)).getAdapter().getItemCount());
        qualities.dismiss();

        click(list.getChildAt(0).findViewById(R.id.fav_row));
        // The star removes the row on the device right after the click, while the removal on the
        // server is polled for afterwards.
        assertEquals(1, list.getAdapter().getItemCount());
        waitFor(() -> {
            try {
                return !get("http://app.example/api/favourites/index/1").contains("\"id\":\"2\"");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void headerOpensMyProfile() {
        signedIn("1", "أحمد", "ahmed@example.com");
        MainActivity activity = startMain();
        click(header(activity).findViewById(R.id.user_name_menu));
        settle();
        // Tapping the header name opens MyProfile for a signed-in user; signed out, the same tap
        // at 1045 leaves HomePage in place.
        View profile = ((MyProfile) frame(activity)).getView();
        assertEquals("أحمد", text(profile, R.id.profile_name));
        assertEquals("ahmed@example.com", text(profile, R.id.profile_email));
        RecyclerView likes = (RecyclerView) profile.findViewById(R.id.likes_recycler);
        waitFor(() -> likes.getChildCount() == 2);
        assertEquals("ذلك اليوم", text(likes.getChildAt(0), R.id.fav));
        assertEquals("2026-11-02", text(likes.getChildAt(0), R.id.date));
    }

    @Test
    public void contactFormSendsOnlyAGoodMessage() {
        signedIn("1", "أحمد", "ahmed@example.com");
        MainActivity activity = startMain();
        select(activity, R.id.contact_us);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView email = (TextView) dialog.findViewById(R.id.email), message = (TextView) dialog.findViewById(R.id.message);
        email.setText("ahmed-at-example");
        message.setText("سؤال");
        click(dialog.findViewById(R.id.send_but));
        // The email is checked before the message, so a bad email is reported even with a message
        // present.
        assertEquals("يرجى إدخال البريد الإلكتروني الصحيح", toast());
        email.setText("ahmed@example.com");
        message.setText(" ");
        click(dialog.findViewById(R.id.send_but));
        // A single space counts as no message.
        assertEquals("يرجى كتابة رسالتك", toast());
        settle();
        // Neither rejected form reached the backend.
        assertTrue(backend.messages().isEmpty());

        // The message still arrives after this, so the contact request must travel over https,
        // whose proxy setting is unchanged.
        System.setProperty("http.proxyPort", "1"); // plain http reaches nothing now
        message.setText("متى تنزل الحلقة الجديدة؟");
        click(dialog.findViewById(R.id.send_but));
        waitFor(() -> !dialog.isShowing());
        assertEquals("متى تنزل الحلقة الجديدة؟", backend.messages().get(0).optString("comment"));
    }

    @Test
    public void shareSendsAChooser() {
        MainActivity activity = startMain();
        click(header(activity).findViewById(R.id.shareit));
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("لمشاهدة وتحميل حلقات أنيمي"));
    }

    @Test
    public void logoutForgetsTheUser() {
        signedIn("1", "أحمد", "ahmed@example.com");
        MainActivity activity = startMain();
        select(activity, R.id.logout);
        assertEquals(app.getString(R.string.loged_out), toast());
        // Logout empties both user_Preferences and menu_item, shows login again, and resets the
        // pay title to the signed text.
        assertTrue(app.getSharedPreferences("user_Preferences", 0).getAll().isEmpty());
        assertTrue(app.getSharedPreferences("menu_item", 0).getAll().isEmpty());
        assertTrue(menu(activity).findItem(R.id.login).isVisible());
        assertEquals(app.getString(R.string.signed), payTitle(activity));

        click(header(activity).findViewById(R.id.user_name_menu));
        settle();
        assertTrue(frame(activity) instanceof HomePage);
    }
}
