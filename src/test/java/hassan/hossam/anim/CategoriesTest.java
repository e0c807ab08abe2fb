/*
 * Checks the Categories screen for anime 2. Its three tiles start fully transparent, fade in once
 * the activity is visible, and each opens EpisodesDetails with a category id from 1 to 3, passing
 * the anime's id, name and photo through. It also checks that the ad banner is shown while signed
 * out and hidden for the subscribed seed user.
 */
package hassan.hossam.anim;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CategoriesTest extends AppTest {

    private ActivityController<Categories> create() {
        Intent intent = new Intent(app, Categories.class).putExtra("name", "المحقق كونان")
                .putExtra("photo", "http://app.example/library/animes/anime2.png").putExtra("id", "2");
        return Robolectric.buildActivity(Categories.class, intent).create();
    }

    @Test
    public void tilesAnimateAndOpenTheirCategory() {
        ActivityController<Categories> controller = create();
        Categories activity = controller.get();
        int[] tiles = {R.id.weekly_cat, R.id.film_cat, R.id.spec_Cat};
        for (int tile : tiles) {
            // Only create() has run here, so the tiles must still be at alpha 0 before start and
            // resume begin their animation.
            assertEquals(0f, activity.findViewById(tile).getAlpha(), 0f);
        }
        controller.start().resume().visible();
        for (int i = 0; i < tiles.length; i++) {
            View tile = activity.findViewById(tiles[i]);
            waitFor(() -> tile.getAlpha() == 1);
            click(tile);
            Intent intent = nextStarted();
            assertEquals(EpisodesDetails.class.getName(), intent.getComponent().getClassName());
            // Tile order maps to category ids: weekly gives "1", film gives "2" and special gives
            // "3".
            assertEquals(String.valueOf(i + 1), intent.getStringExtra("episode_cat_id"));
            assertEquals("2", intent.getStringExtra("id"));
            assertEquals("المحقق كونان", intent.getStringExtra("name"));
            assertEquals("http://app.example/library/animes/anime2.png", intent.getStringExtra("photo"));
        }
    }

    @Test
    public void adsFollowTheSubscription() {
        Categories signedOut = create().get();
        waitFor(() -> signedOut.findViewById(R.id.addsall).getVisibility() == View.VISIBLE);
        signedIn("1", "أحمد", "ahmed@example.com");
        Categories subscribed = create().get();
        // Settling lets the subscription request finish, so the hidden banner is checked after any
        // response has been applied.
        settle();
        assertEquals(View.GONE, subscribed.findViewById(R.id.addsall).getVisibility());
    }
}
