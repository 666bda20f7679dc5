/*
 * Static tables of font styles and UI strings, filled once by the static initializer and read by
 * index through getFont and getString, plus helpers that build a renderer and format money.
 * Indexes are positional, so inserting or reordering an entry changes what every caller gets. For
 * example, string 13 is "Current count:" and string 26 is "Increase".
 */
package com.elmetro.hfvns.cannon;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;

import com.elmetro.hfvns.game.texture.ImageInfo;
import com.elmetro.hfvns.game.render.Font;
import com.elmetro.hfvns.game.render.Renderer;

public final class UiText {
    private static final Font[] fontStyles;
    public static final String[] strings;

    /**
     * n must be in 0..11; any other value throws ArrayIndexOutOfBoundsException.
     */
    public static Font getFont(int n) {
        return fontStyles[n];
    }

    /**
     * Loads the typeface from the assets on each call and registers it under "arial", the family
     * name that every Font entry uses.
     */
    public static Renderer createFont(ImageInfo info, AssetManager assets) {
        Renderer font = new Renderer(info);
        Typeface typeface = Typeface.createFromAsset(assets, "gdx/des_font.otf");
        font.registerTypeface("arial", typeface);
        return font;
    }

    /**
     * Plain float concatenation with no rounding or grouping: 12.5 gives "$ 12.5" and 12 gives "$
     * 12.0".
     */
    public static String formatMoney(float money) {
        return "$ " + money;
    }

    /**
     * n must be in 0..37, since the table holds 38 entries.
     */
    public static String getString(int n) {
        return strings[n];
    }

    static {
        // Colours are packed ARGB ints; some are built with Color.argb and others are given as raw
        // ints.
        fontStyles = new Font[]{
                new Font("arial", 30, Color.argb(255, 62, 29, 6)),
                new Font("arial", 22, Color.argb(255, 62, 29, 6)),
                new Font("arial", 28, -1),
                new Font("arial", 25, Color.argb(255, 62, 29, 6)),
                new Font("arial", 40, Color.argb(255, 62, 29, 6)),
                new Font("arial", 18, Color.argb(255, 62, 29, 6)),
                new Font("arial", 19, Color.argb(255, 174, 95, 33)),
                new Font("arial", 19, Color.argb(255, 62, 29, 6)),
                new Font("arial", 20, Color.argb(255, 62, 29, 6)),
                new Font("arial", 19, -8699365),
                new Font("arial", 18, Color.argb(255, 62, 29, 6)),
                new Font("arial", 24, -1)
        };
        // Some entries are fragments with leading or trailing spaces, such as "Catch " and "
        // coins", and some contain \n line breaks.
        strings = new String[]{
                "Your current coins",
                "Your current shells",
                "Upgrade",
                "Power:",
                "Speed:",
                "Max Power",
                "Max Speed",
                "Cost:",
                "Unlock",
                "Buy",
                "Explode the bomb to \ncatch fishes!",
                "Place the bait to attract \nfishes nearby.",
                "Freeze and stun fishes.",
                "Current count:",
                "You have finished all tasks!\nMore task will come soom!",
                "Reward:",
                "Catch ", "Use ", " coins", " laser",
                "Tap screen to capture fish",
                "Carefully! Fishes can escape from the net.\nBut the hard-to-catch ones \ncertainly bring higher profits!",
                "Click left or right button\nto switch cannon",
                "Drag and drop a bomb",
                "Current:", "Next:", "Increase",
                "Max Coin Limit", "Max Storage",
                "Coins", "Shells",
                "Coin regeneration Limit",
                "bomb", "bait", "electronic shock",
                "bombs", "baits", "electronic shocks"
        };
    }
}
