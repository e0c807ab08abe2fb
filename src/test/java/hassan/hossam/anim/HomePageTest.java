/*
 * Checks MainActivity's home list against BackendStub. It covers the three seed titles with their
 * year and complete fields, the maint view when the server is down, the turn_net toast when
 * offline, and ad banners that follow the user's subscription. Other tests open Categories from a
 * row only while online, show the story dialog, toggle the star, and ask before leaving on back.
 */
package hassan.hossam.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HomePageTest extends AppTest {

    private RecyclerView loadedList(MainActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.all_anemy_recyclers);
        // More than one child means at least rows 0 and 1 are bound, which is all the tests read.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 1);
        return list;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeListShowsEachTitle() {
        RecyclerView list = loadedList(startMain());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("هجوم العمالقة", text(list.getChildAt(0), R.id.anemy_name));
        assertEquals("2013", text(list.getChildAt(0), R.id.year));
        assertEquals("1", text(list.getChildAt(0), R.id.complete));
        assertEquals("المحقق كونان", text(list.getChildAt(1), R.id.anemy_name));
        // Anime 2 has an empty complete field, so its row shows empty text.
        assertEquals("", text(list.getChildAt(1), R.id.complete));
    }

    @Test
    public void failedLoadShowsMaint() throws Exception {
        // Stopping the backend before the activity starts makes the home request fail, and that
        // failure must show the maint view.
        backend.stop();
        MainActivity activity = startMain();
        waitFor(() -> activity.findViewById(R.id.maint).getVisibility() == View.VISIBLE);
    }

    @Test
    public void offlineSaysTurnNetAndLoadsNothing() {
        // Going offline before start blocks the very first load, so after settling no adapter was
        // ever set.
        offline();
        MainActivity activity = startMain();
        settle();
        assertEquals(app.getString(R.string.turn_net), toast());
        assertNull(((RecyclerView) activity.findViewById(R.id.all_anemy_recyclers)).getAdapter());
    }

    @Test
    public void adsFollowTheSubscription() {
        // Each case gives a signed-in user id (null for signed out) and the expected state of both
        // ad views: user 1 is subscribed and sees no ads, user 2 and a signed-out visitor see
        // them.
        String[][] cases = {{null, "visible"}, {"1", "gone"}, {"2", "visible"}};
        for (String[] c : cases) {
            if (c[0] != null) {
                signedIn(c[0], "user", "user@example.com");
            }
            MainActivity activity = startMain();
            loadedList(activity);
            // Settling after the list loads lets the subscription answer arrive before the banners
            // are checked.
            settle();
            int expected = c[1].equals("visible") ? View.VISIBLE : View.GONE;
            assertEquals(expected, activity.findViewById(R.id.addsall).getVisibility());
            assertEquals(expected, activity.findViewById(R.id.addsalls).getVisibility());
        }
    }

    @Test
    public void rowOpensCategoriesOnlyWhenOnline() {
        RecyclerView list = loadedList(startMain());
        click(list.getChildAt(1));
        Intent intent = nextStarted();
        assertEquals(Categories.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("id"));
        assertEquals("المحقق كونان", intent.getStringExtra("name"));
        assertEquals("http://app.example/library/animes/anime2.png", intent.getStringExtra("photo"));

        // Going offline after the list has loaded tests the row's own check: no activity starts
        // and turn_net is shown.
        offline();
        click(list.getChildAt(1));
        assertNull(nextStarted());
        assertEquals(app.getString(R.string.turn_net), toast());
    }

    @Test
    public void storyOpensTheDescription() {
        RecyclerView list = loadedList(startMain());
        click(list.getChildAt(0).findViewById(R.id.story));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("هجوم العمالقة", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("البشر يعيشون خلف أسوار عالية هربا من العمالقة.",
                ((TextView) dialog.findViewById(R.id.dialog_anemy_description)).getText().toString());
        click(dialog.findViewById(R.id.okk));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void starTurnsGoldAndBack() {
        ImageView star = (ImageView) loadedList(startMain()).getChildAt(0).findViewById(R.id.favourity_photo);
        click(star);
        // The star is checked right after the click with no wait, so the gold and white toggle
        // happens on the device during the click.
        assertEquals(R.drawable.goldstar, shadowOf(star.getDrawable()).getCreatedFromResId());
        click(star);
        assertEquals(R.drawable.whitemptystar, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity activity = startMain();
        loadedList(activity);
        // A key other than back is not consumed, so dispatchKeyEvent returns false.
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // Back is handled on ACTION_UP and shows a confirm dialog; "no" closes it and keeps the
        // activity, and "yes" at 841 finishes it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.no));
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        assertTrue(activity.isFinishing());
    }
}
