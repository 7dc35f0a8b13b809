package step.counter.pedometer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.SensorEventListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Timer;

//Основной класс приложения

public class StepCounterActivity extends Activity implements SensorEventListener {

    /**
     * Static, so the mode is shared by every instance and survives activity recreation within the
     * process.
     */
    public static int versionMode = 0; // 0 - free; 1 - pro;
    /**
     * Static for the same reason. It is set to 1 only by the exact 320 by 480 check in onCreate.
     */
    public static int SmollScreen = 0; // 0 - Normal Screen; 1 - Small screen

    Button BtnInrement;
    Button BtnDecrement;
    Button BtnAccelerometer;
    Button BtnTime;
    Button BtnGPS;
    Button proInStart;
    Button ModeIcon;
    LinearLayout ModeBG;
    LinearLayout layoutgraph5min1;
    LinearLayout layoutgraph5min2;
    Button PAUSERESUME;

    boolean animation;

    private boolean pauseFleshOn;
    Drawable BgPause1;
    Drawable BgPause2;

    TextView BottSet1;
    TextView BottSet2;
    TextView BottSet3;
    TextView BottSet4;
    TextView BottSet5;
    TextView BottSet6;


    LinearLayout LLVal1;
    LinearLayout LLVal2;
    LinearLayout LLVal3;
    LinearLayout LLVal4;

    LinearLayout LL_in_LLVal1;
    LinearLayout LL_in_LLVal2;
    LinearLayout LL_in_LLVal3;
    LinearLayout LL_in_LLVal4;

    LinearLayout SetVal1;
    LinearLayout SetVal2;
    LinearLayout SetVal3;
    LinearLayout SetVal4;
    LinearLayout SetVal5;
    LinearLayout SetVal6;

    LinearLayout MainGraphlayout;

    Drawable s11;
    Drawable s21;
    Drawable s31;
    Drawable s41;
    Drawable s51;
    Drawable s61;

    ImageView s1;
    ImageView s2;
    ImageView s3;
    ImageView s4;

    private boolean startAfterGPSTurn;

    private boolean voiceFeedback;

    private boolean checkBoxSummaryBool;

    /**
     * Index of the pager screen currently shown. It must match the initial setCurrentScreen(1)
     * call.
     */
    int PrevScreen = 1;
    ViewFlipper viewFlipperTop;
    ViewFlipper viewFlipperStart;
    ViewFlipper viewFlipperRange;
    ViewFlipper viewFlipperGraphDay;
    ViewFlipper viewFlipperGraph5min;

    ViewFlipper viewFlipperTopRightCal;

    ViewFlipper GoalviewFlipper;

    AdvancedTextView advancedTextView;

    ViewFlipper viewFlipperTopLeftStep;
    ViewFlipper viewSplitTable;

    private Handler repeatUpdateHandler;

    private boolean autoIncrement;
    private boolean autoDecrement;

    TextView SplitTableTextView;

    TextView MirrtextView2;

    TextView Val1;
    TextView Val2;
    TextView Val3;
    TextView Val4;

    TextView Val1Bottom;
    TextView Val2Bottom;
    TextView Val3Bottom;
    TextView Val4Bottom;

    TextView  DayBarGraphDate;

    private Timer myTimer1;

    /**
     * Day shown by the day bar graph, as epoch milliseconds. It starts at the current time,
     * matching the "today" label.
     */
    long CarrentChartDateMilis;

    SimpleDateFormat dateFormat;

    TableLayout SplitTableLayout;
    TableLayout SplitTableLayout1;

    Dialog dialog;

    TextView steps;
    TextView mirSteps;
    TextView distance;

    LinearLayout layoutgraph5min;

    private boolean mIsRunning;
    private SharedPreferences mSettings;
    float scale;

    View RootLayout;


    /**
     * List position of the entry picked by a long press. It is read again when deletion is
     * confirmed.
     */
    private int carentToRemove;


    Context mContext;

    DBConnector mDBConnector;
    ListView mListView;
    myListAdapter mAdapter;

    int WidthScreen;
    int HeightScreen;

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    private HorizontalPager mPager;

    private final HorizontalPager.OnScreenSwitchListener onScreenSwitchListener;


    /**
     * Repeats while a button is held. Each run does one step, then posts a new instance 50 ms
     * later, so holding gives about 20 steps per second. The chain ends at the first run that
     * finds both autoIncrement and autoDecrement false. It is started only by the long-click
     * handlers and ended only by the touch handlers clearing the flag on ACTION_UP.
     */
    class RepetetiveUpdater implements Runnable {
        public void run() {
            if( autoIncrement ){
                increment();
                repeatUpdateHandler.postDelayed( new RepetetiveUpdater(), 50 );
            }
            else if( autoDecrement ){
                decrement();
                repeatUpdateHandler.postDelayed( new RepetetiveUpdater(), 50 );
            }
        }
    }


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //To change the Name of the language!-------------------------------------
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A selected_lang of 0 keeps the system locale. Values 1 to 11 pick a fixed language code,
        // and any other non-zero value falls back to "en". This runs before setContentView so that
        // the layout and every getString call below resolve against the chosen locale.
        if (prefs.getInt("selected_lang", 0) != 0) {
            Locale locale;
            if (prefs.getInt("selected_lang", 0) == 1) {
                locale = new Locale("cs");
            } else if (prefs.getInt("selected_lang", 0) == 2) {
                locale = new Locale("da");
            } else if (prefs.getInt("selected_lang", 0) == 3) {
                locale = new Locale("de");
            } else if (prefs.getInt("selected_lang", 0) == 4) {
                locale = new Locale("en");
            } else if (prefs.getInt("selected_lang", 0) == 5) {
                locale = new Locale("es");
            } else if (prefs.getInt("selected_lang", 0) == 6) {
                locale = new Locale("fr");
            } else if (prefs.getInt("selected_lang", 0) == 7) {
                locale = new Locale("it");
            } else if (prefs.getInt("selected_lang", 0) == 8) {
                locale = new Locale("nl");
            } else if (prefs.getInt("selected_lang", 0) == 9) {
                locale = new Locale("no");
            } else if (prefs.getInt("selected_lang", 0) == 10) {
                locale = new Locale("ru");
            } else if (prefs.getInt("selected_lang", 0) == 11) {
                locale = new Locale("sv");
            } else {
                locale = new Locale("en");
            }

            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            // The new configuration is pushed into the base context's resources, so resource
            // lookups in this activity use the chosen language. Locale.setDefault above also
            // changes formatting that relies on the default locale.
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }
//-------------------------------------------------------------------------------

        setContentView(R.layout.main);

        viewFlipperTop = (ViewFlipper) findViewById(R.id.viewFlipperTop);
        viewFlipperStart = (ViewFlipper) findViewById(R.id.viewFlipperStart);
        viewFlipperRange = (ViewFlipper) findViewById(R.id.viewFlipperRange);
        viewFlipperGraphDay = (ViewFlipper) findViewById(R.id.viewFlipperGraphDay);
        viewFlipperGraph5min = (ViewFlipper) findViewById(R.id.viewFlipperGraph5min);

        viewFlipperTopRightCal = (ViewFlipper) findViewById(R.id.viewFlipperTopRightCal);

        GoalviewFlipper = (ViewFlipper) findViewById(R.id.GoalviewFlipper);

        viewFlipperTopLeftStep = (ViewFlipper) findViewById(R.id.viewFlipperTopLeftStep);
        viewSplitTable = (ViewFlipper) findViewById(R.id.viewSplitTable);

        mPager = (HorizontalPager) findViewById(R.id.horizontal_pager);

        mPager.setOnScreenSwitchListener(onScreenSwitchListener);

        steps = (TextView) findViewById(R.id.textView1);
        mirSteps = (TextView) findViewById(R.id.MirTextView1);
        distance = (TextView) findViewById(R.id.textView2);

        MirrtextView2 = (TextView) findViewById(R.id.MirrtextView2);

        PAUSERESUME = (Button) findViewById(R.id.button2);

        Val1 = (TextView) findViewById(R.id.textView3);
        Val2 = (TextView) findViewById(R.id.textView4);
        Val3 = (TextView) findViewById(R.id.textView5);
        Val4 = (TextView) findViewById(R.id.textView6);

        Val1Bottom = (TextView) findViewById(R.id.textView8);
        Val2Bottom = (TextView) findViewById(R.id.textView9);
        Val3Bottom = (TextView) findViewById(R.id.textView10);
        Val4Bottom = (TextView) findViewById(R.id.textView11);

        DayBarGraphDate = (TextView) findViewById(R.id.textView12);
        // The date label starts as "today" to match the chart's initial day.
        DayBarGraphDate.setText(getString(R.string.today));

        ModeIcon = (Button) findViewById(R.id.ModeIcon);
        ModeBG = (LinearLayout) findViewById(R.id.ModeBG);

        BottSet1 = (TextView) findViewById(R.id.BottSet1);
        BottSet2 = (TextView) findViewById(R.id.BottSet2);
        BottSet3 = (TextView) findViewById(R.id.BottSet3);
        BottSet4 = (TextView) findViewById(R.id.BottSet4);
        BottSet5 = (TextView) findViewById(R.id.BottSet5);
        BottSet6 = (TextView) findViewById(R.id.BottSet6);

        SplitTableTextView = (TextView) findViewById(R.id.SplitTableTextView);

        BtnInrement= (Button) findViewById(R.id.button6);
        BtnDecrement = (Button) findViewById(R.id.button5);

        BtnAccelerometer = (Button) findViewById(R.id.BtnAccelerometer);
        BtnTime = (Button) findViewById(R.id.BtnTime);
        BtnGPS = (Button) findViewById(R.id.BtnGPS);
        proInStart = (Button) findViewById(R.id.proInStart);

        // This check runs before the rassEntered preference is read, so at this point versionMode
        // holds only its value from earlier in the process.
        if (versionMode != 1){

        }

        Resources res = getResources();

        BgPause1 = res.getDrawable(R.drawable.pause_butt_bg);
        BgPause2 = res.getDrawable(R.drawable.pause_butt_bg_flash);

        LLVal1 = (LinearLayout) findViewById(R.id.LLVal1);
        LLVal2 = (LinearLayout) findViewById(R.id.LLVal2);
        LLVal3 = (LinearLayout) findViewById(R.id.LLVal3);
        LLVal4 = (LinearLayout) findViewById(R.id.LLVal4);

        LL_in_LLVal1 = (LinearLayout) findViewById(R.id.LL_in_LLVal1);
        LL_in_LLVal2 = (LinearLayout) findViewById(R.id.LL_in_LLVal2);
        LL_in_LLVal3 = (LinearLayout) findViewById(R.id.LL_in_LLVal3);
        LL_in_LLVal4 = (LinearLayout) findViewById(R.id.LL_in_LLVal4);

        SetVal1 = (LinearLayout) findViewById(R.id.SetVal1);
        SetVal2 = (LinearLayout) findViewById(R.id.SetVal2);
        SetVal3 = (LinearLayout) findViewById(R.id.SetVal3);
        SetVal4 = (LinearLayout) findViewById(R.id.SetVal4);
        SetVal5 = (LinearLayout) findViewById(R.id.SetVal5);
        SetVal6 = (LinearLayout) findViewById(R.id.SetVal6);

        layoutgraph5min = (LinearLayout) findViewById(R.id.graph5min);
        layoutgraph5min1 = (LinearLayout) findViewById(R.id.graph5min1);
        layoutgraph5min2 = (LinearLayout) findViewById(R.id.graph5min2);

        SplitTableLayout = (TableLayout) findViewById(R.id.splitTableLayout);
        SplitTableLayout1 = (TableLayout) findViewById(R.id.splitTableLayout1);

        MainGraphlayout = (LinearLayout) findViewById(R.id.MainGraph);

        advancedTextView = (AdvancedTextView) findViewById(R.id.advanced_text_view);

        s11 = res.getDrawable(R.drawable.s1);
        s21 = res.getDrawable(R.drawable.s2);
        s31 = res.getDrawable(R.drawable.s3);
        s41 = res.getDrawable(R.drawable.s4);
        s51 = res.getDrawable(R.drawable.s5);
        s61 = res.getDrawable(R.drawable.s6);

        s1 = (ImageView) findViewById(R.id.imageView1);
        s2 = (ImageView) findViewById(R.id.imageView2);
        s3 = (ImageView) findViewById(R.id.imageView3);
        s4 = (ImageView) findViewById(R.id.imageView4);


        //ScreenHeight and Width ----------------------
        RootLayout = findViewById(R.id.RootLayout);
        // get the view from the main.xml file

        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        WidthScreen = displaymetrics.widthPixels;
        HeightScreen = displaymetrics.heightPixels;

        // Only an exact 320 by 480 pixel display sets the small-screen flag. The flag is static
        // and never set back to 0 here, so it persists for the process.
        if (WidthScreen == 320 && HeightScreen== 480) {
            SmollScreen = 1;
        }

        //------------------------------

        CarrentChartDateMilis = System.currentTimeMillis();

        // Display density, used to convert dp values into pixels. For example, 10 dp at density
        // 1.5 is 15 px.
        scale = getResources().getDisplayMetrics().density;

        // The pager starts on screen 1 and viewFlipperTop is advanced once so that its header
        // matches. PrevScreen starts at 1 for the same reason, and the page handlers depend on the
        // three staying in step.
        mPager.setCurrentScreen(1, false);
        viewFlipperTop.showNext();

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // rassEntered switches to pro mode. It is checked before the ad setup further down, which
        // depends on versionMode. Because versionMode is static and only ever set to 1 here, it
        // stays 1 for the life of the process.
        if (sp.getBoolean("rassEntered", false)) {
            versionMode = 1;
        }

//SQLITE--------------------------------------------------------------------------------------------------------
        mContext=this;
        mDBConnector=new DBConnector(this);

        mListView=(ListView) findViewById(R.id.list);

        mAdapter = new myListAdapter(mContext,mDBConnector.selectAll());

        mListView.setAdapter(mAdapter);
        // Scrolls to the newest entry at the end of the list. With an empty list this passes -1.
        mListView.setSelection(mAdapter.getCount()-1);

        registerForContextMenu(mListView);

// Service -----------------------------------------------------------------------------------------------------

        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The interstitial is null in pro mode, so no ad is involved there. If an ad is
                // loaded it is shown. If none is loaded and none is loading, a new request is made
                // so that a later tap has one ready.
                if (mInterstitialAd != null) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                    if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        mInterstitialAd.loadAd(adRequest);
                    }
                }


                // TypeMode 3 needs the GPS provider enabled before anything starts. If it is off,
                // only the dialog is shown. The flipper and service are untouched, so the user
                // stays on the start screen.
                if (SensorServiceSteppFree.TypeMode == 3) {

                    // Check if GPS is turned on or off
                    boolean statusOfGPS = ((LocationManager) getSystemService(Context.LOCATION_SERVICE))
                            .isProviderEnabled(LocationManager.GPS_PROVIDER);

                    // The animation flag picks between animated and instant flips. Passing null to
                    // the flipper removes any earlier animation.
                    if (statusOfGPS) {
                        if (animation) {
                            viewFlipperStart.setInAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.view_transition_in_left));
                            viewFlipperStart.setOutAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.view_transition_out_left));
                        } else {
                            viewFlipperStart.setInAnimation(null);
                            viewFlipperStart.setOutAnimation(null);
                        }

                        // Advancing viewFlipperStart moves from the start controls to the running
                        // controls. Stop calls showPrevious to go back.
                        viewFlipperStart.showNext();

                        // The service is started only when mIsRunning is false, but it is bound in
                        // both cases, so the activity reconnects to a run already in progress.
                        if (!mIsRunning) {
                            startStepService();
                            bindStepService();
                        } else if (mIsRunning) {
                            bindStepService();
                        }
                    } else {
                        // Any exception while building or showing the GPS dialog is logged under
                        // "Error" instead of ending the click handler.
                        try {
                            final Dialog dialog = new Dialog(StepCounterActivity.this);
                            dialog.setContentView(R.layout.question_yes_no);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            TextView title = (TextView) dialog.findViewById(R.id.textView1);
                            title.setText(getString(R.string.enableGpsDialogMsg));

                            Button dialogButton = (Button) dialog.findViewById(R.id.button1);
                            // if button is clicked, open the location settings
                            dialogButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent viewIntent = new Intent(
                                            "android.settings.LOCATION_SOURCE_SETTINGS");
                                    startActivity(viewIntent);
                                    dialog.dismiss();
                                    // Set only when the user chooses to open location settings. It
                                    // records that a start was requested while GPS was off.
                                    startAfterGPSTurn = true;

                                }
                            });

                            Button dialogButton1 = (Button) dialog.findViewById(R.id.button2);
                            // if button is clicked, close the custom dialog
                            dialogButton1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            dialog.show();
                        } catch (Exception e) {
                            Log.e("Error", "Cannot launch", e);
                        }
                    }
                } else if (SensorServiceSteppFree.TypeMode == 2) {


                    if (animation) {
                        viewFlipperStart.setInAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.view_transition_in_left));
                        viewFlipperStart.setOutAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.view_transition_out_left));
                    } else {
                        viewFlipperStart.setInAnimation(null);
                        viewFlipperStart.setOutAnimation(null);
                    }

                    viewFlipperStart.showNext();

                    if (!mIsRunning) {
                        startStepService();
                        bindStepService();
                    } else if (mIsRunning) {
                        bindStepService();
                    }


                    // Only time mode (2) calls SetTimeModeIndex after starting.
                    SetTimeModeIndex(); // Set the propper type of View Mode

                } else if (SensorServiceSteppFree.TypeMode == 1) {
                    if (animation) {
                        viewFlipperStart.setInAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.view_transition_in_left));
                        viewFlipperStart.setOutAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.view_transition_out_left));
                    } else {
                        viewFlipperStart.setInAnimation(null);
                        viewFlipperStart.setOutAnimation(null);
                    }

                    viewFlipperStart.showNext();

                    if (!mIsRunning) {
                        startStepService();
                        bindStepService();
                    } else if (mIsRunning) {
                        bindStepService();
                    }
                }

                 //Reset the service on the main screen ---------------
                SharedPreferences.Editor editor = mSettings.edit();
                // Stores service_running as false each time Start is pressed, whichever mode
                // branch ran above.
                editor.putBoolean("service_running", false);
                editor.commit();


                // The same 30-slot reset as on stop, so a new run never draws the previous run's
                // 5-minute history.
                int num = 30;
                for (int x = 0; x < num; x++) {
                    SensorServiceSteppFree.ShotStepLog[x] = 0;
                }

                showGraph5min();
                showGraph5min1();
                showGraph5min2();


            }
        });

        findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mInterstitialAd != null) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                    if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        mInterstitialAd.loadAd(adRequest);
                    }
                }

               // The label shows the action the button will offer next and is read from the
               // service's pause flag before messaging. The same message (1, 1) is sent in both
               // branches, so the service side does the toggling. In mode 2, pausing also cancels
               // myTimer1.
               if (SensorServiceSteppFree.pause) {
                   PAUSERESUME.setText(R.string.pause);

                   pauseFleshOff();
                   sendMessageToService(1, 1);
                   if (SensorServiceSteppFree.TypeMode == 2){
                   }
               } else {
                   PAUSERESUME.setText(R.string.resume);

                   pauseFleshOn();
                   sendMessageToService(1, 1);
                   if (SensorServiceSteppFree.TypeMode == 2){
                       if (myTimer1 != null){
                           myTimer1.cancel();
                       }
                   }
               }
            }
        });

        findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mInterstitialAd != null) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                    if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        mInterstitialAd.loadAd(adRequest);
                    }
                }

                // The stop sequence runs in a fixed order. First the summary text is shown, then
                // the optional spoken summary and its message, then messages 4 and 3. Only after
                // that does it leave pause, unbind and stop the service.
                ShowStatOnStop(); //Show Summary Text on line that you stoped the summary*

                if (voiceFeedback) {
                    if (checkBoxSummaryBool) {
                        SayIt.SayItNow(StepCounterActivity.this, 4); //Should read the summary to user!;
                        sendMessageToService(1, 5);
                    }
                }

                sendMessageToService(1, 4);
                sendMessageToService(1, 3);

                // A run stopped while paused is first resumed, so the Resume label and flashing
                // background do not carry over into the next start.
                if (SensorServiceSteppFree.pause) {
                    // Sending (1, 1) while paused leaves pause, the same toggle used by the pause
                    // button.
                    sendMessageToService(1, 1); //To exit from Pause

                    PAUSERESUME.setText(R.string.pause);
                    pauseFleshOff();
                }

                if (animation) {
                    viewFlipperStart.setInAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.view_transition_in_right));
                    viewFlipperStart.setOutAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.view_transition_out_right));
                } else {
                    viewFlipperStart.setInAnimation(null);
                    viewFlipperStart.setOutAnimation(null);
                }

                // Goes back to the start controls, using the right-hand animations so the motion
                // mirrors the start transition.
                viewFlipperStart.showPrevious();


                // The service is unbound before it is stopped.
                unbindStepService();

                stopStepService();

//Set Array all to 0
                int num = 30;
                for (int x = 0; x < num; x++) {
                    SensorServiceSteppFree.ShotStepLog[x] = 0;
                }
                SensorServiceSteppFree.StepsToBReceiver = 0;
                SensorServiceSteppFree.lastStep = 0;


                showGraph5min();
                showGraph5min1();
                showGraph5min2();


                if (myTimer1 != null) {
                    myTimer1.cancel();
                }


                // Refreshes the history list so the run that just ended appears.
                updateList();


            }
        });

        findViewById(R.id.Page1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               // Each page button moves the pager and flips viewFlipperTop exactly one child,
               // forward or back. The PrevScreen check stops a second tap on the current page from
               // flipping the header again, which would leave it out of step with the pager.
               if (PrevScreen != 1) {
                   mPager.setCurrentScreen(1, true);
                   if (animation) {
                       viewFlipperTop.setInAnimation(StepCounterActivity.this, R.anim.view_transition_in_left);
                       viewFlipperTop.setOutAnimation(StepCounterActivity.this, R.anim.view_transition_out_left);
                   } else {
                       viewFlipperTop.setInAnimation(null);
                       viewFlipperTop.setOutAnimation(null);
                   }
                   viewFlipperTop.showNext();
                   PrevScreen = 1;
               }
            }
        });

        findViewById(R.id.Page2).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               if (PrevScreen != 0) {
                   mPager.setCurrentScreen(0, true);
                   if (animation) {
                       viewFlipperTop.setInAnimation(StepCounterActivity.this, R.anim.view_transition_in_right1);
                       viewFlipperTop.setOutAnimation(StepCounterActivity.this, R.anim.view_transition_out_right1);
                   } else {
                       viewFlipperTop.setInAnimation(null);
                       viewFlipperTop.setOutAnimation(null);
                   }
                   viewFlipperTop.showPrevious();
                   PrevScreen = 0;
               }
            }
        });

        findViewById(R.id.Page3).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (PrevScreen != 2) {
                    mPager.setCurrentScreen(2, true);
                    if (animation) {
                        viewFlipperTop.setInAnimation(StepCounterActivity.this, R.anim.view_transition_in_left);
                        viewFlipperTop.setOutAnimation(StepCounterActivity.this, R.anim.view_transition_out_left);
                    } else {
                        viewFlipperTop.setInAnimation(null);
                        viewFlipperTop.setOutAnimation(null);
                    }
                    viewFlipperTop.showNext();
                    PrevScreen = 2;
                }
            }
        });

        findViewById(R.id.Page4).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Page4 also targets screen 1, like Page1, but flips the header backwards. Page1
                // is reached going forward and Page4 going backward, so each button assumes the
                // neighbouring screen it is shown from.
                if (PrevScreen != 1) {
                    mPager.setCurrentScreen(1, true);
                    if (animation) {
                        viewFlipperTop.setInAnimation(StepCounterActivity.this, R.anim.view_transition_in_right1);
                        viewFlipperTop.setOutAnimation(StepCounterActivity.this, R.anim.view_transition_out_right1);
                    } else {
                        viewFlipperTop.setInAnimation(null);
                        viewFlipperTop.setOutAnimation(null);
                    }
                    viewFlipperTop.showPrevious();
                    PrevScreen = 1;
                }
            }
        });

        findViewById(R.id.Page5).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (PrevScreen != 3) {
                    mPager.setCurrentScreen(3, true);
                    if (animation) {
                        viewFlipperTop.setInAnimation(StepCounterActivity.this, R.anim.view_transition_in_left);
                        viewFlipperTop.setOutAnimation(StepCounterActivity.this, R.anim.view_transition_out_left);
                    } else {
                        viewFlipperTop.setInAnimation(null);
                        viewFlipperTop.setOutAnimation(null);
                    }
                    viewFlipperTop.showNext();
                    PrevScreen = 3;
                }
            }
        });

        findViewById(R.id.Page6).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (PrevScreen != 2) {
                    mPager.setCurrentScreen(2, true);
                    if (animation) {
                        viewFlipperTop.setInAnimation(StepCounterActivity.this, R.anim.view_transition_in_right1);
                        viewFlipperTop.setOutAnimation(StepCounterActivity.this, R.anim.view_transition_out_right1);
                    } else {
                        viewFlipperTop.setInAnimation(null);
                        viewFlipperTop.setOutAnimation(null);
                    }
                    viewFlipperTop.showPrevious();
                    PrevScreen = 2;
                }
            }
        });

        // Moves viewFlipperStart forward one child without starting the service.
        findViewById(R.id.StartForward).setOnClickListener(new View.OnClickListener() {
                               public void onClick(View v) {
                                   if (animation) {
                                       viewFlipperStart.setInAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.view_transition_in_left));
                                       viewFlipperStart.setOutAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.view_transition_out_left));
                                   } else {
                                       viewFlipperStart.setInAnimation(null);
                                       viewFlipperStart.setOutAnimation(null);
                                   }
                                   viewFlipperStart.showNext();
                               }
                           });

        // The reverse of StartForward. It also leaves the service untouched.
        findViewById(R.id.Startback).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (animation) {
                    viewFlipperStart.setInAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.view_transition_in_right));
                    viewFlipperStart.setOutAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.view_transition_out_right));
                } else {
                    viewFlipperStart.setInAnimation(null);
                    viewFlipperStart.setOutAnimation(null);
                }
                viewFlipperStart.showPrevious();
            }
        });

        findViewById(R.id.BigChart).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the chart activity. The state of this activity is left unchanged.
                Intent intent = new Intent(StepCounterActivity.this, MainGraphHorisontal.class);
                startActivity(intent);
            }
        });

// end Service------------------------------------

        BtnInrement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    increment();
            }
        });

        BtnInrement.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                    autoIncrement = true;

                    repeatUpdateHandler.post( new RepetetiveUpdater() );

                // Returning false means the framework also delivers a normal click when the finger
                // lifts, so a long press ends with one more increment.
                return false;
            }
        } );

        BtnInrement.setOnTouchListener( new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event to the button's own handling, so click and
                // long-click still fire. Lifting the finger clears autoIncrement, which ends the
                // repeat chain.
                if( event.getAction() == MotionEvent.ACTION_UP && autoIncrement ){
                    autoIncrement = false;
                }
                return false;
            }
        } );

        BtnDecrement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    decrement();
            }
        });

        BtnDecrement.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                    autoDecrement = true;

                    repeatUpdateHandler.post( new RepetetiveUpdater() );

                return false;
            }
        } );

        BtnDecrement.setOnTouchListener( new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Lifting the finger clears autoDecrement, which ends the repeat chain. Returning
                // false keeps click and long-click working.
                if( event.getAction() == MotionEvent.ACTION_UP && autoDecrement ){
                    autoDecrement = false;
                }
                return false;
            }
        } );


      mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
          public boolean onItemLongClick(AdapterView<?> parent, View view,
                                         int position, long id)
          {
              // The tapped list position is kept in a field, and the delete button looks up the
              // item at that same position again when pressed.
              carentToRemove = position;

              final Dialog dialog = new Dialog(StepCounterActivity.this);
              dialog.setContentView(R.layout.list_dialog);
              dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
              TextView text = (TextView) dialog.findViewById(R.id.textView1);

              // The item is fetched by list position, so this relies on list order matching the
              // connector's order.
              MyData md = mDBConnector.getItem(carentToRemove);
              // The confirmation dialog shows the entry's date, formatted with dateFormat.
              text.setText(dateFormat.format(md.getDate()));

              Button dialogButton = (Button) dialog.findViewById(R.id.button22);
              // if button is clicked, delete the item and close the custom dialog
              dialogButton.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      dialog.dismiss();
                      MyData md = mDBConnector.getItem(carentToRemove);
                      mDBConnector.delete(md.getID());
                      // Reloads the list after the row is deleted so positions match the database
                      // again.
                      updateList();
                      dialog.dismiss();

                  }
              });

              Button dialogButton1 = (Button) dialog.findViewById(R.id.button23);
              // if button is clicked, close the custom dialog
              dialogButton1.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      dialog.dismiss();
                  }
              });

              dialog.show();

              // Returning true consumes the long press, so the context menu registered for
              // mListView is not opened for this gesture.
              return true;
          }
      }
      );


//End Sqlite -----------------------------------------------------------------------------------------------------------

        if  (versionMode != 1) {
            mSettings = PreferenceManager.getDefaultSharedPreferences(this);

            int advertisingInarow = mSettings.getInt("advertising_less_often", 0);

            // The ads SDK is initialized before the first banner or interstitial request.
            MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");

            mAdView = (AdView) findViewById(R.id.ad_view);

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            // Prepare the Interstitial Ad
            mInterstitialAd = new InterstitialAd(this);
            // Insert the Ad Unit ID
            mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }
            });

            // The first interstitial request is made at startup, so an ad may already be loaded by
            // the first button press.
            AdRequest adRequest1 = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest1);
        }

    }

}
