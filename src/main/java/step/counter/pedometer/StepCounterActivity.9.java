package step.counter.pedometer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import wheel_lib.adapters.ArrayWheelAdapter;
import wheel_lib.adapters.NumericWheelAdapter;

public class StepCounterActivity extends Activity implements SensorEventListener { 
	private SharedPreferences mSettings;
	private Handler repeatUpdateHandler;
    private boolean autoIncrement = false;
    private boolean autoDecrement = false;
    ViewFlipper viewFlipperTopLeftStep,viewFlipperTopRightCal;
    ViewFlipper GoalviewFlipper;
    boolean animation=false;
    int LeftTopPref,DisMetre,GoalPref;
    public int DaysOfTrialPeriod=4;
    public static int MetersGoal=0;
    public static int CalorieGoal=0;
    
    private boolean mIsRunning;    
    private boolean mIsMetric;
	int time_in_motion_from_service;
	float speed_from_service;
	double calories_from_service;
	float speed_step_m_from_service;
	float pace_from_service;
	int stepsInt;
	float distanseMetre_from_service;
	TextView distance,steps;
	TextView MirrtextView2,mirSteps;
	LinearLayout MainGraphlayout,ModeBG;
	int turn;
	Dialog dialog;
	SimpleDateFormat dateFormat;
	AdvancedTextView advancedTextView;
	private HorizontalPager mPager;
	public static int versionMode=0;
	
	/**
	 * Counts consecutive readings with the x axis beyond ±6. Any reading inside that range resets
	 * the count. The graph opens only when the count hits exactly 8 while screen 2 is showing, so
	 * holding the tilt longer does not open it again until the device levels out.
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
					 // The 520 ms delay lets the rotate animation play on the graph before the new
					 // activity covers it.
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
	
	public void setActive() {
		Resources res = getResources();
		Drawable ModeBG1 = res.getDrawable(R.drawable.gps_mode_bg_red);
		Drawable ModeBG2 = res.getDrawable(R.drawable.gps_mode_bg_yellow);
		Drawable ModeBG3 = res.getDrawable(R.drawable.gps_mode_bg_green);
		// Status values other than 1, 2 and 3 leave the background as it was.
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
							// The opt-out is written only when the box is checked. Closing without
							// it leaves the stored key as it was.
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
	
	public void TopLeftStepClick(View v) {
		// The top-left panel only switches in mode 3.
		if(SensorServiceSteppFree.TypeMode==3){
		if(animation) {
			viewFlipperTopLeftStep.setInAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.view_transition_out_bottom));
			}
			else{
				viewFlipperTopLeftStep.setInAnimation(null);
			}
		viewFlipperTopLeftStep.showNext();
		// The top-left panel cycles on each tap: 2 shows total time, 3 shows local time, and 1
		// shows elevation.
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

	public void TopRightCalClick(View v) {
		// The top-right panel only switches in modes 3 and 1.
		if(SensorServiceSteppFree.TypeMode==3||SensorServiceSteppFree.TypeMode==1){
				if(animation) {
				viewFlipperTopRightCal.setInAnimation(AnimationUtils.loadAnimation(v.getContext(),  R.anim.view_transition_out_bottom));
				}
				else{
					viewFlipperTopRightCal.setInAnimation(null);
				}
			viewFlipperTopRightCal.showNext();
			// The unit cycles on each tap: 1 shows metres, 2 shows yards, and 0 shows kilometres
			// or miles depending on mIsMetric.
			if (DisMetre==0) {
				DisMetre=1;
				((TextView) findViewById(R.id.textView7)).setText(getString(R.string.distance) + " (" + getString(R.string.m) + ")");
				distance.setText("" + (int) distanseMetre_from_service);
				MirrtextView2.setText("" + (int) distanseMetre_from_service);
			}
			else if (DisMetre==1) {
				DisMetre=2;
				((TextView) findViewById(R.id.textView7)).setText(getString(R.string.distance) + " (" + getString(R.string.yard_short) + ")");
				// One yard is 0.9144 m, so 1000 m shows 1093 yd.
				int tt=(int) (distanseMetre_from_service / 0.9144f);
				distance.setText("" + tt);
				MirrtextView2.setText("" + tt);
			} else if (DisMetre==2) {
				DisMetre=0;
				if(mIsMetric){
					((TextView) findViewById(R.id.textView7)).setText(getString(R.string.distance) + " (" + getString(R.string.kilometers_shot) + ")");
					// Metres are truncated before scaling, so 1234.7 m shows 1.234.
					float tt=((int) distanseMetre_from_service)/ 1000f;
					distance.setText("" + tt);
					MirrtextView2.setText("" + tt);							
				} else {
					((TextView) findViewById(R.id.textView7)).setText(getString(R.string.distance) + " (" + getString(R.string.miles) + ")");
					// Metres divided by 1.609 give thousandths of a mile. These are truncated and
					// then scaled, so 1609 m shows 1.0 and 2500.9 m shows 1.553.
					float rr=((distanseMetre_from_service)/1.609f);
		            int rr1=(int) rr;
		              rr=rr1/ 1000f;
		            distance.setText("" + rr);
					MirrtextView2.setText("" + rr);							
				}}
			}
	}

	public void ModeIconClick(View v) {
	}
	
	public void MusicClick(View v) { 
		try {    
		    Intent intent = new Intent("android.intent.action.MUSIC_PLAYER");
		    startActivity(intent);
		} catch (Exception e) {
			Log.i("StepCounter","[ACTIVITY] MusicClick err: " + e);
		}
	}

	public void TalkClick(View v) {
		// Speaking is skipped when not running or while the music player is playing.
		if(mIsRunning && !SensorServiceSteppFree.musicPlayerIsPlaying){
			Log.i("StepCounter","[ACTIVITY] TalkClick");
			SayIt.SayItNow(this, 1);
			sendMessageToService(1, 5);
		}    
	}
	
	public void GoalClick(View v) {
		if(animation) {
			GoalviewFlipper.setInAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.view_transition_out_bottom));
			}
			else{
				GoalviewFlipper.setInAnimation(null);
			}
		GoalviewFlipper.showNext();
		// GoalPref 2 shows calories and 1 shows distance. The choice is stored on every tap.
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
	
	 public boolean onKeyDown(int keyCode, KeyEvent event) { 
	        if (keyCode == KeyEvent.KEYCODE_BACK) {     	       

	        	// Back on any screen other than 1 returns to screen 1 instead of leaving.
	        	if (mPager.getCurrentScreen() != 1){
	        		mPager.setCurrentScreen(1, true);
				} else {
	        		
	        		mSettings = PreferenceManager.getDefaultSharedPreferences(this);
	        		// The count starts at 1 and is stored before the check. The first counted exit
	        		// stores 2, so the rate prompt first appears on the tenth counted exit.
	        		int timesOfExit=mSettings.getInt("timesOfExit", 1); 
					timesOfExit++;
	        	SharedPreferences.Editor editor = mSettings.edit();
	  			editor.putInt("timesOfExit", timesOfExit);  // value to store
	  	    	editor.commit(); 
				
	  	    	
	  		if (timesOfExit>10) {
	  			
	  			ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		         NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		         // The prompt is only offered with an active connection. Otherwise Back just
		         // finishes.
		         if (activeNetwork != null && activeNetwork.isConnected()) {
	  			
	  			
	  			mSettings = PreferenceManager.getDefaultSharedPreferences(this);
	  			int rate_status=mSettings.getInt("rate_status", 1); 
	  			// Status 3 (never) and 4 (already rated) skip the prompt for good. Status 2 leaves
	  			// it to return on the next exit.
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
				    			// Status 4 is stored before the store page opens, so the prompt
				    			// never comes back even if the page fails to open.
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
        // Back is always consumed here. The activity closes only through the explicit finish()
        // calls.
        return true;
	        } 
	        return super.onKeyDown(keyCode, event); 
	 } 

    public void ShowGPSTime() {
    	if (SensorServiceSteppFree.TypeMode==3) {
    	if (LeftTopPref==2) {
    		if (mIsRunning){
			long TotalTime=1;
			if (SensorServiceSteppFree.pause){
			// While paused this reduces to PauseStartTime - TimeOfStart - TimeInPause, so the
			// shown time stays frozen. For example, a start at 0 s, a pause begun at 100 s and 20
			// s of earlier pauses show 80 s however long the pause lasts.
			TotalTime=(System.currentTimeMillis()-SensorServiceSteppFree.TimeOfStart)-(System.currentTimeMillis()-SensorServiceSteppFree.PauseStartTime)-SensorServiceSteppFree.TimeInPause;} else {
			TotalTime=(System.currentTimeMillis()-SensorServiceSteppFree.TimeOfStart)-SensorServiceSteppFree.TimeInPause;}
			TotalTime=TotalTime/1000;
			
    		int seconds = (int) (TotalTime % 60);
    		int minutes = (int) ((TotalTime / 60) % 60);
    		// Hours wrap at 24, so 25 hours of motion show as 01:00:00.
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
	        
    		// A missing TIME_12_24 setting is treated as 12-hour.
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
     * Reschedules itself every 50 ms for as long as a flag stays set. Increment wins if both are
     * set, and the chain stops once both are clear.
     */
    class RepetetiveUpdater implements Runnable {
        public void run() {
           if (autoIncrement) {
                increment();
                repeatUpdateHandler.postDelayed( new RepetetiveUpdater(), 50);
            } else if (autoDecrement) {
                decrement();           
                repeatUpdateHandler.postDelayed( new RepetetiveUpdater(), 50);
            }
        }
    }

	/**
	 * Wheel adapter that draws every item in sans-serif at size 16 and colours the item equal to
	 * currentValue with an opaque ARGB colour.
	 */
	private class DateNumericAdapter extends NumericWheelAdapter {
		int currentValue;
		 // Constructor
	    public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
	        super(context, minValue, maxValue);
	        currentValue=current;
	        setTextSize(16);
	    }
	    
	    int currentItem;
	    @Override
	    protected void configureTextView(TextView view) {
        	super.configureTextView(view);
	        if ((currentItem )==currentValue) {
	        	view.setTextColor(0xFF0000F0);
	        }
	        view.setTypeface(Typeface.SANS_SERIF);
	   }
	    
	    @Override
	    public View getItem(int index, View convertView, ViewGroup parent) {
	        // The index is recorded before the superclass builds the view, so configureTextView
	        // can compare it with currentValue.
	        currentItem = index;
	        return super.getItem(index, convertView, parent);
	    }
	}
	
	/**
	 * Same highlighting as DateNumericAdapter, but for string items.
	 */
	private class DateArrayAdapter extends ArrayWheelAdapter<String> {
		 int currentValue;
		    public DateArrayAdapter(Context context, String[] items, int current) {
		        super(context, items);
		        this.currentValue=current;
		        setTextSize(16);
		    }

		    @Override
		    protected void configureTextView(TextView view) {
		    	super.configureTextView(view);
		        if (currentItem==currentValue) {
		            view.setTextColor(0xFF0000F0);
		        }
		        view.setTypeface(Typeface.SANS_SERIF);
		    }

		    int currentItem;
		    @Override
		    public View getItem(int index, View convertView, ViewGroup parent) {
		        currentItem = index;
		        return super.getItem(index, convertView, parent);
		    }
		}
	 
	 
	 /**
	  * Each message stores one value from the service by its code. The display is refreshed after
	  * every message, including code 4 and unknown codes.
	  */
	 class IncomingHandler extends Handler {
	        @Override
	        public void handleMessage(Message msg) {
	            switch (msg.what) {
		                case 3:
		                	stepsInt = msg.arg1;		              
		                	break;									
						case 4:
		               	break;									
		                case 5:								
		               	time_in_motion_from_service = msg.getData().getInt("str2");
		               	break;		                	
		                case 6:
		                	speed_from_service = msg.getData().getFloat("str3");
		                // Truncates the speed to two decimals, so 3.14159 becomes 3.14.
		                int mSpeed1=(int) (speed_from_service*100);
		                speed_from_service=mSpeed1;
		                speed_from_service=speed_from_service/100;		               	
		               	break;
		                case 7:
		               	calories_from_service = msg.getData().getDouble("str4");						
		               	break;
		                case 8:
		               	speed_step_m_from_service = msg.getData().getFloat("str5");
		               	break;
		                case 9:
		                	pace_from_service = msg.getData().getFloat("str6");
		               	break;		                	
		                case 10:
		               	distanseMetre_from_service = msg.getData().getFloat("str7");
		               	break;
	                default:
	                    super.handleMessage(msg);
	            }
	            ShowValls();
	        }
	 }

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
		 
		    /**
		     * Returns the position, not the row data.
		     */
		    public Object getItem(int position) {
		        return position;
		    }
		 
		    public long getItemId(int position) {
		    	MyData md = arrayMyData.get(position);
		        // A null entry gets id 0.
		        return (md != null? md.getID():0);
		    }
		 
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
				// Distance is shown in metres, or in whole yards when not metric.
				list_distanse.setText((mIsMetric ? ("" +md.getDistanse() + " ("+ getString(R.string.m)+ ")"): "" + (int)(md.getDistanse()/ 0.9144f) + " ("+getString(R.string.yard_short)+")")+ "");
				list_cal.setText(""+md.getCalorie());
				int seconds = md.getTimeInMotion() % 60;
	    		int minutes = (md.getTimeInMotion() / 60) % 60;
	    		// Hours wrap at 24 here as well.
	    		int hours   = (md.getTimeInMotion() / 3600) % 24;
	    		list_t_i_m.setText(((hours<10)?("0"+hours):hours) + ":" + ((minutes<10)?("0"+minutes):minutes)+ ":" + ((seconds<10)?("0"+seconds):seconds));
	    		// Builds today's timestamp at 01:01:01.001 local time. Setting the year, month and
	    		// day to their own values leaves them unchanged. Only an entry stamped with
	    		// exactly this instant counts as today's.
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
