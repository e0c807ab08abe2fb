package hassan.hossam.anim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start, run by `mvn test -Dtest=StartApp` (the normal test run skips this class): it
 * starts the backend stand-in, launches MainActivity in Robolectric with the settings that point
 * the app at it, waits for the home list, prints each row's texts and writes the window to
 * target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        MainActivity activity = startMain();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.all_anemy_recyclers);
        // Holds until the adapter is set and at least one row is laid out, so an empty list never
        // gets past this wait.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            int position = i;
            // A row out of view has no view holder, so each row is scrolled in and waited for
            // before its texts are read.
            list.scrollToPosition(position);
            waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            System.out.println(text(row, R.id.anemy_name) + " | " + text(row, R.id.year) + " | " + text(row, R.id.complete));
        }
        // Back to the top, so the picture shows the start of the list.
        list.scrollToPosition(0);
        settle();
        View window = activity.getWindow().getDecorView();
        // Drawing gives real pixels only under the native graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("the window: target/start.png");
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
