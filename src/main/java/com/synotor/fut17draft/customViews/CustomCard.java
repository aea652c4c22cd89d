/*
 * A player card view that inflates its own layout and shows rating, position, name and chemistry
 * text, plus club, nation, face and background images. Ids and chemistry numbers are kept in
 * fields. The text values live only in the views, and the getters read them back from there. A
 * card is filled from a player map with setCardFromPlayer, copied from another card with
 * setCardFromAnotherCard, or emptied with reset. The face is either a generic tinted drawable or
 * comes from a background FaceImageTask, and the faceTask field decides which pending task may
 * still set it.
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

import com.synotor.fut17draft.ScreenSize;
import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.utils.ImageLoader;
import com.synotor.fut17draft.squad.RarityAssets;

import java.util.HashMap;

public class CustomCard extends LinearLayout  {

    /**
     * -1 means the card holds no player; setCardFromAnotherCard checks clubId against -1 to decide
     * whether the source card has anything to copy.
     */
    Integer clubId = -1, leagueId = -1, nationId = -1, baseId = -1, positionChem = -1;
    double linksChem = -1;
    /**
     * These are resource ids, not colour values: cardColor is a drawable id, and the two text
     * colours are colour ids resolved through getResources().getColor.
     */
    int cardColor, cardTopTextColor, cardBottomTextColor;
    HashMap<String,Object> player;
    Bitmap faceBitmap = null;
    /**
     * The most recently started face load; clearing or replacing it makes any older task's result
     * be ignored.
     */
    FaceImageTask faceTask;

    MainActivity activity;
    ImageLoader imageLoader;
    RarityAssets cardStyler;

    AutoResizeTextView ratingView, positionView, nameView, chemistryView;
    ImageView clubView, nationView, faceView, cardColorView;

    public CustomCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In edit mode nothing is inflated and every view field stays null, so the setters only
        // work on a card created at run time.
        if (!isInEditMode()) {
            // The context must be a MainActivity, or this cast throws ClassCastException.
            activity = (MainActivity) context;

            // Passing this as the root attaches the inflated views as children, which is why the
            // findViewById calls below find them.
            LayoutInflater.from(context).inflate(R.layout.custom_card, this);

            ratingView = (AutoResizeTextView) findViewById(R.id.rating);
            positionView = (AutoResizeTextView) findViewById(R.id.position);
            nameView = (AutoResizeTextView) findViewById(R.id.name);
            chemistryView = (AutoResizeTextView) findViewById(R.id.chemistry);
            clubView = (ImageView) findViewById(R.id.club);
            nationView = (ImageView) findViewById(R.id.nation);
            faceView = (ImageView) findViewById(R.id.face);
            cardColorView = (ImageView) findViewById(R.id.card_color);
            applyTypefaces();

            imageLoader = new ImageLoader(activity);
            cardStyler = new RarityAssets();
        }
    }

    public void setClubId(int clubId) {
        this.clubId = clubId;
    }

    public void setLeagueId(int leagueId) {
        this.leagueId = leagueId;
    }

    public void setNationId(int nationId) {
        this.nationId = nationId;
    }

    public void setBaseId(int baseId) {
        this.baseId = baseId;
    }

    public void setPositionChem(int positionChem) {
        this.positionChem = positionChem;
    }

    public void setLinksChem(double linksChem) {
        this.linksChem = linksChem;
    }

    public void setRating(String rating) {
        ratingView.setText(rating);
    }

    public void setPosition(String position) {
        positionView.setText(position);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setChemistry(String chemistry) {
        chemistryView.setText(chemistry);
    }

    public void setClubBitmap(Bitmap clubBitmap) {
        clubView.setImageBitmap(clubBitmap);
    }

    public void setNationBitmap(Bitmap nationBitmap) {
        nationView.setImageBitmap(nationBitmap);
    }

    public void setFaceBitmap(Bitmap faceBitmap) {
        faceView.setImageBitmap(faceBitmap);
    }

    public void setCardColor(int color) {
        this.cardColor = color;
        // The id is used as a background drawable, as with R.drawable.card_empty in reset.
        cardColorView.setBackgroundResource(color);
    }

    public void setCardTopTextColor(int cardTopTextColor) {
        this.cardTopTextColor = cardTopTextColor;
        ratingView.setTextColor(activity.getResources().getColor(cardTopTextColor));
        positionView.setTextColor(activity.getResources().getColor(cardTopTextColor));
    }

    public void setCardBottomTextColor(int cardBottomTextColor) {
        this.cardBottomTextColor = cardBottomTextColor;
        nameView.setTextColor(activity.getResources().getColor(cardBottomTextColor));
        chemistryView.setTextColor(activity.getResources().getColor(cardBottomTextColor));
    }

    public void setFaceColor(int color) {
        // Applies a colour filter, which is how the generic face picks up the card's text colour.
        faceView.setColorFilter(activity.getResources().getColor(color));
    }

    public void setPlayer(HashMap<String, Object> player) {
        this.player = player;
    }

    public void applyTypefaces() {
        ratingView.setTypeface(MainActivity.typefaceBold);
        positionView.setTypeface(MainActivity.typefaceRegular);
        nameView.setTypeface(MainActivity.typefaceRegular);
        chemistryView.setTypeface(MainActivity.typefaceRegular);
    }

    public void setCardFromAnotherCard(CustomCard card) {
        // An empty source card leaves this card unchanged rather than resetting it. Chemistry
        // text, linksChem and positionChem are never copied.
        if (card.getClubId() != -1) {
            setRating(card.getRating());
            setPosition(card.getPosition());
            setName(card.getName());
            setClubBitmap(card.getClubBitmap());
            setNationBitmap(card.getNationBitmap());
            // Cleared before the face is copied, so a load still pending for this card's previous
            // player cannot overwrite the copied face.
            faceTask = null;
            // getFaceBitmap may return null, but the club and nation getters above cast without a
            // check, so the source's club and nation images must be BitmapDrawables.
            setFaceBitmap(card.getFaceBitmap());
            setBaseId(card.getBaseId());
            setClubId(card.getClubId());
            setLeagueId(card.getLeagueId());
            setNationId(card.getNationId());
            setCardColor(card.getCardColor());
            setCardTopTextColor(card.getCardTopTextColor());
            setCardBottomTextColor(card.getCardBottomTextColor());
            if (!ScreenSize.loadFaces) {
                // The generic face is tinted again with the copied top text colour, because
                // setFaceBitmap does not touch the existing filter.
                setFaceColor(card.getCardTopTextColor());
            }
            setPlayer(card.getPlayer());
        }
    }

    public void setCardFromPlayer(HashMap<String,Object> player) {
        this.player = player;
        faceTask = null;

        // The id values must be Long: a missing key throws NullPointerException and an Integer
        // throws ClassCastException.
        setClubId(((Long) player.get("clubId")).intValue());
        setLeagueId(((Long) player.get("leagueId")).intValue());
        setNationId(((Long) player.get("nationId")).intValue());
        setBaseId(((Long) player.get("baseId")).intValue());

        // String.valueOf shows a missing rating or position as the text "null", whereas name uses
        // toString and throws.
        setRating(String.valueOf(player.get("rating")));
        setPosition(String.valueOf(player.get("position")));
        setName(player.get("name").toString());
        // The cache key is built from the id, so clubId 5 gives "club_5", and the folder name is
        // "Clubs".
        setClubBitmap(imageLoader.loadBitmap(player.get("clubImgUrl").toString(), "club_" + player.get("clubId"), "Clubs"));
        setNationBitmap(imageLoader.loadBitmap(player.get("nationImgUrl").toString(), "nation_" + player.get("nationId"), "Nations"));
        // Either a generic face tinted in the card's text color, or the real player image loaded in the background
        if (!ScreenSize.loadFaces) {
            setFaceBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.generic_face));
            // The tint is taken from the styler here because setCardTopTextColor runs only after
            // this block.
            faceView.setColorFilter(activity.getResources().getColor(cardStyler.getTopTextColor(player.get("color").toString())));
        } else {
            // The special image is used when present. The new task is stored in faceTask before it
            // runs, so any older task fails its identity check in onPostExecute.
            if (player.get("playerSpecialImgUrl") != null) {
                (faceTask = new FaceImageTask()).execute("playerSpecialImgUrl");
            } else {
                (faceTask = new FaceImageTask()).execute("playerImgUrl");
            }
        }
        // The player's "color" string picks the background drawable and both text colours from
        // RarityAssets.
        setCardColor(cardStyler.getSmallIcon(player.get("color").toString()));
        setCardTopTextColor(cardStyler.getTopTextColor(player.get("color").toString()));
        setCardBottomTextColor(cardStyler.getBottomTextColor(player.get("color").toString()));
    }

    public void reset() {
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
        // Clearing faceTask keeps a pending load from putting a face back onto the emptied card.
        // The player map and the text colours stay as they were.
        faceTask = null;
        setFaceBitmap(null);
        setCardColor(R.drawable.card_empty);
    }

    public int getClubId() {
        return clubId;
    }

    public int getLeagueId() {
        return leagueId;
    }

    public int getNationId() {
        return nationId;
    }

    public int getBaseId() {
        return baseId;
    }

    public int getPositionChem() {
        return positionChem;
    }

    public double getLinksChem() {
        return linksChem;
    }

    public String getRating() {
        return ratingView.getText().toString();
    }

    public String getPosition() {
        return positionView.getText().toString();
    }

    public String getName() {
        return nameView.getText().toString();
    }

    public Bitmap getClubBitmap() {
        // Unlike getFaceBitmap, this has no null check, so the view must hold a BitmapDrawable.
        return ((BitmapDrawable) clubView.getDrawable()).getBitmap();
    }

    public Bitmap getNationBitmap() {
        return ((BitmapDrawable) nationView.getDrawable()).getBitmap();
    }

    public Bitmap getFaceBitmap() {
        // Returns null while no face has been set, for example after reset.
        return faceView.getDrawable() != null ? (((BitmapDrawable) faceView.getDrawable()).getBitmap()) : null;
    }

    public int getCardColor() {
        return cardColor;
    }

    public int getCardTopTextColor() {
        return cardTopTextColor;
    }

    public int getCardBottomTextColor() {
        return cardBottomTextColor;
    }

    public HashMap<String, Object> getPlayer() {
        return player;
    }

    /**
     * These getters return the view objects themselves, so callers can change the card's views
     * directly.
     */
    public AutoResizeTextView getRating_view() {
        return ratingView;
    }

    public AutoResizeTextView getPosition_view() {
        return positionView;
    }

    public AutoResizeTextView getName_view() {
        return nameView;
    }

    public AutoResizeTextView getChemistry_view() {
        return chemistryView;
    }

    public ImageView getClub_view() {
        return clubView;
    }

    public ImageView getNation_view() {
        return nationView;
    }

    public ImageView getFace_view() {
        return faceView;
    }

    public ImageView getCard_color() {
        return cardColorView;
    }

    /**
     * Loads the player face off the UI thread and sets it in onPostExecute on the UI thread. Only
     * the card's latest task sets its face, so a card reset or given another player meanwhile
     * keeps its own.
     */
    private class FaceImageTask extends AsyncTask<String, Integer, String> {

        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
         * result visible on the UI thread.
         */
        Bitmap bitmap;
        @Override
        protected void onPreExecute() {

        }

        // strings[0] is the player map key holding the image URL
        @Override
        protected String doInBackground(String... strings) {
            ImageLoader imageLoader = new ImageLoader(activity);
            // Reads the card's player field when the task runs, not when it was started. A
            // replaced player is still harmless, because onPostExecute drops the result of any
            // task that is no longer current. The key is "player_" plus the map's id.
            bitmap = imageLoader.loadBitmap(player.get(strings[0]).toString(), "player_" + player.get("id"), "Players");
            // The returned string carries no data; onPostExecute uses the bitmap field instead.
            return "Done";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            // Only the current task applies its bitmap, so results from superseded loads are
            // discarded.
            if (faceTask == this) {
                setFaceBitmap(bitmap);
            }
        }
    }

}
