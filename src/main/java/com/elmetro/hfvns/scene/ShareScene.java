/*
 * Shows one daily diary record at a time as a card. Arrow buttons step through the records, a
 * share button saves a screenshot, and a menu button leaves the screen. Button clicks only set
 * flags: update turns pendingAction into a record lookup, and draw performs the capture, because
 * reading pixels needs the GL10 that draw receives. reset shows the tracker's current record, and
 * refreshLayout positions every element relative to the viewport sprite.
 */
package com.elmetro.hfvns.scene;

import android.graphics.Bitmap;
import android.os.Environment;

import com.sdk.analytics.AnalyticsTracker;
import com.game.core.GameEngine;
import com.elmetro.hfvns.diary.DailyRecord;
import com.elmetro.hfvns.diary.DiaryCard;
import com.elmetro.hfvns.diary.DiaryCardFactory;
import com.elmetro.hfvns.diary.RewardTracker;
import com.elmetro.hfvns.game.GameConfig;
import com.elmetro.hfvns.game.image.BitmapWriter;
import com.elmetro.hfvns.game.image.PixelBuffer;
import com.elmetro.hfvns.game.input.InputListener;
import com.elmetro.hfvns.game.graphics.SpriteLayout;
import com.elmetro.hfvns.game.shape.Box;
import com.elmetro.hfvns.game.render.sprite.OffsetSprite;
import com.elmetro.hfvns.game.ui.Button;
import com.elmetro.hfvns.game.ui.Panel;

import java.io.File;
import java.io.IOException;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class ShareScene extends BaseScene implements InputListener {
    private RewardTracker diary;
    private DiaryCardFactory cardFactory;
    private Box viewport;
    private Panel prevButton;
    private Panel nextButton;
    private Panel shareButton;
    private Panel menuButton;
    private OffsetSprite titleLabel;
    private DiaryCard card;
    private Box logo;
    private int pendingAction;
    /**
     * captureRequested is set by the share button and served in draw; capturing is true only while
     * the capture runs.
     */
    private volatile boolean capturing;
    private volatile boolean captureRequested;

    public ShareScene(GameEngine e) {
        super(e, 10);
        diary = e.getRewardTracker();
        cardFactory = new DiaryCardFactory(e);
        viewport = e.createSprite(156);
        // The arrows use button ids 2 and 3, share uses 0 and menu uses 4; these ids select the
        // branches in onButtonClick.
        prevButton = new Button(e.getFrame(151), e.getFrame(152), 2);
        prevButton.setTouchPadding(15.0f);
        nextButton = new Button(e.getFrame(151), e.getFrame(152), 3);
        // Uses the same textures as the previous button but is mirrored horizontally, so one
        // arrow image serves both directions.
        nextButton.setScale(-1, 1);
        nextButton.setTouchPadding(15.0f);
        shareButton = new Button(e.getFrame(186), e.getFrame(187), 0);
        shareButton.setAnchor(0.5f, 0.5f);
        shareButton.setTouchPadding(15.0f);
        titleLabel = engine.createIconLabel(0);
        titleLabel.setAnchor(0.5f, 0.5f);
        logo = e.createSprite(155);
        logo.setAnchor(0.5f, 0.5f);
        menuButton = new Button(e.getFrame(153), e.getFrame(154), 4);
        menuButton.setAnchor(0.5f, 0.5f);
        menuButton.setTouchPadding(12.0f);
        initOverlay(new Panel[]{prevButton, nextButton, shareButton, menuButton});
        GameEngine.onShare();
        GameEngine.onHelpOpen();
        refreshLayout();
    }

    // Reads the current frame and saves it as a PNG on external storage.
    private static String captureScreen(GL10 gl, String path) {
        int width = GameConfig.displayMetrics.widthPixels;
        int height = GameConfig.displayMetrics.heightPixels;
        // Reads the whole display from the origin into a pixel buffer and converts the pixel order
        // before building an ARGB_8888 bitmap. The bitmap is written under the external storage
        // directory. Returns the absolute path, or null when saving throws IOException.
        PixelBuffer buffer = new PixelBuffer(width, height);
        gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, IntBuffer.wrap(buffer.pixels));
        try {
            File file = new File(Environment.getExternalStorageDirectory(), path);
            buffer.convertToBitmapOrder();
            Bitmap bitmap = Bitmap.createBitmap(buffer.pixels, buffer.width, buffer.height, Bitmap.Config.ARGB_8888);
            BitmapWriter.save(bitmap, file);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void showRecord(DailyRecord dailyRecord) {
        // Joins year, month and day with slashes and no padding, so month 5 and day 3 show as 5
        // and 3.
        String date = new StringBuilder(String.valueOf(dailyRecord.year)).append("/").append(dailyRecord.month).append("/").append(dailyRecord.day).toString();

        titleLabel.setText(date);
        // A new card replaces the previous one and is pinned to the viewport at 147.5, 357.
        card = cardFactory.createCard(dailyRecord);
        SpriteLayout.placeRelative(card, 0.0f, 1.0f,  viewport, 147.5f, 357.0f);
    }

    @Override
    public final void update(GameEngine e) {
        // pendingAction -1 goes back, 1 goes forward and 2 goes to the current record. It is
        // cleared only when a record comes back, so a null lookup is retried on the next frame.
        int action = this.pendingAction;
        DailyRecord dailyRecord = null;
        switch (action) {
            case -1:
                dailyRecord = diary.getPrevious();
                break;
            case 1:
                dailyRecord = diary.getNext();
                break;
            case 2:
                dailyRecord = diary.getCurrent();
                break;
        }
        if (dailyRecord != null) {
            this.pendingAction = 0;
            showRecord(dailyRecord);
        }
    }

    @Override
    public final void onButtonClick(Panel button) {
        // Every click plays sound 1 first. The record change then waits for update and the capture
        // waits for draw.
        engine.playSoundEffect(1);
        switch (button.getId()) {
            case 0:
                this.captureRequested = true;
                return;
            case 1:
                this.pendingAction = 2;
                return;
            case 2:
                this.pendingAction = -1;
                return;
            case 3:
                this.pendingAction = 1;
                return;
            case 4:
                AnalyticsTracker.trackMenuOpen();
                engine.getSessionHandler().showMenu();
                return;
        }
    }

    public final void refreshLayout() {
        GameEngine.centerSprite( viewport);
        GameEngine.fitTexture( viewport);
        float scale = viewport.scaleX;
        // The card width shrinks only when the viewport is scaled down, so a scale of 0.8 gives
        // 184; at scale 1 or above, the width is left unchanged.
        if (scale < 1.0f) {
            cardFactory.setWidth(230.0f * scale);
        }

        SpriteLayout.placeRelative(prevButton, 0.0f, 0.0f,  viewport, 20.5f, 410.0f);
        // These hold the previous button's x at anchor 1 and its y at anchor 0.5. The title sits
        // 60 past that x, and the next button sits 120 past it, both on the same y.
        float x = prevButton.getX(1.0f);
        float y = prevButton.getY(0.5f);
        titleLabel.setPosition(x + 60.0f, y);
        SpriteLayout.place(nextButton, 1.0f, 0.5f, x + 120.0f, y);

        SpriteLayout.placeRelative(shareButton, 0.5f, 0.5f, viewport, 765.0f, 451.0f);
        SpriteLayout.placeRelative(menuButton, 0.5f, 0.5f, viewport, 400.0f, 59.5f);
        SpriteLayout.placeRelative(logo, 0.5f, 0.5f,  viewport, 704.0f, 202.0f);
    }

    @Override
    public final void draw(GL10 gl) {
        viewport.draw(gl);
        prevButton.draw(gl);
        titleLabel.draw(gl);
        nextButton.draw(gl);
        shareButton.draw(gl);
        if (card != null) {
            card.draw(gl);
        }
        logo.draw(gl);
        // The capture runs after the card and logo are drawn but before the menu button, so the
        // saved image leaves out the menu button.
        if (this.captureRequested) {
            this.capturing = true;
            captureScreen(gl, "/examplestudio/games_sharediary.png");
            this.capturing = false;
            this.captureRequested = false;
        }
        this.menuButton.draw(gl);
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void reset() {
        engine.updateFonts();
        // Fonts are refreshed before the current record's date label and card are built.
        showRecord(diary.getCurrent());
    }
}
