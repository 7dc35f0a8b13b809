package step.counter.pedometer;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.hardware.SensorEventListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

/**
 * The main screen. It handles clicks for the split tables, reset, exercise type and screen lock,
 * and shows the stats dialog.
 */
public class StepCounterActivity extends Activity implements SensorEventListener{
	private SharedPreferences mSettings;
	private boolean mIsMetric;
    Dialog dialog;
    public static int versionMode = 0;
    boolean animation;
    TextView steps, distance, MirrtextView2, mirSteps;
    int stepsInt;
    float DisTemp1, distanseMetre_from_service, mStepLength;
    double calories_from_service;
    int time_in_motion_from_service;
    float TimeModeIndex;
    TableLayout tlST, SplitTableLayout, SplitTableLayout1;
    ViewFlipper viewSplitTable;
    int CurrentSplitTable = 1;
    int 
    		WidthScreen,
    		HeightScreen;    
    
    /**
     * Only when versionMode is 1. Otherwise it offers the PRO version.
     */
    public void SplitTableClick(View v) {    	
    	if (versionMode == 1) {
            // Cycles 1→2→3→4→1. Any other value is left unchanged.
            if(CurrentSplitTable == 1){
            	CurrentSplitTable = 2;
            } else if(CurrentSplitTable == 2){
            	CurrentSplitTable = 3;
            } else if(CurrentSplitTable == 3){
            	CurrentSplitTable = 4;
            } else if(CurrentSplitTable == 4){
            	CurrentSplitTable = 1;
            }
            // The target table follows the child currently shown. It is filled by showSplitTable
            // before showNext, so the page being flipped in already holds the new content.
            if(viewSplitTable.getDisplayedChild() == 1) {
                tlST = SplitTableLayout;
            } else {
                tlST = SplitTableLayout1;
            }
            showSplitTable();

            // With animation off, the in and out animations are cleared, so the flip is instant.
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
    
    public void resetClick(View v) {
		try{
        
        // This local dialog shadows the field. The listeners below dismiss this local instance.
        Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.question_ok_cancel);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		
		TextView title = (TextView) dialog.findViewById(R.id.textView1);
		title.setText(getString(R.string.this_will_reset_all_data_for_now));

		Button dialogButton = (Button) dialog.findViewById(R.id.button1);
		dialogButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Both messages are sent to the service before the on-screen values are cleared.
				sendMessageToService(1, 4);
    			sendMessageToService(1, 3);	    			
        			// In TypeMode 2 the main value is a time, so it is reset to a clock string
        			// rather than a count.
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

	public void ShowStatOnStop() {

		try {

			Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.stat_on_stop);
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(0));
			
			TextView steps = (TextView) dialog.findViewById(R.id.textView_steps);
			steps.setText("" + stepsInt);
			
			TextView distance = (TextView) dialog.findViewById(R.id.textView_distance);
			// The service distance is in metres. The imperial text divides by 0.9144 to get yards,
			// and both are truncated. For example, 1000 m gives 1093 yd.
			distance.setText((mIsMetric ? (
				(int)distanseMetre_from_service + " (" + getString(R.string.m) + ")") : 
				((int)(distanseMetre_from_service/0.9144F)  + " (" + getString(R.string.yard_short) + ")")) + "");
			
			TextView calorie = (TextView) dialog.findViewById(R.id.textView_calorie);
			// The calorie value is truncated to a whole number.
			calorie.setText((int)calories_from_service + "");

			TextView time_in_motion = (TextView) dialog.findViewById(R.id.textView_time_in_motion);
			// Seconds are dropped, and hours wrap at 24. For example, 3725 s shows as 01:02.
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
	
	
    public void exerciseTypeClick(View v) {
		if(SensorServiceSteppFree.TypeMode == 1){
			try{
                
			Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.exercise_type_acc);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));			
			
			Button dialogButton = (Button) dialog.findViewById(R.id.button1);
			final RadioGroup radioButtonGroup = (RadioGroup) dialog.findViewById(R.id.radioButtonGroup);

        	// The stored value is the radio button's position in the group, so the layout order
        	// and these checks must stay in step. The default here is 1, while the time and GPS
        	// dialogs default to 0.
        	int sensitivityInt = mSettings.getInt("exercisetypeacc", 1);
			if (sensitivityInt == 0) {
				radioButtonGroup.check(R.id.radio1);
            } else if (sensitivityInt == 1) {
				radioButtonGroup.check(R.id.radio2);
            } else if (sensitivityInt == 2) {
				radioButtonGroup.check(R.id.radio3);
			}

			dialogButton.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// If no radio button is checked, the id is -1, indexOfChild gets no child and
					// idx is -1. That -1 is what gets stored.
					int id = radioButtonGroup.getCheckedRadioButtonId();
					View radioButton = radioButtonGroup.findViewById(id);
					int idx = radioButtonGroup.indexOfChild(radioButton);
					int sensitivityInt = idx;

	        		SharedPreferences.Editor editor = mSettings.edit();
	        		editor.putInt("exercisetypeacc", sensitivityInt);
        			editor.commit();
        			
        			// Index 0 uses step_length_run (default 90), every other index uses
        			// step_length (default 60). Both are read as strings and parsed.
        			if(idx == 0) mStepLength = Float.valueOf(mSettings.getString("step_length_run", "90"));
        			else mStepLength = Float.valueOf(mSettings.getString("step_length", "60"));
        			// Dividing by 2.54 turns the centimetre value into inches. For example, 60
        			// becomes about 23.62.
        			if(!mIsMetric) mStepLength = mStepLength / 2.54f;
        			
    			        if(mIsMetric){
    						// Centimetres over 100000 gives kilometres per step. For example, 60
    						// cm gives 0.0006.
    						DisTemp1 = mStepLength / 100000f;
    					}
    					else {
    						// The imperial step length in inches is divided by 63346. For example,
    						// 23.62 gives about 0.000373 per step.
    						DisTemp1 = mStepLength / 63346f;
    					}

    					// The service is notified only after the new preference and DisTemp1 are
    					// in place.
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
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));			
			
			Button dialogButton = (Button) dialog.findViewById(R.id.button1);
			final RadioGroup radioButtonGroup = (RadioGroup) dialog.findViewById(R.id.radioButtonGroup);

        	// Indexes 0..40 map to radio1..radio41. A value outside that range leaves nothing
        	// checked.
        	int sensitivityInt = mSettings.getInt("exercisetypetime", 0);
			if (sensitivityInt == 0) {
				radioButtonGroup.check(R.id.radio1);
            } else if (sensitivityInt == 1) {
				radioButtonGroup.check(R.id.radio2);
            } else if (sensitivityInt == 2) {
				radioButtonGroup.check(R.id.radio3);
            } else if (sensitivityInt == 3) {
				radioButtonGroup.check(R.id.radio4);
            } else if (sensitivityInt == 4) {
				radioButtonGroup.check(R.id.radio5);
            } else if (sensitivityInt == 5) {
				radioButtonGroup.check(R.id.radio6);
            } else if (sensitivityInt == 6) {
				radioButtonGroup.check(R.id.radio7);
            } else if (sensitivityInt == 7) {
				radioButtonGroup.check(R.id.radio8);
            } else if (sensitivityInt == 8) {
				radioButtonGroup.check(R.id.radio9);
            } else if (sensitivityInt == 9) {
				radioButtonGroup.check(R.id.radio10);
            } else if (sensitivityInt == 10) {
				radioButtonGroup.check(R.id.radio11);
            } else if (sensitivityInt == 11) {
				radioButtonGroup.check(R.id.radio12);
            } else if (sensitivityInt == 12) {
				radioButtonGroup.check(R.id.radio13);
            } else if (sensitivityInt == 13) {
				radioButtonGroup.check(R.id.radio14);
            } else if (sensitivityInt == 14) {
				radioButtonGroup.check(R.id.radio15);
            } else if (sensitivityInt == 15) {
				radioButtonGroup.check(R.id.radio16);
            } else if (sensitivityInt == 16) {
				radioButtonGroup.check(R.id.radio17);
            } else if (sensitivityInt == 17) {
				radioButtonGroup.check(R.id.radio18);
            } else if (sensitivityInt == 18) {
				radioButtonGroup.check(R.id.radio19);
            } else if (sensitivityInt == 19) {
				radioButtonGroup.check(R.id.radio20);
            } else if (sensitivityInt == 20) {
				radioButtonGroup.check(R.id.radio21);
            } else if (sensitivityInt == 21) {
				radioButtonGroup.check(R.id.radio22);
            } else if (sensitivityInt == 22) {
				radioButtonGroup.check(R.id.radio23);
            } else if (sensitivityInt == 23) {
				radioButtonGroup.check(R.id.radio24);
            } else if (sensitivityInt == 24) {
				radioButtonGroup.check(R.id.radio25);
            } else if (sensitivityInt == 25) {
				radioButtonGroup.check(R.id.radio26);
            } else if (sensitivityInt == 26) {
				radioButtonGroup.check(R.id.radio27);
            } else if (sensitivityInt == 27) {
				radioButtonGroup.check(R.id.radio28);
            } else if (sensitivityInt == 28) {
				radioButtonGroup.check(R.id.radio29);
            } else if (sensitivityInt == 29) {
				radioButtonGroup.check(R.id.radio30);
            } else if (sensitivityInt == 30) {
				radioButtonGroup.check(R.id.radio31);
            } else if (sensitivityInt == 31) {
				radioButtonGroup.check(R.id.radio32);
            } else if (sensitivityInt == 32) {
				radioButtonGroup.check(R.id.radio33);
            } else if (sensitivityInt == 33) {
				radioButtonGroup.check(R.id.radio34);
            } else if (sensitivityInt == 34) {
				radioButtonGroup.check(R.id.radio35);
            } else if (sensitivityInt == 35) {
				radioButtonGroup.check(R.id.radio36);
            } else if (sensitivityInt == 36) {
				radioButtonGroup.check(R.id.radio37);
            } else if (sensitivityInt == 37) {
				radioButtonGroup.check(R.id.radio38);
            } else if (sensitivityInt == 38) {
				radioButtonGroup.check(R.id.radio39);
            } else if (sensitivityInt == 39) {
				radioButtonGroup.check(R.id.radio40);
            } else if (sensitivityInt == 40) {
				radioButtonGroup.check(R.id.radio41);
			}

			dialogButton.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					int id = radioButtonGroup.getCheckedRadioButtonId();
					View radioButton = radioButtonGroup.findViewById(id);
					int idx = radioButtonGroup.indexOfChild(radioButton);
					int sensitivityInt = idx;

	        		SharedPreferences.Editor editor = mSettings.edit();
	        		editor.putInt("exercisetypetime", sensitivityInt);
        			editor.commit();
        			
        			// The time mode recomputes TimeModeIndex locally instead of messaging the
        			// service.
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
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));			
			
			Button dialogButton = (Button) dialog.findViewById(R.id.button1);
			final RadioGroup radioButtonGroup = (RadioGroup) dialog.findViewById(R.id.radioButtonGroup);

        	int sensitivityInt = mSettings.getInt("exercisetypegps", 0);
			if (sensitivityInt == 0) {
				radioButtonGroup.check(R.id.radio1);
            } else if (sensitivityInt == 1) {
				radioButtonGroup.check(R.id.radio2);
            } else if (sensitivityInt == 2) {
				radioButtonGroup.check(R.id.radio3);
			}

			dialogButton.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					int id = radioButtonGroup.getCheckedRadioButtonId();
					View radioButton = radioButtonGroup.findViewById(id);
					int idx = radioButtonGroup.indexOfChild(radioButton);
					int sensitivityInt = idx;

	        		SharedPreferences.Editor editor = mSettings.edit();
	        		editor.putInt("exercisetypegps", sensitivityInt);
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
     * Maps the saved time-mode index to a factor and publishes it to
     * SensorServiceSteppFree.TimeModeIndex. Any index outside 0..40, including -1, falls to 0.04.
     */
    private void SetTimeModeIndex() {

    	int sensitivityInt = mSettings.getInt("exercisetypetime", 0);
		if (sensitivityInt == 0) {
			TimeModeIndex = 0.0012125424F;
        } else if (sensitivityInt == 1) {
			TimeModeIndex = 0.0016167234F;
        } else if (sensitivityInt == 2) {
			TimeModeIndex = 0.0011023113F;
        } else if (sensitivityInt == 3) {
			TimeModeIndex = 0.0011023113F;
        } else if (sensitivityInt == 4) {
			TimeModeIndex = 0.0011023113F;
        } else if (sensitivityInt == 5) {
			TimeModeIndex = 0.0011023113F;
        } else if (sensitivityInt == 6) {
			TimeModeIndex = 0.0011023113F;
        } else if (sensitivityInt == 7) {
			TimeModeIndex = 0.0011023113F;
        } else if (sensitivityInt == 8) {
			TimeModeIndex = 0.0011023113F;
        } else if (sensitivityInt == 9) {
			TimeModeIndex = 0.0011023113F;
        } else if (sensitivityInt == 10) {
			TimeModeIndex = 0.0008451053F;
        } else if (sensitivityInt == 11) {
			TimeModeIndex = 0.0016902107F;
        } else if (sensitivityInt == 12) {
			TimeModeIndex = 0.0022413663F;
        } else if (sensitivityInt == 13) {
			TimeModeIndex = 0.0013962609F;
        } else if (sensitivityInt == 14) {
			TimeModeIndex = 0.0010288239F;
        } else if (sensitivityInt == 15) {
			TimeModeIndex = 0.0027190347F;
        } else if (sensitivityInt == 16) {
			TimeModeIndex = 0.002939497F;
        } else if (sensitivityInt == 17) {
			TimeModeIndex = 0.0018739293F;
        } else if (sensitivityInt == 18) {
			TimeModeIndex = 0.0029762406F;
        } else if (sensitivityInt == 19) {
			TimeModeIndex = 0.0009185928F;
        } else if (sensitivityInt == 20) {
			TimeModeIndex = 0.004225527F;
        } else if (sensitivityInt == 21) {
			TimeModeIndex = 0.0034906527F;
        } else if (sensitivityInt == 22) {
			TimeModeIndex = 0.0031967028F;
        } else if (sensitivityInt == 23) {
			TimeModeIndex = 0.00033069338F;
        } else if (sensitivityInt == 24) {
			TimeModeIndex = 0.0023883411F;
        } else if (sensitivityInt == 25) {
			TimeModeIndex = 0.004592964F;
        } else if (sensitivityInt == 26) {
			TimeModeIndex = 0.0027557786F;
        } else if (sensitivityInt == 27) {
			TimeModeIndex = 0.0035273961F;
        } else if (sensitivityInt == 28) {
			TimeModeIndex = 0.0021311352F;
        } else if (sensitivityInt == 29) {
			TimeModeIndex = 0.0026088036F;
        } else if (sensitivityInt == 30) {
			TimeModeIndex = 0.0027190347F;
        } else if (sensitivityInt == 31) {
			TimeModeIndex = 0.0011390551F;
        } else if (sensitivityInt == 32) {
			TimeModeIndex = 0.0013227735F;
        } else if (sensitivityInt == 33) {
			TimeModeIndex = 0.0013595173F;
        } else if (sensitivityInt == 34) {
			TimeModeIndex = 0.0012125424F;
        } else if (sensitivityInt == 35) {
			TimeModeIndex = 0.0014330047F;
        } else if (sensitivityInt == 36) {
			TimeModeIndex = 0.0015432358F;
        } else if (sensitivityInt == 37) {
			TimeModeIndex = 0.0018004418F;
        } else if (sensitivityInt == 38) {
			TimeModeIndex = 0.0018739293F;
        } else if (sensitivityInt == 39) {
			TimeModeIndex = 0.0013595173F;
        } else if (sensitivityInt == 40) {
			TimeModeIndex = 0.0023515976F;
        } else {
        	TimeModeIndex = 0.04F;        
        }
    	// The service reads this static field, so the preference must be committed before this
    	// method runs.
    	SensorServiceSteppFree.TimeModeIndex = TimeModeIndex;
	}

	public void lockScreenClick(View v) {
		try{
            
			// The local dialog is captured by the seek bar listener below, which dismisses it at
			// 100.
			Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.lock_screen);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

			int SettingsMarginsTop = (int) this.getResources().getDimension(R.dimen.viewFlipperRangeHeight);
			int ADBottom = (int) this.getResources().getDimension(R.dimen.ADBottom);
			// The dialog height is the screen height minus a fixed 50 px and the two dimension
			// resources. For example, 1280 - 50 - 100 - 200 gives 930.
			dialog.getWindow().setLayout(WidthScreen, HeightScreen - 50 - ADBottom - SettingsMarginsTop);
        
		    SeekBar sk = (SeekBar) dialog.findViewById(R.id.mainSeekBar);
		    sk.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		    		int originalProgress;
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// Releasing the thumb short of 100 resets it to 1, so every unlock attempt
						// starts from the left end.
						sk.setProgress(1);									
					}					
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						originalProgress = seekBar.getProgress();
					}					
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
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
		    
			// Only the back key is consumed, so the lock dialog can't be closed with back and only
			// the slider can dismiss it. Returning false for other keys leaves them to the default
			// handling.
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


}
