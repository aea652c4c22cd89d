/*
 * Shows the clubs of one league as a four-column grid of square logo-and-name cells, and records
 * the club the user taps. Each league's clubs are kept as a pair of static arrays: one of names
 * and one of numeric ids, matched by index. selectClubList reads
 * TradingChooseLeagueFragment.selectedLeagueId and points clubNames and clubIds at one of these
 * pairs. Every time the view is shown, onCreateView makes that choice again and refreshes the
 * adapter, but the view and the adapter are built only once. A tap stores the id in the static
 * selectedClubId, puts that club's large logo into TradingBadgeNameFragment's badge, and asks
 * MainActivity to show the badge-and-name screen.
 */
package com.synotor.fut17draft.trading;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.ScreenSize;
import com.synotor.fut17draft.customViews.AutoResizeTextView;
import com.synotor.fut17draft.utils.ImageLoader;

public class TradingChooseClubFragment extends Fragment {

    /**
     * Kept across onCreateView calls so the grid is inflated and set up only on the first call;
     * later calls return the same view.
     */
    View rootView;
    MainActivity mainActivity;
    private RecyclerView recyclerView;
    private ClubAdapter clubAdapter;

    /**
     * Side length in pixels of every grid cell, set in setUpRecyclerView and read by the adapter
     * when it creates each cell.
     */
    int cellSize;
    int cellMargin;
    /**
     * Static, so it outlives this fragment and can be read by other screens; it stays -1 until a
     * cell is tapped.
     */
    public static int selectedClubId = -1;

    /**
     * These fields are not copies: they refer to one of the static name/id pairs below, chosen by
     * selectClubList. The adapter reads them on every bind and count, so they must be set before
     * the grid draws.
     */
    String[] clubNames;
    int[] clubIds;

    /**
     * Each league has a names array and an ids array with the same prefix. Entry i of one belongs
     * with entry i of the other, so the two must keep equal length and order; for example, the
     * second name here pairs with the second id.
     */
    public static String[] polishClubNames = {"Legia"};
    public static int[] polishClubIds = {1871};

    public static String[] danishClubNames = {"Aalborg", "K\u00f8benhavn", "Midtjyl."};
    public static int[] danishClubIds = {820, 819, 1516};

    public static String[] russianClubNames = {"Anzhi", "CSKA", "FC Rostov", "Krasnodar", "Lokomotiv", "R. Kazan", "Spartak", "Terek", "Ural", "Zenit"};
    public static int[] russianClubIds = {100766, 315, 110231, 112218, 100765, 110227, 100767, 110109, 111264, 100769};

    public static String[] turkishClubNames = {"Akhisarspor", "Alanyaspor", "Antalyaspor", "Ba\u015fak\u015fehir", "Be\u015fikta\u015f", "Bursaspor", "Fenerbah\u00e7e", "Galatasar.", "Gaziantep.", "Gen\u00e7lerbi.", "Kasimpa\u015fa", "Kayserispor", "Konyaspor", "Osmanl\u0131spor", "Rizespor", "Trabzon."};
    public static int[] turkishClubIds = {111340, 113142, 741, 101014, 327, 742, 326, 325, 101024, 101025, 111339, 101020, 101033, 112958, 101037, 436};

    public static String[] dutchClubNames = {"AZ", "Ajax", "Feyenoord", "Groningen", "PSV", "Utrecht", "Vitesse"};
    public static int[] dutchClubIds = {1906, 245, 246, 1915, 247, 1903, 1909};

    public static String[] premierLeagueClubNames = {"Arsenal", "Burnley", "B\u2019mouth", "C. Palace", "Chelsea", "Everton", "Hull City", "Leicester", "Liverpool", "Man City", "Man Utd", "M\u2019boro", "So\u2019ton", "Spurs", "Stoke City", "Sunderland", "Swansea", "Watford", "West Brom", "West Ham"};
    public static int[] premierLeagueClubIds = {1, 1796, 1943, 1799, 5, 7, 1952, 95, 9, 10, 11, 12, 17, 18, 1806, 106, 1960, 1795, 109, 19};

    public static String[] championshipClubNames = {"A. Villa", "Brentford", "Brighton", "Cardiff", "Derby", "Fulham", "Hudd'field", "Leeds", "N'm Forest", "Newcastle", "Norwich", "Preston", "QPR", "Sheff Wed", "Wolves"};
    public static int[] championshipClubIds = {2, 1925, 1808, 1961, 91, 144, 1939, 8, 14, 13, 1792, 1801, 15, 1807, 110};

    public static String[] ligue2ClubNames = {"AJ Auxerre", "RC Lens", "Reims"};
    public static int[] ligue2ClubIds = {57, 64, 379};

    public static String[] bundesligaClubNames = {"Augsburg", "Bayern", "Berlin", "Bremen", "Darmstadt", "Dortmund", "Frankfurt", "Freiburg", "Hamburg", "Hoffenheim", "Ingolstadt", "K\u00f6ln", "Leverkusen", "M'gladbach", "Mainz", "RB Leipzig", "Schalke", "Wolfsburg"};
    public static int[] bundesligaClubIds = {100409, 21, 166, 38, 110502, 22, 1824, 25, 28, 10029, 111239, 31, 32, 23, 169, 112172, 34, 175};

    public static String[] bundesliga2ClubNames = {"D\u00fcsseldorf", "Hannover", "K'lautern", "Stuttgart", "TSV 1860"};
    public static int[] bundesliga2ClubIds = {110636, 485, 29, 36, 33};

    public static String[] mexicanClubNames = {"Am\u00e9rica", "Cruz Azul", "Guadalaja.", "Le\u00f3n", "Monterrey", "Necaxa", "Pachuca", "Quer\u00e9taro", "Santos", "Tigres", "Tijuana", "Toluca", "U.N.A.M.", "Veracruz"};
    public static int[] mexicanClubIds = {1879, 1878, 1880, 110781, 1032, 101121, 110147, 110150, 110144, 1970, 111678, 1882, 1881, 110145};

    public static String[] belgianClubNames = {"Anderlecht", "Cl. Brugge", "Gent", "Oostende", "Standard"};
    public static int[] belgianClubIds = {229, 231, 674, 682, 232};

    public static String[] southAfricanClubNames = {"Chiefs", "Pirates"};
    public static int[] southAfricanClubIds = {110929, 110930};

    public static String[] japaneseClubNames = {"Hiroshima", "Iwata"};
    public static int[] japaneseClubIds = {113157, 101144};

    public static String[] saudiClubNames = {"Al Ahli", "Al Hilal"};
    public static int[] saudiClubIds = {112387, 605};

    public static String[] serieAClubNames = {"Atalanta", "Bologna", "Cagliari", "Chievo", "Empoli", "Fiorentina", "Genoa", "Inter", "Juventus", "Lazio", "Milan", "Napoli", "Palermo", "Pescara", "Roma", "Sampdoria", "Sassuolo", "Torino", "Udinese"};
    public static int[] serieAClubIds = {39, 189, 1842, 192, 1746, 110374, 110556, 44, 45, 46, 47, 48, 1843, 200, 52, 1837, 111974, 54, 55};

    public static String[] serieBClubNames = {"Bari", "Frosinone", "Verona"};
    public static int[] serieBClubIds = {1848, 111657, 206};

    public static String[] laLigaClubNames = {"Alav\u00e9s", "At. Madrid", "Barcelona", "Betis", "Bilbao", "Celta Vigo", "Deportivo", "Eibar", "Espanyol", "Gij\u00f3n", "Granada", "Las Palmas", "Legan\u00e9s", "M\u00e1laga", "Osasuna", "R. Madrid", "R.Sociedad", "Sevilla", "Valencia", "Villarreal"};
    public static int[] laLigaClubIds = {463, 240, 241, 449, 448, 450, 242, 467, 452, 459, 110832, 472, 100888, 573, 479, 243, 457, 481, 461, 483};

    public static String[] laLiga2ClubNames = {"Alcorc\u00f3n", "Almer\u00eda", "Getafe", "Girona", "Levante", "Mallorca", "Valladolid", "Vallecano"};
    public static int[] laLiga2ClubIds = {100831, 1861, 1860, 110062, 1853, 453, 462, 480};

    public static String[] swedishClubNames = {"Kalmar"};
    public static int[] swedishClubIds = {1439};

    public static String[] australianClubNames = {"Melb. City", "Perth", "Sydney"};
    public static int[] australianClubIds = {112224, 111399, 111400};

    public static String[] swissClubNames = {"Basel", "Grasshopp.", "Luzern", "Sion", "Young Boys"};
    public static int[] swissClubIds = {896, 322, 897, 110770, 900};

    public static String[] greekClubNames = {"Olympiacos", "PAOK", "Panathin."};
    public static int[] greekClubIds = {280, 393, 1884};

    public static String[] portugueseClubNames = {"Belenenses", "Benfica", "Boavista", "Braga", "Estoril", "Guimar\u00e3es", "Mar\u00edtimo", "Nacional", "Porto", "Rio Ave", "Set\u00fabal", "Sporting"};
    public static int[] portugueseClubIds = {1889, 234, 1898, 1896, 10020, 1887, 1893, 1891, 236, 744, 665, 237};

    public static String[] chileanClubNames = {"Cat\u00f3lica", "Colo-Colo", "O'Higgins", "U. Chile"};
    public static int[] chileanClubIds = {110975, 110980, 112116, 15029};

    public static String[] argentineClubNames = {"Boca Jrs.", "Estudiantes", "Independ.", "Lan\u00fas", "Liniers", "Newell's", "R. Central", "Racing Club", "River Plate", "San Lorenzo", "Victoria"};
    public static int[] argentineClubIds = {1877, 101083, 110093, 110395, 101088, 110396, 110580, 101085, 1876, 1013, 111715};

    public static String[] colombianClubNames = {"Cali", "Junior", "Medell\u00edn", "Millonar.", "Nacional", "Santa Fe"};
    public static int[] colombianClubIds = {101102, 101101, 101103, 101105, 101100, 101104};

    public static String[] scottishClubNames = {"Celtic", "Rangers"};
    public static int[] scottishClubIds = {78, 86};

    public static String[] koreanClubNames = {"Jeonbuk", "Seoul", "Suwon"};
    public static int[] koreanClubIds = {1477, 982, 983};

    /**
     * A single-entry pair still fills one grid cell, so a one-club league shows a grid with one
     * item.
     */
    public static String[] legendsClubNames = {"Legends"};
    public static int[] legendsClubIds = {112658};

    public static String[] austrianClubNames = {"Salzburg"};
    public static int[] austrianClubIds = {191};

    public static String[] ukrainianClubNames = {"Shakhtar"};
    public static int[] ukrainianClubIds = {101059};

    public static String[] ligue1ClubNames = {"AS Monaco", "ASSE", "Angers SCO", "Dijon FCO", "EAG", "FC Lorient", "FC Metz", "FC Nantes", "Girondins", "LOSC Lille", "MHSC", "OGC Nice", "OL-Lyon", "OM", "Paris", "SC Bastia", "SM Caen", "SRFC", "TFC"};
    public static int[] ligue1ClubIds = {69, 1819, 1530, 110569, 62, 217, 68, 71, 59, 65, 70, 72, 66, 219, 73, 58, 210, 74, 1809};

    public static String[] mlsClubNames = {"Colorado", "Columbus", "D.C. United", "FC Dallas", "Impact", "LA Galaxy", "N. England", "NYCFC", "Orlando", "Phl. Union", "Salt Lake", "Seattle", "Sporting", "Timbers", "Toronto FC", "Whitecaps"};
    public static int[] mlsClubIds = {694, 687, 688, 695, 111139, 697, 691, 112828, 112606, 112134, 111065, 111144, 696, 111140, 111651, 101112};

    // Creation: keep a reference to the hosting activity.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because the adapter's ImageLoader is built from this reference.
        // setUpRecyclerView runs after onCreate, so the reference is already set by then.
        mainActivity = (MainActivity) getActivity();
    }

    // View creation: the root view is inflated once and reused.
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // After the first call, the cached view and its adapter are reused as they are, so only
        // the club list below needs refreshing.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_trading_choose_club, container, false);
            setUpRecyclerView();
        }
        ((MainActivity) getActivity()).updateActionBar("STORE_FRAGMENT");
        // This runs on every call, not just the first, because the league may have changed since
        // this screen was last shown. notifyDataSetChanged then makes the reused adapter re-read
        // the newly chosen arrays.
        selectClubList();
        clubAdapter.notifyDataSetChanged();
        return rootView;
    }

    // Detach the cached root view so it can be attached again later.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached view may still be attached to the old container. Android throws if a view
        // that already has a parent is added again, so it is removed here before onCreateView
        // returns it next time.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    private void setUpRecyclerView() {
        // Math.round on a double gives a long, hence the cast. For example, a dialogWidth of 1000
        // gives 187.6, which rounds to 188 pixels, so four columns fill about three quarters of
        // the dialog's width.
        cellSize = (int) Math.round(ScreenSize.dialogWidth * 0.1876);
        cellMargin = (int) Math.round(ScreenSize.dialogWidth * 0.0499);
        clubAdapter = new ClubAdapter();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // Four columns; the number of rows follows from how many clubs the chosen league has.
        recyclerView.setLayoutManager(new GridLayoutManager(mainActivity, 4));
        recyclerView.setAdapter(clubAdapter);
    }

    public class ClubAdapter extends RecyclerView.Adapter<ClubAdapter.ClubViewHolder> {

        /**
         * Created when the adapter is constructed, which is inside setUpRecyclerView, so
         * mainActivity is already set. The same loader serves both the grid cells and the badge
         * shown on tap.
         */
        private ImageLoader imageLoader = new ImageLoader(mainActivity);

        @Override
        public ClubViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing false leaves attaching the cell to RecyclerView. The layout params from the
            // parent are still produced, so they can be resized below.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_league, parent, false);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Width and height are both set to cellSize so every cell is square, whatever size the
            // cell layout declares.
            layoutParams.height = cellSize;
            layoutParams.width = cellSize;
            view.requestLayout();
            ClubViewHolder holder = new ClubViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ClubViewHolder holder, int position) {
            // Stored on the holder because the click listener is set only once, in the
            // constructor. It reads this field at click time, so it always sees the club last
            // bound to this recycled cell.
            holder.clubId = clubIds[position];
            // The image name is "club_" followed by the id, so id 245 looks up "club_245" in the
            // "Large_Clubs" group.
            holder.logoView.setImageBitmap(imageLoader.loadBitmap("", "club_" + clubIds[position], "Large_Clubs"));
            holder.nameView.setText(clubNames[position]);
        }

        @Override
        public int getItemCount() {
            // The count comes from the names array, while binding indexes the ids array by the
            // same position. This only works if the paired arrays have equal length.
            return clubNames.length;
        }

        public class ClubViewHolder extends RecyclerView.ViewHolder {

            int clubId;
            ImageView logoView;
            AutoResizeTextView nameView;

            public ClubViewHolder(View itemView) {

                super(itemView);

                logoView = (ImageView) itemView.findViewById(R.id.logo);
                nameView = (AutoResizeTextView) itemView.findViewById(R.id.name);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set first, because the bitmap load two lines down builds its name from
                        // this value.
                        selectedClubId = clubId;
                        // Hides the outline placeholder and shows the badge in its place, so the
                        // next screen opens showing the chosen club's logo.
                        TradingBadgeNameFragment.badgeOutline.setVisibility(View.INVISIBLE);
                        TradingBadgeNameFragment.badge.setVisibility(View.VISIBLE);
                        TradingBadgeNameFragment.badge.setImageBitmap(imageLoader.loadBitmap("", "club_" + selectedClubId, "Large_Clubs"));
                        // Navigation goes last, after the shared state it depends on has been set.
                        mainActivity.showFragment("TRADING_CHOOSE_BADGE_AND_NAME_FRAGMENT");
                    }
                });

            }
        }

    }

    // Picks the club list for the league chosen on the previous screen.
    private void selectClubList() {
        // The case order does not matter. A league whose id has no case here leaves clubNames and
        // clubIds as they were before the call. To add a league, add a case that sets both arrays
        // from a matching pair.
        switch (TradingChooseLeagueFragment.selectedLeagueId) {
            case 1:
                clubNames = danishClubNames;
                clubIds = danishClubIds;
                break;
            case 10:
                clubNames = dutchClubNames;
                clubIds = dutchClubIds;
                break;
            case 13:
                clubNames = premierLeagueClubNames;
                clubIds = premierLeagueClubIds;
                break;
            case 14:
                clubNames = championshipClubNames;
                clubIds = championshipClubIds;
                break;
            case 17:
                clubNames = ligue2ClubNames;
                clubIds = ligue2ClubIds;
                break;
            case 19:
                clubNames = bundesligaClubNames;
                clubIds = bundesligaClubIds;
                break;
            case 20:
                clubNames = bundesliga2ClubNames;
                clubIds = bundesliga2ClubIds;
                break;
            case 31:
                clubNames = serieAClubNames;
                clubIds = serieAClubIds;
                break;
            case 32:
                clubNames = serieBClubNames;
                clubIds = serieBClubIds;
                break;
            case 308:
                clubNames = portugueseClubNames;
                clubIds = portugueseClubIds;
                break;
            case 335:
                clubNames = chileanClubNames;
                clubIds = chileanClubIds;
                break;
            case 353:
                clubNames = argentineClubNames;
                clubIds = argentineClubIds;
                break;
            case 336:
                clubNames = colombianClubNames;
                clubIds = colombianClubIds;
                break;
            case 50:
                clubNames = scottishClubNames;
                clubIds = scottishClubIds;
                break;
            case 53:
                clubNames = laLigaClubNames;
                clubIds = laLigaClubIds;
                break;
            case 54:
                clubNames = laLiga2ClubNames;
                clubIds = laLiga2ClubIds;
                break;
            case 56:
                clubNames = swedishClubNames;
                clubIds = swedishClubIds;
                break;
            case 351:
                clubNames = australianClubNames;
                clubIds = australianClubIds;
                break;
            case 189:
                clubNames = swissClubNames;
                clubIds = swissClubIds;
                break;
            case 16:
                clubNames = ligue1ClubNames;
                clubIds = ligue1ClubIds;
                break;
            case 39:
                clubNames = mlsClubNames;
                clubIds = mlsClubIds;
                break;
            case 332:
                clubNames = ukrainianClubNames;
                clubIds = ukrainianClubIds;
                break;
            case 2118:
                clubNames = legendsClubNames;
                clubIds = legendsClubIds;
                break;
            case 80:
                clubNames = austrianClubNames;
                clubIds = austrianClubIds;
                break;
            case 63:
                clubNames = greekClubNames;
                clubIds = greekClubIds;
                break;
            case 67:
                clubNames = russianClubNames;
                clubIds = russianClubIds;
                break;
            case 341:
                clubNames = mexicanClubNames;
                clubIds = mexicanClubIds;
                break;
            case 4:
                clubNames = belgianClubNames;
                clubIds = belgianClubIds;
                break;
            case 347:
                clubNames = southAfricanClubNames;
                clubIds = southAfricanClubIds;
                break;
            case 349:
                clubNames = japaneseClubNames;
                clubIds = japaneseClubIds;
                break;
            case 350:
                clubNames = saudiClubNames;
                clubIds = saudiClubIds;
                break;
            case 66:
                clubNames = polishClubNames;
                clubIds = polishClubIds;
                break;
            case 68:
                clubNames = turkishClubNames;
                clubIds = turkishClubIds;
                break;
            case 83:
                clubNames = koreanClubNames;
                clubIds = koreanClubIds;
                break;
        }
    }

}
