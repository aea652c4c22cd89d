/*
 * Shows the user's owned cards in a three-column grid and narrows them by nation, league and card
 * type. Each filter has a text label, an icon and a cross. Tapping the label or the icon opens
 * that filter's dialog, and the cross resets the filter and reruns filterCards. The filter values,
 * the result list and the adapter are static fields, so they are shared by every instance of the
 * fragment and outlive any single view. The view is inflated once and cached, so initFilters runs
 * only on that first build.
 */
package com.synotor.fut17draft.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.ScreenSize;
import com.synotor.fut17draft.adapters.FilteredCardAdapter;
import com.synotor.fut17draft.customViews.AutoResizeTextView;
import com.synotor.fut17draft.customViews.MyCardsLeaguesDialog;
import com.synotor.fut17draft.customViews.MyCardsNationsDialog;
import com.synotor.fut17draft.customViews.MyCardsTypesDialog2;
import com.synotor.fut17draft.data.CardCollection;
import com.synotor.fut17draft.utils.ImageLoader;
import com.synotor.fut17draft.utils.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCardsFragment extends Fragment {

    /**
     * Cached across onCreateView calls, so the inflated layout, its listeners and dialogs are kept
     * when the fragment's view is rebuilt.
     */
    View rootView;
    MainActivity mainActivity;

    private RecyclerView recyclerView;
    public static FilteredCardAdapter cardAdapter;

    /**
     * Keys "nationId" and "leagueId" hold an int where -1 means off; "type" holds a String where
     * the text "null" means off.
     */
    public static HashMap<String, Object> filterParams = new HashMap<>();
    /**
     * filterCards assigns a new list here rather than clearing the old one, so any code holding
     * the previous reference keeps seeing the previous results.
     */
    public static ArrayList<HashMap<String, Object>> filteredCards = new ArrayList<>();

    PercentRelativeLayout countryButton;
    PercentRelativeLayout leagueButton;
    PercentRelativeLayout typeButton;

    ImageView countryIcon;
    ImageView leagueIcon;
    ImageView typeIcon;

    ImageView countryCross;
    ImageView leagueCross;
    ImageView typeCross;

    AutoResizeTextView countryText;
    AutoResizeTextView leagueText;
    AutoResizeTextView typeText;

    android.support.v7.app.AlertDialog countryDialog;
    android.support.v7.app.AlertDialog leagueDialog;
    android.support.v7.app.AlertDialog typeDialog;

    ImageLoader imageLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds the view; later calls return the cached one with its filter
        // icons and list state intact.
        if (rootView == null) {
            mainActivity = (MainActivity) getActivity();
            rootView = inflater.inflate(R.layout.fragment_my_cards, container, false);

            initViews();
            cardAdapter = new FilteredCardAdapter(mainActivity);

            // Set the LayoutManager that this RecyclerViewis going to use, also the number of columns of the grid
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(mainActivity, 3);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(cardAdapter);
            imageLoader = new ImageLoader((MainActivity) getActivity());
            // Resets the shared static filters to "off" whenever a fresh view is built,
            // overwriting values left by an earlier instance.
            initFilters();
        }
        // Runs on every call, including when the cached view is reused, so the action bar matches
        // this screen each time it is shown.
        mainActivity.updateActionBar("MY_CARDS_FRAGMENT");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached view is still attached to its old container; removing it lets the next
        // onCreateView return it, since Android refuses to add a view that already has a parent.
        if ((ViewGroup) rootView.getParent() != null)
            ((ViewGroup)rootView.getParent()).removeView(rootView);
    }

    private void initViews() {
        countryButton = (PercentRelativeLayout) rootView.findViewById(R.id.button_country);
        leagueButton = (PercentRelativeLayout) rootView.findViewById(R.id.button_league);
        typeButton = (PercentRelativeLayout) rootView.findViewById(R.id.button_type);

        countryText = (AutoResizeTextView) rootView.findViewById(R.id.button_country_text);
        leagueText = (AutoResizeTextView) rootView.findViewById(R.id.button_league_text);
        typeText = (AutoResizeTextView) rootView.findViewById(R.id.button_type_text);

        countryIcon = (ImageView) rootView.findViewById(R.id.country_icon);
        leagueIcon = (ImageView) rootView.findViewById(R.id.league_icon);
        typeIcon = (ImageView) rootView.findViewById(R.id.type_icon);

        countryCross = (ImageView) rootView.findViewById(R.id.country_cross);
        leagueCross = (ImageView) rootView.findViewById(R.id.league_cross);
        typeCross = (ImageView) rootView.findViewById(R.id.type_cross);

        countryText.setTypeface(MainActivity.typefaceRegular);
        leagueText.setTypeface(MainActivity.typefaceRegular);
        typeText.setTypeface(MainActivity.typefaceRegular);

        // All three dialogs are built once per inflated view and receive this fragment.
        countryDialog = new MyCardsNationsDialog().createDialog((MainActivity) getActivity(), this);
        leagueDialog = new MyCardsLeaguesDialog().createDialog((MainActivity) getActivity(), this);
        typeDialog = new MyCardsTypesDialog2().createDialog((MainActivity) getActivity(), this);

        // Labels get a touch listener so they can show a gold pressed state; the icons below use a
        // plain click listener that opens the same dialogs.
        countryText.setOnTouchListener(new FilterTouchListener("COUNTRY", countryText));
        leagueText.setOnTouchListener(new FilterTouchListener("LEAGUE", leagueText));
        typeText.setOnTouchListener(new FilterTouchListener("TYPE", typeText));

        countryIcon.setOnClickListener(new FilterClickListener("COUNTRY"));
        leagueIcon.setOnClickListener(new FilterClickListener("LEAGUE"));
        typeIcon.setOnClickListener(new FilterClickListener("TYPE"));

        countryCross.setOnClickListener(new ClearFilterListener("COUNTRY"));
        leagueCross.setOnClickListener(new ClearFilterListener("LEAGUE"));
        typeCross.setOnClickListener(new ClearFilterListener("TYPE"));
    }

    /**
     * Must run before filterCards, which casts nationId and leagueId to int and would throw when
     * unboxing a missing value.
     */
    public static void initFilters() {
        filterParams.put("nationId", -1);
        filterParams.put("leagueId", -1);
        filterParams.put("type", "null");
    }

    /**
     * Swaps the country label for the nation image named "nation_" plus the id in the "Nations"
     * set (id 14 gives "nation_14") and shows the cross. It does not touch filterParams or
     * refilter the list.
     */
    public void setCountryImage(int countryId) {
        countryText.setVisibility(View.INVISIBLE);
        countryIcon.setImageBitmap(imageLoader.loadBitmap("", "nation_" + String.valueOf(countryId),"Nations"));
        countryIcon.setVisibility(View.VISIBLE);
        countryCross.setVisibility(View.VISIBLE);
    }

    public void setLeagueImage(int leagueId) {
        leagueText.setVisibility(View.INVISIBLE);
        leagueIcon.setImageBitmap(imageLoader.loadBitmap("", "league_" + String.valueOf(leagueId),"Leagues"));
        leagueIcon.setVisibility(View.VISIBLE);
        leagueCross.setVisibility(View.VISIBLE);
    }

    /**
     * Only the four listed labels pick an image; any other string leaves the icon's previous image
     * in place but still hides the text and shows the icon and cross.
     */
    public void setTypeImage(String color) {
        switch (color) {
            case "Non-Rare":
                typeIcon.setImageResource(R.drawable.my_cards_type_non_rare);
                break;
            case "Rare":
                typeIcon.setImageResource(R.drawable.my_cards_type_rare);
                break;
            case "Special":
                typeIcon.setImageResource(R.drawable.my_cards_type_special);
                break;
            case "Silver":
                typeIcon.setImageResource(R.drawable.my_cards_type_silver);
        }
        typeText.setVisibility(View.INVISIBLE);
        typeIcon.setVisibility(View.VISIBLE);
        typeCross.setVisibility(View.VISIBLE);
    }

    /**
     * Emulates a pressed button on a text label: gold while the finger is over it, black
     * otherwise, and the dialog opens only if the finger is lifted inside the label.
     */
    private class FilterTouchListener implements View.OnTouchListener {

        String filterKey;
        AutoResizeTextView textView;
        Rect touchBounds;

        public FilterTouchListener(String filterKey, AutoResizeTextView textView) {
            this.filterKey = filterKey;
            this.textView = textView;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Bounds are stored in the parent's coordinates on the first touch; ACTION_UP
                    // and ACTION_MOVE rely on this having been set.
                    touchBounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    textView.setTextColor(getResources().getColor(R.color.gold));
                    return true;
                case MotionEvent.ACTION_UP:
                    // Event x and y are relative to the view, so adding its left and top puts them
                    // in the parent's coordinates. With left 100, top 50 and a touch at (20, 10),
                    // the point checked is (120, 60).
                    if(touchBounds.contains((int) view.getLeft() + (int) motionEvent.getX(), (int) view.getTop() + (int) motionEvent.getY())) {
                        switch (filterKey) {
                            case "COUNTRY":
                                countryDialog.show();
                                // The window is sized after show() to the full dialog width and
                                // 98% of ScreenSize.dialogHeight, rounded; a height of 1000 gives
                                // 980.
                                countryDialog.getWindow().setLayout(ScreenSize.dialogWidth, (int) Math.round(ScreenSize.dialogHeight * 0.98));
                                break;
                            case "LEAGUE":
                                leagueDialog.show();
                                leagueDialog.getWindow().setLayout(ScreenSize.dialogWidth, (int) Math.round(ScreenSize.dialogHeight * 0.98));
                                break;
                            case "TYPE":
                                typeDialog.show();
                                typeDialog.getWindow().setLayout(ScreenSize.dialogWidth, (int) Math.round(ScreenSize.dialogHeight * 0.98));
                                break;
                        }
                    }
                    // Whether or not a dialog opened, lifting the finger returns the label to
                    // black.
                    textView.setTextColor(getResources().getColor(R.color.black));
                    return true;
                // Recolours as the finger slides out of the label and back in, so releasing
                // outside reads as a cancelled press.
                case MotionEvent.ACTION_MOVE:
                    if(!touchBounds.contains((int) view.getLeft() + (int) motionEvent.getX(), (int) view.getTop() + (int) motionEvent.getY())) {
                        textView.setTextColor(getResources().getColor(R.color.black));
                    }
                    else {
                        textView.setTextColor(getResources().getColor(R.color.gold));
                    }
                    return true;
            }
            // Other actions, such as ACTION_CANCEL, are not consumed and leave the label's colour
            // unchanged.
            return false;
        }
    }

    private class FilterClickListener implements View.OnClickListener {

        String filterKey;

        public FilterClickListener(String filterKey) {
            this.filterKey = filterKey;
        }

        /**
         * Opens the same dialog at the same size as a completed press on the label, without any
         * press tracking.
         */
        @Override
        public void onClick(View view) {
            switch (filterKey) {
                case "COUNTRY":
                    countryDialog.show();
                    countryDialog.getWindow().setLayout(ScreenSize.dialogWidth, (int) Math.round(ScreenSize.dialogHeight * 0.98));
                    break;
                case "LEAGUE":
                    leagueDialog.show();
                    leagueDialog.getWindow().setLayout(ScreenSize.dialogWidth, (int) Math.round(ScreenSize.dialogHeight * 0.98));
                    break;
                case "TYPE":
                    typeDialog.show();
                    typeDialog.getWindow().setLayout(ScreenSize.dialogWidth, (int) Math.round(ScreenSize.dialogHeight * 0.98));
                    break;
            }
        }
    }

    private class ClearFilterListener implements View.OnClickListener {

        String filterKey;

        public ClearFilterListener(String filterKey) {
            this.filterKey = filterKey;
        }

        /**
         * Each case sets its filter back to its "off" value, restores the label, clears and hides
         * the icon and cross, then rebuilds the list and tells the adapter to redraw.
         */
        @Override
        public void onClick(View view) {
            switch (filterKey) {
                case "COUNTRY":
                    filterParams.put("nationId", -1);
                    countryText.setVisibility(View.VISIBLE);
                    countryIcon.setImageBitmap(null);
                    countryIcon.setVisibility(View.INVISIBLE);
                    countryCross.setVisibility(View.INVISIBLE);
                    filterCards();
                    cardAdapter.notifyDataSetChanged();
                    break;
                case "LEAGUE":
                    filterParams.put("leagueId", -1);
                    leagueText.setVisibility(View.VISIBLE);
                    leagueIcon.setImageBitmap(null);
                    leagueIcon.setVisibility(View.INVISIBLE);
                    leagueCross.setVisibility(View.INVISIBLE);
                    filterCards();
                    cardAdapter.notifyDataSetChanged();
                    break;
                case "TYPE":
                    filterParams.put("type", "null");
                    typeText.setVisibility(View.VISIBLE);
                    typeIcon.setImageBitmap(null);
                    typeIcon.setVisibility(View.INVISIBLE);
                    typeCross.setVisibility(View.INVISIBLE);
                    filterCards();
                    cardAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Rebuilds filteredCards from CardCollection.ownedCards using filterParams. A nationId or leagueId
     * of -1, or a type of the string "null", means that filter is off. With all three off the list
     * stays empty instead of holding every card.
     */
    public void filterCards() {
        filteredCards = new ArrayList<>();
        int nationId = (int) filterParams.get("nationId");
        int leagueId = (int) filterParams.get("leagueId");
        String type = filterParams.get("type").toString();
        // When all three filters are off the loop is skipped and the new list stays empty.
        if (nationId != -1 || leagueId != -1 || !type.equals("null")) {
            for (HashMap<String, Object> card: CardCollection.ownedCards) {
                // A card must pass every active filter. For type, "silver" accepts any card rated
                // 74 or lower whatever its colour (74 passes, 75 fails). Any type accepts a card
                // whose colour equals it exactly. "special" also accepts a card rated 75 or higher
                // whose colour is neither "gold" nor "rare_gold", so a gold card rated 80 is left
                // out.
                if ((nationId == -1 || NumberUtils.toInt(card.get("nationId")) == nationId) &&
                        (leagueId == -1 || NumberUtils.toInt(card.get("leagueId")) == leagueId) &&
                        (type.equals("null")
                                || (type.equals("silver") && NumberUtils.toInt(card.get("rating")) <= 74)
                                || (card.get("color").toString()).equals(type)
                                || (type.equals("special") && !((card.get("color")).toString().equals("gold"))
                                                           && !((card.get("color")).toString().equals("rare_gold")) && NumberUtils.toInt(card.get("rating")) >= 75)))
                { filteredCards.add(card);}
            }
        }
        // Logs the number of matching cards under the tag "blah".
        Log.i("blah", "" + filteredCards.size());
        // Asks the runtime for a garbage collection after the old list has been dropped; the
        // runtime is free to ignore the request.
        Runtime.getRuntime().gc();
    }

}
