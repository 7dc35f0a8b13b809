/*
 * Runs the pedometer's main screen. It starts, binds to and stops the step counting service, and
 * sends it numbered commands through a Messenger. It turns the readings the service sends back
 * into the top readouts, goal ring, four metric tiles, history list and graphs. A four-screen
 * HorizontalPager is mirrored by viewFlipperTop, which is kept one child per screen through
 * PrevScreen. Besides messages, the activity reads and writes static fields on
 * SensorServiceSteppFree directly (TypeMode, pause, ShotStepLog, SplitTable, TimeModeIndex) and
 * keeps user choices in default SharedPreferences. onResume loads those choices, derives unit
 * factors, binds if the service already runs and starts the 5-second and 1-second refresh
 * runnables; onPause saves the choices, removes those runnables and unbinds.
 */
package step.counter.pedometer;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import graph.graphview.GraphViewSeries;
import java.text.SimpleDateFormat;
import java.util.Timer;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import java.util.Locale;
import android.app.ActivityManager;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Sensor;
import android.os.PowerManager;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.Toast;
import android.net.Uri;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import wheel_lib.OnWheelChangedListener;
import wheel_lib.OnWheelClickedListener;
import wheel_lib.OnWheelScrollListener;
import wheel_lib.WheelView;
import wheel_lib.adapters.ArrayWheelAdapter;
import wheel_lib.adapters.NumericWheelAdapter;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TableRow;
import graph.graphview.BarGraphView;
import graph.graphview.GraphView;
import graph.graphview.GraphView.GraphViewData;
import graph.graphview.GraphViewSeries.GraphViewStyle;
import graph.graphview.LineGraphView;
import java.util.ArrayList;
import java.util.TimerTask;
import android.hardware.SensorEvent;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import java.util.Date;

/**
 * Implements SensorEventListener only for the accelerometer tilt gesture in onSensorChanged. The
 * listener is registered in onResume and removed in onPause, so the gesture works only while this
 * screen is in front.
 */
public class StepCounterActivity extends Activity  implements SensorEventListener  {

	/**
	 * The goals are static and shared. MetersGoal is loaded from and saved to the "StepGoal" key
	 * and CalorieGoal to "CalorieGoal". increment and decrement change them in steps of 50 and 5,
	 * and onPause writes them back.
	 */
	public static int CalorieGoal = 0;
	public static int MetersGoal = 0;

	// For Debugging and Logging
	private static final String TAG = "StepCounter";
 
	/**
	 * PAUSERESUME is both the pause toggle and the pause indicator whose background blinks.
	 * BtnInrement and BtnDecrement adjust whichever goal GoalPref selects. The three mode buttons
	 * and ModeIcon show which TypeMode is chosen.
	 */
	Button PAUSERESUME, BtnInrement, BtnDecrement, BtnAccelerometer, BtnGPS,
			BtnTime, ModeIcon;
	/**
	 * BgPause1 and BgPause2 are the two frames that Timer_Tick alternates on PAUSERESUME. The six
	 * Icon drawables are loaded once in onCreate, and ShowValls places them next to the tiles
	 * according to each tile's metric id.
	 */
	Drawable BgPause1, BgPause2, IconSpeed, IconAveSpeed, IconStepSpeed, IconPace, IconCalorie, IconTimeInMotion;

	/**
	 * Cleared in step and time modes. In GPS mode setActive colours it by the service's GPSStatus.
	 */
	LinearLayout ModeBG;


	/**
	 * SetVal1 to SetVal6 are the six metric cells of the tile settings panel, and
	 * ShowSetingSelecdedBottom gives exactly one of them its selected background. The LL_in_LLVal
	 * layouts are the inner parts of the four tiles; their margins are shifted to mark the tile
	 * being configured.
	 */
	LinearLayout SetVal1, SetVal2, SetVal3, SetVal4, SetVal5, SetVal6;
	LinearLayout LL_in_LLVal1, LL_in_LLVal2, LL_in_LLVal3, LL_in_LLVal4;
	


	/**
	 * A value of 1 unlocks the pro-only actions (tile settings, flipping the live graphs and split
	 * table, day navigation) and drops ads. Any other value routes those actions to OfferPRO.
	 * onCreate sets it to 1 when the "rassEntered" preference is true; because it is static it
	 * keeps that value for the life of the process.
	 */
	public static int versionMode = 0;

	/**
	 * Target layout for showSplitTable. Callers point it at SplitTableLayout or SplitTableLayout1
	 * right before each call.
	 */
	TableLayout tlST;

	/**
	 * Inserted into the dialog text built by ShowTrialPeriodMenu.
	 */
	public int DaysOfTrialPeriod = 4;

	/**
	 * Icon views of the four tiles, paired with Val1 to Val4.
	 */
	ImageView Val1Icon;
	ImageView Val2Icon;
	ImageView Val3Icon;
	ImageView Val4Icon;


	 /**
	  * Set to 1 in onCreate only when the display measures exactly 320 by 480 pixels. Nothing here
	  * sets it back to 0.
	  */
	 public static int SmollScreen = 0;

	/**
	 * mHandler repeats mTimer1 every 5 seconds and mHandler3 repeats mTimer3 every second. Both
	 * handlers are created with the activity on the main thread, so the runnables they post run on
	 * the UI thread and may change views.
	 */
	private final Handler mHandler = new Handler();
	private final Handler mHandler2 = new Handler();
	private final Handler mHandler3 = new Handler();

	
	
	Context mContext;
	/**
	 * Database access for the history rows. The list, the scrollable line graph and the day bar
	 * graph all read from it.
	 */
	DBConnector mDBConnector;
	
	/**
	 * Index of the tile being configured, 1 to 4, or 0 when the settings panel is closed. The
	 * LLVal click handlers and SettingsClick set it, and the SetVal click handlers use it to
	 * choose which ValSelected field to change.
	 */
	int SetingSelecdedTop;
	/**
	 * Metric id, 1 to 6, highlighted in the bottom picker. ShowSetingSelecdedBottom draws it.
	 */
	int SetingSelecdedBottom;
	
	/**
	 * Pager screen that the top flipper was last aligned to. It starts at 1 because onCreate puts
	 * the pager on screen 1 and advances the flipper once. Every flipper move compares against it
	 * to choose showNext or showPrevious and how many steps to take.
	 */
	int PrevScreen = 1;
	/**
	 * Set to 1 while the tile settings panel in viewFlipperRange is open, and 0 otherwise. The
	 * tile click handlers do nothing while it is 0.
	 */
	int	 SetSelect = 0 ;
	/**
	 * Split table size selector. It cycles through 1, 2, 3 and 4 for rows of 500, 1000, 2000 and
	 * 5000 metres, is restored in onResume and is saved in onPause.
	 */
	int CurrentSplitTable = 1;
	
	
	/**
	 * Obtained in onResume. Only the accelerometer is registered, for the tilt gesture.
	 */
	private SensorManager sensorManager;
	private boolean mQuitting = false;
	
	/**
	 * GoalPref chooses what the goal ring shows: 1 is distance against MetersGoal and 2 is
	 * calories against CalorieGoal. LeftTopPref chooses the top-left value in GPS mode: 1
	 * elevation, 2 elapsed time, 3 clock time. Both are saved in onPause, and GoalPref is also
	 * saved in GoalClick.
	 */
	int	 GoalPref ;
	int	 LeftTopPref ;
	
	
    /**
     * Item used to bind to the step counter service. This is set
     * to null when the service is disconnected.
     */
    Messenger mService = null;

    /** Whether this activity is currently bound to the step counter service. */
    boolean mIsBound;

    
    /**
     * viewFlipperTop mirrors the pager screens. viewFlipperStart switches between the start and
     * running controls; onResume shows child 2 when the service runs and child 1 otherwise. The
     * remaining flippers each hold alternative views that their click handlers step through with
     * showNext or showPrevious.
     */
    ViewFlipper viewFlipperTop,viewFlipperStart,GoalviewFlipper,viewFlipperRange, viewSplitTable,viewFlipperTopRightCal,viewFlipperTopLeftStep,viewFlipperGraph5min,viewFlipperGraphDay;
    
    /**
     * Receives the gradient background that onResume builds from the saved colour.
     */
    View RootLayout;

    /**
     * Dialog field shared by OfferPRO and ShowTrialPeriodMenu. The other dialogs in this class use
     * local variables.
     */
    Dialog dialog;
    Button proInStart;
    /** Display for showing the number of steps. */
    TextView steps;

    /**
     * Points at whichever of DayBarGraph1 or DayBarGraph2 viewFlipperGraphDay currently shows.
     * ShowDayBarGraph reassigns it on every draw, so the graph always goes into the visible child.
     */
    LinearLayout DayBarGraph;
    TextView DayBarGraphDate;

    /**
     * When true, the 5-second refresher keeps the pause button in step with the service's own
     * pause flag and shows a toast whenever that flag changes.
     */
    boolean activeHours;
    
    /**
     * Large numbers of the four tiles. The matching Val Bottom views hold each tile's label, unit
     * and maximum or best value.
     */
    TextView Val1,Val2,Val3,Val4;


    
    TextView Val1Bottom,Val2Bottom,Val3Bottom,Val4Bottom;
    /**
     * History list backed by mAdapter. Its rows come from mDBConnector.selectAll().
     */
    ListView mListView;
    myListAdapter mAdapter;

    /**
     * mirSteps mirrors steps and MirrtextView2 mirrors distance. Every write to one is repeated on
     * the other, so any change to one display must be made to its pair as well.
     */
    TextView mirSteps;
    TextView distance;
    
    TextView MirrtextView2;
    
    /**
     * Labels of the bottom picker. onResume writes the speed and pace unit names into BottSet1,
     * BottSet2, BottSet3 and BottSet6.
     */
    TextView BottSet1,BottSet2,BottSet3,BottSet4,BottSet5,BottSet6;

    /**
     * Outer tile layouts. Their backgrounds mark the selected tile, or turn grey in time mode.
     */
    LinearLayout LLVal1,  LLVal2,  LLVal3,  LLVal4;

    

    /**
     * Parsed from the string preference "body_weight" (default "60") after trimming. Float.valueOf
     * throws on text that is not a number.
     */
    float BodyWeight;
    /**
     * Distance display unit: 0 is kilometres or miles depending on the unit system, 1 is metres
     * and 2 is yards. TopRightCalClick cycles it 0, 1, 2, 0.
     */
    int DisMetre;
    /**
     * Unit factors set in onResume. speedunits turns a step length and step interval into the
     * display speed unit for the live speed graph. DisTemp1 is the step length in kilometres in
     * metric mode; exerciseTypeClick also recomputes it.
     */
    float speedunits,DisTemp1;

    // Custom Views Classes 
    AdvancedTextView advancedTextView;
    /**
     * SplitTableTextView shows the table title with its row size. SplitTableLayout and
     * SplitTableLayout1 are the two children of viewSplitTable that showSplitTable fills.
     */
    TextView SplitTableTextView;
    TableLayout SplitTableLayout;
    TableLayout SplitTableLayout1;
    
    
    /**
     * Whether the counting service is running. onResume takes it from the live list of running
     * services, startStepService sets it and stopStepService clears it. onPause stores it as
     * "service_running".
     */
    private boolean mIsRunning;

    /**
     * True only when the "units" preference equals "metric". A missing value or any other value
     * means imperial.
     */
    private boolean mIsMetric;


	/**
	 * The stop button speaks the summary only when both this flag and checkBoxSummaryBool are
	 * true.
	 */
	private boolean voiceFeedback;

	private boolean checkBoxSummaryBool;

	/**
	 * True while myTimer is blinking the pause button. The refresher compares it with the
	 * service's pause flag to detect a change.
	 */
	private boolean pauseFleshOn;
	private boolean startAfterGPSTurn;

    long FirstTimeStart;

    private Runnable mTimer1;

    /**
     * Exercise factor chosen by SetTimeModeIndex and copied into the service.
     */
    float TimeModeIndex;
    
    /**
     * Count of consecutive accelerometer readings whose x value lies beyond 6 in either direction.
     * Any reading inside that range resets it to 0.
     */
    int turn;
    
    /**
     * Pace factor used by the step-mode pace graph: 1.666 in metric mode and 1.055 in imperial
     * mode.
     */
    double paceunits;
    private Runnable mTimer2;
    private Runnable mTimer3;
    /**
     * myTimer drives the pause blink. myTimer1 is cancelled, each time after a null check, when
     * pausing in time mode, when stopping and in onPause.
     */
    private Timer myTimer;
    private Timer myTimer1;
    /**
     * GPS speed factors. 3.6 turns metres per second into km/h and 2.2369363 turns them into mph.
     * speedunitsGPSPase is 1000/60 = 16.67 for minutes per kilometre, or the imperial value
     * explained in onResume.
     */
    float speedunitsGPS,speedunitsGPSPase;
    /**
     * Date picked in the day dialog: day of month from 1, month from 0 as in Calendar, and the
     * full year.
     */
    int	mDayBarGraphDate,mMonthBarGraphDate,mYearBarGraphDate;
    /**
     * Day shown by the day bar graph. Navigation and ShowDayBarGraph set its time of day to
     * 01:01:01.001, the same time of day the list adapter uses to recognise today's stored row.
     */
    long CarrentChartDateMilis ;
    
    /**
     * Container of the scrollable history line graph. It is also the view rotated before the
     * landscape chart opens.
     */
    LinearLayout MainGraphlayout;
    GraphViewSeries GraphViewSeries1;



    /**
     * Default shared preferences. It is assigned in onCreate only for non-pro runs, and always in
     * onResume, Rate and onKeyDown. Click handlers run after onResume and rely on that assignment.
     */
    private SharedPreferences mSettings;


    /**
     * Step length read from the preferences as centimetres. In imperial mode it is divided by
     * 2.54, so 60 becomes about 23.62.
     */
    float mStepLength;

    /**
     * Date format for the list rows and the delete dialog. onResume chooses it from the
     * "dateformat" preference.
     */
    SimpleDateFormat dateFormat;

    /**
     * Latest step count, taken from arg1 of MSG_SET_INT_VALUE messages.
     */
    int stepsInt;

    	/**
    	 * Display density, read once in onCreate.
    	 */
    	float  scale;

	/**
	 * Goal bounds. Each check runs before the change, so a goal can end one step past a bound.
	 * Starting at 5000 metres in steps of 50, decrement stops at 50; starting at 500 calories in
	 * steps of 5, it stops at 5.
	 */
	private final int MINIMUM = 51;
	private final int MAXIMUM = 1000000;
	private final int MINIMUM_CAL = 6;
	private final int MAXIMUM_CAL = 10000;
	   
	/**
	 * Posts RepetetiveUpdater chains while a goal button is held. With a REPEAT_DELAY of 50 ms
	 * that is about 20 changes a second. autoIncrement and autoDecrement are set by the long-click
	 * listeners and cleared on ACTION_UP.
	 */
	private Handler repeatUpdateHandler = new Handler();
	private final long REPEAT_DELAY = 50;
	private boolean autoIncrement = false;
	private boolean autoDecrement = false;

	/**
	 * List position of the long-pressed row. mDBConnector.getItem maps it to a database record,
	 * both when the dialog opens and again when the delete is confirmed.
	 */
	private int carentToRemove = 0;
	   

    /**
     * Which pause frame Timer_Tick shows next; 1 means BgPause2 is currently showing.
     */
    int pauseFlashState=0;

    /**
     * Screen size in raw pixels, taken in onCreate. It sets the pager slop on the list screen and
     * the size of the lock dialog.
     */
    int WidthScreen = 0;
    int HeightScreen = 0;


    int ADD_ACTIVITY = 0;
    int UPDATE_ACTIVITY = 1;

    /**
     * Four-screen pager. Screen 1 is the main dashboard and screen 2 holds the history list;
     * screens 0 and 3 lie at the two edges.
     */
    private HorizontalPager mPager;

    /**
     * Created only when versionMode is not 1, so every use first checks for null.
     */
    private InterstitialAd mInterstitialAd;

	/**
	 * timeScrolled is true while a date wheel is being scrolled, so the change listener skips
	 * per-item updates. The scroll-finished listener then reads all three wheels once.
	 */
	private boolean timeChanged = false;
	private boolean timeScrolled = false;

	/**
	 * Banner view, set only in non-pro runs. onResume and onDestroy call resume and destroy only
	 * when it is non-null.
	 */
	private AdView mAdView;

    /**
     * Reply target attached to the registration message and to every command. The service's
     * messages therefore reach IncomingHandler on the main thread.
     */
    final Messenger mMessenger = new Messenger(new IncomingHandler());

    /**
     * Class for interacting with the main interface of the service.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        // Binding is asynchronous. Until this callback runs, mService is null and
        // sendMessageToService drops commands without any error. After the registration message
        // goes out, readings start arriving in IncomingHandler.
        public void onServiceConnected(ComponentName className,
                IBinder service) {
            // This is called when the connection with the service has been
            // established; we talk to the service through a Messenger.
            mService = new Messenger(service);

            // Registers this activity's messenger with the service.
            try {
                Message msg = Message.obtain(null, SensorServiceSteppFree.MSG_REGISTER_CLIENT);
                msg.replyTo = mMessenger;
                mService.send(msg);

            } catch (RemoteException e) {
                // In this case the service has crashed before we could even do anything with it
            }
        }

        // Only mService is cleared here. mIsBound stays true, so a later unbindStepService still
        // calls unbindService for this connection.
        public void onServiceDisconnected(ComponentName className) {
            // This is called when the connection with the service has been
            // unexpectedly disconnected -- that is, its process crashed.
            mService = null;
        }
    };


	/**
	 * Toggles the pause button background between its two drawables.
	 */
	  private Runnable Timer_Tick = new Runnable() {  
          // Runs on the UI thread. TimerMethod posts it every 300 ms while pauseFleshOn's timer is
          // live, so one full blink cycle takes 600 ms.
          public void run() {  
                if (pauseFlashState == 1 ){
            		
					PAUSERESUME.setBackgroundDrawable(BgPause1);
  			    	  pauseFlashState = 0;
                } else {
            		PAUSERESUME.setBackgroundDrawable(BgPause2);
  			    	  pauseFlashState = 1;
                }
          }  
    }; 


    /**
     * Latest readings pushed by the service through IncomingHandler. ShowValls, the goal ring and
     * the stop summary read these copies instead of asking the service again, so they show the
     * last value received.
     */
    float distanseMetre_from_service=0f;
    
    float speed_from_service =0f;
    /**
     * Refreshed from the service's static mSpeedmax on each ShowValls call and cut to two
     * decimals.
     */
    float speed_max_from_service=0f;
    int time_in_motion_from_service=0;
	/**
	 * Best pace, copied from the service's static bestpace in ShowValls and cut to two decimals.
	 * The current pace arrives by message and is shown as a whole number.
	 */
	float pace_bast_from_service =0f;
	float pace_from_service =0f;
	/**
	 * Calories arrive as a double and are shown truncated to whole units everywhere.
	 */
	double calories_from_service= 0f;
    
	float speed_step_m_from_service =0f;
	/**
	 * Copied from mSpeedstmmax in ShowValls and truncated to a whole number.
	 */
	float speed_step_m_max_from_service =0f;
    
    /// Graph
    LinearLayout layoutgraph5min,layoutgraph5min1,layoutgraph5min2;

    /**
     * Metric id, 1 to 6, shown by each tile. The defaults are 1, 2, 3 and 4. They are loaded in
     * onResume and saved in onPause under PValSelected1 to PValSelected4.
     */
    int ValSelected1;
    int ValSelected2;
    int ValSelected3;
    int ValSelected4;
    

	/**
	 * The "animation" preference. When it is false, every flipper switch clears its in and out
	 * animations, so the change is immediate.
	 */
	boolean animation;


/**
 * Keeps viewFlipperTop aligned with the pager. The flipper's children are in pager order, so each
 * branch moves it by the distance from PrevScreen to the new screen and then records the new
 * PrevScreen. For example, going from screen 3 to screen 1 takes two showPrevious calls.
 */
private final HorizontalPager.OnScreenSwitchListener onScreenSwitchListener = new HorizontalPager.OnScreenSwitchListener() {
	public void onScreenSwitched(int screen){
		 
		switch (screen) {
			case 0:
				// Screen 0 is reached by one step back on the flipper.
				if (PrevScreen != 0) {
					if (animation) {
						viewFlipperTop .setInAnimation(StepCounterActivity.this, R.anim.view_transition_in_right1);//raight top
						viewFlipperTop .setOutAnimation(StepCounterActivity.this, R.anim.view_transition_out_right1);
					} else {
						viewFlipperTop.setInAnimation(null);
						viewFlipperTop.setOutAnimation(null);
					}
					viewFlipperTop.showPrevious();
					PrevScreen = 0;
				}
				break;
			case 1:
				if (PrevScreen != 1) {
					if (PrevScreen == 0) {
						if (animation) {
							viewFlipperTop.setInAnimation(StepCounterActivity.this, R.anim.view_transition_in_left);//left top
							viewFlipperTop.setOutAnimation(StepCounterActivity.this, R.anim.view_transition_out_left);
						} else {
							viewFlipperTop.setInAnimation(null);
							viewFlipperTop.setOutAnimation(null);
						}
						viewFlipperTop.showNext();
					} else if (PrevScreen == 2) {
						if (animation) {
							viewFlipperTop.setInAnimation(StepCounterActivity.this, R.anim.view_transition_in_right1);//raight top
							viewFlipperTop.setOutAnimation(StepCounterActivity.this, R.anim.view_transition_out_right1);
						} else {
							viewFlipperTop.setInAnimation(null);
							viewFlipperTop.setOutAnimation(null);
						}
						viewFlipperTop.showPrevious();
					} else {
						if (animation) {
							viewFlipperTop.setInAnimation(StepCounterActivity.this, R.anim.view_transition_in_right1);//raight top
							viewFlipperTop.setOutAnimation(StepCounterActivity.this, R.anim.view_transition_out_right1);
						} else {
							viewFlipperTop.setInAnimation(null);
							viewFlipperTop.setOutAnimation(null);
						}
						viewFlipperTop.showPrevious();
						viewFlipperTop.showPrevious();
					}

				
				PrevScreen = 1;
				}
				// Screens 0, 1 and 3 give the pager a touch slop of 10.
				HorizontalPager.mTouchSlop = 10;
				break;
		
			case 2:
				if (PrevScreen != 2) {
					if (PrevScreen == 1) {
						if (animation) {
							viewFlipperTop.setInAnimation(StepCounterActivity.this, R.anim.view_transition_in_left);//left top
							viewFlipperTop.setOutAnimation(StepCounterActivity.this, R.anim.view_transition_out_left);
						} else {
							viewFlipperTop.setInAnimation(null);
							viewFlipperTop.setOutAnimation(null);
						}
						viewFlipperTop.showNext();
					} else {
						if (animation) {
							viewFlipperTop.setInAnimation(StepCounterActivity.this, R.anim.view_transition_in_right1);//raight top
							viewFlipperTop.setOutAnimation(StepCounterActivity.this, R.anim.view_transition_out_right1);
						} else {
							viewFlipperTop.setInAnimation(null);
							viewFlipperTop.setOutAnimation(null);
						}
						viewFlipperTop.showPrevious();
					}

					
					PrevScreen = 2;
				}

				// On the list screen the pager's slop grows with the screen width: a display 720
				// pixels wide gives 720 / 2.5 = 288.
				HorizontalPager.mTouchSlop = (int)(WidthScreen/2.5f);

				// Reloads the rows on each arrival, so rows saved since the last visit appear.
				updateList();

				break;
			case 3:
				if (PrevScreen != 3) {
					if (animation) {
						viewFlipperTop.setInAnimation(StepCounterActivity.this, R.anim.view_transition_in_left);//left top
						viewFlipperTop.setOutAnimation(StepCounterActivity.this, R.anim.view_transition_out_left);
					} else {
						viewFlipperTop.setInAnimation(null);
						viewFlipperTop.setOutAnimation(null);
					}
					viewFlipperTop.showNext();
					PrevScreen = 3;
				}
				HorizontalPager.mTouchSlop = 10;
				break;
		}
		
	}
    };


//Основной класс приложения


    class RepetetiveUpdater implements Runnable {
        /**
         * Each run changes the goal once, then posts a fresh updater after REPEAT_DELAY for as
         * long as its flag stays set. Once ACTION_UP clears the flag, the next run does nothing
         * and the chain ends. Increment takes precedence if both flags are set.
         */
        public void run() {
            if( autoIncrement ){
                increment();
                repeatUpdateHandler.postDelayed( new RepetetiveUpdater(), REPEAT_DELAY );
            }
            else if( autoDecrement ){
                decrement();
                repeatUpdateHandler.postDelayed( new RepetetiveUpdater(), REPEAT_DELAY );
            }
        }
    }


    /**
     * Builds the screen once. It applies the chosen language, inflates the layout, caches views,
     * wires the handlers that start, pause and stop counting, loads the history list and, for
     * non-pro runs, prepares ads. Service binding and all preference-driven state are left to
     * onResume, which runs after this.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //To change the Name of the language!-------------------------------------
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A "selected_lang" value of 0 keeps the system language. Values 1 to 11 pick a fixed
        // language code, and any other value falls back to English.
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

            // The locale is set as the default and pushed into the base context's resources before
            // setContentView, so the layout inflates with the translated strings.
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }
//-------------------------------------------------------------------------------

        setContentView(R.layout.main);

        // Views are looked up once here. Later methods use these fields without null checks.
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
        // Placeholder until ShowDayBarGraph writes the real date.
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

        if (versionMode != 1){

        }

        Resources res = getResources();

        // The two frames of the pause blink.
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

        // Tile icons, chosen by ShowValls through each tile's metric id.
        IconSpeed = res.getDrawable(R.drawable.s1);
        IconAveSpeed = res.getDrawable(R.drawable.s2);
        IconStepSpeed = res.getDrawable(R.drawable.s3);
        IconPace = res.getDrawable(R.drawable.s4);
        IconCalorie = res.getDrawable(R.drawable.s5);
        IconTimeInMotion = res.getDrawable(R.drawable.s6);

        Val1Icon = (ImageView) findViewById(R.id.imageView1);
        Val2Icon = (ImageView) findViewById(R.id.imageView2);
        Val3Icon = (ImageView) findViewById(R.id.imageView3);
        Val4Icon = (ImageView) findViewById(R.id.imageView4);


        //ScreenHeight and Width ----------------------
        RootLayout = findViewById(R.id.RootLayout);
        // get the view from the main.xml file

        DisplayMetrics displaymetrics = new DisplayMetrics();
        // Width and height are raw pixels of the default display.
        this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        WidthScreen = displaymetrics.widthPixels;
        HeightScreen = displaymetrics.heightPixels;

        if (WidthScreen == 320 && HeightScreen== 480) {
            SmollScreen = 1;
        }

        //------------------------------

        CarrentChartDateMilis = System.currentTimeMillis();

        scale = getResources().getDisplayMetrics().density;

        // The pager starts on screen 1 without animation, and the flipper advances from child 0 to
        // child 1, matching the initial PrevScreen of 1.
        mPager.setCurrentScreen(1, false);
        viewFlipperTop.showNext();

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // A stored "rassEntered" value of true switches this run to pro mode. False leaves
        // versionMode as it was.
        if (sp.getBoolean("rassEntered", false)) {
            versionMode = 1;
        }

//SQLITE--------------------------------------------------------------------------------------------------------
        mContext=this;
        mDBConnector=new DBConnector(this);

        mListView=(ListView) findViewById(R.id.list);

        // The adapter starts with every row; updateList later swaps in a fresh list.
        mAdapter = new myListAdapter(mContext,mDBConnector.selectAll());

        mListView.setAdapter(mAdapter);
        // Scrolls to the last row in the order that selectAll returns.
        mListView.setSelection(mAdapter.getCount()-1);

        registerForContextMenu(mListView);

// Service -----------------------------------------------------------------------------------------------------

        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Ad step shared by the start, pause and stop buttons. A loaded interstitial is
                // shown. When none is loaded or loading, a new request starts so the next tap may
                // have one ready. In pro runs mInterstitialAd is null and the whole step is
                // skipped.
                if (mInterstitialAd != null) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                    if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        mInterstitialAd.loadAd(adRequest);
                    }
                }


                // GPS mode starts only when the GPS location provider is enabled. Otherwise a
                // dialog offers to open the location settings, and counting does not start.
                if (SensorServiceSteppFree.TypeMode == 3) {

                    // Check if GPS is turned on or off
                    boolean statusOfGPS = ((LocationManager) getSystemService(Context.LOCATION_SERVICE))
                            .isProviderEnabled(LocationManager.GPS_PROVIDER);

                    if (statusOfGPS) {
                        if (animation) {
                            viewFlipperStart.setInAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.view_transition_in_left));
                            viewFlipperStart.setOutAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.view_transition_out_left));
                        } else {
                            viewFlipperStart.setInAnimation(null);
                            viewFlipperStart.setOutAnimation(null);
                        }

                        viewFlipperStart.showNext();

                        // Starts the service once and binds in both cases; startStepService
                        // repeats the mIsRunning check itself.
                        if (!mIsRunning) {
                            startStepService();
                            bindStepService();
                        } else if (mIsRunning) {
                            bindStepService();
                        }
                    } else {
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
                                    // Opens the system location settings by action name.
                                    Intent viewIntent = new Intent(
                                            "android.settings.LOCATION_SOURCE_SETTINGS");
                                    startActivity(viewIntent);
                                    dialog.dismiss();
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


                    // Time mode also pushes the exercise factor into the service through
                    // SetTimeModeIndex after starting.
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
                editor.putBoolean("service_running", false);
                editor.commit();


                // Clears the first 30 slots of the service's short step log and redraws the three
                // live graphs, which read slots 0 to 28, so a new run starts flat.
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

               // Reads the service's pause flag before toggling. Command 1 is sent in both
               // branches; only the label and the blinking differ. Pausing in time mode also
               // cancels myTimer1.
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

                // The summary dialog reads the last values received, so it is built before the
                // reset commands below.
                ShowStatOnStop(); //Show Summary Text on line that you stoped the summary*

                // Command 5 follows the spoken summary, as it does after speech in TalkClick.
                if (voiceFeedback) {
                    if (checkBoxSummaryBool) {
                        SayIt.SayItNow(StepCounterActivity.this, 4); //Should read the summary to user!;
                        sendMessageToService(1, 5);
                    }
                }

                // The same 4-then-3 command pair that resetClick sends.
                sendMessageToService(1, 4);
                sendMessageToService(1, 3);

                // A paused session is resumed first. This must happen while the activity is still
                // bound, because sendMessageToService drops messages once unbindStepService clears
                // mIsBound.
                if (SensorServiceSteppFree.pause) {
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

                viewFlipperStart.showPrevious();


                // Unbinding before stopping lets the unregister message go out over the live
                // connection.
                unbindStepService();

                stopStepService();

//Set Array all to 0
                int num = 30;
                // Zeroes the short step log and two step fields directly on the service class,
                // then redraws the live graphs empty.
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


                // Refreshes the history list from the database.
                updateList();


            }
        });

        // Each page button moves the pager to its target and steps the flipper exactly once,
        // guarded by PrevScreen, so it expects to be pressed from the neighbouring screen. Page1
        // goes forward from 0 to 1, Page2 back from 1 to 0, Page3 forward from 1 to 2, Page4 back
        // from 2 to 1, Page5 forward from 2 to 3 and Page6 back from 3 to 2.
        findViewById(R.id.Page1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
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

        // StartForward and Startback step viewFlipperStart without touching the service.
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

        // Opens the landscape chart activity.
        findViewById(R.id.BigChart).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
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

        // Returning false lets the framework still deliver an ordinary click when the finger
        // lifts. A hold therefore ends with one more step from onClick after the repeats.
        BtnInrement.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                    autoIncrement = true;

                    repeatUpdateHandler.post( new RepetetiveUpdater() );

                return false;
            }
        } );

        // Returns false so click and long-click detection still see every event. It only ends the
        // auto-repeat when the finger lifts.
        BtnInrement.setOnTouchListener( new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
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

        // Same hold behaviour as the increment button, in the other direction.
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
                if( event.getAction() == MotionEvent.ACTION_UP && autoDecrement ){
                    autoDecrement = false;
                }
                return false;
            }
        } );


      // A long press on a history row opens a delete dialog titled with the row's date. The row is
      // found by its list position through mDBConnector.getItem and deleted by its database ID.
      // Returning true consumes the press, so no item click follows.
      mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
          public boolean onItemLongClick(AdapterView<?> parent, View view,
                                         int position, long id)
          {
              carentToRemove = position;

              final Dialog dialog = new Dialog(StepCounterActivity.this);
              dialog.setContentView(R.layout.list_dialog);
              dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
              TextView text = (TextView) dialog.findViewById(R.id.textView1);

              MyData md = mDBConnector.getItem(carentToRemove);
              text.setText(dateFormat.format(md.getDate()));

              Button dialogButton = (Button) dialog.findViewById(R.id.button22);
              // if button is clicked, delete the item and close the custom dialog
              dialogButton.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      dialog.dismiss();
                      // Looks the record up again at confirm time, from carentToRemove.
                      MyData md = mDBConnector.getItem(carentToRemove);
                      mDBConnector.delete(md.getID());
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

              return true;
          }
      }
      );


//End Sqlite -----------------------------------------------------------------------------------------------------------

        if  (versionMode != 1) {
            // Ads run only in non-pro mode. The banner is loaded once here, and the interstitial
            // is created and preloaded so the first start, pause or stop tap can show it.
            mSettings = PreferenceManager.getDefaultSharedPreferences(this);

            int advertisingInarow = mSettings.getInt("advertising_less_often", 0);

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

            AdRequest adRequest1 = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest1);
        }

    }

	    /**
	     * Replaces the adapter's list with a fresh selectAll result and notifies the view. It is
	     * called on arriving at the list screen, after a delete, after a stop and after a reset.
	     */
	    private void updateList() {
	     mAdapter.setArrayMyData(mDBConnector.selectAll());
	     mAdapter.notifyDataSetChanged();
	    }
		  /**
		   * Asks the activity manager for the running services and returns true at the first one
		   * whose class name equals SensorServiceSteppFree. Returns false when none matches.
		   */
		  private boolean isServiceRunning() {
			    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			        if (SensorServiceSteppFree.class.getName().equals(service.service.getClassName())) {
			            return true;
			        }
			    }
			    return false;
			}
	 /**
	  * Rebuilds everything that depends on preferences or the service. It loads settings, restores
	  * the mode display, derives unit factors, binds if the service runs, redraws the tiles and
	  * graphs, and starts the refresh runnables that onPause removes.
	  */
	 @Override
	 protected void onResume() {
		 Log.i(TAG, "[ACTIVITY] onResume");
	    super.onResume();		
	    mSettings = PreferenceManager.getDefaultSharedPreferences(this);
		mIsRunning = mSettings.getBoolean("service_running", false);
		// The flag read just above is overwritten at once: the live service list always wins, so a
		// stale "service_running" value left by a crash cannot make the screen think the service
		// is running.
		mIsRunning=isServiceRunning();
		
		
		// The tile metrics default to 1, 2, 3 and 4; the goals default to 5000 metres and 500
		// calories.
		ValSelected1=mSettings.getInt("PValSelected1" , 1);
		ValSelected2=mSettings.getInt("PValSelected2" , 2);
		ValSelected3=mSettings.getInt("PValSelected3" , 3);
		ValSelected4=mSettings.getInt("PValSelected4" , 4);
		MetersGoal = mSettings.getInt("StepGoal", 5000);
		CalorieGoal = mSettings.getInt("CalorieGoal",500);	
		voiceFeedback = mSettings.getBoolean("voiceFeedback",false);
		checkBoxSummaryBool = mSettings.getBoolean("checkBoxSummaryBool",true);
		 DisMetre = mSettings.getInt("DisMetre", 1);
		 LeftTopPref= mSettings.getInt("LeftTopPref", 1);
		 GoalPref= mSettings.getInt("GoalPref", 1);
		BodyWeight=Float.valueOf(mSettings.getString("body_weight", "60").trim());

		 // Restores which of the three live graphs was showing.
		 viewFlipperGraph5min.setDisplayedChild(mSettings.getInt("Graph5minDisplayedChild", 0));
		 CurrentSplitTable=mSettings.getInt("CurrentSplitTable", 1);
		 animation = mSettings.getBoolean("animation", true);
		 activeHours = mSettings.getBoolean("activeHours", true);

	      mIsMetric = mSettings.getString("units", "imperial").equals("metric");
	      if (mIsMetric)
	      {
	    	    BottSet1.setText(getString(R.string.speed)+"\n("+getString(R.string.km_h)+")");
	    	    BottSet2.setText(getString(R.string.average_speed)+"\n("+ getString(R.string.km_h)+")");
	    	    BottSet3.setText(getString(R.string.speed)+"\n("+getString(R.string.step_m)+")");
	    	    BottSet6.setText(getString(R.string.pace)+"\n("+ getString(R.string.min_km)+") ");

	    	      
	      }
	      else
	      {
	    	  	BottSet1.setText(getString(R.string.speed)+"\n("+ getString(R.string.mph)+")");
	    	    BottSet2.setText(getString(R.string.average_speed)+"\n("+ getString(R.string.mph)+")");
	    	    BottSet3.setText(getString(R.string.speed)+"\n("+getString(R.string.step_m)+")");
	    	    BottSet6.setText(getString(R.string.pace)+"\n("+ getString(R.string.min_km)+") ");
	    	  	      	  
	      }
	      
	      // The mode saved in onPause is copied into the service's static TypeMode. The mode
	      // buttons, icon, labels and tile backgrounds are then set for it; mode 2 greys the tiles
	      // and shows a time readout.
	      SensorServiceSteppFree.TypeMode=mSettings.getInt("TypeMode", 1);
			if (SensorServiceSteppFree.TypeMode==1) 
			{					
				Resources res = this.getResources(); 
				Drawable BtnTypeNotCelect= res.getDrawable(R.drawable.btn_type_not_celect);
				Drawable BtnTypeCelect= res.getDrawable(R.drawable.btn_type_celect);
				Drawable Acc= res.getDrawable(R.drawable.gyro);
				
				BtnAccelerometer.setBackgroundDrawable(BtnTypeCelect);
				BtnTime.setBackgroundDrawable(BtnTypeNotCelect);
				BtnGPS.setBackgroundDrawable(BtnTypeNotCelect);
				
				ModeBG.setBackgroundDrawable(null);
				ModeIcon.setBackgroundDrawable(Acc);

				
				((TextView)findViewById(R.id.textViewTopLeft)).setText(getString(R.string.Steps));
				// DisMetre 1 shows metres, 0 shows kilometres or miles by unit system and 2 shows
				// yards. The same label logic recurs in GPS mode, accelerometerClick and GPSClick.
				if (DisMetre==1)
				{
					((TextView)findViewById(R.id.textView7)).setText(getString(R.string.distance)+" ("+ getString(R.string.m)+")");
				}
				else if (DisMetre==0)
				{
					if (mIsMetric)
						((TextView)findViewById(R.id.textView7)).setText(getString(R.string.distance)+" ("+getString(R.string.kilometers_shot)+")");
					else
						((TextView)findViewById(R.id.textView7)).setText(getString(R.string.distance)+" ("+getString(R.string.miles)+")");
				}	
				else if (DisMetre==2)				
					((TextView)findViewById(R.id.textView7)).setText(getString(R.string.distance)+" ("+getString(R.string.yard_short)+")");
				
				
				Drawable drawable = res.getDrawable(R.drawable.bat_set_top_left_bg);				
				LLVal1.setBackgroundDrawable(drawable);

				Drawable drawable1 = res.getDrawable(R.drawable.bat_set_top_right_bg);				
				LLVal2.setBackgroundDrawable(drawable1);

				Drawable drawable2 = res.getDrawable(R.drawable.bat_set_bottom_left_bg);				
				LLVal3.setBackgroundDrawable(drawable2);

				Drawable drawable3 = res.getDrawable(R.drawable.bat_set_bottom_right_bg);				
				LLVal4.setBackgroundDrawable(drawable3);
			}
			else if (SensorServiceSteppFree.TypeMode==2) 
			{	
				Resources res = this.getResources(); 
				Drawable BtnTypeNotCelect= res.getDrawable(R.drawable.btn_type_not_celect);
				Drawable BtnTypeCelect= res.getDrawable(R.drawable.btn_type_celect);
				Drawable Time= res.getDrawable(R.drawable.time);
				BtnAccelerometer.setBackgroundDrawable(BtnTypeNotCelect);
				BtnTime.setBackgroundDrawable(BtnTypeCelect);
				BtnGPS.setBackgroundDrawable(BtnTypeNotCelect);
			
				
				ModeBG.setBackgroundDrawable(null);				
				ModeIcon.setBackgroundDrawable(Time);
				((TextView)findViewById(R.id.textViewTopLeft)).setText(getString(R.string.duration));
				((TextView)findViewById(R.id.textView7)).setText(getString(R.string.cal));
				// Time mode starts from a zero duration until ShowValls or the paused branch below
				// writes the real one.
				steps.setText("00:00:00");
				mirSteps.setText("00:00:00");
				

				Drawable drawable = res.getDrawable(R.drawable.bat_set_top_left_bg_gray);				
				LLVal1.setBackgroundDrawable(drawable);

				Drawable drawable1 = res.getDrawable(R.drawable.bat_set_top_right_bg_gray);				
				LLVal2.setBackgroundDrawable(drawable1);

				Drawable drawable2 = res.getDrawable(R.drawable.bat_set_bottom_left_bg_gray);				
				LLVal3.setBackgroundDrawable(drawable2);

				Drawable drawable3 = res.getDrawable(R.drawable.bat_set_bottom_right_bg_gray);				
				LLVal4.setBackgroundDrawable(drawable3);
				if (mIsRunning && !SensorServiceSteppFree.pause) 
				{
				}
			
				
				// When paused in time mode, the frozen duration is shown at once. 3725 seconds
				// gives 1 hour, 2 minutes and 5 seconds and reads 01:02:05; hours wrap at 24.
				if (SensorServiceSteppFree.pause) 
				{
					int seconds=SensorServiceSteppFree.TimeInTimeMode % 60;
					int minutes=SensorServiceSteppFree.TimeInTimeMode / 60 % 60;
					int hours=SensorServiceSteppFree.TimeInTimeMode / 3600 % 24;
				
					steps.setText(((hours<10)?"0"+hours:hours) + ":"+((minutes<10)?"0"+minutes:minutes) + ":"+((seconds<10)?"0"+seconds:seconds));
					mirSteps.setText(((hours<10)?"0"+hours:hours) + ":"+((minutes<10)?"0"+minutes:minutes) + ":"+((seconds<10)?"0"+seconds:seconds));
					
				}
			
			}
			else if (SensorServiceSteppFree.TypeMode==3)
			{	
				Resources res = this.getResources(); 
				Drawable BtnTypeNotCelect= res.getDrawable(R.drawable.btn_type_not_celect);
				Drawable BtnTypeCelect= res.getDrawable(R.drawable.btn_type_celect);
				Drawable Gps= res.getDrawable(R.drawable.gps);
				BtnAccelerometer.setBackgroundDrawable(BtnTypeNotCelect);
				BtnTime.setBackgroundDrawable(BtnTypeNotCelect);
				BtnGPS.setBackgroundDrawable(BtnTypeCelect);
				ModeIcon.setBackgroundDrawable(Gps);
				
				
				if (DisMetre==1)
				{
					((TextView)findViewById(R.id.textView7)).setText(getString(R.string.distance)+" ("+ getString(R.string.m)+")");
				}
				else if (DisMetre==0)
				{
					if (mIsMetric)
						((TextView)findViewById(R.id.textView7)).setText(getString(R.string.distance)+" ("+getString(R.string.kilometers_shot)+")");
					else
						((TextView)findViewById(R.id.textView7)).setText(getString(R.string.distance)+" ("+getString(R.string.miles)+")");
				}	
				else if (DisMetre==2)				
					((TextView)findViewById(R.id.textView7)).setText(getString(R.string.distance)+" ("+getString(R.string.yard_short)+")");

				
				// In GPS mode the top-left value follows LeftTopPref.
				if (LeftTopPref==1){
					((TextView)findViewById(R.id.textViewTopLeft)).setText(getString(R.string.elevation));
					steps.setText(""+SensorServiceSteppFree.elevation);
					mirSteps.setText(""+SensorServiceSteppFree.elevation);
				}
				else if (LeftTopPref==2){
					((TextView)findViewById(R.id.textViewTopLeft)).setText(getString(R.string.total_time));
					ShowGPSTime();
				}
				else if (LeftTopPref==3){
					((TextView)findViewById(R.id.textViewTopLeft)).setText(getString(R.string.local_time));
					ShowGPSTime();
				}

				
				
				Drawable drawable = res.getDrawable(R.drawable.bat_set_top_left_bg);				
				LLVal1.setBackgroundDrawable(drawable);

				Drawable drawable1 = res.getDrawable(R.drawable.bat_set_top_right_bg);				
				LLVal2.setBackgroundDrawable(drawable1);

				Drawable drawable2 = res.getDrawable(R.drawable.bat_set_bottom_left_bg);				
				LLVal3.setBackgroundDrawable(drawable2);

				Drawable drawable3 = res.getDrawable(R.drawable.bat_set_bottom_right_bg);				
				LLVal4.setBackgroundDrawable(drawable3);
			}
			// An "exercisetypeacc" index of 0 uses the running step length (default 90); any other
			// index uses the walking one (default 60).
			int IndexExerciseTypeAcc=mSettings.getInt("exercisetypeacc", 1);
			if (IndexExerciseTypeAcc==0)
			{
				mStepLength = Float.valueOf((mSettings.getString("step_length_run", "90")));
			}
			else
			{
				mStepLength = Float.valueOf((mSettings.getString("step_length", "60")));
			}

			
		      if (!mIsMetric)
		      {
		    	  mStepLength =mStepLength / 2.54f;
	    	  
	    	  
		      }

		      // 0 uses the system's short date format; 1 to 3 use fixed day, month and year
		      // orders. Any other value leaves dateFormat as it was.
		      int dateformatlInt=mSettings.getInt("dateformat", 0);
		      
		    		  
		                if(dateformatlInt==0){
		                	dateFormat = (SimpleDateFormat)DateFormat.getDateFormat(this);
		                	
		                }else if(dateformatlInt==1){
		                	dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		                }else if(dateformatlInt==2){
		                	dateFormat = new SimpleDateFormat("MM/dd/yyyy");
		                }else if(dateformatlInt==3){
		                	dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		                }
		 // In metric mode DisTemp1 turns a step length in centimetres into kilometres, so 60 gives
		 // 0.0006. 3.6 converts metres per second to km/h, and 16.67 is 1000/60 for minutes per
		 // kilometre.
		 if (mIsMetric)
		 {
		     DisTemp1=mStepLength/100000f;
		     speedunits=36f;	    	  
		     paceunits=1.666f;
		     speedunitsGPS=3.6f;
		     speedunitsGPSPase=16.666666f;
		 }
		 else
		 {
		     // In imperial mode a 23.62-inch step gives a DisTemp1 of about 0.000373. 2.2369363
		     // converts metres per second to mph.
		     DisTemp1=mStepLength/63346f;
	    	  speedunits=56.83f;
	    	  paceunits=1.055f;
	    	  speedunitsGPS=2.2369363f;
	    	  // Pace in min/mile is then 26.8224 / speed in m/s (1609.344 / 60).
	    	  speedunitsGPSPase=26.8224f;	    	  
		 }
	    // A running service is bound again and the running controls are shown; otherwise the start
	    // screen is shown.
	    if (mIsRunning)
	    {
	    	bindStepService();
	    	viewFlipperStart.setDisplayedChild(2);
	    }
	    else
	    	viewFlipperStart.setDisplayedChild(1);
	    // A session paused while the activity was away gets its resume label and blinking back.
	    if (SensorServiceSteppFree.pause)
	    {
	    	PAUSERESUME.setText(R.string.resume);
	    	pauseFleshOn();
	    }

        // Draws the current values at once instead of waiting for the first refresher tick.
        ShowValls();
		showGraph5min();
		showGraph5min1();
		showGraph5min2();
		ShowDayBarGraph();
		// Refreshes graphs, split table and pause state every 5 seconds
		mTimer1 = new Runnable() {
	            @Override
	            public void run() {
	            	// Every 5 seconds this redraws the live graphs and the day graph, recolours
	            	// the GPS status in GPS mode and refills the visible split table.
	            	showGraph5min();
	            	showGraph5min1();
	            	showGraph5min2();
		              ShowDayBarGraph();
		             
		              if (SensorServiceSteppFree.TypeMode==3)
		              	setActive();
		              // Fills the split table layout currently on display; child 1 of
		              // viewSplitTable is SplitTableLayout1.
		              if (viewSplitTable.getDisplayedChild()==1){
		  			    tlST=SplitTableLayout1;
		              }
		  		    else{
		  			    tlST=SplitTableLayout;
		  		    }				
				    showSplitTable();
		              if (activeHours)
					 {	              
						    
					  		// The service can change its pause flag on its own. Comparing it with
					  		// pauseFleshOn makes the label, blink and toast change only on a
					  		// transition, not on every tick.
					  		if (SensorServiceSteppFree.pause && pauseFleshOn==false)    					
					  		{
					  				PAUSERESUME.setText(R.string.resume);
					  				pauseFleshOn();
					  				Toast.makeText(StepCounterActivity.this, getString(R.string.pause_started), Toast.LENGTH_LONG).show();
					  		}
					  		else if (SensorServiceSteppFree.pause==false && pauseFleshOn)    					
					  		{	
					  				PAUSERESUME.setText(R.string.pause);
					  		        pauseFleshOff(); 
					  		      Toast.makeText(StepCounterActivity.this, getString(R.string.pause_stopped), Toast.LENGTH_LONG).show();
					  		}
					 }
				
		              // Reposts itself. onPause removes it, which ends the loop.
		              mHandler.postDelayed(mTimer1, 5000);

	              
	              
	     }
	 };

	 // First refresh after 300 ms.
	 mHandler.postDelayed(mTimer1, 300);
		// Every second this refreshes the GPS-mode clock or elapsed time; ShowGPSTime does nothing
		// in the other modes.
		mTimer3 = new Runnable() {
            @Override
            public void run() {
            	ShowGPSTime();
		              
		              mHandler3.postDelayed(mTimer3, 1000);
		              
	              
	              
	     }
	 };

	 mHandler3.postDelayed(mTimer3, 1000);
				

		 
	    // Redraws the history line graph from the database.
	    ShowMainGraph();
	    // Settings-reload command. It is dropped if the connection requested by bindStepService
	    // has not come up yet.
	    sendMessageToService(1, 2);

	    // Vertical gradient: black at the top, then the saved colour (default 0xFF179F1F), then a
	    // faint black.
	    int BackgroundSavedColor=mSettings.getInt("BackgroundColor", 0xFF179F1F);
	    GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
	    		new int[] {0xFF000000, BackgroundSavedColor, 0x22000000});
	    RootLayout.setBackgroundDrawable(gd);
		
	     sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	    // Registers the accelerometer for the tilt gesture at the normal delay.
	    sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);         	   

	    // Keeps the service's time-mode factor in line with the saved exercise type.
	    SetTimeModeIndex();
	    if (mAdView!=null) {
		  mAdView.resume();
		}
	 }
	 /**
	  * Saves view and setting state; stops the refreshers, timers and tilt listener; tells a
	  * running service to reload its settings; unbinds; and updates both home-screen widgets.
	  */
	 @Override
	 protected void onPause() {
			Log.i(TAG, "[ACTIVITY] onPause");

		  SharedPreferences.Editor editor1 = mSettings.edit();

          // TypeMode is read from the service class, so a mode chosen with the mode buttons is
          // saved here even if counting never started.
          editor1.putInt("Graph5minDisplayedChild", viewFlipperGraph5min.getDisplayedChild());
          editor1.putInt("CurrentSplitTable", CurrentSplitTable);
          editor1.putInt("TypeMode", SensorServiceSteppFree.TypeMode);
		    editor1.commit();
		   
		    
	    	

			SharedPreferences.Editor editor4 = mSettings.edit();
	        editor4.putInt("PValSelected1", ValSelected1);
	        editor4.putInt("PValSelected2", ValSelected2);
	        editor4.putInt("PValSelected3", ValSelected3);
	        editor4.putInt("PValSelected4", ValSelected4);       
	        editor4.putInt("StepGoal", MetersGoal);
	        editor4.putInt("CalorieGoal", CalorieGoal);	        	    	        
			 // The settings screen reads this to tell whether counting is on; onResume here
			 // replaces it with the live service check.
			 editor4.putBoolean("service_running", mIsRunning);
		     editor4.putInt("DisMetre", DisMetre);
		     editor4.putInt("LeftTopPref", LeftTopPref);
		     editor4.putInt("GoalPref", GoalPref);
		    editor4.commit();

		    // Removing the runnables ends both repeat loops; onResume posts them again.
		    mHandler.removeCallbacks(mTimer1);	
		    mHandler3.removeCallbacks(mTimer3);	
		    if (myTimer!=null)
		    	myTimer.cancel();
		    if (myTimer1!=null)
		    	myTimer1.cancel();
		    	
			sensorManager.unregisterListener(this);
			if(mIsRunning) {
	            // The settings-reload command (2) has to go out before unbindStepService, because
	            // unbinding clears mIsBound and sendMessageToService then drops everything.
	            sendMessageToService(1, 2);
	            unbindStepService();
	        }
			
			// The widgets are refreshed after the preferences above are committed.
			WidgetDefault.update(this);
			WidgetDefault1.update(this);
			  super.onPause();
	 }
	 

		@Override
		public void onStart() {
		    super.onStart();
		    
		}
		 @Override
		 protected void onStop() {
		     Log.i(TAG, "[ACTIVITY] onStop");		    
		     super.onStop();
		 
		 }
	 /**
	  * Destroys the banner in non-pro runs before the activity goes.
	  */
	 @Override
	 protected void onDestroy() {
	     Log.i(TAG, "[ACTIVITY] onDestroy");
	     if (mAdView!=null) {
			  mAdView.destroy();
			}
	     super.onDestroy();
	 }
	 
	 
	 @Override
	 protected void onRestart() {
	     Log.i(TAG, "[ACTIVITY] onRestart");
	     super.onRestart();
	 }

	    /**
	     * Sends a message of kind MSG_SET_INT_VALUE, with arg1 as the value, arg2 as the command
	     * number and replyTo set. Nothing is sent unless the activity is both bound and connected,
	     * and a RemoteException is ignored. Every call here passes 1 as the value. The commands
	     * used are 1 to toggle pause, 2 to reload settings, 3 and 4 on stop and reset, and 5 after
	     * speech.
	     */
	    private void sendMessageToService(int intvaluetosend, int command) {
            if (mIsBound) {
                if (mService != null) {
                    try {
			            Message msg = Message.obtain(null, SensorServiceSteppFree.MSG_SET_INT_VALUE, intvaluetosend, command);
                        msg.replyTo = mMessenger;
						mService.send(msg);
                    } catch (RemoteException e) {
                    }
                }
            }
        }
	    /**
	     * Does nothing if already running. The partial wake lock keeps the CPU on while the screen
	     * may sleep. It is stored in the service's shared WAKELOCK field, and creating it and
	     * starting the service both happen only when that field is null.
	     */
	    private void startStepService() {
	        if (!mIsRunning) {
	            Log.i(TAG, "[SERVICE] Start");
	            mIsRunning = true;
	            if (SensorServiceSteppFree.WAKELOCK==null){
	            	PowerManager pm = (PowerManager)getSystemService(POWER_SERVICE);
					SensorServiceSteppFree.WAKELOCK = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, SensorServiceSteppFree.WL_TAG);
					SensorServiceSteppFree.WAKELOCK.acquire();
			        startService(new Intent(getApplicationContext(), SensorServiceSteppFree.class));
			        
	            }
	        }
	    }
	    /**
	     * BIND_AUTO_CREATE creates the service if needed. mIsBound is set right away, before the
	     * connection callback, which is why sendMessageToService also checks mService.
	     */
	    private void bindStepService() {
	    	 Log.i(TAG, "[SERVICE] Bind");
			bindService(new Intent(this, SensorServiceSteppFree.class), mConnection, BIND_AUTO_CREATE);
			mIsBound = true;
		}

	    /**
	     * Unregisters this messenger first when connected, then unbinds and clears mIsBound. A
	     * second call does nothing.
	     */
	    private void unbindStepService() {
			Log.i(TAG, "[SERVICE] Unbind");
	        if (mIsBound) {
	            // If we have received the service, and hence registered with it, then now is the time to unregister.
	            if (mService != null) {
                    try {
                        Message msg = Message.obtain(null, SensorServiceSteppFree.MSG_UNREGISTER_CLIENT);
                        msg.replyTo = mMessenger;
						mService.send(msg);
                    } catch (RemoteException e) {
                        // There is nothing special we need to do if the service has crashed.
                    }
                }
	            // Detach our existing connection.
	            unbindService(mConnection);
	            mIsBound = false;
	        }
	    }


	    /**
	     * Stops the service and clears mIsRunning; the callers here unbind first.
	     */
	    private void stopStepService() {
	        Log.i(TAG, "[SERVICE] Stop");
	        Log.i(TAG, "[SERVICE] stopService");
	        
	        stopService(new Intent(this, SensorServiceSteppFree.class));
	        
	        mIsRunning = false;
	    }
	
	   /**
	    * The menu depends on pro mode and the pager screen; screen 2 uses the graph variant.
	    */
	   @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        MenuInflater inflater = getMenuInflater(); 
	 
	       
	        if (versionMode!=1)
	        {
		        switch (mPager.getCurrentScreen()) {
		        
	            case 2:
	            	inflater.inflate(R.menu.menu1_graph, menu);
		        	break;
		        default:
		    		inflater.inflate(R.menu.menu1, menu);			
		        }
		        
	        }
	        else
	        {
		        switch (mPager.getCurrentScreen()) {
	            case 2:
	            	inflater.inflate(R.menu.menupro_graph, menu);
		        	break;
		        default:
		    		inflater.inflate(R.menu.menupro, menu);			
		        }
	        }
	 
	        return true;
	    }
	
	/**
	 * Clears and inflates the menu every time it opens, so it follows the current screen;
	 * onCreateOptionsMenu alone would keep the first one.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		menu.clear();
		if (versionMode != 1) {
			if (mPager.getCurrentScreen() == 2) {
				inflater.inflate(R.menu.menu1_graph, menu);
			}else{
				inflater.inflate(R.menu.menu1, menu);
			}
		} else {
			if (mPager.getCurrentScreen() == 2) {
				inflater.inflate(R.menu.menupro_graph, menu);
			}else{
				inflater.inflate(R.menu.menupro, menu);
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
 
	/** When menu button option selected */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The pro and statistics items both open the pro store listing. Every item returns true.
		switch (item.getItemId()) {
		case R.id.pro:
			GetPRO();

			break;

		case R.id.statistics:
			GetPRO();
			break;
		// Feedback opens the store listing of the running edition, pro or free. When no app
		// handles the store scheme, the web listing opens instead.
		case R.id.feedback:
			
			if (versionMode==1) {
				
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
			        		.parse("market://details?id=step.counter.pedometer.pro")));
				} catch (android.content.ActivityNotFoundException anfe) {
			        startActivity(new Intent(
					  		Intent.ACTION_VIEW,
					  		Uri.parse("http://play.google.com/store/apps/details?id=step.counter.pedometer.pro")));
					
				}
				
			}else{
				
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
			        		.parse("market://details?id=step.counter.pedometer")));
				} catch (android.content.ActivityNotFoundException anfe) {
			        startActivity(new Intent(
					  		Intent.ACTION_VIEW,
					  		Uri.parse("http://play.google.com/store/apps/details?id=step.counter.pedometer")));
					
				}
				
			}
			
			break;

		case R.id.options:
			Intent myIntent = new Intent(this, CustomPrefActivity.class);
			startActivity(myIntent);

			break;

		// Calibration opens only while counting is stopped; otherwise a toast explains why.
		case R.id.calibration:
			if (!mIsRunning) {
				Intent myIntent2 = new Intent(this, Calibration.class);
				startActivity(myIntent2);
			} else {
				Toast.makeText(this, R.string.for_better_result_stop_counter_first, Toast.LENGTH_LONG).show();
			}

			break;
		
		// Confirming quit resumes a paused session, sends command 4, unbinds, stops the service
		// and finishes.
		case R.id.quit:

			try {
				final Dialog dialog = new Dialog(this);
				dialog.setContentView(R.layout.question_ok_cancel);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

				Button dialogButton = (Button) dialog.findViewById(R.id.button1);
				TextView mesaj = ((TextView) dialog.findViewById(R.id.textView1));
				mesaj.setText(getString(R.string.quit_mesage));
				dialogButton.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						if (SensorServiceSteppFree.pause) {
							sendMessageToService(1, 1);
						}
						sendMessageToService(1, 4);
						unbindStepService();
						stopStepService();
						mQuitting = true;
						finish();

					}
				});

				Button dialogButton2 = (Button) dialog.findViewById(R.id.button2);
				dialogButton2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						dialog.dismiss();

					}
				});

				dialog.show();
			} catch (Exception e) {
				Log.e("Error", "Cannot launch", e);

			}
			// Rate runs as soon as the quit dialog is shown, so it counts this as one exit.
			Rate();
			break;
		// With animations on, the graph rotates first and the chart opens 520 ms later.
		case R.id.chart:
			
			if (animation) {
				Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate_right);
				MainGraphlayout.startAnimation(anim);
				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
				  @Override 
				  public void run() {
					  Intent myIntent = new Intent(StepCounterActivity.this, MainGraphHorisontal.class);
					  startActivity(myIntent);
				  }
				}, 520);
			} else {
				 Intent chartIntent = new Intent(this, MainGraphHorisontal.class);
		            startActivity(chartIntent);
			}

			break;

		}
		return true;

	}
 
	/**
	 * Redraws the top readouts, goal ring and four tiles from the latest readings and the service
	 * statics. It runs on every incoming message, on every metric change and in onResume.
	 */
	public void ShowValls() {
		
		int dist = 0;
		 
		// The top-left readout shows steps in step mode, HH:MM:SS from TimeInTimeMode in time
		// mode, and the GPS status with elevation in GPS mode.
		if (SensorServiceSteppFree.TypeMode == 1) {
			steps.setText(stepsInt+""); 
			mirSteps.setText(stepsInt+""); 
		}else if (SensorServiceSteppFree.TypeMode == 2) {
			int secondsStt = SensorServiceSteppFree.TimeInTimeMode % 60;
			int minutesStt = (SensorServiceSteppFree.TimeInTimeMode / 60) % 60;
			int hoursStt = (SensorServiceSteppFree.TimeInTimeMode / 3600) % 24;
			steps.setText((hoursStt < 10 ? "0" + hoursStt : hoursStt) + ":" + (minutesStt < 10 ? "0" + minutesStt : minutesStt) + ":"
					+ (secondsStt < 10 ? "0" + secondsStt : secondsStt));
			mirSteps.setText((hoursStt < 10 ? "0" + hoursStt : hoursStt) + ":" + (minutesStt < 10 ? "0" + minutesStt : minutesStt) + ":"
					+ (secondsStt < 10 ? "0" + secondsStt : secondsStt));
			
		}else if (SensorServiceSteppFree.TypeMode == 3) {
			setActive();
			if (LeftTopPref==1) {
				((TextView)findViewById(R.id.textViewTopLeft)).setText(getString(R.string.elevation));
				steps.setText(""+SensorServiceSteppFree.elevation);
				mirSteps.setText(""+SensorServiceSteppFree.elevation);
			}
		}
		// Whole metres, truncated, used by the metre and mile displays below.
		dist = (int) distanseMetre_from_service;

		// Time mode shows burned calories in the distance slot instead of a distance.
		if (SensorServiceSteppFree.TypeMode == 2) {
			distance.setText((int)SensorServiceSteppFree.CalorieBurnInTimeMode+"");
			MirrtextView2.setText((int)SensorServiceSteppFree.CalorieBurnInTimeMode+"");
		}else if (DisMetre == 1) {
			
			distance.setText(dist+"");
			MirrtextView2.setText(dist+"");
			
		}else if (DisMetre == 0) {
			// Kilometres from whole metres: 1234.7 m becomes 1234, shown as 1.234.
			if (mIsMetric) {
				float km = ((int) distanseMetre_from_service);
				km = km / 1000f;
				distance.setText(km+"");
				MirrtextView2.setText(km+"");
				
			}else{
				// Miles in thousandths: 2500 m / 1.609 = 1553.76, truncated to 1553 and shown as
				// 1.553.
				float miles=dist/1.609f;
				int milliMiles=(int) miles;
				miles=milliMiles/1000f;
				distance.setText(miles+"");
				MirrtextView2.setText(miles+"");
				
			}
		}else if (DisMetre == 2) {
			// Yards: 100 m / 0.9144 = 109.36, shown as 109.
			int yards = (int)(distanseMetre_from_service/0.9144f);
			distance.setText(yards+"");
			MirrtextView2.setText(yards+"");
		}

		// cut to two decimals
		speed_max_from_service = SensorServiceSteppFree.mSpeedmax;
		// For example, 12.3456 becomes 1234 and then 12.34.
		int speed_max_from_serviceInt=(int)(speed_max_from_service*100);
		speed_max_from_service=speed_max_from_serviceInt;
		speed_max_from_service=speed_max_from_service/100;
		
		speed_step_m_max_from_service = SensorServiceSteppFree.mSpeedstmmax;
		speed_step_m_max_from_service = (int)(speed_step_m_max_from_service);
		 
		pace_bast_from_service = SensorServiceSteppFree.bestpace;
		int pace_bast_from_serviceInt = (int)(pace_bast_from_service*100);
		pace_bast_from_service=pace_bast_from_serviceInt;
		pace_bast_from_service = pace_bast_from_service/100;
		
		
		// In time mode only a calorie goal is drawn; a distance goal leaves the ring as it was.
		if (SensorServiceSteppFree.TypeMode == 2) {
			
			if (GoalPref == 2) {
			
				
				advancedTextView.setMaxValue(CalorieGoal);
				advancedTextView.setValue((int)SensorServiceSteppFree.CalorieBurnInTimeMode, getResources().getString(R.string.calorie));
				
			}
			
		}else{
		 
			// Imperial distance goals compare yards against MetersGoal.
			if (GoalPref == 1) {
				
					
					advancedTextView.setMaxValue(MetersGoal);
					if (mIsMetric) {
						advancedTextView.setValue((int) distanseMetre_from_service, getResources().getString(R.string.meters));
					} else {
						advancedTextView.setValue((int)(distanseMetre_from_service/0.9144f), getResources().getString(R.string.yard_short));
					}
					
			}else if (GoalPref == 2) {
		
				advancedTextView.setMaxValue(CalorieGoal);
				advancedTextView.setValue((int)calories_from_service, getResources().getString(R.string.calorie));
				
			}
		}
		
		// Each of the four slots picks its metric from ValSelectedN, 1 to 6. Any other value
		// leaves that slot's text and icon untouched. Icons are mapped 1 to IconSpeed, 2 to IconAveSpeed, 3 to
		// IconStepSpeed, 4 to IconCalorie, 5 to IconTimeInMotion and 6 to IconPace.
		if (ValSelected1==1) {
			Val1.setText(speed_from_service+"");

			if (mIsMetric) {
				Val1Bottom.setText(getString(R.string.speed) + " (" + getString(R.string.km_h) + ")" + " MAX:" + speed_max_from_service);
			} else {
				Val1Bottom.setText(getString(R.string.speed) + " (" + getString(R.string.mph) + ")" + " MAX:" + speed_max_from_service);
			}
			
			Val1Icon.setBackgroundDrawable(IconSpeed);
			
		}else if (ValSelected1==2) {
			
			// Average speed is shown as the service gives it, in both unit systems.
			if (mIsMetric) {
				Val1.setText(SensorServiceSteppFree.AvemSpeed+"");
			} else {
				Val1.setText(SensorServiceSteppFree.AvemSpeed+"");
			}

			if (mIsMetric) {
				Val1Bottom.setText(getString(R.string.average_speed) + " (" + getString(R.string.km_h) + ")" );
			} else {
				Val1Bottom.setText(getString(R.string.average_speed) + " (" + getString(R.string.mph) + ")" );
			}
			
			Val1Icon.setBackgroundDrawable(IconAveSpeed);

		}else if (ValSelected1==3) {
			Val1.setText((int) speed_step_m_from_service+"");

			Val1Bottom.setText(getString(R.string.speed) +"("+ getString(R.string.step_m) + ")" + " MAX:" + speed_step_m_max_from_service);
			
			Val1Icon.setBackgroundDrawable(IconStepSpeed);
			
		}else if (ValSelected1==4) {
			
			Val1.setText((int)calories_from_service+"");
			Val1Bottom.setText(getString(R.string.calorie));
			Val1Icon.setBackgroundDrawable(IconCalorie);
			
		}else if (ValSelected1==5) {
			// Time in motion shows hours and minutes only: 3725 s reads 01:02.
			int minutesStt = (time_in_motion_from_service / 60) % 60;
			int hoursStt = (time_in_motion_from_service / 3600) % 24;
			Val1.setText((hoursStt < 10 ? "0" + hoursStt : hoursStt) + ":" + (minutesStt < 10 ? "0" + minutesStt : minutesStt));
			Val1Bottom.setText(getString(R.string.time_in_motion));
			Val1Icon.setBackgroundDrawable(IconTimeInMotion);
		}else if (ValSelected1==6) {
			// Pace is truncated to whole units. A value of zero or less shows the infinity string.
			int tt = (int) pace_from_service;
			if (tt > 0) {
				Val1.setText(tt + "");
			} else {
				Val1.setText(getString(R.string.infinity));
			}

			if (mIsMetric) {
				Val1Bottom.setText(getString(R.string.pace) + " (" + getString(R.string.min_km) + ") " +getString(R.string.best)+ (pace_bast_from_service) );
			} else {
				Val1Bottom.setText(getString(R.string.pace) + " (" + getString(R.string.min_mile) + ") "+getString(R.string.best)+ (pace_bast_from_service));
			}
			
			Val1Icon.setBackgroundDrawable(IconPace);
		}
		// Tile 2 repeats tile 1's mapping with its own views.
		if (ValSelected2==1) {
			Val2.setText(speed_from_service+"");
			if (mIsMetric) {
				Val2Bottom.setText(getString(R.string.speed) + " (" + getString(R.string.km_h) + ")" + " MAX:" + speed_max_from_service);
			} else {
				Val2Bottom.setText(getString(R.string.speed) + " (" + getString(R.string.mph) + ")" + " MAX:" + speed_max_from_service);
			}
			
			Val2Icon.setBackgroundDrawable(IconSpeed);
			
		}else if (ValSelected2==2) {
			
			if (mIsMetric) {
				Val2.setText(SensorServiceSteppFree.AvemSpeed+"");
			} else {
				Val2.setText(SensorServiceSteppFree.AvemSpeed+"");
			}
			
			if (mIsMetric) {
				Val2Bottom.setText(getString(R.string.average_speed) + " (" + getString(R.string.km_h) + ")" );
			} else {
				Val2Bottom.setText(getString(R.string.average_speed) + " (" + getString(R.string.mph) + ")" );
			}
			
			Val2Icon.setBackgroundDrawable(IconAveSpeed);

		}else if (ValSelected2==3) {
			
			Val2.setText((int)speed_step_m_from_service+"");
			Val2Bottom.setText(getString(R.string.speed) + "("  + getString(R.string.step_m )+ ")" + " MAX:" + speed_step_m_max_from_service);
			Val2Icon.setBackgroundDrawable(IconStepSpeed);
			
		}else if (ValSelected2==4) {
			Val2.setText((int)calories_from_service+"");
			Val2Bottom.setText(getString(R.string.calorie));
			Val2Icon.setBackgroundDrawable(IconCalorie);
			
		}else if (ValSelected2==5) {
			
			int minutesStt = (time_in_motion_from_service / 60) % 60;
			int hoursStt = (time_in_motion_from_service / 3600) % 24;
			Val2.setText((hoursStt < 10 ? "0" + hoursStt : hoursStt) + ":" + (minutesStt < 10 ? "0" + minutesStt : minutesStt));
			Val2Bottom.setText(getString(R.string.time_in_motion));
			Val2Icon.setBackgroundDrawable(IconTimeInMotion);
		}else if (ValSelected2==6) {
			int tt = (int) pace_from_service;
			if (tt > 0) {
				Val2.setText(tt + "");
			} else {
				Val2.setText(getString(R.string.infinity));
			}

			if (mIsMetric) {
				Val2Bottom.setText(getString(R.string.pace) + " (" + getString(R.string.min_km) + ") "+getString(R.string.best)+ (pace_bast_from_service) );
			} else {

				Val2Bottom.setText(getString(R.string.pace) + " (" + getString(R.string.min_mile) + ") "+getString(R.string.best)+ (pace_bast_from_service));
			}
			
			Val2Icon.setBackgroundDrawable(IconPace);
		}
		
		// Tile 3 uses the same mapping.
		if (ValSelected3==1) {
			Val3.setText(speed_from_service+"");
			if (mIsMetric) {
				Val3Bottom.setText(getString(R.string.speed) + " (" + getString(R.string.km_h) + ")"  + " MAX:" + speed_max_from_service);
			} else {
				Val3Bottom.setText(getString(R.string.speed) + " (" + getString(R.string.mph) + ")" + " MAX:" + speed_max_from_service);
			}
			
			Val3Icon.setBackgroundDrawable(IconSpeed);
			
		}else if (ValSelected3==2) {
			if (mIsMetric) {
				Val3.setText(SensorServiceSteppFree.AvemSpeed+"");
			} else {
				Val3.setText(SensorServiceSteppFree.AvemSpeed+"");
			}

			if (mIsMetric) {
				Val3Bottom.setText(getString(R.string.average_speed) + " (" + getString(R.string.km_h) + ")" );
			} else {
				Val3Bottom.setText(getString(R.string.average_speed) + " (" + getString(R.string.mph) + ")" );
			}
			
			Val3Icon.setBackgroundDrawable(IconAveSpeed);

		}else if (ValSelected3==3) {
			Val3.setText((int) speed_step_m_from_service+"");
			Val3Bottom.setText(getString(R.string.speed) + "("+ getString(R.string.step_m) + ")" + " MAX:" + speed_step_m_max_from_service);
			Val3Icon.setBackgroundDrawable(IconStepSpeed);
			
		}else if (ValSelected3==4) {
			Val3.setText((int) calories_from_service+"");
			Val3Bottom.setText(getString(R.string.calorie));
			Val3Icon.setBackgroundDrawable(IconCalorie);
			
		}else if (ValSelected3==5) {
			
			int minutesStt = (time_in_motion_from_service / 60) % 60;
			int hoursStt = (time_in_motion_from_service / 3600) % 24;
			Val3.setText((hoursStt < 10 ? "0" + hoursStt : hoursStt) + ":" + (minutesStt < 10 ? "0" + minutesStt : minutesStt));
			Val3Bottom.setText(getString(R.string.time_in_motion));
			Val3Icon.setBackgroundDrawable(IconTimeInMotion);
		}else if (ValSelected3==6) {
			int tt = (int) pace_from_service;
			if (tt > 0) {
				Val3.setText(tt + "");
			} else {
				Val3.setText(getString(R.string.infinity));
			}

			if (mIsMetric) {
				Val3Bottom.setText(getString(R.string.pace) + " (" + getString(R.string.min_km) + ") "+getString(R.string.best)+ (pace_bast_from_service) );
				
			} else {

				Val3Bottom.setText(getString(R.string.pace) + " (" + getString(R.string.min_mile) + ") "+getString(R.string.best)+ (pace_bast_from_service));
			}
			
			Val3Icon.setBackgroundDrawable(IconPace);
		}
		
		// Tile 4 uses the same mapping.
		if (ValSelected4==1) {
			Val4.setText(speed_from_service+"");
			if (mIsMetric) {
				Val4Bottom.setText(getString(R.string.speed) + " (" + getString(R.string.km_h) + ")"  + " MAX:" + speed_max_from_service);
			} else {
				Val4Bottom.setText(getString(R.string.speed) + " (" + getString(R.string.mph) + ")" + " MAX:" + speed_max_from_service);
			}
			
			Val4Icon.setBackgroundDrawable(IconSpeed);
			
		}else if (ValSelected4==2) {
			if (mIsMetric) {
				Val4.setText(SensorServiceSteppFree.AvemSpeed+"");
			} else {
				Val4.setText(SensorServiceSteppFree.AvemSpeed+"");
			}

			if (mIsMetric) {
				Val4Bottom.setText(getString(R.string.average_speed) + " (" + getString(R.string.km_h) + ")" );
				
			} else {
				Val4Bottom.setText(getString(R.string.average_speed) + " (" + getString(R.string.mph) + ")" );
			}
			
			Val4Icon.setBackgroundDrawable(IconAveSpeed);

		}else if (ValSelected4==3) {
			Val4.setText((int)speed_step_m_from_service+"");
			Val4Bottom.setText(getString(R.string.speed) +"("+ getString(R.string.step_m) + ")" + " MAX:" + speed_step_m_max_from_service);
			Val4Icon.setBackgroundDrawable(IconStepSpeed);
			
		}else if (ValSelected4==4) {
			Val4.setText((int)calories_from_service+"");
			Val4Bottom.setText(getString(R.string.calorie));
			Val4Icon.setBackgroundDrawable(IconCalorie);
			
		}else if (ValSelected4==5) {
			
			int minutesStt = (time_in_motion_from_service / 60) % 60;
			int hoursStt = (time_in_motion_from_service / 3600) % 24;
			Val4.setText((hoursStt < 10 ? "0" + hoursStt : hoursStt) + ":" + (minutesStt < 10 ? "0" + minutesStt : minutesStt));
			Val4Bottom.setText(getString(R.string.time_in_motion));
			Val4Icon.setBackgroundDrawable(IconTimeInMotion);
			
		}else if (ValSelected4==6) {
			int tt = (int) pace_from_service;
			if (tt > 0) {
				Val4.setText(tt + "");
			} else {
				Val4.setText(getString(R.string.infinity));
			}

			if (mIsMetric) {
				Val4Bottom.setText(getString(R.string.pace) + " (" + getString(R.string.min_km) + ") "+getString(R.string.best)+ (pace_bast_from_service));
			} else {

				Val4Bottom.setText(getString(R.string.pace) + " (" + getString(R.string.min_mile) + ") "+getString(R.string.best)+ (pace_bast_from_service));
			}
			
			Val4Icon.setBackgroundDrawable(IconPace);
		}

	}

	
	/**
	 * Selects tile 1 for configuration, but only while the panel is open and another tile is
	 * selected. Its background gets the selected drawable and the others the normal ones, the
	 * inner margins shift, and the bottom picker shows the tile's current metric.
	 */
	public void LLVal1Click(View v){			
		if(SetingSelecdedTop != 1 & SetSelect == 1){								
				Resources res = getResources();
		        Drawable drawable = res.getDrawable(R.drawable.bat_set_top_left_bg_selected);
				LLVal1.setBackgroundDrawable(drawable);
							
				drawable = res.getDrawable(R.drawable.bat_set_top_right_bg);
				LLVal2.setBackgroundDrawable(drawable);
				
				drawable = res.getDrawable(R.drawable.bat_set_bottom_left_bg);
				LLVal3.setBackgroundDrawable(drawable);
				
				drawable = res.getDrawable(R.drawable.bat_set_bottom_right_bg);
				LLVal4.setBackgroundDrawable(drawable);
				
				// SettingsMarginsTop is converted to pixels by getDimension and truncated.
				int SettingsMarginsTop = (int)getResources().getDimension(R.dimen.SettingsMarginsTop);
				
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)LL_in_LLVal1.getLayoutParams();			
				params.setMargins(0, 0, SettingsMarginsTop, SettingsMarginsTop);
				LL_in_LLVal1.setLayoutParams(params);
				
				params = (LinearLayout.LayoutParams)LL_in_LLVal2.getLayoutParams();			
				params.setMargins(0, SettingsMarginsTop, SettingsMarginsTop, 0);
				LL_in_LLVal2.setLayoutParams(params);
				
				params = (LinearLayout.LayoutParams)LL_in_LLVal3.getLayoutParams();			
				params.setMargins(SettingsMarginsTop, 0, 0, SettingsMarginsTop);
				LL_in_LLVal3.setLayoutParams(params);
				
				params = (LinearLayout.LayoutParams)LL_in_LLVal4.getLayoutParams();			
				params.setMargins(0, 0, SettingsMarginsTop, SettingsMarginsTop);
				LL_in_LLVal4.setLayoutParams(params);
				
				SetingSelecdedTop = 1;
				
				SetingSelecdedBottom = ValSelected1;
				ShowSetingSelecdedBottom();					
		    }
	}
	
	/**
	 * Same as LLVal1Click for tile 2, with the inner margins set to tile 2's pattern.
	 */
	public void LLVal2Click(View v){
		if(SetingSelecdedTop != 2 & SetSelect == 1){
			Resources res = getResources();
	        Drawable drawable = res.getDrawable(R.drawable.bat_set_top_left_bg);
			LLVal1.setBackgroundDrawable(drawable);
						
			drawable = res.getDrawable(R.drawable.bat_set_top_right_bg_selected);
			LLVal2.setBackgroundDrawable(drawable);
			
			drawable = res.getDrawable(R.drawable.bat_set_bottom_left_bg);
			LLVal3.setBackgroundDrawable(drawable);
			
			drawable = res.getDrawable(R.drawable.bat_set_bottom_right_bg);
			LLVal4.setBackgroundDrawable(drawable);
			
			int SettingsMarginsTop = (int)getResources().getDimension(R.dimen.SettingsMarginsTop);
			
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)LL_in_LLVal1.getLayoutParams();			
			params.setMargins(SettingsMarginsTop, SettingsMarginsTop, 0, 0);
			LL_in_LLVal1.setLayoutParams(params);
			
			params = (LinearLayout.LayoutParams)LL_in_LLVal2.getLayoutParams();			
			params.setMargins(SettingsMarginsTop, 0, 0, SettingsMarginsTop);
			LL_in_LLVal2.setLayoutParams(params);
			
			params = (LinearLayout.LayoutParams)LL_in_LLVal3.getLayoutParams();			
			params.setMargins(SettingsMarginsTop, 0, 0, SettingsMarginsTop);
			LL_in_LLVal3.setLayoutParams(params);
									
			params = (LinearLayout.LayoutParams)LL_in_LLVal4.getLayoutParams();			
			params.setMargins(0, 0, SettingsMarginsTop, SettingsMarginsTop);
			LL_in_LLVal4.setLayoutParams(params);
			
			SetingSelecdedTop = 2;
			
			SetingSelecdedBottom = ValSelected2;
			ShowSetingSelecdedBottom();	
	    }
	}
	
	/**
	 * Same as LLVal1Click for tile 3.
	 */
	public void LLVal3Click(View v){
		if(SetingSelecdedTop != 3 & SetSelect == 1){
			Resources res = getResources();
	        Drawable drawable = res.getDrawable(R.drawable.bat_set_top_left_bg);
			LLVal1.setBackgroundDrawable(drawable);
						
			drawable = res.getDrawable(R.drawable.bat_set_top_right_bg);
			LLVal2.setBackgroundDrawable(drawable);
			
			drawable = res.getDrawable(R.drawable.bat_set_bottom_left_bg_selected);
			LLVal3.setBackgroundDrawable(drawable);
			
			drawable = res.getDrawable(R.drawable.bat_set_bottom_right_bg);
			LLVal4.setBackgroundDrawable(drawable);
			
			int SettingsMarginsTop = (int)getResources().getDimension(R.dimen.SettingsMarginsTop);
			
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)LL_in_LLVal1.getLayoutParams();			
			params.setMargins(SettingsMarginsTop, SettingsMarginsTop, 0, 0);
			LL_in_LLVal1.setLayoutParams(params);
			
			params = (LinearLayout.LayoutParams)LL_in_LLVal2.getLayoutParams();			
			params.setMargins(0, SettingsMarginsTop, SettingsMarginsTop, 0);
			LL_in_LLVal2.setLayoutParams(params);
			
			params = (LinearLayout.LayoutParams)LL_in_LLVal3.getLayoutParams();			
			params.setMargins(0, SettingsMarginsTop, SettingsMarginsTop, 0);
			LL_in_LLVal3.setLayoutParams(params);
			
			params = (LinearLayout.LayoutParams)LL_in_LLVal4.getLayoutParams();			
			params.setMargins(0, 0, SettingsMarginsTop, SettingsMarginsTop);
			LL_in_LLVal4.setLayoutParams(params);
			
			SetingSelecdedTop = 3;
			
			SetingSelecdedBottom = ValSelected3;
			ShowSetingSelecdedBottom();	
	    }
	}
	
	/**
	 * Same as LLVal1Click for tile 4.
	 */
	public void LLVal4Click(View v){
		if(SetingSelecdedTop != 4 & SetSelect == 1){
			Resources res = getResources();
	        Drawable drawable = res.getDrawable(R.drawable.bat_set_top_left_bg);
			LLVal1.setBackgroundDrawable(drawable);
						
			drawable = res.getDrawable(R.drawable.bat_set_top_right_bg);
			LLVal2.setBackgroundDrawable(drawable);
			
			drawable = res.getDrawable(R.drawable.bat_set_bottom_left_bg);
			LLVal3.setBackgroundDrawable(drawable);
			
			drawable = res.getDrawable(R.drawable.bat_set_bottom_right_bg_selected);
			LLVal4.setBackgroundDrawable(drawable);
			
			int SettingsMarginsTop = (int)getResources().getDimension(R.dimen.SettingsMarginsTop);
			
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)LL_in_LLVal1.getLayoutParams();			
			params.setMargins(SettingsMarginsTop, SettingsMarginsTop, 0, 0);
			LL_in_LLVal1.setLayoutParams(params);
			
			params = (LinearLayout.LayoutParams)LL_in_LLVal2.getLayoutParams();			
			params.setMargins(0, SettingsMarginsTop, SettingsMarginsTop, 0);
			LL_in_LLVal2.setLayoutParams(params);
			
			params = (LinearLayout.LayoutParams)LL_in_LLVal3.getLayoutParams();			
			params.setMargins(SettingsMarginsTop, 0, 0, SettingsMarginsTop);
			LL_in_LLVal3.setLayoutParams(params);
			
			params = (LinearLayout.LayoutParams)LL_in_LLVal4.getLayoutParams();			
			params.setMargins(SettingsMarginsTop, SettingsMarginsTop, 0, 0);
			LL_in_LLVal4.setLayoutParams(params);
			
			SetingSelecdedTop = 4;
			
			SetingSelecdedBottom = ValSelected4;
			ShowSetingSelecdedBottom();	
	    }
	}
	
	
	/**
	 * Works only in pro mode and outside time mode. Opening the panel selects tile 1 and shows its
	 * metric. Closing it resets SetSelect and SetingSelecdedTop to 0 and restores all four
	 * backgrounds and margins. Non-pro taps get the offer dialog.
	 */
	public void SettingsClick(View v){
		if(versionMode == 1){
			if(SensorServiceSteppFree.TypeMode != 2){
				if(SetSelect == 0){
					if (animation){
						
						viewFlipperRange.setInAnimation(AnimationUtils.loadAnimation(v.getContext(),R.anim.view_transition_in_left));
				    	viewFlipperRange.setOutAnimation(AnimationUtils.loadAnimation(v.getContext(),R.anim.view_transition_out_left));
					}
					else{
						viewFlipperRange.setInAnimation(null);
						viewFlipperRange.setOutAnimation(null);
					}			
					viewFlipperRange.showNext();
					SetSelect = 1;
				
					SetingSelecdedTop = 1; 
					
					Resources res = getResources();
			        Drawable drawable = res.getDrawable(R.drawable.bat_set_top_left_bg_selected);
					LLVal1.setBackgroundDrawable(drawable);
					
					int SettingsMarginsTop = (int)getResources().getDimension(R.dimen.SettingsMarginsTop);
					
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)LL_in_LLVal1.getLayoutParams();			
					params.setMargins(0, 0, SettingsMarginsTop, SettingsMarginsTop);
					LL_in_LLVal1.setLayoutParams(params);
					
					SetingSelecdedBottom = ValSelected1;
					ShowSetingSelecdedBottom();
				}else{	
					if (animation){
						
						viewFlipperRange.setInAnimation(AnimationUtils.loadAnimation(v.getContext(),R.anim.view_transition_in_right));
				    	viewFlipperRange.setOutAnimation(AnimationUtils.loadAnimation(v.getContext(),R.anim.view_transition_out_right));
					}
					else{
						viewFlipperRange.setInAnimation(null);
						viewFlipperRange.setOutAnimation(null);
					}			
					viewFlipperRange.showPrevious();
					SetSelect = 0;
					
					SetingSelecdedTop = 0; 
					
					Resources res = getResources();
			        Drawable drawable = res.getDrawable(R.drawable.bat_set_top_left_bg);
					LLVal1.setBackgroundDrawable(drawable);
								
					drawable = res.getDrawable(R.drawable.bat_set_top_right_bg);
					LLVal2.setBackgroundDrawable(drawable);
					
					drawable = res.getDrawable(R.drawable.bat_set_bottom_left_bg);
					LLVal3.setBackgroundDrawable(drawable);
					
					drawable = res.getDrawable(R.drawable.bat_set_bottom_right_bg);
					LLVal4.setBackgroundDrawable(drawable);
					
					int SettingsMarginsTop = (int)getResources().getDimension(R.dimen.SettingsMarginsTop);
					
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)LL_in_LLVal1.getLayoutParams();			
					params.setMargins(SettingsMarginsTop, SettingsMarginsTop, 0, 0);
					LL_in_LLVal1.setLayoutParams(params);
					
					params = (LinearLayout.LayoutParams)LL_in_LLVal2.getLayoutParams();			
					params.setMargins(0, SettingsMarginsTop, SettingsMarginsTop, 0);
					LL_in_LLVal2.setLayoutParams(params);
					
					params = (LinearLayout.LayoutParams)LL_in_LLVal3.getLayoutParams();			
					params.setMargins(SettingsMarginsTop, 0, 0, SettingsMarginsTop);
					LL_in_LLVal3.setLayoutParams(params);
					
					params = (LinearLayout.LayoutParams)LL_in_LLVal4.getLayoutParams();			
					params.setMargins(0, 0, SettingsMarginsTop, SettingsMarginsTop);
					LL_in_LLVal4.setLayoutParams(params);
				}
			}
		}else{
			OfferPRO();
		}
		
	}
	
	/**
	 * Sets metric 1 on the tile being configured and redraws. With no tile selected, only the
	 * picker highlight moves. SetVal2Click to SetVal6Click do the same for metrics 2 to 6.
	 */
	public void SetVal1Click(View v){
		SetingSelecdedBottom = 1;
		ShowSetingSelecdedBottom();
		
		if(SetingSelecdedTop == 1){
			ValSelected1 = 1;
		}
		if(SetingSelecdedTop == 2){
			ValSelected2 = 1;
		}
		if(SetingSelecdedTop == 3){
			ValSelected3 = 1;
		}
		if(SetingSelecdedTop == 4){
			ValSelected4 = 1;
		}	
		
		ShowValls();
	}
	public void SetVal2Click(View v){
		SetingSelecdedBottom = 2;
		ShowSetingSelecdedBottom();
		
		if(SetingSelecdedTop == 1){
			ValSelected1 = 2;
		}
		if(SetingSelecdedTop == 2){
			ValSelected2 = 2;
		}
		if(SetingSelecdedTop == 3){
			ValSelected3 = 2;
		}
		if(SetingSelecdedTop == 4){
			ValSelected4 = 2;
		}	
		ShowValls();
	}
	public void SetVal3Click(View v){
		SetingSelecdedBottom = 3;
		ShowSetingSelecdedBottom();
		
		if(SetingSelecdedTop == 1){
			ValSelected1 = 3;
		}
		if(SetingSelecdedTop == 2){
			ValSelected2 = 3;
		}
		if(SetingSelecdedTop == 3){
			ValSelected3 = 3;
		}
		if(SetingSelecdedTop == 4){
			ValSelected4 = 3;
		}		
		ShowValls();
	}
	public void SetVal4Click(View v){
		SetingSelecdedBottom = 4;
		ShowSetingSelecdedBottom();
		if(SetingSelecdedTop == 1){
			ValSelected1 = 4;
		}
		if(SetingSelecdedTop == 2){
			ValSelected2 = 4;
		}
		if(SetingSelecdedTop == 3){
			ValSelected3 = 4;
		}
		if(SetingSelecdedTop == 4){
			ValSelected4 = 4;
		}		
		ShowValls();
	}
	public void SetVal5Click(View v){
		SetingSelecdedBottom = 5;
		ShowSetingSelecdedBottom();
		
		if(SetingSelecdedTop == 1){
			ValSelected1 = 5;
		}
		if(SetingSelecdedTop == 2){
			ValSelected2 = 5;
		}
		if(SetingSelecdedTop == 3){
			ValSelected3 = 5;
		}
		if(SetingSelecdedTop == 4){
			ValSelected4 = 5;
		}
		ShowValls();
	}
	public void SetVal6Click(View v){
		SetingSelecdedBottom = 6;
		ShowSetingSelecdedBottom();
		
		if(SetingSelecdedTop == 1){
			ValSelected1 = 6;
		}
		if(SetingSelecdedTop == 2){
			ValSelected2 = 6;
		}
		if(SetingSelecdedTop == 3){
			ValSelected3 = 6;
		}
		if(SetingSelecdedTop == 4){
			ValSelected4 = 6;
		}			
		ShowValls();
	}
	
	/**
	 * Gives the cell matching SetingSelecdedBottom its selected drawable and the other five their
	 * normal ones. Values outside 1 to 6 leave all six unchanged.
	 */
	public void ShowSetingSelecdedBottom(){		
		Resources res = getResources();
		
		Drawable Bg1=res.getDrawable(R.drawable.bott_bat_set_top_left_bg);
		Drawable Bg2=res.getDrawable(R.drawable.bott_bat_set_mid_top_bg);
		Drawable Bg3=res.getDrawable(R.drawable.bott_bat_set_top_right_bg);
		Drawable Bg4=res.getDrawable(R.drawable.bott_bat_set_bottom_left_bg);
		Drawable Bg5=res.getDrawable(R.drawable.bott_bat_set_mid_bottom_bg);
		Drawable Bg6=res.getDrawable(R.drawable.bott_bat_set_bottom_right_bg);
		
		Drawable Bg1Selected=res.getDrawable(R.drawable.bott_bat_set_top_left_bg_selected);
		Drawable Bg2Selected=res.getDrawable(R.drawable.bott_bat_set_mid_top_bg_selected);
		Drawable Bg3Selected=res.getDrawable(R.drawable.bott_bat_set_top_right_bg_selected);
		Drawable Bg4Selected=res.getDrawable(R.drawable.bott_bat_set_bottom_left_bg_selected);
		Drawable Bg5Selected=res.getDrawable(R.drawable.bott_bat_set_mid_bottom_bg_selected);
		Drawable Bg6Selected=res.getDrawable(R.drawable.bott_bat_set_bottom_right_bg_selected);
				
		if(SetingSelecdedBottom == 1){
			SetVal1.setBackgroundDrawable(Bg1Selected);
			SetVal2.setBackgroundDrawable(Bg2);
			SetVal3.setBackgroundDrawable(Bg3);
			SetVal4.setBackgroundDrawable(Bg4);
			SetVal5.setBackgroundDrawable(Bg5);
			SetVal6.setBackgroundDrawable(Bg6);
		}
		if(SetingSelecdedBottom == 2){
			SetVal1.setBackgroundDrawable(Bg1);
			SetVal2.setBackgroundDrawable(Bg2Selected);
			SetVal3.setBackgroundDrawable(Bg3);
			SetVal4.setBackgroundDrawable(Bg4);
			SetVal5.setBackgroundDrawable(Bg5);
			SetVal6.setBackgroundDrawable(Bg6);
		}
		if(SetingSelecdedBottom == 3){
			SetVal1.setBackgroundDrawable(Bg1);
			SetVal2.setBackgroundDrawable(Bg2);
			SetVal3.setBackgroundDrawable(Bg3Selected);
			SetVal4.setBackgroundDrawable(Bg4);
			SetVal5.setBackgroundDrawable(Bg5);
			SetVal6.setBackgroundDrawable(Bg6);
		}
		if(SetingSelecdedBottom == 4){
			SetVal1.setBackgroundDrawable(Bg1);
			SetVal2.setBackgroundDrawable(Bg2);
			SetVal3.setBackgroundDrawable(Bg3);
			SetVal4.setBackgroundDrawable(Bg4Selected);
			SetVal5.setBackgroundDrawable(Bg5);
			SetVal6.setBackgroundDrawable(Bg6);
		}
		if(SetingSelecdedBottom == 5){
			SetVal1.setBackgroundDrawable(Bg1);
			SetVal2.setBackgroundDrawable(Bg2);
			SetVal3.setBackgroundDrawable(Bg3);
			SetVal4.setBackgroundDrawable(Bg4);
			SetVal5.setBackgroundDrawable(Bg5Selected);
			SetVal6.setBackgroundDrawable(Bg6);
		}
		if(SetingSelecdedBottom == 6){
			SetVal1.setBackgroundDrawable(Bg1);
			SetVal2.setBackgroundDrawable(Bg2);
			SetVal3.setBackgroundDrawable(Bg3);
			SetVal4.setBackgroundDrawable(Bg4);
			SetVal5.setBackgroundDrawable(Bg5);
			SetVal6.setBackgroundDrawable(Bg6Selected);
		}		
	}
	
	/**
	 * Flips the live graph area to its next graph; Graph5min1 and Graph5min2 do the same from the
	 * other two graphs. onPause saves the displayed child.
	 */
	public void Graph5min(View v){
		if(versionMode == 1){
				if(animation){
					viewFlipperGraph5min.setInAnimation(AnimationUtils.loadAnimation(v.getContext(),R.anim.view_transition_out_bottom));
		    		viewFlipperGraph5min.setOutAnimation(AnimationUtils.loadAnimation(v.getContext(),R.anim.view_transition_in_bottom));
				}
				else{
					viewFlipperGraph5min.setInAnimation(null);
					viewFlipperGraph5min.setOutAnimation(null);
				}
				viewFlipperGraph5min.showNext();
		}else{
			OfferPRO();
		}		
	}
	public void Graph5min1(View v){
		if(versionMode == 1){
			if(animation){
				viewFlipperGraph5min.setInAnimation(AnimationUtils.loadAnimation(v.getContext(),R.anim.view_transition_out_bottom));
	    		viewFlipperGraph5min.setOutAnimation(AnimationUtils.loadAnimation(v.getContext(),R.anim.view_transition_in_bottom));
			}
			else{
				viewFlipperGraph5min.setInAnimation(null);
				viewFlipperGraph5min.setOutAnimation(null);
			}
			viewFlipperGraph5min.showNext();
		}else{
			OfferPRO();
		}				
	}
	
	public void Graph5min2(View v){
		if(versionMode == 1){
			if(animation){
				viewFlipperGraph5min.setInAnimation(AnimationUtils.loadAnimation(v.getContext(),R.anim.view_transition_out_bottom));
	    		viewFlipperGraph5min.setOutAnimation(AnimationUtils.loadAnimation(v.getContext(),R.anim.view_transition_in_bottom));
			}
			else{
				viewFlipperGraph5min.setInAnimation(null);
				viewFlipperGraph5min.setOutAnimation(null);
			}
			viewFlipperGraph5min.showNext();
		}else{
			OfferPRO();
		}			
	}

    
    /**
     * Cycles CurrentSplitTable 1 to 4 and back to 1. It fills the layout that is not yet on
     * display, since showNext is about to reveal it, and then flips.
     */
    public void SplitTableClick(View v) {    	
    	if (versionMode == 1) {
            if(CurrentSplitTable == 1){
            	CurrentSplitTable = 2;
            } else if(CurrentSplitTable == 2){
            	CurrentSplitTable = 3;
            } else if(CurrentSplitTable == 3){
            	CurrentSplitTable = 4;
            } else if(CurrentSplitTable == 4){
            	CurrentSplitTable = 1;
            }
            if(viewSplitTable.getDisplayedChild() == 1) {
                tlST = SplitTableLayout;
            } else {
                tlST = SplitTableLayout1;
            }
            showSplitTable();

            if (animation) {  		
         		viewSplitTable.setInAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.view_transition_out_bottom));
         		viewSplitTable.setOutAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.view_transition_in_bottom));
        		} else {
				viewSplitTable.setInAnimation(null);
				viewSplitTable.setOutAnimation(null);
             }
            viewSplitTable.showNext();
    	} else {
    		OfferPRO();
    	}
		
	}
        
    public void SetsClick(View v) {    	 
        startActivity(new Intent(this, CustomPrefActivity.class));
	}
    
    /**
     * Confirming sends the reset pair, 4 then 3, zeroes the readouts in the current mode's format
     * and reloads the list. Cancel only closes the dialog.
     */
    public void resetClick(View v) {
		try{
        
        Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.question_ok_cancel);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		TextView title = (TextView) dialog.findViewById(R.id.textView1);
		title.setText(getString(R.string.this_will_reset_all_data_for_now));

		Button dialogButton = (Button) dialog.findViewById(R.id.button1);
		dialogButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				sendMessageToService(1, 4);
    			sendMessageToService(1, 3);	    			
        			if(SensorServiceSteppFree.TypeMode == 2){
						steps.setText("00:00:00");
						mirSteps.setText("00:00:00");
					} else {
			    		steps.setText("0");
			    		mirSteps.setText("0");
					}
    				distance.setText("0");
    		    	MirrtextView2.setText("0");
    		    	updateList();
			}
		});        
		Button dialogButton1 = (Button) dialog.findViewById(R.id.button2);
		dialogButton1.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				dialog.dismiss();				
			}
		});
		dialog.show();
		}
		catch(Exception e){Log.e("Error","Cannot launch",e);}		
	}

	/**
	 * Stop summary built from the last values received: metres or yards by unit system, whole
	 * calories, and time in motion as HH:MM. Any failure while building it is only logged.
	 */
	public void ShowStatOnStop() {

		try {

			Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.stat_on_stop);
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			
			TextView steps = (TextView) dialog.findViewById(R.id.textView_steps);
			steps.setText("" + stepsInt);
			
			TextView distance = (TextView) dialog.findViewById(R.id.textView_distance);
			distance.setText((mIsMetric ? (
				(int)distanseMetre_from_service + " (" + getString(R.string.m) + ")") : 
				((int)(distanseMetre_from_service/0.9144F)  + " (" + getString(R.string.yard_short) + ")")) + "");
			
			TextView calorie = (TextView) dialog.findViewById(R.id.textView_calorie);
			calorie.setText((int)calories_from_service + "");

			TextView time_in_motion = (TextView) dialog.findViewById(R.id.textView_time_in_motion);
			int Minutes   = (time_in_motion_from_service/60) % 60;
			int Hours     = (time_in_motion_from_service/3600) % 24;
			time_in_motion.setText((Hours < 10 ? ("0" + Hours) : Hours) + ":" +
					(Minutes < 10 ? ("0" + Minutes) : Minutes));

			Button dialogOk = (Button) dialog.findViewById(R.id.button1);
			dialogOk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});			
			dialog.show();
		}

		catch (Exception e) {
			Log.e("Error", "Cannot launch", e);
		}
	}
	
	
    /**
     * Opens the exercise type dialog for the current mode with the stored index preselected. On
     * OK, the index is the checked radio button's position among the group's children and is
     * stored under a per-mode key. With nothing checked, the index comes out as -1.
     */
    public void exerciseTypeClick(View v) {
		if(SensorServiceSteppFree.TypeMode == 1){
			try{
                
			Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.exercise_type_acc);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));			
			
			Button dialogButton = (Button) dialog.findViewById(R.id.button1);
			final RadioGroup radioButtonGroup = (RadioGroup) dialog.findViewById(R.id.radioButtonGroup);

        	int exerciseType = mSettings.getInt("exercisetypeacc", 1);
			if (exerciseType == 0) {
				radioButtonGroup.check(R.id.radio1);
            } else if (exerciseType == 1) {
				radioButtonGroup.check(R.id.radio2);
            } else if (exerciseType == 2) {
				radioButtonGroup.check(R.id.radio3);
			}

			dialogButton.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					int id = radioButtonGroup.getCheckedRadioButtonId();
					View radioButton = radioButtonGroup.findViewById(id);
					int idx = radioButtonGroup.indexOfChild(radioButton);

	        		SharedPreferences.Editor editor = mSettings.edit();
	        		editor.putInt("exercisetypeacc", idx);
        			editor.commit();
        			
        			// Step mode recomputes the step length and DisTemp1 for the new type, then
        			// asks the service to reload its settings.
        			if(idx == 0) mStepLength = Float.valueOf(mSettings.getString("step_length_run", "90"));
        			else mStepLength = Float.valueOf(mSettings.getString("step_length", "60"));
        			if(!mIsMetric) mStepLength = mStepLength / 2.54f;
        			
    			        if(mIsMetric){
    						DisTemp1 = mStepLength / 100000f;
    					}
    					else {
    						DisTemp1 = mStepLength / 63346f;
    					}

    					sendMessageToService(1, 2);
				}
			});

			Button dialogButton1 = (Button) dialog.findViewById(R.id.button2);
			dialogButton1.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					dialog.dismiss();				
				}
			});
			dialog.show();
			}
			catch(Exception e){Log.e("Error","Cannot launch",e);}
			}	
    	if(SensorServiceSteppFree.TypeMode == 2){
			try{
                
			Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.exercise_type_time);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));			
			
			Button dialogButton = (Button) dialog.findViewById(R.id.button1);
			final RadioGroup radioButtonGroup = (RadioGroup) dialog.findViewById(R.id.radioButtonGroup);

        	// Time mode offers 41 types, indices 0 to 40, matching the table in SetTimeModeIndex.
        	int exerciseType = mSettings.getInt("exercisetypetime", 0);
			if (exerciseType == 0) {
				radioButtonGroup.check(R.id.radio1);
            } else if (exerciseType == 1) {
				radioButtonGroup.check(R.id.radio2);
            } else if (exerciseType == 2) {
				radioButtonGroup.check(R.id.radio3);
            } else if (exerciseType == 3) {
				radioButtonGroup.check(R.id.radio4);
            } else if (exerciseType == 4) {
				radioButtonGroup.check(R.id.radio5);
            } else if (exerciseType == 5) {
				radioButtonGroup.check(R.id.radio6);
            } else if (exerciseType == 6) {
				radioButtonGroup.check(R.id.radio7);
            } else if (exerciseType == 7) {
				radioButtonGroup.check(R.id.radio8);
            } else if (exerciseType == 8) {
				radioButtonGroup.check(R.id.radio9);
            } else if (exerciseType == 9) {
				radioButtonGroup.check(R.id.radio10);
            } else if (exerciseType == 10) {
				radioButtonGroup.check(R.id.radio11);
            } else if (exerciseType == 11) {
				radioButtonGroup.check(R.id.radio12);
            } else if (exerciseType == 12) {
				radioButtonGroup.check(R.id.radio13);
            } else if (exerciseType == 13) {
				radioButtonGroup.check(R.id.radio14);
            } else if (exerciseType == 14) {
				radioButtonGroup.check(R.id.radio15);
            } else if (exerciseType == 15) {
				radioButtonGroup.check(R.id.radio16);
            } else if (exerciseType == 16) {
				radioButtonGroup.check(R.id.radio17);
            } else if (exerciseType == 17) {
				radioButtonGroup.check(R.id.radio18);
            } else if (exerciseType == 18) {
				radioButtonGroup.check(R.id.radio19);
            } else if (exerciseType == 19) {
				radioButtonGroup.check(R.id.radio20);
            } else if (exerciseType == 20) {
				radioButtonGroup.check(R.id.radio21);
            } else if (exerciseType == 21) {
				radioButtonGroup.check(R.id.radio22);
            } else if (exerciseType == 22) {
				radioButtonGroup.check(R.id.radio23);
            } else if (exerciseType == 23) {
				radioButtonGroup.check(R.id.radio24);
            } else if (exerciseType == 24) {
				radioButtonGroup.check(R.id.radio25);
            } else if (exerciseType == 25) {
				radioButtonGroup.check(R.id.radio26);
            } else if (exerciseType == 26) {
				radioButtonGroup.check(R.id.radio27);
            } else if (exerciseType == 27) {
				radioButtonGroup.check(R.id.radio28);
            } else if (exerciseType == 28) {
				radioButtonGroup.check(R.id.radio29);
            } else if (exerciseType == 29) {
				radioButtonGroup.check(R.id.radio30);
            } else if (exerciseType == 30) {
				radioButtonGroup.check(R.id.radio31);
            } else if (exerciseType == 31) {
				radioButtonGroup.check(R.id.radio32);
            } else if (exerciseType == 32) {
				radioButtonGroup.check(R.id.radio33);
            } else if (exerciseType == 33) {
				radioButtonGroup.check(R.id.radio34);
            } else if (exerciseType == 34) {
				radioButtonGroup.check(R.id.radio35);
            } else if (exerciseType == 35) {
				radioButtonGroup.check(R.id.radio36);
            } else if (exerciseType == 36) {
				radioButtonGroup.check(R.id.radio37);
            } else if (exerciseType == 37) {
				radioButtonGroup.check(R.id.radio38);
            } else if (exerciseType == 38) {
				radioButtonGroup.check(R.id.radio39);
            } else if (exerciseType == 39) {
				radioButtonGroup.check(R.id.radio40);
            } else if (exerciseType == 40) {
				radioButtonGroup.check(R.id.radio41);
			}

			dialogButton.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Same index lookup as in the step-mode dialog.
					int id = radioButtonGroup.getCheckedRadioButtonId();
					View radioButton = radioButtonGroup.findViewById(id);
					int idx = radioButtonGroup.indexOfChild(radioButton);

	        		SharedPreferences.Editor editor = mSettings.edit();
	        		editor.putInt("exercisetypetime", idx);
        			editor.commit();
        			
        			// Time mode pushes the new factor through SetTimeModeIndex; no command is
        			// sent.
        			SetTimeModeIndex();
				}
			});

			Button dialogButton1 = (Button) dialog.findViewById(R.id.button2);
			dialogButton1.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					dialog.dismiss();				
				}
			});
			dialog.show();
			}
			catch(Exception e){Log.e("Error","Cannot launch",e);}
			}
    	else if(SensorServiceSteppFree.TypeMode == 3){
			try{
            
			Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.exercise_type_gps);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));			
			
			Button dialogButton = (Button) dialog.findViewById(R.id.button1);
			final RadioGroup radioButtonGroup = (RadioGroup) dialog.findViewById(R.id.radioButtonGroup);

        	// GPS mode stores the index and asks the service to reload its settings.
        	int exerciseType = mSettings.getInt("exercisetypegps", 0);
			if (exerciseType == 0) {
				radioButtonGroup.check(R.id.radio1);
            } else if (exerciseType == 1) {
				radioButtonGroup.check(R.id.radio2);
            } else if (exerciseType == 2) {
				radioButtonGroup.check(R.id.radio3);
			}

			dialogButton.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					int id = radioButtonGroup.getCheckedRadioButtonId();
					View radioButton = radioButtonGroup.findViewById(id);
					int idx = radioButtonGroup.indexOfChild(radioButton);

	        		SharedPreferences.Editor editor = mSettings.edit();
	        		editor.putInt("exercisetypegps", idx);
        			editor.commit();
        			
					sendMessageToService(1, 2);
				}
			});

			Button dialogButton1 = (Button) dialog.findViewById(R.id.button2);
			dialogButton1.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					dialog.dismiss();				
				}
			});
			dialog.show();
			}
			catch(Exception e){Log.e("Error","Cannot launch",e);}
			}
	}

    /**
     * Maps the stored time-mode exercise index to a factor; indices outside 0 to 40, such as -1,
     * get 0.04. The result is written to the service's static TimeModeIndex, so it takes effect
     * without a message.
     */
    private void SetTimeModeIndex() {

    	int exerciseType = mSettings.getInt("exercisetypetime", 0);
		if (exerciseType == 0) {
			TimeModeIndex = 0.0012125424F;
        } else if (exerciseType == 1) {
			TimeModeIndex = 0.0016167234F;
        } else if (exerciseType == 2) {
			TimeModeIndex = 0.0011023113F;
        } else if (exerciseType == 3) {
			TimeModeIndex = 0.0011023113F;
        } else if (exerciseType == 4) {
			TimeModeIndex = 0.0011023113F;
        } else if (exerciseType == 5) {
			TimeModeIndex = 0.0011023113F;
        } else if (exerciseType == 6) {
			TimeModeIndex = 0.0011023113F;
        } else if (exerciseType == 7) {
			TimeModeIndex = 0.0011023113F;
        } else if (exerciseType == 8) {
			TimeModeIndex = 0.0011023113F;
        } else if (exerciseType == 9) {
			TimeModeIndex = 0.0011023113F;
        } else if (exerciseType == 10) {
			TimeModeIndex = 0.0008451053F;
        } else if (exerciseType == 11) {
			TimeModeIndex = 0.0016902107F;
        } else if (exerciseType == 12) {
			TimeModeIndex = 0.0022413663F;
        } else if (exerciseType == 13) {
			TimeModeIndex = 0.0013962609F;
        } else if (exerciseType == 14) {
			TimeModeIndex = 0.0010288239F;
        } else if (exerciseType == 15) {
			TimeModeIndex = 0.0027190347F;
        } else if (exerciseType == 16) {
			TimeModeIndex = 0.002939497F;
        } else if (exerciseType == 17) {
			TimeModeIndex = 0.0018739293F;
        } else if (exerciseType == 18) {
			TimeModeIndex = 0.0029762406F;
        } else if (exerciseType == 19) {
			TimeModeIndex = 0.0009185928F;
        } else if (exerciseType == 20) {
			TimeModeIndex = 0.004225527F;
        } else if (exerciseType == 21) {
			TimeModeIndex = 0.0034906527F;
        } else if (exerciseType == 22) {
			TimeModeIndex = 0.0031967028F;
        } else if (exerciseType == 23) {
			TimeModeIndex = 0.00033069338F;
        } else if (exerciseType == 24) {
			TimeModeIndex = 0.0023883411F;
        } else if (exerciseType == 25) {
			TimeModeIndex = 0.004592964F;
        } else if (exerciseType == 26) {
			TimeModeIndex = 0.0027557786F;
        } else if (exerciseType == 27) {
			TimeModeIndex = 0.0035273961F;
        } else if (exerciseType == 28) {
			TimeModeIndex = 0.0021311352F;
        } else if (exerciseType == 29) {
			TimeModeIndex = 0.0026088036F;
        } else if (exerciseType == 30) {
			TimeModeIndex = 0.0027190347F;
        } else if (exerciseType == 31) {
			TimeModeIndex = 0.0011390551F;
        } else if (exerciseType == 32) {
			TimeModeIndex = 0.0013227735F;
        } else if (exerciseType == 33) {
			TimeModeIndex = 0.0013595173F;
        } else if (exerciseType == 34) {
			TimeModeIndex = 0.0012125424F;
        } else if (exerciseType == 35) {
			TimeModeIndex = 0.0014330047F;
        } else if (exerciseType == 36) {
			TimeModeIndex = 0.0015432358F;
        } else if (exerciseType == 37) {
			TimeModeIndex = 0.0018004418F;
        } else if (exerciseType == 38) {
			TimeModeIndex = 0.0018739293F;
        } else if (exerciseType == 39) {
			TimeModeIndex = 0.0013595173F;
        } else if (exerciseType == 40) {
			TimeModeIndex = 0.0023515976F;
        } else {
        	TimeModeIndex = 0.04F;        
        }
    	SensorServiceSteppFree.TimeModeIndex = TimeModeIndex;
	}

	/**
	 * Shows a full-width lock dialog whose height is the screen height minus 50 pixels, the ad
	 * height and the range bar height. Back and outside touches cannot close it; only sliding the
	 * bar to 100 does.
	 */
	public void lockScreenClick(View v) {
		try{
            
			Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.lock_screen);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setCanceledOnTouchOutside(false);

			int viewFlipperRangeHeight = (int) this.getResources().getDimension(R.dimen.viewFlipperRangeHeight);
			int ADBottom = (int) this.getResources().getDimension(R.dimen.ADBottom);
			dialog.getWindow().setLayout(WidthScreen, HeightScreen - 50 - ADBottom - viewFlipperRangeHeight);
        
		    SeekBar sk = (SeekBar) dialog.findViewById(R.id.mainSeekBar);
		    sk.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		    		int originalProgress;
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						sk.setProgress(1);									
					}					
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						originalProgress = seekBar.getProgress();
					}					
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						 // For example, from 1 a drag to 25 is accepted, while a jump straight to
						 // 60 snaps back to the last accepted value. Releasing the bar resets it
						 // to 1.
						 if (fromUser) {
				                // Ignore jumps larger than 24; unlock only when slid to the end
				                if (progress <= originalProgress + 24 && progress >= originalProgress - 24) {
				                	originalProgress = progress;
				                	if (progress == 100) {
										dialog.dismiss();
				                	}
				                } else {
				                    seekBar.setProgress(originalProgress);
				                }
				            }						
					}
				});    	
		    
			dialog.setOnKeyListener( new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					boolean disableEvent = false;
				    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				    	disableEvent = true;
				    }
				    return disableEvent;
				}
			});			
			dialog.show();
		}
		catch(Exception e){Log.e("Error","Cannot launch",e);}
	}



	/**
	 * Numeric wheel adapter that colours blue the item equal to currentValue. getItem records the
	 * index before the base class builds the view, so a later configureTextView for that view can
	 * compare it.
	 */
	private class DateNumericAdapter extends NumericWheelAdapter {
		// Index of current item
		int currentItem;
		// Index of item to be highlighted
		int currentValue;

		
		public DateNumericAdapter(Context context, int minValue, int maxValue,
				int current) {
			super(context, minValue, maxValue);
			this.currentValue = current;
			setTextSize(16);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (currentItem == currentValue) {
				view.setTextColor(0xFF0000F0);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	// Adapter for string based wheel. Highlights the current value.
	private class DateArrayAdapter extends ArrayWheelAdapter<String> {
		// Index of current item
		int currentItem;
		// Index of item to be highlighted
		int currentValue;

		/**
		 * Constructor
		 */
		public DateArrayAdapter(Context context, String[] items, int current) {
			// Same highlighting for string items; used for the month names.
			super(context, items);
			this.currentValue = current;
			setTextSize(16);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (currentItem == currentValue) {
				view.setTextColor(0xFF0000F0);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	/**
	 * Moves the day graph one day back. The stored time is first set to 01:01:01.001, matching the
	 * list's day key; then a day is subtracted, the label is rewritten and the graph is redrawn
	 * into the child the flip reveals.
	 */
	public void DayBarGraphPrevClick(View v) {
		if (versionMode == 1) {

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(CarrentChartDateMilis);
			calendar.set(Calendar.HOUR_OF_DAY, 1);
			calendar.set(Calendar.MINUTE, 1);
			calendar.set(Calendar.SECOND, 1);
			calendar.set(Calendar.MILLISECOND, 1);
			calendar.add(Calendar.DAY_OF_YEAR, -1);
			CarrentChartDateMilis = calendar.getTimeInMillis();

			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(CarrentChartDateMilis);
			DayBarGraphDate.setText(cal.get(Calendar.DAY_OF_MONTH) + " "
					+ new DateFormatSymbols().getMonths()[cal
							.get(Calendar.MONTH)] + " "
					+ cal.get(Calendar.YEAR));

			if (animation == true) {
				viewFlipperGraphDay.setInAnimation(this,
						R.anim.view_transition_in_right1);
				viewFlipperGraphDay.setOutAnimation(this,
						R.anim.view_transition_out_right1);
			} else {
				viewFlipperGraphDay.setInAnimation(null);
				viewFlipperGraphDay.setOutAnimation(null);
			}
			viewFlipperGraphDay.showPrevious();
			ShowDayBarGraph();
		} else {
			OfferPRO();
		}

	}

	/**
	 * Same as the previous-day handler, one day forward.
	 */
	public void DayBarGraphNextClick(View v) {
		if (versionMode == 1) {

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(CarrentChartDateMilis);
			calendar.set(Calendar.HOUR_OF_DAY, 1);
			calendar.set(Calendar.MINUTE, 1);
			calendar.set(Calendar.SECOND, 1);
			calendar.set(Calendar.MILLISECOND, 1);
			calendar.add(Calendar.DAY_OF_YEAR, 1);
			CarrentChartDateMilis = calendar.getTimeInMillis();

			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(CarrentChartDateMilis);
			DayBarGraphDate.setText(cal.get(Calendar.DAY_OF_MONTH) + " "
					+ new DateFormatSymbols().getMonths()[cal
							.get(Calendar.MONTH)] + " "
					+ cal.get(Calendar.YEAR));
			if (animation == true) {
				viewFlipperGraphDay.setInAnimation(this,
						R.anim.view_transition_in_left);
				viewFlipperGraphDay.setOutAnimation(this,
						R.anim.view_transition_out_left);
			} else {
				viewFlipperGraphDay.setInAnimation(null);
				viewFlipperGraphDay.setOutAnimation(null);
			}
			viewFlipperGraphDay.showNext();
			ShowDayBarGraph();
		} else {
			OfferPRO();
		}
	}

	/**
	 * Date picker for the day graph. The year wheel covers 2000 to 2030 with index year minus
	 * 2000, the month index is Calendar's 0 to 11, and the day index is day minus 1. Confirming
	 * builds a calendar at 01:01:01.001 on the chosen day and redraws.
	 */
	public void DayBarGraphDateClick(View v) {
		try {
			final Dialog dialog = new Dialog(StepCounterActivity.this);
			dialog.setContentView(R.layout.pref_dialog_date);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(CarrentChartDateMilis);

				final WheelView month = (WheelView) dialog
						.findViewById(R.id.month);
				final WheelView year = (WheelView) dialog
						.findViewById(R.id.year);

				final WheelView day = (WheelView) dialog.findViewById(R.id.day);

				String[] months = new String[12];
				months[0] = "" + new DateFormatSymbols().getMonths()[0];
				months[1] = "" + new DateFormatSymbols().getMonths()[1];
				months[2] = "" + new DateFormatSymbols().getMonths()[2];
				months[3] = "" + new DateFormatSymbols().getMonths()[3];
				months[4] = "" + new DateFormatSymbols().getMonths()[4];
				months[5] = "" + new DateFormatSymbols().getMonths()[5];
				months[6] = "" + new DateFormatSymbols().getMonths()[6];
				months[7] = "" + new DateFormatSymbols().getMonths()[7];
				months[8] = "" + new DateFormatSymbols().getMonths()[8];
				months[9] = "" + new DateFormatSymbols().getMonths()[9];
				months[10] = "" + new DateFormatSymbols().getMonths()[10];
				months[11] = "" + new DateFormatSymbols().getMonths()[11];

				// month
				DateArrayAdapter monthAdapter = new DateArrayAdapter(
						StepCounterActivity.this, months, cal.get(Calendar.MONTH));
				month.setViewAdapter(monthAdapter);
				month.setCurrentItem(cal.get(Calendar.MONTH));

				// year
	
				DateNumericAdapter yearAdapter = new DateNumericAdapter(
						StepCounterActivity.this, 2000, 2030, 0);
				year.setViewAdapter(yearAdapter);
				year.setCurrentItem(cal.get(Calendar.YEAR) - 2000);

				updateDays(year, month, day);
				day.setCurrentItem(cal.get(Calendar.DAY_OF_MONTH) - 1);
				// OK before any wheel turns keeps the shown day.
				mYearBarGraphDate = cal.get(Calendar.YEAR);
				mMonthBarGraphDate = cal.get(Calendar.MONTH);
				mDayBarGraphDate = cal.get(Calendar.DAY_OF_MONTH);

				// add listeners
				addChangingListener(month, "month");
				addChangingListener(year, "year");
				addChangingListener(day, "day");

				// While a wheel scrolls, per-item changes are skipped. When scrolling ends, or a
				// change arrives without scrolling, all three wheels are read and the day range is
				// rebuilt.
				OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
					public void onChanged(WheelView wheel, int oldValue,
							int newValue) {
						if (!timeScrolled) {
							timeChanged = true;
							mYearBarGraphDate = year.getCurrentItem() + 2000;
							mMonthBarGraphDate = month.getCurrentItem();
							mDayBarGraphDate = day.getCurrentItem() + 1;
							updateDays(year, month, day);
							timeChanged = false;
						}
					}
				};
				year.addChangingListener(wheelListener);
				month.addChangingListener(wheelListener);
				day.addChangingListener(wheelListener);

				OnWheelClickedListener click = new OnWheelClickedListener() {
					public void onItemClicked(WheelView wheel, int itemIndex) {
						// A tapped item is scrolled to with animation.
						wheel.setCurrentItem(itemIndex, true);
					}
				};
				year.addClickingListener(click);
				month.addClickingListener(click);
				day.addClickingListener(click);

				OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
					public void onScrollingStarted(WheelView wheel) {
						timeScrolled = true;
					}

					public void onScrollingFinished(WheelView wheel) {
						timeScrolled = false;
						timeChanged = true;
						mYearBarGraphDate = year.getCurrentItem() + 2000;
						mMonthBarGraphDate = month.getCurrentItem();
						mDayBarGraphDate = day.getCurrentItem() + 1;
						updateDays(year, month, day);
						timeChanged = false;
					}
				};
				year.addScrollingListener(scrollListener);
				month.addScrollingListener(scrollListener);
				day.addScrollingListener(scrollListener);

				Button dialogButton = (Button) dialog
						.findViewById(R.id.button22);
				dialogButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();

						Calendar cal = Calendar.getInstance();
						cal.set(Calendar.YEAR, mYearBarGraphDate);
						cal.set(Calendar.MONTH, mMonthBarGraphDate);
						cal.set(Calendar.DAY_OF_MONTH, mDayBarGraphDate);
						cal.set(Calendar.HOUR_OF_DAY, 1);
						cal.set(Calendar.MINUTE, 1);
						cal.set(Calendar.SECOND, 1);
						cal.set(Calendar.MILLISECOND, 1);
						CarrentChartDateMilis = cal.getTimeInMillis();
						DayBarGraphDate.setText(mDayBarGraphDate
								+ " "
								+ new DateFormatSymbols().getMonths()[mMonthBarGraphDate]
								+ " " + mYearBarGraphDate);

						ShowDayBarGraph();

					}
				});

				Button dialogButton1 = (Button) dialog
						.findViewById(R.id.button23);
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
	

	/**
	 * Rebuilds the day wheel for the chosen month and clamps the current day: 31 January moved to
	 * February 2001 becomes 28. Today's day of month is passed as the highlighted value.
	 */
	void updateDays(WheelView year, WheelView month, WheelView day) {
		Calendar calendar = Calendar.getInstance();
		// The day is set to the 1st first, or today's 31st would roll February into March.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// the year wheel starts at 2000
		calendar.set(Calendar.YEAR, 2000 + year.getCurrentItem());
		calendar.set(Calendar.MONTH, month.getCurrentItem());

		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		DateNumericAdapter dayAdapter = new DateNumericAdapter(
				StepCounterActivity.this, 1, maxDays, Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1);
		
		day.setViewAdapter(dayAdapter);
		// Clamp example: a day index of 30 (day 31) in a 30-day month gives Math.min(30, 31) = 30,
		// so index 29.
		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		day.setCurrentItem(curDay - 1, true);
	}

	private void addChangingListener(WheelView wheel, final String label) {
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		});
	}

	/**
	 * Switches to step mode by setting only the service's static TypeMode. Nothing is sent to the
	 * service, and onPause saves the choice. The readouts reset to zero.
	 */
	public void accelerometerClick(View v) {
		Resources res = getResources();

		Drawable BtnTypeNotCelect = res.getDrawable(R.drawable.btn_type_not_celect);

		Drawable BtnTypeCelect = res.getDrawable(R.drawable.btn_type_celect);

		BtnAccelerometer.setBackgroundDrawable(BtnTypeCelect);
		BtnTime.setBackgroundDrawable(BtnTypeNotCelect);
		BtnGPS.setBackgroundDrawable(BtnTypeNotCelect);

		Drawable Acc = res.getDrawable(R.drawable.gyro);
		ModeIcon.setBackgroundDrawable(Acc);
		ModeBG.setBackgroundDrawable(null);

		((TextView) findViewById(R.id.textViewTopLeft)).setText(getString(R.string.Steps));
		if (DisMetre == 1) {
			((TextView) findViewById(R.id.textView7)).setText(getString(R.string.distance) + " ("+ getString(R.string.m)+")");
		} else if (DisMetre == 0) {
			if (mIsMetric) {
				((TextView) findViewById(R.id.textView7)).setText(getString(R.string.distance) + " ("+ getString(R.string.kilometers_shot)+")");
			} else {
				((TextView) findViewById(R.id.textView7)).setText(getString(R.string.distance) + " ("+ getString(R.string.miles)+")");
			}
		} else if (DisMetre == 2) {
			((TextView) findViewById(R.id.textView7)).setText(getString(R.string.distance) + " ("+ getString(R.string.yard_short)+")");
		}
		steps.setText("0");
		mirSteps.setText("0");
		Drawable drawable = res.getDrawable(R.drawable.bat_set_top_left_bg);
		LLVal1.setBackgroundDrawable(drawable);
		Drawable drawable1 = res.getDrawable(R.drawable.bat_set_top_right_bg);
		LLVal2.setBackgroundDrawable(drawable1);
		Drawable drawable2 = res.getDrawable(R.drawable.bat_set_bottom_left_bg);
		LLVal3.setBackgroundDrawable(drawable2);
		Drawable drawable3 = res.getDrawable(R.drawable.bat_set_bottom_right_bg);
		LLVal4.setBackgroundDrawable(drawable3);
		
		SensorServiceSteppFree.TypeMode = 1;
		
	}

	/**
	 * Time mode changes the labels to duration and calories and greys the tiles.
	 */
	public void timeClick(View v) {
		Resources res = getResources();

		Drawable BtnTypeNotCelect = res.getDrawable(R.drawable.btn_type_not_celect);
		Drawable BtnTypeCelect = res.getDrawable(R.drawable.btn_type_celect);
		BtnAccelerometer.setBackgroundDrawable(BtnTypeNotCelect);
		BtnTime.setBackgroundDrawable(BtnTypeCelect);
		BtnGPS.setBackgroundDrawable(BtnTypeNotCelect);
		Drawable Time = res.getDrawable(R.drawable.time);
		ModeIcon.setBackgroundDrawable(Time);
		ModeBG.setBackgroundDrawable(null);


		((TextView) findViewById(R.id.textViewTopLeft)).setText(getString(R.string.duration));
		((TextView) findViewById(R.id.textView7)).setText(getString(R.string.cal));

		steps.setText("00:00:00");
		mirSteps.setText("00:00:00");
		
		
		Drawable drawable = res.getDrawable(R.drawable.bat_set_top_left_bg_gray);
		LLVal1.setBackgroundDrawable(drawable);
		Drawable drawable1 = res.getDrawable(R.drawable.bat_set_top_right_bg_gray);
		LLVal2.setBackgroundDrawable(drawable1);
		Drawable drawable2 = res.getDrawable(R.drawable.bat_set_bottom_left_bg_gray);
		LLVal3.setBackgroundDrawable(drawable2);
		Drawable drawable3 = res.getDrawable(R.drawable.bat_set_bottom_right_bg_gray);
		LLVal4.setBackgroundDrawable(drawable3);
	
		SensorServiceSteppFree.TypeMode = 2;
	}
	
	/**
	 * GPS mode shows elevation, elapsed time or clock time at the top left, following LeftTopPref.
	 */
	public void GPSClick(View v)
	{
		SensorServiceSteppFree.TypeMode = 3;
		Resources res = getResources();
		
		 	 	Drawable BtnTypeNotCelect = res.getDrawable(R.drawable.btn_type_not_celect);
				Drawable BtnTypeCelect = res.getDrawable(R.drawable.btn_type_celect);
				BtnAccelerometer.setBackgroundDrawable(BtnTypeNotCelect);
				BtnTime.setBackgroundDrawable(BtnTypeNotCelect);
				BtnGPS.setBackgroundDrawable(BtnTypeCelect);
				Drawable Gps = res.getDrawable(R.drawable.gps);
				ModeIcon.setBackgroundDrawable(Gps);

				

				((TextView) findViewById(R.id.textViewTopLeft)).setText(getString(R.string.elevation));
				if (DisMetre == 1) {
					((TextView) findViewById(R.id.textView7)).setText(getString(R.string.distance)+ " ("+ getString(R.string.m)+")");
				} else if (DisMetre == 0) {
					if (mIsMetric) {
						((TextView) findViewById(R.id.textView7)).setText(getString(R.string.distance) + " ("+ getString(R.string.kilometers_shot)+")");
					} else {
						((TextView) findViewById(R.id.textView7)).setText(getString(R.string.distance) + " ("+ getString(R.string.miles)+")");
					}
				} else if (DisMetre == 2) {
					((TextView) findViewById(R.id.textView7)).setText(getString(R.string.distance) + " ("+ getString(R.string.yard_short)+")");
				}

				if (LeftTopPref == 1) {
					((TextView) findViewById(R.id.textViewTopLeft)).setText(getString(R.string.elevation));
					steps.setText(""+SensorServiceSteppFree.elevation);
					mirSteps.setText(""+SensorServiceSteppFree.elevation);
				} else if (LeftTopPref == 2) {
					((TextView) findViewById(R.id.textViewTopLeft)).setText(getString(R.string.total_time));
					
					ShowGPSTime();
				
				} else if (LeftTopPref == 3) {
					((TextView) findViewById(R.id.textViewTopLeft)).setText(getString(R.string.local_time));
					ShowGPSTime();
				
				}
				Drawable drawable = res.getDrawable(R.drawable.bat_set_top_left_bg);
				LLVal1.setBackgroundDrawable(drawable);
				Drawable drawable1 = res.getDrawable(R.drawable.bat_set_top_right_bg);
				LLVal2.setBackgroundDrawable(drawable1);
				Drawable drawable2 = res.getDrawable(R.drawable.bat_set_bottom_left_bg);
				LLVal3.setBackgroundDrawable(drawable2);
				Drawable drawable3 = res.getDrawable(R.drawable.bat_set_bottom_right_bg);
				LLVal4.setBackgroundDrawable(drawable3);

		
		
	}

	public void PROClick(View v) {
		GetPRO();
	}
	
	
	/**
	 * Opens the pro listing in the store app, or in a browser when no app handles the store
	 * scheme.
	 */
	public void GetPRO() {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=step.counter.pedometer.pro")));
		} catch (android.content.ActivityNotFoundException anfe) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=step.counter.pedometer.pro")));
		}
	}
	/**
	 * Offer dialog held in the shared dialog field. The second button closes it and opens the pro
	 * listing.
	 */
	public void OfferPRO() {

		try {
			dialog = new Dialog(StepCounterActivity.this);

			dialog.setContentView(R.layout.trial_period_offer_pro);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			Button dialogButton1 = (Button) dialog.findViewById(R.id.button1);
			dialogButton1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			Button dialogButton2 = (Button) dialog.findViewById(R.id.button2);
			dialogButton2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					GetPRO();
				}
			});
			
			dialog.show();

		} catch (Exception e) {
			Log.e("Error", "Cannot launch", e);
		}

	}

	/**
	 * Adds one to the "timesOfExit" counter, which starts at 1 and is also raised by the back key.
	 * Once the counter passes 10 and a network is connected, the user is asked to rate unless
	 * "rate_status" is 3 or 4. The first button stores 4 and opens the listing, the second stores
	 * 2 so the question comes back, and the third stores 3.
	 */
	public void Rate() {
		mSettings = PreferenceManager.getDefaultSharedPreferences(this);
		int timesOfExit = mSettings.getInt("timesOfExit", 1);
		timesOfExit = timesOfExit + 1;
		SharedPreferences.Editor ed = mSettings.edit();
		ed.putInt("timesOfExit", timesOfExit);
		ed.commit();
		if (timesOfExit > 10) {
			final ConnectivityManager conMgr = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
			if (activeNetwork != null && activeNetwork.isConnected()) {
				mSettings = PreferenceManager.getDefaultSharedPreferences(this);
				int rate_status = mSettings.getInt("rate_status", 1);
				if (rate_status == 3 || rate_status == 4) {
				} else {
					try {
						final Dialog dialog = new Dialog(StepCounterActivity.this);
						dialog.setContentView(R.layout.question_rate);
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						if(versionMode != 1){
							TextView textView2 = (TextView) dialog.findViewById(R.id.textView2);
							textView2.setText(getString(R.string.advertising_less_often));
						}
						
						Button button1 = (Button) dialog.findViewById(R.id.button1);
						button1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								SharedPreferences.Editor ed = mSettings.edit();
								ed.putInt("rate_status", 4);
								ed.commit();
								if (versionMode == 1) {
									try {
										startActivity(new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("market://details?id=step.counter.pedometer.pro")));
									} catch (android.content.ActivityNotFoundException anfe) {
										startActivity(new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("http://play.google.com/store/apps/details?id=step.counter.pedometer.pro")));
									}

								} else {
									try {
										startActivity(new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("market://details?id=step.counter.pedometer")));
									} catch (android.content.ActivityNotFoundException anfe) {
										startActivity(new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("http://play.google.com/store/apps/details?id=step.counter.pedometer")));
									}
								}

								dialog.dismiss();
							}
						});
						Button button2 = (Button) dialog
								.findViewById(R.id.button2);
						button2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								SharedPreferences.Editor ed = mSettings.edit();
								ed.putInt("rate_status", 2);
								ed.commit();
								dialog.dismiss();
							}
						});

						Button button3 = (Button) dialog
								.findViewById(R.id.button3);
						button3.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								SharedPreferences.Editor ed = mSettings.edit();
								ed.putInt("rate_status", 3);
								ed.commit();
								dialog.dismiss();
							}
						});
						dialog.show();
					} catch (Exception e) {
						Log.e("Error", "Cannot launch", e);
					}
				}
			}
		}
	}


    
    /**
     * Plots one point per history row at x equal to the row index, with the distance in metres or
     * yards and a dd/MM label. With fewer than two rows, two zero points are drawn instead. With
     * more than four rows the viewport shows the last five: 10 rows give start 5 and size 4.
     */
    public void ShowMainGraph(){
    	ArrayList<MyData> Alldata;
    	Alldata = mDBConnector.selectAll(); 
    	SimpleDateFormat dateFormat1;
    	dateFormat1 = new SimpleDateFormat("dd/MM");
		GraphView MainGraph;
		GraphViewData[] data;
		if(Alldata.size() > 1){
			data = new GraphViewData[Alldata.size()];	
			for (int i=0; i < Alldata.size(); i++) {
		        data[i] = new GraphViewData(i, mIsMetric ? (Alldata.get(i).getDistanse()) : ((int)(Alldata.get(i).getDistanse()/0.9144f)) , dateFormat1.format(Alldata.get(i).getDate()));
			}
		}else{
			data = new GraphViewData[] {
		    new GraphViewData(1, 0, ""),
		    new GraphViewData(2, 0, "")};
		}
		
		if(mIsMetric){
			 MainGraph = new LineGraphView(this, getString(R.string.meters));
			 ((LineGraphView)MainGraph).setdrawTextDown(true);
			 MainGraph.addSeries(new GraphViewSeries(getString(R.string.meters), new GraphViewStyle(Color.rgb(255, 255, 255), 3), data));
		} else{
			MainGraph = new LineGraphView(this,  getString(R.string.yard_short));
			((LineGraphView)MainGraph).setdrawTextDown(true);
	    	MainGraph.addSeries(new GraphViewSeries(getString(R.string.yard_short), new GraphViewStyle(Color.rgb(255, 255, 255), 3), data));
		}
	    MainGraph.setViewPort(Alldata.size() > 4 ? Alldata.size()-5 : 0, Alldata.size() > 4 ? 4 : Alldata.size() - 1);
	    MainGraph.setScrollable(true);
	    // Each onResume draws the graph again; the old one is removed so the new one shows.
	    MainGraphlayout.removeAllViews();
	    MainGraphlayout.addView(MainGraph);
   	}
    
    /**
     * Draws the hourly distances for CarrentChartDateMilis. H1 to H23 sit at x 1 to 23 and H0 at x
     * 24, and the title sums all 24 in metres, or in truncated yards. A day with no row gets 24
     * zero bars at x 0 to 23 and a title without a sum.
     */
    public void ShowDayBarGraph(){
		if(mDBConnector.checkExist(CarrentChartDateMilis)) { 
		GraphViewSeries exampleSeries;
		MyData CarrentDate = mDBConnector.selectDate(CarrentChartDateMilis);
		exampleSeries = new GraphViewSeries(new GraphViewData[] {
			    new GraphViewData(1, mIsMetric ? (CarrentDate.getH1()) : ((int)(CarrentDate.getH1()/0.9144f)), ""),
			    new GraphViewData(2, mIsMetric ? (CarrentDate.getH2()) : ((int)(CarrentDate.getH2()/0.9144f)), ""),
			    new GraphViewData(3, mIsMetric ? (CarrentDate.getH3()) : ((int)(CarrentDate.getH3()/0.9144f)), ""),
			    new GraphViewData(4, mIsMetric ? (CarrentDate.getH4()) : ((int)(CarrentDate.getH4()/0.9144f)), ""),
			    new GraphViewData(5, mIsMetric ? (CarrentDate.getH5()) : ((int)(CarrentDate.getH5()/0.9144f)), ""),
			    new GraphViewData(6, mIsMetric ? (CarrentDate.getH6()) : ((int)(CarrentDate.getH6()/0.9144f)), ""),
			    new GraphViewData(7, mIsMetric ? (CarrentDate.getH7()) : ((int)(CarrentDate.getH7()/0.9144f)), ""),
			    new GraphViewData(8, mIsMetric ? (CarrentDate.getH8()) : ((int)(CarrentDate.getH8()/0.9144f)), ""),
			    new GraphViewData(9, mIsMetric ? (CarrentDate.getH9()) : ((int)(CarrentDate.getH9()/0.9144f)), ""),
			    new GraphViewData(10, mIsMetric ? (CarrentDate.getH10()) : ((int)(CarrentDate.getH10()/0.9144f)), ""),
			    new GraphViewData(11, mIsMetric ? (CarrentDate.getH11()) : ((int)(CarrentDate.getH11()/0.9144f)), ""),
			    new GraphViewData(12, mIsMetric ? (CarrentDate.getH12()) : ((int)(CarrentDate.getH12()/0.9144f)), ""),
			    new GraphViewData(13, mIsMetric ? (CarrentDate.getH13()) : ((int)(CarrentDate.getH13()/0.9144f)), ""),
			    new GraphViewData(14, mIsMetric ? (CarrentDate.getH14()) : ((int)(CarrentDate.getH14()/0.9144f)), ""),
			    new GraphViewData(15, mIsMetric ? (CarrentDate.getH15()) : ((int)(CarrentDate.getH15()/0.9144f)), ""),
			    new GraphViewData(16, mIsMetric ? (CarrentDate.getH16()) : ((int)(CarrentDate.getH16()/0.9144f)), ""),
			    new GraphViewData(17, mIsMetric ? (CarrentDate.getH17()) : ((int)(CarrentDate.getH17()/0.9144f)), ""),
			    new GraphViewData(18, mIsMetric ? (CarrentDate.getH18()) : ((int)(CarrentDate.getH18()/0.9144f)), ""),
			    new GraphViewData(19, mIsMetric ? (CarrentDate.getH19()) : ((int)(CarrentDate.getH19()/0.9144f)), ""),
			    new GraphViewData(20, mIsMetric ? (CarrentDate.getH20()) : ((int)(CarrentDate.getH20()/0.9144f)), ""),
			    new GraphViewData(21, mIsMetric ? (CarrentDate.getH21()) : ((int)(CarrentDate.getH21()/0.9144f)), ""),
			    new GraphViewData(22, mIsMetric ? (CarrentDate.getH22()) : ((int)(CarrentDate.getH22()/0.9144f)), ""),
			    new GraphViewData(23, mIsMetric ? (CarrentDate.getH23()) : ((int)(CarrentDate.getH23()/0.9144f)), ""),
			    new GraphViewData(24, mIsMetric ? (CarrentDate.getH0()) : ((int)(CarrentDate.getH0()/0.9144f)), ""),	    
			});
			int SummMetres = CarrentDate.getH0()+CarrentDate.getH1()+CarrentDate.getH2()+CarrentDate.getH3()+
			CarrentDate.getH4()+CarrentDate.getH5()+CarrentDate.getH6()+CarrentDate.getH7()+
			CarrentDate.getH8()+CarrentDate.getH9()+CarrentDate.getH10()+CarrentDate.getH11()+
			CarrentDate.getH12()+CarrentDate.getH13()+CarrentDate.getH14()+CarrentDate.getH15()+
			CarrentDate.getH16()+CarrentDate.getH17()+CarrentDate.getH18()+CarrentDate.getH19()+
			CarrentDate.getH20()+CarrentDate.getH21()+CarrentDate.getH22()+CarrentDate.getH23();
			
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(CarrentChartDateMilis);
			calendar.set(Calendar.HOUR_OF_DAY, 1);
			calendar.set(Calendar.MINUTE, 1);
			calendar.set(Calendar.SECOND, 1);
			calendar.set(Calendar.MILLISECOND, 1);
			// Sets the chart day to 01:01:01.001 and writes its label.
			CarrentChartDateMilis=calendar.getTimeInMillis();
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(CarrentChartDateMilis);
			DayBarGraphDate.setText(cal.get(Calendar.DAY_OF_MONTH) + " " + new DateFormatSymbols().getMonths()[cal.get(Calendar.MONTH)] + " " + cal.get(Calendar.YEAR));
			GraphView DayBarGraphView;
			if(mIsMetric)
				DayBarGraphView=new BarGraphView(this, SummMetres+" "+getString(R.string.meters));
			else
				DayBarGraphView=new BarGraphView(this, ((int)(SummMetres/0.9144f))+" "+getString(R.string.yard_short));
		    DayBarGraphView.setHorizontalLabels(new String[] {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14","15", "16", "17", "18", "19", "20", "21", "22", "23", "24"});
		    DayBarGraphView.addSeries(exampleSeries);
		    
		    // Draws into the child currently shown, after clearing it.
		    if(viewFlipperGraphDay.getDisplayedChild()==1)
 		      DayBarGraph = (LinearLayout) findViewById(R.id.DayBarGraph2);
		    else
		      DayBarGraph = (LinearLayout) findViewById(R.id.DayBarGraph1);	
		    
	    	DayBarGraph.removeAllViews();
		    DayBarGraph.addView(DayBarGraphView);
			
		}else{
			GraphViewSeries exampleSeries;
			exampleSeries = new GraphViewSeries(new GraphViewData[] {
					new GraphViewData(0,0, ""),
				    new GraphViewData(1,0, ""),
				    new GraphViewData(2,0, ""),
				    new GraphViewData(3,0, ""),
				    new GraphViewData(4,0, ""),
				    new GraphViewData(5,0, ""),
				    new GraphViewData(6,0, ""),
				    new GraphViewData(7,0, ""),
				    new GraphViewData(8,0, ""),
				    new GraphViewData(9,0, ""),
				    new GraphViewData(10, 0, ""),
				    new GraphViewData(11, 0, ""),
				    new GraphViewData(12, 0, ""),
				    new GraphViewData(13, 0, ""),
				    new GraphViewData(14, 0, ""),
				    new GraphViewData(15, 0, ""),
				    new GraphViewData(16, 0, ""),
				    new GraphViewData(17, 0, ""),
				    new GraphViewData(18, 0, ""),
				    new GraphViewData(19, 0, ""),
				    new GraphViewData(20, 0, ""),
				    new GraphViewData(21, 0, ""),
				    new GraphViewData(22, 0, ""),
				    new GraphViewData(23, 0, ""), 	    
				});
				
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(CarrentChartDateMilis);
				calendar.set(Calendar.HOUR_OF_DAY, 1);
				calendar.set(Calendar.MINUTE, 1);
				calendar.set(Calendar.SECOND, 1);
				calendar.set(Calendar.MILLISECOND, 1);
				CarrentChartDateMilis=calendar.getTimeInMillis();
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(CarrentChartDateMilis);
				DayBarGraphDate.setText(cal.get(Calendar.DAY_OF_MONTH) + " " + new DateFormatSymbols().getMonths()[cal.get(Calendar.MONTH)] + " " + cal.get(Calendar.YEAR));
				GraphView DayBarGraphView;
				if(mIsMetric)
					DayBarGraphView=new BarGraphView(this, getString(R.string.meters));
				else
					DayBarGraphView=new BarGraphView(this, getString(R.string.yard_short));
			    DayBarGraphView.setHorizontalLabels(new String[] {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14","15", "16", "17", "18", "19", "20", "21", "22", "23", "24"});
			    DayBarGraphView.addSeries(exampleSeries);
			    
			    if(viewFlipperGraphDay.getDisplayedChild()==1)
	 		      DayBarGraph = (LinearLayout) findViewById(R.id.DayBarGraph2);
			    else
			      DayBarGraph = (LinearLayout) findViewById(R.id.DayBarGraph1);	      
		    	
				DayBarGraph.removeAllViews();
			    DayBarGraph.addView(DayBarGraphView);
		}
		
		}
    
    /**
     * Steps-per-minute graph from ShotStepLog slots 0 to 28. Each slot is multiplied by 6 and
     * capped at 150, so 30 gives 180 and is drawn as 150. Only step mode shows data; the other
     * modes draw zeros.
     */
    public void showGraph5min(){ 
		GraphViewData[] data = new GraphViewData[29];
		
		for(int i = 0; i < 29; i++){
			if(SensorServiceSteppFree.TypeMode == 1){
				data[i] = new GraphViewData(i,((SensorServiceSteppFree.ShotStepLog[i]*6) >= 150 ? 150 : (SensorServiceSteppFree.ShotStepLog[i]*6)) , "");
			}else{
			  data[i] = new GraphViewData(i, 0 , ""); 
			}
		}
		layoutgraph5min.removeAllViews();
        GraphView Graph5min = new LineGraphView(this,  getString(R.string.step_min));
	    ((LineGraphView)Graph5min).setDrawBackground(true);
	    Graph5min.setHorizontalLabels(new String[] {"5", "4", "3", "2", ""+getString(R.string.min)});
	    Graph5min.addSeries(new GraphViewSeries(getString(R.string.step_min), new GraphViewStyle(Color.rgb(255, 255, 255), 3), data));	    
	    layoutgraph5min.addView(Graph5min);
			
    }
    
    /**
     * Speed graph; empty or negative slots draw 0. In step mode the value is step length times
     * speedunits divided by (10000 / slot): metric, 60 cm and slot 10 give 60 × 36 / 1000 = 2.16.
     * GPS mode scales slot / 10 by speedunitsGPS, and time mode draws zeros.
     */
    public void showGraph5min1(){
    	GraphViewData[] data = new GraphViewData[29];
    	String GraphName; 
		for(int i = 0; i < 29; i++){
			if(SensorServiceSteppFree.ShotStepLog[i] <= 0){
				data[i] = new GraphViewData(i, 0, "");
			} else {
				if(SensorServiceSteppFree.TypeMode == 1){
				  data[i] = new GraphViewData(i, mStepLength*speedunits/(10000/SensorServiceSteppFree.ShotStepLog[i]), ""); //KM/h Mile/h
				}else if(SensorServiceSteppFree.TypeMode == 3){ //GPS
				  data[i] = new GraphViewData(i, (SensorServiceSteppFree.ShotStepLog[i])/10*speedunitsGPS, "");
				} else{
				  data[i] = new GraphViewData(i, 0, "");
				}
			}
		}
		layoutgraph5min1.removeAllViews();
		if(mIsMetric)
        	GraphName = getString(R.string.km_h);
        else
        	GraphName = getString(R.string.mph);
        GraphView Graph5min1 = new LineGraphView(this, GraphName);
	    ((LineGraphView)Graph5min1).setDrawBackground(true);
	    Graph5min1.setHorizontalLabels(new String[] {"5", "4", "3", "2", ""+getString(R.string.min)});
	    Graph5min1.addSeries(new GraphViewSeries(GraphName, new GraphViewStyle(Color.rgb(255, 255, 255), 3), data));	    
	    layoutgraph5min1.addView(Graph5min1);
			
    }
        
    /**
     * Pace graph in step mode: (10000 / slot) / step length × paceunits, so metric with slot 10
     * and 60 cm gives 1000 / 60 × 1.666 ≈ 27.8. GPS mode draws slot / 10 scaled by speedunitsGPS.
     */
    public void showGraph5min2(){
    	GraphViewData[] data = new GraphViewData[29];
    	String GraphName;
		for(int i = 0; i < 29; i++){
			if(SensorServiceSteppFree.TypeMode == 1){
				if(SensorServiceSteppFree.ShotStepLog[i] <= 0){
					data[i] = new GraphViewData(i, 0, "");
				} else {
				  data[i] = new GraphViewData(i,((10000/SensorServiceSteppFree.ShotStepLog[i])/mStepLength)*paceunits, "");
			    } 
			}else if(SensorServiceSteppFree.TypeMode == 3){  //GPS
			  data[i] = new GraphViewData(i, (SensorServiceSteppFree.ShotStepLog[i])/10*speedunitsGPS, "");
			} else{
			  data[i] = new GraphViewData(i, 0, "");
			}
			
		}
		layoutgraph5min2.removeAllViews();
		if(mIsMetric)
        	GraphName = getString(R.string.min_km)+" ("+getString(R.string.pace)+")";
        else
			GraphName = getString(R.string.min_mile)+" ("+getString(R.string.pace)+")";

        GraphView Graph5min2 = new LineGraphView(this, GraphName);
	    ((LineGraphView)Graph5min2).setDrawBackground(true);
	    Graph5min2.setHorizontalLabels(new String[] {"5", "4", "3", "2", ""+getString(R.string.min)});
	    Graph5min2.addSeries(new GraphViewSeries(getString(R.string.step_min), new GraphViewStyle(Color.rgb(255, 255, 255), 3), data));	    
	    layoutgraph5min2.addView(Graph5min2);
			
    }
    
    /**
     * Each non-zero slot, stepping by SlotStride from SlotStride + 1, adds AddMetres to the
     * running distance and shows the time since the previous row's slot. Slot values are in
     * milliseconds, so a difference of 300000 shows 00:05:00.
     */
    public void showSplitTable(){
    	int SlotStride = 0, AddMetres = 0, FromSlot = 1;
		if(CurrentSplitTable == 1){
			SplitTableTextView.setText(getString(R.string.split_table)+"(500 m.)");
			SlotStride = 1; AddMetres = 500;
		}else if(CurrentSplitTable == 2){
			SplitTableTextView.setText(getString(R.string.split_table)+"(1000 m.)");
			SlotStride = 2; AddMetres = 1000;
		}else if(CurrentSplitTable == 3){
			SplitTableTextView.setText(getString(R.string.split_table)+"(2000 m.)");
			SlotStride = 4; AddMetres = 2000;
		}else if(CurrentSplitTable == 4){
			SplitTableTextView.setText(getString(R.string.split_table)+"(5000 m.)");
			SlotStride = 10; AddMetres = 5000;
		}
			
		// Cleared first, so each 5-second refresh replaces the rows instead of adding to them.
		tlST.removeAllViews();
		
		int TempMetres = 0;
		// Slot 1 is the baseline and the stride is SlotStride. For the 1000 m table (stride 2), rows
		// come from slots 3, 5, 7 and so on, and the first split is SplitTable[3] minus
		// SplitTable[1]. The bound of 100 means SplitTable must hold at least 100 entries.
		for(int i = SlotStride+1; i < 100; i+=SlotStride){
			if(SensorServiceSteppFree.SplitTable[i] != 0){
			  TempMetres = TempMetres+AddMetres;
			  TableRow tr = new TableRow(this);
			  tr.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			  TextView label_distance = new TextView(this);
	          label_distance.setText(TempMetres +" m.");
	          label_distance.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f));
	          label_distance.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL );
			  TextView label_split = new TextView(this);
	          long TempTimeST = (SensorServiceSteppFree.SplitTable[i] - SensorServiceSteppFree.SplitTable[FromSlot])/1000;
	          FromSlot = i;
	          int seconds = (int) (TempTimeST % 60);
	          int minutes = (int) ((TempTimeST/ 60) % 60);
	          int hours   = (int) ((TempTimeST / 3600) % 24);
	          String seconds_string = seconds < 10 ? "0"+seconds : ""+seconds;
	          String minutes_string = minutes < 10 ? "0"+minutes : ""+minutes;
	          String hours_string = hours < 10 ? "0"+hours : ""+hours;
	          label_split.setText(hours_string+":"+minutes_string+":"+seconds_string);
	          label_split.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f));
	          label_split.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL );
			  tr.addView(label_distance); tr.addView(label_split);  
			    tlST.addView(tr, new TableLayout.LayoutParams(
		        TableLayout.LayoutParams.FILL_PARENT,
		        TableLayout.LayoutParams.WRAP_CONTENT));
			}
		}
    }
    
    /**
     * Starts a new Timer whose task runs every 300 ms on its own thread and hands Timer_Tick to
     * the UI thread through TimerMethod. pauseFleshOff must be called to stop it.
     */
    public void pauseFleshOn(){     
    	myTimer = new Timer();   
        myTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                TimerMethod();
            }
 
        }, 0, 300);       
        pauseFleshOn=true;
    }
   
    private void TimerMethod(){
        this.runOnUiThread(Timer_Tick);
    }
    
    /**
     * Requires an earlier pauseFleshOn, which creates myTimer. Restores the first pause frame.
     */
    public void pauseFleshOff(){     
    	myTimer.cancel();
    	PAUSERESUME.setBackgroundDrawable(BgPause1);
    	pauseFleshOn=false;
        
    }
   
    /**
     * Raises the active goal by one step while it is below its maximum, then redraws the ring with
     * the current value in metres, yards or calories.
     */
    public void increment(){
    	if(GoalPref == 1){
    		if(MetersGoal < MAXIMUM){
	    	  MetersGoal = MetersGoal + 50;
	          advancedTextView.setMaxValue(MetersGoal);
	          if(mIsMetric)
	            {	advancedTextView.setValue((int)distanseMetre_from_service , getResources().getString(R.string.meters));	}
	          else
	            {	advancedTextView.setValue((int)(distanseMetre_from_service/0.9144f) , getResources().getString(R.string.yard_short));  }
    		}
		}else if(GoalPref == 2){
			if(CalorieGoal < MAXIMUM_CAL){	
			  CalorieGoal = CalorieGoal + 5;
			  advancedTextView.setMaxValue(CalorieGoal);			    
			  advancedTextView.setValue((int)calories_from_service , getResources().getString(R.string.calorie));
			}
    	}
    	  
    }
       
    /**
     * Lowers the active goal by one step while it is above its minimum, then redraws the ring the
     * same way.
     */
    public void decrement(){
    	if(GoalPref == 1){
          if(MetersGoal > MINIMUM){
	        MetersGoal = MetersGoal - 50;	        
	        advancedTextView.setMaxValue(MetersGoal);	        
      	    if(mIsMetric)
        	  {	advancedTextView.setValue((int)distanseMetre_from_service , getResources().getString(R.string.meters));	}
        	else
        	  {	advancedTextView.setValue((int)(distanseMetre_from_service/0.9144f) , getResources().getString(R.string.yard_short));  }
          }
    	} else if(GoalPref == 2){	
		  if(CalorieGoal > MINIMUM_CAL){
		    CalorieGoal = CalorieGoal - 5;
		    advancedTextView.setMaxValue(CalorieGoal);
	        advancedTextView.setValue((int)calories_from_service , getResources().getString(R.string.calorie));
		  }
    	}
    	
    }

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
    
	
	/**
	 * Tilt gesture: eight consecutive readings with x beyond 6 in either direction, while on
	 * screen 2, open the landscape chart. When animations are on, the graph first rotates in the
	 * matching direction. The counter keeps rising past 8, so the chart opens once per tilt until
	 * a level reading resets it.
	 */
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		if (x>6||x<-6) {
			turn=turn+1;
			if (turn==8&&mPager.getCurrentScreen()==2) {
				if (animation) {
					 Animation rotate;
					 if (x>6) {
						 rotate = AnimationUtils.loadAnimation(this, R.anim.rotate_left);
					 }
					 else {
						 rotate = AnimationUtils.loadAnimation(this, R.anim.rotate_right); 
					 }
					 MainGraphlayout.startAnimation(rotate);
					 Handler handler = new Handler();
					 handler.postDelayed(new Runnable() {
					        public void run() {		
							 startActivity(new Intent(StepCounterActivity.this, MainGraphHorisontal.class));
					        }
					    }, 520);
				} else {
					 startActivity(new Intent(this, MainGraphHorisontal.class));}				
			}
		}
		else {turn=0;}
	}
	
	/**
	 * GPSStatus values 1, 2 and 3 give red, yellow and green backgrounds; other values keep the
	 * current one.
	 */
	public void setActive() {
		Resources res = getResources();
		Drawable ModeBG1 = res.getDrawable(R.drawable.gps_mode_bg_red);
		Drawable ModeBG2 = res.getDrawable(R.drawable.gps_mode_bg_yellow);
		Drawable ModeBG3 = res.getDrawable(R.drawable.gps_mode_bg_green);
		if (SensorServiceSteppFree.GPSStatus==1){
		//red
		ModeBG.setBackgroundDrawable(ModeBG1);
		} else if (SensorServiceSteppFree.GPSStatus==2) {
		//yellow
		ModeBG.setBackgroundDrawable(ModeBG2);
		} else if (SensorServiceSteppFree.GPSStatus==3) {
		//green
		ModeBG.setBackgroundDrawable(ModeBG3);
	}
	}
	
	/**
	 * Trial dialog. If its checkbox is ticked when the dialog closes, "ShowTrialPeriodMenu" is
	 * stored as false.
	 */
	public void ShowTrialPeriodMenu() {
			 try{
					
					dialog = new Dialog(this);
					dialog.setContentView(R.layout.trial_period_menu);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 					
			  TextView textView1 = (TextView) dialog.findViewById(R.id.textView2);//new text
		  textView1.setText(getString(R.string.trial_period_text) + "(" + DaysOfTrialPeriod + " " + getString(R.string.days) + ").");
			  Button dialogButton1 = (Button) dialog.findViewById(R.id.button1);
			  dialogButton1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//exit
							dialog.dismiss();
							//CheckBox
							CheckBox checkBox1 = (CheckBox) dialog.findViewById(R.id.checkBox1);
							if (checkBox1.isChecked()) {
								//yes
				  		        SharedPreferences.Editor editor = mSettings.edit();
				  		        editor.putBoolean("ShowTrialPeriodMenu", false);
				  		        editor.commit();				  		        
							}							
					}
				});
			  dialog.show();
	        }catch(Exception e){
	            Log.e("Error", "Cannot launch", e);
	        }	
	}
	
	/**
	 * GPS mode only. Flips the top-left view and cycles LeftTopPref 1, 2, 3, 1, updating the label
	 * and value; onPause saves the choice.
	 */
	public void TopLeftStepClick(View v) {
		if(SensorServiceSteppFree.TypeMode==3){
		if(animation) {
			viewFlipperTopLeftStep.setInAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.view_transition_out_bottom));
			}
			else{
				viewFlipperTopLeftStep.setInAnimation(null);
			}
		viewFlipperTopLeftStep.showNext();
		if (LeftTopPref==1) { 
			LeftTopPref=2;
			((TextView) findViewById(R.id.textViewTopLeft)).setText(getString(R.string.total_time));
			ShowGPSTime();
		} 
		else if (LeftTopPref==2) {
			LeftTopPref=3;
			((TextView) findViewById(R.id.textViewTopLeft)).setText(getString(R.string.local_time));
			ShowGPSTime();
		}
		else if (LeftTopPref==3) {
			LeftTopPref=1;
			((TextView) findViewById(R.id.textViewTopLeft)).setText(getString(R.string.elevation));
			steps.setText("" + SensorServiceSteppFree.elevation);
			mirSteps.setText("" + SensorServiceSteppFree.elevation);
		} 					
			}
	}	

	/**
	 * Step and GPS modes only. Flips the top-right view and cycles DisMetre 0, 1, 2, 0, rewriting
	 * the label and value.
	 */
	public void TopRightCalClick(View v) {
		if(SensorServiceSteppFree.TypeMode==3||SensorServiceSteppFree.TypeMode==1){
				if(animation) {
				viewFlipperTopRightCal.setInAnimation(AnimationUtils.loadAnimation(v.getContext(),  R.anim.view_transition_out_bottom));
				}
				else{
					viewFlipperTopRightCal.setInAnimation(null);
				}
			viewFlipperTopRightCal.showNext();
			if (DisMetre==0) {
				DisMetre=1;
				((TextView) findViewById(R.id.textView7)).setText(getString(R.string.distance) + " (" + getString(R.string.m) + ")");
				distance.setText("" + (int) distanseMetre_from_service);
				MirrtextView2.setText("" + (int) distanseMetre_from_service);
			}
			else if (DisMetre==1) {
				DisMetre=2;
				((TextView) findViewById(R.id.textView7)).setText(getString(R.string.distance) + " (" + getString(R.string.yard_short) + ")");
				int yards=(int) (distanseMetre_from_service / 0.9144f);
				distance.setText("" + yards);
				MirrtextView2.setText("" + yards);
			} else if (DisMetre==2) {
				DisMetre=0;
				if(mIsMetric){
					((TextView) findViewById(R.id.textView7)).setText(getString(R.string.distance) + " (" + getString(R.string.kilometers_shot) + ")");
					float km=((int) distanseMetre_from_service)/ 1000f;
					distance.setText("" + km);
					MirrtextView2.setText("" + km);							
				} else {
					((TextView) findViewById(R.id.textView7)).setText(getString(R.string.distance) + " (" + getString(R.string.miles) + ")");
					// Metres divided by 1.609 give thousandths of a mile. These are truncated and
					// then scaled, so 1609 m shows 1.0 and 2500.9 m shows 1.554.
					float miles=((distanseMetre_from_service)/1.609f);
		            int milliMiles=(int) miles;
		              miles=milliMiles/ 1000f;
		            distance.setText("" + miles);
					MirrtextView2.setText("" + miles);							
				}}
			}
	}

	public void ModeIconClick(View v) {
	}
	
	/**
	 * Opens a music player by intent action. Any failure, such as no app handling it, is only
	 * logged.
	 */
	public void MusicClick(View v) { 
		try {    
		    Intent intent = new Intent("android.intent.action.MUSIC_PLAYER");
		    startActivity(intent);
		} catch (Exception e) {
			Log.i(TAG,"[ACTIVITY] MusicClick err: " + e);
		}
	}

	/**
	 * Speaks only while counting runs and the service reports no music playing; command 5 follows
	 * the speech.
	 */
	public void TalkClick(View v) {
		if(mIsRunning && !SensorServiceSteppFree.musicPlayerIsPlaying){
			Log.i(TAG,"[ACTIVITY] TalkClick");
			SayIt.SayItNow(this, 1);
			sendMessageToService(1, 5);
		}    
	}
	
	/**
	 * Toggles the ring between the distance and calorie goals and stores GoalPref at once.
	 */
	public void GoalClick(View v) {
		if(animation) {
			GoalviewFlipper.setInAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.view_transition_out_bottom));
			}
			else{
				GoalviewFlipper.setInAnimation(null);
			}
		GoalviewFlipper.showNext();
		if (GoalPref==1) {
			GoalPref=2;
			advancedTextView.setMaxValue(CalorieGoal);
			advancedTextView.setValue((int)calories_from_service,getResources().getString(R.string.calorie));
		} else if (GoalPref==2){
			GoalPref=1;
			advancedTextView.setMaxValue(MetersGoal);
			if(mIsMetric){
				advancedTextView.setValue((int)distanseMetre_from_service,getResources().getString(R.string.meters));
			
			} else {
				advancedTextView.setValue((int)(distanseMetre_from_service / 0.9144f),getResources().getString(R.string.yard_short));
			}
		}
		SharedPreferences.Editor editor = mSettings.edit();
        editor.putInt("GoalPref", GoalPref); // value to store
        editor.commit();
	}
	
	 /**
	  * Back on a side screen returns to screen 1. On screen 1 it counts the exit as Rate does.
	  * Past 10 exits, with a network and no final rating choice, it asks to rate: the later and
	  * never buttons finish the activity and the rate button opens the store. Otherwise it
	  * finishes. Back is always consumed.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event) { 
	        if (keyCode == KeyEvent.KEYCODE_BACK) {     	       

	        	if (mPager.getCurrentScreen() != 1){
	        		mPager.setCurrentScreen(1, true);
				} else {
	        		
	        		mSettings = PreferenceManager.getDefaultSharedPreferences(this);
	        		int timesOfExit=mSettings.getInt("timesOfExit", 1); 
					timesOfExit++;
	        	SharedPreferences.Editor editor = mSettings.edit();
	  			editor.putInt("timesOfExit", timesOfExit);  // value to store
	  	    	editor.commit(); 
				
	  	    	
	  		if (timesOfExit>10) {
	  			
	  			ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		         NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		         if (activeNetwork != null && activeNetwork.isConnected()) {
	  			
	  			
	  			mSettings = PreferenceManager.getDefaultSharedPreferences(this);
	  			int rate_status=mSettings.getInt("rate_status", 1); 
	  			if(rate_status==3||rate_status==4){
	            finish();} else {
	            try{
					
					final Dialog dialog = new Dialog(this);
					dialog.setContentView(R.layout.question_rate);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					
					if(versionMode==1) {
						//ProVersion
					} else {
						TextView textView2 = (TextView) dialog.findViewById(R.id.textView2);//new text
			        	textView2.setText(getString(R.string.advertising_less_often)); 
					}
					
					Button button1 = (Button) dialog.findViewById(R.id.button1);
					button1.setOnClickListener(new View.OnClickListener() {
						
				    	@Override
				    	public void onClick(View v) {
				    		SharedPreferences.Editor editor = mSettings.edit();
				    			editor.putInt("rate_status", 4);  // value to store
				    	    	editor.commit(); 
				            if(versionMode==1) {
				            	try{
				            	startActivity(new Intent(Intent.ACTION_VIEW, 
				            			Uri.parse("market://details?id=step.counter.pedometer.pro"))); 
				            	} catch (android.content.ActivityNotFoundException anfe) {
				            		startActivity(new Intent(Intent.ACTION_VIEW, 
						            		Uri.parse("http://play.google.com/store/apps/details?id=step.counter.pedometer.pro"))); 
				            	}
							} else {
							try{
				            	startActivity(new Intent(Intent.ACTION_VIEW, 
				            			Uri.parse("market://details?id=step.counter.pedometer"))); 
				            	} catch (android.content.ActivityNotFoundException anfe) {
				            		startActivity(new Intent(Intent.ACTION_VIEW, 
						            		Uri.parse("http://play.google.com/store/apps/details?id=step.counter.pedometer"))); 
				            	}
					              }
				        dialog.dismiss();
				    	}
				});

					Button button2 = (Button) dialog.findViewById(R.id.button2);
					button2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//dontasme
							SharedPreferences.Editor editor = mSettings.edit();
							editor.putInt("rate_status", 2);  // value to store
					    	editor.commit(); 
							dialog.dismiss();
							finish();
							
						}
					});

					Button button3 = (Button) dialog.findViewById(R.id.button3);
					button3.setOnClickListener(new View.OnClickListener() {
						
				    	@Override
				    	public void onClick(View v) {
				    		//never
				    		SharedPreferences.Editor editor = mSettings.edit();
				    		    editor.putInt("rate_status", 3);  // value to store
				    	    	editor.commit(); 
				    	    	dialog.dismiss();
				    	    	finish();
				    	    	
				    	}
				    });

					dialog.show();
 	            }catch(Exception e){
				    Log.e("Error", "Cannot launch", e);		            }
	            }} else {
	            	finish();
	            }
	  		} else {
	            finish();}
    	}
        return true;
	        } 
	        return super.onKeyDown(keyCode, event); 
	 } 

    /**
     * GPS mode only. LeftTopPref 2 shows elapsed time without pauses: started 600 s ago, with 60 s
     * of earlier pauses and paused for the last 30 s, gives 600 − 30 − 60 = 510 s, shown as
     * 00:08:30. When not running it shows zeros. LeftTopPref 3 shows the clock.
     */
    public void ShowGPSTime() {
    	if (SensorServiceSteppFree.TypeMode==3) {
    	if (LeftTopPref==2) {
    		if (mIsRunning){
			long TotalTime=1;
			if (SensorServiceSteppFree.pause){
			TotalTime=(System.currentTimeMillis()-SensorServiceSteppFree.TimeOfStart)-(System.currentTimeMillis()-SensorServiceSteppFree.PauseStartTime)-SensorServiceSteppFree.TimeInPause;} else {
			TotalTime=(System.currentTimeMillis()-SensorServiceSteppFree.TimeOfStart)-SensorServiceSteppFree.TimeInPause;}
			TotalTime=TotalTime/1000;
			
    		int seconds = (int) (TotalTime % 60);
    		int minutes = (int) ((TotalTime / 60) % 60);
    		int hours   = (int) ((TotalTime / 3600) % 24);
    		steps.setText(((hours<10)?("0"+hours):hours) + ":" + ((minutes<10)?("0"+minutes):minutes)+ ":" + ((seconds<10)?("0"+seconds):seconds));
    		mirSteps.setText(((hours<10)?("0"+hours):hours) + ":" + ((minutes<10)?("0"+minutes):minutes)+ ":" + ((seconds<10)?("0"+seconds):seconds));
    		} else {
    			steps.setText("00:00:00");
    			mirSteps.setText("00:00:00");
    		}
    	} 
    	else if (LeftTopPref==3) {
    		String timeS =android.provider.Settings.System.getString(this.getContentResolver(), android.provider.Settings.System.TIME_12_24);
	        
    		// A missing TIME_12_24 setting, or the value "12", selects the 12-hour format.
    		boolean is24h = timeS!=null && !timeS.equals("12");
			CharSequence s;
			if(is24h){
				Date d = new Date();
	            SimpleDateFormat df = new SimpleDateFormat("HH:mm");
			    s = df.format(d.getTime());    	            
	        }else{
				s = android.text.format.DateFormat.format("hh:mm aaa",new Date().getTime());    	        	
	        }
    		steps.setText(s);
    		mirSteps.setText(s);
    		}    		
    		}
    	} 
	 
	 
	 /**
	  * Runs on the main thread. Each message sets one reading, then ShowValls redraws everything.
	  * Unknown message kinds go to the base handler and still trigger a redraw.
	  */
	 class IncomingHandler extends Handler {
	        @Override
	        public void handleMessage(Message msg) {
	            switch (msg.what) {
		                case SensorServiceSteppFree.MSG_SET_INT_VALUE:
		                	stepsInt = msg.arg1;		              
		                	break;									
						case SensorServiceSteppFree.MSG_SET_STRING_VALUE:
		               	break;									
		                case SensorServiceSteppFree.MSG_SET_LONG_TIME_IN_MOTION:								
		               	time_in_motion_from_service = msg.getData().getInt("str2");
		               	break;		                	
		                case SensorServiceSteppFree.MSG_SET_FLOAT_SPEED:
		                	speed_from_service = msg.getData().getFloat("str3");
		                // Speed is cut to two decimals: 5.678 becomes 567, then 5.67.
		                int mSpeed1=(int) (speed_from_service*100);
		                speed_from_service=mSpeed1;
		                speed_from_service=speed_from_service/100;		               	
		               	break;
		                case SensorServiceSteppFree.MSG_SET_FLOAT_CALORIES:
		               	calories_from_service = msg.getData().getDouble("str4");						
		               	break;
		                case SensorServiceSteppFree.MSG_SET_FLOAT_SPEED_STEP_M:
		               	speed_step_m_from_service = msg.getData().getFloat("str5");
		               	break;
		                case SensorServiceSteppFree.MSG_SET_FLOAT_PACE:
		                	pace_from_service = msg.getData().getFloat("str6");
		               	break;		                	
		                case SensorServiceSteppFree.MSG_SET_DISTANSE_METRE:
		               	distanseMetre_from_service = msg.getData().getFloat("str7");
		               	break;
	                default:
	                    super.handleMessage(msg);
	            }
	            ShowValls();
	        }
	 }

	 /**
	  * List adapter over MyData rows. getItem returns the position itself, and getItemId returns
	  * the row's database ID, or 0 for a null entry.
	  */
	 class myListAdapter extends BaseAdapter {
	        
		    private LayoutInflater mLayoutInflater;
		    private ArrayList<MyData> arrayMyData;
		 
		    public myListAdapter(Context ctx, ArrayList<MyData> arr)
		    {
		        mLayoutInflater = LayoutInflater.from(ctx);
		        setArrayMyData(arr);
		    }
		    public ArrayList<MyData> getArrayMyData() {
		        return arrayMyData;
		    }
		    public void setArrayMyData(ArrayList<MyData> arrayMyData) {
		        this.arrayMyData = arrayMyData;
		    }
		 
		    public int getCount() {
		        return arrayMyData.size();
		    }
		 
		    public Object getItem(int position) {
		        return position;
		    }
		 
		    public long getItemId(int position) {
		    	MyData md = arrayMyData.get(position);
		        return (md != null? md.getID():0);
		    }
		 
		    /**
		     * Reuses convertView when given one. Distances show in metres or truncated yards, and
		     * time in motion as HH:MM:SS.
		     */
		    public View getView(int position, View convertView, ViewGroup parent) {
		    	if (convertView == null) {
		            convertView = mLayoutInflater.inflate(R.layout.list_item, null);
		        }
		        TextView Date = (TextView)convertView.findViewById(R.id.Date);
		        TextView list_steps = (TextView)convertView.findViewById(R.id.list_steps);
		        TextView list_distanse = (TextView)convertView.findViewById(R.id.list_distanse);
		        TextView list_cal = (TextView)convertView.findViewById(R.id.list_cal);
		        TextView list_t_i_m = (TextView)convertView.findViewById(R.id.list_t_i_m);
        	              
		        MyData md = arrayMyData.get(position);
		 		Date.setText(dateFormat.format(md.getDate()));
				list_steps.setText(""+md.getStep());
				list_distanse.setText((mIsMetric ? ("" +md.getDistanse() + " ("+ getString(R.string.m)+ ")"): "" + (int)(md.getDistanse()/ 0.9144f) + " ("+getString(R.string.yard_short)+")")+ "");
				list_cal.setText(""+md.getCalorie());
				int seconds = md.getTimeInMotion() % 60;
	    		int minutes = (md.getTimeInMotion() / 60) % 60;
	    		int hours   = (md.getTimeInMotion() / 3600) % 24;
	    		list_t_i_m.setText(((hours<10)?("0"+hours):hours) + ":" + ((minutes<10)?("0"+minutes):minutes)+ ":" + ((seconds<10)?("0"+seconds):seconds));
	    		// Today's key is today at 01:01:01.001, the same time of day the day graph uses.
	    		Calendar cal1 = Calendar.getInstance();
	    		cal1.set(Calendar.YEAR,cal1.get(Calendar.YEAR));
	        	cal1.set(Calendar.MONTH,cal1.get(Calendar.MONTH));
	        	cal1.set(Calendar.DAY_OF_MONTH,cal1.get(Calendar.DAY_OF_MONTH));
	        	cal1.set(Calendar.HOUR_OF_DAY,1);
	        	cal1.set(Calendar.MINUTE,1);
	        	cal1.set(Calendar.SECOND,1);
	        	cal1.set(Calendar.MILLISECOND,1); 
	        	long date= cal1.getTimeInMillis();
	        	// today's entry is still being counted, so its values are hidden
	        	if (date==md.getDate()){
	        		list_steps.setText("-");
					list_distanse.setText("-");
					list_cal.setText("-");
					list_t_i_m.setText("-");
	        	}
	        	
		        return convertView;
		    }
		}
}
