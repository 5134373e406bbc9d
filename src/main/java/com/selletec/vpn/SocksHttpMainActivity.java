/*
 * Runs the main screen of a tunnel client. It builds the layout, fills the server and network
 * spinners from ConfigUtil arrays, keeps the user's choices and credentials in the private
 * Settings preferences, and starts or stops the tunnel. Pressing the start button saves data,
 * copies the selected server and network entries into preference keys chosen by connection method,
 * queries the server's online count on a worker thread, then either stops the tunnel or starts an
 * optional native DNS helper and a VPN activity resolved by class name. SkStatus state callbacks
 * are posted to the main Handler and rebuild the screen through doUpdateLayout. Local broadcasts
 * reload the lists or open the log drawer, while ads, an update check, a config update flow and a
 * once-per-second traffic counter run alongside.
 */
package com.selletec.vpn;

import adrt.ADRTLogCatReader;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.design.internal.NavigationMenu;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.NotificationCompat;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.selletec.StringPool;
import com.selletec.vpn.activities.BaseActivity;
import com.selletec.vpn.adapter.SpinnerAdapter;
import com.selletec.vpn.fragments.ClearConfigDialogFragment;
import com.selletec.vpn.fragments.ProxyRemoteDialogFragment;
import com.selletec.vpn.util.AESCrypt;
import com.selletec.vpn.util.ConfigUpdate;
import com.selletec.vpn.util.ConfigUtil;
import com.selletec.vpn.util.KillThis;
import com.selletec.vpn.util.Utils;
import com.selletec_2;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.kervzcodes.payload.generator.ssh.PayloadGenerator;
import com.sdsmdg.tastytoast.TastyToast;
import com.evnetec.ultrasshservice.config.ConfigParser;
import com.evnetec.ultrasshservice.config.Settings;
import com.evnetec.ultrasshservice.logger.ConnectionStatus;
import com.evnetec.ultrasshservice.logger.SkStatus;
import com.evnetec.ultrasshservice.tunnel.TunnelManagerHelper;
import com.evnetec.ultrasshservice.tunnel.TunnelUtils;
import com.evnetec.ultrasshservice.util.CustomNativeLoader;
import com.evnetec.ultrasshservice.util.SkProtect;
import com.startapp.sdk.adsbase.StartAppAd;

import io.github.yavski.fabspeeddial.FabSpeedDial;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for clicks, the radio group, the payload switch, rewarded ads
 * and tunnel state, so those events all arrive at methods of this instance. The drawer callbacks
 * below keep no logic of their own.
 */
public class SocksHttpMainActivity extends BaseActivity
  implements DrawerLayout.DrawerListener, RewardedVideoAdListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener, SkStatus.StateListener
{
  private static final String UPDATE_VIEWS = "MainUpdate";
  public static final String OPEN_LOGS = "";
  /**
   * Assigned once in the static block from the simple name of a class that is loaded by name.
   */
  private static final String TAG;
  private static final String DNS_BIN = "libstartdns";
  TextView MsgAdmin;
  private ImageView mArrow1;
  private LinearLayout mLinearLayoutHeader;
  private LinearLayout mLinearLayout;
  private Handler mHandler;
  private ConfigUtil config;
  private ArrayList<JSONObject> serverList;
  private ArrayList<JSONObject> payloadList;
  private SpinnerAdapter serverAdapter;
  private SpinnerAdapter payloadAdapter;
  private Spinner serverSpinner;
  private Spinner payloadSpinner;
  private Button mButtonSet;
  private RewardedVideoAd rewardedAd;
  private SweetAlertDialog mDialog;
  private SweetAlertDialog clearDataDialog;
  private TextView textstatus;
  private AdView adsBannerView;
  private InterstitialAd mInterstitialAd;
  private long saved_ads_time;
  public static View image_flip;
  public static View graph_flip;
  private TextView status;
  private LinearLayout proxyInputLayout;
  private TextView proxyText;
  private LinearLayout mainLayout;
  private LinearLayout loginLayout;
  private Button starterButton;
  private RadioGroup metodoConexaoRadio;
  private TextInputEditText inputPwUser;
  private TextInputEditText inputPwPass;
  private ImageButton inputPwShowPass;
  private TextInputEditText payloadEdit;
  private LinearLayout payloadLayout;
  private SwitchCompat customPayloadSwitch;
  private LinearLayout configMsgLayout;
  private TextView configMsgText;
  private ProgressBar progressBar;
  private SweetAlertDialog progressDialog;
  public static TextView progress_status;
  private Settings mConfig;
  private DrawerLog mDrawer;
  private DrawerPanelMain mDrawerPanel;
  private boolean mConnected;
  private boolean mTimerEnabled;
  private boolean mTimerRunning;
  private long mTimeLeftInMillis;
  private long mEndTime;
  private long mTimeLeftBtn;
  private TextView mTextViewCountDown;
  private SweetAlertDialog pDialog;
  private CountDownTimer mCountDownTimer;
  private CountDownTimer mBtnCountDown;
  private CountDownTimer ja;
  private LinearLayout ProgressView;
  private String[] torrentList;
private String versionName;
    private CardView ViewMessage;
    private Button abrirDialog;
    private Toolbar toolbar_main;
    private File filedns;
    /**
     * Holds the helper process started by startdns. stopdns destroys it and clears it together
     * with filedns, so both are null whenever no helper is running from this activity.
     */
    private Process dnsProcess;

	  private Handler handler;
	  	private int progressStatus;

  /**
   * The class is resolved by name while this class initializes. A ClassNotFoundException is
   * rethrown as NoClassDefFoundError, so a missing class makes initialization fail instead of
   * leaving TAG unset.
   */
  static
  {
    Class activityClass;
    try {
      activityClass = Class.forName(StringPool.ED());
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
    TAG = activityClass.getSimpleName();
  }

  /**
   * Creates a new InterstitialAd and stores it in mInterstitialAd, replacing any instance already
   * there, then starts its first load. InterstitialCloseListener requests a new ad after each
   * close, so one is usually ready for the next showInterstitial call.
   */
  private void setupInterstitial()
  {
     this.mInterstitialAd = new InterstitialAd(this);
     this.mInterstitialAd.setAdUnitId(StringPool.h());
     this.mInterstitialAd.setAdListener(new InterstitialCloseListener());
     loadInterstitial();
  }

  private void loadInterstitial()
  {
    this.mInterstitialAd.loadAd(new AdRequest.Builder().build());
  }

  /**
   * Shows the ad only if one has finished loading. Otherwise this call shows nothing and only
   * requests a load, so a later call can show it.
   */
  private void showInterstitial()
  {
    if (this.mInterstitialAd.isLoaded())
      this.mInterstitialAd.show();
    else
      loadInterstitial();
  }

  /**
   * A rewarded ad is shown as soon as it loads, and onRewardedVideoAdLoaded then dismisses
   * mDialog, so mDialog must already be assigned before this load is requested.
   */
  private void loadRewardedVideoAd()
  {
    this.rewardedAd.loadAd(StringPool.dCF(), new AdRequest.Builder().build());
  }

  /**
   * Showing from the load callback means the video starts the moment it is available.
   */
  public void onRewardedVideoAdLoaded()
  {
    if (this.rewardedAd.isLoaded()) {
      this.rewardedAd.show();
    }
    this.mDialog.dismiss();
  }

  public void onRewardedVideoAdOpened()
  {
  }

  public void onRewardedVideoStarted()
  {
  }

  public void onRewardedVideoAdClosed()
  {
    Toast.makeText(this, StringPool.IlO(), Toast.LENGTH_LONG)
      .show();
  }

  public void onRewarded(RewardItem reward)
  {
    Toast.makeText(this, StringPool.Qn(), Toast.LENGTH_LONG).show();
  }

  public void onRewardedVideoAdLeftApplication()
  {
    Toast.makeText(this, StringPool.WEjdWS(), Toast.LENGTH_LONG)
      .show();
  }

  /**
   * A failed load only closes the waiting dialog. No retry is scheduled here.
   */
  public void onRewardedVideoAdFailedToLoad(int errorCode)
  {
     this.mDialog.dismiss();
  }

  /**
   * Fields are set up in the constructor. The no-argument Handler objects bind to the constructing
   * thread's looper, which is the main thread for an activity, so TrafficUpdater's reposts run on
   * the UI thread.
   */
  public SocksHttpMainActivity()
  {
     this.handler = new Handler();
     this.spinnerTouched = false;
     // The list built here is handed to TorrentDetection in onCreate before the rest of the screen
     // is set up.
     this.torrentList = new String[] { StringPool.FBGPdzXar(), StringPool.ivP(), StringPool.DjapjOB(), StringPool.wSAjB(), StringPool.YWMH(), StringPool.HodHoLTBt(), StringPool.RSMFKk(), StringPool.pa(), StringPool.vISy(), StringPool.CCEyhzP(), StringPool.xHmb(), StringPool.HgIxmZsv(), StringPool.SFyAbGixR(), StringPool.xhz(), StringPool.edQSom(), StringPool.QGswhfQs(), StringPool.M(), StringPool.zhK(), StringPool.RBySkWYr(), StringPool.nmdlaQch(), StringPool.oyqIAk(), StringPool.j(), StringPool.brW(), StringPool.NU(), StringPool.nUNO(), StringPool.uk(), StringPool.S(), StringPool.npUGKdsd(), StringPool.sDYVDkI(), StringPool.KHzTMGq(), StringPool.WvSVR(), StringPool.f(), StringPool.o(), StringPool.BSgDvgw(), StringPool.Z(), StringPool.QbLKsGi(), StringPool.FDZ(), StringPool.kI(), StringPool.SEnwdAIcY(), StringPool.vYRGLBBfg(), StringPool.eVKiKz(), StringPool.pzKrLm(), StringPool.Nlg(), StringPool.KC(), StringPool.UZiY(), StringPool.BHibQb(), StringPool.qswN(), StringPool.qEVpjQAEV(), StringPool.HLCBi(), StringPool.lx(), StringPool.e(), StringPool.FxZ(), StringPool.mX(), StringPool.tIgLx(), StringPool.laQenQJVv(), StringPool.koO(), StringPool.SnxFM(), StringPool.KtOGOCPml(), StringPool.sv(), StringPool.yyn(), StringPool.Wo(), StringPool.UqLhtGxif(), StringPool.iRugHkvYr(), StringPool.crJgdFBk(), StringPool.nnQOnKKm(), StringPool.Ee(), StringPool.uDgnP(), StringPool.irtcYDb(), StringPool.HeWbmdGKz(), StringPool.Or(), StringPool.FOgPaLTf(), StringPool.fUB(), StringPool.d(), StringPool.MEC(), StringPool.uB(), StringPool.EEdDrF(), StringPool.OydJzWH(), StringPool.UpApAhgiO(), StringPool.xZQnLmeCB(), StringPool.hyzqbnO(), StringPool.IaJP(), StringPool.llvhV(), StringPool.JpBgeDNo(), StringPool.urTpc(), StringPool.XB(), StringPool.BTDiWHvr(), StringPool.xUqA() }; 

     this.startAppAd = new StartAppAd(this);

     this.mHandler2 = new Handler();
     this.mStartRX = 0L;
     this.mStartTX = 0L;

     // TrafficUpdater reposts itself through mHandler2, so this single instance drives the counter
     // until onDestroy removes it.
     this.mRunnable = new TrafficUpdater();
    this.isMostrarSenha = false;
     this.mActivityReceiver = new MainBroadcastReceiver();
   }

   /**
    * The order of steps matters here. mConfig and mDrawer must exist before doLayout, doLayout
    * must create the views before doUpdateLayout reads them, and the text watchers are added only
    * after the stored credentials are written into the fields, so restoring them does not trigger
    * a save.
    */
   protected void onCreate(Bundle savedInstanceState)
  {
     ADRTLogCatReader.onContext(this, StringPool.tG());
     super.onCreate(savedInstanceState);
     new TorrentDetection(this, this.torrentList).init();
       
     this.mHandler = new Handler();
     this.mConfig = new Settings(this);
     this.mDrawer = new DrawerLog(this);
     this.mDrawerPanel = new DrawerPanelMain(this);
     // Starts the app update check in the background. Its result is compared with versionName,
     // which update() reads first.
     update();
      
     // TrafficStats returns UNSUPPORTED (-1) when the device keeps no totals. In that case a
     // dialog is shown and the traffic runnable is never scheduled, so the RX and TX views stay as
     // laid out.
     this.mStartRX = TrafficStats.getTotalRxBytes();
     this.mStartTX = TrafficStats.getTotalTxBytes();
     if ((this.mStartRX == -1L) || (this.mStartTX == -1L)) {
       AlertDialog.Builder dialog = new AlertDialog.Builder(this);
       dialog.setTitle(StringPool.UHaZ());
       dialog.setMessage(StringPool.mWrroqE());
       dialog.show();
     } else {
       // The first traffic tick runs one second after creation.
       this.mHandler2.postDelayed(this.mRunnable, 1000L);
     }
     SharedPreferences prefs = getSharedPreferences(StringPool.dUWXbd(), MODE_PRIVATE);
     // The first-run flag defaults to true. On first run the default config is applied and the
     // welcome dialog is shown.
     boolean mFirstRun = prefs.getBoolean(StringPool.jqd(), true);
     // A missing stored build id reads as 0, so any real build id counts as newer on first
     // comparison.
     int mBuildID = prefs.getInt(StringPool.sMsUz(), 0);
     if (mFirstRun) {
       SharedPreferences.Editor ed = prefs.edit();
       ed.putBoolean(StringPool.OHpvoGGJ(), false);
       ed.apply();
       Settings.setDefaultConfig(this);
      showBoasVindas();
     }
     try
     {
       // If getBuildId throws IOException, the exception is swallowed and the stored build id is
       // left unchanged.
       int mVersionID = ConfigParser.getBuildId(this);
       // For an older stored id, the new id is recorded. A reset happens only on an upgrade, not a
       // first run, from build 12 or lower. For example, stored 10 with current 15 writes 15 and
       // clears the settings, while stored 13 with current 15 only writes 15.
       if (mBuildID < mVersionID) {
         SharedPreferences.Editor ed = prefs.edit();
         ed.putInt(StringPool.u(), mVersionID);
         ed.apply();
         if ((!mFirstRun) && (mBuildID <= 12)) {
           Settings.setDefaultConfig(this);
           Settings.clearSettings(this);
           Toast.makeText(this, StringPool.EQkSvPR(), Toast.LENGTH_LONG).show();
         }
       }
     }
     catch (IOException e)
     {
     }
     doLayout();
      
     SkProtect.CharlieProtect();
      
     // The receiver is registered with LocalBroadcastManager, so only broadcasts sent inside this
     // process reach it. onDestroy unregisters it.
     IntentFilter filter = new IntentFilter();
     filter.addAction(StringPool.EJMkXgimx());
     filter.addAction(StringPool.NZeK());
     LocalBroadcastManager.getInstance(this).registerReceiver(this.mActivityReceiver, filter);
      
     doUpdateLayout();
      
     // The credentials are restored from private preferences. Both watchers skip empty text, so
     // clearing a field leaves the previously stored value in place.
     SharedPreferences prefsPrivate = this.mConfig.getPrefsPrivate();
      
     this.inputPwUser.setText(prefsPrivate.getString(StringPool.ZOgw(), ""));
     this.inputPwPass.setText(prefsPrivate.getString(StringPool.eMpQdDXyS(), ""));
      
     this.inputPwUser.addTextChangedListener(new UserInputWatcher(prefsPrivate));
     this.inputPwPass.addTextChangedListener(new PassInputWatcher(prefsPrivate));
   }

    /**
     * If the package lookup fails, versionName stays null. The comparison in
     * UpdateCheckListener.onCompleted then throws inside its try block, and no update dialog
     * appears.
     */
    public void update()
  {
        try {
            versionName = this.getApplicationContext().getPackageManager().getPackageInfo(this.getApplicationContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        // The updater is given a URL value from selletec_2 and reports back through
        // UpdateCheckListener.
        new RENZ_APP_UPDATER(this,selletec_2.app_updater, new UpdateCheckListener()).execute();
  }

      /**
       * The notification always uses id 1, so repeated calls replace the same notification instead
       * of stacking new ones.
       */
      public void showUpdateNotification() {
        NotificationManager mNotificationManager;
        NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(this);
				mBuilder.setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL)
				.setWhen(System.currentTimeMillis())
				.setSmallIcon(R.drawable.ic_launcher)
                .setTicker(StringPool.pISzjGrbn())
				.setContentTitle(StringPool.gSegT())
				.setContentText(StringPool.QC())
				.setContentInfo(StringPool.WZB());
				mNotificationManager =
				(NotificationManager) getSystemService(StringPool.q());
				mNotificationManager.notify(1, mBuilder.build());
            
    }

  /**
   * Runs on every onResume. It fetches the admin message into MsgAdmin through JsonTask and shows
   * the message card only while the network is online.
   */
  private void updateHeaderCallback(){
        new JsonTask().execute(selletec_2.admin_updater);
        if (!TunnelUtils.isNetworkOnline(this)) {
            ViewMessage.setVisibility(View.GONE);
        } else {
            ViewMessage.setVisibility(View.VISIBLE);
        }
  }

  /**
   * Creates every view field the rest of the class reads. It must run before doUpdateLayout,
   * onClick or any listener that touches those views.
   */
  private void doLayout()
  {
    setContentView(R.layout.activity_main_drawer);

    this.toolbar_main = findViewById(R.id.toolbar_main);
    setSupportActionBar(this.toolbar_main);
    this.mDrawer.setDrawer(this);

    FabSpeedDial fabSpeedDial = findViewById(R.id.fabSpeedDial);
    fabSpeedDial.setMenuListener(new FabMenuListener());
    this.adsBannerView = findViewById(R.id.adBannerMainView);

    this.mInterstitialAd = new InterstitialAd(this);
    this.mInterstitialAd.setAdUnitId(StringPool.HayflqS());

    this.mInterstitialAd.loadAd(new AdRequest.Builder().build());
    MobileAds.initialize(this, StringPool.Wyvn());
    this.rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
    this.rewardedAd.setRewardedVideoAdListener(this);
    setupInterstitial();

    // The banner is requested only when the network is online. BannerLoadListener makes it visible
    // once an ad arrives.
    if (TunnelUtils.isNetworkOnline(this)) {
      this.adsBannerView.setAdListener(new BannerLoadListener());
      this.adsBannerView.loadAd(new AdRequest.Builder().build());
    }
    this.ViewMessage = findViewById(R.id.view_message);
     MsgAdmin = findViewById(R.id.admin_msg);

    this.mainLayout = findViewById(R.id.activity_mainLinearLayout);
    this.loginLayout = findViewById(R.id.activity_mainInputPasswordLayout);
    this.starterButton = findViewById(R.id.activity_starterButtonMain);
    this.inputPwUser = findViewById(R.id.activity_mainInputPasswordUserEdit);
    this.inputPwPass = findViewById(R.id.activity_mainInputPasswordPassEdit);
    this.inputPwShowPass = findViewById(R.id.activity_mainInputShowPassImageButton);
    TextView autorText = findViewById(R.id.activity_mainAutorText);
    autorText.setOnClickListener(this);

       
    this.status = findViewById(R.id.monsour_stats);
    this.proxyInputLayout = findViewById(R.id.activity_mainInputProxyLayout);
    this.proxyText = findViewById(R.id.activity_mainProxyText);

       
    // ConfigUtil supplies the server and network JSON arrays that fill the spinners here and that
    // loadServerData and ServerFetchRunnable read later by spinner position.
    this.config = new ConfigUtil(this);
    
    this.serverSpinner = findViewById(R.id.serverSpinner);
    this.payloadSpinner = findViewById(R.id.payloadSpinner);
    this.serverList = new ArrayList<>();
    this.payloadList = new ArrayList<>();
    
    // The adapters wrap serverList and payloadList directly. loadServer and loadNetworks change
    // those same lists in place and then notify the adapters.
    this.serverAdapter = new SpinnerAdapter(this,R.id.serverSpinner,this.serverList);
    this.payloadAdapter = new SpinnerAdapter(this,R.id.payloadSpinner,this.payloadList);
    
    this.serverSpinner.setAdapter(this.serverAdapter);
    this.payloadSpinner.setAdapter(this.payloadAdapter);
    
    loadServer();
    loadNetworks();
    
    
    // In on-load mode, ConfigUpdateCallback shows no "up to date" or error dialog, only the
    // new-version prompt.
    updateConfig(true);

    SharedPreferences prefs = this.mConfig.getPrefsPrivate();
    // These two settings are overwritten with fixed values on every layout build.
    prefs.edit().putBoolean(StringPool.r(), false).apply();
    prefs.edit().putInt(StringPool.a(), 2).apply();
      // The saved positions are restored before the listeners are attached. doUpdateLayout later
      // replaces these listeners with ServerSpinnerSelectListener and
      // PayloadSpinnerSelectListener.
      int ServerID = prefs.getInt(StringPool.KPQr(), 0);
      this.serverSpinner.setSelection(ServerID);
      this.serverSpinner.setOnItemSelectedListener(new ServerSelectListener());
      int PayloadID = prefs.getInt(StringPool.KFdyfQX(), 0);
    this.payloadSpinner.setSelection(PayloadID);
    this.payloadSpinner.setOnItemSelectedListener(new PayloadSelectListener());

    this.metodoConexaoRadio = findViewById(R.id.activity_mainMetodoConexaoRadio);
    this.customPayloadSwitch = findViewById(R.id.activity_mainCustomPayloadSwitch);

    this.starterButton.setOnClickListener(this);
    this.proxyInputLayout.setOnClickListener(this);

    this.payloadLayout = findViewById(R.id.activity_mainInputPayloadLinearLayout);
    this.payloadEdit = findViewById(R.id.activity_mainInputPayloadEditText);
    this.configMsgLayout = findViewById(R.id.activity_mainMensagemConfigLinearLayout);
    this.configMsgText = findViewById(R.id.activity_mainMensagemConfigTextView);
    // When the first flag is set, credentials come from the config, and only if a second flag is
    // also set. When the first flag is not set, the stored payload text is loaded instead.
    if (this.mConfig.getPrefsPrivate().getBoolean(StringPool.z(), false)) {
      if (this.mConfig.getPrefsPrivate().getBoolean(StringPool.YyxlWgBRF(), false)) {
         this.inputPwUser.setText(this.mConfig.getPrivString(StringPool.XqVHGse()));
         this.inputPwPass.setText(this.mConfig.getPrivString(StringPool.Ws()));
      }
    } else {
       this.payloadEdit.setText(this.mConfig.getPrivString(StringPool.StbrHvCQl()));
    }
    this.metodoConexaoRadio.setOnCheckedChangeListener(this);
    this.customPayloadSwitch.setOnCheckedChangeListener(this);
    this.inputPwShowPass.setOnClickListener(this);
    
     // Rotating the arrow to 180 degrees at start matches the expandable panel being hidden below
     // it.
     mArrow1 = findViewById(R.id.mArrowDown);
    mArrow1.animate().setDuration(500).rotation(180);
    
     mLinearLayout = findViewById(R.id.expandable);
    mLinearLayout.setVisibility(View.GONE);
    
     mLinearLayoutHeader = findViewById(R.id.header);
    mLinearLayoutHeader.setOnClickListener(new HeaderClickListener());
   }
   /**
    * The panel is made visible before it is measured, because a GONE view is not measured to its
    * content. UNSPECIFIED specs let it report its full natural height, and the animator then grows
    * the height from 0 to that value.
    */
   private void expand()
  {
     mLinearLayout.setVisibility(View.VISIBLE);
     mArrow1.animate().setDuration(500).rotation(0);
    final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
     mLinearLayout.measure(widthSpec, heightSpec);

    ValueAnimator mAnimator = slideAnimator(0, mLinearLayout.getMeasuredHeight());
    mAnimator.start();
  }
  
  /**
   * ValueAnimator.ofInt uses the default 300 ms duration here. SlideAnimatorUpdater writes each
   * animated value into the panel's layout height.
   */
  private ValueAnimator slideAnimator(int start, int end)
  {
  
    ValueAnimator animator = ValueAnimator.ofInt(start, end);
  
    animator.addUpdateListener(new SlideAnimatorUpdater());

    return animator;
    }
  /**
   * The collapse starts from the panel's current height. The panel is set to GONE only when the
   * animation ends, so its contents stay drawn while it shrinks.
   */
  private void collapse()
  {
    int finalHeight = mLinearLayout.getHeight();
    mArrow1.animate().setDuration(500).rotation(180);
    ValueAnimator mAnimator = slideAnimator(finalHeight, 0);

    mAnimator.addListener(new CollapseAnimatorListener());

    mAnimator.start();
  }

  /**
   * Reapplies every control's text and enabled state from preferences and SkStatus. It is called
   * from onCreate, the radio listener, each state callback and the reload broadcast, so inputs are
   * locked whenever a tunnel is active.
   */
  private void doUpdateLayout()
  {
    SharedPreferences prefs = this.mConfig.getPrefsPrivate();

    boolean isTunnelActive = SkStatus.isTunnelActive();

    // Connection method 1 is the default. Method 1 maps to the direct radio button and method 2 to
    // the proxy radio button.
    int metodoConexao = prefs.getInt(StringPool.UbN(), 1);
    setStarterButton(this.starterButton, this);
    // The stored flag is negated before it is passed in, and onCheckedChanged also stores the
    // negation of the switch state, so "checked" is kept as a false value.
    setPayloadSwitch(metodoConexao, !prefs.getBoolean(StringPool.gFEoMRWsA(), true));
    String txt = getText(R.string.no_value).toString();
    // When this flag is set, the proxy line shows fixed text and cannot be tapped. Otherwise it
    // shows the formatted host and port, and tapping is allowed only while no tunnel runs.
    if (prefs.getBoolean(StringPool.iHKCl(), false)) {
      txt = StringPool.usFx();
      this.proxyInputLayout.setEnabled(false);
    } else {
      String proxy_host = this.mConfig.getPrivString(StringPool.wMKVNF());
      // A null or empty host leaves the no_value text in place.
      if ((proxy_host != null) && (!proxy_host.isEmpty())) {
         txt = String.format(StringPool.GmSQqAI(), proxy_host, this.mConfig.getPrivString(StringPool.Y()));
      }
       this.proxyInputLayout.setEnabled(!isTunnelActive);
    }
    this.proxyText.setText(txt);
    // Methods other than 1 and 2 check neither radio button.
    switch (metodoConexao) {
    case 1:
      ((AppCompatRadioButton)findViewById(R.id.activity_mainSSHDirectRadioButton)).setChecked(true);
      break;
    case 2:
      ((AppCompatRadioButton)findViewById(R.id.activity_mainSSHProxyRadioButton)).setChecked(true);
    }

    // By default the radios are enabled only while the tunnel is inactive. For a config-driven
    // setup they also need two non-empty config values. For example, with both values non-empty
    // and the tunnel off the result is true, and with either value empty it is false.
    boolean isClarkE = false;
    String mensagem = StringPool.ZILEb();
    int mostrarMensagem = View.GONE;
    boolean habilitarRadio = !isTunnelActive;

    if (prefs.getBoolean(StringPool.SFVqYdS(), false)) {
      isClarkE = prefs.getBoolean(StringPool.FXBvb(), false);
      if (isClarkE) {
         this.inputPwUser.setText(this.mConfig.getPrivString(StringPool.maApWhfB()));
         this.inputPwPass.setText(this.mConfig.getPrivString(StringPool.UtBc()));
         this.inputPwUser.setEnabled(!isTunnelActive);
         this.inputPwPass.setEnabled(!isTunnelActive);
         this.inputPwShowPass.setEnabled(!isTunnelActive);
      }
      String mensagemConfig = this.mConfig.getPrivString(StringPool.hdGzvDLt());
      // The config message is shown only when non-empty, after one marker string is stripped from
      // it. It is rendered as HTML below.
      if (!mensagemConfig.isEmpty()) {
         mensagem = mensagemConfig.replace(StringPool.SHyk(), 
          "");
        mostrarMensagem = View.VISIBLE;
      }
      habilitarRadio = !this.mConfig.getPrivString(StringPool.EhdXtt()).isEmpty();
      habilitarRadio = (habilitarRadio) && (!this.mConfig.getPrivString(StringPool.ojtozm())
        .isEmpty());
      habilitarRadio = !isTunnelActive ? habilitarRadio : false;
     }
     
    // The login layout is made visible on every call, whatever the other flags say.
    this.loginLayout.setVisibility(View.VISIBLE);
    
    // An empty message falls back to fixed text instead of calling Html.fromHtml on an empty
    // string.
    this.configMsgText.setText(mensagem.isEmpty() ? StringPool.SE() : Html.fromHtml(mensagem));
    this.configMsgLayout.setVisibility(mostrarMensagem);
    this.textstatus = findViewById(R.id.textonline);
        // spinnerTouched becomes true on the first touch and nothing shown resets it, so after
        // that every selection also schedules a server reload.
        serverSpinner.setOnTouchListener(new SpinnerTouchListener());
       serverSpinner.setSelection(prefs.getInt(StringPool.prb(), 0));
       serverSpinner.setOnItemSelectedListener(new ServerSpinnerSelectListener());
       payloadSpinner.setSelection(prefs.getInt(StringPool.sEvU(), 0));
       payloadSpinner.setOnItemSelectedListener(new PayloadSpinnerSelectListener());

    // Each child of the radio group is enabled or disabled together, using the value worked out
    // above.
    for (int i = 0; i < this.metodoConexaoRadio.getChildCount(); ++i)
       this.metodoConexaoRadio.getChildAt(i).setEnabled(habilitarRadio);
   }

   /**
    * Synchronized because it is reached from clicks, switch changes and onPause. Credentials are
    * written only when the activity is finishing or has no layout yet and the flag is set.
    * Otherwise focus just moves to the main layout. apply() runs in both cases, even with nothing
    * queued.
    */
   private synchronized void doSaveData()
  {
     try {
       SharedPreferences prefs = this.mConfig.getPrefsPrivate();
       SharedPreferences.Editor ed = prefs.edit();
      
      if ((this.mainLayout == null) || (isFinishing())) {
         if (prefs.getBoolean(StringPool.PuvzeWTc(), false)) {
           ed.putString(StringPool.EOxGK(), this.inputPwUser
             .getEditableText().toString());
           ed.putString(StringPool.t(), this.inputPwPass
             .getEditableText().toString());
         }
       } else {
         this.mainLayout.requestFocus();
       }
       ed.apply();
     } catch (Exception e) {
       e.printStackTrace();
     }
   }
  /**
   * Copies the selected server and network entries into the keys the tunnel reads. Every JSON
   * field is read before any write, so a missing key, or a position of -1 when nothing is
   * selected, throws JSONException, which is caught and writes nothing at all.
   */
  private void loadServerData() {
            try {
            SharedPreferences prefs = this.mConfig.getPrefsPrivate();
            SharedPreferences.Editor ed = prefs.edit();
        
           int newPayload = payloadSpinner.getSelectedItemPosition();
            int newServer = serverSpinner.getSelectedItemPosition();

            String bindaddr = config.getServersArray().getJSONObject(newServer).getString(StringPool.hM());
            String bindport = config.getServersArray().getJSONObject(newServer).getString(StringPool.A());
            String localPort = config.getServersArray().getJSONObject(newServer).getString(StringPool.TvIG());
            String dohHost = config.getServersArray().getJSONObject(newServer).getString(StringPool.vnn());
            String dohUrl = config.getServersArray().getJSONObject(newServer).getString(StringPool.lyCXIdlq());
            
            String payload = config.getNetworksArray().getJSONObject(newPayload).getString(StringPool.EfgcPbyj());
            String sni = config.getNetworksArray().getJSONObject(newPayload).getString(StringPool.RK());
            String connectionMethod = config.getNetworksArray().getJSONObject(newPayload).getString(StringPool.fSUA());
             String unique = config.getServersArray().getJSONObject(newServer).getString(StringPool.ZGmiFq());
             String publickey = config.getServersArray().getJSONObject(newServer).getString(StringPool.VPfdVhbq());

          // These two values go through the shared editor and are committed by the final
          // ed.apply(). Each branch below commits through its own editor right away.
          ed.putString(StringPool.GxeYF(), unique);
          ed.putString(StringPool.mGxe(), publickey);
          
           // The checks below are independent if statements, not an else chain. Each compares
           // connectionMethod with a different StringPool value and writes its own set of keys
           // plus an integer mode of 1, 2, 3 or 4. A method matching none of them changes only the
           // two values above.
           if (connectionMethod.equals(StringPool.g())){
                prefs.edit().putBoolean(StringPool.VxRiJ(), true).apply();
                prefs.edit().putInt(StringPool.y(), 3).apply();
                prefs.edit().putString(StringPool.sxI(), bindport).apply();
                prefs.edit().putString(StringPool.Kl(), bindaddr).apply();
                prefs.edit().putString(StringPool.xxyIBYiuo(), dohHost).apply();
                prefs.edit().putString(StringPool.kWjSlJxt(), dohUrl).apply();
                prefs.edit().putString(StringPool.Ca(), payload).apply();
                prefs.edit().putString(StringPool.kbZCVNC(), sni).apply();
           }    
           if (connectionMethod.equals(StringPool.lffv())){
                prefs.edit().putBoolean(StringPool.FnCr(), true).apply();
                prefs.edit().putInt(StringPool.PjymzzwS(), 3).apply();
                prefs.edit().putString(StringPool.agwEI(), bindport).apply();
                prefs.edit().putString(StringPool.cu(), bindaddr).apply();
                prefs.edit().putString(StringPool.R(), dohHost).apply();
                prefs.edit().putString(StringPool.ZkEXATmnj(), dohUrl).apply();
                prefs.edit().putString(StringPool.FX(), payload).apply();
                prefs.edit().putString(StringPool.nINdubpuT(), sni).apply();

           } 
            if (connectionMethod.equals(StringPool.MakuXkN())){
                prefs.edit().putBoolean(StringPool.iTw(), true).apply();
                prefs.edit().putInt(StringPool.mNTJIz(), 3).apply();
                prefs.edit().putString(StringPool.yyALKike(), bindport).apply();
                prefs.edit().putString(StringPool.Hb(), bindaddr).apply();
                prefs.edit().putString(StringPool.rqdg(), dohHost).apply();
                prefs.edit().putString(StringPool.NtnOJCNDX(), dohUrl).apply();
                prefs.edit().putString(StringPool.OtqejibuQ(), payload).apply();
                prefs.edit().putString(StringPool.dOrom(), sni).apply();
           }   
           
           if (connectionMethod.equals(StringPool.mVTNYl())) {
                prefs.edit().putBoolean(StringPool.UBcpMve(), false).apply();
                prefs.edit().putInt(StringPool.xttfoACY(), 1).apply();
                prefs.edit().putString(StringPool.ooaeV(), bindport).apply();
                prefs.edit().putString(StringPool.I(), localPort).apply();
                prefs.edit().putString(StringPool.KvfQs(), dohHost).apply();
                prefs.edit().putString(StringPool.NQ(), dohUrl).apply();
                prefs.edit().putString(StringPool.Ce(), payload).apply();
           }
           
           if (connectionMethod.equals(StringPool.feqXHmC())) {
                prefs.edit().putBoolean(StringPool.ApObXdm(), false).apply();
                prefs.edit().putInt(StringPool.qMvzM(), 2).apply();
                // This branch ignores the server's address and port and stores the fixed target
                // localhost, port 22, with mode 2.
                prefs.edit().putString(StringPool.OyZGi(), "localhost").apply();
                prefs.edit().putString(StringPool.XjytVn(), "22").apply();
                prefs.edit().putString(StringPool.uAsOy(), dohHost).apply();
                prefs.edit().putString(StringPool.jCeSvUH(), dohUrl).apply();
                prefs.edit().putString(StringPool.Oany(), payload).apply();
           }   
           if (connectionMethod.equals(StringPool.LOovAwhb())) {
                prefs.edit().putString(StringPool.MAuiSH(), payload).apply();
                prefs.edit().putString(StringPool.FRJEFq(), localPort).apply();
                prefs.edit().putBoolean(StringPool.lLmKNA(), false).apply();
                prefs.edit().putInt(StringPool.UAjQg(), 1).apply();
                // The stored value here is built from fixed text around the server port. The local
                // port and payload are stored separately.
                prefs.edit().putString(StringPool.laWZER(), 
                StringPool.BeC()  + bindport + 
                StringPool.IHZniI()).apply();
           }    
           if (connectionMethod.equals(StringPool.Qpjveppd())) {
                prefs.edit().putString(StringPool.ZklnBSavQ(), payload).apply();
                prefs.edit().putString(StringPool.QaCsUFU(), bindaddr).apply();
                prefs.edit().putBoolean(StringPool.TwXCqdlK(), false).apply();
                prefs.edit().putInt(StringPool.OeaGuVQL(), 4).apply();
                // This value joins the SNI and the server port between fixed text pieces. The SNI
                // is also stored on its own below.
                prefs.edit().putString(StringPool.sQE(), 
                StringPool.aFliPN() + sni +
                StringPool.iefhsy() + bindport + 
                StringPool.QUHsrEZ()).apply();
                prefs.edit().putString(StringPool.imWpkdz(), sni).apply();
           }    
           if (connectionMethod.equals(StringPool.nS())) {
                prefs.edit().putString(StringPool.GSFMTwJm(), payload).apply();
                prefs.edit().putString(StringPool.ObEC(), bindaddr).apply();
                prefs.edit().putBoolean(StringPool.Cl(), false).apply();
                prefs.edit().putInt(StringPool.N(), 4).apply();
                prefs.edit().putString(StringPool.zdVx(), 
                StringPool.kSARu() + sni +
                StringPool.ZYA() + bindport + 
                StringPool.ZxzEzgGDW()).apply();
                prefs.edit().putString(StringPool.qveS(), sni).apply();
           }  
      
           if (connectionMethod.equals(StringPool.tTzfwWL())) {
                prefs.edit().putString(StringPool.v(), payload).apply();
                prefs.edit().putString(StringPool.DaWlt(), localPort).apply();
                prefs.edit().putBoolean(StringPool.QeQjhGgSU(), false).apply();
                prefs.edit().putInt(StringPool.MBQVyaoBk(), 1).apply();
                prefs.edit().putString(StringPool.AZafNcs(), 
                StringPool.IcS() + bindport +
                StringPool.D() ).apply();
            }
           if (connectionMethod.equals(StringPool.EyHH())) {
                prefs.edit().putBoolean(StringPool.fsvwApGd(), false).apply();
                prefs.edit().putInt(StringPool.wACb(), 1).apply();
                prefs.edit().putString(StringPool.pIqBwe(), bindport).apply();
                prefs.edit().putString(StringPool.C(), localPort).apply();
                prefs.edit().putString(StringPool.vARCOLIsx(), dohHost).apply();
                prefs.edit().putString(StringPool.HqEhKXNe(), dohUrl).apply();
                prefs.edit().putString(StringPool.Trx(), payload).apply();
           }
          // Commits the unique and public key values queued at the top. An exception thrown
          // earlier skips this commit.
          ed.apply();    
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
  /**
   * Rebuilds serverList from the config array in place. If reading an element throws, the
   * exception is printed and the list keeps the entries added so far.
   */
  private void loadServer() {
    try {
      if(serverList.size() > 0){
        serverList.clear();
        serverAdapter.notifyDataSetChanged();
      }
      for (int i = 0; i < config.getServersArray().length(); i++){
        JSONObject json = config.getServersArray().getJSONObject(i);
        serverList.add(json);
        serverAdapter.notifyDataSetChanged();
        }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
   /**
    * Rebuilds payloadList from the networks array in the same way, keeping a partial list if an
    * element read fails.
    */
   private void loadNetworks() {
       try {
           if (payloadList.size() > 0) {
               payloadList.clear();
               payloadAdapter.notifyDataSetChanged();
           }
           for (int i = 0; i < config.getNetworksArray().length(); i++) {
               JSONObject Payload = config.getNetworksArray().getJSONObject(i);
               payloadList.add(Payload);
               payloadAdapter.notifyDataSetChanged();
           }
       } catch (Exception ex) {
           ex.printStackTrace();
           
       }
    } 
  
   /**
    * The flag controls both ConfigUpdate.start and whether ConfigUpdateCallback reports "no
    * update" and errors. true is used on load and false for a user-started check.
    */
   private void updateConfig(boolean isUpdateOnLoad) {
    new ConfigUpdate(this, new ConfigUpdateCallback(isUpdateOnLoad)).start(isUpdateOnLoad);
  }

  /**
   * Parses the decrypted reply and asks versionCompare whether its version beats the installed
   * config. Malformed JSON yields false, which counts as no update.
   */
  private boolean isNewVersion(String response) {
     boolean isNewVer = false;
    try {
       String currentVer = this.config.getVersion();
       JSONObject jObjServer = new JSONObject(response);
       String newVer = jObjServer.getString(StringPool.bDKJ());
       isNewVer = this.config.versionCompare(newVer, currentVer);
     } catch (JSONException e) {
       e.printStackTrace();
     }
    return isNewVer;
  }

  /**
   * Confirming writes the raw reply to a file and restarts the app. Any open pDialog is dismissed.
   */
  private void newUpdateDialog(String response) {
    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
       
       .setTitleText(StringPool.eNan())
       .setContentText(StringPool.AkaFngWV())
       .setConfirmText(StringPool.IEpcN())
       .setConfirmClickListener(new UpdateConfirmClick(response))
       .show();
       if (pDialog != null) pDialog.dismiss();
  }
  
  private void noUpdateDialog() {
    new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
       .setTitleText("")
       .setContentText(StringPool.uxBbSj())
       .show();
       if (pDialog != null) pDialog.dismiss();
  }
    
  /**
   * The response argument is not shown in the dialog text, which is built only from fixed strings.
   */
  private void errorUpdateDialog(String response) {
    new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
       .setTitleText(StringPool.exidnNNiY())
       .setContentText(StringPool.vmhgihBku() + StringPool.Hul())
       .show();
       if (pDialog != null) pDialog.dismiss();
  }
  
  /**
   * makeRestartActivityTask clears the task and relaunches the launcher activity, and System.exit
   * then ends the current process. The restarted activity therefore starts in a fresh process and
   * rereads the saved config file.
   */
  private void restart_app() {
		final Context context = SocksHttpApp.getApp();
		final Intent restartIntent = Intent.makeRestartActivityTask(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent());
		context.startActivity(restartIntent);
		System.exit(0);
	}

  private void Toast(String message) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
  }

  /**
   * The start button runs its steps in order. It saves credentials, copies the current spinner
   * choice into preferences so the tunnel starts with it, refreshes the online count on a worker
   * thread, and then toggles the tunnel.
   */
  @Override
  public void onClick(View view)
  {
    SharedPreferences prefs = this.mConfig.getPrefsPrivate();
    Intent it;
    switch (view.getId()) {
    case R.id.activity_starterButtonMain:
      doSaveData();
      loadServerData();
      loadOnlineCount();
      startOrStopTunnel(this);
      break;
      
    case R.id.activity_mainAutorText:
         String url = "";
         it = new Intent(StringPool.Ix(), Uri.parse(url));
         it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         startActivity(Intent.createChooser(it, getText(R.string.open_with)));
         break;
     case R.id.activity_mainInputShowPassImageButton:
       // Each tap flips the password field between visible and masked input types and swaps the
       // eye icon to match.
       this.isMostrarSenha = (!this.isMostrarSenha);
       if (this.isMostrarSenha) {
         this.inputPwPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
         this.inputPwShowPass.setImageDrawable(ContextCompat.getDrawable(
           this, 
          R.drawable.ic_visibility_black_24dp));
       } else {
         this.inputPwPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
         this.inputPwShowPass.setImageDrawable(ContextCompat.getDrawable(
           this, 
          R.drawable.ic_visibility_off_black_24dp));
       }
       break;
     case R.id.activity_mainInputProxyLayout:
       // The proxy dialog opens only when the proxy is not fixed by the config. Data is saved
       // first so the dialog reads current values.
       if (!prefs.getBoolean(StringPool.IjxlL(), false)) {
         doSaveData();
        ProxyRemoteDialogFragment dialog = new ProxyRemoteDialogFragment();
         dialog.show(getSupportFragmentManager(), 
          StringPool.KifEyEs());
       }
       break;
     }
   }

   /**
    * Stores method 1 or 2 from the checked button and shows the proxy row only for method 2.
    * doUpdateLayout then refreshes the enabled states and the payload field for the new method.
    */
   public void onCheckedChanged(RadioGroup group, int checkedId)
  {

    SharedPreferences.Editor ed = this.mConfig.getPrefsPrivate().edit();
    switch (group.getCheckedRadioButtonId()) {
    case R.id.activity_mainSSHDirectRadioButton:
      ed.putInt(StringPool.wrCWxD(), 1);
      this.proxyInputLayout.setVisibility(View.GONE);
      break;
    case R.id.activity_mainSSHProxyRadioButton:
      ed.putInt(StringPool.aodyKJzZk(), 2);
      this.proxyInputLayout.setVisibility(View.VISIBLE);
    }

    ed.apply();
    doSaveData();
    doUpdateLayout();
   }

   /**
    * The switch state is stored negated, and the layout is refreshed for the current method with
    * the new state.
    */
   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    SharedPreferences prefs = this.mConfig.getPrefsPrivate();
    SharedPreferences.Editor ed = prefs.edit();
    switch (buttonView.getId()) {
    case R.id.activity_mainCustomPayloadSwitch:
      ed.putBoolean(StringPool.ZIsubYvf(), !isChecked);
      setPayloadSwitch(prefs.getInt(StringPool.yRhLL(), 1), isChecked);
    }

    ed.apply();
    doSaveData();
   }

   protected void showBoasVindas()
  {
    new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
       .setTitleText("")
       .setContentText(StringPool.TZPJjYp())
       .show();
   }
   
  /**
   * SkStatus calls this for every state change, possibly off the main thread, so all view work
   * goes through mHandler. For one specific state, with a banner present and the network online, a
   * banner reload is scheduled five seconds later.
   */
  @Override
   public void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level, Intent intent)
  {
    this.mHandler.post(new ConnectionStateRunnable(level));

    if (state.equals(StringPool.sEx()) && 
      this.adsBannerView != null && 
      TunnelUtils.isNetworkOnline(this)) {
       this.adsBannerView.setAdListener(new BannerShowListener());
       this.adsBannerView.postDelayed(new DelayedAdLoader(), 
        5000L);
     }
   }

   public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.main_menu, menu);
    return true;
   }

   /**
    * The drawer toggle gets the first chance at the item. miExit calls finishAffinity on API 16
    * and later and then System.exit, so it never returns. Items not handled here fall through to
    * super.
    */
   public boolean onOptionsItemSelected(MenuItem item)
  {
    if ((this.mDrawerPanel.getToggle() != null) && 
      (this.mDrawerPanel.getToggle().onOptionsItemSelected(item))) {
      return true;
     }
    switch (item.getItemId()) {
   
     
     case R.id.miLimparConfig:
     if (!SkStatus.isTunnelActive()) {
         ClearConfigDialogFragment dialog = new ClearConfigDialogFragment();
         dialog.show(getSupportFragmentManager(), StringPool.GPfJW());
       } else {
         Toast.makeText(this, R.string.error_tunnel_service_execution, Toast.LENGTH_SHORT)
           .show();
       }
       break;
     // A user-started config check, so the "up to date" and error dialogs are allowed.
     case R.id.configUpdate:
       updateConfig(false);
       break;
     
    
    case R.id.miExit:
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        finishAffinity();
      }
      System.exit(0);
     }
    return super.onOptionsItemSelected(item);
   }

  
  
  public void update(View v){
    update();
  }
  private void showPayloadGenerator()
  {
    PayloadGenerator pg = new PayloadGenerator(this);
    
    pg.setDialogTitle(StringPool.WH());
    pg.setGenerateListener(StringPool.OsEbgFY(), new PayloadGenerateListener());
    pg.show();
  }

  /**
   * Each resume refreshes the admin message, resumes the ads and re-registers this activity for
   * tunnel state callbacks, which onPause removes.
   */
  public void onResume()
  {
    super.onResume();
    updateHeaderCallback();
    this.rewardedAd.resume(this);
    if (!this.mTimerEnabled) {
    }
    SkStatus.addStateListener(this);
    if (this.adsBannerView != null) {
      this.adsBannerView.resume();
    }
    this.mDrawer.onResume();

    SkStatus.addStateListener(this);
    if (this.adsBannerView != null)
      this.adsBannerView.resume();
  }

  /**
   * Credentials are saved and state callbacks stop while the screen is not visible. updateState
   * therefore never posts work for a paused activity.
   */
  protected void onPause()
  {
    super.onPause();
    doSaveData();
    SkStatus.removeStateListener(this);
    if (this.adsBannerView != null)
      this.adsBannerView.pause();
  }

  /**
   * Stops the traffic runnable and unregisters the receiver, so neither touches views after the
   * activity is gone.
   */
  protected void onDestroy() {
    super.onDestroy();
    this.mDrawer.onDestroy();
    this.mHandler2.removeCallbacks(this.mRunnable);
    LocalBroadcastManager.getInstance(this)
       .unregisterReceiver(this.mActivityReceiver);
    if (this.adsBannerView != null)
      this.adsBannerView.destroy();
  }

  public void onDrawerClosed(View drawerView)
  {
    if (drawerView.getId() == R.id.activity_mainLogsDrawerLinear) {
    }
   }

  public void onDrawerSlide(View drawerView, float slideOffset)
  {
   }

  public void onDrawerStateChanged(int newState)
  {
   }

  public void onDrawerOpened(View drawerView)
  {
    if (drawerView.getId() == R.id.activity_mainLogsDrawerLinear) {
    }
   }

  /**
   * A static helper that other components can call to send the local broadcast action built here.
   */
  public static void updateMainViews(Context context)
  {
    Intent intent = new Intent(StringPool.IjViTxYVf());
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
   }

  /**
   * The positive button exits through Utils.exitAll. The negative button leaves this activity
   * running and moves to another screen.
   */
  public void showExitDialog() {
    AlertDialog alert = new AlertDialog.Builder(this)
       .create();
    alert.setTitle(getString(R.string.attention));
       alert.setMessage(getString(R.string.alert_exit));
    alert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.exit), new ExitConfirmListener());

    alert.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.minimize), new MinimizeClickListener());
    alert.show();
  }

  private StartAppAd startAppAd;

  /**
   * StartAppAd is told about the back press before the default back handling finishes the
   * activity.
   */
  public void onBackPressed()
  {
    this.startAppAd.onBackPressed();
    super.onBackPressed();

  }

  public void addTime(long time)
  {
   }

  private void showClearDataDialog()
  {
    this.clearDataDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
    this.clearDataDialog.setTitleText("");

    this.clearDataDialog.setContentText(StringPool.wtKrcwlGA());
    this.clearDataDialog.setCancelText(StringPool.OgFqvlg());
    this.clearDataDialog.setConfirmText(StringPool.zwLImZPxp());
    this.clearDataDialog.showCancelButton(true);
    this.clearDataDialog.setCancelClickListener(new CancelClickListener());
    this.clearDataDialog.setConfirmClickListener(new RestartClickListener());
    this.clearDataDialog.show();
  }

  private Handler mHandler2;
  /**
   * Hold the previous tick's byte totals. TrafficUpdater overwrites them each second, so the
   * displayed values are bytes per interval, not totals since launch.
   */
  private long mStartRX = 0L;
  private long mStartTX = 0L;
  private Runnable mRunnable;
    /**
     * Set only by SpinnerTouchListener, and read to tell user selections from programmatic ones.
     */
    boolean spinnerTouched;
  private boolean isMostrarSenha;
  private BroadcastReceiver mActivityReceiver;

  /**
   * The status query runs on a plain thread because Android forbids network I/O on the main
   * thread. Results come back through runOnUiThread.
   */
  private void loadOnlineCount(){
    new Thread(new ServerFetchRunnable()).start();
  }
 /**
  * Builds an HTML fragment by putting the color and the text between fixed pieces. The result is
  * only used inside Html.fromHtml.
  */
 private String getColoredSpanned(String text, String color) {
    return StringPool.ugFcZumok() + color +
      StringPool.yJtHO() + text +
      StringPool.wCmTxi();
  }
    /**
     * Reveals the banner only after an ad has actually loaded.
     */
    class BannerLoadListener extends AdListener {

    BannerLoadListener() {}

    public void onAdLoaded()
    {
      if (SocksHttpMainActivity.this.adsBannerView != null)
        SocksHttpMainActivity.this.adsBannerView.setVisibility(View.VISIBLE); 
    }
  }
    /**
     * Starts an activity from an action and a category, with FLAG_ACTIVITY_NEW_TASK, without
     * finishing this activity.
     */
    class MinimizeClickListener implements DialogInterface.OnClickListener {
    MinimizeClickListener() {}

    public void onClick(DialogInterface dialog, int which)
    {
      Intent intent = new Intent(StringPool.E());
      intent.addCategory(StringPool.RsSrn());
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      SocksHttpMainActivity.this.startActivity(intent);
    }
  }
    class ExitConfirmListener implements DialogInterface.OnClickListener {
    ExitConfirmListener() {}

    public void onClick(DialogInterface dialog, int which)
    {
      Utils.exitAll(SocksHttpMainActivity.this);
    }
  }
   class PayloadGenerateListener implements PayloadGenerator.OnGenerateListener {

    PayloadGenerateListener(){}

    public void onGenerate(String payload)
    {
      SocksHttpMainActivity.this.payloadEdit.setText(payload);
    }
  }
    /**
     * Like BannerLoadListener, but it also skips the change when the activity is finishing.
     */
    class BannerShowListener extends AdListener {
    BannerShowListener() {}

    public void onAdLoaded()
    {
      if ((SocksHttpMainActivity.this.adsBannerView != null) && (!SocksHttpMainActivity.this.isFinishing()))
        SocksHttpMainActivity.this.adsBannerView.setVisibility(View.VISIBLE); 
    }
  }
    /**
     * Shows a toast after each close and immediately requests the next interstitial.
     */
    class InterstitialCloseListener extends AdListener {
    InterstitialCloseListener() {}

    public void onAdClosed()
    {
      Toast.makeText(SocksHttpMainActivity.this, StringPool.VHHieY(), Toast.LENGTH_SHORT)
        .show();
      SocksHttpMainActivity.this.loadInterstitial();
    }
  }
    /**
     * Runs on the main thread. It rebuilds the layout first, then sets the status text. Most
     * levels are handled only while a tunnel is active, while LEVEL_NONETWORK and
     * LEVEL_AUTH_FAILED update the text in any case. On LEVEL_CONNECTED it also refreshes the
     * online count, tries to show an interstitial and shows a success toast.
     */
    class ConnectionStateRunnable implements Runnable {
    private final ConnectionStatus level;

    ConnectionStateRunnable(ConnectionStatus level) {
      this.level = level;
    }

    public void run()
    {
      SocksHttpMainActivity.this.doUpdateLayout();
      if (SkStatus.isTunnelActive()) {
        if (this.level.equals(ConnectionStatus.LEVEL_CONNECTED)) {
          SocksHttpMainActivity.this.status.setText(R.string.state_connected);
          SocksHttpMainActivity.this.loadOnlineCount();
          SocksHttpMainActivity.this.showInterstitial();
          TastyToast.makeText(SocksHttpMainActivity.this.getApplicationContext(), StringPool.ojzIQeZQ(), Toast.LENGTH_LONG, TastyToast.SUCCESS); 
                   
          } 
        if (this.level.equals(ConnectionStatus.LEVEL_NOTCONNECTED)) {
          SocksHttpMainActivity.this.status.setText(R.string.state_disconnected); 
                   
        } 
        if (this.level.equals(ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED)) {
          SocksHttpMainActivity.this.status.setText(R.string.state_auth); 
                   
        } 
        if (this.level.equals(ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET)) {
          SocksHttpMainActivity.this.status.setText(R.string.state_connecting); 
                   
        } 
        if (this.level.equals(ConnectionStatus.UNKNOWN_LEVEL)) {
          SocksHttpMainActivity.this.status.setText(R.string.state_disconnected); 
          TastyToast.makeText(SocksHttpMainActivity.this.getApplicationContext(), StringPool.oaRxuscma(), Toast.LENGTH_LONG, TastyToast.ERROR);
                   
        } 
             
      } 
      if (this.level.equals(ConnectionStatus.LEVEL_NONETWORK)) {
        SocksHttpMainActivity.this.status.setText(R.string.state_nonetwork); 
             
      } 
      if (this.level.equals(ConnectionStatus.LEVEL_AUTH_FAILED))
        SocksHttpMainActivity.this.status.setText(R.string.state_auth_failed);
    }
  }
    /**
     * Opens the link stored in the update JSON. If the key is missing, the JSONException is
     * ignored and nothing opens.
     */
    class UpdateDownloadClick implements SweetAlertDialog.OnSweetClickListener {
    private final JSONObject obj;

    UpdateDownloadClick(JSONObject obj) {
      this.obj = obj;
    }

    public void onClick(SweetAlertDialog sDialog) {
      try {
        SocksHttpMainActivity.this.startActivity(new Intent(StringPool.zspwjzJrB(),
          Uri.parse(this.obj.getString(StringPool.XSBLG()))));
      }
      catch (JSONException ex) {  }
    }
  }
    /**
     * Any difference between the installed versionName and the remote version string triggers the
     * notification and the dialog, not only a newer version. For example, installed "2.0" against
     * remote "1.9" still shows the prompt. Parse errors are swallowed.
     */
    class UpdateCheckListener implements RENZ_APP_UPDATER.Listener {
    UpdateCheckListener() {}

    private SweetAlertDialog updateDialog;

    @Override
    public void onLoading() {

    }

    public void onCompleted(String response) {
      try {
        JSONObject jsonObject = new JSONObject(response);

        if (!versionName.equals(jsonObject.getString(StringPool.JWbcUco()))) {
          showUpdateNotification();
          updateDialog = new SweetAlertDialog(SocksHttpMainActivity.this, SweetAlertDialog.WARNING_TYPE);
          updateDialog.setTitleText(StringPool.OAdN());
          updateDialog.setContentText(jsonObject.getString(StringPool.Q()));
          updateDialog.setConfirmText(StringPool.QYJHZ());
          // The dialog cannot be dismissed with back, so the confirm button is the only way out.
          updateDialog.setCancelable(false);
          updateDialog.setConfirmClickListener(new UpdateDownloadClick(jsonObject))
                  .show();
        }
      } catch (Exception ex) {
      }
    }

    @Override
    public void onException(String exception) {

    }

    @Override
    public void onCancelled() {

    }
  }
    /**
     * Runs a command made of fixed text followed by the package name through Runtime.exec. A
     * failure to start it is only printed.
     */
    class RestartClickListener implements SweetAlertDialog.OnSweetClickListener {
    RestartClickListener() {}

    public void onClick(SweetAlertDialog sDialog)
    {
      try
      {
        Context context = SocksHttpMainActivity.this.getApplicationContext();
        String packageName = context.getPackageName();
        Runtime.getRuntime().exec(StringPool.qzq() + packageName);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

    class CancelClickListener implements SweetAlertDialog.OnSweetClickListener {
    CancelClickListener() {}
    @Override
    public void onClick(SweetAlertDialog sDialog) {
      clearDataDialog.cancel();
    }
  }
    /**
     * Saves the reply, still in the form it was received, as a file in the app's files directory
     * using the platform default charset. It then restarts so the new config is read from that
     * file.
     */
    class UpdateConfirmClick implements SweetAlertDialog.OnSweetClickListener{
     private final String result;

     UpdateConfirmClick(String result)
     {
       this.result = result;
     }

     public void onClick(SweetAlertDialog sDialog){
       try {
         File file = new File(SocksHttpMainActivity.this.getFilesDir(),
        		 StringPool.fXYgM());
         OutputStream os = new FileOutputStream(file);
         os.write(this.result.getBytes());
         os.flush();
         os.close();

         SocksHttpMainActivity.this.restart_app();
       } catch (Exception e) {
         e.printStackTrace();
       }
     }
   }

    /**
     * A reply without the first marker is decrypted and checked for a newer version. The
     * newer-version dialog receives the original reply, not the decrypted text, so the undecrypted
     * form is what gets saved. A reply containing the second marker shows an error only for
     * user-started checks.
     */
    class ConfigUpdateCallback implements ConfigUpdate.OnUpdateListener {
    private final boolean isOnCreate;

    ConfigUpdateCallback(boolean isOnCreate) {
      this.isOnCreate = isOnCreate;
    }

    public void onUpdateListener(String response) {
      try {
        if (!response.contains(StringPool.kG())) {
          String decrypted = AESCrypt.decrypt(selletec_2.cf_pass, response);

          if (SocksHttpMainActivity.this.isNewVersion(decrypted)) {
            SocksHttpMainActivity.this.newUpdateDialog(response);
          }
          else if (!this.isOnCreate) {
            SocksHttpMainActivity.this.noUpdateDialog();
          }
        }
        else if ((response.contains(StringPool.IcSC())) && (!this.isOnCreate)) {
          SocksHttpMainActivity.this.errorUpdateDialog(response);
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }
    /**
     * Stores the chosen server index. doUpdateLayout replaces this listener with
     * ServerSpinnerSelectListener.
     */
    class ServerSelectListener implements AdapterView.OnItemSelectedListener
       {
            public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
                mConfig.getPrefsPrivate().edit().putInt(StringPool.yS(), position).apply();
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
    }
    /**
     * Stores the chosen network index until doUpdateLayout installs PayloadSpinnerSelectListener.
     */
    class PayloadSelectListener implements AdapterView.OnItemSelectedListener
       {
            public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
                mConfig.getPrefsPrivate().edit().putInt(StringPool.hNROFDfe(), position).apply();
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
    }
    /**
     * Each animation frame writes the current value into the panel's layout height, and
     * setLayoutParams triggers the relayout.
     */
    class SlideAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener
        {
        public void onAnimationUpdate(ValueAnimator animator) {
            int value = (Integer) animator.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = mLinearLayout.getLayoutParams();
            layoutParams.height = value;
            mLinearLayout.setLayoutParams(layoutParams);
        }
    }
    class CollapseAnimatorListener implements Animator.AnimatorListener
        {
        public void onAnimationEnd(Animator animator) {
            mLinearLayout.setVisibility(View.GONE);
        }

        public void onAnimationCancel(Animator animator) {
        }

        public void onAnimationRepeat(Animator animator) {
        }

        public void onAnimationStart(Animator animator) {
        }
    }
    /**
     * Returns false so the spinner still handles the touch and opens its dropdown.
     */
    class SpinnerTouchListener implements View.OnTouchListener
        {
        public boolean onTouch(View arg0, MotionEvent arg1) {
            if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
                spinnerTouched = true;
            }
            return false;
        }
    }
    /**
     * The position is always saved. Only after a user touch is a reload scheduled one second
     * later, through a new main-thread Handler.
     */
    class ServerSpinnerSelectListener implements AdapterView.OnItemSelectedListener
       {
            public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
                mConfig.getPrefsPrivate().edit().putInt(StringPool.RFElo(), position).apply();
                if (spinnerTouched) {
                    new Handler().postDelayed((new ServerSpinnerSelectListener.ServerReloadRunnable()), 1000);
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
            /**
             * Reapplies the selected server to preferences, refreshes the online count and shows
             * placeholder text until the count arrives.
             */
            class ServerReloadRunnable implements Runnable {
                public void run() {
                    loadServerData();
                    loadOnlineCount();
                    textstatus.setText(StringPool.woquHzFk());
                }
            }
        }
    /**
     * Stores the chosen network index. The values are copied into the tunnel keys only by
     * loadServerData.
     */
    class PayloadSpinnerSelectListener implements AdapterView.OnItemSelectedListener
       {
            public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
                mConfig.getPrefsPrivate().edit().putInt(StringPool.KqSNQQmQ(), position).apply();               
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
    }
      /**
       * Expands when the panel is GONE. Otherwise it collapses, so repeated taps alternate the two
       * states.
       */
      class HeaderClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
      if (mLinearLayout.getVisibility() == View.GONE){
        expand();
        } else {
          collapse();
        }
      }
    }
      /**
       * Saves the user name on every change. Empty text is not saved, so clearing the field keeps
       * the last stored name.
       */
      class UserInputWatcher implements TextWatcher {
    private final SharedPreferences prefsTxt;
    UserInputWatcher(SharedPreferences prefsTxt){
      this.prefsTxt = prefsTxt;
      }

    public void beforeTextChanged(CharSequence s, int start, int count, int after){
        }

    public void onTextChanged(CharSequence s, int start, int before, int count){
      }
        public void afterTextChanged(Editable s){
      if (!s.toString().isEmpty()) {
        prefsTxt.edit().putString(StringPool.QHPPYjix(), s.toString()).apply();
      }
    }
  }

     /**
      * Saves the password the same way, ignoring empty text.
      */
     class PassInputWatcher implements TextWatcher {
    private final SharedPreferences prefsTxt;
    PassInputWatcher(SharedPreferences prefsTxt) {
      this.prefsTxt = prefsTxt;
    }

     public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s){
      if (!s.toString().isEmpty())
      {
        prefsTxt.edit().putString(StringPool.SEZIXSrp(), s.toString()).apply();
           }
         }
   }
/**
 * Stops the tunnel if it is active. Otherwise it starts the DNS helper first, and if that throws
 * IOException it runs stopdns, shows the message and returns without starting. The VPN activity
 * starts when the credential requirement flag is off, or when both fields are non-empty.
 */
public void startOrStopTunnel(Activity activity) {
       if (SkStatus.isTunnelActive()) {
           TunnelManagerHelper.stopSocksHttp(activity);
         } else {
            try {
                startdns();
            } catch (IOException e) {
                e.printStackTrace();
                stopdns();
                Toast(e.getMessage());
                return;
            }
           Settings settings = new Settings(activity);
           if (!settings.getPrefsPrivate().getBoolean(StringPool.DiQYB(), false) ||
             (!this.inputPwUser.getText().toString().isEmpty() && !this.inputPwPass.getText().toString().isEmpty())) {
             Class vpnActivity;

             try {
               vpnActivity = Class.forName(StringPool.DcBtwtUG());
             } catch (ClassNotFoundException e) {
               throw new NoClassDefFoundError(e
                 .getMessage());
             }
             Intent it = new Intent(activity, vpnActivity);
             it.setAction(StringPool.DEpmV());
            // The hide-log setting is passed to the started activity as a boolean extra.
            if (settings.getHideLog()) {
               it.putExtra(StringPool.YP(), true);
             }
            activity.startActivity(it);
           } else {
            Toast.makeText(this, R.string.error_userpass_empty, Toast.LENGTH_SHORT).show();
           }
         }
   }

   /**
    * isEmpty carries the switch state. When the payload is fixed by the config, the field is never
    * editable and the switch is usable only if a config payload exists and no tunnel runs.
    * Otherwise, checked shows the stored payload as editable, unchecked with method 2 shows fixed
    * text locked, and unchecked with method 1 leaves the text unchanged. The field row shows when
    * checked or method is 2.
    */
   private void setPayloadSwitch(int metodoConexao, boolean isEmpty) {
    SharedPreferences prefs = this.mConfig.getPrefsPrivate();
    boolean isTunnelActive = SkStatus.isTunnelActive();
    this.customPayloadSwitch.setChecked(isEmpty);
    if (prefs.getBoolean(StringPool.hlM(), false)) {
      this.payloadEdit.setEnabled(false);
      if (this.mConfig.getPrivString(StringPool.rVYhBEHV()).isEmpty())
        this.customPayloadSwitch.setEnabled(false);
      else {
        this.customPayloadSwitch.setEnabled(!isTunnelActive);
      }
      if ((!isEmpty) && (metodoConexao == 2))
        this.payloadEdit.setText(StringPool.dYWXYj());
      else
        this.payloadEdit.setText(StringPool.FBHSLfmj());
     }
    else {
      this.customPayloadSwitch.setEnabled(!isTunnelActive);
      if (isEmpty) {
         this.payloadEdit.setText(this.mConfig.getPrivString(StringPool.cmZrBzV()));
         this.payloadEdit.setEnabled(!isTunnelActive);
      } else if (metodoConexao == 2) {
         this.payloadEdit.setText(StringPool.KHt());
         this.payloadEdit.setEnabled(false);
       }
     }
    if ((isEmpty) || (metodoConexao == 2)) {
      this.payloadLayout.setVisibility(View.VISIBLE);
     } else {
      this.payloadLayout.setVisibility(View.GONE);
     }
   }

   /**
    * Called from every doUpdateLayout, so setDefaultConfigRandom runs on each refresh. The checks
    * run in priority order. An expired validity period disables the button and stops an active
    * tunnel, then a root block does the same, then a starting state disables the button, and a
    * stopping state also stops the DNS helper.
    */
   public void setStarterButton(Button button, Activity activity) {
    String state = SkStatus.getLastState();
    boolean isTunnelActive = SkStatus.isTunnelActive();
      Settings.setDefaultConfigRandom(this);
      
    if (button != null) {
       Settings settings = new Settings(activity);
       SharedPreferences app_prefs = settings.getPrefsPrivate();
       long vExpireTime = app_prefs.getLong(StringPool.BdlJrp(), 0L);
       int buttonText = R.string.stop;
       if (ConfigParser.isValidadeExpirou(vExpireTime)) {
         buttonText = R.string.expired;
         button.setEnabled(false);
         if (isTunnelActive)
           startOrStopTunnel(activity);
      } else if ((app_prefs.getBoolean(StringPool.U(), false)) && (ConfigParser.isDeviceRooted(activity))) {
         buttonText = R.string.blocked;
         button.setEnabled(false);
         Toast.makeText(activity, R.string.error_root_detected, Toast.LENGTH_SHORT).show();
        if (isTunnelActive)
           startOrStopTunnel(activity);
      } else if (SkStatus.SSH_INICIANDO.equals(state)) {
         // While starting, the text stays at the initial R.string.stop and only the enabled state
         // changes.
         button.setEnabled(false);
       } else if (SkStatus.SSH_PARANDO.equals(state)) {
         buttonText = R.string.state_stopping;
         button.setEnabled(false);
         stopdns();
       } else {
         if (!isTunnelActive)
           buttonText = R.string.start;
        else {
           buttonText = R.string.stop;
         }
        button.setEnabled(true);
       }
      button.setText(buttonText);
     }
   }

   /**
    * Syncs the drawer toggle's indicator with the drawer state after creation finishes.
    */
   public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState)
  {
    super.onPostCreate(savedInstanceState, persistentState);

    if (this.mDrawerPanel.getToggle() != null)
      this.mDrawerPanel.getToggle().syncState();
   }

   /**
    * Passes configuration changes to the drawer toggle so its indicator matches the new
    * configuration.
    */
   public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    if (this.mDrawerPanel.getToggle() != null)
      this.mDrawerPanel.getToggle().onConfigurationChanged(newConfig);
   }

    /**
     * Shows the bytes moved since the last tick, then stores the new totals as the next baseline.
     * Values are scaled by integer division up to three times. For example, 5000 bytes becomes 4
     * with the second suffix, and 1572864 becomes 1536 and then 1 with the third suffix.
     */
    class TrafficUpdater implements Runnable {

    @Override
    public void run() {
      TextView mStatusRX = findViewById(R.id.RX);
      TextView mStatusTX = findViewById(R.id.TX);

      long rxTotal = TrafficStats.getTotalRxBytes();
      long rxBytes = rxTotal - mStartRX;
      mStatusRX.setText(rxBytes + StringPool.VYNmG());
      if (rxBytes >= 1024) {
        rxBytes = rxBytes / 1024;
        mStatusRX.setText(rxBytes + StringPool.cScuqsICh());
        if (rxBytes >= 1024) {
          rxBytes = rxBytes / 1024;
          mStatusRX.setText(rxBytes + StringPool.xbLxfY());
          if (rxBytes >= 1024) {
            rxBytes = rxBytes / 1024;
            mStatusRX.setText(rxBytes + StringPool.FqEDhZpYz());
          }
          }
      }
      mStartRX = rxTotal;
      long txTotal = TrafficStats.getTotalTxBytes();
      long txBytes = txTotal - mStartTX;
      mStatusTX.setText(txBytes + StringPool.qOkQM());
      if (txBytes >= 1024) {
        txBytes = txBytes / 1024;
        mStatusTX.setText(txBytes + StringPool.pToOVIIr());
        if (txBytes >= 1024) {
          txBytes = txBytes / 1024;
          mStatusTX.setText(txBytes + StringPool.bKzGHm());
          if (txBytes >= 1024) {
            txBytes = txBytes / 1024;
            mStatusTX.setText(txBytes + StringPool.CPewLF());
          }
                    }
      }
      mStartTX = txTotal;
      // Reschedules itself every 1000 ms until onDestroy removes the callback.
      mHandler2.postDelayed(mRunnable, 1000);
    }
  }

    /**
     * Reads the selected server's address and fetches a status URL built around it on this worker
     * thread. Only the connect step is limited to 3000 ms. Errors are logged and leave the line
     * list empty, but the UI runnable is posted either way.
     */
    class ServerFetchRunnable implements Runnable {
    ServerFetchRunnable() {
    }

    @Override
    public void run() {
      ArrayList<String> lines = new ArrayList<>();
      HttpURLConnection conn = null;

      try {
        int newServer = serverSpinner.getSelectedItemPosition();
        String bindaddr = config.getServersArray().getJSONObject(newServer).getString(StringPool.HuIAuWgV());
        URL statusUrl = new URL(StringPool.xWPusich() + bindaddr + StringPool.nlMqSSTL());

        conn = (HttpURLConnection) statusUrl.openConnection();
        conn.setConnectTimeout(3000);

        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));

        String output;
        while ((output = in.readLine()) != null) {
          lines.add(output);
        }

        in.close();
      } catch (Exception ex) {
        Log.d(StringPool.nuBiYXKub(), ex.toString());
      } finally {
        if (conn != null) conn.disconnect();
      }

      runOnUiThread(new ServerStatusRunnable(lines));
    }

    /**
     * Parses the first line as an online count. A count of 29 or less gets the low text, 30 or
     * more the high text, and 70 or more overwrites that with the full text, so 45 shows high and
     * 80 shows full. An empty list or a non-numeric line throws, and the catch shows the error
     * text instead.
     */
    class ServerStatusRunnable implements Runnable {
      private final ArrayList<String> lines;

      ServerStatusRunnable(ArrayList<String> lines) {
        this.lines = lines;
      }

      @Override
      public void run() {
        try {
          String prefix = StringPool.XL();

          String lowOnline = StringPool.JNVsK() + getColoredSpanned(this.lines.get(0), StringPool.aq());

          String highOnline = StringPool.VeAZ() + getColoredSpanned(this.lines.get(0), StringPool.kkzQ());

          String fullOnline = StringPool.JeFZs() + getColoredSpanned(this.lines.get(0), StringPool.wMGhHLpd());

          int online = Integer.parseInt(this.lines.get(0));

          if (online <= 29) {
            textstatus.setText(Html.fromHtml(prefix + StringPool.TDD() + lowOnline));
          }
          if (online >= 30) {
            textstatus.setText(Html.fromHtml(prefix + StringPool.nuqGZJS() + highOnline));
          }
          if (online >= 70) {
           textstatus.setText(Html.fromHtml(prefix + StringPool.nbYu() + fullOnline));
          }
        } catch (Exception ex) {
          ex.printStackTrace();
          String err = StringPool.YdBJSJZ();

          String errtexted = getColoredSpanned(StringPool.zwfkLLNOZ(), "");
          textstatus.setText(Html.fromHtml(err + StringPool.uWi() + errtexted));
        }
      }
    }
  }

    /**
     * Ignores intents without an action. One action reloads both lists and the layout. The other
     * opens the log drawer from the END edge if it is closed. Neither acts while the activity is
     * finishing.
     */
    class MainBroadcastReceiver extends BroadcastReceiver {
    MainBroadcastReceiver() {}

    public void onReceive(Context context, Intent intent)
    {
      String action = intent.getAction();
      if (action != null)
        if ((action.equals(StringPool.cDWbB())) && 
          (!SocksHttpMainActivity.this.isFinishing())) {
          SocksHttpMainActivity.this.loadServer();
          SocksHttpMainActivity.this.loadNetworks();
          SocksHttpMainActivity.this.doUpdateLayout(); 
                
        } else if ((action.equals(StringPool.qP())) && 
          (SocksHttpMainActivity.this.mDrawer != null) && 
          (!SocksHttpMainActivity.this.isFinishing())) {
          DrawerLayout layout = SocksHttpMainActivity.this.mDrawer.getDrawerLayout();
          if (!layout.isDrawerOpen(GravityCompat.END))
            layout.openDrawer(GravityCompat.END); 
            }
    }
  }

    /**
     * Requests an interstitial through AdsManager and, unless the activity is finishing, reloads
     * the banner with the listener set in updateState.
     */
    class DelayedAdLoader implements Runnable {
    DelayedAdLoader() {}

    public void run()
    {
      AdsManager.newInstance(SocksHttpMainActivity.this.getApplicationContext())
        .loadAdsInterstitial();
      if ((SocksHttpMainActivity.this.adsBannerView != null) && (!SocksHttpMainActivity.this.isFinishing()))
        SocksHttpMainActivity.this.adsBannerView.loadAd(new AdRequest.Builder().build());
    }
  }

    /**
     * Handles the floating menu. Items open the settings activity resolved by class name, run a
     * user-started config update, open the clear-data dialog or open a link chooser. It returns
     * true for every item, including ones it does not handle.
     */
    class FabMenuListener implements FabSpeedDial.MenuListener {
    FabMenuListener() {}

    public boolean onPrepareMenu(NavigationMenu menu)
    {
      return true;
    }

    public boolean onMenuItemSelected(MenuItem item)
    {
      switch (item.getItemId()) {
      case R.id.miSettings:
        Class settingsActivity;
        try {
          settingsActivity = Class.forName(StringPool.mb());
          } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e
            .getMessage());
          }

        Intent settingsIntent = new Intent(SocksHttpMainActivity.this, settingsActivity);
        SocksHttpMainActivity.this.startActivity(settingsIntent);
        break;
      case R.id.configUpdate:
          updateConfig(false);
         break;
     case R.id.item20:
         showClearDataDialog();
         break;
            
            
          case R.id.item1:    
         String url = "";
         Intent it = new Intent(StringPool.G(), Uri.parse(url));
         it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         SocksHttpMainActivity.this.startActivity(Intent.createChooser(it, getText(R.string.open_with)));
         setTimeout(5000);
         setInterval(5000);
         break;


          }
      return true;
    }
    
 private void setInterval(int i) {}
                        
private void setTimeout(int i) {}

    public void onMenuClosed()
    {
    }
  }
    /**
     * Downloads a text resource line by line, adding a separator after each line. It returns null
     * on any error. setText(null) on a TextView shows empty text, so a failed fetch blanks the
     * admin message.
     */
    class JsonTask extends AsyncTask<String, String, String> {
  JsonTask(){
      
  }
	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected String doInBackground(String[] params) {
          
		HttpURLConnection connection = null;
       
		BufferedReader reader = null;
		try {
			URL url = new URL(params[0]);
			connection = (HttpURLConnection) url.openConnection();
			connection.connect();
                        
			InputStream stream = connection.getInputStream();
			reader = new BufferedReader(new InputStreamReader(stream));
			StringBuffer buffer = new StringBuffer();
			StringPool.UvaEPq();
                        
			String file;
			while ((file = reader.readLine()) != null) {
                                                                      
				buffer.append(file+ StringPool.sCxvTU()); 
				Log.d(StringPool.EYWFrTH(),StringPool.RsATfVf()+file);

			}return buffer.toString();
		} catch (MalformedURLException e) {
			e.printStackTrace();
                        
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (connection != null) connection.disconnect();
			try {
				if (reader != null) {reader.close();}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		MsgAdmin.setText(result); 
	}
}
//tunnel
      private void startdns() throws IOException {
        // Acts only when a stored DNS setting contains a marker. It loads the native helper binary
        // into the files directory and throws IOException if that fails, which makes
        // startOrStopTunnel abort. The three helper values fall back to the defaults shown when
        // unset.
        SharedPreferences prefs = mConfig.getPrefsPrivate();
        String getdns = prefs.getString(StringPool.ZSIGRidS(), "").toLowerCase();
if (getdns.contains(StringPool.IYUjZM()))
{
    Settings.bypassAtivado(SocksHttpMainActivity.this);
    List<String> mCommand = new ArrayList<String>();
filedns = CustomNativeLoader.loadNativeBinary(SocksHttpMainActivity.this, StringPool.RN(),
      new File(SocksHttpMainActivity.this.getFilesDir(), StringPool.jdsjcUqUm()));
		if (filedns == null)
			throw new IOException(StringPool.AVWujXS());
    String get_dns_pubk = prefs.getString(StringPool.fCnKFgukU(), "slowchave");
    String get_nameserver = prefs.getString(StringPool.sDhO(), "slowns");
    String get_dns_domain = prefs.getString(StringPool.rS(), "slowdns");
    
        // The argument list starts with the binary's path. Each fixed option text is split on
        // whitespace, and each value is appended to the last unfinished token, so an option text
        // ending in whitespace makes the value its own argument. For an input such as " -x ", the
        // path is emitted, then "-x", and the value starts a new token.
        StringBuilder mToken = new StringBuilder(filedns.getCanonicalPath());
        appendCommandText(mCommand, mToken, StringPool.cuM());
        mToken.append(get_dns_domain);
        appendCommandText(mCommand, mToken, StringPool.gBRuH());
        mToken.append(get_dns_pubk);
        appendCommandText(mCommand, mToken, StringPool.TJMTEApHj());
        mToken.append(get_nameserver);
        appendCommandText(mCommand, mToken, StringPool.UwElnoo());
        // Emits the final token, which appendCommandText leaves unflushed when the text ends
        // without whitespace.
        if (mToken.length() > 0) {
            mCommand.add(mToken.toString());
        }
        
    // Passing an array to exec runs the binary directly without a shell, so the values are not
    // parsed further. The process is kept so stopdns can destroy it.
    dnsProcess = Runtime.getRuntime().exec(mCommand.toArray(new String[0]));
        }
    }
    /**
     * Splits text on space, tab, newline, carriage return and form feed into args, continuing the
     * token passed in. Whitespace flushes the token only when it is non-empty, so runs of
     * whitespace produce no empty arguments. Trailing non-whitespace stays in token for the
     * caller.
     */
    private static void appendCommandText(List<String> args, StringBuilder token, String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (" \t\n\r\f".indexOf(c) >= 0) {
                if (token.length() > 0) {
                    args.add(token.toString());
                    token.setLength(0);
                }
            } else {
                token.append(c);
            }
        }
    }
    /**
     * Uses the same marker check as startdns. It destroys the helper process, asks KillThis to
     * kill whatever runs from the binary file while ignoring errors, and clears both fields, so a
     * second call finds nothing left to destroy.
     */
    private void stopdns() {
        SharedPreferences prefs = mConfig.getPrefsPrivate();
        String getdns = prefs.getString(StringPool.mHRw(), "").toLowerCase();
if (getdns.contains(StringPool.TKpVv()))
{
        Settings.bypassDesativado(SocksHttpMainActivity.this);
        if (dnsProcess != null) {
            dnsProcess.destroy();
            }
        try {
        if (filedns != null) KillThis.killProcess(filedns);
        } catch (Exception e) {}
        dnsProcess = null;
        filedns = null;
        }

    }
    }
