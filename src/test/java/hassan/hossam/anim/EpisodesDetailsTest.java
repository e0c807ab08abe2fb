/*
 * Drives EpisodesDetails for anime 1, category 1, against BackendStub. It covers the two-episode
 * list, the favourite star on the server, the login redirect when signed out, the rows of the
 * quality dialog, opening the player only for a live link, and a download that asks for storage
 * and is queued once. It also checks PlayVideoWithChat's playback and comments. The helpers wait
 * on the views themselves because every list is filled by an asynchronous request.
 */
package hassan.hossam.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import hassan.hossam.anim.Fragment.LoginFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

public class EpisodesDetailsTest extends AppTest {
    /**
     * The toast shown when a quality's link does not answer as live.
     */
    static final String NO_LINK = "لا يوجد لينك بهذة الجودة";

    private EpisodesDetails start() {
        Intent intent = new Intent(app, EpisodesDetails.class).putExtra("name", "هجوم العمالقة").putExtra("id", "1")
                .putExtra("photo", "http://app.example/library/animes/anime1.png").putExtra("episode_cat_id", "1");
        return Robolectric.buildActivity(EpisodesDetails.class, intent).setup().get();
    }

    private RecyclerView episodes(EpisodesDetails activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.episodes_recycler);
        // Waits for exactly two laid-out rows, the seed category's episode count, so getChildAt(0)
        // and getChildAt(1) are safe afterwards.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        return list;
    }

    /** Taps an episode and returns the rows of the quality list that it opens. */
    private RecyclerView qualities(EpisodesDetails activity, int episode) {
        click(episodes(activity).getChildAt(episode));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        RecyclerView rows = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.play_recycler);
        // Waits until every adapter item has a child view, so each quality row can be looked up by
        // position.
        waitFor(() -> rows.getChildCount() == rows.getAdapter().getItemCount());
        return rows;
    }

    private void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    @Test
    public void listsTheEpisodesOfTheCategory() {
        EpisodesDetails activity = start();
        RecyclerView list = episodes(activity);
        assertEquals("سقوط شيغانشينا", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("2", ((TextView) list.getChildAt(1).findViewById(R.id.watch_number)).getText().toString());

        // Rebinding row 0's holder with an episode whose name is empty exercises the hide branch
        // without new server data.
        activity.arrayList.get(1).setName("");
        RecyclerView.ViewHolder named = list.getChildViewHolder(list.getChildAt(0));
        list.getAdapter().bindViewHolder(named, 1);
        assertEquals(View.GONE, named.itemView.findViewById(R.id.name_linear).getVisibility());
    }

    @Test
    public void starAddsAndRemovesTheFavourite() throws Exception {
        signedIn("2", "سارة", "sara@example.com");
        View star = episodes(start()).getChildAt(0).findViewById(R.id.fav_row);
        click(star);
        // Polls the server's favourites of user 2 rather than the star icon, so the check proves
        // the add and remove requests arrived.
        waitFor(() -> favouritesOfSara().contains("\"id\":\"1\""));
        click(star);
        waitFor(() -> !favouritesOfSara().contains("\"id\":\"1\""));
    }

    private String favouritesOfSara() {
        try {
            return get("http://app.example/api/favourites/index/2");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void signedOutStarLeadsToLogin() {
        EpisodesDetails activity = start();
        click(episodes(activity).getChildAt(0).findViewById(R.id.fav_row));
        // A signed-out star finishes the activity; the next intent carries "accepted", which makes
        // MainActivity open LoginFragment.
        waitFor(activity::isFinishing);
        assertEquals(app.getString(R.string.log_first), toast());
        Intent intent = nextStarted();
        assertEquals("accepted", intent.getStringExtra("accepted"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof LoginFragment);
    }

    @Test
    public void rowOpensOnlyTheQualitiesItHas() {
        RecyclerView rows = qualities(start(), 0);
        // Episode 0 has three links, so only three rows appear, in the order high, medium, low.
        assertEquals(3, rows.getChildCount());
        String[] titles = {"جودة عالية", "جودة متوسطة", "جودة منخفضة"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], ((TextView) rows.getChildAt(i).findViewById(R.id.quality_name)).getText().toString());
        }
    }

    @Test
    public void signedOutQualityTapAsksForLogin() {
        EpisodesDetails activity = start();
        click(qualities(activity, 0).getChildAt(0).findViewById(R.id.quality_name));
        waitFor(activity::isFinishing);
        assertEquals("accepted", nextStarted().getStringExtra("accepted"));
    }

    @Test
    public void titleAndPlayOpenThePlayerOnlyForALiveLink() {
        signedIn("1", "أحمد", "ahmed@example.com");
        EpisodesDetails activity = start();
        RecyclerView rows = qualities(activity, 0);
        // A title tap starts the player right away; the play button at 576 has to be waited for
        // because its link is checked first.
        click(rows.getChildAt(0).findViewById(R.id.quality_name));
        Intent title = nextStarted();
        assertEquals(PlayVideoWithChat.class.getName(), title.getComponent().getClassName());
        assertEquals("http://media.example/videos/ep1_hd.mp4", title.getStringExtra("url"));
        assertEquals("1", title.getStringExtra("episodes_id"));

        click(rows.getChildAt(1).findViewById(R.id.play_button));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("http://media.example/videos/ep1_medium.mp4", nextStarted().getStringExtra("url"));

        // The low-quality link is not live, so a toast appears instead of an activity.
        click(rows.getChildAt(2).findViewById(R.id.play_button));
        assertEquals(NO_LINK, toast());

        ShadowDialog.getLatestDialog().dismiss();
        RecyclerView second = qualities(activity, 1);
        click(second.getChildAt(0).findViewById(R.id.play_button));
        // Settling before the check makes sure no player starts late for episode 1's dead link.
        settle();
        assertNull(nextStarted());
        waitForToast(NO_LINK);
    }

    @Test
    public void downloadAsksForStorageThenEnqueuesOnce() {
        signedIn("1", "أحمد", "ahmed@example.com");
        EpisodesDetails activity = start();
        View download = qualities(activity, 0).getChildAt(0).findViewById(R.id.download_button);
        click(download);
        // Without the permission, the first tap only requests WRITE_EXTERNAL_STORAGE and queues
        // nothing.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(download);
        waitForToast("لقد بدأ التحميل");
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertEquals(Uri.parse("http://media.example/videos/ep1_hd.mp4"), shadowOf(shadowOf(manager).getRequest(0)).getUri());
        // The file is saved under a WorldAnimes folder.
        assertTrue(shadowOf(shadowOf(manager).getRequest(0)).getDestination().getPath().contains("WorldAnimes"));

        // A second tap on a link already downloading only shows the in-progress toast, and the
        // request count stays at 1.
        click(download);
        waitForToast("جارى التحميل فى الاعلى");
        assertEquals(1, shadowOf(manager).getRequestCount());
    }

    @Test
    public void downloadTakesAFileNameWithoutExtension() {
        signedIn("1", "أحمد", "ahmed@example.com");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EpisodesDetails activity = start();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Both paypal levels "3" and "0" must allow the download; showQualities is called directly
        // with an intent that has only the "hd" extra.
        String[] paypals = {"3", "0"};
        for (int i = 0; i < paypals.length; i++) {
            EpisodesDetails.showQualities(activity, new Intent().putExtra("hd", "http://media.example/videos/ep3"), paypals[i], "1");
            RecyclerView rows = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.play_recycler);
            waitFor(() -> rows.getChildCount() == 1);
            click(rows.getChildAt(0).findViewById(R.id.download_button));
            // Copied into a final local so the lambda can capture it; request i is the one this
            // pass must add.
            int enqueued = i + 1;
            waitFor(() -> shadowOf(manager).getRequestCount() == enqueued);
            // A link without an extension keeps its last path segment, ep3, as the file name.
            assertTrue(shadowOf(shadowOf(manager).getRequest(i)).getDestination().getPath().endsWith("/WorldAnimes/ep3"));
        }
    }

    @Test
    public void playerPlaysAndItsChatAddsAComment() {
        signedIn("2", "سارة", "sara@example.com");
        Intent intent = new Intent(app, PlayVideoWithChat.class).putExtra("url", "http://media.example/videos/ep1_hd.mp4")
                .putExtra("episodes_id", "1");
        PlayVideoWithChat player = Robolectric.buildActivity(PlayVideoWithChat.class, intent).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video));
        assertEquals("http://media.example/videos/ep1_hd.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        ListView comments = (ListView) player.findViewById(R.id.comments);
        // The seed holds two comments for episode 1.
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 2);
        assertEquals("سارة: حلقة رائعة", comments.getAdapter().getItem(0));

        // Sending with an empty field posts nothing, so after settling the list still has two
        // rows.
        click(player.findViewById(R.id.send));
        settle();
        assertEquals(2, comments.getAdapter().getCount());

        ((TextView) player.findViewById(R.id.comment)).setText("مشهد النهاية رائع");
        click(player.findViewById(R.id.send));
        // The list is reloaded after the post, and the new comment comes back last.
        waitFor(() -> comments.getAdapter().getCount() == 3);
        assertEquals("سارة: مشهد النهاية رائع", comments.getAdapter().getItem(2));
    }
}
