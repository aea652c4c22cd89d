/*
 * Shows one large player card built from a player map: rating, position, name, club and nation
 * images, face, six attribute values and colors picked by RarityAssets from the map's "color"
 * value. setCardFromPlayer is the entry point. It stores the map in p, which later calls read, and
 * ids starting with '-' go to setSynotorSBCCard, which uses a bundled face drawable instead of a
 * download. For other cards the face is fetched by ImageLoadTask off the UI thread and applied
 * only if p still holds the same map object when the task finishes. clear blanks the text and
 * images and shows the empty card background.
 */
package com.synotor.fut17draft.customViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.ScreenSize;
import com.synotor.fut17draft.squad.RarityAssets;
import com.synotor.fut17draft.utils.ImageLoader;
import com.synotor.fut17draft.utils.NumberUtils;

import java.util.HashMap;

/**
 * Large player card view. Most setters read the current player map p, so setCardFromPlayer or
 * setSynotorSBCCard must run before setClubBitmap, setNationBitmap, setFaceBitmap or
 * setAttributes, or p is null and they throw.
 */
public class CardBig extends LinearLayout {

    /**
     * Resource ids last passed to setCardColor and the three text-color setters, kept so the
     * current scheme can be read back.
     */
    int cardColor;
    int topTextColor;
    int middleTextColor;
    int bottomTextColor;

    MainActivity activity;

    /**
     * Current player map, replaced on every setCardFromPlayer or setSynotorSBCCard call;
     * ImageLoadTask compares it by reference to detect a card change.
     */
    HashMap<String,Object> p;

    ImageLoader imageLoader;
    RarityAssets colorHelper;

    AutoResizeTextView ratingView, positionView, nameView;
    ImageView clubView, nationView, faceView, cardColorView;
    PercentRelativeLayout attributesView;
    AutoResizeTextView pacWordView,
            shoWordView,
            pasWordView,
            driWordView,
            defWordView,
            phyWordView;
    AutoResizeTextView pacNumView,
            shoNumView,
            pasNumView,
            driNumView,
            defNumView,
            phyNumView;

    /**
     * In edit mode nothing is inflated and every view field stays null, so any setter would throw
     * there. Outside edit mode the cast needs the context to be a MainActivity, or it throws
     * ClassCastException.
     */
    public CardBig(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            activity = (MainActivity) context;
            LayoutInflater mInflater = LayoutInflater.from(context);
            mInflater.inflate(R.layout.card_big, this);
            ratingView = (AutoResizeTextView) findViewById(R.id.rating);
            positionView = (AutoResizeTextView) findViewById(R.id.position);
            nameView = (AutoResizeTextView) findViewById(R.id.name);
            clubView = (ImageView) findViewById(R.id.club);
            nationView = (ImageView) findViewById(R.id.nation);
            faceView = (ImageView) findViewById(R.id.face);
            cardColorView = (ImageView) findViewById(R.id.card_color);
            pacWordView = (AutoResizeTextView) findViewById(R.id.pac_word);
            shoWordView = (AutoResizeTextView) findViewById(R.id.sho_word);
            pasWordView = (AutoResizeTextView) findViewById(R.id.pas_word);
            driWordView = (AutoResizeTextView) findViewById(R.id.dri_word);
            defWordView = (AutoResizeTextView) findViewById(R.id.def_word);
            phyWordView = (AutoResizeTextView) findViewById(R.id.phy_word);
            pacNumView = (AutoResizeTextView) findViewById(R.id.pac_num);
            shoNumView = (AutoResizeTextView) findViewById(R.id.sho_num);
            pasNumView = (AutoResizeTextView) findViewById(R.id.pas_num);
            driNumView = (AutoResizeTextView) findViewById(R.id.dri_num);
            defNumView = (AutoResizeTextView) findViewById(R.id.def_num);
            phyNumView = (AutoResizeTextView) findViewById(R.id.phy_num);
            attributesView = (PercentRelativeLayout) findViewById(R.id.attributes_area);

            // Must come after the findViewById calls, since setTypefaces dereferences those
            // fields.
            setTypefaces();

            imageLoader = new ImageLoader(activity);
            colorHelper = new RarityAssets();
        }
    }

    /**
     * Reads the static typefaces on MainActivity once, at construction, so later changes to those
     * fields do not reach cards that already exist.
     */
    private void setTypefaces() {
        ratingView.setTypeface(MainActivity.typefaceBold);
        positionView.setTypeface(MainActivity.typefaceRegular);
        nameView.setTypeface(MainActivity.typefaceRegular);
        pacWordView.setTypeface(MainActivity.typefaceRegular);
        shoWordView.setTypeface(MainActivity.typefaceRegular);
        pasWordView.setTypeface(MainActivity.typefaceRegular);
        driWordView.setTypeface(MainActivity.typefaceRegular);
        defWordView.setTypeface(MainActivity.typefaceRegular);
        phyWordView.setTypeface(MainActivity.typefaceRegular);
        pacNumView.setTypeface(MainActivity.typefaceBold);
        shoNumView.setTypeface(MainActivity.typefaceBold);
        pasNumView.setTypeface(MainActivity.typefaceBold);
        driNumView.setTypeface(MainActivity.typefaceBold);
        defNumView.setTypeface(MainActivity.typefaceBold);
        phyNumView.setTypeface(MainActivity.typefaceBold);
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

    /**
     * A null argument means the caller's lookup found nothing. The image is then loaded from the
     * map's clubImgUrl under the key "club_<clubId>" in the "Clubs" directory, so clubId 243 gives
     * key "club_243".
     */
    public void setClubBitmap(Bitmap clubBitmap) {
        if (clubBitmap == null) {

            Bitmap bitmap = imageLoader.loadBitmap(p.get("clubImgUrl").toString(), "club_" + NumberUtils.toInt(p.get("clubId")), "Clubs");
            clubView.setImageBitmap(bitmap);
        } else {
            clubView.setImageBitmap(clubBitmap);
        }
    }

    public void setNationBitmap(Bitmap nationBitmap) {
        if (nationBitmap == null) {
            // Same fallback as setClubBitmap, using nationImgUrl, key "nation_<nationId>" and the
            // "Nations" directory.
            Bitmap bitmap = imageLoader.loadBitmap(p.get("nationImgUrl").toString(), "nation_" + NumberUtils.toInt(p.get("nationId")), "Nations");
            nationView.setImageBitmap(bitmap);
        } else {
            nationView.setImageBitmap(nationBitmap);
        }
    }

    /**
     * When offline, the faceBitmap argument is ignored and the bundled placeholder face is shown,
     * tinted with the card's top text color. In zoomLevel 0 the real face is tinted too. In other
     * modes any earlier tint is cleared so it does not carry over from a previous card.
     */
    public void setFaceBitmap(Bitmap faceBitmap) {
        if (!MainActivity.isNetworkConnected) {
            faceView.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.no_internet_face));
            faceView.setColorFilter(activity.getResources().getColor(colorHelper.getTopTextColor(p.get("color").toString())));
        } else {
            if (ScreenSize.zoomLevel == 0) {
                faceView.setImageBitmap(faceBitmap);
                faceView.setColorFilter(activity.getResources().getColor(colorHelper.getTopTextColor(p.get("color").toString())));
            } else {
                faceView.clearColorFilter();
                faceView.setImageBitmap(faceBitmap);
            }
        }
    }

    /**
     * A pac of 0 means there are no stats, and then all six numbers are blanked even if the other
     * five are not zero. The labels depend only on p's "position", which must be present, or
     * equals is called on null and throws.
     */
    public void setAttributes(int pac, int sho, int pas, int dri, int def, int phy) {
        if (pac != 0) {
            pacNumView.setText(String.valueOf(pac));
            shoNumView.setText(String.valueOf(sho));
            pasNumView.setText(String.valueOf(pas));
            driNumView.setText(String.valueOf(dri));
            defNumView.setText(String.valueOf(def));
            phyNumView.setText(String.valueOf(phy));
        } else {
            pacNumView.setText("");
            shoNumView.setText("");
            pasNumView.setText("");
            driNumView.setText("");
            defNumView.setText("");
            phyNumView.setText("");
        }
        if (p.get("position").equals("GK")) {
            pacWordView.setText("DIV");
            shoWordView.setText("HAN");
            pasWordView.setText("KIC");
            driWordView.setText("REF");
            defWordView.setText("SPE");
            phyWordView.setText("POS");
        } else {
            pacWordView.setText("PAC");
            shoWordView.setText("SHO");
            pasWordView.setText("PAS");
            driWordView.setText("DRI");
            defWordView.setText("DEF");
            phyWordView.setText("PHY");
        }
    }

    /**
     * clear passes R.drawable.card_empty here to show an empty card.
     */
    public void setCardColor(int resource) {
        this.cardColor = resource;
        cardColorView.setBackgroundResource(resource);
    }

    public void setCardTopTextColor(int resource) {
        this.topTextColor = resource;
        // getColor resolves a color resource id. A raw ARGB value passed as resource makes it
        // throw Resources.NotFoundException.
        ratingView.setTextColor(activity.getResources().getColor(resource));
        positionView.setTextColor(activity.getResources().getColor(resource));
    }

    public void setCardMiddleTextColor(int resource) {
        middleTextColor = resource;
        pacWordView.setTextColor(activity.getResources().getColor(resource));
        shoWordView.setTextColor(activity.getResources().getColor(resource));
        pasWordView.setTextColor(activity.getResources().getColor(resource));
        driWordView.setTextColor(activity.getResources().getColor(resource));
        defWordView.setTextColor(activity.getResources().getColor(resource));
        phyWordView.setTextColor(activity.getResources().getColor(resource));

        pacNumView.setTextColor(activity.getResources().getColor(resource));
        shoNumView.setTextColor(activity.getResources().getColor(resource));
        pasNumView.setTextColor(activity.getResources().getColor(resource));
        driNumView.setTextColor(activity.getResources().getColor(resource));
        defNumView.setTextColor(activity.getResources().getColor(resource));
        phyNumView.setTextColor(activity.getResources().getColor(resource));
    }

    public void setCardBottomTextColor(int resource) {
        bottomTextColor = resource;
        nameView.setTextColor(activity.getResources().getColor(resource));
    }

    /**
     * Despite the parameter name, color must be a color resource id, because it goes through
     * getColor.
     */
    public void setFaceColor(int color) {
        faceView.setColorFilter(activity.getResources().getColor(color));
    }

    public void setCardFromPlayer(HashMap<String,Object> player) {
        // ids starting with '-' mark the app's own SBC cards
        if (player.get("id").toString().charAt(0) == '-') {
            setSynotorSBCCard(player);
        } else {
            p = player;

            // The rating passes through NumberUtils.toInt, so the text shown is that int written
            // in decimal.
            setRating(String.valueOf(NumberUtils.toInt(p.get("rating"))));
            setPosition(String.valueOf(p.get("position")));
            setName(p.get("name").toString());
            // Only PAC is checked for presence. When it exists, the other five keys are converted
            // as they are.
            if (p.get("PAC") != null) {
                setAttributes(NumberUtils.toInt(player.get("PAC")),
                        NumberUtils.toInt(player.get("SHO")),
                        NumberUtils.toInt(player.get("PAS")),
                        NumberUtils.toInt(player.get("DRI")),
                        NumberUtils.toInt(player.get("DEF")),
                        NumberUtils.toInt(player.get("PHY")));
            } else {
                setAttributes(0, 0, 0, 0, 0, 0);
            }
            // First lookup under the same key in "Large_Clubs". If it returns null, setClubBitmap
            // falls back to the clubImgUrl load in "Clubs".
            Bitmap clubBitmap = imageLoader.loadBitmap("", "club_" + NumberUtils.toInt(p.get("clubId")), "Large_Clubs");
            setClubBitmap(clubBitmap);
            Bitmap nationBitmap = imageLoader.loadBitmap("", "nation_" + NumberUtils.toInt(p.get("nationId")), "Large_Nations");
            setNationBitmap(nationBitmap);
            // Offline, no task is started and the tinted placeholder face is shown at once.
            if (!MainActivity.isNetworkConnected) {
                setFaceBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.no_internet_face));
                faceView.setColorFilter(activity.getResources().getColor(colorHelper.getTopTextColor(p.get("color").toString())));
            } else {
                // A special image is preferred when the map has one. The key name, not the URL,
                // goes to the task, which reads it from the map it captured.
                if (p.get("playerSpecialImgUrl") != null) {
                    new ImageLoadTask().execute("playerSpecialImgUrl");
                } else {
                    new ImageLoadTask().execute("playerImgUrl");
                }
            }
            // The card background depends on zoomLevel, matching the face tinting rule in
            // setFaceBitmap.
            if (ScreenSize.zoomLevel == 0) {
                setCardColor(colorHelper.getBigSynotorIcon(p.get("color").toString()));
            } else {
                setCardColor(colorHelper.getBigIcon(p.get("color").toString()));
            }
            // All three text colors come from the same "color" string as the background.
            setCardTopTextColor(colorHelper.getTopTextColor(p.get("color").toString()));
            setCardMiddleTextColor(colorHelper.getMiddleTextColor(p.get("color").toString()));
            setCardBottomTextColor(colorHelper.getBottomTextColor(p.get("color").toString()));
        }
    }

    /**
     * Follows the same steps as setCardFromPlayer, but the face is a drawable named by
     * playerImgName, with no download and no tint. The background always uses getBigIcon, whatever
     * the zoomLevel. Replacing p makes any ImageLoadTask still running for an earlier player skip
     * its face.
     */
    public void setSynotorSBCCard(HashMap<String,Object> player) {
        p = player;

        setRating(String.valueOf(NumberUtils.toInt(p.get("rating"))));
        setPosition(String.valueOf(p.get("position")));
        setName(p.get("name").toString());
        if (p.get("PAC") != null) {
            setAttributes(NumberUtils.toInt(player.get("PAC")),
                    NumberUtils.toInt(player.get("SHO")),
                    NumberUtils.toInt(player.get("PAS")),
                    NumberUtils.toInt(player.get("DRI")),
                    NumberUtils.toInt(player.get("DEF")),
                    NumberUtils.toInt(player.get("PHY")));
        } else {
            setAttributes(0, 0, 0, 0, 0, 0);
        }
        Bitmap clubBitmap = imageLoader.loadBitmap("", "club_" + NumberUtils.toInt(p.get("clubId")), "Large_Clubs");
        setClubBitmap(clubBitmap);
        Bitmap nationBitmap = imageLoader.loadBitmap("", "nation_" + NumberUtils.toInt(p.get("nationId")), "Large_Nations");
        setNationBitmap(nationBitmap);
        faceView.setImageDrawable(NumberUtils.drawableByName(p.get("playerImgName").toString()));
        faceView.clearColorFilter();
        setCardColor(colorHelper.getBigIcon(p.get("color").toString()));
        setCardTopTextColor(colorHelper.getTopTextColor(p.get("color").toString()));
        setCardMiddleTextColor(colorHelper.getMiddleTextColor(p.get("color").toString()));
        setCardBottomTextColor(colorHelper.getBottomTextColor(p.get("color").toString()));
    }

    /**
     * p, the attribute texts, the text colors and the face tint stay as they are. An ImageLoadTask
     * started for the same map still applies its face after clear.
     */
    public void clear() {
        setRating("");
        setPosition("");
        setName("");
        clubView.setImageBitmap(null);
        nationView.setImageBitmap(null);
        faceView.setImageBitmap(null);
        setCardColor(R.drawable.card_empty);
    }

    /**
     * Downloads the face off the UI thread, then applies it on the UI thread. It keeps the player
     * that was current when it was created, and skips the face if the card has changed since.
     */
    private class ImageLoadTask extends AsyncTask<String, Integer, String> {

        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask makes the background
         * write visible on the UI thread.
         */
        Bitmap bitmap;
        /**
         * Captured when the task is constructed on the UI thread, so the task has to be created
         * after p is assigned.
         */
        HashMap<String,Object> player = p;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            // The returned "Done" only reaches showFace, which does not use it.
            loadPlayerImage(strings);
            return "Done";
        }

        @Override
        protected void onProgressUpdate(Integer... integers) {
        }

        @Override
        protected void onPostExecute(String string) {
            showFace(string);
        }

        protected void loadPlayerImage(String ... strings) {
            // Does nothing if player or the requested url key is missing. The bitmap then stays
            // null and setFaceBitmap shows an empty face.
            if (player != null && player.get(strings[0]) != null) {

                String imgUrl = player.get(strings[0]).toString();
                // Cache key built from the player id, so id 20801 is stored as "player_20801" in
                // the "Players" directory.
                String keyName = "player_" + player.get("id");
                String directoryName = "Players";

                ImageLoader imageLoader = new ImageLoader(activity);
                bitmap = imageLoader.loadBitmap(imgUrl, keyName, directoryName);
            }
        }

        protected void showFace(String string) {
            // A reference comparison: a later card built from another map instance counts as a
            // change even if its contents are equal.
            if (player == p) {
                setFaceBitmap(bitmap);
            }
        }

    }

    /**
     * Getters expose the inner views so callers can restyle them. In edit mode they return null.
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

    public ImageView getClub_view() {
        return clubView;
    }

    public ImageView getNation_view() {
        return nationView;
    }

    public ImageView getFace_view() {
        return faceView;
    }

    public PercentRelativeLayout getAttributes_view() {
        return attributesView;
    }
}
