/*
 * Runs as a single Robolectric test. Because the endpoint property is set in the static block at
 * class load, it is in place before the test method launches the activity. The test then drives
 * SetupActivity through its full setup lifecycle and drains the main looper before reading or
 * drawing anything.
 */
package at.brividex.apps.benefitpartner.callforward;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.brividex.apps.benefitpartner.callforward.ui.auth.SetupActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import partnerportal.PartnerPortalServer;

/**
 * The app's start, with Robolectric as the Android host: starts the partner-portal server
 * replacement, points the app's endpoint setting at it, launches the launcher activity, prints the
 * texts on the screen and saves a screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    static {
        try {
            // With 0 as the port argument, the port actually in use is only known from url().
            System.setProperty("api.endpoint", new PartnerPortalServer(0).url());
        } catch (Exception e) {
            // A failing server start aborts class loading, so the test never runs without an
            // endpoint.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void start() throws Exception {
        View root = Robolectric.buildActivity(SetupActivity.class).setup().get().getWindow().getDecorView();
        // Runs the work posted to the main thread during setup, so texts and layout reflect the
        // settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Partner portal server replacement: " + System.getProperty("api.endpoint"));
        printTexts(root);
        // Sized from the decor view as laid out during setup.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory; if the target directory is
        // missing, FileOutputStream throws and the test fails.
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot saved to " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE hides its whole subtree, so none of its children is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint in brackets instead, or [null] if it has no hint.
            System.out.println("  " + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
