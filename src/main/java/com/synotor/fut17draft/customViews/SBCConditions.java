/*
 * A slide-in panel that lists the conditions of the selected SBC challenge and holds a submit
 * button. In SBC mode the constructor registers a one-shot layout listener, which sizes the panel
 * from SbcFragment.rootView and the challenge's requirement count and then pushes it down out of
 * sight. It then wires the adapter, the child views, the touch listeners and two reusable dialogs.
 * SBCConditionsButton reads getViewHeight to slide the panel in and out. This panel calls back
 * into that button's hideConditions when it is tapped or an exchange is confirmed. Sizing reads
 * the static selections in SbcCategoriesFragment, SbcFirstAdapter and SbcSecondAdapter, so those
 * must point at a valid challenge before the first layout.
 */
package com.synotor.fut17draft.customViews;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.adapters.SbcConditionsAdapter;
import com.synotor.fut17draft.adapters.SbcFirstAdapter;
import com.synotor.fut17draft.adapters.SbcSecondAdapter;
import com.synotor.fut17draft.sbc.SbcCategoriesFragment;
import com.synotor.fut17draft.sbc.SbcFragment;
import com.synotor.fut17draft.players.Requirement;
import com.synotor.fut17draft.squad.DraftSquads;

public class SBCConditions extends LinearLayout {

    MainActivity activity;
    public AutoResizeTextView challengeName;
    public AutoResizeTextView submitText;
    public PercentRelativeLayout submitButton;
    public SbcConditionsAdapter adapter;
    /**
     * Boxed and null until updateSize runs, so getViewHeight unboxes null if it is called before
     * the first layout pass.
     */
    Integer width;
    Integer height;
    private RecyclerView recyclerView;
    /**
     * Alias of this, set in initLayoutListener; initViews looks up children through it, so the
     * listener setup must come first.
     */
    View conditionsView;

    public SBCConditions(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (MainActivity) context;
        LayoutInflater.from(context).inflate(R.layout.sbc_conditions, this);
        // Listener and views are only set up in SBC mode; otherwise adapter, dialogs and child
        // views stay null.
        if (MainActivity.isSbcMode) {
            initLayoutListener();
            initViews();
        }
    }

    /**
     * The listener removes itself on its first callback, so sizing and the relative translation
     * run exactly once. Without that, each later layout pass would add another full rootView
     * height of offset.
     */
    public void initLayoutListener() {
        conditionsView = this;
        final ViewTreeObserver viewTreeObserver = conditionsView.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // API 16 added removeOnGlobalLayoutListener; older devices only have the
                    // deprecated removeGlobalOnLayoutListener name.
                    if (Build.VERSION.SDK_INT >= 16) {
                        conditionsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        conditionsView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    updateSize();
                    // move the panel below the fragment so it starts hidden
                    conditionsView.animate().setDuration(10).translationYBy(SbcFragment.rootView.getHeight()).start();
                }
            });
        }
    }

    public int getViewHeight() {
        return height;
    }

    /**
     * Width is 65% of the fragment root. Height is half the root's height times (0.4 + 0.1 per
     * condition). For a 1000×1600 root and 3 conditions: width = 650 and height = round(0.7 × 800)
     * = 560. An out-of-range selected index makes the list lookups throw.
     */
    public void updateSize() {
        int parentWidth = SbcFragment.rootView.getWidth();
        int parentHeight = SbcFragment.rootView.getHeight();
        width = (int) Math.round(parentWidth * 0.65);
        // the panel grows with the number of conditions of the selected challenge
        height = (int) Math.round((0.4 + 0.1 * DraftSquads.categories.get(SbcCategoriesFragment.selectedCategory).
                get(SbcFirstAdapter.selectedIndex).requirements.get(SbcSecondAdapter.selectedIndex).requirements.size()) * (parentHeight * 0.5));
        // FrameLayout params fit a FrameLayout parent. This call requests another layout, which
        // does not re-enter updateSize because the listener is already removed.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        setLayoutParams(layoutParams);
    }

    /**
     * Must run after the layout is inflated and conditionsView is set. The listeners below need
     * submitButton and submitText already found.
     */
    public void initViews() {
        adapter = new SbcConditionsAdapter(activity);
        recyclerView = (RecyclerView) conditionsView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 1));
        recyclerView.setAdapter(adapter);
        challengeName = (AutoResizeTextView) conditionsView.findViewById(R.id.challenge_name);
        submitText = (AutoResizeTextView) conditionsView.findViewById(R.id.submit_text);
        submitButton = (PercentRelativeLayout) conditionsView.findViewById(R.id.submit_button);
        // The panel body and the list share the same tap-to-close behaviour. Each gets its own
        // listener instance, so each tracks its own press bounds.
        super.setOnTouchListener(new ConditionsTouchListener());
        recyclerView.setOnTouchListener(new ConditionsTouchListener());
        // The constructor of this listener immediately paints the button in its gray, not-ready
        // look.
        submitButton.setOnTouchListener(new SubmitButtonTouchListener());
        // Built once and reused. Its content is rewritten before each show because the green
        // listener may swap in a different message.
        submitDialog = new MaterialDialog.Builder(activity)
                .title("SUBMIT SBC")
                .content("Please complete all SBC conditions")
                .neutralText("OK")
                .theme(Theme.DARK)
                .cancelable(false)
                .titleGravity(GravityEnum.CENTER)
                .contentGravity(GravityEnum.CENTER)
                .buttonsGravity(GravityEnum.CENTER)
                .typeface("dinprocond.otf", "dinprocond.otf")
                .build();
        submitDialog.getActionButton(DialogAction.NEUTRAL).setTextSize(18);
        exchangeDialog = new MaterialDialog.Builder(activity)
                .title("SUBMIT SBC")
                .content("Exchange this squad for SBC rewards")
                .positiveText("OK")
                .negativeText("Cancel")
                .theme(Theme.DARK)
                .cancelable(false)
                .titleGravity(GravityEnum.CENTER)
                .contentGravity(GravityEnum.CENTER)
                .buttonsGravity(GravityEnum.CENTER)
                .typeface("dinprocond.otf", "dinprocond.otf")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        SbcFragment.conditionsButton.hideConditions();
                        SbcRewardsDialog.showReward(true);
                    }
                })
                .build();
        exchangeDialog.getActionButton(DialogAction.POSITIVE).setTextSize(18);
        exchangeDialog.getActionButton(DialogAction.NEGATIVE).setTextSize(18);
    }

    MaterialDialog submitDialog;
    MaterialDialog exchangeDialog;

    /**
     * Consumes DOWN and UP so it keeps receiving the gesture. Every other action returns false and
     * passes through.
     */
    private class ConditionsTouchListener implements View.OnTouchListener {

        Rect bounds;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Press bounds are the view's edges in its parent's coordinates.
                    bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // bounds is in parent coordinates, so the touch point (relative to the view)
                    // is shifted by the view's left and top. The null check covers an UP with no
                    // DOWN before it. While a slide runs the panel is not clickable, and the tap
                    // is ignored.
                    if (isClickable() && bounds != null && bounds.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())) {
                        submitDialog.setContent("Please complete all SBC conditions");
                        SbcFragment.conditionsButton.hideConditions();
                    }
                    break;
                }
                default:
                    return false;
            }
            return true;
        }
    }

    /**
     * Default listener for a submit button whose conditions are not met. Pressing turns it gold
     * with dark text, releasing restores the gray look, and a release inside opens the "complete
     * all conditions" dialog.
     */
    public class SubmitButtonTouchListener implements View.OnTouchListener {

        Rect bounds;

        public SubmitButtonTouchListener() {
            submitButton.setBackgroundColor(activity.getResources().getColor(R.color.sbc_submit_gray));
            submitText.setTextColor(activity.getResources().getColor(R.color.sbc_submit_gray_text));
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Hit test example: with left 100, top 50, right 300, bottom 130, a touch at
                    // (20, 10) within the view maps to (120, 60), which is inside.
                    bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    submitButton.setBackgroundColor(activity.getResources().getColor(R.color.gold));
                    submitText.setTextColor(activity.getResources().getColor(R.color.black_ea));
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    submitButton.setBackgroundColor(activity.getResources().getColor(R.color.sbc_submit_gray));
                    submitText.setTextColor(activity.getResources().getColor(R.color.sbc_submit_gray_text));
                    // Unlike the panel listener, there is no null check here: this relies on DOWN
                    // having set bounds. The text is set again, since the green listener may have
                    // left the duplicate-card message in the dialog.
                    if (bounds.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())) {
                        submitDialog.setContent("Please complete all SBC conditions");
                        submitDialog.show();
                    }
                    break;
                }
                // Dragging off the button drops the pressed colours and dragging back restores
                // them, so the colour shows whether a release would count.
                case MotionEvent.ACTION_MOVE: {
                    if (bounds.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())) {
                        submitButton.setBackgroundColor(activity.getResources().getColor(R.color.gold));
                        submitText.setTextColor(activity.getResources().getColor(R.color.black_ea));
                    } else {
                        submitButton.setBackgroundColor(activity.getResources().getColor(R.color.sbc_submit_gray));
                        submitText.setTextColor(activity.getResources().getColor(R.color.sbc_submit_gray_text));
                    }
                    break;
                }
                default:
                    return false;
            }
            return true;
        }
    }

    /**
     * Listener for the ready state. Its constructor swaps in the green drawable and white text,
     * and releasing restores that look rather than gray.
     */
    public class SubmitGreenTouchListener implements View.OnTouchListener {

        Rect bounds;

        public SubmitGreenTouchListener() {
            submitButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.sbc_submit_green));
            submitText.setTextColor(activity.getResources().getColor(R.color.white));
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    submitButton.setBackgroundColor(activity.getResources().getColor(R.color.gold));
                    submitText.setTextColor(activity.getResources().getColor(R.color.black_ea));
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    submitButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.sbc_submit_green));
                    submitText.setTextColor(activity.getResources().getColor(R.color.white));
                    if (bounds.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())) {
                        // A squad with duplicate player cards is rejected with its own message.
                        // Otherwise the exchange confirmation opens.
                        if (Requirement.hasDuplicateCard()) {
                            submitDialog.setContent("You cannot use multiple cards of one player in the same squad");
                            submitDialog.show();
                        } else {
                            exchangeDialog.show();
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (bounds.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())) {
                        submitButton.setBackgroundColor(activity.getResources().getColor(R.color.gold));
                        submitText.setTextColor(activity.getResources().getColor(R.color.black_ea));
                    } else {
                        submitButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.sbc_submit_green));
                        submitText.setTextColor(activity.getResources().getColor(R.color.white));
                    }
                    break;
                }
                default:
                    return false;
            }
            return true;
        }
    }

}
