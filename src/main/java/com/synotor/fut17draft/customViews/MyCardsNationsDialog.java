/*
 * Builds a nation picker dialog that lists AppPreferences.nations in a RecyclerView, five nations
 * per row. createDialog stores the activity and the MyCardsFragment, inflates the layout and wires
 * the views. It returns the dialog without showing it. Tapping a nation dismisses the dialog,
 * shows that nation's image on the fragment, stores its id under "nationId" in
 * MyCardsFragment.filterParams and re-runs the fragment's card filter. The back button tints its
 * icon gold while a finger is on it and closes the dialog only when released inside it.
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

public class MyCardsNationsDialog {

    /**
     * Static, and replaced with a new adapter on every createDialog, so it always refers to the
     * list of the most recently built dialog.
     */
    public static NationsAdapter nationsAdapter;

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

    public MyCardsNationsDialog() {

    }

    /**
     * activity and draft must be set before initViews, because the layout manager, the back
     * listener and the click listeners all read them. The returned dialog is not shown yet; the
     * caller must call show().
     */
    public AlertDialog createDialog(final MainActivity activity, MyCardsFragment draft) {
        this.activity = activity;
        this.draft = draft;
        builder = new AlertDialog.Builder(activity);
        inflater = activity.getLayoutInflater();
        view = inflater.inflate(R.layout.dialog_my_cards_nations, null);

        initViews();

        loader = new ImageLoader(activity);

        builder.setView(view);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        // Asks the runtime to run garbage collection after building; the JVM is free to ignore the
        // request.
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
        nationsAdapter = new NationsAdapter();
        // A plain vertical list: each item is a whole row of five nation cells, so the grid shape
        // comes from the row layout, not from the manager.
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(activity.getApplicationContext());
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(nationsAdapter);
    }

    /**
     * The view is cast to MyCardsNation, which holds because this listener is attached only to the
     * five nation cells of each row.
     */
    private class NationClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            dialog.dismiss();
            draft.setCountryImage(((MyCardsNation) view).getId());
            // filterParams keeps one "nationId", so picking again replaces the earlier nation.
            MyCardsFragment.filterParams.put("nationId", ((MyCardsNation) view).getId());
            draft.filterCards();
            // The card list may not have an adapter yet; it is refreshed only when one exists.
            if (MyCardsFragment.cardAdapter != null)
                MyCardsFragment.cardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Bounds are taken on ACTION_DOWN in parent coordinates. MOVE and UP turn the view-local touch
     * into parent coordinates by adding getLeft and getTop. For example, a button at left 100 and
     * top 50 touched at local (10,5) tests the point (110,55). Returning true on DOWN keeps the
     * later MOVE and UP events coming here.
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
                // Dragging off the button turns the icon gray and dragging back turns it gold
                // again, so the tint shows whether a release would close the dialog.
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
     * Rows are counted as ceil(nations / 5). For example, 12 nations give 3 rows, and the last row
     * covers indexes 10 to 14, so only its first two cells are shown.
     */
    public class NationsAdapter extends RecyclerView.Adapter {

        public NationViewHolder createRowHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_cards_nations_row, parent, false);
            return new NationViewHolder(v);
        }

        // each row holds five nations
        public void bindRow(final NationViewHolder holder, int position) {
            // Each check keeps the last row from reading past the list. Cells with no nation left
            // are hidden, so a recycled holder shows no stale nation.
            holder.nation1.setVisibility(position * 5 < AppPreferences.nations.size() ? View.VISIBLE : View.INVISIBLE);
            holder.nation2.setVisibility(position * 5 + 1 < AppPreferences.nations.size() ? View.VISIBLE : View.INVISIBLE);
            holder.nation3.setVisibility(position * 5 + 2 < AppPreferences.nations.size() ? View.VISIBLE : View.INVISIBLE);
            holder.nation4.setVisibility(position * 5 + 3 < AppPreferences.nations.size() ? View.VISIBLE : View.INVISIBLE);
            holder.nation5.setVisibility(position * 5 + 4 < AppPreferences.nations.size() ? View.VISIBLE : View.INVISIBLE);
            // Each cell gets new data only when its index exists; hidden cells are not rebound.
            if (position * 5 < AppPreferences.nations.size())
                holder.nation1.set(AppPreferences.nations.get(position * 5));
            if (position * 5 + 1 < AppPreferences.nations.size())
                holder.nation2.set(AppPreferences.nations.get(position * 5 + 1));
            if (position * 5 + 2 < AppPreferences.nations.size())
                holder.nation3.set(AppPreferences.nations.get(position * 5 + 2));
            if (position * 5 + 3 < AppPreferences.nations.size())
                holder.nation4.set(AppPreferences.nations.get(position * 5 + 3));
            if (position * 5 + 4 < AppPreferences.nations.size())
                holder.nation5.set(AppPreferences.nations.get(position * 5 + 4));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindRow((NationViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createRowHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            // An empty list gives 0 rows; exactly 10 nations give 2 full rows.
            return (int) Math.ceil(AppPreferences.nations.size() / 5.0);
        }

        /**
         * The five click listeners are attached once, in the holder constructor, so rebinding a
         * recycled holder does not stack more listeners.
         */
        public class NationViewHolder extends RecyclerView.ViewHolder {

            public MyCardsNation nation1;
            public MyCardsNation nation2;
            public MyCardsNation nation3;
            public MyCardsNation nation4;
            public MyCardsNation nation5;

            public NationViewHolder(View itemView) {
                super(itemView);

                nation1 = (MyCardsNation) itemView.findViewById(R.id.nation_1);
                nation2 = (MyCardsNation) itemView.findViewById(R.id.nation_2);
                nation3 = (MyCardsNation) itemView.findViewById(R.id.nation_3);
                nation4 = (MyCardsNation) itemView.findViewById(R.id.nation_4);
                nation5 = (MyCardsNation) itemView.findViewById(R.id.nation_5);

                nation1.setOnClickListener(new NationClickListener());
                nation2.setOnClickListener(new NationClickListener());
                nation3.setOnClickListener(new NationClickListener());
                nation4.setOnClickListener(new NationClickListener());
                nation5.setOnClickListener(new NationClickListener());
            }
        }
    }
}
