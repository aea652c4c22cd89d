/*
 * Shows the about screen: a list of link rows plus a back button. Each row has its own touch
 * listener that colours it gold while pressed and acts only when the finger lifts inside the row.
 * The root view is inflated once and kept across view destruction, and initViews wires each link
 * row to a label, an icon and a target Uri. On release a link row either calls one of the
 * app-opening helpers or starts an ACTION_VIEW intent for its Uri; the back button asks the
 * activity to show MAIN_FRAGMENT.
 */
package com.synotor.fut17draft.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.customViews.AutoResizeTextView;
import com.synotor.fut17draft.customViews.InstagramDialog;

public class AboutFragment extends android.support.v4.app.Fragment {
    /**
     * Kept across onDestroyView, so later onCreateView calls reuse the same inflated tree and
     * wired listeners instead of inflating again.
     */
    View rootView;
    AutoResizeTextView headerText, rateUsText, contactUsText, ourTeamText, facebookText, twitterText, instagramText, privacyText, termsText;
    ImageView rateUsIcon, contactUsIcon, ourTeamIcon, facebookIcon, twitterIcon, instagramIcon, privacyIcon, termsIcon, backButtonIcon;
    PercentRelativeLayout rateUsButton, contactUsButton, ourTeamButton, facebookButton, twitterButton, instagramButton, privacyButton, termsButton, backButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and wires the views; the action bar is still shown on every
        // call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_about, container, false);

            initViews();
        }

        ((MainActivity)getActivity()).showActionBar();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view can have only one parent, so the cached root is detached here. Without this,
        // returning it from the next onCreateView would fail when the container adds it.
        if (rootView.getParent() != null) ((ViewGroup)rootView.getParent()).removeView(rootView);
    }

    private void initViews() {
        headerText = (AutoResizeTextView) rootView.findViewById(R.id.header_text);

        rateUsButton = (PercentRelativeLayout) rootView.findViewById(R.id.rate_us_button);
        rateUsText = (AutoResizeTextView) rootView.findViewById(R.id.rate_us_text);
        rateUsIcon = (ImageView) rootView.findViewById(R.id.rate_us_icon);

        contactUsButton = (PercentRelativeLayout) rootView.findViewById(R.id.contact_us_button);
        contactUsText = (AutoResizeTextView) rootView.findViewById(R.id.contact_us_text);
        contactUsIcon = (ImageView) rootView.findViewById(R.id.contact_us_icon);

        ourTeamButton = (PercentRelativeLayout) rootView.findViewById(R.id.our_team_button);
        ourTeamText = (AutoResizeTextView) rootView.findViewById(R.id.our_team_text);
        ourTeamIcon = (ImageView) rootView.findViewById(R.id.our_team_icon);

        facebookButton = (PercentRelativeLayout) rootView.findViewById(R.id.facebook_button);
        facebookText = (AutoResizeTextView) rootView.findViewById(R.id.facebook_text);
        facebookIcon = (ImageView) rootView.findViewById(R.id.facebook_icon);

        twitterButton = (PercentRelativeLayout) rootView.findViewById(R.id.twitter_button);
        twitterText = (AutoResizeTextView) rootView.findViewById(R.id.twitter_text);
        twitterIcon = (ImageView) rootView.findViewById(R.id.twitter_icon);

        instagramButton = (PercentRelativeLayout) rootView.findViewById(R.id.instagram_button);
        instagramText = (AutoResizeTextView) rootView.findViewById(R.id.instagram_text);
        instagramIcon = (ImageView) rootView.findViewById(R.id.instagram_icon);

        privacyButton = (PercentRelativeLayout) rootView.findViewById(R.id.privacy_button);
        privacyText = (AutoResizeTextView) rootView.findViewById(R.id.privacy_text);
        privacyIcon = (ImageView) rootView.findViewById(R.id.privacy_icon);

        termsButton = (PercentRelativeLayout) rootView.findViewById(R.id.terms_of_service_button);
        termsText = (AutoResizeTextView) rootView.findViewById(R.id.terms_of_service_text);
        termsIcon = (ImageView) rootView.findViewById(R.id.terms_of_service_icon);

        // Each label takes the regular typeface held statically on MainActivity.
        headerText.setTypeface(MainActivity.typefaceRegular);
        rateUsText.setTypeface(MainActivity.typefaceRegular);
        contactUsText.setTypeface(MainActivity.typefaceRegular);
        ourTeamText.setTypeface(MainActivity.typefaceRegular);
        facebookText.setTypeface(MainActivity.typefaceRegular);
        twitterText.setTypeface(MainActivity.typefaceRegular);
        instagramText.setTypeface(MainActivity.typefaceRegular);
        privacyText.setTypeface(MainActivity.typefaceRegular);
        termsText.setTypeface(MainActivity.typefaceRegular);

        // Each row's listener gets its label, icon and target Uri; the first one is built from
        // this app's package name, so it points at the app's own store listing.
        rateUsButton.setOnTouchListener(new LinkTouchListener(rateUsText, rateUsIcon, "market://details?id=" + getActivity().getPackageName()));
        contactUsButton.setOnTouchListener(new LinkTouchListener(contactUsText, contactUsIcon, "http://examplestudio.example/contact"));
        ourTeamButton.setOnTouchListener(new LinkTouchListener(ourTeamText, ourTeamIcon, "http://examplestudio.example/our-team"));
        facebookButton.setOnTouchListener(new LinkTouchListener(facebookText, facebookIcon, "http://facebook.com/examplestudio"));
        twitterButton.setOnTouchListener(new LinkTouchListener(twitterText, twitterIcon, "https://twitter.com/examplestudio"));
        instagramButton.setOnTouchListener(new LinkTouchListener(instagramText, instagramIcon, "https://instagram.com/examplestudio"));
        privacyButton.setOnTouchListener(new LinkTouchListener(privacyText, privacyIcon, "http://examplestudio.example/privacy-policy"));
        termsButton.setOnTouchListener(new LinkTouchListener(termsText, termsIcon, "http://examplestudio.example/terms-of-service"));

        backButton = (PercentRelativeLayout) rootView.findViewById(R.id.back_button);
        backButtonIcon = (ImageView) rootView.findViewById(R.id.back_button_icon);

        // The back button has its own listener because it recolours only its icon and navigates
        // inside the app instead of opening a Uri.
        backButton.setOnTouchListener(new BackButtonTouchListener());
    }

    /**
     * Highlights a link row's label and icon in gold while pressed and, on a release inside the
     * row, opens the row's target.
     */
    private class LinkTouchListener implements View.OnTouchListener {
        AutoResizeTextView label;
        ImageView icon;
        String url;
        Rect touchBounds;

        public LinkTouchListener(AutoResizeTextView label, ImageView icon, String url) {
            this.label = label;
            this.icon = icon;
            this.url = url;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Bounds are in parent coordinates; the MOVE and UP checks add
                    // view.getLeft()/getTop() to the view-relative touch point so both are in the
                    // same space. For a row at left 0, top 300 touched at (50, 20), the tested
                    // point is (50, 320).
                    touchBounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    label.setTextColor(getResources().getColor(R.color.gold));
                    icon.setColorFilter(getResources().getColor(R.color.gold));

                    // Returning true keeps this row as the receiver of the MOVE and UP events of
                    // the gesture.
                    return true;
                case MotionEvent.ACTION_UP:
                    if (touchBounds.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                        if (label.toString().equals("Instagram")) {
                            InstagramDialog.openInstagram();
                        } else if (label.toString().equals("Twitter")) {
                            openTwitter();
                        } else if (label.toString().equals("Facebook")) {
                            openFacebook();
                        } else {
                            // Rows not caught by the name checks above open their url with
                            // ACTION_VIEW, such as the contact, team, privacy and terms pages or
                            // the package-name Uri of the rate row.
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // If no app handles the Uri nothing opens; this path has no
                            // fallback, unlike openTwitter and openFacebook.
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // No app can open this link.
                            }
                        }
                    }

                    // The normal white colours return on every release, after any action has been
                    // started, whether or not the finger ended inside the row.
                    label.setTextColor(getResources().getColor(R.color.white_ea));
                    icon.setColorFilter(getResources().getColor(R.color.white_ea));

                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Dragging out of the row restores white and dragging back in restores gold,
                    // matching whether a release would open the link.
                    if (!touchBounds.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                        label.setTextColor(getResources().getColor(R.color.white_ea));
                        icon.setColorFilter(getResources().getColor(R.color.white_ea));
                    } else {
                        label.setTextColor(getResources().getColor(R.color.gold));
                        icon.setColorFilter(getResources().getColor(R.color.gold));
                    }

                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * Recolours only the back icon, gold while pressed and black_ea otherwise, and asks the
     * activity for MAIN_FRAGMENT when released inside the button.
     */
    private class BackButtonTouchListener implements View.OnTouchListener {
        Rect touchBounds;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchBounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    backButtonIcon.setColorFilter(getActivity().getResources().getColor(R.color.gold));

                    return true;
                case MotionEvent.ACTION_UP:
                    // The icon is reset before the bounds check, so it returns to black_ea even
                    // when the release lands outside and nothing happens.
                    backButtonIcon.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));

                    if (touchBounds.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                        ((MainActivity)getActivity()).showFragment("MAIN_FRAGMENT");
                    }

                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!touchBounds.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                        backButtonIcon.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                    } else {
                        backButtonIcon.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                    }

                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * Tries an app-specific Uri scheme first; if startActivity throws, for example because no
     * installed app handles that scheme, it opens the web profile instead.
     */
    public void openTwitter() {
        Intent twitter = null;

        try {
            twitter = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=examplestudio"));
            startActivity(twitter);
        } catch (Exception e) {
            twitter = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/examplestudio"));
            startActivity(twitter);
        }
    }

    /**
     * Same two-step approach as openTwitter: first the profile Uri for the installed app, then the
     * web page if starting that throws.
     */
    public void openFacebook() {
        Intent facebook = null;

        try {
            facebook = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/123456789012345"));
            startActivity(facebook);
        } catch (Exception e) {
            facebook = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/examplestudio"));
            startActivity(facebook);
        }
    }
}
