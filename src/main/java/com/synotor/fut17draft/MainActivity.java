/*
 * Runs the whole app in one activity. At start it loads preferences and fonts and builds one
 * instance of every screen fragment, then swaps those instances into a single container by string
 * tag, pushing each swap onto the back stack. Widgets and game data sit in public static fields so
 * other classes can reach them through this class, and instance points at the activity last
 * created or resumed. updateActionBar reshapes the custom toolbar, banner and coin area for a tag,
 * while onBackPressed, goBack and the toolbar's touch listener decide navigation using fixed
 * parent screens. Lifecycle hooks forward to Chartboost, and onStop puts the Bluetooth adapter
 * back as trading found it.
 */
package com.synotor.fut17draft;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.percent.PercentFrameLayout;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.synotor.fut17draft.customViews.AutoResizeTextView;
import com.synotor.fut17draft.customViews.CardSmall;
import com.synotor.fut17draft.customViews.Coins;
import com.synotor.fut17draft.customViews.DraftMenu;
import com.synotor.fut17draft.customViews.ExpandCardDialog;
import com.synotor.fut17draft.customViews.FilterDialog;
import com.synotor.fut17draft.customViews.PromotionView;
import com.synotor.fut17draft.customViews.SavedSquadMenu;
import com.synotor.fut17draft.customViews.SavedSquadMenu2;
import com.synotor.fut17draft.customViews.SbcMenu;
import com.synotor.fut17draft.customViews.SbcRewardsDialog;
import com.synotor.fut17draft.customViews.SquadMenu;
import com.synotor.fut17draft.customViews.TotalCardsCount;
import com.synotor.fut17draft.collections.CollectionsCardsFragment;
import com.synotor.fut17draft.collections.CollectionsCardsPlayersFragment;
import com.synotor.fut17draft.collections.CollectionsChooseLeagueFragment;
import com.synotor.fut17draft.collections.CollectionsClubsFragment;
import com.synotor.fut17draft.collections.CollectionsClubsPlayersFragment;
import com.synotor.fut17draft.collections.CollectionsFragment;
import com.synotor.fut17draft.fragments.AboutFragment;
import com.synotor.fut17draft.fragments.BenchFragment;
import com.synotor.fut17draft.fragments.CardsFragment;
import com.synotor.fut17draft.fragments.DraftFragment;
import com.synotor.fut17draft.fragments.DuplicatesFragment;
import com.synotor.fut17draft.fragments.MainMenuFragment;
import com.synotor.fut17draft.fragments.MyCardsFragment;
import com.synotor.fut17draft.fragments.MyClubFragment;
import com.synotor.fut17draft.fragments.MyClubFragment2;
import com.synotor.fut17draft.fragments.MySquadsFragment;
import com.synotor.fut17draft.fragments.MySquadsFragment2;
import com.synotor.fut17draft.fragments.PackFragment;
import com.synotor.fut17draft.fragments.SavedSquadFragment;
import com.synotor.fut17draft.fragments.SimDraftFragment;
import com.synotor.fut17draft.fragments.SimDraftGameFragment;
import com.synotor.fut17draft.fragments.SquadBuilderFragment;
import com.synotor.fut17draft.fragments.StoreFragment;
import com.synotor.fut17draft.sbc.SbcCategoriesFragment;
import com.synotor.fut17draft.sbc.SbcCategoriesFragment2;
import com.synotor.fut17draft.sbc.SbcFirstFragment;
import com.synotor.fut17draft.sbc.SbcFragment;
import com.synotor.fut17draft.sbc.SbcPackFragment;
import com.synotor.fut17draft.squad.AppPreferences;
import com.synotor.fut17draft.squad.ScreenshotSharer;
import com.synotor.fut17draft.trading.BluetoothTradeFragment;
import com.synotor.fut17draft.trading.TradingBadgeNameFragment;
import com.synotor.fut17draft.trading.TradingChooseClubFragment;
import com.synotor.fut17draft.trading.TradingChooseLeagueFragment;
import com.synotor.fut17draft.trading.TradingSecondFragment;
import com.synotor.fut17draft.trading.TradingTutorialFragment;
import com.synotor.fut17draft.trading.UserAgreementFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Set in onCreate and again in onResume, so static callers get whichever activity was last
     * created or brought to the front.
     */
    public static MainActivity instance;
    /**
     * chemistryAndRatingBar comes from the inflated toolbar layout in setupActionBar, and
     * blackBottomBanner from the activity layout in initViews; both are null until those methods
     * run.
     */
    public static PercentRelativeLayout chemistryAndRatingBar, blackBottomBanner;
    public static PercentRelativeLayout optionsButton, backButton;
    public static ImageView optionsButtonIcon, backButtonIcon, deleteButtonIcon;
    /**
     * The toolbar labels are filled by setupActionBar, which also finds packScoreText and
     * searchingText in the activity layout; the three sign labels come from initViews. Reading any
     * of them earlier gives null.
     */
    public static AutoResizeTextView ratingValue, chemistryValue, squadsColumnName, squadsColumnRating, packScoreText, searchingText, signLeft, signCenter, signRight;
    public static ArrayList<HashMap<String, Object>> pickedCards;
    /**
     * Starts as an empty list and roundsPlayed starts at zero; this class never changes either
     * one.
     */
    public static ArrayList<HashMap<String, Object>> draftHistory = new ArrayList<>();
    public static int roundsPlayed = 0;
    public static Typeface typefaceRegular, typefaceBold;
    public static boolean isSquadSaving = false;
    public static ScreenshotSharer screenshotSharer;
    public static InterstitialAd interstitialAd;
    public static InterstitialAd interstitialAdBackup;
    public static boolean isFirstLaunch = false;
    public static boolean isSbcMode = false;
    /**
     * Written by monitorNetwork on each poll, so a reader may see a value up to about five seconds
     * old.
     */
    public static boolean isNetworkConnected;
    /**
     * The default listener does nothing, so onReveal can be called on this field without a null
     * check until a real listener replaces it.
     */
    public static RevealListener revealListener = new RevealListener() {
        @Override
        public void onReveal() {
        }
    };
    public static HashMap<String, ArrayList<Integer>> squadIdsByKey;
    public static HashMap<Integer, ArrayList<HashMap<String, Object>>> cardsByClubId;
    public static ArrayList<Integer> loserGoals;
    public static View loadingView, blockingView;
    public static View screenshotOverlay, screenshotLogo;
    public static TextView screenshotTitle, screenshotSubtitle;
    /**
     * Created in onCreate with this activity as context and no attribute set, before initViews
     * runs.
     */
    public static PromotionView bannerController;
    /**
     * Instance field rather than static, so it is null on every newly created activity; onCreate
     * relies on that to call setupActionBar.
     */
    public Toolbar toolbar;
    /**
     * Hidden by default in updateActionBar and shown only for the tags whose case turns it on.
     */
    public static PercentFrameLayout coinsArea;
    public static Coins coins;
    public static TotalCardsCount totalCardsCount;
    /**
     * Unlike the other screens this fragment is static, so code elsewhere can reach it through the
     * class; each onCreate replaces it with a new instance.
     */
    public static PackFragment packFragment;
    public static android.support.v7.app.AlertDialog alertDialog;

    public static ArrayList<ArrayList<Boolean>> cardFlagGrid;
    public static ArrayList<ArrayList<HashMap<String, Object>>> savedDraftsCards, savedSquadsCards;
    public static ArrayList<HashMap<Integer, HashMap<String, Object>>> scorersByMinute;
    public static List<CardSmall> smallCards;

    public static ArrayList<Integer> winnerGoals, firstRoundTeams, semiFinalTeams, finalTeams, championTeams, opponentTeams, quarterFinalTeams;
    public static ArrayList<ArrayList<Integer>> goalMinutes;

    public static int squadStrength;
    public static ArrayList<Boolean> matchWins;
    /**
     * Filled by setupActionBar from the custom toolbar layout: a full and a half star image for
     * each of the five positions.
     */
    public static ImageView star1, star1Half, star2, star2Half, star3, star3Half, star4, star4Half, star5, star5Half;
    public static ProgressBar chemistryProgressBar;
    /**
     * Tag used for the log line written at the start of onCreate.
     */
    public static String TAG = "blah";

    /**
     * Each popup is built once in setupActionBar and shown below optionsButton by
     * ButtonTouchListener, picked by the action string the listener holds.
     */
    PopupWindow draftOptionsPopup, squadBuilderOptionsPopup, savedDraftOptionsPopup, savedSquadOptionsPopup, sbcOptionsPopup;
    /**
     * Each screen has exactly one instance, made in onCreate; showFragment puts that same object
     * back into the container every time its tag is asked for.
     */
    DraftFragment draftFragment;
    MainMenuFragment mainMenuFragment;
    MySquadsFragment mySquadsFragment;
    BenchFragment savedDraftFragment;
    AboutFragment aboutFragment;
    SimDraftFragment simDraftFragment;
    SimDraftGameFragment simDraftGameFragment;
    MyCardsFragment myCardsFragment;
    SquadBuilderFragment squadBuilderFragment;
    MyClubFragment myClubFragment;
    MySquadsFragment2 squadsFragmentAlt;
    SavedSquadFragment savedSquadFragment;
    CardsFragment cardsFragment;
    DuplicatesFragment duplicatesFragment;
    CollectionsFragment collectionsFragment;
    CollectionsClubsFragment collectionsClubsFragment;
    CollectionsClubsPlayersFragment collectionsClubsPlayersFragment;
    CollectionsChooseLeagueFragment collectionsChooseLeagueFragment;
    CollectionsCardsFragment collectionsCardsFragment;
    CollectionsCardsPlayersFragment collectionsCardsPlayersFragment;
    StoreFragment storeFragment;

    /**
     * These three are public because other classes reach them directly; inside this class
     * onRequestPermissionsResult uses tradingChooseBadgeAndNameFragment and goBack uses
     * tradingSecondFragment.
     */
    public BluetoothTradeFragment tradingFirstFragment;
    public TradingSecondFragment tradingSecondFragment;
    UserAgreementFragment tradingUserAgreementFragment;
    TradingTutorialFragment tradingTutorialFragment;
    public TradingBadgeNameFragment tradingChooseBadgeAndNameFragment;
    TradingChooseLeagueFragment tradingChooseLeagueFragment;
    TradingChooseClubFragment tradingChooseClubFragment;
    MyClubFragment2 squadBuildingMenuFragment;
    SbcFirstFragment sbcFirstFragment;
    SbcCategoriesFragment2 sbcSecondFragment;
    SbcFragment sbcFragment;
    SbcCategoriesFragment sbcCategoriesFragment;
    SbcPackFragment sbcPackFragment;

    /**
     * Banner found in setupBannerAd; updateActionBar shows it by default and hides it only for
     * MAIN_FRAGMENT and MY_CLUB_FRAGMENT.
     */
    public AdView adView;
    /**
     * Built once and reused by the first load and by every retry after a failed load.
     */
    AdRequest adRequest;
    /**
     * Both are built by setupDeleteDialogs and shown from ButtonTouchListener.
     */
    MaterialDialog deleteDraftDialog, deleteSquadDialog;

    /**
     * The order of steps matters: preferences before anything reads settings, fonts before
     * setupActionBar applies them, setContentView before any findViewById, and every fragment
     * before the first showFragment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate: ");
        // Crash reporting is registered first, so failures in the rest of onCreate can be
        // captured.
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());
        Chartboost.onStart(this);
        // Assigned before any fragment or view is built, so their constructors and the dialogs
        // shown in initViews can already reach this activity through instance.
        instance = this;
        // AppPreferences keeps a static preferences object and editor; both must be set before
        // AppPreferences.load runs, since load is called right after.
        AppPreferences.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        AppPreferences.editor = AppPreferences.prefs.edit();
        new AppPreferences(this).load();
        // The display's pixel size is stored before any layout work, so later dialog sizing can
        // read ScreenSize.
        initScreenSize();
        // Both typefaces are loaded from the assets folder and must exist before setupActionBar
        // applies them to the toolbar labels.
        typefaceRegular = Typeface.createFromAsset(getAssets(), "fonts/dinprocond.otf");
        typefaceBold = Typeface.createFromAsset(getAssets(), "fonts/dinprocond_bold.otf");
        screenshotSharer = new ScreenshotSharer(this);
        // Every screen is created up front; showFragment never creates fragments, so a tag can be
        // shown only after this block has run.
        draftFragment = new DraftFragment();
        mainMenuFragment = new MainMenuFragment();
        mySquadsFragment = new MySquadsFragment();
        savedDraftFragment = new BenchFragment();
        aboutFragment = new AboutFragment();
        simDraftFragment = new SimDraftFragment();
        simDraftGameFragment = new SimDraftGameFragment();
        myCardsFragment = new MyCardsFragment();
        squadBuilderFragment = new SquadBuilderFragment();
        myClubFragment = new MyClubFragment();
        squadsFragmentAlt = new MySquadsFragment2();
        savedSquadFragment = new SavedSquadFragment();
        packFragment = new PackFragment();
        cardsFragment = new CardsFragment();
        duplicatesFragment = new DuplicatesFragment();
        collectionsFragment = new CollectionsFragment();
        collectionsClubsFragment = new CollectionsClubsFragment();
        collectionsClubsPlayersFragment = new CollectionsClubsPlayersFragment();
        collectionsChooseLeagueFragment = new CollectionsChooseLeagueFragment();
        collectionsCardsFragment = new CollectionsCardsFragment();
        collectionsCardsPlayersFragment = new CollectionsCardsPlayersFragment();
        storeFragment = new StoreFragment();
        tradingFirstFragment = new BluetoothTradeFragment();
        tradingSecondFragment = new TradingSecondFragment();
        tradingUserAgreementFragment = new UserAgreementFragment();
        tradingTutorialFragment = new TradingTutorialFragment();
        tradingChooseBadgeAndNameFragment = new TradingBadgeNameFragment();
        tradingChooseLeagueFragment = new TradingChooseLeagueFragment();
        tradingChooseClubFragment = new TradingChooseClubFragment();
        squadBuildingMenuFragment = new MyClubFragment2();
        sbcFirstFragment = new SbcFirstFragment();
        sbcSecondFragment = new SbcCategoriesFragment2();
        sbcFragment = new SbcFragment();
        sbcCategoriesFragment = new SbcCategoriesFragment();
        sbcPackFragment = new SbcPackFragment();
        // The theme is set before setContentView, because a theme set after inflation does not
        // restyle views already built.
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.activity_main);
        // Stores the first connectivity value now and starts the self-rescheduling five-second
        // poll.
        monitorNetwork();
        // Must follow setContentView, because it looks up the banner view in the activity layout.
        setupBannerAd();
        // Always true on a fresh activity, since toolbar starts null; the bar is hidden right
        // after setup and stays hidden until updateActionBar or a show*Bar call shows it.
        if (toolbar == null) {
            setupActionBar();
            getSupportActionBar().hide();
        }
        bannerController = new PromotionView(this, null);
        initViews();
        // The first screen also goes through showFragment, so the main menu transaction sits on
        // the back stack like every later one.
        showFragment("MAIN_FRAGMENT");
    }

    /**
     * Starts the banner load and installs a failure handler; each failure schedules one more load
     * of the same request after 5000 ms, so attempts repeat until one succeeds.
     */
    private void setupBannerAd() {
        adView = (AdView) findViewById(R.id.bannerAdView);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // retry loading the banner after 5 seconds
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        adView.loadAd(adRequest);
                    }
                }, 5000);
            }
        });
    }

    /**
     * Looks up views in the activity layout and stores them in static fields, so it must run after
     * setContentView or every lookup returns null. The two dialogs are first shown with this
     * activity before any of those lookups.
     */
    private void initViews() {
        new ExpandCardDialog().show(this);
        new SbcRewardsDialog().show(this);
        coinsArea = (PercentFrameLayout) findViewById(R.id.coins_area);
        coins = (Coins) findViewById(R.id.coins);
        totalCardsCount = (TotalCardsCount) findViewById(R.id.total_cards_count);
        blockingView = findViewById(R.id.blocking_view);
        // The delete dialogs are built here, before the first screen is shown and before the
        // toolbar can be touched.
        setupDeleteDialogs();
        blackBottomBanner = (PercentRelativeLayout) findViewById(R.id.black_bottom_banner);
        signLeft = (AutoResizeTextView) findViewById(R.id.synotor_sign_left);
        signCenter = (AutoResizeTextView) findViewById(R.id.synotor_sign_center);
        signRight = (AutoResizeTextView) findViewById(R.id.synotor_sign_right);
        screenshotOverlay = findViewById(R.id.screenshot_overlay);
        screenshotLogo = findViewById(R.id.screenshot_logo);
        screenshotTitle = (TextView) findViewById(R.id.screenshot_title);
        screenshotSubtitle = (TextView) findViewById(R.id.screenshot_subtitle);
    }

    /**
     * Replaces whatever is in fragment_container with the preset fragment for the tag and records
     * the tag on it. A tag with no case adds no operation, yet the transaction is still pushed and
     * committed. commit is asynchronous, so findFragmentById right after this call still returns
     * the previous screen.
     */
    public void showFragment(String tag) {
        FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
        switch (tag) {
            case "MAIN_FRAGMENT":
                fragTransaction.replace(R.id.fragment_container, mainMenuFragment, tag);
                break;
            case "DRAFT_FRAGMENT":
                fragTransaction.replace(R.id.fragment_container, draftFragment, tag);
                break;
            case "MY_DRAFTS_FRAGMENT":
                fragTransaction.replace(R.id.fragment_container, mySquadsFragment, tag);
                break;
            case "ABOUT_FRAGMENT":
                fragTransaction.replace(R.id.fragment_container, aboutFragment, tag);
                break;
            case "SAVED_DRAFT_FRAGMENT":
                fragTransaction.replace(R.id.fragment_container, savedDraftFragment, tag);
                break;
            case "SIMDRAFT_FRAGMENT":
                fragTransaction.replace(R.id.fragment_container, simDraftFragment, tag);
                break;
            case "SIMDRAFT_GAME_FRAGMENT":
                fragTransaction.replace(R.id.fragment_container, simDraftGameFragment, tag);
                break;
            case "MY_CARDS_FRAGMENT":
                fragTransaction.replace(R.id.fragment_container, myCardsFragment, tag);
                break;
            case "SQUAD_BUILDER_FRAGMENT":
                fragTransaction.replace(R.id.fragment_container, squadBuilderFragment, tag);
                break;
            case "MY_CLUB_FRAGMENT":
                fragTransaction.replace(R.id.fragment_container, myClubFragment, tag);
                break;
            case "MY_SQUADS_FRAGMENT":
                fragTransaction.replace(R.id.fragment_container, squadsFragmentAlt, tag);
                break;
            case "SAVED_SQUAD_FRAGMENT":
                fragTransaction.replace(R.id.fragment_container, savedSquadFragment, tag);
                break;
            case "PACK_FRAGMENT":
                fragTransaction.replace(R.id.fragment_container, packFragment, tag);
                break;
            case "CARDS_FRAGMENT":
                fragTransaction.replace(R.id.fragment_container, cardsFragment, tag);
                break;
            case "DUPLICATES_FRAGMENT":
                fragTransaction.replace(R.id.fragment_container, duplicatesFragment, tag);
                break;
            case "COLLECTIONS_FRAGMENT":
                fragTransaction.replace(R.id.fragment_container, collectionsFragment, tag);
                break;
            case "COLLECTIONS_CLUBS_FRAGMENT":
                fragTransaction.replace(R.id.fragment_container, collectionsClubsFragment, tag);
                break;
            case "COLLECTIONS_CLUBS_PLAYERS_FRAGMENT":
                fragTransaction.replace(R.id.fragment_container, collectionsClubsPlayersFragment, tag);
                break;
            case "COLLECTIONS_CHOOSE_LEAGUE_FRAGMENT":
                fragTransaction.replace(R.id.fragment_container, collectionsChooseLeagueFragment, tag);
                break;
            case "COLLECTIONS_CARDS_FRAGMENT":
                fragTransaction.replace(R.id.fragment_container, collectionsCardsFragment, tag);
                break;
            case "COLLECTIONS_CARDS_PLAYERS_FRAGMENT":
                fragTransaction.replace(R.id.fragment_container, collectionsCardsPlayersFragment, tag);
                break;
            case "STORE_FRAGMENT":
                fragTransaction.replace(R.id.fragment_container, storeFragment, tag);
                break;
            case "TRADING_FIRST_FRAGMENT":
                fragTransaction.replace(R.id.fragment_container, tradingFirstFragment, tag);
                break;
            case "TRADING_SECOND_FRAGMENT":
                fragTransaction.replace(R.id.fragment_container, tradingSecondFragment, tag);
                break;
            case "TRADING_USER_AGREEMENT_FRAGMENT":
                fragTransaction.replace(R.id.fragment_container, tradingUserAgreementFragment, tag);
                break;
            case "TRADING_TUTORIAL_FRAGMENT":
                fragTransaction.replace(R.id.fragment_container, tradingTutorialFragment, tag);
                break;
            case "TRADING_CHOOSE_BADGE_AND_NAME_FRAGMENT":
                fragTransaction.replace(R.id.fragment_container, tradingChooseBadgeAndNameFragment, tag);
                break;
            case "TRADING_CHOOSE_LEAGUE_FRAGMENT":
                fragTransaction.replace(R.id.fragment_container, tradingChooseLeagueFragment, tag);
                break;
            case "TRADING_CHOOSE_CLUB_FRAGMENT":
                fragTransaction.replace(R.id.fragment_container, tradingChooseClubFragment, tag);
                break;
            case "SQUAD_BUILDING_MENU_FRAGMENT":
                fragTransaction.replace(R.id.fragment_container, squadBuildingMenuFragment, tag);
                break;
            case "SBC_FIRST_FRAGMENT":
                fragTransaction.replace(R.id.fragment_container, sbcFirstFragment, tag);
                break;
            case "SBC_SECOND_FRAGMENT":
                fragTransaction.replace(R.id.fragment_container, sbcSecondFragment, tag);
                break;
            case "SBC_FRAGMENT":
                fragTransaction.replace(R.id.fragment_container, sbcFragment, tag);
                break;
            case "SBC_CATEGORIES_FRAGMENT":
                fragTransaction.replace(R.id.fragment_container, sbcCategoriesFragment, tag);
                break;
            case "SBC_PACK_FRAGMENT":
                fragTransaction.replace(R.id.fragment_container, sbcPackFragment, tag);
                break;
        }
        // Entries are unnamed, so system back can only undo them one at a time in order. Example:
        // main menu, then draft, then goBack to main leaves three entries on the stack.
        fragTransaction.addToBackStack(null);
        fragTransaction.commit();
    }

    /**
     * Copies the default display's width and height in pixels into ScreenSize; the values are
     * taken once per onCreate and are not refreshed later in this class.
     */
    private void initScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ScreenSize.dialogWidth = metrics.widthPixels;
        ScreenSize.dialogHeight = metrics.heightPixels;
    }

    /**
     * Installs the toolbar as the support action bar, hides its built-in title and icon, and sets
     * a custom layout whose labels, stars and buttons go into static fields. It must run after the
     * typefaces are loaded and before any show*Bar or updateActionBar call, since those use the
     * fields it fills.
     */
    public void setupActionBar() {
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Inflated with no parent, so the root's own layout attributes are dropped and
        // setCustomView gives it the action bar's default custom-view parameters.
        View actionBar = LayoutInflater.from(this).inflate(R.layout.actionbar, null);
        // rating and chemistry are captions used only here for their font; the value labels next
        // to them are kept in static fields for updates.
        final AutoResizeTextView rating = (AutoResizeTextView) actionBar.findViewById(R.id.rating);
        final AutoResizeTextView chemistry = (AutoResizeTextView) actionBar.findViewById(R.id.chemistry);
        ratingValue = (AutoResizeTextView) actionBar.findViewById(R.id.rating_value);
        chemistryValue = (AutoResizeTextView) actionBar.findViewById(R.id.chemistry_value);
        squadsColumnName = (AutoResizeTextView) actionBar.findViewById(R.id.my_squads_column_name);
        squadsColumnRating = (AutoResizeTextView) actionBar.findViewById(R.id.my_squads_column_rating);
        chemistryProgressBar = (ProgressBar) actionBar.findViewById(R.id.chemistry_progress_bar);
        rating.setTypeface(typefaceRegular);
        chemistry.setTypeface(typefaceRegular);
        ratingValue.setTypeface(typefaceBold);
        chemistryValue.setTypeface(typefaceBold);
        squadsColumnName.setTypeface(typefaceRegular);
        squadsColumnRating.setTypeface(typefaceRegular);
        star1 = (ImageView) actionBar.findViewById(R.id.star_1);
        star2 = (ImageView) actionBar.findViewById(R.id.star_2);
        star3 = (ImageView) actionBar.findViewById(R.id.star_3);
        star4 = (ImageView) actionBar.findViewById(R.id.star_4);
        star5 = (ImageView) actionBar.findViewById(R.id.star_5);
        star1Half = (ImageView) actionBar.findViewById(R.id.star_1_half);
        star2Half = (ImageView) actionBar.findViewById(R.id.star_2_half);
        star3Half = (ImageView) actionBar.findViewById(R.id.star_3_half);
        star4Half = (ImageView) actionBar.findViewById(R.id.star_4_half);
        star5Half = (ImageView) actionBar.findViewById(R.id.star_5_half);
        getSupportActionBar().setCustomView(actionBar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        chemistryAndRatingBar = (PercentRelativeLayout) actionBar.findViewById(R.id.chemistry_and_rating_bar);
        backButton = (PercentRelativeLayout) actionBar.findViewById(R.id.back_button);
        optionsButton = (PercentRelativeLayout) actionBar.findViewById(R.id.options_button);
        backButtonIcon = (ImageView) actionBar.findViewById(R.id.back_button_icon);
        optionsButtonIcon = (ImageView) actionBar.findViewById(R.id.options_button_icon);
        deleteButtonIcon = (ImageView) actionBar.findViewById(R.id.delete_button_icon);
        // Each menu builds its own PopupWindow once; the windows are kept in fields and reused for
        // every tap on the options button.
        draftOptionsPopup = new DraftMenu(this).createPopup();
        squadBuilderOptionsPopup = new SquadMenu(this).createPopupWindow();
        savedDraftOptionsPopup = new SavedSquadMenu(this).createPopup();
        savedSquadOptionsPopup = new SavedSquadMenu2(this).createPopup();
        sbcOptionsPopup = new SbcMenu(this).createPopup();
        // The options button starts with the draft action; showDraftBar, showSquadBuilderBar,
        // showSbcBar and the two saved-bar methods later swap in a listener with their own action.
        backButton.setOnTouchListener(new ButtonTouchListener("GO_BACK", backButtonIcon));
        optionsButton.setOnTouchListener(new ButtonTouchListener("SHOW_OPTIONS_DRAFT", optionsButtonIcon));
        // Unlike the fields above, these two are found in the activity layout rather than in the
        // inflated toolbar view.
        packScoreText = (AutoResizeTextView) findViewById(R.id.pack_score_text);
        searchingText = (AutoResizeTextView) findViewById(R.id.searching_text);
    }

    /**
     * Shows the chemistry and rating bar and the options button, hides the squad column headers
     * and the delete icon, and binds the options button to the draft popup by installing a new
     * listener.
     */
    public void showDraftBar() {
        packScoreText.setVisibility(View.INVISIBLE);
        chemistryAndRatingBar.setVisibility(View.VISIBLE);
        optionsButtonIcon.setVisibility(View.VISIBLE);
        deleteButtonIcon.setVisibility(View.INVISIBLE);
        optionsButton.setVisibility(View.VISIBLE);
        squadsColumnName.setVisibility(View.INVISIBLE);
        squadsColumnRating.setVisibility(View.INVISIBLE);
        optionsButton.setOnTouchListener(new ButtonTouchListener("SHOW_OPTIONS_DRAFT", optionsButtonIcon));
        getSupportActionBar().show();
    }

    /**
     * Same visibility as showDraftBar; only the listener action differs, so options opens the
     * squad builder popup.
     */
    public void showSquadBuilderBar() {
        packScoreText.setVisibility(View.INVISIBLE);
        chemistryAndRatingBar.setVisibility(View.VISIBLE);
        optionsButtonIcon.setVisibility(View.VISIBLE);
        deleteButtonIcon.setVisibility(View.INVISIBLE);
        optionsButton.setVisibility(View.VISIBLE);
        squadsColumnName.setVisibility(View.INVISIBLE);
        squadsColumnRating.setVisibility(View.INVISIBLE);
        optionsButton.setOnTouchListener(new ButtonTouchListener("SHOW_OPTIONS_SQUAD_BUILDER", optionsButtonIcon));
        getSupportActionBar().show();
    }

    /**
     * Same visibility as showDraftBar; the new listener makes options open the SBC popup.
     */
    public void showSbcBar() {
        packScoreText.setVisibility(View.INVISIBLE);
        chemistryAndRatingBar.setVisibility(View.VISIBLE);
        optionsButtonIcon.setVisibility(View.VISIBLE);
        deleteButtonIcon.setVisibility(View.INVISIBLE);
        optionsButton.setVisibility(View.VISIBLE);
        squadsColumnName.setVisibility(View.INVISIBLE);
        squadsColumnRating.setVisibility(View.INVISIBLE);
        optionsButton.setOnTouchListener(new ButtonTouchListener("SHOW_OPTIONS_SBC", optionsButtonIcon));
        getSupportActionBar().show();
    }

    /**
     * Shows only the squad column headers; the options button is hidden, and its last listener
     * stays attached because an invisible view gets no touches.
     */
    public void showMySquadsBar() {
        packScoreText.setVisibility(View.INVISIBLE);
        chemistryAndRatingBar.setVisibility(View.INVISIBLE);
        optionsButtonIcon.setVisibility(View.INVISIBLE);
        deleteButtonIcon.setVisibility(View.INVISIBLE);
        optionsButton.setVisibility(View.INVISIBLE);
        squadsColumnName.setVisibility(View.VISIBLE);
        squadsColumnRating.setVisibility(View.VISIBLE);
        getSupportActionBar().show();
    }

    /**
     * Binds options to the saved draft popup; deleteButtonIcon is not touched here and keeps
     * whatever visibility it had last.
     */
    public void showSavedDraftBar() {
        packScoreText.setVisibility(View.INVISIBLE);
        chemistryAndRatingBar.setVisibility(View.VISIBLE);
        optionsButtonIcon.setVisibility(View.VISIBLE);
        optionsButton.setVisibility(View.VISIBLE);
        squadsColumnName.setVisibility(View.INVISIBLE);
        squadsColumnRating.setVisibility(View.INVISIBLE);
        optionsButton.setOnTouchListener(new ButtonTouchListener("SHOW_OPTIONS_SAVED_DRAFT", optionsButtonIcon));
        getSupportActionBar().show();
    }

    /**
     * Binds options to the saved squad popup; like showSavedDraftBar it leaves deleteButtonIcon as
     * it was.
     */
    public void showSavedSquadBar() {
        packScoreText.setVisibility(View.INVISIBLE);
        chemistryAndRatingBar.setVisibility(View.VISIBLE);
        optionsButtonIcon.setVisibility(View.VISIBLE);
        optionsButton.setVisibility(View.VISIBLE);
        squadsColumnName.setVisibility(View.INVISIBLE);
        squadsColumnRating.setVisibility(View.INVISIBLE);
        optionsButton.setOnTouchListener(new ButtonTouchListener("SHOW_OPTIONS_SAVED_SQUAD", optionsButtonIcon));
        getSupportActionBar().show();
    }

    /**
     * Hides every optional toolbar view but still shows the bar; the back button's visibility is
     * not changed here.
     */
    public void showEmptyBar() {
        packScoreText.setVisibility(View.INVISIBLE);
        chemistryAndRatingBar.setVisibility(View.INVISIBLE);
        optionsButtonIcon.setVisibility(View.INVISIBLE);
        deleteButtonIcon.setVisibility(View.INVISIBLE);
        optionsButton.setVisibility(View.INVISIBLE);
        squadsColumnName.setVisibility(View.INVISIBLE);
        squadsColumnRating.setVisibility(View.INVISIBLE);
        getSupportActionBar().show();
    }

    public void hideActionBar() {
        getSupportActionBar().hide();
    }

    public void showActionBar() {
        getSupportActionBar().show();
    }

    /**
     * Hides every optional toolbar view and makes the back button visible again, since
     * PACK_FRAGMENT and SBC_PACK_FRAGMENT hide it; it does not show or hide the bar itself.
     */
    public void resetActionBar() {
        packScoreText.setVisibility(View.INVISIBLE);
        chemistryAndRatingBar.setVisibility(View.INVISIBLE);
        optionsButtonIcon.setVisibility(View.INVISIBLE);
        deleteButtonIcon.setVisibility(View.INVISIBLE);
        optionsButton.setVisibility(View.INVISIBLE);
        squadsColumnName.setVisibility(View.INVISIBLE);
        squadsColumnRating.setVisibility(View.INVISIBLE);
        backButton.setVisibility(View.VISIBLE);
        backButtonIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Builds one baseline first: toolbar reset, banner visible, coins hidden, pack text cleared,
     * searching label hidden, bar shown. The case for the tag then changes only what differs, so a
     * tag with an empty case or no case gets exactly that baseline. Example: SBC_PACK_FRAGMENT
     * adds the SBC label and coins and hides the back button.
     */
    public void updateActionBar(String tag) {
        resetActionBar();
        adView.setVisibility(View.VISIBLE);
        coinsArea.setVisibility(View.INVISIBLE);
        packScoreText.setText("");
        searchingText.setVisibility(View.INVISIBLE);
        getSupportActionBar().show();

        switch (tag) {
            // The main menu hides both the banner and the toolbar.
            case "MAIN_FRAGMENT":
                adView.setVisibility(View.INVISIBLE);
                getSupportActionBar().hide();
                break;
            // Coins are turned on here, and showEmptyBar keeps an otherwise bare toolbar.
            case "MY_CARDS_FRAGMENT":
                coinsArea.setVisibility(View.VISIBLE);
                showEmptyBar();
                break;
            case "DRAFT_FRAGMENT":
                showDraftBar();
                break;
            case "MY_CLUB_FRAGMENT":
                adView.setVisibility(View.INVISIBLE);
                getSupportActionBar().hide();
                break;
            case "SQUAD_BUILDER_FRAGMENT":
                showSquadBuilderBar();
                break;
            // The back button is hidden, and onBackPressed also ignores hardware back on
            // PackFragment, so neither gives a way back from this screen.
            case "PACK_FRAGMENT":
                packScoreText.setVisibility(View.INVISIBLE);
                coinsArea.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.INVISIBLE);
                backButtonIcon.setVisibility(View.INVISIBLE);
                break;
            // The toolbar is hidden but the banner stays visible from the baseline.
            case "SIMDRAFT_FRAGMENT":
                getSupportActionBar().hide();
                break;
            case "MY_DRAFTS_FRAGMENT":
                break;
            case "SAVED_DRAFT_FRAGMENT":
                break;
            case "MY_SQUADS_FRAGMENT":
                showMySquadsBar();
                break;
            case "SAVED_SQUAD_FRAGMENT":
                break;
            case "STORE_FRAGMENT":
                coinsArea.setVisibility(View.VISIBLE);
                break;
            case "CARDS_FRAGMENT":
                coinsArea.setVisibility(View.VISIBLE);
                break;
            case "DUPLICATES_FRAGMENT":
                coinsArea.setVisibility(View.VISIBLE);
                break;
            case "COLLECTIONS_FRAGMENT":
                coinsArea.setVisibility(View.VISIBLE);
                break;
            case "COLLECTIONS_CLUBS_FRAGMENT":
                packScoreText.setVisibility(View.VISIBLE);
                packScoreText.setText("CLUB COLLECTIONS");
                break;
            // The label is shown with the empty text set in the baseline; the same holds for
            // COLLECTIONS_CARDS_PLAYERS_FRAGMENT.
            case "COLLECTIONS_CLUBS_PLAYERS_FRAGMENT":
                packScoreText.setVisibility(View.VISIBLE);
                break;
            case "COLLECTIONS_CHOOSE_LEAGUE_FRAGMENT":
                break;
            case "COLLECTIONS_CARDS_FRAGMENT":
                packScoreText.setVisibility(View.VISIBLE);
                packScoreText.setText("CARD COLLECTIONS");
                break;
            case "COLLECTIONS_CARDS_PLAYERS_FRAGMENT":
                packScoreText.setVisibility(View.VISIBLE);
                break;
            // The trading screen shows the coins and the searching label over the baseline bar.
            case "TRADING_FIRST_FRAGMENT":
                coinsArea.setVisibility(View.VISIBLE);
                searchingText.setVisibility(View.VISIBLE);
                break;
            case "TRADING_USER_AGREEMENT_FRAGMENT":
                break;
            case "TRADING_TUTORIAL_FRAGMENT":
                break;
            case "TRADING_CHOOSE_BADGE_AND_NAME_FRAGMENT":
                break;
            case "TRADING_CHOOSE_LEAGUE_FRAGMENT":
                break;
            case "TRADING_CHOOSE_CLUB_FRAGMENT":
                break;
            case "SQUAD_BUILDING_MENU_FRAGMENT":
                break;
            case "SBC_FIRST_FRAGMENT":
                break;
            case "SBC_SECOND_FRAGMENT":
                break;
            case "SBC_FRAGMENT":
                showSbcBar();
                break;
            case "SBC_CATEGORIES_FRAGMENT":
                packScoreText.setVisibility(View.VISIBLE);
                packScoreText.setText("SBC");
                coinsArea.setVisibility(View.VISIBLE);
                break;
            case "SBC_PACK_FRAGMENT":
                packScoreText.setVisibility(View.VISIBLE);
                packScoreText.setText("SBC");
                coinsArea.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.INVISIBLE);
                backButtonIcon.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Chartboost gets the first chance at back so an open ad can close. The listed screens ignore
     * hardware back entirely. The SBC and squad building screens use goBack's fixed parents, and the
     * trade table asks through goBack before leaving. Every other screen pops the fragment back
     * stack.
     */
    @Override
    public void onBackPressed() {
        if (!Chartboost.onBackPressed()) {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // On SimDraftFragment, SimDraftGameFragment, MainMenuFragment, PackFragment,
            // DraftFragment, StoreFragment and SbcPackFragment hardware back does nothing, not
            // even closing the activity. DraftFragment and StoreFragment can still go back through
            // the toolbar button, which calls goBack.
            if (!(currentFragment instanceof SimDraftFragment) && !(currentFragment instanceof SimDraftGameFragment) && !(currentFragment instanceof MainMenuFragment) && !(currentFragment instanceof PackFragment) && !(currentFragment instanceof DraftFragment) && !(currentFragment instanceof StoreFragment) && !(currentFragment instanceof SbcPackFragment)) {
                // Example: on SbcFragment, back shows SBC_SECOND_FRAGMENT as a new transaction
                // instead of undoing the last one.
                if (currentFragment instanceof MyClubFragment2 || currentFragment instanceof SbcCategoriesFragment || currentFragment instanceof SbcFirstFragment || currentFragment instanceof SbcCategoriesFragment2 || currentFragment instanceof SbcFragment || currentFragment instanceof TradingSecondFragment) {
                    goBack();
                } else {
                    // Undoes the last transaction. The first main-menu transaction is on the stack
                    // too, and back on the main menu is ignored, so this branch moves back a
                    // screen rather than closing the activity.
                    super.onBackPressed();
                }
            }
        }
    }

    /**
     * Each screen maps to one fixed parent tag shown through showFragment, so going back pushes a
     * new back-stack entry instead of popping one. The instanceof tests run in order and the first
     * match wins. MainMenuFragment, AboutFragment, SimDraftFragment, SimDraftGameFragment,
     * PackFragment and SbcPackFragment match no branch, so the call does nothing there.
     */
    public void goBack() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (currentFragment instanceof DraftFragment || currentFragment instanceof MyClubFragment || currentFragment instanceof MyClubFragment2) {
            showFragment("MAIN_FRAGMENT");
        } else if (currentFragment instanceof MySquadsFragment || currentFragment instanceof MySquadsFragment2 || currentFragment instanceof CardsFragment || currentFragment instanceof StoreFragment || currentFragment instanceof UserAgreementFragment || currentFragment instanceof TradingTutorialFragment || currentFragment instanceof BluetoothTradeFragment) {
            showFragment("MY_CLUB_FRAGMENT");
        } else if (currentFragment instanceof BenchFragment) {
            showFragment("MY_DRAFTS_FRAGMENT");
        } else if (currentFragment instanceof SavedSquadFragment) {
            showFragment("MY_SQUADS_FRAGMENT");
        } else if (currentFragment instanceof MyCardsFragment || currentFragment instanceof CollectionsFragment) {
            showFragment("CARDS_FRAGMENT");
        } else if (currentFragment instanceof CollectionsClubsPlayersFragment || currentFragment instanceof CollectionsChooseLeagueFragment) {
            showFragment("COLLECTIONS_CLUBS_FRAGMENT");
        } else if (currentFragment instanceof CollectionsClubsFragment || currentFragment instanceof CollectionsCardsFragment) {
            showFragment("COLLECTIONS_FRAGMENT");
        } else if (currentFragment instanceof CollectionsCardsPlayersFragment) {
            showFragment("COLLECTIONS_CARDS_FRAGMENT");
        } else if (currentFragment instanceof TradingBadgeNameFragment) {
            // getInt returns -1 when no trading club id is stored; any stored id, for example 12,
            // leads to TRADING_FIRST_FRAGMENT, otherwise the tutorial is shown.
            if (AppPreferences.prefs.getInt("trading_club_id", -1) != -1) {
                showFragment("TRADING_FIRST_FRAGMENT");
            } else {
                showFragment("TRADING_TUTORIAL_FRAGMENT");
            }
        } else if (currentFragment instanceof TradingSecondFragment) {
            // No navigation here; the trade screen's own leave dialog decides what happens next.
            tradingSecondFragment.showLeaveDialog();
        } else if (currentFragment instanceof DuplicatesFragment) {
            // The static flag on TradingSecondFragment chooses the parent: back to the trade
            // screen while it is active, otherwise to the cards screen.
            if (TradingSecondFragment.fragmentActive) {
                showFragment("TRADING_SECOND_FRAGMENT");
            } else {
                showFragment("CARDS_FRAGMENT");
            }
        } else if (currentFragment instanceof TradingChooseLeagueFragment) {
            showFragment("TRADING_CHOOSE_BADGE_AND_NAME_FRAGMENT");
        } else if (currentFragment instanceof TradingChooseClubFragment) {
            showFragment("TRADING_CHOOSE_LEAGUE_FRAGMENT");
        } else if (currentFragment instanceof SquadBuilderFragment || currentFragment instanceof SbcCategoriesFragment) {
            showFragment("SQUAD_BUILDING_MENU_FRAGMENT");
        } else if (currentFragment instanceof SbcFirstFragment) {
            showFragment("SBC_CATEGORIES_FRAGMENT");
        } else if (currentFragment instanceof SbcCategoriesFragment2) {
            showFragment("SBC_FIRST_FRAGMENT");
        } else if (currentFragment instanceof SbcFragment) {
            showFragment("SBC_SECOND_FRAGMENT");
        }
    }

    /**
     * Handles request codes 1 and 313; any other code is ignored. Only the first result is
     * checked, and an empty result array, as when the request is interrupted, counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // Once location access is granted, the badge and name screen goes on with saving.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    tradingChooseBadgeAndNameFragment.saveAndContinue();
                else showToast("To use trading you need to give Bluetooth permission to Location", Toast.LENGTH_SHORT);
                break;
            }
            case 313: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The current screen is read again so the share matches it; a grant that
                    // arrives while another screen is showing shares nothing.
                    Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                    if (currentFragment instanceof DraftFragment)
                        screenshotSharer.shareDraftScreenshot();
                    else if (currentFragment instanceof BenchFragment)
                        screenshotSharer.shareBenchDraftScreenshot();
                    else if (currentFragment instanceof SavedSquadFragment)
                        screenshotSharer.shareSquadScreenshot();
                    else if (currentFragment instanceof SquadBuilderFragment || currentFragment instanceof SbcFragment)
                        screenshotSharer.shareSbcOrSquadScreenshot();
                } else {
                    // Same padding and centring as showToast, with a fixed storage message.
                    Toast toast = Toast.makeText(this, "   To share your squad you need to give permission to Storage   ", Toast.LENGTH_SHORT);
                    TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
                    if (v != null) v.setGravity(Gravity.CENTER);
                    toast.show();
                }
                break;
            }
        }
    }

    /**
     * Single callback held in the static revealListener field.
     */
    public interface RevealListener {
        void onReveal();
    }

    /**
     * Returns true for the back key on every key event, down and up, so a dialog using it consumes
     * back and is not dismissed; other keys return false and keep their default handling.
     */
    public static class KeyBackListener implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            return keyCode == KeyEvent.KEYCODE_BACK;
        }
    }

    /**
     * Lets a toolbar button act only when released inside it: the icon turns gold while the finger
     * is inside and back to white when dragged out or released. Example: a view with left 10, top
     * 0, right 60 and bottom 50 touched at x 30, y 20 maps to (40, 20), which is inside; dragging
     * to x 70 maps to 80, which is outside.
     */
    private class ButtonTouchListener implements View.OnTouchListener {
        String action;
        Rect bounds;
        ImageView icon;

        public ButtonTouchListener(String action, ImageView icon) {
            this.action = action;
            this.icon = icon;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Bounds are taken in parent coordinates at press time, so later touch points,
                    // which are relative to the view, are shifted by its left and top before the
                    // test.
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    icon.setColorFilter(getResources().getColor(R.color.gold));
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY()))
                        icon.setColorFilter(getResources().getColor(R.color.white_ea));
                    else icon.setColorFilter(getResources().getColor(R.color.gold));
                    return true;
                case MotionEvent.ACTION_UP:
                    icon.setColorFilter(getResources().getColor(R.color.white_ea));
                    if (bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        // Both fragments exist from onCreate, so these checks clear any pending
                        // slot highlight on the draft or squad builder screen before the tap acts.
                        if (draftFragment.emptySlotSelected)
                            draftFragment.swapController.clearHighlight();
                        if (squadBuilderFragment.swapMode)
                            SquadBuilderFragment.squadSelector.clearHighlight();
                        if (action.equals("GO_BACK"))
                            goBack();
                        else if (action.equals("SHOW_OPTIONS_DRAFT"))
                            draftOptionsPopup.showAsDropDown(optionsButton, 0, 0);
                        else if (action.equals("SHOW_OPTIONS_SQUAD_BUILDER"))
                            squadBuilderOptionsPopup.showAsDropDown(optionsButton, 0, 0);
                        else if (action.equals("SHOW_OPTIONS_SAVED_DRAFT"))
                            savedDraftOptionsPopup.showAsDropDown(optionsButton, 0, 0);
                        else if (action.equals("SHOW_OPTIONS_SAVED_SQUAD"))
                            savedSquadOptionsPopup.showAsDropDown(optionsButton, 0, 0);
                        else if (action.equals("SHOW_OPTIONS_SBC"))
                            sbcOptionsPopup.showAsDropDown(optionsButton, 0, 0);
                        else {
                            if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof BenchFragment)
                                deleteDraftDialog.show();
                            else deleteSquadDialog.show();
                        }
                    }
                    return true;
            }
            // Event types other than down, move and up are not consumed.
            return false;
        }
    }

    // re-checks connectivity every 5 seconds
    private void monitorNetwork() {
        // Writes the value before scheduling the next check, so it is current as soon as onCreate
        // has called this.
        isNetworkConnected = isOnline();
        // Each run posts exactly one next run, on the thread that created the Handler, which keeps
        // the check repeating without a loop or a separate thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                monitorNetwork();
            }
        }, 5000);
    }

    /**
     * No active network, as in airplane mode, gives null and so false; a network that is still
     * connecting also counts as offline.
     */
    private boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Pads the text with three spaces on each side and centres the toast's message view when the
     * default view has one; if it is not found the toast is shown without centring.
     */
    public void showToast(String text, int duration) {
        Toast toast = Toast.makeText(this, "   " + text + "   ", duration);
        TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
        if (v != null) v.setGravity(Gravity.CENTER);
        toast.show();
    }

    /**
     * Builds two dialogs that look the same and are not cancelable, so only OK or Cancel closes
     * them. They differ only in the OK action, which casts the current fragment and deletes from
     * it. The draft dialog is shown only while BenchFragment is current, matching its cast.
     */
    private void setupDeleteDialogs() {
        deleteDraftDialog = new MaterialDialog.Builder(this)
                .title(getString(R.string.delete_squad_header))
                .content(getString(R.string.delete_squad_body))
                .positiveText("OK").negativeText("Cancel")
                .theme(Theme.DARK)
                .cancelable(false)
                .titleGravity(GravityEnum.CENTER)
                .contentGravity(GravityEnum.CENTER)
                .buttonsGravity(GravityEnum.CENTER)
                .typeface("dinprocond.otf", "dinprocond.otf")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action) {
                        ((BenchFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container)).deleteDraft();
                    }
                })
                .build();
        // Button sizes can be set only on the built dialog, since the action buttons exist only
        // after build; setTextSize with one argument is in sp.
        deleteDraftDialog.getActionButton(DialogAction.POSITIVE).setTextSize(18);
        deleteDraftDialog.getActionButton(DialogAction.NEGATIVE).setTextSize(18);
        deleteSquadDialog = new MaterialDialog.Builder(this)
                .title(getString(R.string.delete_squad_header))
                .content(getString(R.string.delete_squad_body))
                .positiveText("OK").negativeText("Cancel")
                .theme(Theme.DARK)
                .cancelable(false)
                .titleGravity(GravityEnum.CENTER)
                .contentGravity(GravityEnum.CENTER)
                .buttonsGravity(GravityEnum.CENTER)
                .typeface("dinprocond.otf", "dinprocond.otf")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action) {
                        ((SavedSquadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container)).deleteSquad();
                    }
                })
                .build();
        deleteSquadDialog.getActionButton(DialogAction.POSITIVE).setTextSize(18);
        deleteSquadDialog.getActionButton(DialogAction.NEGATIVE).setTextSize(18);
    }

    boolean isPaused = false;

    /**
     * Refreshes instance so static callers reach the activity now in front, then lets Chartboost
     * resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        instance = this;
        Chartboost.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Chartboost.onPause(this);
    }

    /**
     * On each stop, if the trade screen obtained a Bluetooth adapter, the device name it saved is
     * restored and Bluetooth is turned off again when it was not on before trading.
     */
    @Override
    public void onStop() {
        super.onStop();
        Chartboost.onStop(this);
        if (BluetoothTradeFragment.bluetoothAdapter != null) {
            BluetoothTradeFragment.bluetoothAdapter.setName(BluetoothTradeFragment.originalDeviceName);
            if (!BluetoothTradeFragment.adapterWasEnabled) {
                BluetoothTradeFragment.bluetoothAdapter.disable();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Chartboost is told about the destroy before the shared dialog reference is dropped.
        Chartboost.onDestroy(this);
        // The shared filter dialog belongs to this activity, so the next one builds its own.
        FilterDialog.dialog = null;
    }
}
