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

public class StepCounterActivity extends Activity  implements SensorEventListener  {

	/**
	 * Static, so these goals are shared by every instance and outlive the activity for as long as
	 * the process runs.
	 */
	public static int CalorieGoal = 0;
	public static int MetersGoal = 0;

	// For Debugging and Logging
	private static final String TAG = "StepCounter";
 
	Button PAUSERESUME, BtnInrement, BtnDecrement, BtnAccelerometer, BtnGPS,
			BtnTime, ModeIcon;
	Drawable BgPause1, BgPause2, s11, s21, s31, s41, s51, s61;

	LinearLayout ModeBG;


	LinearLayout SetVal1, SetVal2, SetVal3, SetVal4, SetVal5, SetVal6;
	LinearLayout LL_in_LLVal1, LL_in_LLVal2, LL_in_LLVal3, LL_in_LLVal4;
	


	/**
	 * Static, so the value is shared across instances for as long as the process runs.
	 */
	public static int versionMode = 0;

	TableLayout tlST;

	public int DaysOfTrialPeriod = 4;

	ImageView s1;
	ImageView s2;
	ImageView s3;
	ImageView s4;


	 public static int SmollScreen = 0;

	private final Handler mHandler = new Handler();
	private final Handler mHandler2 = new Handler();
	private final Handler mHandler3 = new Handler();

	
	
	Context mContext;
	DBConnector mDBConnector;
	
	int SetingSelecdedTop;
	int SetingSelecdedBottom;
	
	/**
	 * Starts at 1, so a first switch to screen 1 leaves the flipper alone and only resets the
	 * touch slop.
	 */
	int PrevScreen = 1;
	int	 SetSelect = 0 ;
	int CurrentSplitTable = 1;
	
	
	private SensorManager sensorManager;
	private boolean mQuitting = false;
	
	int	 GoalPref ;
	int	 LeftTopPref ;
	
	
    /**
     * Item used to bind to the step counter service. This is set
     * to null when the service is disconnected.
     */
    Messenger mService = null;

    /** Whether this activity is currently bound to the step counter service. */
    boolean mIsBound;

    
    ViewFlipper viewFlipperTop,viewFlipperStart,GoalviewFlipper,viewFlipperRange, viewSplitTable,viewFlipperTopRightCal,viewFlipperTopLeftStep,viewFlipperGraph5min,viewFlipperGraphDay;
    
    View RootLayout;

    Dialog dialog;
    Button proInStart;
    /** Display for showing the number of steps. */
    TextView steps;

    LinearLayout DayBarGraph;
    TextView DayBarGraphDate;

    boolean activeHours;
    
    TextView Val1,Val2,Val3,Val4;


    
    TextView Val1Bottom,Val2Bottom,Val3Bottom,Val4Bottom;
    ListView mListView;
    myListAdapter mAdapter;

    TextView mirSteps;
    TextView distance;
    
    TextView MirrtextView2;
    
    TextView BottSet1,BottSet2,BottSet3,BottSet4,BottSet5,BottSet6;

    LinearLayout LLVal1,  LLVal2,  LLVal3,  LLVal4;

    

    float BodyWeight;
    int DisMetre;
    float DisTemp,DisTemp1;

    // Custom Views Classes 
    AdvancedTextView advancedTextView;
    TextView SplitTableTextView;
    TableLayout SplitTableLayout;
    TableLayout SplitTableLayout1;
    
    
    private boolean mIsRunning;

    private boolean mIsMetric;


	private boolean voiceFeedback;

	private boolean checkBoxSummaryBool;

	private boolean pauseFleshOn;
	private boolean startAfterGPSTurn;

    long FirstTimeStart;

    private Runnable mTimer1;

    float TimeModeIndex;
    
    int turn;
    
    double paceunits;
    private Runnable mTimer2;
    private Runnable mTimer3;
    private Timer myTimer;
    private Timer myTimer1;
    float speedunitsGPS,speedunitsGPSPase;
    int	mDayBarGraphDate,mMonthBarGraphDate,mYearBarGraphDate;
    long CarrentChartDateMilis ;
    
    LinearLayout MainGraphlayout;
    GraphViewSeries GraphViewSeries1;



    private SharedPreferences mSettings;


    float mStepLength;

    SimpleDateFormat dateFormat;

    int stepsInt;

    	float  scale;

	private final int MINIMUM = 51;
	private final int MAXIMUM = 1000000;
	private final int MINIMUM_CAL = 6;
	private final int MAXIMUM_CAL = 10000;
	   
	private Handler repeatUpdateHandler = new Handler();
	/**
	 * Delay in milliseconds; 50 ms gives 20 repeats per second.
	 */
	private final long REPEAT_DELAY = 50;
	private boolean autoIncrement = false;
	private boolean autoDecrement = false;

	private int carentToRemove = 0;
	   

    int r=0;

    int WidthScreen = 0;
    int HeightScreen = 0;


    int ADD_ACTIVITY = 0;
    int UPDATE_ACTIVITY = 1;

    private HorizontalPager mPager;

    private InterstitialAd mInterstitialAd;

	private boolean timeChanged = false;
	private boolean timeScrolled = false;

	private AdView mAdView;

    /**
     * A single final Messenger, so the one registered with the service is always the one that
     * receives replies.
     */
    final Messenger mMessenger = new Messenger(new IncomingHandler());

    /**
     * Class for interacting with the main interface of the service.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className,
                IBinder service) {
            // This is called when the connection with the service has been
            // established; we talk to the service through a Messenger.
            mService = new Messenger(service);

            // Registers this activity's messenger with the service.
            try {
                // A message with what 1 and replyTo set to mMessenger registers this activity;
                // replies from the service go to IncomingHandler.
                Message msg = Message.obtain(null, 1);
                msg.replyTo = mMessenger;
                mService.send(msg);

            } catch (RemoteException e) {
                // In this case the service has crashed before we could even do anything with it
            }
        }

        // Code that sends to the service must check mService for null after this.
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
          public void run() {  
                if (r == 1 ){
            		
					PAUSERESUME.setBackgroundDrawable(BgPause1);
  			    	  r = 0;
                } else {
            		PAUSERESUME.setBackgroundDrawable(BgPause2);
  			    	  r = 1;
                }
          }  
    }; 


    float distanseMetre_from_service=0f;
    
    float speed_from_service =0f;
    float speed_max_from_service=0f;
    int time_in_motion_from_service=0;
	float pace_bast_from_service =0f;
	float pace_from_service =0f;
	double calories_from_service= 0f;
    
	float speed_step_m_from_service =0f;
	float speed_step_m_max_from_service =0f;
    
    /// Graph
    LinearLayout layoutgraph5min,layoutgraph5min1,layoutgraph5min2;

    int ValSelected1;
    int ValSelected2;
    int ValSelected3;
    int ValSelected4;
    

	boolean animation;


/**
 * Keeps viewFlipperTop in step with the pager: PrevScreen records the screen the flipper now
 * shows, and each case steps the flipper forward or back from there.
 */
private final HorizontalPager.OnScreenSwitchListener onScreenSwitchListener = new HorizontalPager.OnScreenSwitchListener() {
	public void onScreenSwitched(int screen){
		 
		switch (screen) {
			case 0:
				if (PrevScreen != 0) {
					if (animation) {
						viewFlipperTop .setInAnimation(StepCounterActivity.this, R.anim.view_transition_in_right1);//raight top
						viewFlipperTop .setOutAnimation(StepCounterActivity.this, R.anim.view_transition_out_right1);
					} else {
						// The flipper keeps the last animations set on it, so they are cleared
						// here or the previous slide would still play.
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
						// Coming from screen 3 the flipper is two children ahead of screen 1, so
						// it steps back twice.
						viewFlipperTop.showPrevious();
						viewFlipperTop.showPrevious();
					}

				
				PrevScreen = 1;
				}
				HorizontalPager.mTouchSlop = (int)(10);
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

				// mTouchSlop is static, so this applies to every HorizontalPager. On screen 2 a
				// horizontal drag must travel WidthScreen/2.5 before the pager takes it, e.g. 720
				// px wide gives 288 px; leaving screen 2 resets it to 10.
				HorizontalPager.mTouchSlop = (int)(WidthScreen/2.5f);

				// Runs on every switch to screen 2, even when PrevScreen is already 2.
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
				HorizontalPager.mTouchSlop = (int)(10);
				break;
		}
		
	}
    };

}
