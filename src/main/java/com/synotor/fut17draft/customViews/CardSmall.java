/*
 * A compact player card view that inflates its layout, caches its child views and fills them from
 * a player map, from another card, as a locked card or as an empty slot. Ids and chemistry values
 * sit in public fields where -1 means unset. Text, bitmaps and colors live in the child views and
 * are read back through the getters, which is how one card is copied into another. Background,
 * text colors and face tint come from RarityAssets, keyed by the player's "color" string, and zoom
 * level 0 picks a different background and a tinted face. Network faces load in a
 * PlayerImageLoader task and are applied only if the card still shows that player.
 */
package com.synotor.fut17draft.customViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.ScreenSize;
import com.synotor.fut17draft.utils.ImageLoader;
import com.synotor.fut17draft.utils.NumberUtils;
import com.synotor.fut17draft.squad.RarityAssets;

import java.util.HashMap;

public class CardSmall extends LinearLayout {

    /**
     * -1 is the "no player" marker. setCardFromAnotherCard treats a source clubId of -1 as an
     * empty card, and clearCard resets every one of these back to -1.
     */
    public Integer clubId = -1, leagueId = -1, nationId = -1, baseId = -1, positionChem = -1;
    /**
     * A double, unlike positionChem, and -1 also means unset here; within this class only
     * clearCard writes it, through setLinksChem.
     */
    public double linksChem = -1;

    /**
     * Player record keyed by strings such as "id", "color", "rating" and "name". The reference
     * itself is what PlayerImageLoader compares before applying a face, so replacing or nulling it
     * stops a pending face from being shown.
     */
    public HashMap<String, Object> player;

    Bitmap cardBitmap = null;

    /**
     * These hold color and drawable resource ids, not resolved colors, as last set, so another
     * card can copy them through the getters.
     */
    int cardColor, cardTopTextColor, cardBottomTextColor;

    MainActivity activity;
    AutoResizeTextView rating_view, position_view, name_view, chemistry_view, lockedView;
    ImageView club_view, nation_view, face_view, cardColorView;
    RarityAssets cardColors;

    ImageLoader bitmapLoader;

    public CardSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor the context is not a MainActivity, so the cast, inflation and view
        // lookups are skipped and every view field stays null.
        if (!isInEditMode()) {

            // The cast means this view can only be created with a MainActivity context; any other
            // context throws ClassCastException.
            activity = (MainActivity) context;
            LayoutInflater.from(context).inflate(R.layout.card_small, this);

            rating_view = (AutoResizeTextView) findViewById(R.id.rating);
            position_view = (AutoResizeTextView) findViewById(R.id.position);
            name_view = (AutoResizeTextView) findViewById(R.id.name);
            chemistry_view = (AutoResizeTextView) findViewById(R.id.chemistry);
            lockedView = (AutoResizeTextView) findViewById(R.id.locked_card_color);
            club_view = (ImageView) findViewById(R.id.club);
            nation_view = (ImageView) findViewById(R.id.nation);
            face_view = (ImageView) findViewById(R.id.face);
            cardColorView = (ImageView) findViewById(R.id.card_color);

            // Must run after the findViewById calls, because applyTypefaces dereferences the text
            // views.
            applyTypefaces();

            bitmapLoader = new ImageLoader(activity);
            cardColors = new RarityAssets();
        }
    }

    public void setClubId(int clubId) { this.clubId = clubId; }
    public void setLeagueId(int leagueId) { this.leagueId = leagueId; }
    public void setNationId(int nationId) { this.nationId = nationId; }
    public void setBaseId(int baseId) { this.baseId = baseId; }
    public void setPositionChem(int positionChem) { this.positionChem= positionChem; }
    public void setLinksChem(double linksChem) { this.linksChem = linksChem; }

    public void setRating(String rating) { rating_view.setText(rating); }
    public void setPosition(String position) { position_view.setText(position); }
    public void setName(String name) { name_view.setText(name); }
    public void setChemistry(String chemistry) { chemistry_view.setText(chemistry); }

    public void setClubBitmap(Bitmap bm) { club_view.setImageBitmap(bm); }
    public void setNationBitmap(Bitmap bm) { nation_view.setImageBitmap(bm); }
    /**
     * Does nothing while no player is set, so the player must be assigned first, as
     * setCardFromAnotherCard does with setPlayer. When offline the given bitmap is ignored, and a
     * bundled placeholder is shown tinted with the rarity's top text color.
     */
    public void setFaceBitmap(Bitmap bm) {
        if (player != null) {
            if (!MainActivity.isNetworkConnected) {
                face_view.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.no_internet_face));
                face_view.setColorFilter(activity.getResources().getColor(cardColors.getTopTextColor(player.get("color").toString())));
            } else {
                // Only zoom level 0 tints the face with the top text color. Other levels clear any
                // earlier filter so a reused view does not keep a stale tint.
                if (ScreenSize.zoomLevel == 0) {
                    face_view.setImageBitmap(bm);
                    face_view.setColorFilter(activity.getResources().getColor(cardColors.getTopTextColor(player.get("color").toString())));
                } else {
                    face_view.clearColorFilter();
                    face_view.setImageBitmap(bm);
                }
            }
        }
    }

    /**
     * Stores the drawable resource id so getCardColor can hand it to another card, then draws it
     * as the background of the color layer.
     */
    public void setCardColor(int img) {
        cardColor = img;
        cardColorView.setBackgroundResource(img);
    }
    /**
     * The argument is a color resource id. It is resolved through the activity's resources before
     * it is applied to the rating and position texts.
     */
    public void setCardTopTextColor(int color) {
        this.cardTopTextColor = color;
        rating_view.setTextColor(activity.getResources().getColor(color));
        position_view.setTextColor(activity.getResources().getColor(color));
    }
    public void setCardBottomTextColor(int color) {
        this.cardBottomTextColor = color;
        name_view.setTextColor(activity.getResources().getColor(color));
        chemistry_view.setTextColor(activity.getResources().getColor(color));
    }

    /**
     * Takes a color resource id, resolves it, and tints the whole face image with that color.
     */
    public void setFaceColor(int color) {
        face_view.setColorFilter(activity.getResources().getColor(color));
    }

    public void setPlayer(HashMap<String, Object> player) { this.player = player; }

    public void applyTypefaces() {
        rating_view.setTypeface(MainActivity.typefaceBold);
        position_view.setTypeface(MainActivity.typefaceRegular);
        name_view.setTypeface(MainActivity.typefaceRegular);
        chemistry_view.setTypeface(MainActivity.typefaceRegular);
    }

    /**
     * Copies a filled source card. A null source, or one whose clubId is -1, leaves this card's
     * content unchanged apart from hiding the locked label. A source whose player id starts with
     * '-' is rebuilt from its player map instead of being copied field by field.
     */
    public void setCardFromAnotherCard(CardSmall card) {
        lockedView.setVisibility(INVISIBLE);
        if (card != null && card.getClubId() != -1) {
            // ids starting with '-' mark custom SBC cards
            if (card.player.get("id").toString().charAt(0) == '-') { setSynotorSBCCard(card.player); }
            else {
                setPlayer(card.getPlayer());
                setRating(card.getRating());
                setPosition(card.getPosition());
                setName(card.getName());
                // The club and nation getters cast the source's drawables to BitmapDrawable, so
                // the source must hold bitmaps in those views.
                setClubBitmap(card.getClubBitmap());
                setNationBitmap(card.getNationBitmap());
                setFaceBitmap(card.getFaceBitmap());
                setBaseId(card.getBaseId());
                setClubId(card.getClubId());
                setLeagueId(card.getLeagueId());
                setNationId(card.getNationId());
                setCardColor(card.getCardColor());
                setCardTopTextColor(card.getCardTopTextColor());
                setCardBottomTextColor(card.getCardBottomTextColor());
                // Runs after the bottom text color is set, so on zoom level 0 the face tint ends
                // up as the source's top text color.
                if (ScreenSize.zoomLevel == 0) setFaceColor(card.getCardTopTextColor());
            }
        }
    }

    /**
     * The "id" value must be non-null and non-empty, because its first character chooses the SBC
     * path. Badges are loaded by ImageLoader under names built from the ids; for example, clubId 5
     * gives "club_5" in "Clubs".
     */
    public void setCardFromPlayer(HashMap<String, Object> player) {
        if (player.get("id").toString().charAt(0) == '-') { setSynotorSBCCard(player); }
        else {
            lockedView.setVisibility(INVISIBLE);
            // This must be set before the image task is created, because PlayerImageLoader
            // captures the current player when it is constructed.
            this.player = player;
            setClubId(NumberUtils.toInt(player.get("clubId")));
            setLeagueId(NumberUtils.toInt(player.get("leagueId")));
            setNationId(NumberUtils.toInt(player.get("nationId")));
            setBaseId(NumberUtils.toInt(player.get("baseId")));

            setRating(String.valueOf(NumberUtils.toInt(player.get("rating"))));
            setPosition(String.valueOf(player.get("position")));
            setName(player.get("name").toString());
            setClubBitmap(bitmapLoader.loadBitmap("", "club_" + getClubId(), "Clubs"));
            setNationBitmap(bitmapLoader.loadBitmap("", "nation_" + getNationId(), "Nations"));

            // When offline, setFaceBitmap already swaps in the placeholder and tint, so the
            // decoded bitmap only serves as the argument, and the next line applies the same tint
            // again.
            if (!MainActivity.isNetworkConnected) {
                setFaceBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.no_internet_face));
                face_view.setColorFilter(activity.getResources().getColor(cardColors.getTopTextColor(player.get("color").toString())));
            } else {
                // The task receives the map key name, not a URL, and looks it up in the player it
                // captured. The special image key wins whenever it holds a value.
                if (player.get("playerSpecialImgUrl") != null) new PlayerImageLoader().execute("playerSpecialImgUrl");
                else new PlayerImageLoader().execute("playerImgUrl");
            }

            // Zoom level 0 gets the plain background, matching the tinted face used there.
            if (ScreenSize.zoomLevel == 0) setCardColor(cardColors.getSmallSynotorIcon(player.get("color").toString()));
            else setCardColor(cardColors.getSmallIcon(player.get("color").toString()));
            // Both text colors come from the same "color" key as the background, so text and
            // background always match one rarity.
            setCardTopTextColor(cardColors.getTopTextColor(player.get("color").toString()));
            setCardBottomTextColor(cardColors.getBottomTextColor(player.get("color").toString()));
        }
    }

    /**
     * Same fill as setCardFromPlayer, but with no check for SBC ids and no face handling: the face
     * view's image and tint stay as they were.
     */
    public void setCardFromPlayerNoFace(HashMap<String, Object> player) {
        lockedView.setVisibility(INVISIBLE);
        this.player = player;
        setClubId(NumberUtils.toInt(player.get("clubId")));
        setLeagueId(NumberUtils.toInt(player.get("leagueId")));
        setNationId(NumberUtils.toInt(player.get("nationId")));
        setBaseId(NumberUtils.toInt(player.get("baseId")));

        setRating(String.valueOf(NumberUtils.toInt(player.get("rating"))));
        setPosition(String.valueOf(player.get("position")));
        setName(player.get("name").toString());
        setClubBitmap(bitmapLoader.loadBitmap("", "club_" + getClubId(), "Clubs"));
        setNationBitmap(bitmapLoader.loadBitmap("", "nation_" + getNationId(), "Nations"));

        if (ScreenSize.zoomLevel == 0) setCardColor(cardColors.getSmallSynotorIcon(player.get("color").toString()));
        else setCardColor(cardColors.getSmallIcon(player.get("color").toString()));
        setCardTopTextColor(cardColors.getTopTextColor(player.get("color").toString()));
        setCardBottomTextColor(cardColors.getBottomTextColor(player.get("color").toString()));
    }

    /**
     * Shows a card that is not yet owned. The label comes from RarityAssets.labels for the
     * player's color, the texts turn gray, and the club, nation and face images are removed. The
     * ids keep their earlier values.
     */
    public void setCardLocked(HashMap<String, Object> player) {
        this.player = player;

        lockedView.setVisibility(VISIBLE);
        lockedView.setText(RarityAssets.labels.get(player.get("color").toString()));

        setRating(String.valueOf(NumberUtils.toInt(player.get("rating"))));
        setPosition(String.valueOf(player.get("position")));
        setName(player.get("name").toString());

        setCardColor(R.drawable.card_locked);
        // The gray is applied directly as a resolved color, so cardTopTextColor and
        // cardBottomTextColor keep their earlier values and are what a copy would pick up.
        int grayColor = activity.getResources().getColor(R.color.collections_card_locked_gray);
        rating_view.setTextColor(grayColor);
        position_view.setTextColor(grayColor);
        name_view.setTextColor(grayColor);

        setChemistry("");

        setClubBitmap(null);
        setNationBitmap(null);
        face_view.setImageBitmap(null);
    }

    /**
     * Custom SBC cards take their face from a bundled drawable named by "playerImgName", not from
     * the network. They always use the full background, even on zoom level 0.
     */
    public void setSynotorSBCCard(HashMap<String, Object> player) {
        lockedView.setVisibility(INVISIBLE);
        this.player = player;
        setClubId(NumberUtils.toInt(player.get("clubId")));
        setLeagueId(NumberUtils.toInt(player.get("leagueId")));
        setNationId(NumberUtils.toInt(player.get("nationId")));
        setBaseId(NumberUtils.toInt(player.get("baseId")));

        setRating(String.valueOf(NumberUtils.toInt(player.get("rating"))));
        setPosition(String.valueOf(player.get("position")));
        setName(player.get("name").toString());
        setClubBitmap(bitmapLoader.loadBitmap("", "club_" + NumberUtils.toInt(player.get("clubId")), "Clubs"));
        setNationBitmap(bitmapLoader.loadBitmap("", "nation_" + NumberUtils.toInt(player.get("nationId")), "Nations"));

        // The filter is cleared because these faces are shown untinted, and a reused view would
        // otherwise keep an earlier player's tint.
        face_view.setImageDrawable(NumberUtils.drawableByName(player.get("playerImgName").toString()));
        face_view.clearColorFilter();

        setCardColor(cardColors.getSmallIcon(player.get("color").toString()));
        setCardTopTextColor(cardColors.getTopTextColor(player.get("color").toString()));
        setCardBottomTextColor(cardColors.getBottomTextColor(player.get("color").toString()));
    }

    /**
     * Returns the card to the empty slot state: ids and chemistry back to -1, texts and images
     * cleared, empty background. Text colors and the face tint are not reset.
     */
    public void clearCard() {
        // Nulling the player also makes any pending PlayerImageLoader skip its update, since
        // applyFace compares against this field.
        player = null;
        setClubId(-1);
        setLeagueId(-1);
        setNationId(-1);
        setBaseId(-1);
        setLinksChem(-1);
        setPositionChem(-1);
        setRating("");
        setPosition("");
        setName("");
        setChemistry("");
        setClubBitmap(null);
        setNationBitmap(null);
        face_view.setImageBitmap(null);
        setCardColor(R.drawable.card_empty);
    }

    public int getClubId() { return clubId; }
    public int getLeagueId() { return leagueId; }
    public int getNationId() { return nationId; }
    public int getBaseId() { return baseId; }
    public int getPositionChem() { return positionChem; }
    public double getLinksChem() { return linksChem; }
    public String getRating() { return rating_view.getText().toString(); }
    public String getPosition() { return position_view.getText().toString(); }
    public String getName() { return name_view.getText().toString(); }
    /**
     * Casts without a null check, so this throws if the club view has no drawable or holds one
     * that is not a BitmapDrawable; the nation getter below works the same way.
     */
    public Bitmap getClubBitmap() { return ((BitmapDrawable) club_view.getDrawable()).getBitmap(); }
    public Bitmap getNationBitmap() { return ((BitmapDrawable) nation_view.getDrawable()).getBitmap(); }
    public Bitmap getFaceBitmap() {
        // An empty face view gives null, which setFaceBitmap passes straight on to setImageBitmap.
        return (face_view.getDrawable() != null) ? ((BitmapDrawable) face_view.getDrawable()).getBitmap() : null;
    }
    public int getCardColor() { return cardColor; }
    public int getCardTopTextColor() { return cardTopTextColor; }
    public int getCardBottomTextColor() { return cardBottomTextColor; }
    public HashMap<String, Object> getPlayer() { return player; }

    public AutoResizeTextView getRating_view() { return rating_view; }
    public AutoResizeTextView getPosition_view() { return position_view; }
    public AutoResizeTextView getName_view() { return name_view; }
    public AutoResizeTextView getChemistry_view() { return chemistry_view; }
    public ImageView getClub_view() { return club_view; }
    public ImageView getNation_view() { return nation_view; }
    public ImageView getFace_view() { return face_view; }
    public ImageView getCard_color() { return cardColorView; }


    /**
     * Loads the face off the UI thread and applies it in onPostExecute. It keeps the player set when
     * it was created, and skips applying the face if the card has since changed player.
     */
    private class PlayerImageLoader extends AsyncTask<String, Integer, String> {
        Bitmap faceBitmap;
        /**
         * Captured on the UI thread when the task is constructed, so the task works with the
         * player shown at start, even if the card changes while it runs.
         */
        final HashMap<String, Object> taskPlayer = player;

        @Override
        protected void onPreExecute() { }

        @Override
        protected String doInBackground(String... urls) {
            return loadFace(urls);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            onProgress(progress);
        }

        @Override
        protected void onPostExecute(String result) {
            applyFace(result);
        }

        /**
         * Runs on the background thread. urls[0] is a key into the player map. If the player or
         * that key's value is missing, faceBitmap stays null. For example, key "playerImgUrl" with
         * id 123 loads the bitmap under the name "player_123" in "Players".
         */
        protected String loadFace(String... urls) {
            if (taskPlayer != null && taskPlayer.get(urls[0]) != null) {
                faceBitmap = new ImageLoader(activity).loadBitmap(taskPlayer.get(urls[0]).toString(), "player_" + taskPlayer.get("id"), "Players");
            }
            return "Done";
        }

        protected void onProgress(Integer... progress) {

        }

        /**
         * Runs on the UI thread. The check compares references, so even a new map for the same
         * player counts as a change and the face is dropped.
         */
        protected void applyFace(String result) {
            if (player == taskPlayer) setFaceBitmap(faceBitmap);
        }

    }
}
