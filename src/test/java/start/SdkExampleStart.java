/*
 * Starts ContentStandIn, launches ExampleHostActivity under Robolectric with native graphics, and
 * lets 3 s of app time pass. It then renders the activity's decor view into target/sdk-example.png
 * and prints the requests ContentStandIn received. The finally block stops ContentStandIn even
 * when launch or drawing throws.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import standin.content.ContentStandIn;
import vaas.example.ExampleHostActivity;

/**
 * The SDK's start command: {@code mvn -B test -Dtest=SdkExampleStart}. It starts the content-server
 * stand-in, launches the SDK's example host and writes what the screen shows to target/sdk-example.png.
 * The access key comes from the host's setting (-Dvaas.example.key, else its manifest meta-data).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SdkExampleStart {

    @Test
    public void start() throws Exception {
        System.out.println("content stand-in: " + ContentStandIn.start());
        try {
            // setup drives the activity through create, start, resume and visible, so its views
            // are laid out before drawing.
            Activity shown = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
            // Thirty rounds of 100 ms advance the app clock by 3 s, and each 20 ms real sleep lets
            // network threads run, about 0.6 s of wall time in all.
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            View decor = shown.getWindow().getDecorView();
            // Sized to the laid-out decor view; a zero width or height would make createBitmap
            // throw.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/sdk-example.png");
            png.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(png);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            System.out.println("screen of " + shown.getClass().getName() + " written to " + png.getAbsolutePath());
            // Shows which requests the example host made during the 3 s.
            System.out.println("requests the content stand-in got: " + ContentStandIn.running().requests());
        } finally {
            ContentStandIn.stop();
        }
    }
}
