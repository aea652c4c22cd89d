/*
 * Opens About from the main menu, taps each link row, and checks that the next started activity is
 * an ACTION_VIEW intent carrying that row's address; it then uses the screen's back arrow. The
 * rows and links arrays are paired by index, so they must keep the same length and order.
 */
package com.synotor.fut17draft.share;

import android.content.Intent;

import com.synotor.fut17draft.AppDriver;
import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.fragments.AboutFragment;
import com.synotor.fut17draft.fragments.MainMenuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About: every row opens its link by intent; the back arrow returns to the main menu. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void eachRowOpensItsLinkAndBackReturnsToMainMenu() throws Exception {
        MainActivity activity = AppDriver.start().get();
        AppDriver.tap(activity.findViewById(R.id.box_about));
        assertTrue(AppDriver.current(activity) instanceof AboutFragment);

        int[] rows = {R.id.rate_us_button, R.id.contact_us_button, R.id.our_team_button, R.id.facebook_button,
                R.id.twitter_button, R.id.instagram_button, R.id.privacy_button, R.id.terms_of_service_button};
        String[] links = {"market://details?id=com.synotor.fut17draft", "http://examplestudio.example/contact",
                "http://examplestudio.example/our-team", "http://facebook.com/examplestudio", "https://twitter.com/examplestudio",
                "https://instagram.com/examplestudio", "http://examplestudio.example/privacy-policy",
                "http://examplestudio.example/terms-of-service"};
        for (int i = 0; i < rows.length; i++) {
            AppDriver.tap(activity.findViewById(rows[i]));
            // getNextStartedActivity takes started intents in order, so each tap's intent is read
            // before the next tap.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(links[i], opened.getDataString());
        }

        // The back arrow is looked up inside the current fragment's own view.
        AppDriver.tap(AppDriver.current(activity).getView().findViewById(R.id.back_button));
        assertTrue(AppDriver.current(activity) instanceof MainMenuFragment);
    }
}
