/*
 * Hosts the game: onCreate builds the asset set, the GameEngine, the GameController and a
 * GLSurfaceView, and this class then serves as that view's renderer and touch listener. The GL
 * thread calls onSurfaceCreated, then onSurfaceChanged, then onDrawFrame each frame, which
 * advances and draws the current scene at a paced rate. Lifecycle callbacks pause the view and
 * engine, hold a wake lock from onStart to onStop, and refill the coin wallet for time spent away.
 * Offerwall purchases become reward codes in applyPurchase, and grantPendingReward pays them out
 * as coins or shells.
 */
package com.game.core;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.game.core.game.AbstractLuckyFishingActivity;
import com.game.core.game.CrashReporter;
import com.game.core.game.EglConfigChooser;
import com.elmetro.hfvns.game.GameConfig;
import com.elmetro.hfvns.game.Level;
import com.elmetro.hfvns.game.Preferences;
import com.elmetro.hfvns.game.view.Camera;
import com.elmetro.hfvns.scene.GameController;
import com.game.core.startup.init.AppInitializer;
import com.elmetro.hfvns.store.CoinWallet;
import com.luckyfishing.app.R;
import com.offerwall.sdk.OfferwallListener;
import com.offerwall.sdk.OfferwallManager;
import com.sdk.analytics.AnalyticsTracker;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class LJActivity extends AbstractLuckyFishingActivity
  implements GLSurfaceView.Renderer, View.OnTouchListener, OfferwallListener
{
  private GameController gameLoop;
  private LinearLayout glWrap;
  protected GLSurfaceView glView = null;
  public Camera glState = null;
  protected GameEngine world = null;
  // 12 hours in milliseconds
  private double offlineLimitMillis = 43200000.0D;
  private PowerManager.WakeLock wakeLock;
  Handler handler = new Handler();

  /**
   * Returns the decrypted asset as an in-memory stream, or null if anything fails: a null from
   * readEncryptedBytes makes the stream constructor throw, and that exception is caught here.
   */
  public static InputStream openDecryptedAsset(AssetManager assets, String fileName)
  {
    try
    {
      return new ByteArrayInputStream(readEncryptedBytes(assets, fileName));
    }
    catch (Exception e)
    {
    }
    return null;
  }

  /**
   * Returns the telephony device id, or, when that call throws or yields null, a random UUID
   * prefixed with android_id and a hyphen.
   */
  private static String getDeviceKey(Context context)
  {
    String deviceId = null;
    try
    {
      deviceId = ((TelephonyManager)context.getSystemService("phone")).getDeviceId();
    }
    catch (Throwable e)
    {
    }
    // Fall back to a random id when no device id is available
    if (deviceId == null)
    {
      String prefix = "android_id".length() == 0 ? "SampleStudio" : "android_id";
      // A new UUID is drawn on every call, so onStart keeps the key stable by storing it under
      // IMEI and calling this again only while that entry is empty.
      deviceId = new StringBuilder(String.valueOf(prefix)).append("-").append(UUID.randomUUID().toString()).toString();
    }
    return deviceId;
  }

  /**
   * Both wallet helpers call saveCoins straight after changing the wallet, once per grant.
   */
  private void addCoins(int paramInt)
  {
    this.world.getCoinWallet().addCoins(paramInt);
    this.world.saveCoins();
  }

  /**
   * Maps a store product id to an offerwall purchase and records a reward code from 1 to 6 for
   * grantPendingReward. For example, fishing_9 records 3, which later pays 20000 coins. Ids
   * outside fishing_7 to fishing_12 change nothing, and the argument must not be null because
   * equals is called on it.
   */
  public static void applyPurchase(String paramString)
  {
    if (paramString.equals("fishing_7"))
    {
      OfferwallManager.purchase("coins_2000");
      OfferwallManager.pendingReward = 1;
    }
    if (paramString.equals("fishing_8"))
    {
      OfferwallManager.purchase("coins_8000");
      OfferwallManager.pendingReward = 2;
    }
    if (paramString.equals("fishing_9"))
    {
      OfferwallManager.purchase("coins_20000");
      OfferwallManager.pendingReward = 3;
    }
    if (paramString.equals("fishing_10"))
    {
      OfferwallManager.purchase("shells_100");
      OfferwallManager.pendingReward = 4;
    }
    if (paramString.equals("fishing_11"))
    {
      OfferwallManager.purchase("shells_400");
      OfferwallManager.pendingReward = 5;
    }
    if (paramString.equals("fishing_12"))
    {
      OfferwallManager.purchase("shells_2500");
      OfferwallManager.pendingReward = 6;
    }
  }

  private void addShells(int paramInt)
  {
    this.world.getCoinWallet().addShells(paramInt);
    this.world.saveCoins();
  }

  /**
   * Decrypts a whole asset with DES in ECB mode with PKCS5 padding, using a key built from a fixed
   * string, and returns the plaintext bytes, or null on any exception. The data passes through a
   * CipherInputStream in 1024-byte chunks into an in-memory buffer, so the full asset is held in
   * memory at once.
   */
  private static byte[] readEncryptedBytes(AssetManager assets, String fileName)
  {
    try
    {
      InputStream input = assets.open(fileName);
      SecretKeySpec key = new SecretKeySpec("ofishizd".getBytes(), "DES");
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
      cipher.init(Cipher.DECRYPT_MODE, key);
      CipherInputStream cipherInput = new CipherInputStream(input, cipher);
      byte[] buffer = new byte[1024];
      while (true)
      {
        int read = cipherInput.read(buffer);
        if (read == -1)
        {
          cipherInput.close();
          output.flush();
          output.close();
          return output.toByteArray();
        }
        output.write(buffer, 0, read);
      }
    }
    catch (Exception e)
    {
    }
    return null;
  }

  /**
   * Pays out the code left by applyPurchase: codes 1 to 3 add 2000, 8000 or 20000 coins, codes 4
   * to 6 add 100, 400 or 2500 shells, and any other value grants nothing.
   */
  @Override
  public final void grantPendingReward()
  {
    if (OfferwallManager.pendingReward == 1)
      addCoins(2000);
    if (OfferwallManager.pendingReward == 2)
      addCoins(8000);
    if (OfferwallManager.pendingReward == 3)
      addCoins(20000);
    if (OfferwallManager.pendingReward == 4)
      addShells(100);
    if (OfferwallManager.pendingReward == 5)
      addShells(400);
    if (OfferwallManager.pendingReward == 6)
      addShells(2500);
  }

  /**
   * Every branch returns false. Code 11 falls out of the switch to the line after it, which sets
   * the GL view to render only on request.
   */
  @Override
  public boolean handleMessage(Message msg)
  {
    switch (msg.what)
    {
    default:
      return false;
    case 13:
      // The plural s is added only when arg1 exceeds 1, so 1 gives coin and 5 gives coins.
      Toast.makeText(getApplicationContext(), new StringBuilder("Congratulations! You earned ").append(msg.arg1).append(" coin").append(msg.arg1 > 1 ? "s" : "").append(" from offerwall.").toString(), Toast.LENGTH_SHORT).show();
      return false;
    case 16:
      // Codes 16 and 17 move the GL wrapper between the bottom of its parent, with right gravity,
      // and the top, with centre gravity; each clears the opposite rule so the two never apply
      // together.
      RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams)this.glWrap.getLayoutParams();
      bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
      bottomParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
      this.glWrap.setGravity(Gravity.RIGHT);
      this.glWrap.requestLayout();
      return false;
    case 17:
      RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams)this.glWrap.getLayoutParams();
      topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
      topParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
      this.glWrap.setGravity(Gravity.CENTER);
      this.glWrap.requestLayout();
      return false;
    case 11:
    }
    this.glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    return false;
  }

  @Override
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    // The offerwall gets first chance at the result; only results it does not claim reach the
    // default handling.
    if (!OfferwallManager.handleActivityResult(paramInt1, paramInt2, paramIntent))
      super.onActivityResult(paramInt1, paramInt2, paramIntent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    AppInitializer.setup();
    AnalyticsTracker.initialize(this);
    AnalyticsTracker.startSession();
    CrashReporter.install(this, "Fish Bug Report");
    setContentView(R.layout.game);
    this.glWrap = ((LinearLayout)findViewById(R.id.glview_wrap));
    DisplayMetrics metrics = GameConfig.displayMetrics;
    metrics.setToDefaults();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    // The larger side is always stored as width, so a portrait start still gives landscape
    // metrics: 480 by 800 becomes 800 by 480.
    int width = Math.max(metrics.widthPixels, metrics.heightPixels);
    int height = Math.min(metrics.widthPixels, metrics.heightPixels);
    metrics.widthPixels = width;
    metrics.heightPixels = height;
    GameConfig.setScreenSize(width, height);
    LowResAssets assets;
    // Screens at least 480 pixels high get AppResources and smaller ones get LowResAssets. Both
    // are handled through the LowResAssets type and reloaded before the engine is built on them.
    if (MainView.displayMetrics.heightPixels >= 480)
      assets = new AppResources(getResources());
    else
      assets = new LowResAssets(getResources());
    assets.reloadResources();
    this.glState = new Camera();
    // The camera and the reloaded assets exist before the engine that receives them, and the
    // engine is loaded before the controller built on it restores the gun and shows the menu.
    this.world = new GameEngine(this, messageHandler, assets, this.glState);
    this.world.loadAll();
    this.gameLoop = new GameController(this.world);
    this.gameLoop.loadPreferredGun();
    this.gameLoop.showMenu();
    this.glView = new GLSurfaceView(this);
    // GLSurfaceView requires the config chooser to be set before setRenderer, and render mode can
    // be set only after setRenderer.
    EglConfigChooser configChooser = new EglConfigChooser();
    configChooser.addConfig(5, 6, 5, 1);
    configChooser.addConfig(4, 4, 4, 1);
    configChooser.addConfig(4, 4, 4, 0);
    this.glView.setEGLConfigChooser(configChooser);
    this.glView.setRenderer(this);
    this.glView.setOnTouchListener(this);
    this.glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    ((LinearLayout)findViewById(R.id.ad_slot)).addView(this.glView);
    // Saved upgrade level and gun default to 1 and 0 on a fresh install.
    int level = Preferences.getInt(this, "UPGRADE_LEVEL", 1);
    int gun = Preferences.getInt(this, "UPGRADE_GUN", 0);
    this.world.setLevelAndGun(level, gun);
    OfferwallManager.attach(this);
    OfferwallManager.setListener(this);
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    OfferwallManager.dispose();
    if (this.world != null)
      GameEngine.releaseAudio();
    SoundManager.release();
  }

  @Override
  public void onDrawFrame(GL10 gl)
  {
    // With no current scene, the frame only updates time, HUD and textures and draws nothing more.
    Level level = this.gameLoop.getCurrentScene();
    long now = System.currentTimeMillis();
    this.world.setCurrentTime(now);
    this.gameLoop.refreshHud();
    // Texture deletion and uploads happen here because they need the GL thread's context. When
    // drawRuns reports an upload, fonts are refreshed and the upload time is passed to
    // setFrameTime after drawing.
    this.world.deletePendingTextures(gl);
    boolean uploaded = this.gameLoop.drawRuns(gl, this.world.atlas);
    long uploadedAt = 0L;
    if (uploaded)
    {
      uploadedAt = System.currentTimeMillis();
      this.world.updateFonts();
    }
    if (level != null)
    {
      // A frame measured at 10 ms sleeps 15 ms; one measured at 30 ms sleeps the 2 ms floor.
      this.frameTime = (System.currentTimeMillis() - lastFrameTime);
      // Keep each frame at least 25 ms long, sleeping at least 2 ms
      long sleep = Math.max(2L, 25L - this.frameTime);
      try
      {
        Thread.sleep(sleep);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
      lastFrameTime = System.currentTimeMillis();
      gl.glClearDepthf(1.0F);
      gl.glMatrixMode(GL10.GL_MODELVIEW);
      gl.glLoadIdentity();
      // A paused scene is redrawn but neither ticked nor updated, so it stays frozen and
      // setFrameTime is skipped.
      if (level.isPaused())
      {
        level.draw(gl);
        return;
      }
      level.tick(this.world.advance(now));
      level.update(this.world);
      level.draw(gl);
      if (uploaded)
        this.world.setFrameTime(uploadedAt);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if ((keyCode == KeyEvent.KEYCODE_SEARCH) || (keyCode == KeyEvent.KEYCODE_MENU))
      return true;
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.gameLoop.onBackPressed()))
      return true;
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    this.glView.onPause();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    this.glView.onResume();
  }

  @Override
  protected void onStart()
  {
    super.onStart();
    // The lock is created and acquired on every start and released in onStop.
    this.wakeLock = ((PowerManager)getSystemService("power")).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "FishDiary");
    this.wakeLock.acquire();
    GameEngine.onGameResume();
    long now = System.currentTimeMillis();
    CoinWallet wallet = this.world.getCoinWallet();
    // On first launch the wallet clock is only stamped, so no refill is paid for time before
    // install.
    if (Preferences.getBoolean(this, "FIRST_INSTALLED", true))
    {
      wallet.setLastUpdate(now);
      Preferences.putBoolean(this, "FIRST_INSTALLED", false);
    }
    else
    {
      // Refill in proportion to the time passed since the last update
      int limit = wallet.getLimit();
      // Pending rewards count toward the limit, so a refill happens only while coins plus pending
      // reward are below it.
      int total = wallet.getCoins() + wallet.getPendingReward();
      if (total < limit)
      {
        int missing = limit - total;
        long lastUpdate = wallet.getLastUpdate();
        // A last-update time of -1 or less, or a clock that has not moved forward, skips the
        // refill.
        if (lastUpdate > -1L)
        {
          long elapsed = now - lastUpdate;
          if (elapsed > 0L)
          {
            if (elapsed > this.offlineLimitMillis)
            {
              wallet.refill(missing);
            }
            else
            {
              // Three hours is 10,800,000 ms, a quarter of 43,200,000, so with a limit of 400 the
              // refill is 100. If only 60 were missing, 60 is added instead, and a refill that
              // floors to 0 adds nothing.
              int refill = (int)Math.floor(elapsed / this.offlineLimitMillis * limit);
              if (refill > missing)
                wallet.refill(missing);
              else if (refill > 0)
                wallet.refill(refill);
            }
          }
        }
      }
      // The clock is restamped on every later start, even when nothing was refilled, so the next
      // start measures only from now.
      wallet.setLastUpdate(now);
    }
    try
    {
      getApplicationContext();
      // Any exception while reading or storing the key is ignored.
      String deviceId = Preferences.getString(this, "IMEI");
      if ((deviceId == null) || (deviceId.length() == 0))
        Preferences.putString(this, "IMEI", getDeviceKey(this));
    }
    catch (Exception e)
    {
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
      this.glView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    // On KitKat and later this second call replaces the low-profile flag with immersive
    // full-screen flags.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
      this.glView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    GameEngine.onGamePause();
    this.world.onStop();
    if (this.wakeLock != null)
      this.wakeLock.release();
  }

  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height)
  {
    this.glState.gl = gl;
    // The surface size is reordered so the larger side is width, matching onCreate, before the
    // controller and view scale are recomputed.
    int screenWidth = Math.max(width, height);
    int screenHeight = Math.min(width, height);
    GameConfig.displayMetrics.widthPixels = screenWidth;
    GameConfig.displayMetrics.heightPixels = screenHeight;
    GameConfig.setScreenSize(screenWidth, screenHeight);
    this.gameLoop.resize();
    this.world.computeViewScale();
    this.glState.gl = gl;
    gl.glViewport(0, 0, screenWidth, screenHeight);
    // The projection spans MainView's view size centred on the origin with depth -10 to 10, while
    // the viewport stays in pixels. An 800 by 480 view maps x from -400 to 400 and y from -240 to
    // 240.
    float halfWidth = MainView.viewWidth / 2.0F;
    float halfHeight = MainView.viewHeight / 2.0F;
    this.glState.gl.glMatrixMode(GL10.GL_PROJECTION);
    this.glState.gl.glLoadIdentity();
    this.glState.gl.glOrthof(-halfWidth, halfWidth, -halfHeight, halfHeight, -10.0F, 10.0F);
  }

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config)
  {
    this.glState.gl = gl;
    this.glState.gl.glClearDepthf(1.0F);
    this.glState.gl.glDisable(GL10.GL_DEPTH_TEST);
    this.glState.gl.glEnable(GL10.GL_BLEND);
    // With depth testing off, draw order decides overlap. The blend adds the source unscaled over
    // the destination scaled by one minus source alpha, the form used for premultiplied alpha.
    this.glState.gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
    this.glState.gl.glDepthFunc(GL10.GL_LEQUAL);
    this.glState.gl.glShadeModel(GL10.GL_SMOOTH);
    this.glState.gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
    this.glState.gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
    this.glState.gl.glEnable(GL10.GL_POLYGON_SMOOTH_HINT);
    this.glState.gl.glHint(GL10.GL_POLYGON_SMOOTH_HINT, GL10.GL_NICEST);
    this.glState.gl.glEnable(GL10.GL_TEXTURE_2D);
    this.glState.gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
    this.glState.gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    this.gameLoop.draw(gl);
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    // Converts pixel touches to origin-centred coordinates with y pointing up. With touchScale 1
    // and an 800 by 480 view, a touch at 400,240 becomes 0,0 and a touch at 0,0 becomes -400,240.
    float x = event.getX() * GameConfig.touchScale - MainView.viewWidth * 0.5F;
    float y = event.getY() * GameConfig.touchScale;
    float halfHeight = 0.5F * MainView.viewHeight;
    this.gameLoop.onTouch(x, halfHeight - y, event);
    return true;
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus)
  {
    // Effects and controller visibility are turned off while the window lacks focus and back on
    // when it returns.
    this.world.setEffectsEnabled(hasFocus);
    this.gameLoop.setVisible(hasFocus);
  }
}
