package step.counter.pedometer;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import graph.graphview.BarGraphView;
import graph.graphview.GraphView;
import graph.graphview.GraphView.GraphViewData;
import graph.graphview.GraphViewSeries;
import graph.graphview.GraphViewSeries.GraphViewStyle;
import graph.graphview.LineGraphView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity that draws the distance history, hourly bars for one day, recent step, speed and pace
 * graphs and split times, and adjusts the distance or calorie goal.
 */
public  class StepCounterActivity extends Activity
                                  implements SensorEventListener
{   
    private boolean  mIsMetric;
    double calories_from_service;
   
    /**
     * Static, so the goals are shared by every instance of this activity.
     */
    public static int MetersGoal; 
    public static int CalorieGoal;
    int GoalPref;
    /**
     * Distance in metres; divided by 0.9144 when shown in yards.
     */
    float distanseMetre_from_service;
    
    private Timer myTimer;
    /**
     * Posted to the UI thread on every 300 ms tick until pauseFleshOff cancels the timer.
     */
    private Runnable Timer_Tick;
    private boolean pauseFleshOn;
    Drawable BgPause1;
    Button PAUSERESUME;
    DBConnector mDBConnector; 
    TextView DayBarGraphDate;
    LinearLayout layoutgraph5min;
    LinearLayout layoutgraph5min1;
    LinearLayout layoutgraph5min2;
    TextView SplitTableTextView; 
    TableLayout tlST;
    int CurrentSplitTable = 1;
    float mStepLength;
    float DisTemp;
    float speedunitsGPS;
    double paceunits;
    LinearLayout DayBarGraph;
	LinearLayout MainGraphlayout;
    ViewFlipper viewFlipperGraphDay;
	long CarrentChartDateMilis;
	AdvancedTextView advancedTextView;
    
    public void ShowMainGraph(){
    	ArrayList<MyData> Alldata;
    	Alldata = mDBConnector.selectAll(); 
    	SimpleDateFormat dateFormat1;
    	dateFormat1 = new SimpleDateFormat("dd/MM");
		GraphView MainGraph;
		GraphViewData[] data;
		// With fewer than two records, the line graph gets two zero points instead.
		if(Alldata.size() > 1){
			data = new GraphViewData[Alldata.size()];	
			for (int i=0; i < Alldata.size(); i++) {
		        // Metres divided by 0.9144, the metres in a yard, and truncated: 100 m plots as
		        // 109 yd.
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
	    // More than four records shows the last five points. For example, 10 records gives start 5
	    // and width 4, so x runs from 5 to 9. Otherwise the view starts at 0.
	    MainGraph.setViewPort(Alldata.size() > 4 ? Alldata.size()-5 : 0, Alldata.size() > 4 ? 4 : Alldata.size() - 1);
	    MainGraph.setScrollable(true);
	    MainGraphlayout.addView(MainGraph);
   	}
    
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
			// Summed in metres and converted once below, so 100 m shows as 109 yd rather than a
			// sum of 24 separately truncated hourly values.
			int SummMetres = CarrentDate.getH0()+CarrentDate.getH1()+CarrentDate.getH2()+CarrentDate.getH3()+
			CarrentDate.getH4()+CarrentDate.getH5()+CarrentDate.getH6()+CarrentDate.getH7()+
			CarrentDate.getH8()+CarrentDate.getH9()+CarrentDate.getH10()+CarrentDate.getH11()+
			CarrentDate.getH12()+CarrentDate.getH13()+CarrentDate.getH14()+CarrentDate.getH15()+
			CarrentDate.getH16()+CarrentDate.getH17()+CarrentDate.getH18()+CarrentDate.getH19()+
			CarrentDate.getH20()+CarrentDate.getH21()+CarrentDate.getH22()+CarrentDate.getH23();
			
			// Moves the stored chart day to 01:01:01.001 local time on the same day, and the field
			// keeps that value after drawing. The existence check above used the value from before
			// this change.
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
				DayBarGraphView=new BarGraphView(this, SummMetres+" "+getString(R.string.meters));
			else
				DayBarGraphView=new BarGraphView(this, ((int)(SummMetres/0.9144f))+" "+getString(R.string.yard_short));
		    DayBarGraphView.setHorizontalLabels(new String[] {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14","15", "16", "17", "18", "19", "20", "21", "22", "23", "24"});
		    DayBarGraphView.addSeries(exampleSeries);
		    
		    // The graph goes into whichever of the two flipper containers is displayed. Clearing
		    // it first keeps repeated draws from stacking graphs.
		    if(viewFlipperGraphDay.getDisplayedChild()==1)
 		      DayBarGraph = (LinearLayout) findViewById(R.id.DayBarGraph2);
		    else
		      DayBarGraph = (LinearLayout) findViewById(R.id.DayBarGraph1);	
		    
	    	DayBarGraph.removeAllViews();
		    DayBarGraph.addView(DayBarGraphView);
			
		}else{
			// A day with no record still gets an all-zero bar chart and its date label.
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
    
    public void showGraph5min(){ 
		GraphViewData[] data = new GraphViewData[29];
		
		// Reads 29 slots of ShotStepLog, so that array needs at least 29 entries. Modes other than
		// 1 plot a flat zero line.
		for(int i = 0; i < 29; i++){
			if(SensorServiceSteppFree.TypeMode == 1){
				// Steps are scaled by 6 and capped at 150: a slot of 20 plots 120, and a slot of
				// 30 plots 150 instead of 180.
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
    
    public void showGraph5min1(){
    	GraphViewData[] data = new GraphViewData[29];
    	String GraphName; 
		for(int i = 0; i < 29; i++){
			// A non-positive slot plots 0, which also keeps 10000 / ShotStepLog[i] from dividing
			// by zero.
			if(SensorServiceSteppFree.ShotStepLog[i] <= 0){
				data[i] = new GraphViewData(i, 0, "");
			} else {
				if(SensorServiceSteppFree.TypeMode == 1){
				  data[i] = new GraphViewData(i, mStepLength*DisTemp/(10000/SensorServiceSteppFree.ShotStepLog[i]), ""); //KM/h Mile/h
				}else if(SensorServiceSteppFree.TypeMode == 3){ //GPS
				  // Mode 3 plots the slot divided by 10, times speedunitsGPS.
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
        
    public void showGraph5min2(){
    	GraphViewData[] data = new GraphViewData[29];
    	String GraphName;
		for(int i = 0; i < 29; i++){
			if(SensorServiceSteppFree.TypeMode == 1){
				// The non-positive guard applies only in mode 1. In mode 3 this graph plots the
				// same value as showGraph5min1.
				if(SensorServiceSteppFree.ShotStepLog[i] <= 0){
					data[i] = new GraphViewData(i, 0, "");
				} else {
				  // Pace is 10000 / slot, divided by mStepLength, times paceunits.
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
    
    public void showSplitTable(){
    	int steps = 0, AddMetres = 0, FromSlot = 1;
		// Each table choice pairs a slot stride with its distance, one slot per 500 m.
		if(CurrentSplitTable == 1){
			SplitTableTextView.setText(getString(R.string.split_table)+"(500 m.)");
			steps = 1; AddMetres = 500;
		}else if(CurrentSplitTable == 2){
			SplitTableTextView.setText(getString(R.string.split_table)+"(1000 m.)");
			steps = 2; AddMetres = 1000;
		}else if(CurrentSplitTable == 3){
			SplitTableTextView.setText(getString(R.string.split_table)+"(2000 m.)");
			steps = 4; AddMetres = 2000;
		}else if(CurrentSplitTable == 4){
			SplitTableTextView.setText(getString(R.string.split_table)+"(5000 m.)");
			steps = 10; AddMetres = 5000;
		}
			
		tlST.removeAllViews();
		
		int TempMetres = 0;
		// Slot 1 is the baseline and the stride is steps. For the 1000 m table (stride 2), rows
		// come from slots 3, 5, 7 and so on, and the first split is SplitTable[3] minus
		// SplitTable[1]. The bound of 100 means SplitTable must hold at least 100 entries.
		for(int i = steps+1; i < 100; i+=steps){
			// A zero slot adds no row and moves neither TempMetres nor the baseline slot.
			if(SensorServiceSteppFree.SplitTable[i] != 0){
			  TempMetres = TempMetres+AddMetres;
			  TableRow tr = new TableRow(this);
			  tr.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			  TextView label_distance = new TextView(this);
	          label_distance.setText(TempMetres +" m.");
	          label_distance.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f));
	          label_distance.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL );
			  TextView label_split = new TextView(this);
	          // Slot values are differenced in milliseconds and cut to whole seconds, so 3725 s
	          // shows as 01:02:05.
	          long TempTimeST = (SensorServiceSteppFree.SplitTable[i] - SensorServiceSteppFree.SplitTable[FromSlot])/1000;
	          FromSlot = i;
	          int seconds = (int) (TempTimeST % 60);
	          int minutes = (int) ((TempTimeST/ 60) % 60);
	          // Hours wrap at 24, so a 25-hour split shows as 01:00:00.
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
    
    public void pauseFleshOn(){     
    	myTimer = new Timer();   
        // The task runs on the timer's own thread, so each tick only posts Timer_Tick to the UI
        // thread. The first tick runs at once, then one every 300 ms.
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
   
    /**
     * Views may only be touched on the UI thread, hence the hop.
     */
    private void TimerMethod(){
        this.runOnUiThread(Timer_Tick);
    }
    
    /**
     * Expects pauseFleshOn to have created myTimer. Stops the ticks and puts back the BgPause1
     * background.
     */
    public void pauseFleshOff(){     
    	myTimer.cancel();
    	PAUSERESUME.setBackgroundDrawable(BgPause1);
    	pauseFleshOn=false;
        
    }
   
    public void increment(){
    	// GoalPref 1 moves the distance goal in steps of 50, and 2 moves the calorie goal in steps
    	// of 5. Other values do nothing.
    	if(GoalPref == 1){
    		// Checked before adding, so 999,990 becomes 1,000,040 and the goal can pass 1,000,000
    		// by less than 50.
    		if(MetersGoal < 1000000){
	    	  MetersGoal = MetersGoal + 50;
	          advancedTextView.setMaxValue(MetersGoal);
	          // The current distance is shown in metres or, when not metric, in truncated yards.
	          if(mIsMetric)
	            {	advancedTextView.setValue((int)distanseMetre_from_service , getResources().getString(R.string.meters));	}
	          else
	            {	advancedTextView.setValue((int)(distanseMetre_from_service/0.9144f) , getResources().getString(R.string.yard_short));  }
    		}
		}else if(GoalPref == 2){
			// Checked before adding, so 9,999 becomes 10,004.
			if(CalorieGoal < 10000){	
			  CalorieGoal = CalorieGoal + 5;
			  advancedTextView.setMaxValue(CalorieGoal);			    
			  advancedTextView.setValue((int)calories_from_service , getResources().getString(R.string.calorie));
			}
    	}
    	  
    }
       
    public void decrement(){
    	if(GoalPref == 1){
          // From 100 the goal goes to 50 and stops there; from 52 it would go to 2.
          if(MetersGoal > 51){
	        MetersGoal = MetersGoal - 50;	        
	        advancedTextView.setMaxValue(MetersGoal);	        
      	    if(mIsMetric)
        	  {	advancedTextView.setValue((int)distanseMetre_from_service , getResources().getString(R.string.meters));	}
        	else
        	  {	advancedTextView.setValue((int)(distanseMetre_from_service/0.9144f) , getResources().getString(R.string.yard_short));  }
          }
    	} else if(GoalPref == 2){	
		  // From 10 the goal goes to 5 and stops there.
		  if(CalorieGoal > 6){
		    CalorieGoal = CalorieGoal - 5;
		    advancedTextView.setMaxValue(CalorieGoal);
	        advancedTextView.setValue((int)calories_from_service , getResources().getString(R.string.calorie));
		  }
    	}
    	
    }

	/**
	 * Required by SensorEventListener; accuracy changes are ignored.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
    
}
