/*
 * Drives a pack purchase from the store with 80,000 coins. A pack costing more than the balance is
 * refused with a toast, and the TOTW pack on row 3 is bought for 75,000. The reveal is played
 * through, the pack score is checked and saved, the ninth card is opened, and the next pack button
 * leads back to the store. A restart then checks that the nine cards and the coin balance were
 * stored. It also checks the club, colour and league counts, by comparing a snapshot taken before
 * the restart with the counts rebuilt after it.
 */
package com.synotor.fut17draft.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.synotor.fut17draft.AppDriver;
import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.customViews.CardBig;
import com.synotor.fut17draft.data.CardCollection;
import com.synotor.fut17draft.fragments.PackFragment;
import com.synotor.fut17draft.fragments.StoreFragment;
import com.synotor.fut17draft.squad.AppPreferences;
import com.synotor.fut17draft.utils.NumberUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My Club -> Store -> buy a pack -> reveal -> whole pack -> big card -> next; kept after a restart. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobTest {

    @Test
    public void buyOpenAndKeepATotwPack() {
        // Committed before start, so the app reads 80,000 coins at launch.
        CardsDriver.prefs().putInt("coins", 80_000).commit();
        MainActivity activity = CardsDriver.start();
        CardsDriver.tap(activity.findViewById(R.id.box_my_club));
        CardsDriver.tap(activity.findViewById(R.id.box_store));
        View store = AppDriver.current(activity).getView();
        assertEquals("TOTW 29 PACK", ((TextView) store.findViewById(R.id.pack_store_row_3).findViewById(R.id.pack_name)).getText().toString());

        CardsDriver.tap(store.findViewById(R.id.pack_store_row_1).findViewById(R.id.pack_price_button));
        // The row 1 pack costs more than 80,000; the toast text, padding spaces included, is
        // matched exactly.
        assertEquals("   Not enough coins   ", ShadowToast.getTextOfLatestToast());
        CardsDriver.tap(store.findViewById(R.id.pack_store_row_3).findViewById(R.id.pack_price_button));
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Spend 75,000 coins to open this pack", confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        CardsDriver.play(activity, 8000);
        // 80,000 - 75,000 leaves 5,000 once the opening has played for 8,000 ms.
        assertEquals(5_000, AppPreferences.prefs.getInt("coins", -1));

        View pack = AppDriver.current(activity).getView();
        // The pack fragment's newPlayers are the nine cards that the later checks follow.
        List<HashMap<String, Object>> cards = ((PackFragment) AppDriver.current(activity)).newPlayers;
        CardBig top = pack.findViewById(R.id.top_card);
        assertEquals(PackFragment.currentPlayer.get("name"), ((TextView) top.getName_view()).getText().toString());
        // The "new" badge and the nation image must both be fully visible on the top card.
        assertShown(pack.findViewById(R.id.top_card_new));
        assertShown(top.getNation_view());

        // Tapping the top card reveals the whole pack; 3,000 ms lets the reveal finish.
        top.performClick();
        CardsDriver.play(activity, 3000);
        assertEquals(PackFragment.packScore + " POINTS", MainActivity.packScoreText.getText().toString());
        // The stored best score must equal this pack's score, since no higher score was stored
        // before.
        assertEquals(PackFragment.packScore, AppPreferences.prefs.getInt("BEST_PACK_SCORE", 0));
        assertShown(pack.findViewById(R.id.card_9_new));

        pack.findViewById(R.id.card_9).performClick();
        AppDriver.idle(0);
        assertTrue(MainActivity.alertDialog.isShowing());
        // Card 9 is index 8 of the pack list.
        assertEquals(cards.get(8).get("name"), ((TextView) ((CardBig) MainActivity.loadingView.findViewById(R.id.card)).getName_view()).getText().toString());
        MainActivity.alertDialog.dismiss();
        CardsDriver.tap(pack.findViewById(R.id.next_pack_button));
        // The next pack button returns to the store screen.
        assertTrue(AppDriver.current(activity) instanceof StoreFragment);

        // Counts are taken as the cards were packed. Matching them after the restart shows the
        // step-by-step update agrees with a full rebuild.
        List<Object> counts = collectionCounts(cards);
        activity = CardsDriver.restart();
        assertTrue(CardCollection.myPlayersIds.containsAll(CardsDriver.ids(cards)));
        // No cards were seeded, so the nine pack cards are all that is owned. The "9 / " prefix
        // check ignores the total.
        assertEquals(9, CardCollection.ownedCards.size());
        assertTrue(((TextView) activity.findViewById(R.id.total_cards_count).findViewById(R.id.value)).getText().toString().startsWith("9 / "));
        assertEquals(5_000, MainActivity.coins.coinCount);
        assertEquals(counts, collectionCounts(cards));
    }

    /** The collection counts the pack's cards show: counted as packed, they must equal those built at the next start. */
    private static List<Object> collectionCounts(List<HashMap<String, Object>> cards) {
        List<Object> counts = new ArrayList<>();
        for (HashMap<String, Object> card : cards) {
            // Stored as strings, so the snapshot keeps the values of this moment even if the stats
            // are later rebuilt or changed.
            counts.add(AppPreferences.clubStats.get(NumberUtils.toInt(card.get("clubId"))).toString());
            counts.add(AppPreferences.colorStats.get(card.get("color").toString()).toString());
            counts.add(AppPreferences.leagueStats.get(NumberUtils.toInt(card.get("leagueId"))).toString());
        }
        return counts;
    }

    /** Shown as a user sees it: view alpha and image alpha both full. */
    private static void assertShown(View view) {
        // An image alpha of 255 is fully opaque.
        assertTrue(view.isShown() && view.getAlpha() == 1f && ((ImageView) view).getImageAlpha() == 255);
    }
}
