/*
 * Starts the stub LMS server on the port named by the elvalix.server.port property, launches the
 * app and waits until its screens stop moving. It then draws the top activity's window into a PNG
 * and prints the site, the activity class and every visible text. The server is stopped in a
 * finally block, so the port is released even when drawing or writing fails.
 */
package com.elvalix.android.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elvalix.stub.server.StubLmsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command: starts the stub LMS server, starts the launcher activity under Robolectric, follows the
 * activities it opens, and writes what the screen shows to target/start-screen.png and its visible texts to stdout.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    @Test
    public void show() throws Exception {
        // Integer.getInteger falls back to 0, meaning any free port, when the property is unset or
        // not a number.
        StubLmsServer server = AppHost.startServer(Integer.getInteger("elvalix.server.port", 0));
        try {
            // settle(500) follows each activity the launcher starts, and returns once 500 ms pass
            // with no start, finish or server call; top() is then the screen the user would see.
            Activity activity = AppHost.launch().settle(500).top();
            // Further main-thread time lets that screen's frames and animations run before it is
            // drawn.
            AppHost.idle(500);
            View root = activity.getWindow().getDecorView();
            // Bitmap.createBitmap rejects a width or height of 0, which an unlaid-out decor view
            // reports, so each side is at least 1.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target", "start-screen.png");
            // FileOutputStream needs the target folder to exist already; try-with-resources closes
            // the stream even if compress throws.
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Site: " + server.getSite());
            System.out.println("Screen: " + activity.getClass().getName() + " (" + png.getAbsolutePath() + ")");
            printTexts(root);
        } finally {
            server.stop();
        }
    }

    /**
     * Prints depth-first in child order; returning on a view that is not VISIBLE also skips its
     * whole subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText prints its hint instead, such as the site field's prompt; a null
            // hint or empty text is dropped by the next check.
            CharSequence shown = text.getText().length() == 0 && text instanceof EditText ? text.getHint() : text.getText();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
