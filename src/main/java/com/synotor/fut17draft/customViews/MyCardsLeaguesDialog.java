/*
 * Builds a league picker dialog that lists AppPreferences.leagues in a RecyclerView, four leagues
 * per row. createDialog stores the activity and the MyCardsFragment, inflates the layout and wires
 * the views. It returns the dialog without showing it. Tapping a league dismisses the dialog,
 * shows that league's image on the fragment, stores its id under "leagueId" in
 * MyCardsFragment.filterParams and re-runs the fragment's card filter. The back button tints its
 * icon while a finger is on it and closes the dialog only on a release inside it.
 */
package com.synotor.fut17draft.customViews;

import android.graphics.Rect;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.fragments.MyCardsFragment;
import com.synotor.fut17draft.utils.ImageLoader;
import com.synotor.fut17draft.squad.AppPreferences;

public class MyCardsLeaguesDialog {

    /**
     * Static, and replaced with a new adapter on every createDialog, so it points at the list of
     * the most recently built dialog.
     */
    public static LeaguesAdapter leaguesAdapter;

    public static String defaultText = "blah";

    MainActivity activity;
    MyCardsFragment draft;
    ImageLoader loader;

    AlertDialog.Builder builder;
    AlertDialog dialog;
    LayoutInflater inflater;
    View view;

    AutoResizeTextView headerText;
    PercentRelativeLayout backButton;
    ImageView backButtonIcon;

    private RecyclerView recyclerView;

    boolean loaded = false;

    public MyCardsLeaguesDialog() {

    }

    /**
     * activity and draft are set before initViews and before any listener fires, because the
     * layout manager and all the listeners read them. The caller must show the returned dialog.
     */
    public AlertDialog createDialog(final MainActivity activity, MyCardsFragment draft) {
        this.activity = activity;
        this.draft = draft;
        builder = new AlertDialog.Builder(activity);
        inflater = activity.getLayoutInflater();
        view = inflater.inflate(R.layout.dialog_my_cards_leagues, null);

        initViews();

        loader = new ImageLoader(activity);

        builder.setView(view);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        // Asks the runtime to run garbage collection; the JVM may ignore the request.
        Runtime.getRuntime().gc();

        return dialog;
    }

    private void initViews() {

        headerText = (AutoResizeTextView) view.findViewById(R.id.header_text);
        headerText.setTypeface(MainActivity.typefaceRegular);
        backButton = (PercentRelativeLayout) view.findViewById(R.id.back_button);
        backButtonIcon = (ImageView) view.findViewById(R.id.back_button_icon);
        backButton.setOnTouchListener(new BackTouchListener());

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        leaguesAdapter = new LeaguesAdapter();
        // A plain vertical list: each item is a whole row of four league cells, so the grid shape
        // comes from the row layout and not from the manager.
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(activity.getApplicationContext());
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(leaguesAdapter);
    }

    /**
     * The view is cast to MyCardsLeague, which holds only because this listener is attached only
     * to the four league cells of each row.
     */
    private class LeagueClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            dialog.dismiss();
            draft.setLeagueImage(((MyCardsLeague) view).getId());
            // filterParams keeps one "leagueId", so a later pick replaces the earlier one.
            MyCardsFragment.filterParams.put("leagueId", ((MyCardsLeague) view).getId());
            draft.filterCards();
            // The card list may not have an adapter yet; it is refreshed only when one exists.
            if (MyCardsFragment.cardAdapter != null)
                MyCardsFragment.cardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Bounds are captured on ACTION_DOWN in parent coordinates. MOVE and UP convert the view-local
     * touch into parent coordinates by adding getLeft and getTop. For example, a button at left
     * 100 and top 50 touched at local (10,5) tests the point (110,55). Returning true on DOWN
     * keeps the later MOVE and UP events coming to this listener.
     */
    private class BackTouchListener implements View.OnTouchListener {

        Rect bounds;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    backButtonIcon.setColorFilter(activity.getResources().getColor(R.color.gold));
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        backButtonIcon.setColorFilter(activity.getResources().getColor(R.color.gold));
                    } else {
                        backButtonIcon.setColorFilter(activity.getResources().getColor(R.color.filters_light_gray));
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    // The gray tint is restored on every release, and the dialog closes only when
                    // the release lands inside the button.
                    backButtonIcon.setColorFilter(activity.getResources().getColor(R.color.filters_light_gray));
                    if (bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        dialog.dismiss();
                    }
                    return true;
            }
            return false;
        }
    }

    /**
     * Rows are counted as ceil(leagues / 4). For example, 10 leagues give 3 rows, and the last row
     * covers indexes 8 to 11, so only the first two cells of that row are shown.
     */
    public class LeaguesAdapter extends RecyclerView.Adapter {

        public LeagueViewHolder createRowHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_cards_leagues_row, parent, false);
            return new LeagueViewHolder(v);
        }

        // each row holds four leagues
        public void bindRow(final LeagueViewHolder holder, int position) {
            // Each check keeps the last row from reading past the list. Cells with no league left
            // are hidden.
            holder.league1.setVisibility(position * 4 < AppPreferences.leagues.size() ? View.VISIBLE : View.INVISIBLE);
            holder.league2.setVisibility(position * 4 + 1 < AppPreferences.leagues.size() ? View.VISIBLE : View.INVISIBLE);
            holder.league3.setVisibility(position * 4 + 2 < AppPreferences.leagues.size() ? View.VISIBLE : View.INVISIBLE);
            holder.league4.setVisibility(position * 4 + 3 < AppPreferences.leagues.size() ? View.VISIBLE : View.INVISIBLE);
            // Each cell gets new data only if its index exists; hidden cells are not rebound.
            if (position * 4 < AppPreferences.leagues.size())
                holder.league1.set(AppPreferences.leagues.get(position * 4));
            if (position * 4 + 1 < AppPreferences.leagues.size())
                holder.league2.set(AppPreferences.leagues.get(position * 4 + 1));
            if (position * 4 + 2 < AppPreferences.leagues.size())
                holder.league3.set(AppPreferences.leagues.get(position * 4 + 2));
            if (position * 4 + 3 < AppPreferences.leagues.size())
                holder.league4.set(AppPreferences.leagues.get(position * 4 + 3));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindRow((LeagueViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createRowHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            // An empty list gives 0 rows; 8 leagues give exactly 2 rows.
            return (int) Math.ceil(AppPreferences.leagues.size() / 4.0);
        }

        /**
         * The four click listeners are attached once, when the holder is built, so rebinding a
         * recycled holder does not add more.
         */
        public class LeagueViewHolder extends RecyclerView.ViewHolder {

            public MyCardsLeague league1;
            public MyCardsLeague league2;
            public MyCardsLeague league3;
            public MyCardsLeague league4;

            public LeagueViewHolder(View itemView) {
                super(itemView);

                league1 = (MyCardsLeague) itemView.findViewById(R.id.league_1);
                league2 = (MyCardsLeague) itemView.findViewById(R.id.league_2);
                league3 = (MyCardsLeague) itemView.findViewById(R.id.league_3);
                league4 = (MyCardsLeague) itemView.findViewById(R.id.league_4);

                league1.setOnClickListener(new LeagueClickListener());
                league2.setOnClickListener(new LeagueClickListener());
                league3.setOnClickListener(new LeagueClickListener());
                league4.setOnClickListener(new LeagueClickListener());
            }
        }
    }
}
