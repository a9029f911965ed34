package com.dalnetix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: `mvn -q test -Dtest=StartApp` runs the app as its users run it here: the stand-in
 * backend on this machine, the host setting pointed at it, the launcher activity started in
 * Robolectric with the Home tab; it prints the texts the screen shows and writes
 * target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.startBackend();
        Activity main = AppHost.launch(null);
        Activity home = AppHost.showTab(main);
        ListView goods = (ListView) home.findViewById(R.id.actionList);
        AppHost.waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0);

        View screen = main.getWindow().getDecorView();
        int w = 720, h = 1280;
        screen.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, w, h);
        System.out.println("== " + main.getClass().getSimpleName() + " / " + home.getClass().getSimpleName());
        for (String text : AppHost.texts(screen)) {
            System.out.println(text);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }
}
