package step.counter.pedometer;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.hardware.SensorEventListener;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

/**
 * Settings screen state: four top tiles, each holding a choice from 1 to 6 made on a row of six
 * bottom options, shown on the second page of viewFlipperRange.
 */
public class StepCounterActivity extends Activity implements SensorEventListener {
	
	LinearLayout LLVal1;
	LinearLayout LLVal2;
	LinearLayout LLVal3;
	LinearLayout LLVal4;
	
	LinearLayout LL_in_LLVal1;
	LinearLayout LL_in_LLVal2;
	LinearLayout LL_in_LLVal3;
	LinearLayout LL_in_LLVal4;
	
	ViewFlipper viewFlipperRange;
	boolean animation;
	
	/**
	 * Static, so it is shared by every instance. Only 1 unlocks settings and graphs; any other
	 * value routes those clicks to OfferPRO().
	 */
	public static int versionMode=0;
	//0-free
	//1-pro
	
	//settings
	int SetingSelecdedTop; //1-LLVal1, 2-LLVal2, 3-LLVal3, 4-LLVal4
	int SetingSelecdedBottom;
	
	/**
	 * Stored choice (1..6) for top tile N. Stays 0 until the user picks one, and 0 highlights
	 * nothing in ShowSetingSelecdedBottom().
	 */
	int ValSelected1;
	int ValSelected2;
	int ValSelected3;
	int ValSelected4;
	
	LinearLayout SetVal1;
	LinearLayout SetVal2;
	LinearLayout SetVal3;
	LinearLayout SetVal4;
	LinearLayout SetVal5;
	LinearLayout SetVal6;
	
	/**
	 * 0 while the first page of viewFlipperRange is shown, 1 while the settings page is shown.
	 * Only SettingsClick changes it, right after moving the flipper, so the two stay in step.
	 */
	int SetSelect = 0;
	
	public void LLVal1Click(View v){			
		// Ignores the click while settings are closed or when this tile is already selected. Both
		// operands are side-effect free, so the non-short-circuit & gives the same result as &&.
		if(SetingSelecdedTop != 1 & SetSelect == 1){								
				Resources res = getResources();
		        // All four backgrounds are rewritten, so the previous selection is cleared without
		        // tracking which tile held it.
		        Drawable drawable = res.getDrawable(R.drawable.bat_set_top_left_bg_selected);
				LLVal1.setBackgroundDrawable(drawable);
							
				drawable = res.getDrawable(R.drawable.bat_set_top_right_bg);
				LLVal2.setBackgroundDrawable(drawable);
				
				drawable = res.getDrawable(R.drawable.bat_set_bottom_left_bg);
				LLVal3.setBackgroundDrawable(drawable);
				
				drawable = res.getDrawable(R.drawable.bat_set_bottom_right_bg);
				LLVal4.setBackgroundDrawable(drawable);
				
				// getDimension returns pixels as a float and the cast truncates, for example 7.5
				// px becomes 7.
				int SettingsMarginsTop = (int)getResources().getDimension(R.dimen.SettingsMarginsTop);
				
				// A selected tile mirrors its unselected margins. Tile 1 is (M,M,0,0) when idle
				// and (0,0,M,M) when selected, so its inner layout moves toward the opposite
				// corner.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)LL_in_LLVal1.getLayoutParams();			
				params.setMargins(0, 0, SettingsMarginsTop, SettingsMarginsTop);
				// Setting the params again makes the view relayout. Mutating the returned object
				// alone does not.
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
				
				// The bottom row shows the choice already stored for this tile, so it must be read
				// before any new pick overwrites it.
				SetingSelecdedBottom = ValSelected1;
				ShowSetingSelecdedBottom();					
		    }
	}
	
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
	 * Toggles the settings page. Free mode gets the upgrade offer instead, and nothing happens
	 * while SensorServiceSteppFree.TypeMode is 2.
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
						// Clearing both animations is needed so a flip runs instantly. Otherwise
						// any animation set earlier stays on the flipper.
						viewFlipperRange.setInAnimation(null);
						viewFlipperRange.setOutAnimation(null);
					}			
					viewFlipperRange.showNext();
					SetSelect = 1;
				
					// Opening always starts on tile 1. Only tile 1 is restyled here, so this
					// relies on the other three still having the unselected look, as the closing
					// branch below leaves them.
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
					
					// 0 matches no tile, so SetVal clicks made after closing store nothing.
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
					
					// Puts every inner layout back to its unselected margins. Tile 1 gets
					// (M,M,0,0), matching what the tile handlers use for an unselected tile 1.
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
	 * Bottom option handlers have no SetSelect guard. They always move the highlight, but they
	 * store the value only when a top tile (1..4) is selected.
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
		
		// Refreshes the displayed values after the stored choice has changed.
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
	 * Highlights option SetingSelecdedBottom and resets the other five. A value outside 1..6
	 * matches no branch and leaves every background as it was.
	 */
	public void ShowSetingSelecdedBottom(){		
		Resources res = getResources();
		
		// Each call loads new drawables, and each one is attached to at most one view. A view's
		// drawable keeps a single callback view, so one instance should not be shared across
		// views.
		Drawable Val1=res.getDrawable(R.drawable.bott_bat_set_top_left_bg);
		Drawable Val2=res.getDrawable(R.drawable.bott_bat_set_mid_top_bg);
		Drawable Val3=res.getDrawable(R.drawable.bott_bat_set_top_right_bg);
		Drawable Val4=res.getDrawable(R.drawable.bott_bat_set_bottom_left_bg);
		Drawable Val5=res.getDrawable(R.drawable.bott_bat_set_mid_bottom_bg);
		Drawable Val6=res.getDrawable(R.drawable.bott_bat_set_bottom_right_bg);
		
		Drawable Val1Selec=res.getDrawable(R.drawable.bott_bat_set_top_left_bg_selected);
		Drawable Val2Selec=res.getDrawable(R.drawable.bott_bat_set_mid_top_bg_selected);
		Drawable Val3Selec=res.getDrawable(R.drawable.bott_bat_set_top_right_bg_selected);
		Drawable Val4Selec=res.getDrawable(R.drawable.bott_bat_set_bottom_left_bg_selected);
		Drawable Val5Selec=res.getDrawable(R.drawable.bott_bat_set_mid_bottom_bg_selected);
		Drawable Val6Selec=res.getDrawable(R.drawable.bott_bat_set_bottom_right_bg_selected);
				
		if(SetingSelecdedBottom == 1){
			SetVal1.setBackgroundDrawable(Val1Selec);
			SetVal2.setBackgroundDrawable(Val2);
			SetVal3.setBackgroundDrawable(Val3);
			SetVal4.setBackgroundDrawable(Val4);
			SetVal5.setBackgroundDrawable(Val5);
			SetVal6.setBackgroundDrawable(Val6);
		}
		if(SetingSelecdedBottom == 2){
			SetVal1.setBackgroundDrawable(Val1);
			SetVal2.setBackgroundDrawable(Val2Selec);
			SetVal3.setBackgroundDrawable(Val3);
			SetVal4.setBackgroundDrawable(Val4);
			SetVal5.setBackgroundDrawable(Val5);
			SetVal6.setBackgroundDrawable(Val6);
		}
		if(SetingSelecdedBottom == 3){
			SetVal1.setBackgroundDrawable(Val1);
			SetVal2.setBackgroundDrawable(Val2);
			SetVal3.setBackgroundDrawable(Val3Selec);
			SetVal4.setBackgroundDrawable(Val4);
			SetVal5.setBackgroundDrawable(Val5);
			SetVal6.setBackgroundDrawable(Val6);
		}
		if(SetingSelecdedBottom == 4){
			SetVal1.setBackgroundDrawable(Val1);
			SetVal2.setBackgroundDrawable(Val2);
			SetVal3.setBackgroundDrawable(Val3);
			SetVal4.setBackgroundDrawable(Val4Selec);
			SetVal5.setBackgroundDrawable(Val5);
			SetVal6.setBackgroundDrawable(Val6);
		}
		if(SetingSelecdedBottom == 5){
			SetVal1.setBackgroundDrawable(Val1);
			SetVal2.setBackgroundDrawable(Val2);
			SetVal3.setBackgroundDrawable(Val3);
			SetVal4.setBackgroundDrawable(Val4);
			SetVal5.setBackgroundDrawable(Val5Selec);
			SetVal6.setBackgroundDrawable(Val6);
		}
		if(SetingSelecdedBottom == 6){
			SetVal1.setBackgroundDrawable(Val1);
			SetVal2.setBackgroundDrawable(Val2);
			SetVal3.setBackgroundDrawable(Val3);
			SetVal4.setBackgroundDrawable(Val4);
			SetVal5.setBackgroundDrawable(Val5);
			SetVal6.setBackgroundDrawable(Val6Selec);
		}		
	}
	
	ViewFlipper viewFlipperGraph5min;
	
	/**
	 * Advances the graph flipper. showNext wraps back to the first child after the last, so
	 * repeated taps cycle through all the graphs.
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
	/**
	 * Same behaviour as Graph5min, so any view bound here advances the same viewFlipperGraph5min.
	 */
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
	
	/**
	 * Same behaviour as Graph5min. A change to one of these three handlers has to be repeated in
	 * the other two.
	 */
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
}
