/*
 * Runs DownloadFragment's captcha flow with a ticket the test fetches from the file host's ticket
 * endpoint, which the proxy settings route to BackendStub. Once the captcha image has loaded, the
 * test checks four cases in turn. An empty code gives a toast, refresh swaps the ticket, a wrong
 * code gives a toast and starts nothing, and the right code for the current ticket opens an
 * ACTION_VIEW intent on the file's link.
 */
package hassan.hossam.anim.Fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import hassan.hossam.anim.AppTest;
import hassan.hossam.anim.MainActivity;
import hassan.hossam.anim.R;

import org.json.JSONObject;
import org.junit.Test;

public class DownloadFragmentTest extends AppTest {

    @Test
    public void captchaCodeOpensTheDownload() throws Exception {
        // The test's own request goes through the same proxy as the app's, so it gets a ticket and
        // a captcha_url the backend knows.
        JSONObject ticket = new JSONObject(get("https://api.openload.co/1/file/dlticket?file=LcwCxghqClI&login=l&key=k"))
                .getJSONObject("result");
        DownloadFragment fragment = new DownloadFragment();
        Bundle arguments = new Bundle();
        arguments.putString("ticket", ticket.getString("ticket"));
        arguments.putString("url", ticket.getString("captcha_url"));
        fragment.setArguments(arguments);
        MainActivity activity = startMain();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, fragment).commitNow();
        ImageView captcha = (ImageView) fragment.getView().findViewById(R.id.imagea);
        waitFor(() -> captcha.getDrawable() != null);

        TextView code = (TextView) fragment.getView().findViewById(R.id.code);
        click(fragment.getView().findViewById(R.id.download));
        assertEquals(app.getString(R.string.pleaseentercode), toast());

        click(fragment.getView().findViewById(R.id.refreshcode));
        // Refreshing replaces fragment.ticket, so the test waits until it differs from the first
        // ticket before waiting for the new image.
        waitFor(() -> !fragment.ticket.equals(ticket.optString("ticket")));
        waitFor(() -> captcha.getDrawable() != null);

        code.setText("wrong");
        click(fragment.getView().findViewById(R.id.download));
        waitFor(() -> app.getString(R.string.pleaseentercodecorrectly).equals(toast()));
        assertNull(nextStarted());

        // The code is taken for the ticket now in the fragment, since the refresh made the first
        // ticket's code useless.
        code.setText(backend.captchaCode(fragment.ticket));
        click(fragment.getView().findViewById(R.id.download));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://media.example/videos/ep1_hd.mp4", view.getDataString());

        // leaving before the new ticket's answer arrives
        fragment.getView().findViewById(R.id.refreshcode).performClick();
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        settle();
    }
}
