/*
 * Shared base for the page controllers that listen for input. The constructor keeps the engine and
 * the scene callback, and fetches the coin wallet and store data from the engine once, so
 * subclasses can use them as plain fields.
 */
package com.elmetro.hfvns.cannon;

import com.game.core.GameEngine;
import com.game.core.OverlayDrawer;
import com.elmetro.hfvns.game.input.InputListener;
import com.elmetro.hfvns.scene.SceneCallback;
import com.elmetro.hfvns.store.CoinWallet;
import com.elmetro.hfvns.store.StoreData;

public abstract class BaseController implements InputListener {
    protected GameEngine game;
    protected SceneCallback callback;
    protected int selected;
    protected OverlayDrawer panel;
    protected CoinWallet wallet;
    protected StoreData store;

    public BaseController(GameEngine ctx, SceneCallback cb) {
        game = ctx;
        selected = -1;
        callback = cb;
        wallet = ctx.getCoinWallet();
        store = game.getStoreData();
    }
}
