/*
 * Loads the card database at startup on a background task and turns it into the static pools and
 * statistics that other screens read. On first use, the player, legends, rating refresh and TOTW
 * lists come from bundled JSON assets, are optionally merged with a locally cached player file,
 * and are written to SharedPreferences; later launches restore them from there. A fixed pipeline
 * then corrects entries, indexes players by id, collects owned and duplicate cards, splits players
 * into rating and color pools, computes index ranges into the sorted pools and aggregates nation,
 * league, club, color and rarity counts. Firebase listeners under the ANDROID node fetch
 * incremental update batches and newer TOTW lists, persist them and rebuild the ranges and stats.
 * The static prefs and editor must be assigned before an instance is built, because the
 * constructor already reads prefs.
 */
package com.synotor.fut17draft.squad;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.KeyEvent;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.ScreenSize;
import com.synotor.fut17draft.data.CardCollection;
import com.synotor.fut17draft.collections.CollectionsCardsFragment;
import com.synotor.fut17draft.models.CardFilter;
import com.synotor.fut17draft.models.DuplicateInfo;
import com.synotor.fut17draft.models.LeagueCard;
import com.synotor.fut17draft.models.TypeCard;
import com.synotor.fut17draft.utils.AssetCopier;
import com.synotor.fut17draft.utils.NumberUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppPreferences {

    /**
     * Preferences store holding the persisted database JSON, flags and version numbers; it is
     * static and never assigned in this class, so it must be set before the constructor runs.
     */
    public static SharedPreferences prefs;
    /**
     * Editor for prefs; every write path in this class ends in apply(), which saves
     * asynchronously.
     */
    public static SharedPreferences.Editor editor;

    /**
     * Extra cards keyed by player id. buildPlayerIndex indexes them and may mark them owned, and
     * buildStats counts each as Special; a card's nation must already be in nationsById there,
     * since that lookup has no null check.
     */
    public static HashMap<String, HashMap<String, Object>> extraPlayers = new HashMap<>();
    /**
     * Player id to card map across the regular, legends and extra pools; when an id occurs in more
     * than one, the later pool in buildPlayerIndex wins (extra over legends over regular).
     */
    public static HashMap<String, HashMap<String, Object>> playersById = new HashMap<>();
    /**
     * Cards rated above 74 whose color is gold or rare_gold, sorted by PlayerComparator.
     * buildRatingRanges walks it from index 0 and only yields meaningful bands when higher ratings
     * come first.
     */
    public static ArrayList<HashMap<String, Object>> goldCards = new ArrayList<>();
    /**
     * Despite the name, holds cards rated above 74 with any color other than gold or rare_gold,
     * plus every legend not already placed and every player from Firebase update batches;
     * buildStats counts all of them as Special.
     */
    public static ArrayList<HashMap<String, Object>> nonRareGoldCards = new ArrayList<>();
    /**
     * Every regular card rated 74 or lower, whatever its color; silverCards and bronzeCards split
     * it by color, and rareSilverCards is the rare_silver subset of silverCards. Of these four,
     * only commonCards is sorted.
     */
    public static ArrayList<HashMap<String, Object>> commonCards = new ArrayList<>();
    public static ArrayList<HashMap<String, Object>> silverCards = new ArrayList<>();
    public static ArrayList<HashMap<String, Object>> rareSilverCards = new ArrayList<>();
    public static ArrayList<HashMap<String, Object>> bronzeCards = new ArrayList<>();
    /**
     * Rating refresh cards, read from the PLAYERS list of db_rating_refresh.json on first use and
     * from prefs afterwards; mergeNewPlayers files those with unseen ids into the position lists.
     */
    public static ArrayList<HashMap<String, Object>> ratingRefreshPlayers = new ArrayList<>();
    /**
     * Team of the week cards. The first load appends the bundled list, and handleLatestTotw
     * replaces the whole list with a sorted one from Firebase.
     */
    public static ArrayList<HashMap<String, Object>> totwPlayers = new ArrayList<>();
    /**
     * Owned cards whose id has an entry in duplicatesCount, in ownedCards order; buildStats groups
     * them by rating and rarity.
     */
    public static ArrayList<HashMap<String, Object>> duplicatePlayers = new ArrayList<>();
    /**
     * Snapshot of the playersById values taken at the end of buildPlayerIndex; later update
     * batches do not change it.
     */
    public static ArrayList<HashMap<String, Object>> allPlayers = new ArrayList<>();
    /**
     * Cards whose color starts with tots, grouped by that exact color string; these cards are also
     * placed in the rating pools.
     */
    public static HashMap<String, ArrayList<HashMap<String, Object>>> totsPools = new HashMap<>();

    /**
     * Inclusive start and end indexes per rating band into goldCards (rangeStarts and rangeEnds)
     * and into nonRareGoldCards (the low pair). An end one below its start marks an empty band.
     */
    public static HashMap<String, Integer> rangeStarts = new HashMap<>();
    public static HashMap<String, Integer> rangeEnds = new HashMap<>();
    public static HashMap<String, Integer> lowRangeStarts = new HashMap<>();
    public static HashMap<String, Integer> lowRangeEnds = new HashMap<>();

    /**
     * Nation names paired by index with nationIds; both arrays must keep the same length and
     * order, since buildStats builds each CardFilter from nationIds[i] and nationNames[i].
     */
    public static String[] nationNames = {
            "Afghanistan", "Albania", "Algeria", "Angola", "Antigua and Barbuda", "Argentina",
            "Armenia", "Aruba", "Australia", "Austria", "Azerbaijan", "Barbados", "Belarus",
            "Belgium", "Belize", "Benin", "Bermuda", "Bolivia", "Bosnia and Herzegovina",
            "Brazil", "Bulgaria", "Burkina Faso", "Cameroon", "Canada", "Cape Verde Islands",
            "Central African Republic", "Chad", "Chile", "China PR", "Chinese Taipei", "Colombia",
            "Comoros", "Congo", "Congo DR", "Costa Rica", "Croatia", "Cuba", "Curaçao", "Cyprus",
            "Czech Republic", "Côte d'Ivoire", "Denmark", "Dominican Republic", "Ecuador",
            "Egypt", "El Salvador", "England", "Equatorial Guinea", "Eritrea", "Estonia",
            "Ethiopia", "FYR Macedonia", "Faroe Islands", "Fiji", "Finland", "France", "Gabon",
            "Gambia", "Georgia", "Germany", "Ghana", "Gibraltar", "Greece", "Grenada", "Guam",
            "Guatemala", "Guinea", "Guinea-Bissau", "Guyana", "Haiti", "Holland", "Honduras",
            "Hungary", "Iceland", "India", "Iran", "Iraq", "Israel", "Italy", "Jamaica", "Japan",
            "Kazakhstan", "Kenya", "Korea DPR", "Korea Republic", "Kosovo", "Kuwait", "Kyrgyzstan",
            "Latvia", "Lebanon", "Liberia", "Libya", "Liechtenstein", "Lithuania", "Luxembourg",
            "Madagascar", "Mali", "Malta", "Mauritania", "Mauritius", "Mexico", "Moldova", "Montenegro",
            "Montserrat", "Morocco", "Mozambique", "Namibia", "New Caledonia", "New Zealand",
            "Niger", "Nigeria", "Northern Ireland", "Norway", "Oman", "Palestine", "Panama",
            "Papua New Guinea", "Paraguay", "Peru", "Philippines", "Poland", "Portugal", "Puerto Rico",
            "Qatar", "Republic of Ireland", "Romania", "Russia", "Saudi Arabia", "Scotland", "Senegal",
            "Serbia", "Sierra Leone", "Slovakia", "Slovenia", "Somalia", "South Africa", "Spain", "St. Kitts and Nevis",
            "St. Lucia", "St. Vincent and the Grenadines", "Sudan", "Suriname", "Sweden", "Switzerland",
            "Syria", "Tajikistan", "Tanzania", "Timor-Leste", "Togo", "Trinidad and Tobago", "Tunisia", "Turkey",
            "Uganda", "Ukraine", "United States", "Uruguay", "Uzbekistan", "Venezuela", "Vietnam", "Wales",
            "Zambia", "Zimbabwe"
    };
    /**
     * Ids for nationNames at the same index. Cards in goldCards and nonRareGoldCards must carry
     * one of these ids, because buildStats looks them up before any nation is added from common
     * cards, and it does so without a null check.
     */
    public static int[] nationIds = {
            149, 1, 97, 98, 63, 52, 3, 64, 195, 4, 5, 66, 6, 7, 67, 99, 68, 53, 8, 54,
            9, 101, 103, 70, 104, 105, 106, 55, 155, 213, 56, 214, 107, 110, 72, 10, 73, 85,
            11, 12, 108, 13, 207, 57, 111, 76, 14, 112, 113, 208, 114, 19, 16, 197, 17, 18,
            115, 116, 20, 21, 117, 205, 22, 77, 157, 78, 118, 119, 79, 80, 34, 81, 23, 24, 159,
            161, 162, 26, 27, 82, 163, 165, 120, 166, 167, 219, 168, 169, 28, 171, 122, 123, 29,
            30, 31, 124, 126, 32, 127, 128, 83, 33, 15, 84, 129, 130, 131, 215, 198, 132, 133, 35,
            36, 178, 180, 87, 199, 58, 59, 181, 37, 38, 88, 182, 25, 39, 40, 183, 42, 136, 51, 138,
            43, 44, 139, 140, 45, 89, 90, 91, 141, 92, 46, 47, 186, 187, 143, 212, 144, 93, 145,
            48, 146, 49, 95, 60, 191, 61, 192, 50, 147, 148
    };

    /**
     * League names paired by index with leagueIds. initStatMaps seeds leagueStats from both arrays
     * and reads teamsByLeague for every id, so each id needs an entry in loadTeamIdNames.
     */
    public static String[] leagueNames = {
            "Alka Superliga", "Allsvenskan", "Belgium Pro League", "Bundesliga", "Bundesliga 2",
            "Calcio A", "Calcio B", "Scotiabank", "Dawry Jameel", "Domino’s Ligue 2",
            "EFL Championship", "Eredivisie", "Hellas Liga", "Hyundai A-League", "K LEAGUE Classic",
            "LIGA Bancomer MX", "LaLiga 1 I 2 I 3", "LaLiga Santander", "Legends", "Liga Dimayor",
            "Liga NOS", "Ligue 1", "MLS", "J1 League", "Premier League", "Primera División", "Raiffeisen",
            "Scottish Premiership", "Russian League", "South African FL", "Süper Lig", "Tippeligaen",
            "T-Mobile Ekstraklasa", "Ukrayina Liha", "Österreichische"
    };
    /**
     * Gold cards must use one of these league ids, because buildStats increments their LeagueCard
     * without a null check; the other pools add unknown leagues on the fly from the card's
     * leagueName.
     */
    public static int[] leagueIds = {
            1, 56, 4, 19, 20, 31, 32, 335, 350, 17, 14, 10, 63, 351, 83, 341, 54, 53, 2118, 336,
            308, 16, 39, 349, 13, 353, 189, 50, 67, 347, 68, 41, 66, 332, 80
    };
    /**
     * Ratings from 99 down to 72, with one DuplicateInfo each in ratingGroups, so the group for
     * rating r sits at index 99 - r; buildStats computes that as 27 - (r - 72), and 85 gives 14.
     */
    public static int[] ratingValues = {99, 98, 97, 96, 95, 94, 93, 92, 91, 90, 89, 88, 87, 86, 85,
            84, 83, 82, 81, 80, 79, 78, 77, 76, 75, 74, 73, 72};

    /**
     * Nations with at least one card in the pools, sorted by NationComparator and rebuilt on each
     * buildStats call.
     */
    public static ArrayList<CardFilter> nations = new ArrayList<>();
    public static ArrayList<LeagueCard> leagues = new ArrayList<>();
    /**
     * Four TypeCard groups in a fixed order: 0 Silver (rated 74 or lower), 1 Non-Rare (gold), 2
     * Rare (rare_gold) and 3 Special (everything else). buildStats addresses them by these
     * indexes.
     */
    public static ArrayList<TypeCard> rarityGroups = new ArrayList<>();
    /**
     * Coin price per rating from 70 to 99, filled by buildCoinPrices; any other rating has no key.
     */
    public static HashMap<Integer, Integer> coinPrices = new HashMap<>();
    /**
     * Score per rating from 0 to 99, equal to max(1, rating - 74).
     */
    public static HashMap<Integer, Integer> ratingScores = new HashMap<>();

    /**
     * Player id to a copy count, parsed from the duplicates_count pref in loadDuplicates.
     */
    public static HashMap<String, Integer> duplicatesCount;
    /**
     * Sum of the copy counts, and sum of copy count times CardPriceCalculator price, over
     * duplicatePlayers; loadDuplicates adds to both without resetting them first.
     */
    public static int duplicateCount = 0;
    public static int duplicateValue = 0;
    public static int duplicatesOpened = 0;
    public static ArrayList<TypeCard> packRarityGroups = new ArrayList<>();
    /**
     * One DuplicateInfo per entry of ratingValues, counting the duplicate cards of that rating.
     */
    public static ArrayList<DuplicateInfo> ratingGroups = new ArrayList<>();

    /**
     * League id to a map holding name, total (cards in the pools) and count (owned cards).
     */
    public static HashMap<Integer, HashMap<String, Object>> leagueStats = new HashMap<>();
    /**
     * Club id to a map holding name, cards_total, cards_count, players_total and players_count;
     * the players fields count distinct baseId values.
     */
    public static HashMap<Integer, HashMap<String, Object>> clubStats = new HashMap<>();
    public static HashMap<Integer, ArrayList<HashMap<String, Object>>> clubPlayers = new HashMap<>();
    /**
     * Per collection type (the keys seeded from CollectionsCardsFragment.collectionTypes), the
     * same four counters as clubStats, plus the cards of that color.
     */
    public static HashMap<String, HashMap<String, Object>> colorStats = new HashMap<>();
    public static HashMap<String, ArrayList<HashMap<String, Object>>> colorPlayers = new HashMap<>();
    /**
     * Base ids seen per club or per color while counting totals; the Counted sets hold base ids
     * already counted as owned, so each base id adds to players_count at most once.
     */
    public static HashMap<Integer, Set<Integer>> clubBaseIds = new HashMap<>();
    public static HashMap<Integer, Set<Integer>> clubCountedIds = new HashMap<>();
    public static HashMap<String, Set<Integer>> colorBaseIds = new HashMap<>();
    public static HashMap<String, Set<Integer>> colorCountedIds = new HashMap<>();

    /**
     * League id to a map of two parallel lists, ids (club ids) and names (club names), filled by
     * loadTeamIdNames.
     */
    public static HashMap<Integer, HashMap<String, Object>> teamsByLeague = new HashMap<>();

    /**
     * Number of the newest stored team of the week; 29 matches the bundled db_totw_29.json and is
     * the default when the pref is missing.
     */
    public static int latestTotwNum = 29;

    MainActivity activity;
    ProgressDialog progressDialog;

    // --- Firebase ---
    DatabaseReference database;

    /**
     * Its load() runs inside doInBackground, after the base data is in place and before the
     * indexing and stats steps.
     */
    DraftSquads extraDataLoader;

    // --- Player versioning ---
    int remoteUpdatesVersion;
    /**
     * The server holds update batches numbered 0 to remoteUpdatesVersion - 1, and
     * localUpdatesVersion (the UPDATES_VERSION pref) is how many this device has applied, so
     * batches local to remote - 1 are fetched.
     */
    int localUpdatesVersion;
    /**
     * Stored and server team of the week numbers; only a larger server number triggers a fetch of
     * LATEST_TOTW.
     */
    int localTotwNum;
    int remoteTotwNum;

    /**
     * Player lists by position, read from the all_players file on first use; only ids not in
     * seenIds are merged into playersDb.
     */
    HashMap<String, ArrayList<HashMap<String, Object>>> fetchedPlayers = new HashMap<>();
    /**
     * Ids already in playersDb, filled by collectIds and grown by mergeNewPlayers, so each fetched
     * id is added once.
     */
    Set<String> seenIds = new HashSet<>();

    /**
     * Players gathered across update batches; they are applied only after the last expected batch
     * arrives, and updateBatchesReceived counts the batches so far.
     */
    ArrayList<HashMap<String, Object>> updatePlayers = new ArrayList<>();
    int updateBatchesReceived = 0;

    /**
     * Exact rating bands, highest first, that follow the >89 band in goldCards; they must stay in
     * descending order to match the list.
     */
    int[] ratingBreaks = {89,88,87,86,85,84,83,82,81};

    /**
     * Ids of otw cards whose rating fixLeaguesAndOtw overrides, paired by index with otwRatings;
     * both lists need the same length.
     */
    List<String> otwIds = Arrays.asList(
            "50499312", "50527512", "50510251", "50540370", "50511854", "100865462",
            "100865852", "134395116", "50515792", "50547562", "50563091", "50493296", "50516590",
            "50528890", "50537248", "67290684", "67307547", "50523875", "50536823", "67310722",
            "50532801", "50557156", "67286222", "67292149", "67324929", "67339530", "50536177",
            "50554005", "67295054", "67311341", "50544479", "67298898", "67309910", "67310397",
            "67311379", "67319760", "100855861", "50554140", "67289690", "50535222", "50562415",
            "84090157", "67313153", "67333275", "84115986", "67321017");

    /**
     * Ratings for otwIds at the same index; for example, the first id gets 93.
     */
    List<Integer> otwRatings = Arrays.asList(
            93,90,89,87,86,86,86,86,85,85,85,84,84,84,84,84,84,83,83,83,
            82,82,82,82,82,82,81,81,81,81,80,80,80,80,80,80,80,79,79,78,
            78,78,77,77,76,75);


    // --- Static comparators ---

    public static class NationComparator implements Comparator {
        /**
         * Orders CardFilter objects by getCount from high to low and, on a tie, by name ascending:
         * counts 5 and 3 put the 5 first, and equal counts put Brazil before Spain. The raw
         * Comparator casts its arguments, so only CardFilter lists may use it.
         */
        @Override
        public int compare(Object o1, Object o2) {
            return compareNations((CardFilter) o1, (CardFilter) o2);
        }
        public int compareNations(CardFilter nation1, CardFilter nation2) {
            if (nation1.getCount() != nation2.getCount()) {
                return Integer.valueOf(nation2.getCount()).compareTo(nation1.getCount());
            } else {
                return String.valueOf(nation1.getName()).compareTo(nation2.getName());
            }
        }
    }

    /**
     * Same ordering as NationComparator, but for LeagueCard: getCount descending, then name
     * ascending.
     */
    public static class LeagueComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareLeagues((LeagueCard) o1, (LeagueCard) o2);
        }
        public int compareLeagues(LeagueCard league1, LeagueCard league2) {
            if (league1.getCount() != league2.getCount()) {
                return Integer.valueOf(league2.getCount()).compareTo(league1.getCount());
            } else {
                return String.valueOf(league1.getName()).compareTo(league2.getName());
            }
        }
    }

    private HashMap<Integer, CardFilter> nationsById = new HashMap<>();
    private HashMap<Integer, LeagueCard> leaguesById = new HashMap<>();


    // --- Sync listener ---

    private class SyncListener implements ValueEventListener {
        /**
         * Firebase path label chosen when the listener is created; onDataChange dispatches on it
         * and ignores any other value.
         */
        String key;

        public SyncListener(String key) {
            this.key = key;
        }

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            switch (key) {
                case "SYNC_27":
                    handleSyncMode(dataSnapshot);
                    break;
                case "UPDATES_VERSION":
                    handleUpdatesVersion(dataSnapshot);
                    break;
                case "UPDATES":
                    handleUpdates(dataSnapshot);
                    break;
                case "LATEST_TOTW_NUM":
                    handleLatestTotwNum(dataSnapshot);
                    break;
                case "LATEST_TOTW":
                    handleLatestTotw(dataSnapshot);
                    break;
            }
        }

        @Override
        public void onCancelled(DatabaseError error) {
            // Read failures are only logged. A failed UPDATES batch leaves updateBatchesReceived
            // below its target, so the collected updates are not applied during this run.
            Log.w("blah", "Failed to read value: " + key, error.toException());
        }

        /**
         * Stores the SYNC_27 number as ScreenSize.zoomLevel; Firebase delivers whole numbers as
         * Long, hence the Long indicator and the intValue() call.
         */
        private void handleSyncMode(DataSnapshot snapshot) {
            GenericTypeIndicator<Long> ti = new GenericTypeIndicator<Long>() {};
            ScreenSize.zoomLevel = snapshot.getValue(ti).intValue();
            Log.i("blah", "sync_mode: " + ScreenSize.zoomLevel);
        }

        private void handleUpdatesVersion(DataSnapshot snapshot) {
            GenericTypeIndicator<Long> ti = new GenericTypeIndicator<Long>() {};
            remoteUpdatesVersion = snapshot.getValue(ti).intValue();
            localUpdatesVersion = prefs.getInt("UPDATES_VERSION", 0);
            Log.i("blah", "Updates version in db: " + remoteUpdatesVersion + ", on device: " + localUpdatesVersion);

            // Registers one single-shot listener per missing batch: local 2 and remote 5 request
            // batches 2, 3 and 4, and handleUpdates then waits for three. A remote number below
            // the local one requests nothing.
            if (remoteUpdatesVersion != localUpdatesVersion) {
                Log.i("blah", "Updates version DIDN'T match");
                for (int i = localUpdatesVersion; i < remoteUpdatesVersion; i++) {
                    database.child("UPDATES").child(String.valueOf(i)).addListenerForSingleValueEvent(new SyncListener("UPDATES"));
                }
            }
        }

        /**
         * Collects every player from every list in one batch, whatever the batch's list keys are.
         */
        private void handleUpdates(DataSnapshot snapshot) {
            GenericTypeIndicator<HashMap<String, ArrayList<HashMap<String, Object>>>> ti =
                    new GenericTypeIndicator<HashMap<String, ArrayList<HashMap<String, Object>>>>() {};
            Log.d("blah", "Loading update...");

            HashMap<String, ArrayList<HashMap<String, Object>>> batch = snapshot.getValue(ti);
            for (Map.Entry<String, ArrayList<HashMap<String, Object>>> entry : batch.entrySet()) {
                for (HashMap<String, Object> player : entry.getValue()) {
                    updatePlayers.add(player);
                }
            }
            // Batches may arrive in any order, because only their count matters; when it equals
            // the number requested, all collected players are applied at once.
            updateBatchesReceived++;
            if (updateBatchesReceived == remoteUpdatesVersion - localUpdatesVersion) {
                // The new version is saved first, so the next launch does not fetch these batches
                // again; the merged database is saved further down.
                editor.putInt("UPDATES_VERSION", remoteUpdatesVersion);
                editor.apply();

                for (HashMap<String, Object> player : updatePlayers) {
                    String pos = player.get("position").toString();
                    // Wing backs go into the LB and RB lists; every other position must already be
                    // a key of playersDb, or the add has no list to go to.
                    if (pos.equals("LWB")) {
                        CardCollection.playersDb.get("LB").add(player);
                    } else if (pos.equals("RWB")) {
                        CardCollection.playersDb.get("RB").add(player);
                    } else {
                        CardCollection.playersDb.get(player.get("position").toString()).add(player);
                    }
                }
                // All update players join nonRareGoldCards whatever their color or rating, and the
                // list is re-sorted so buildRatingRanges can walk it.
                for (HashMap<String, Object> player : updatePlayers) {
                    nonRareGoldCards.add(player);
                }
                Collections.sort(nonRareGoldCards, new NumberUtils.PlayerComparator());
                // Persists the grown database under players_db so that restoreFromPrefs picks it
                // up on the next launch.
                editor.putString("players_db", new Gson().toJson(CardCollection.playersDb));
                editor.apply();

                // Ranges and stats are rebuilt because nonRareGoldCards changed; buildStats starts
                // from initStatMaps, which clears the old league, club and color maps.
                buildRatingRanges();
                buildStats();
            }
        }

        private void handleLatestTotwNum(DataSnapshot snapshot) {
            GenericTypeIndicator<Long> ti = new GenericTypeIndicator<Long>() {};
            // This listener stays registered, so it runs again each time LATEST_TOTW_NUM changes.
            remoteTotwNum = snapshot.getValue(ti).intValue();
            localTotwNum = prefs.getInt("latest_totw_num", 29);
            // Only a higher server number triggers the one-shot fetch; once handleLatestTotw has
            // saved that number, the same value no longer does.
            if (localTotwNum < remoteTotwNum) {
                database.child("LATEST_TOTW").addListenerForSingleValueEvent(new SyncListener("LATEST_TOTW"));
            }
        }

        private void handleLatestTotw(DataSnapshot snapshot) {
            GenericTypeIndicator<HashMap<String, ArrayList<HashMap<String, Object>>>> ti =
                    new GenericTypeIndicator<HashMap<String, ArrayList<HashMap<String, Object>>>>() {};
            Log.i("blah", "Loading totw...");
            ArrayList<HashMap<String, Object>> list = new ArrayList<>();
            HashMap<String, ArrayList<HashMap<String, Object>>> batch = snapshot.getValue(ti);
            for (Map.Entry<String, ArrayList<HashMap<String, Object>>> entry : batch.entrySet()) {
                for (HashMap<String, Object> player : entry.getValue()) {
                    list.add(player);
                }
            }
            // Replaces totwPlayers rather than appending to it, then saves the list and the number
            // together so the prefs and the static field agree.
            Collections.sort(list, new NumberUtils.PlayerComparator());
            totwPlayers = list;
            editor.putString("players_totw", new Gson().toJson(totwPlayers));
            latestTotwNum = remoteTotwNum;
            editor.putInt("latest_totw_num", remoteTotwNum);
            editor.apply();
        }
    }


    // --- Background load task ---

    private class LoadTask extends AsyncTask<Void, Integer, String> {

        /**
         * Runs on the UI thread before doInBackground; the dialog blocks input until onDone
         * dismisses it.
         */
        protected void onPreExecute() {
            Log.i("blah", "Loading DB...");
            progressDialog.show();
        }

        protected String doInBackground(Void... params) {
            // One-shot read of the SYNC_27 value; its callback arrives later and does not hold up
            // the load below.
            database.child("SYNCS").child("SYNC_27").addListenerForSingleValueEvent(new SyncListener("SYNC_27"));

            // The v2_is_first_use flag picks the source: bundled assets on first use, saved prefs
            // afterwards. The flag is cleared only after the assets are parsed, saved and copied,
            // so an interrupted first run starts over.
            boolean isFirstRun = prefs.getBoolean("v2_is_first_use", true);
            if (isFirstRun) {
                loadDbFiles();
                // The cached player file is merged only when a PLAYERS_VERSION pref is present.
                if (prefs.getInt("PLAYERS_VERSION", -1) != -1) {
                    loadCachedPlayers();
                }
                // Saved before the fixes below, so fixLeaguesAndOtw reapplies its changes in
                // memory on every launch.
                saveDatabase();
                new AssetCopier(activity).copyAllAssets();
                editor.putBoolean("v2_is_first_use", false);
                editor.apply();
            } else {
                restoreFromPrefs();
            }

            // The order of these steps matters: the fixes and re-sorting come first,
            // buildPlayerIndex fills ownedCards for loadDuplicates, splitPlayersByRating fills the
            // pools that buildRatingRanges and buildStats read, and buildStats needs
            // duplicatePlayers.
            extraDataLoader.load();
            fixLeaguesAndOtw();
            buildPlayerIndex();
            loadDuplicates();
            loadTeams();
            buildPackProbabilities();
            splitPlayersByRating();
            buildRatingRanges();
            buildStats();
            buildCoinPrices();

            // Registered last, so any update or TOTW callback finds the pools already built;
            // UPDATES_VERSION is read once, while LATEST_TOTW_NUM is watched for changes.
            database.child("UPDATES_VERSION").addListenerForSingleValueEvent(new SyncListener("UPDATES_VERSION"));
            database.child("LATEST_TOTW_NUM").addValueEventListener(new SyncListener("LATEST_TOTW_NUM"));

            return "Done";
        }

        protected void reportProgress(Integer... values) {}

        /**
         * Runs on the UI thread after doInBackground returns; Firebase callbacks may still arrive
         * after this and rebuild the stats.
         */
        protected void onDone(String result) {
            progressDialog.dismiss();
            MainActivity.totalCardsCount.updateCount();
            MainActivity.coins.loadCoins();
            // Asks the runtime for a collection once the large JSON strings and temporary maps of
            // the load are no longer referenced; the call is only a hint.
            Runtime.getRuntime().gc();
        }

        @Override
        protected void onProgressUpdate(Integer[] values) {
            reportProgress(values);
        }

        @Override
        protected void onPostExecute(String result) {
            onDone(result);
        }
    }

    /**
     * Returning true for the back key marks it as handled, so back cannot dismiss the spinner;
     * other keys pass through.
     */
    private class BackKeyListener implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            return keyCode == KeyEvent.KEYCODE_BACK;
        }
    }

    // --- Constructor ---

    public AppPreferences(MainActivity activity) {
        // Reads the static prefs straight away, so prefs must be assigned before construction. The
        // first-use message differs because that run also parses the assets and copies files.
        this.activity = activity;
        progressDialog = new ProgressDialog(activity, 2);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        if (prefs.getBoolean("v2_is_first_use", true)) {
            progressDialog.setMessage("Syncing player database.\nPlease, don't turn off your device.");
        } else {
            progressDialog.setMessage("Syncing player database.\nPlease, wait.");
        }
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        // Neither a back press nor an outside touch can close the dialog, so the user waits for
        // the load to finish.
        progressDialog.setOnKeyListener(new BackKeyListener());

        // Every Firebase path used in this class is a child of the ANDROID node.
        database = FirebaseDatabase.getInstance().getReference().child("ANDROID");
        extraDataLoader = new DraftSquads(activity);
    }

    public void load() {
        // Each call creates a new task, and AsyncTask requires execute to be called on the UI
        // thread.
        new LoadTask().execute();
    }

    // --- Player loading ---

    /** Restore fetched players from a previous run's local cache file. */
    private void loadCachedPlayers() {
        // Unchecked cast of whatever NumberUtils.loadObject stored under all_players; a null or
        // empty result skips the whole merge.
        fetchedPlayers = (HashMap<String, ArrayList<HashMap<String, Object>>>)
                NumberUtils.loadObject(activity, "all_players");
        if (fetchedPlayers != null && !fetchedPlayers.isEmpty()) {
            collectIds();
            mergeNewPlayers();
            // The owned-id set from the same cache is written to the my_players_ids pref as JSON,
            // which restoreFromPrefs reads on later launches.
            CardCollection.myPlayersIds = (HashSet<String>)
                    NumberUtils.loadObject(activity, "my_players_ids");
            editor.putString("my_players_ids",
                    new Gson().toJson(CardCollection.myPlayersIds));
            editor.apply();
        }
    }

    /**
     * Load the base card databases, the rating refresh cards and the TOTW list
     * from the JSON files on first run.
     */
    private void loadDbFiles() {
        // Each asset is a JSON object mapping a key (a position, for playersDb) to a list of card
        // maps. Numeric fields inside the Object values come back from Gson as Double, and later
        // code reads them through NumberUtils.toInt.
        CardCollection.playersDb = new Gson().fromJson(
                NumberUtils.readAsset((Context) activity, "db.json"),
                new TypeToken<HashMap<String, ArrayList<HashMap<String, Object>>>>() {}.getType());

        CardCollection.legendsDb = new Gson().fromJson(
                NumberUtils.readAsset((Context) activity, "db_legends.json"),
                new TypeToken<HashMap<String, ArrayList<HashMap<String, Object>>>>() {}.getType());

        HashMap<String, ArrayList<HashMap<String, Object>>> ratingRefreshDb = new Gson().fromJson(
                NumberUtils.readAsset((Context) activity, "db_rating_refresh.json"),
                new TypeToken<HashMap<String, ArrayList<HashMap<String, Object>>>>() {}.getType());
        // Only the PLAYERS list of the refresh file is kept.
        ArrayList<HashMap<String, Object>> refreshCards = ratingRefreshDb.get("PLAYERS");
        ratingRefreshPlayers = refreshCards;

        loadTotw();
    }

    /** Append the TOTW 29 players to totwPlayers. */
    private void loadTotw() {
        // Every list in the file is flattened into totwPlayers, unsorted and added to whatever the
        // list already holds.
        HashMap<String, ArrayList<HashMap<String, Object>>> totwDb = new Gson().fromJson(
                NumberUtils.readAsset((Context) activity, "db_totw_29.json"),
                new TypeToken<HashMap<String, ArrayList<HashMap<String, Object>>>>() {}.getType());
        for (Map.Entry<String, ArrayList<HashMap<String, Object>>> entry : totwDb.entrySet()) {
            for (HashMap<String, Object> player : entry.getValue()) {
                totwPlayers.add(player);
            }
        }
    }

    /**
     * Records the id of every card already in playersDb, so that mergeNewPlayers adds only new
     * cards.
     */
    private void collectIds() {
        for (Map.Entry<String, ArrayList<HashMap<String, Object>>> entry :
                CardCollection.playersDb.entrySet()) {
            for (HashMap<String, Object> player : entry.getValue()) {
                seenIds.add(player.get("id").toString());
            }
        }
    }

    private void mergeNewPlayers() {
        // A fetched card goes into the list with the same key, which must already exist in
        // playersDb. Its id is recorded at once, so repeats in later lists are skipped.
        for (Map.Entry<String, ArrayList<HashMap<String, Object>>> entry : fetchedPlayers.entrySet()) {
            for (HashMap<String, Object> player : entry.getValue()) {
                if (!seenIds.contains(player.get("id").toString())) {
                    CardCollection.playersDb.get(entry.getKey()).add(player);
                    seenIds.add(player.get("id").toString());
                }
            }
        }
        // Refresh cards are placed by their own position, with LWB and RWB mapped to LB and RB;
        // their ids are not added to seenIds.
        for (HashMap<String, Object> player : ratingRefreshPlayers) {
            if (!seenIds.contains(player.get("id").toString())) {
                String position = player.get("position").toString();
                if (position.equals("LWB")) {
                    CardCollection.playersDb.get("LB").add(player);
                } else if (position.equals("RWB")) {
                    CardCollection.playersDb.get("RB").add(player);
                } else {
                    CardCollection.playersDb.get(player.get("position").toString()).add(player);
                }
            }
        }
        // Re-sorting each position list keeps it ordered after the appends above.
        for (Map.Entry<String, ArrayList<HashMap<String, Object>>> entry :
                CardCollection.playersDb.entrySet()) {
            Collections.sort(entry.getValue(), new NumberUtils.PlayerComparator());
        }
    }

    /**
     * Persists the first-use data under the keys restoreFromPrefs reads, together with the current
     * TOTW number.
     */
    private void saveDatabase() {
        editor.putString("players_db", new Gson().toJson(CardCollection.playersDb));
        editor.putString("legends_db", new Gson().toJson(CardCollection.legendsDb));
        editor.putString("players_ratings_refresh", new Gson().toJson(ratingRefreshPlayers));
        editor.putString("players_totw", new Gson().toJson(totwPlayers));
        editor.putInt("latest_totw_num", latestTotwNum);
        editor.apply();
    }

    private void restoreFromPrefs() {
        // Restores the lists saved by saveDatabase and handleUpdates; the owned-id set falls back
        // to empty when it cannot be read.
        CardCollection.playersDb = new Gson().fromJson(
                prefs.getString("players_db", null),
                new TypeToken<HashMap<String, ArrayList<HashMap<String, Object>>>>() {}.getType());
        CardCollection.legendsDb = new Gson().fromJson(
                prefs.getString("legends_db", null),
                new TypeToken<HashMap<String, ArrayList<HashMap<String, Object>>>>() {}.getType());
        ratingRefreshPlayers = new Gson().fromJson(
                prefs.getString("players_ratings_refresh", null),
                new TypeToken<ArrayList<HashMap<String, Object>>>() {}.getType());
        totwPlayers = new Gson().fromJson(
                prefs.getString("players_totw", null),
                new TypeToken<ArrayList<HashMap<String, Object>>>() {}.getType());
        CardCollection.myPlayersIds = new Gson().fromJson(
                prefs.getString("my_players_ids", null),
                new TypeToken<HashSet<String>>() {}.getType());
        if (CardCollection.myPlayersIds == null) {
            CardCollection.myPlayersIds = new HashSet<>();
        }
        // 29 is the number of the bundled TOTW file, used when no newer list has been saved.
        latestTotwNum = prefs.getInt("latest_totw_num", 29);
    }

    /**
     * Index every player of the regular, legends and extra pools by id in playersById,
     * and collect the owned players (each id once) into CardCollection.ownedCards.
     */
    private void buildPlayerIndex() {
        // Makes sure myPlayersIds exists on the first-use path, which sets it only when a cache is
        // merged.
        if (CardCollection.myPlayersIds == null) {
            CardCollection.myPlayersIds = new HashSet<>();
        }

        // Ids already placed in ownedCards; an id owned in several pools is added once, from the
        // first pool scanned (regular, then legends, then extra).
        Set<String> ownedIds = new HashSet<>();

        // Regular pool
        for (Map.Entry<String, ArrayList<HashMap<String, Object>>> entry :
                CardCollection.playersDb.entrySet()) {
            for (HashMap<String, Object> player : entry.getValue()) {
                String id = player.get("id").toString();
                playersById.put(id, player);
                if (CardCollection.myPlayersIds.contains(id) && !ownedIds.contains(id)) {
                    CardCollection.ownedCards.add(player);
                    ownedIds.add(id);
                }
            }
        }

        // Legends pool
        for (Map.Entry<String, ArrayList<HashMap<String, Object>>> entry :
                CardCollection.legendsDb.entrySet()) {
            for (HashMap<String, Object> player : entry.getValue()) {
                String id = player.get("id").toString();
                playersById.put(id, player);
                if (CardCollection.myPlayersIds.contains(id) && !ownedIds.contains(id)) {
                    CardCollection.ownedCards.add(player);
                    ownedIds.add(id);
                }
            }
        }

        // Extra players
        for (Map.Entry<String, HashMap<String, Object>> entry : extraPlayers.entrySet()) {
            String id = entry.getKey();
            playersById.put(id, entry.getValue());
            if (CardCollection.myPlayersIds.contains(id) && !ownedIds.contains(id)) {
                CardCollection.ownedCards.add(entry.getValue());
                ownedIds.add(id);
            }
        }

        // Sorted once, after all three pools have been scanned.
        Collections.sort(CardCollection.ownedCards, new NumberUtils.PlayerComparator());
        // allPlayers holds one card per id, copied from playersById after all pools are indexed.
        allPlayers = new ArrayList<>(playersById.values());
    }

    private void loadTeams() {
        // Club list from the db_teams.json asset, parsed again on every launch.
        CardCollection.teams = new Gson().fromJson(
                NumberUtils.readAsset((Context) activity, "db_teams.json"),
                new TypeToken<ArrayList<HashMap<String, Object>>>() {}.getType());
    }

    // --- Pack probabilities ---

    private void buildPackProbabilities() {
        // Six tiers, each with a pick_prob value and, except for legend, lower and upper bounds,
        // so readers get legend without those keys. The values are stored as given; for example,
        // good has pick_prob 8 with bounds 15 to 30.
        HashMap<String, Integer> silver = new HashMap<>();
        HashMap<String, Integer> bad = new HashMap<>();
        HashMap<String, Integer> normal = new HashMap<>();
        HashMap<String, Integer> good = new HashMap<>();
        HashMap<String, Integer> best = new HashMap<>();
        HashMap<String, Integer> legend = new HashMap<>();

        silver.put("pick_prob", 1); silver.put("lower", 90); silver.put("upper", 100);
        bad.put("pick_prob", 2);    bad.put("lower", 60);    bad.put("upper", 90);
        normal.put("pick_prob", 4); normal.put("lower", 25); normal.put("upper", 60);
        good.put("pick_prob", 8);   good.put("lower", 15);   good.put("upper", 30);
        best.put("pick_prob", 6);   best.put("lower", 0);    best.put("upper", 20);
        legend.put("pick_prob", 1);

        CardCollection.packProbabilities.put("silver", silver);
        CardCollection.packProbabilities.put("bad", bad);
        CardCollection.packProbabilities.put("normal", normal);
        CardCollection.packProbabilities.put("good", good);
        CardCollection.packProbabilities.put("best", best);
        CardCollection.packProbabilities.put("legend", legend);
    }

    // --- Rating-based card splitting ---

    /**
     * Distribute all players into goldCards, nonRareGoldCards and commonCards (the latter
     * further into silverCards and bronzeCards) by rating and color; legends go to
     * nonRareGoldCards. The three main pools are then sorted.
     */
    private void splitPlayersByRating() {
        // Ids already placed; a card listed under more than one position enters the pools only
        // once, from the first list reached in the map's iteration order.
        Set<String> seen = new HashSet<>();

        for (Map.Entry<String, ArrayList<HashMap<String, Object>>> entry :
                CardCollection.playersDb.entrySet()) {
            for (HashMap<String, Object> player : entry.getValue()) {
                int rating = NumberUtils.toInt(player.get("rating"));
                String color = player.get("color").toString();
                String id = player.get("id").toString();
                if (seen.contains(id)) continue;

                // tots cards are grouped by their exact color and still go through the rating
                // split below.
                if (color.startsWith("tots")) {
                    if (totsPools.get(color) == null) {
                        totsPools.put(color, new ArrayList<HashMap<String, Object>>());
                    }
                    totsPools.get(color).add(player);
                }

                // 74 is the cut between the common and gold tiers. A 74 silver card goes to
                // commonCards and silverCards, a 74 card of any other color goes to bronzeCards, a
                // 75 rare_gold card goes to goldCards, and a 75 card of another color goes to
                // nonRareGoldCards.
                if (rating <= 74) {
                    commonCards.add(player);
                    if (color.equals("silver") || color.equals("rare_silver")) {
                        silverCards.add(player);
                        if (color.equals("rare_silver")) {
                            rareSilverCards.add(player);
                        }
                    } else {
                        bronzeCards.add(player);
                    }
                } else {
                    if (color.equals("gold") || color.equals("rare_gold")) {
                        goldCards.add(player);
                    } else {
                        nonRareGoldCards.add(player);
                    }
                }
                seen.add(id);
            }
        }
        // Legends skip the rating and color checks and all go to nonRareGoldCards, unless their id
        // was already placed.
        for (Map.Entry<String, ArrayList<HashMap<String, Object>>> entry :
                CardCollection.legendsDb.entrySet()) {
            for (HashMap<String, Object> player : entry.getValue()) {
                String id = player.get("id").toString();
                if (!seen.contains(id)) {
                    nonRareGoldCards.add(player);
                    seen.add(id);
                }
            }
        }

        // Only the three main pools are sorted; silverCards, rareSilverCards, bronzeCards and
        // totsPools keep their iteration order.
        Collections.sort(goldCards, new NumberUtils.PlayerComparator());
        Collections.sort(nonRareGoldCards, new NumberUtils.PlayerComparator());
        Collections.sort(commonCards, new NumberUtils.PlayerComparator());
    }

    // --- Rating range indexing ---

    /**
     * Build index offsets (start/end) into the sorted card pools by rating.
     *
     * goldCards (rangeStarts/rangeEnds):
     *   ">92", ">89", "89","88","87","86","85","84","83","82","81", "<81"
     * nonRareGoldCards (lowRangeStarts/lowRangeEnds):
     *   ">89", ">84", "<85"
     */
    private void buildRatingRanges() {
        // New maps are made on each call, so a rebuild after updates starts from empty ranges.
        // None of the loops checks the list size, so goldCards needs a card rated 80 or lower and
        // nonRareGoldCards one rated 84 or lower for the loops to stop.
        rangeStarts = new HashMap<>();
        rangeEnds = new HashMap<>();
        lowRangeStarts = new HashMap<>();
        lowRangeEnds = new HashMap<>();

        // Gold: rating > 92
        int index = 0;
        // With ratings 94, 93, 91, 90, 89, 89, 88: >92 spans 0 to 1 and >89 spans 2 to 3; band 89
        // starts at 4, and its loop stops at the 88 card, giving 4 to 5.
        rangeStarts.put(">92", index);
        while (NumberUtils.toInt(goldCards.get(index).get("rating")) > 92) index++;
        rangeEnds.put(">92", index - 1);

        // Gold: rating > 89
        rangeStarts.put(">89", index);
        while (NumberUtils.toInt(goldCards.get(index).get("rating")) > 89) index++;
        rangeEnds.put(">89", index - 1);

        // Gold: exact rating bands
        for (int r : ratingBreaks) {
            // Each band holds exactly rating r, because the higher cards were consumed by the
            // earlier loops; the loop runs while the rating is above r - 1.
            rangeStarts.put(String.valueOf(r), index);
            while (NumberUtils.toInt(goldCards.get(index).get("rating")) > r - 1) index++;
            rangeEnds.put(String.valueOf(r), index - 1);
        }

        // Gold: remainder below 81
        rangeStarts.put("<81", index);
        // <81 takes everything left, up to the last index.
        rangeEnds.put("<81", goldCards.size() - 1);

        // Non-rare gold
        index = 0;
        // The same walk over nonRareGoldCards, with three coarser bands: above 89, 85 to 89, and
        // the rest.
        lowRangeStarts.put(">89", index);
        while (NumberUtils.toInt(nonRareGoldCards.get(index).get("rating")) > 89) index++;
        lowRangeEnds.put(">89", index - 1);

        lowRangeStarts.put(">84", index);
        while (NumberUtils.toInt(nonRareGoldCards.get(index).get("rating")) > 84) index++;
        lowRangeEnds.put(">84", index - 1);

        lowRangeStarts.put("<85", index);
        lowRangeEnds.put("<85", nonRareGoldCards.size() - 1);
    }

    // --- Stats building ---

    /**
     * Build the aggregated statistics the UI needs:
     *   nations / leagues  -- sorted lists with owned and total counts
     *   rarityGroups       -- Silver / Non-Rare / Rare / Special counts of all and owned cards
     *   ratingGroups       -- per-rating (72-99) counts of duplicate cards
     *   packRarityGroups   -- Silver / Non-Rare / Rare / Special counts of duplicate cards
     *   leagueStats        -- per-league owned vs total card counts
     *   clubStats          -- per-club owned vs total, for distinct players and cards
     *   colorStats         -- per card color owned vs total, for distinct players and cards
     */
    private void buildStats() {
        // Clears and reseeds the league, club and color maps, so repeated calls start from zero.
        initStatMaps();

        nationsById = new HashMap<>();
        leaguesById = new HashMap<>();
        nations = new ArrayList<>();
        leagues = new ArrayList<>();
        rarityGroups = new ArrayList<>();
        packRarityGroups = new ArrayList<>();
        ratingGroups = new ArrayList<>();

        // Lookups by id for the known nations and leagues; common cards and the other pools add
        // more entries below.
        for (int i = 0; i < nationNames.length; i++) {
            nationsById.put(nationIds[i], new CardFilter(nationIds[i], nationNames[i]));
        }
        for (int i = 0; i < leagueNames.length; i++) {
            leaguesById.put(leagueIds[i], new LeagueCard(leagueIds[i], leagueNames[i]));
        }
        for (int rating : ratingValues) {
            ratingGroups.add(new DuplicateInfo(rating));
        }

        rarityGroups.add(new TypeCard("Silver"));
        rarityGroups.add(new TypeCard("Non-Rare"));
        rarityGroups.add(new TypeCard("Rare"));
        rarityGroups.add(new TypeCard("Special"));

        packRarityGroups.add(new TypeCard("Silver"));
        packRarityGroups.add(new TypeCard("Non-Rare"));
        packRarityGroups.add(new TypeCard("Rare"));
        packRarityGroups.add(new TypeCard("Special"));

        // Total card counts per pool
        for (HashMap<String, Object> player : goldCards) {
            // Totals for goldCards: gold counts as Non-Rare, and any other color, which here means
            // rare_gold, counts as Rare.
            int leagueId = NumberUtils.toInt(player.get("leagueId"));
            int nationId = NumberUtils.toInt(player.get("nationId"));
            String color = player.get("color").toString();
            nationsById.get(nationId).incrementTotal();
            leaguesById.get(leagueId).incrementTotal();
            if (color.equals("gold")) rarityGroups.get(1).incrementTotal();
            else rarityGroups.get(2).incrementTotal();
            addPlayerStats(player);
        }

        for (HashMap<String, Object> player : nonRareGoldCards) {
            int leagueId = NumberUtils.toInt(player.get("leagueId"));
            int nationId = NumberUtils.toInt(player.get("nationId"));

            // Moves one card to league 13 in the card map itself, before addPlayerStats reads it.
            if (player.get("id").toString().equals("67339530")) {
                player.put("leagueName", "ENG 1");
                player.put("leagueId", 13L);
            }
            nationsById.get(nationId).incrementTotal();
            // Leagues not in leagueIds are created from the card's own leagueName, so such cards
            // still count.
            if (leaguesById.get(leagueId) == null) {
                leaguesById.put(leagueId, new LeagueCard(leagueId, player.get("leagueName").toString()));
            }
            leaguesById.get(leagueId).incrementTotal();
            rarityGroups.get(3).incrementTotal();
            addPlayerStats(player);
        }

        // Common cards may bring nations and leagues that are not in the static arrays; both are
        // created from the card's names, and every common card counts as Silver.
        for (HashMap<String, Object> player : commonCards) {
            int leagueId = NumberUtils.toInt(player.get("leagueId"));
            int nationId = NumberUtils.toInt(player.get("nationId"));
            if (nationsById.get(nationId) == null) {
                nationsById.put(nationId, new CardFilter(nationId, player.get("nationName").toString()));
            }
            if (leaguesById.get(leagueId) == null) {
                leaguesById.put(leagueId, new LeagueCard(leagueId, player.get("leagueName").toString()));
            }
            nationsById.get(nationId).incrementTotal();
            if (leaguesById.get(leagueId) == null) {
                leaguesById.put(leagueId, new LeagueCard(leagueId, player.get("leagueName").toString()));
            }
            leaguesById.get(leagueId).incrementTotal();
            rarityGroups.get(0).incrementTotal();
            addPlayerStats(player);
        }

        // Extra players count as Special, and their nation must already be in nationsById.
        for (Map.Entry<String, HashMap<String, Object>> entry : extraPlayers.entrySet()) {
            HashMap<String, Object> player = entry.getValue();
            int leagueId = NumberUtils.toInt(player.get("leagueId"));
            int nationId = NumberUtils.toInt(player.get("nationId"));
            nationsById.get(nationId).incrementTotal();
            if (leaguesById.get(leagueId) == null) {
                leaguesById.put(leagueId, new LeagueCard(leagueId, player.get("leagueName").toString()));
            }
            leaguesById.get(leagueId).incrementTotal();
            rarityGroups.get(3).incrementTotal();
            addPlayerStats(player);
        }

        // Owned card stats
        for (HashMap<String, Object> player : CardCollection.ownedCards) {
            // Owned counts use the card's own rating and color rather than its pool: rated 74 or
            // lower is Silver, then gold is Non-Rare, rare_gold is Rare, and anything else is
            // Special.
            int leagueId = NumberUtils.toInt(player.get("leagueId"));
            int nationId = NumberUtils.toInt(player.get("nationId"));
            int clubId = NumberUtils.toInt(player.get("clubId"));
            int baseId = NumberUtils.toInt(player.get("baseId"));
            String color = player.get("color").toString();

            nationsById.get(nationId).increment();
            if (leaguesById.get(leagueId) != null) {
                leaguesById.get(leagueId).increment();
            }
            if (NumberUtils.toInt(player.get("rating")) <= 74) {
                rarityGroups.get(0).increment();
            } else if (color.equals("gold")) {
                rarityGroups.get(1).increment();
            } else if (color.equals("rare_gold")) {
                rarityGroups.get(2).increment();
            } else {
                rarityGroups.get(3).increment();
            }
            // League and club counts move only when both ids already have entries, from
            // initStatMaps or from the totals pass.
            if (leagueStats.get(leagueId) != null && clubStats.get(clubId) != null) {
                int count = (Integer) leagueStats.get(leagueId).get("count");
                leagueStats.get(leagueId).put("count", count + 1);
                count = (Integer) clubStats.get(clubId).get("cards_count");
                clubStats.get(clubId).put("cards_count", count + 1);
                if (clubCountedIds.get(clubId) == null) {
                    clubCountedIds.put(clubId, new HashSet<Integer>());
                }
                // A base id adds to players_count only if it was seen in the totals and has not
                // yet been counted as owned: two owned cards sharing a base id in one club add 2
                // to cards_count but only 1 to players_count.
                if (clubBaseIds.get(clubId).contains(baseId) && !clubCountedIds.get(clubId).contains(baseId)) {
                    count = (Integer) clubStats.get(clubId).get("players_count");
                    clubStats.get(clubId).put("players_count", count + 1);
                    clubBaseIds.get(clubId).add(baseId);
                    clubCountedIds.get(clubId).add(baseId);
                }
            }
            // Colors outside collectionTypes have no colorStats entry and are not counted.
            if (colorStats.get(color) != null) {
                int count = (Integer) colorStats.get(color).get("cards_count");
                colorStats.get(color).put("cards_count", count + 1);
                if (colorCountedIds.get(color) == null) {
                    colorCountedIds.put(color, new HashSet<Integer>());
                }
                if (colorBaseIds.get(color).contains(baseId) && !colorCountedIds.get(color).contains(baseId)) {
                    count = (Integer) colorStats.get(color).get("players_count");
                    colorStats.get(color).put("players_count", count + 1);
                    colorBaseIds.get(color).add(baseId);
                    colorCountedIds.get(color).add(baseId);
                }
            }
        }

        // Duplicate stats
        for (HashMap<String, Object> player : duplicatePlayers) {
            // Ratings must lie between 72 and 99 for this index to exist; rating 85 maps to 27 -
            // 13 = 14, the 85 entry of ratingValues.
            ratingGroups.get(27 - (NumberUtils.toInt(player.get("rating")) - 72)).increment();
            String color = player.get("color").toString();
            if (NumberUtils.toInt(player.get("rating")) <= 74) {
                packRarityGroups.get(0).increment();
            } else if (color.equals("gold")) {
                packRarityGroups.get(1).increment();
            } else if (color.equals("rare_gold")) {
                packRarityGroups.get(2).increment();
            } else {
                packRarityGroups.get(3).increment();
            }
        }

        // Nations with no cards are dropped, while every league is kept, even at zero.
        for (CardFilter nation : nationsById.values()) {
            if (nation.getTotal() > 0) nations.add(nation);
        }
        for (LeagueCard league : leaguesById.values()) {
            leagues.add(league);
        }
        Collections.sort(nations, new NationComparator());
        Collections.sort(leagues, new LeagueComparator());

        for (Map.Entry<Integer, ArrayList<HashMap<String, Object>>> entry : clubPlayers.entrySet()) {
            Collections.sort(entry.getValue(), new NumberUtils.PlayerComparator());
        }
        // Appends each collection type that has cards; colorStats has an entry for every type
        // because initStatMaps seeded them.
        for (String color : CollectionsCardsFragment.collectionTypes) {
            if ((Integer) colorStats.get(color).get("cards_total") > 0) {
                CollectionsCardsFragment.collectionNames.add(color);
            }
        }

        // These seven colors must be among collectionTypes, since colorPlayers has lists only for
        // those keys.
        Collections.sort(colorPlayers.get("gold"), new NumberUtils.PlayerComparator());
        Collections.sort(colorPlayers.get("rare_gold"), new NumberUtils.PlayerComparator());
        Collections.sort(colorPlayers.get("synotor_sbc"), new NumberUtils.PlayerComparator());
        Collections.sort(colorPlayers.get("award_winner"), new NumberUtils.PlayerComparator());
        Collections.sort(colorPlayers.get("squad_building"), new NumberUtils.PlayerComparator());
        Collections.sort(colorPlayers.get("squad_building_premium"), new NumberUtils.PlayerComparator());
        Collections.sort(colorPlayers.get("hero"), new NumberUtils.PlayerComparator());
    }

    /**
     * Adds one card to the totals of its league, club and color. A missing league or club entry is
     * created on the fly from the card's leagueName or clubName, so every card is counted even
     * when its league or club is absent from the static tables.
     */
    private void addPlayerStats(HashMap<String, Object> player) {
        int leagueId = NumberUtils.toInt(player.get("leagueId"));
        int nationId = NumberUtils.toInt(player.get("nationId"));
        int clubId = NumberUtils.toInt(player.get("clubId"));
        int baseId = NumberUtils.toInt(player.get("baseId"));
        String color = player.get("color").toString();

        if (leagueStats.get(leagueId) != null) {
            int total = (Integer) leagueStats.get(leagueId).get("total");
            leagueStats.get(leagueId).put("total", total + 1);
        } else {
            HashMap<String, Object> leagueInfo = new HashMap<>();
            leagueInfo.put("name", player.get("leagueName").toString());
            leagueInfo.put("total", 1);
            leagueInfo.put("count", 0);
            leagueStats.put(leagueId, leagueInfo);
        }
        if (clubStats.get(clubId) != null) {
            int total = (Integer) clubStats.get(clubId).get("cards_total");
            clubStats.get(clubId).put("cards_total", total + 1);
        } else {
            HashMap<String, Object> clubInfo = new HashMap<>();
            clubInfo.put("name", player.get("clubName").toString());
            clubInfo.put("cards_total", 1);
            clubInfo.put("cards_count", 0);
            // The player is counted below, when its base id is added to the new set.
            clubInfo.put("players_total", 0);
            clubInfo.put("players_count", 0);
            clubStats.put(clubId, clubInfo);
            clubPlayers.put(clubId, new ArrayList<HashMap<String, Object>>());
            clubBaseIds.put(clubId, new HashSet<Integer>());
        }
        // Every card joins its club list, and the base id set makes players_total count distinct
        // players: two cards with the same baseId add 2 to cards_total and 1 to players_total.
        clubPlayers.get(clubId).add(player);
        if (!clubBaseIds.get(clubId).contains(baseId)) {
            int total = (Integer) clubStats.get(clubId).get("players_total");
            clubStats.get(clubId).put("players_total", total + 1);
            clubBaseIds.get(clubId).add(baseId);
        }
        // Only colors seeded in initStatMaps are tracked; any other color skips colorPlayers and
        // colorStats.
        if (colorPlayers.get(color) != null) {
            colorPlayers.get(color).add(player);
            int total = (Integer) colorStats.get(color).get("cards_total");
            colorStats.get(color).put("cards_total", total + 1);
            if (!colorBaseIds.get(color).contains(baseId)) {
                total = (Integer) colorStats.get(color).get("players_total");
                colorStats.get(color).put("players_total", total + 1);
                colorBaseIds.get(color).add(baseId);
            }
        }
    }

    // --- Coin prices ---

    private void buildCoinPrices() {
        // Fixed price table from 70 to 99; prices fall with rating, and every rating from 70 to 75
        // costs 5.
        coinPrices.put(99, 500);
        coinPrices.put(98, 400);
        coinPrices.put(97, 350);
        coinPrices.put(96, 300);
        coinPrices.put(95, 250);
        coinPrices.put(94, 200);
        coinPrices.put(93, 180);
        coinPrices.put(92, 160);
        coinPrices.put(91, 140);
        coinPrices.put(90, 120);
        coinPrices.put(89, 100);
        coinPrices.put(88, 90);
        coinPrices.put(87, 70);
        coinPrices.put(86, 50);
        coinPrices.put(85, 40);
        coinPrices.put(84, 30);
        coinPrices.put(83, 25);
        coinPrices.put(82, 20);
        coinPrices.put(81, 15);
        coinPrices.put(80, 10);
        coinPrices.put(79, 9);
        coinPrices.put(78, 8);
        coinPrices.put(77, 7);
        coinPrices.put(76, 6);
        coinPrices.put(75, 5);
        coinPrices.put(74, 5);
        coinPrices.put(73, 5);
        coinPrices.put(72, 5);
        coinPrices.put(71, 5);
        coinPrices.put(70, 5);

        // Scores grow by one per point above 74 and never fall below 1: rating 80 scores 6, and 74
        // or lower scores 1.
        for (int rating = 0; rating <= 99; rating++) {
            ratingScores.put(rating, Math.max(1, rating - 74));
        }
    }

    // --- Duplicate management ---

    /**
     * Load the duplicate-count map (id -> copies) from the duplicates_count prefs key and
     * collect the owned cards that have duplicates into duplicatePlayers, summing their
     * count (duplicateCount) and coin value (duplicateValue).
     */
    private void loadDuplicates() {
        // A missing pref parses as an empty map, so no duplicates are collected.
        duplicatesCount = new Gson().fromJson(
                prefs.getString("duplicates_count", "{}"),
                new TypeToken<HashMap<String, Integer>>() {}.getType());

        // Must run after buildPlayerIndex, which fills ownedCards; an id that has a count but no
        // owned card is skipped.
        for (HashMap<String, Object> player : CardCollection.ownedCards) {
            String id = player.get("id").toString();
            if (duplicatesCount.get(id) != null) {
                duplicatePlayers.add(player);
                duplicateCount += duplicatesCount.get(id);
                // The value is copies times price: 3 copies at a price of 40 add 120 to
                // duplicateValue.
                int coinValue = CardPriceCalculator.calculatePrice(
                        NumberUtils.toInt(player.get("rating")), player.get("color").toString());
                duplicateValue += duplicatesCount.get(id) * coinValue;
            }
        }
    }

    // --- League/OTW corrections ---

    /**
     * Post-load fixups applied to the player DB:
     *   - Corrects the league of some players by ID.
     *   - Sets OTW ratings for cards identified by ID.
     * Each position list is sorted again afterwards.
     */
    private void fixLeaguesAndOtw() {
        for (Map.Entry<String, ArrayList<HashMap<String, Object>>> entry :
                CardCollection.playersDb.entrySet()) {
            for (HashMap<String, Object> player : entry.getValue()) {
                // The fixes apply in every position list a card appears in, and one id may receive
                // both a league fix and an otw rating, as 100865462 does.
                String id = player.get("id").toString();

                // Some players have the wrong league in the db.
                if (id.equals("84067900") || id.equals("67285483")) {
                    player.put("leagueName", "ESP 1");
                    player.put("leagueId", 53);
                }
                if (id.equals("84084763") || id.equals("50549347") || id.equals("84083836") || id.equals("67310748")) {
                    player.put("leagueName", "ENG 1");
                    player.put("leagueId", 13);
                }
                if (id.equals("100873809") || id.equals("50542161")) {
                    player.put("leagueName", "COL 1");
                    player.put("leagueId", 336);
                }
                if (id.equals("100865462") || id.equals("117643068")) {
                    player.put("leagueName", "FRA 1");
                    player.put("leagueId", 16);
                }
                if (id.equals("84079363")) {
                    player.put("leagueName", "GER 1");
                    player.put("leagueId", 19);
                }
                if (id.equals("50522142")) {
                    player.put("leagueName", "FRA 2");
                    player.put("leagueId", 17);
                }

                // Only cards whose color is otw take the override, with the rating taken from the
                // same index in otwRatings.
                if (player.get("color").toString().equals("otw") && otwIds.contains(id)) {
                    player.put("rating", otwRatings.get(otwIds.indexOf(id)));
                }
            }
            // Ratings may have changed, so the list is sorted again before buildPlayerIndex and
            // the pool split read it.
            Collections.sort(entry.getValue(), new NumberUtils.PlayerComparator());
        }
    }

    // --- Stat map initialization ---

    private void initStatMaps() {
        // Cleared rather than replaced, so code holding these map references sees the rebuilt
        // contents.
        leagueStats.clear();
        clubStats.clear();
        clubPlayers.clear();
        colorStats.clear();
        colorPlayers.clear();
        clubBaseIds.clear();
        clubCountedIds.clear();
        colorBaseIds.clear();
        colorCountedIds.clear();
        // Rebuilds teamsByLeague first, because the loop below reads it for every league id.
        loadTeamIdNames();
        // Seeds every known league with a zero total and count, and every club in it with zero
        // counters, an empty card list and an empty base id set, so leagues and clubs without
        // cards still appear.
        for (int i = 0; i < leagueNames.length; i++) {
            HashMap<String, Object> info1 = new HashMap<>();
            info1.put("name", leagueNames[i]);
            info1.put("total", 0);
            info1.put("count", 0);
            leagueStats.put(leagueIds[i], info1);
            // Club ids and names are paired by index.
            for (int j = 0; j < ((List<Integer>) teamsByLeague.get(leagueIds[i]).get("ids")).size(); j++) {
                int clubId = ((List<Integer>) teamsByLeague.get(leagueIds[i]).get("ids")).get(j);
                String clubName = ((List<String>) teamsByLeague.get(leagueIds[i]).get("names")).get(j);
                HashMap<String, Object> info2 = new HashMap<>();
                info2.put("name", clubName);
                info2.put("cards_total", 0);
                info2.put("cards_count", 0);
                info2.put("players_total", 0);
                info2.put("players_count", 0);
                clubStats.put(clubId, info2);
                clubPlayers.put(clubId, new ArrayList<HashMap<String, Object>>());
                clubBaseIds.put(clubId, new HashSet<Integer>());
            }
        }
        // Every collection type gets zeroed counters, a card list and a base id set, so buildStats
        // can index them without null checks.
        for (String collectionType : CollectionsCardsFragment.collectionTypes) {
            HashMap<String, Object> info = new HashMap<>();
            info.put("cards_total", 0);
            info.put("cards_count", 0);
            info.put("players_total", 0);
            info.put("players_count", 0);
            colorStats.put(collectionType, info);
            colorPlayers.put(collectionType, new ArrayList<HashMap<String, Object>>());
            colorBaseIds.put(collectionType, new HashSet<Integer>());
        }
    }

    /**
     * Populate the teamsByLeague map used by initStatMaps().
     * For each league ID, this provides the club IDs and names that belong to it.
     */
    private void loadTeamIdNames() {
        // Each league entry pairs club ids and names by index, so both lists must have the same
        // length.
        HashMap<String, Object> info = new HashMap<>();
        info.put("ids", Arrays.asList(271, 819));
        info.put("names", Arrays.asList("Aarhus GF", "FC København"));
        teamsByLeague.put(1, info);
        // A fresh map is made for each league because teamsByLeague keeps the reference; reusing
        // one map would leave every league with the last lists.
        info = new HashMap<>();
        info.put("ids", Arrays.asList(110747, 110745, 873, 1871, 110746, 1873));
        info.put("names", Arrays.asList("Cracovia", "Jagiellonia Białystok", "Lech Poznań", "Legia Warszawa", "Pogoń Szczecin", "Wisła Kraków"));
        teamsByLeague.put(66, info);
        info = new HashMap<>();
        info.put("ids", Arrays.asList(315, 100766, 112218, 100764, 110231, 100765, 110227, 100767, 110109, 100769));
        info.put("names", Arrays.asList("CSKA Moscow", "FC Anzhi Makhachkala", "FC Krasnodar", "FC Krylya Sovetov Samara", "FC Rostov", "Lokomotiv Moscow", "Rubin Kazan", "Spartak Moscow", "Terek Grozny", "Zenit St. Petersburg"));
        teamsByLeague.put(67, info);
        info = new HashMap<>();
        info.put("ids", Arrays.asList(111340, 113142, 741, 101033, 327, 742, 326, 325, 101024, 101025, 112122, 111339, 101014, 112958, 436));
        info.put("names", Arrays.asList("Akhisar Belediyespor", "Alanyaspor", "Antalyaspor", "Atiker Konyaspor", "Beşiktaş JK", "Bursaspor", "Fenerbahçe SK", "Galatasaray SK", "Gaziantepspor", "Gençlerbirliği SK", "Kardemir Karabükspor", "Kasimpaşa SK", "Medipol Başakşehir FK", "Osmanlıspor", "Trabzonspor"));
        teamsByLeague.put(68, info);
        info = new HashMap<>();
        info.put("ids", Arrays.asList(112658));
        info.put("names", Arrays.asList("Legends"));
        teamsByLeague.put(2118, info);
        info = new HashMap<>();
        info.put("ids", Arrays.asList(837));
        info.put("names", Arrays.asList("Dundalk"));
        teamsByLeague.put(65, info);
        info = new HashMap<>();
        info.put("ids", Arrays.asList(1906, 245, 1971, 1915, 1903, 246, 247, 1902, 1913, 1909));
        info.put("names", Arrays.asList("AZ", "Ajax", "Excelsior", "FC Groningen", "FC Utrecht", "Feyenoord", "PSV", "Roda JC Kerkrade", "SC Heerenveen", "Vitesse"));
        teamsByLeague.put(10, info);
        info = new HashMap<>();
        info.put("ids", Arrays.asList(101059));
        info.put("names", Arrays.asList("Shakhtar Donetsk"));
        teamsByLeague.put(332, info);
        info = new HashMap<>();
        // League 13 is the id that fixLeaguesAndOtw and buildStats assign for ENG 1.
        info.put("ids", Arrays.asList(1, 1943, 1796, 5, 1799, 7, 1952, 95, 9, 10, 11, 12, 17, 1806, 106, 1960, 18, 1795, 109, 19));
        info.put("names", Arrays.asList("Arsenal", "Bournemouth", "Burnley", "Chelsea", "Crystal Palace", "Everton", "Hull City", "Leicester City", "Liverpool", "Manchester City", "Manchester United", "Middlesbrough", "Southampton", "Stoke City", "Sunderland", "Swansea City", "Tottenham Hotspur", "Watford", "West Bromwich Albion", "West Ham United"));
        teamsByLeague.put(13, info);
        info = new HashMap<>();
        info.put("ids", Arrays.asList(2, 1808, 91, 144, 8, 13, 1792, 14, 15, 1807, 110));
        info.put("names", Arrays.asList("Aston Villa", "Brighton & Hove Albion", "Derby County", "Fulham", "Leeds United", "Newcastle United", "Norwich City", "Nottingham Forest", "Queens Park Rangers", "Sheffield Wednesday", "Wolverhampton Wanderers"));
        teamsByLeague.put(14, info);
        info = new HashMap<>();
        info.put("ids", Arrays.asList(111328, 110980, 110975));
        info.put("names", Arrays.asList("CD Palestino", "Colo-Colo", "Universidad Católica"));
        teamsByLeague.put(335, info);
        info = new HashMap<>();
        info.put("ids", Arrays.asList(69, 1823, 1819, 1530, 110569, 62, 59, 217, 71, 68, 65, 70, 72, 66, 219, 73, 58, 210, 74, 1809));
        info.put("names", Arrays.asList("AS Monaco Football Club SA", "AS Nancy Lorraine", "AS Saint-Étienne", "Angers SCO", "Dijon FCO", "En Avant de Guingamp", "FC Girondins de Bordeaux", "FC Lorient", "FC Nantes", "Football Club de Metz", "LOSC Lille", "Montpellier Hérault SC", "OGC Nice", "Olympique Lyonnais", "Olympique de Marseille", "Paris Saint-Germain", "Sporting Club de Bastia", "Stade Malherbe Caen", "Stade Rennais FC", "Toulouse Football Club"));
        teamsByLeague.put(16, info);
        info = new HashMap<>();
        info.put("ids", Arrays.asList(614, 294, 110316, 379));
        info.put("names", Arrays.asList("Athlétic Club Ajaccio", "ESTAC Troyes", "Gazélec Football Club Ajaccio", "Stade de Reims"));
        teamsByLeague.put(17, info);
        info = new HashMap<>();
        info.put("ids", Arrays.asList(31, 169, 32, 22, 23, 1824, 100409, 21, 111239, 34, 28, 166, 112172, 110502, 38, 25, 10029, 175));
        info.put("names", Arrays.asList("1. FC Köln", "1. FSV Mainz 05", "Bayer 04 Leverkusen", "Borussia Dortmund", "Borussia Mönchengladbach", "Eintracht Frankfurt", "FC Augsburg", "FC Bayern München", "FC Ingolstadt 04", "FC Schalke 04", "Hamburger SV", "Hertha Berlin", "RB Leipzig", "SV Darmstadt 98", "SV Werder Bremen", "Sport-Club Freiburg", "TSG 1899 Hoffenheim", "VfL Wolfsburg"));
        teamsByLeague.put(19, info);
        info = new HashMap<>();
        info.put("ids", Arrays.asList(29, 171, 110329, 110636, 485, 110178, 36, 160));
        info.put("names", Arrays.asList("1. FC Kaiserslautern", "1. FC Nürnberg", "FC St. Pauli Hamburg", "Fortuna Düsseldorf", "Hannover 96", "SV Sandhausen", "VfB Stuttgart", "VfL Bochum 1848"));
        teamsByLeague.put(20, info);
        info = new HashMap<>();
        info.put("ids", Arrays.asList(1879, 101114, 110781, 101121, 1882, 1880, 1028, 1032, 110147, 110152, 110144, 1970, 1881));
        info.put("names", Arrays.asList("Club América", "Club Atlas", "Club León", "Club Necaxa", "Deportivo Toluca", "Guadalajara", "Monarcas Morelia", "Monterrey", "Pachuca", "Puebla", "Santos Laguna", "Tigres U.A.N.L.", "U.N.A.M."));
        teamsByLeague.put(341, info);
        info = new HashMap<>();
        info.put("ids", Arrays.asList(231, 674, 673, 682, 229, 15005, 2007, 232));
        info.put("names", Arrays.asList("Club Brugge KV", "KAA Gent", "KRC Genk", "KV Oostende", "RSC Anderlecht", "SV Zulte-Waregem", "Sporting Lokeren", "Standard de Liège"));
        teamsByLeague.put(4, info);
        info = new HashMap<>();
        info.put("ids", Arrays.asList(110929));
        info.put("names", Arrays.asList("Kaizer Chiefs"));
        teamsByLeague.put(347, info);
        info = new HashMap<>();
        info.put("ids", Arrays.asList(101150, 111730, 112092, 111575, 101146));
        info.put("names", Arrays.asList("F.C. Tokyo", "Kawasaki Frontale", "Nagoya Grampus", "Urawa Red Diamonds", "Vissel Kobe"));
        teamsByLeague.put(349, info);
        info = new HashMap<>();
        info.put("ids", Arrays.asList(112387, 112390, 607));
        info.put("names", Arrays.asList("Al Ahli", "Al Fateh", "Al Ittihad"));
        teamsByLeague.put(350, info);
        info = new HashMap<>();
        info.put("ids", Arrays.asList(39, 189, 1842, 192, 1746, 110374, 110556, 44, 45, 46, 47, 48, 200, 52, 1837, 111974, 54, 55));
        info.put("names", Arrays.asList("Atalanta", "Bologna", "Cagliari", "Chievo Verona", "Empoli", "Fiorentina", "Genoa", "Inter", "Juventus", "Lazio", "Milan", "Napoli", "Pescara", "Roma", "Sampdoria", "Sassuolo", "Torino", "Udinese"));
        teamsByLeague.put(31, info);
        info = new HashMap<>();
        info.put("ids", Arrays.asList(1848, 112409, 206, 199));
        info.put("names", Arrays.asList("Bari", "Carpi", "Hellas Verona", "Perugia"));
        teamsByLeague.put(32, info);
        info = new HashMap<>();
        info.put("ids", Arrays.asList(110394, 1877, 110395, 1878, 101084, 111706, 110093, 110396, 101085, 1876, 110580, 1013));
        info.put("names", Arrays.asList("Arsenal de Sarandí", "Boca Juniors", "Club Atlético Lanús", "Cruz Azul", "Gimnasia y Esgrima La Plata", "Godoy Cruz", "Independiente", "Newell's Old Boys", "Racing Club", "River Plate", "Rosario Central", "San Lorenzo de Almagro"));
        teamsByLeague.put(353, info);
        info = new HashMap<>();
        info.put("ids", Arrays.asList(694, 695, 698, 697, 111139, 691, 112828, 689, 112606, 111140, 111065, 111144, 696, 111651));
        info.put("names", Arrays.asList("Colorado Rapids", "FC Dallas", "Houston Dynamo", "LA Galaxy", "Montreal Impact", "New England Revolution", "New York City Football Club", "New York Red Bulls", "Orlando City Soccer Club", "Portland Timbers", "Real Salt Lake", "Seattle Sounders FC", "Sporting Kansas City", "Toronto FC"));
        teamsByLeague.put(39, info);
        info = new HashMap<>();
        info.put("ids", Arrays.asList(209));
        info.put("names", Arrays.asList("SK Sturm Graz"));
        teamsByLeague.put(80, info);
        info = new HashMap<>();
        info.put("ids", Arrays.asList(417, 298));
        info.put("names", Arrays.asList("Molde FK", "Rosenborg BK"));
        teamsByLeague.put(41, info);
        info = new HashMap<>();
        info.put("ids", Arrays.asList(101102));
        info.put("names", Arrays.asList("Deportivo Cali"));
        teamsByLeague.put(336, info);
        info = new HashMap<>();
        info.put("ids", Arrays.asList(78));
        info.put("names", Arrays.asList("Celtic"));
        teamsByLeague.put(50, info);
        info = new HashMap<>();
        info.put("ids", Arrays.asList(982, 1477));
        info.put("names", Arrays.asList("FC Seoul", "Jeonbuk Hyundai Motors"));
        teamsByLeague.put(83, info);
        info = new HashMap<>();
        info.put("ids", Arrays.asList(1891, 518, 10020, 10019, 112513, 1892, 236, 1900, 744, 1896, 234, 237, 1887));
        info.put("names", Arrays.asList("CD Nacional", "Chaves", "Estoril Praia", "F. Santa Maria da Feira", "FC Arouca", "FC Paços de Ferreira", "FC Porto", "Moreirense FC", "Rio Ave FC", "SC Braga", "SL Benfica", "Sporting CP", "Vitória Guimarães"));
        teamsByLeague.put(308, info);
        info = new HashMap<>();
        info.put("ids", Arrays.asList(448, 240, 479, 100888, 463, 241, 110832, 573, 459, 450, 242, 452, 449, 243, 457, 467, 481, 472, 461, 483));
        info.put("names", Arrays.asList("Athletic Club", "Atlético Madrid", "CA Osasuna", "CD Leganés", "D. Alavés", "FC Barcelona", "Granada CF", "Málaga CF", "R. Sporting", "RC Celta", "RC Deportivo", "RCD Espanyol", "Real Betis", "Real Madrid", "Real Sociedad", "SD Eibar", "Sevilla FC", "UD Las Palmas", "Valencia CF", "Villarreal CF"));
        teamsByLeague.put(53, info);
        info = new HashMap<>();
        info.put("ids", Arrays.asList(1968, 1867, 468, 101083, 1860, 1853, 15019, 110827, 244, 453, 480, 1861));
        info.put("names", Arrays.asList("Cádiz CF", "Córdoba CF", "Elche CF", "Estudiantes de La Plata", "Getafe CF", "Levante UD", "Nàstic", "R. Oviedo", "R. Zaragoza", "RCD Mallorca", "Rayo Vallecano", "UD Almería"));
        teamsByLeague.put(54, info);
        info = new HashMap<>();
        info.put("ids", Arrays.asList(433, 702, 1439, 320));
        info.put("names", Arrays.asList("AIK", "IFK Norrköping", "Kalmar FF", "Malmö FF"));
        teamsByLeague.put(56, info);
        info = new HashMap<>();
        info.put("ids", Arrays.asList(112224, 111397, 111400));
        info.put("names", Arrays.asList("Melbourne City", "Melbourne Victory", "Sydney FC"));
        teamsByLeague.put(351, info);
        info = new HashMap<>();
        info.put("ids", Arrays.asList(4));
        info.put("names", Arrays.asList("Bolton Wanderers"));
        teamsByLeague.put(60, info);
        info = new HashMap<>();
        info.put("ids", Arrays.asList(900, 896, 897));
        info.put("names", Arrays.asList("BSC Young Boys", "FC Basel", "FC Luzern"));
        teamsByLeague.put(189, info);
        info = new HashMap<>();
        info.put("ids", Arrays.asList(280, 393, 1884));
        info.put("names", Arrays.asList("Olympiacos CFP", "PAOK", "Panathinaikos FC"));
        teamsByLeague.put(63, info);
    }
}
