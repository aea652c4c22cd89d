package com.synotor.fut17draft;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the app in its host (Robolectric) and writes
 * target/screenshots/start.png. Left out of `mvn test`; run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = AppDriver.start().get();
        // The absolute path shows where the image was written, whatever the working directory.
        System.out.println("screenshot: " + AppDriver.screenshot(activity, "start").getAbsolutePath());
    }
}
