/*
 * Runs the real app under Robolectric in native graphics mode. It resolves the launcher from the
 * manifest's launch intent and drives it through setup. It then prints the title and each list
 * entry's text, and renders the window into a PNG file.
 */
package com.mivorio.dev623844.app817073;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part, run only by name (mvn test -Dtest=AppStart): starts the launcher activity that
 * the manifest names, prints its title and entries, and writes a picture of its screen to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Loaded by name, so the run follows whatever the manifest declares as the launcher.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume and makes the window visible, so the views are
        // measured and laid out.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        System.out.println("Title: " + activity.getTitle());
        RecyclerView list = activity.findViewById(R.id.recycler);
        // Only rows that the recycler has laid out are children, so an off-screen entry is not
        // printed.
        for (int n = 0; n < list.getChildCount(); n++) {
            TextView entry = list.getChildAt(n).findViewById(android.R.id.text1);
            System.out.println("Entry: " + entry.getText());
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; its folder must exist, or the stream
        // cannot open.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }
}
