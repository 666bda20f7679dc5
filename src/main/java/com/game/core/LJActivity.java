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

  public static InputStream openDecryptedAsset(AssetManager paramAssetManager, String paramString)
  {
    try
    {
      InputStream localInputStream = new ByteArrayInputStream(readEncryptedBytes(paramAssetManager, paramString));
      return localInputStream;
    }
    catch (Exception localException)
    {
    }
    return null;
  }

  private static String getDeviceKey(Context paramContext)
  {
    String str = null;
    try
    {
      str = ((TelephonyManager)paramContext.getSystemService("phone")).getDeviceId();
    }
    catch (Throwable localThrowable)
    {
    }
    // Fall back to a random id when no device id is available
    if (str == null)
    {
      String prefix = "android_id".length() == 0 ? "SampleStudio" : "android_id";
      str = new StringBuilder(String.valueOf(prefix)).append("-").append(UUID.randomUUID().toString()).toString();
    }
    return str;
  }

  private void addCoins(int paramInt)
  {
    this.world.getCoinWallet().addCoins(paramInt);
    this.world.saveCoins();
  }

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

  private static byte[] readEncryptedBytes(AssetManager paramAssetManager, String paramString)
  {
    byte[] result = null;
    try
    {
      InputStream localInputStream = paramAssetManager.open(paramString);
      SecretKeySpec localSecretKeySpec = new SecretKeySpec("ofishizd".getBytes(), "DES");
      ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
      Cipher localCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
      localCipher.init(2, localSecretKeySpec);
      CipherInputStream localCipherInputStream = new CipherInputStream(localInputStream, localCipher);
      byte[] buffer = new byte[1024];
      while (true)
      {
        int read = localCipherInputStream.read(buffer);
        if (read == -1)
        {
          localCipherInputStream.close();
          localByteArrayOutputStream.flush();
          localByteArrayOutputStream.close();
          return localByteArrayOutputStream.toByteArray();
        }
        localByteArrayOutputStream.write(buffer, 0, read);
      }
    }
    catch (Exception localException)
    {
    }
    return result;
  }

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

  @Override
  public boolean handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    default:
      return false;
    case 13:
      Toast.makeText(getApplicationContext(), new StringBuilder("Congratulations! You earned ").append(paramMessage.arg1).append(" coin").append(paramMessage.arg1 > 1 ? "s" : "").append(" from offerwall.").toString(), 0).show();
      return false;
    case 16:
      RelativeLayout.LayoutParams localLayoutParams2 = (RelativeLayout.LayoutParams)this.glWrap.getLayoutParams();
      localLayoutParams2.addRule(12, -1);
      localLayoutParams2.addRule(10, 0);
      this.glWrap.setGravity(5);
      this.glWrap.requestLayout();
      return false;
    case 17:
      RelativeLayout.LayoutParams localLayoutParams1 = (RelativeLayout.LayoutParams)this.glWrap.getLayoutParams();
      localLayoutParams1.addRule(10, -1);
      localLayoutParams1.addRule(12, 0);
      this.glWrap.setGravity(17);
      this.glWrap.requestLayout();
      return false;
    case 11:
    }
    this.glView.setRenderMode(0);
    return false;
  }

  @Override
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    if (!OfferwallManager.handleActivityResult(paramInt1, paramInt2, paramIntent))
      super.onActivityResult(paramInt1, paramInt2, paramIntent);
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    AppInitializer.setup();
    AnalyticsTracker.initialize(this);
    AnalyticsTracker.startSession();
    CrashReporter.install(this, "Fish Bug Report");
    setContentView(R.layout.game);
    this.glWrap = ((LinearLayout)findViewById(R.id.glview_wrap));
    DisplayMetrics localDisplayMetrics = GameConfig.displayMetrics;
    localDisplayMetrics.setToDefaults();
    getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
    int i = Math.max(localDisplayMetrics.widthPixels, localDisplayMetrics.heightPixels);
    int j = Math.min(localDisplayMetrics.widthPixels, localDisplayMetrics.heightPixels);
    localDisplayMetrics.widthPixels = i;
    localDisplayMetrics.heightPixels = j;
    GameConfig.setScreenSize(i, j);
    LowResAssets localAppResources;
    if (MainView.displayMetrics.heightPixels >= 480)
      localAppResources = new AppResources(getResources());
    else
      localAppResources = new LowResAssets(getResources());
    localAppResources.reloadResources();
    this.glState = new Camera();
    this.world = new GameEngine(this, messageHandler, localAppResources, this.glState);
    this.world.loadAll();
    this.gameLoop = new GameController(this.world);
    this.gameLoop.loadPreferredGun();
    this.gameLoop.showMenu();
    this.glView = new GLSurfaceView(this);
    EglConfigChooser localEglConfigChooser = new EglConfigChooser();
    localEglConfigChooser.addConfig(5, 6, 5, 1);
    localEglConfigChooser.addConfig(4, 4, 4, 1);
    localEglConfigChooser.addConfig(4, 4, 4, 0);
    this.glView.setEGLConfigChooser(localEglConfigChooser);
    this.glView.setRenderer(this);
    this.glView.setOnTouchListener(this);
    this.glView.setRenderMode(1);
    ((LinearLayout)findViewById(R.id.ad_slot)).addView(this.glView);
    int k = Preferences.getInt(this, "UPGRADE_LEVEL", 1);
    int m = Preferences.getInt(this, "UPGRADE_GUN", 0);
    this.world.setLevelAndGun(k, m);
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
  public void onDrawFrame(GL10 paramGL10)
  {
    Level localLevel = this.gameLoop.getCurrentScene();
    long l1 = System.currentTimeMillis();
    this.world.setCurrentTime(l1);
    this.gameLoop.refreshHud();
    this.world.deletePendingTextures(paramGL10);
    boolean bool = this.gameLoop.drawRuns(paramGL10, this.world.atlas);
    long l2 = 0L;
    if (bool)
    {
      l2 = System.currentTimeMillis();
      this.world.updateFonts();
    }
    if (localLevel != null)
    {
      this.frameTime = (System.currentTimeMillis() - lastFrameTime);
      // Keep each frame at least 25 ms long, sleeping at least 2 ms
      long l3 = Math.max(2L, 25L - this.frameTime);
      try
      {
        Thread.sleep(l3);
      }
      catch (InterruptedException localInterruptedException)
      {
        localInterruptedException.printStackTrace();
      }
      lastFrameTime = System.currentTimeMillis();
      paramGL10.glClearDepthf(1.0F);
      paramGL10.glMatrixMode(5888);
      paramGL10.glLoadIdentity();
      if (localLevel.isPaused())
      {
        localLevel.draw(paramGL10);
        return;
      }
      localLevel.tick(this.world.advance(l1));
      localLevel.update(this.world);
      localLevel.draw(paramGL10);
      if (bool)
        this.world.setFrameTime(l2);
    }
  }

  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    if ((paramInt == 84) || (paramInt == 82))
      return true;
    if ((paramInt == 4) && (this.gameLoop.onBackPressed()))
      return true;
    return super.onKeyDown(paramInt, paramKeyEvent);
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
    this.wakeLock = ((PowerManager)getSystemService("power")).newWakeLock(536870918, "FishDiary");
    this.wakeLock.acquire();
    GameEngine.onGameResume();
    long l1 = System.currentTimeMillis();
    CoinWallet localCoinWallet = this.world.getCoinWallet();
    if (Preferences.getBoolean(this, "FIRST_INSTALLED", true))
    {
      localCoinWallet.setLastUpdate(l1);
      Preferences.putBoolean(this, "FIRST_INSTALLED", false);
    }
    else
    {
      // Refill in proportion to the time passed since the last update
      int i = localCoinWallet.getLimit();
      int j = localCoinWallet.getCoins() + localCoinWallet.getPendingReward();
      if (j < i)
      {
        int k = i - j;
        long l2 = localCoinWallet.getLastUpdate();
        if (l2 > -1L)
        {
          long l3 = l1 - l2;
          if (l3 > 0L)
          {
            if (l3 > this.offlineLimitMillis)
            {
              localCoinWallet.refill(k);
            }
            else
            {
              int m = (int)Math.floor(l3 / this.offlineLimitMillis * i);
              if (m > k)
                localCoinWallet.refill(k);
              else if (m > 0)
                localCoinWallet.refill(m);
            }
          }
        }
      }
      localCoinWallet.setLastUpdate(l1);
    }
    try
    {
      getApplicationContext();
      String str1 = Preferences.getString(this, "IMEI");
      if ((str1 == null) || (str1.length() == 0))
        Preferences.putString(this, "IMEI", getDeviceKey(this));
    }
    catch (Exception localException)
    {
    }
    if (Build.VERSION.SDK_INT >= 14)
      this.glView.setSystemUiVisibility(1);
    if (Build.VERSION.SDK_INT >= 19)
      this.glView.setSystemUiVisibility(5894);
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
  public void onSurfaceChanged(GL10 paramGL10, int paramInt1, int paramInt2)
  {
    this.glState.gl = paramGL10;
    int i = Math.max(paramInt1, paramInt2);
    int j = Math.min(paramInt1, paramInt2);
    GameConfig.displayMetrics.widthPixels = i;
    GameConfig.displayMetrics.heightPixels = j;
    GameConfig.setScreenSize(i, j);
    this.gameLoop.resize();
    this.world.computeViewScale();
    Camera localCamera = this.glState;
    float f1 = MainView.viewWidth;
    float f2 = MainView.viewHeight;
    localCamera.gl = paramGL10;
    paramGL10.glViewport(0, 0, i, j);
    float f3 = f1 / 2.0F;
    float f4 = f2 / 2.0F;
    localCamera.gl.glMatrixMode(5889);
    localCamera.gl.glLoadIdentity();
    localCamera.gl.glOrthof(-f3, f3, -f4, f4, -10.0F, 10.0F);
  }

  @Override
  public void onSurfaceCreated(GL10 paramGL10, EGLConfig paramEGLConfig)
  {
    Camera localCamera = this.glState;
    localCamera.gl = paramGL10;
    localCamera.gl.glClearDepthf(1.0F);
    localCamera.gl.glDisable(2929);
    localCamera.gl.glEnable(3042);
    localCamera.gl.glBlendFunc(1, 771);
    localCamera.gl.glDepthFunc(515);
    localCamera.gl.glShadeModel(7425);
    localCamera.gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
    localCamera.gl.glHint(3152, 4354);
    localCamera.gl.glEnable(3155);
    localCamera.gl.glHint(3155, 4354);
    localCamera.gl.glEnable(3553);
    localCamera.gl.glEnableClientState(32884);
    localCamera.gl.glEnableClientState(32888);
    this.gameLoop.draw(paramGL10);
  }

  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    float f1 = paramMotionEvent.getX() * GameConfig.touchScale - MainView.viewWidth * 0.5F;
    float f2 = paramMotionEvent.getY() * GameConfig.touchScale;
    float f3 = 0.5F * MainView.viewHeight;
    this.gameLoop.onTouch(f1, f3 - f2, paramMotionEvent);
    return true;
  }

  @Override
  public void onWindowFocusChanged(boolean paramBoolean)
  {
    this.world.setEffectsEnabled(paramBoolean);
    this.gameLoop.setVisible(paramBoolean);
  }
}
