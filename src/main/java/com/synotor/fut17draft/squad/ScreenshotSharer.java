/*
 * Turns the current screen into a square JPEG and opens a share chooser for it, with one method
 * each for the draft, squad-or-SBC, bench-draft and plain squad screens. Every method follows the
 * same sequence. It makes sure the screenshot folder exists, hides controls and the toolbar, and
 * shows the overlay title, subtitle and logo. It then captures the content view's drawing cache,
 * centres it on a white square, writes it to a fixed file and adds it to the device image store.
 * Finally it restores the views and sends an ACTION_SEND intent with the file URI. The bitmap,
 * canvas and squareBitmap fields are scratch state reused by each call.
 */
package com.synotor.fut17draft.squad;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.synotor.fut17draft.ScreenSize;
import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.customViews.CardSmall;
import com.synotor.fut17draft.fragments.BenchFragment;
import com.synotor.fut17draft.fragments.DraftFragment;
import com.synotor.fut17draft.fragments.SquadBuilderFragment;
import com.synotor.fut17draft.sbc.SbcFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ScreenshotSharer {
    MainActivity activity;
    /**
     * Scratch objects shared by all four methods. At the end of each call both bitmap fields are
     * recycled and set to null, and the canvas has been detached from its bitmap.
     */
    Bitmap bitmap;
    Canvas canvas;
    Bitmap squareBitmap;

    public ScreenshotSharer(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Each fragment lookup casts whatever sits in fragment_container to DraftFragment, so this
     * must only run while the draft screen is shown. Any other fragment there causes a
     * ClassCastException.
     */
    public void shareDraftScreenshot() {
        // All four methods write screenshot.jpg into this same app-specific folder on external
        // storage, so each share overwrites the previous image.
        String FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.synotor.fut17draft/Screenshots/";
        File file = new File(FILE_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        ((DraftFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).menuButton.setVisibility(View.INVISIBLE);
        ((DraftFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).shareButton.setVisibility(View.INVISIBLE);
        ((DraftFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).finishButton.setVisibility(View.INVISIBLE); activity.toolbar.setVisibility(View.INVISIBLE);
        // The subtitle is empty when ScreenSize.currentPosition equals 23 and "#NOBENCH"
        // otherwise. The finish button is restored below only in that same case.
        MainActivity.screenshotOverlay.setVisibility(View.VISIBLE); MainActivity.screenshotTitle.setText("DRAFT"); if (ScreenSize.currentPosition == 23) {MainActivity.screenshotSubtitle.setText("");} else {MainActivity.screenshotSubtitle.setText("#NOBENCH");}
        MainActivity.screenshotTitle.setVisibility(View.VISIBLE); MainActivity.screenshotSubtitle.setVisibility(View.VISIBLE); MainActivity.screenshotLogo.setVisibility(View.VISIBLE);
        // The capture is taken right after the visibility changes above, so it reflects the hidden
        // controls and the shown overlay as far as the content view has been drawn.
        View u = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        u.setDrawingCacheEnabled(true);
        bitmap = u.getDrawingCache();
        // center the screenshot on a square white canvas
        squareBitmap = Bitmap.createBitmap(bitmap.getHeight(),bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        squareBitmap.eraseColor(Color.WHITE);
        canvas = new Canvas(squareBitmap);
        canvas.drawBitmap(bitmap,(canvas.getWidth()-bitmap.getWidth())/2,0, new Paint());
        // Detaches the canvas so it no longer draws into squareBitmap.
        canvas.setBitmap(null);
        // From here on, bitmap and squareBitmap name the same square image, and the drawing-cache
        // bitmap is no longer referenced by this class.
        bitmap = squareBitmap;
        File imageFile = new File(FILE_PATH+"screenshot.jpg");
        // The file is written at JPEG quality 70, and the same bitmap is added to the image store
        // as a separate entry titled "Screen". Any exception is only printed, and the method goes
        // on to restore the UI and share the file URI anyway.
        try {
            FileOutputStream fout = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fout);
            fout.flush();
            fout.close();
            MediaStore.Images.Media.insertImage(activity.getContentResolver(),bitmap, "Screen", "screen");
        } catch (FileNotFoundException e) {e.printStackTrace();} catch (Exception e) {e.printStackTrace();}
        ((DraftFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).menuButton.setVisibility(View.VISIBLE);
        ((DraftFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).shareButton.setVisibility(View.VISIBLE);
        // Mirrors the currentPosition test above, so the finish button comes back only when the
        // subtitle was left empty.
        if (ScreenSize.currentPosition == 23) {((DraftFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).finishButton.setVisibility(View.VISIBLE);}
        activity.toolbar.setVisibility(View.VISIBLE);
        MainActivity.screenshotOverlay.setVisibility(View.INVISIBLE); MainActivity.screenshotTitle.setVisibility(View.INVISIBLE); MainActivity.screenshotSubtitle.setVisibility(View.INVISIBLE); MainActivity.screenshotLogo.setVisibility(View.INVISIBLE);
        Uri uri = Uri.fromFile(imageFile);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        // The number in the subject is the sum of the integers shown in the rating and chemistry
        // views. For example, 85 and 100 give "My 185 rated FUT Draft". parseInt throws
        // NumberFormatException if either text is not a plain integer.
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "My "+String.valueOf(Integer.parseInt(MainActivity.ratingValue.getText().toString())+Integer.parseInt(MainActivity.chemistryValue.getText().toString()))+" rated FUT Draft");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Made in FUT 17 DRAFT app by Example Studio\n\nDownload for Android:\nhttps://play.google.com/store/apps/details?id=com.synotor.fut17draft");
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // When no installed app accepts ACTION_SEND, a short toast reports it instead of letting
        // the exception escape.
        try {activity.startActivity(Intent.createChooser(sendIntent, "Share Screenshot"));} catch (android.content.ActivityNotFoundException e) {Toast.makeText(activity, "No App Available", Toast.LENGTH_SHORT).show();}
        // Frees the square image's pixels and clears both references, so the next share starts
        // from fresh bitmaps.
        bitmap.recycle();
        bitmap = null;
        squareBitmap.recycle();
        squareBitmap = null;
    }

    /**
     * MainActivity.isSbcMode picks the branch. Each branch casts the container fragment to
     * SbcFragment or SquadBuilderFragment, so the matching screen must be showing.
     */
    public void shareSbcOrSquadScreenshot() {
        String FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.synotor.fut17draft/Screenshots/";
        File file = new File(FILE_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The SBC branch hides the conditions panel, its button, swap and delete, and uses the
        // challenge name as the subtitle. The squad branch hides formation, swap and delete, and
        // never makes the subtitle visible.
        if (MainActivity.isSbcMode) {
            SbcFragment.conditions.setVisibility(View.INVISIBLE);
            SbcFragment.conditionsButton.setVisibility(View.INVISIBLE);
            ((SbcFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).swapButton.setVisibility(View.INVISIBLE);
            ((SbcFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).deleteButton.setVisibility(View.INVISIBLE);
            // The challenge name is read from the conditions view before capture, so the subtitle
            // matches the current challenge.
            MainActivity.screenshotSubtitle.setText(SbcFragment.conditions.challengeName.getText().toString()); MainActivity.screenshotTitle.setText("SBC"); MainActivity.screenshotSubtitle.setVisibility(View.VISIBLE);
        } else {
            ((SquadBuilderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).formationButton.setVisibility(View.INVISIBLE);
            ((SquadBuilderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).swapButton.setVisibility(View.INVISIBLE);
            ((SquadBuilderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).deleteButton.setVisibility(View.INVISIBLE);
            MainActivity.screenshotTitle.setText("SQUAD");
        }
        activity.toolbar.setVisibility(View.INVISIBLE);
        MainActivity.screenshotOverlay.setVisibility(View.VISIBLE); MainActivity.screenshotTitle.setVisibility(View.VISIBLE); MainActivity.screenshotLogo.setVisibility(View.VISIBLE);
        View u = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        u.setDrawingCacheEnabled(true);
        bitmap = u.getDrawingCache();
        // center the screenshot on a square white canvas
        squareBitmap = Bitmap.createBitmap(bitmap.getHeight(),bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        squareBitmap.eraseColor(Color.WHITE);
        canvas = new Canvas(squareBitmap);
        canvas.drawBitmap(bitmap,(canvas.getWidth()-bitmap.getWidth())/2,0, new Paint());
        canvas.setBitmap(null);
        bitmap = squareBitmap;
        File imageFile = new File(FILE_PATH+"screenshot.jpg");
        // Write and gallery failures are only printed, and the share still goes ahead with the
        // file URI.
        try {
            FileOutputStream fout = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fout);
            fout.flush();
            fout.close();
            MediaStore.Images.Media.insertImage(activity.getContentResolver(),bitmap, "Screen", "screen");
        } catch (FileNotFoundException e) {e.printStackTrace();} catch (Exception e) {e.printStackTrace();}
        // Only the conditions views or the formation button are made visible again. Swap and
        // delete stay hidden after the capture in both modes.
        if (MainActivity.isSbcMode) {
            SbcFragment.conditions.setVisibility(View.VISIBLE);
            SbcFragment.conditionsButton.setVisibility(View.VISIBLE);
        } else {
            ((SquadBuilderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).formationButton.setVisibility(View.VISIBLE);
        }
        activity.toolbar.setVisibility(View.VISIBLE);
        // Hides all four overlay views, including the subtitle, whether or not the squad branch
        // ever showed it.
        MainActivity.screenshotOverlay.setVisibility(View.INVISIBLE); MainActivity.screenshotTitle.setVisibility(View.INVISIBLE); MainActivity.screenshotSubtitle.setVisibility(View.INVISIBLE); MainActivity.screenshotLogo.setVisibility(View.INVISIBLE);
        Uri uri = Uri.fromFile(imageFile);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        // Same rating-plus-chemistry sum as in the draft share, labelled "Squad" for both SBC and
        // squad-builder modes.
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "My "+String.valueOf(Integer.parseInt(MainActivity.ratingValue.getText().toString())+Integer.parseInt(MainActivity.chemistryValue.getText().toString()))+" rated FUT Squad");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Made in FUT 17 DRAFT app by Example Studio\n\nDownload for Android:\nhttps://play.google.com/store/apps/details?id=com.synotor.fut17draft");
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        try {activity.startActivity(Intent.createChooser(sendIntent, "Share Screenshot"));} catch (android.content.ActivityNotFoundException e) {Toast.makeText(activity, "No App Available", Toast.LENGTH_SHORT).show();}
        bitmap.recycle();
        bitmap = null;
        squareBitmap.recycle();
        squareBitmap = null;
    }

    /**
     * Same flow as shareDraftScreenshot, but it casts the container fragment to BenchFragment and
     * picks the subtitle from the bench cards instead of currentPosition. It also has no finish
     * button to hide.
     */
    public void shareBenchDraftScreenshot() {
        String FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.synotor.fut17draft/Screenshots/";
        File file = new File(FILE_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        ((BenchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).menuButton.setVisibility(View.INVISIBLE); ((BenchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).shareButton.setVisibility(View.INVISIBLE); activity.toolbar.setVisibility(View.INVISIBLE);
        // b turns true below as soon as any bench card has no player.
        MainActivity.screenshotOverlay.setVisibility(View.VISIBLE); MainActivity.screenshotTitle.setText("DRAFT"); boolean b = false;
        // One empty slot among filled ones gives "#NOBENCH". All slots filled gives an empty
        // subtitle. An empty benchCards list leaves b false, which also gives an empty subtitle.
        for (CardSmall c : BenchFragment.benchCards) {if (c.player == null) {b = true;}} if (!b) {MainActivity.screenshotSubtitle.setText("");} else {MainActivity.screenshotSubtitle.setText("#NOBENCH");}
        MainActivity.screenshotTitle.setVisibility(View.VISIBLE); MainActivity.screenshotSubtitle.setVisibility(View.VISIBLE); MainActivity.screenshotLogo.setVisibility(View.VISIBLE);
        View u = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        u.setDrawingCacheEnabled(true);
        // Captured after the bench controls and toolbar are hidden and the overlay is shown.
        bitmap = u.getDrawingCache();
        // center the screenshot on a square white canvas
        squareBitmap = Bitmap.createBitmap(bitmap.getHeight(),bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        squareBitmap.eraseColor(Color.WHITE);
        canvas = new Canvas(squareBitmap);
        canvas.drawBitmap(bitmap,(canvas.getWidth()-bitmap.getWidth())/2,0, new Paint());
        canvas.setBitmap(null);
        bitmap = squareBitmap;
        File imageFile = new File(FILE_PATH+"screenshot.jpg");
        // Exceptions from the write or the gallery insert are only printed, and restoring the
        // views and sharing still happen.
        try {
            FileOutputStream fout = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fout);
            fout.flush();
            fout.close();
            MediaStore.Images.Media.insertImage(activity.getContentResolver(),bitmap, "Screen", "screen");
        } catch (FileNotFoundException e) {e.printStackTrace();} catch (Exception e) {e.printStackTrace();}
        ((BenchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).menuButton.setVisibility(View.VISIBLE); ((BenchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).shareButton.setVisibility(View.VISIBLE); activity.toolbar.setVisibility(View.VISIBLE);
        MainActivity.screenshotOverlay.setVisibility(View.INVISIBLE); MainActivity.screenshotTitle.setVisibility(View.INVISIBLE); MainActivity.screenshotSubtitle.setVisibility(View.INVISIBLE); MainActivity.screenshotLogo.setVisibility(View.INVISIBLE);
        Uri uri = Uri.fromFile(imageFile);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        // The subject uses the same rating-plus-chemistry sum and the "Draft" label as the main
        // draft share.
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "My "+String.valueOf(Integer.parseInt(MainActivity.ratingValue.getText().toString())+Integer.parseInt(MainActivity.chemistryValue.getText().toString()))+" rated FUT Draft");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Made in FUT 17 DRAFT app by Example Studio\n\nDownload for Android:\nhttps://play.google.com/store/apps/details?id=com.synotor.fut17draft");
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        try {activity.startActivity(Intent.createChooser(sendIntent, "Share Screenshot"));} catch (android.content.ActivityNotFoundException e) {Toast.makeText(activity, "No App Available", Toast.LENGTH_SHORT).show();}
        bitmap.recycle();
        bitmap = null;
        squareBitmap.recycle();
        squareBitmap = null;
    }

    /**
     * Touches only the toolbar and the overlay, never a fragment, so it does not depend on which
     * fragment is in the container. The subtitle is neither set nor shown.
     */
    public void shareSquadScreenshot() {
        String FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.synotor.fut17draft/Screenshots/";
        File file = new File(FILE_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        activity.toolbar.setVisibility(View.INVISIBLE);
        MainActivity.screenshotOverlay.setVisibility(View.VISIBLE); MainActivity.screenshotTitle.setText("SQUAD"); MainActivity.screenshotTitle.setVisibility(View.VISIBLE); MainActivity.screenshotLogo.setVisibility(View.VISIBLE);
        View u = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        u.setDrawingCacheEnabled(true);
        // Captured with every control except the toolbar still visible, since no fragment buttons
        // are hidden here.
        bitmap = u.getDrawingCache();
        // center the screenshot on a square white canvas
        squareBitmap = Bitmap.createBitmap(bitmap.getHeight(),bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        squareBitmap.eraseColor(Color.WHITE);
        canvas = new Canvas(squareBitmap);
        canvas.drawBitmap(bitmap,(canvas.getWidth()-bitmap.getWidth())/2,0, new Paint());
        canvas.setBitmap(null);
        bitmap = squareBitmap;
        File imageFile = new File(FILE_PATH+"screenshot.jpg");
        // As in the other methods, a failed write or insert is only printed, and the URI of
        // screenshot.jpg is still shared.
        try {
            FileOutputStream fout = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fout);
            fout.flush();
            fout.close();
            MediaStore.Images.Media.insertImage(activity.getContentResolver(),bitmap, "Screen", "screen");
        } catch (FileNotFoundException e) {e.printStackTrace();} catch (Exception e) {e.printStackTrace();}
        activity.toolbar.setVisibility(View.VISIBLE);
        // The subtitle is left alone because this method never made it visible.
        MainActivity.screenshotOverlay.setVisibility(View.INVISIBLE); MainActivity.screenshotTitle.setVisibility(View.INVISIBLE); MainActivity.screenshotLogo.setVisibility(View.INVISIBLE);
        Uri uri = Uri.fromFile(imageFile);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        // Subject is "My <rating + chemistry> rated FUT Squad". A non-numeric value in either view
        // makes parseInt throw before the chooser opens.
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "My "+String.valueOf(Integer.parseInt(MainActivity.ratingValue.getText().toString())+Integer.parseInt(MainActivity.chemistryValue.getText().toString()))+" rated FUT Squad");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Made in FUT 17 DRAFT app by Example Studio\n\nDownload for Android:\nhttps://play.google.com/store/apps/details?id=com.synotor.fut17draft");
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        try {activity.startActivity(Intent.createChooser(sendIntent, "Share Screenshot"));} catch (android.content.ActivityNotFoundException e) {Toast.makeText(activity, "No App Available", Toast.LENGTH_SHORT).show();}
        // Releases the square image and clears both fields, as at the end of every share method.
        bitmap.recycle();
        bitmap = null;
        squareBitmap.recycle();
        squareBitmap = null;
    }

}
