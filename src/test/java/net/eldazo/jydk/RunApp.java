package net.eldazo.jydk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import net.eldazo.jydk.api.Constants;
import net.eldazo.jydk.ui.main.MainActivity;

/**
 * Starts the app: the backend stand-in runs on this machine (TestJYDK points the API at it), the
 * launcher MainActivity opens under Robolectric, the texts it shows are printed and the screen is
 * saved to target/screen-main.png. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    @Test
    public void start() throws Exception {
        System.out.println("backend: " + Constants.baseUrl);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 20 passes of 100 ms give the backend about 2 s to reply. Each pass runs the main looper
        // so replies reach the screen.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        View decor = activity.getWindow().getDecorView();
        printTexts(decor);
        // Uses the decor's laid-out size. Drawing real pixels relies on the native graphics mode
        // set on the class.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target directory must already exist under the working directory, or opening the file
        // fails.
        File out = new File(System.getProperty("user.dir"), "target/screen-main.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen: " + out);
    }

    private static void printTexts(View view) {
        // Views that are not visible are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
