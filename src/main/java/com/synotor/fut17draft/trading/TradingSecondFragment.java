/*
 * Static fields hold the six slot views, the two coin buttons, their first-layout positions and
 * the open dialog. This lets BluetoothTradeFragment reset the table, return cards and close the
 * dialog through static methods without an instance. onMessage switches on the header: coin and
 * slot changes update the right side and drop both OKs, while the complete_trade headers drive the
 * OK handshake through CompleteTradeDialog's static flags. fragmentActive marks a trade in
 * progress: the lobby sets it on connect, and a finished, abandoned or broken trade clears it.
 * This keeps the lobby from stopping the link during the switch and keeps cards from being
 * returned twice.
 */
package com.synotor.fut17draft.trading;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.customViews.CardOutlined;
import com.synotor.fut17draft.customViews.CoinsTradingButton;
import com.synotor.fut17draft.customViews.CompleteTradeDialog;

import java.text.NumberFormat;
import java.util.HashMap;

/**
 * Trade table: my three slots and coin offer on the left, the partner's on the right. Messages
 * from the partner arrive through BluetoothTradeFragment on the main thread.
 */
public class TradingSecondFragment extends Fragment {

    /**
     * True from onConnected until the trade is finished, abandoned or broken; the lobby's onPause
     * keeps the link open while it is true.
     */
    public static boolean fragmentActive = false;
    public static CardOutlined cardOutline;
    /**
     * Static, so the lobby's calls to resetTrade and returnCards reach them without an instance;
     * null until the table is first created.
     */
    public static CardOutlined cardOutline1Left, cardOutline2Left, cardOutline3Left;
    public static CardOutlined cardOutline1Right, cardOutline2Right, cardOutline3Right;
    /**
     * Slot positions after the first layout, which resetTrade restores.
     */
    public static float savedXLeft1, savedXLeft2, savedXLeft3, savedXRight1, savedXRight2, savedXRight3;
    public static CoinsTradingButton coinsButtonLeft, coinsButtonRight;
    /**
     * The open complete-trade dialog; the lobby also dismisses it when the link breaks.
     */
    public static AlertDialog completeTradeDialog;

    MainActivity mainActivity;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and reused, so the static views above stay the same objects.
        if (rootView == null) {
            mainActivity = (MainActivity) getActivity();
            rootView = inflater.inflate(R.layout.fragment_trading_second, container, false);
            initViews();
        }
        mainActivity.updateActionBar("TRADING_SECOND_FRAGMENT");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A View can have only one parent, so the cached view is detached for the next container.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    private void initViews() {
        cardOutline1Left = (CardOutlined) rootView.findViewById(R.id.card_outline_1_left);
        cardOutline2Left = (CardOutlined) rootView.findViewById(R.id.card_outline_2_left);
        cardOutline3Left = (CardOutlined) rootView.findViewById(R.id.card_outline_3_left);
        cardOutline1Right = (CardOutlined) rootView.findViewById(R.id.card_outline_1_right);
        cardOutline2Right = (CardOutlined) rootView.findViewById(R.id.card_outline_2_right);
        cardOutline3Right = (CardOutlined) rootView.findViewById(R.id.card_outline_3_right);
        // Both phones use the same prefixes, so "card2_add" from the partner fills my right slot 2.
        cardOutline1Left.headerPrefix = "card1";
        cardOutline2Left.headerPrefix = "card2";
        cardOutline3Left.headerPrefix = "card3";
        cardOutline1Right.headerPrefix = "partner_card1";
        cardOutline2Right.headerPrefix = "partner_card2";
        cardOutline3Right.headerPrefix = "partner_card3";
        // The partner's slots lose their touch handling, so only messages change them.
        for (CardOutlined partnerSlot : new CardOutlined[]{cardOutline1Right, cardOutline2Right, cardOutline3Right}) {
            partnerSlot.outlineView.setOnTouchListener(null);
            partnerSlot.deleteView.setOnTouchListener(null);
        }

        coinsButtonLeft = (CoinsTradingButton) rootView.findViewById(R.id.coins_button_left);
        coinsButtonRight = (CoinsTradingButton) rootView.findViewById(R.id.coins_button_right);
        // Likewise, the partner's coin offer cannot be edited here.
        coinsButtonRight.findViewById(R.id.background).setOnTouchListener(null);
        // The offer is sent when editing ends.
        coinsButtonLeft.valueField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus ends editing: the keyboard is hidden first, then the value is
                // committed.
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    coinsButtonLeft.commitValue();
                }
            }
        });

        rootView.findViewById(R.id.complete_trade_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCompleteTradeDialog();
            }
        });

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first, so the positions are taken only once, after the first layout,
                // when getX() holds the laid-out values.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                savedXLeft1 = cardOutline1Left.getX();
                savedXLeft2 = cardOutline2Left.getX();
                savedXLeft3 = cardOutline3Left.getX();
                savedXRight1 = cardOutline1Right.getX();
                savedXRight2 = cardOutline2Right.getX();
                savedXRight3 = cardOutline3Right.getX();
            }
        });
    }

    /**
     * Empties the table for a new partner and puts back the slots the last finished trade moved.
     */
    static void resetTrade() {
        // The table has never been created, so there is nothing to reset.
        if (cardOutline1Left == null) return;
        CardOutlined[] slots = {cardOutline1Left, cardOutline2Left, cardOutline3Left, cardOutline1Right, cardOutline2Right, cardOutline3Right};
        float[] savedX = {savedXLeft1, savedXLeft2, savedXLeft3, savedXRight1, savedXRight2, savedXRight3};
        // The two arrays are in matching order, so slot i goes back to savedX[i].
        for (int i = 0; i < slots.length; i++) {
            slots[i].reset();
            slots[i].setX(savedX[i]);
        }
        coinsButtonLeft.coins = 0;
        coinsButtonLeft.valueField.setText("");
        coinsButtonRight.coins = 0;
        coinsButtonRight.valueField.setText("");
        // A new partner starts with no OK from either side.
        dropOks();
    }

    /**
     * Drops the OKs standing and closes an open complete-trade dialog. A change to either side's
     * table or coins does this on the other phone when it arrives, so both have to press OK again
     * on the new table.
     */
    static void dropOks() {
        // With tradeCompleted false, a later complete_trade_ok only sets finalizeOnOk, and
        // finalize_trade gets no reply.
        CompleteTradeDialog.tradeCompleted = false;
        CompleteTradeDialog.finalizeOnOk = false;
        if (completeTradeDialog != null && completeTradeDialog.isShowing()) completeTradeDialog.dismiss();
    }

    /**
     * Opens the dialog unless it is already up; a new dialog starts with no answer from either
     * side.
     */
    void showCompleteTradeDialog() {
        // A second request while the dialog is open keeps it and its marks.
        if (completeTradeDialog != null && completeTradeDialog.isShowing()) return;
        dropOks();
        completeTradeDialog = new CompleteTradeDialog().show(mainActivity);
        completeTradeDialog.show();
    }

    /**
     * Puts the cards still in my slots back among the duplicates when a trade ends unfinished.
     */
    static void returnCards() {
        // Only my left slots hold my own cards; the partner's slots are only shown.
        for (CardOutlined slot : new CardOutlined[]{cardOutline1Left, cardOutline2Left, cardOutline3Left}) {
            // An empty slot has no player and is skipped.
            if (slot.card.player != null) slot.remove();
        }
    }

    public void showLeaveDialog() {
        new AlertDialog.Builder(mainActivity)
                .setTitle("Leave trade?")
                .setMessage("The connection with the other player will be closed.")
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A finished trade has already cleared fragmentActive, so its cards are
                        // not put back.
                        if (fragmentActive) returnCards();
                        fragmentActive = false;
                        // stop() ends the link without a disconnect report here; on the partner's
                        // phone the read ends and onDisconnected runs.
                        mainActivity.tradingFirstFragment.connectionService.stop();
                        mainActivity.showFragment("TRADING_FIRST_FRAGMENT");
                    }
                })
                .setNegativeButton("NO", null)
                .show();
    }

    /**
     * Handles one message from the partner.
     * complete_trade_ok: the partner pressed OK. If I pressed OK already, both agree and the
     * trade is applied; otherwise my OK will send finalize_trade before its own complete_trade_ok.
     * finalize_trade: the partner pressed OK after mine; a complete_trade_ok in reply lets the
     * partner apply the trade too, while its own complete_trade_ok makes this side apply it.
     */
    void onMessage(String json) {
        // Every value arrives as a generic Object, so each field is read through toString().
        HashMap<String, Object> message = new Gson().fromJson(json, new TypeToken<HashMap<String, Object>>() {
        }.getType());
        // Removed, so the map passed to set() holds only the card's own fields.
        String header = message.remove("header").toString();
        switch (header) {
            case "coins":
                dropOks();
                // Example: "1,500" keeps the digits 1500, and an empty value becomes 0.
                String digits = message.get("coins").toString().replaceAll("[^0-9]", "");
                coinsButtonRight.coins = digits.equals("") ? 0 : Integer.parseInt(digits);
                // Formatted with the default locale's grouping, for example 1500 as 1,500 in
                // English.
                coinsButtonRight.valueField.setText(NumberFormat.getIntegerInstance().format(coinsButtonRight.coins));
                break;
            case "complete_trade_ok":
                showCompleteTradeDialog();
                // The partner's mark turns green whether or not the trade completes now.
                CompleteTradeDialog.markRight.setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.green_tick));
                if (CompleteTradeDialog.tradeCompleted) {
                    // Cleared before finishTrade, so a link that closes afterwards does not return
                    // the traded cards.
                    fragmentActive = false;
                    CompleteTradeDialog.tradeCompleted = false;
                    CompleteTradeDialog.finalizeOnOk = false;
                    CompleteTradeDialog.finishTrade(mainActivity);
                } else {
                    CompleteTradeDialog.finalizeOnOk = true;
                }
                break;
            case "finalize_trade":
                // With no OK of mine standing, finalize_trade is ignored.
                if (CompleteTradeDialog.tradeCompleted) {
                    HashMap<String, Object> reply = new HashMap<>();
                    reply.put("header", "complete_trade_ok");
                    mainActivity.tradingFirstFragment.sendMessage(new Gson().toJson(reply));
                }
                break;
            case "complete_trade_cancel":
                // Any standing OK on either side is dropped.
                CompleteTradeDialog.tradeCompleted = false;
                CompleteTradeDialog.finalizeOnOk = false;
                if (completeTradeDialog != null && completeTradeDialog.isShowing()) {
                    CompleteTradeDialog.markRight.setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.red_cross));
                    CompleteTradeDialog.headerText.setText("REJECTED");
                    // The local copy makes the delayed dismiss close this dialog even if
                    // completeTradeDialog is replaced within the second.
                    final AlertDialog rejectedDialog = completeTradeDialog;
                    // Created on the main thread, where onMessage runs, so the dismiss runs there;
                    // REJECTED stays visible for one second.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rejectedDialog.dismiss();
                        }
                    }, 1000);
                }
                break;
            default:
                // A slot change also drops both OKs.
                dropOks();
                // The text before the last underscore is the partner's own slot prefix, for
                // example card3 in card3_add; any header that does not end in _add empties that
                // slot.
                CardOutlined partnerSlot = partnerSlot(header.substring(0, header.lastIndexOf('_')));
                if (header.endsWith("_add")) {
                    partnerSlot.set(message);
                    // The delete control stays hidden on the partner's cards.
                    partnerSlot.deleteView.setVisibility(View.INVISIBLE);
                } else {
                    partnerSlot.reset();
                }
        }
    }

    private CardOutlined partnerSlot(String headerPrefix) {
        // Matched against my left prefixes, since the partner names its slots with the same ones;
        // any other prefix falls to slot 3.
        if (headerPrefix.equals(cardOutline1Left.headerPrefix)) return cardOutline1Right;
        if (headerPrefix.equals(cardOutline2Left.headerPrefix)) return cardOutline2Right;
        return cardOutline3Right;
    }
}
