/*
 * Shows the BMI help screen after switching the app's locale to the language saved in shared
 * preferences, so that the layout's strings load in that language.
 */
package step.counter.pedometer;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.util.Locale;

public class HelpBMIActivity extends Activity {
	 	 
	   @Override
	   protected void onCreate(Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);
	      
	      //смена локали при смене языка
	      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);		
		  // selected_lang picks one of the entries in the switch below; 0, which is also the value
		  // when nothing is saved, keeps the device language and skips the change.
		  int selected_lang=prefs.getInt("selected_lang", 0);
		  if(selected_lang!=0)
		  {		  
		  // Any index outside 1 to 11 falls through the switch and keeps this English default.
		  String languageToLoad="en";
		  
		  switch(selected_lang)
		  {
		  case 0:
			  break;
		  case 1://"Checki": 
			  languageToLoad  = "cs"; 
			  break;
		  case 2://"Dansk": 
			  languageToLoad  = "da"; 
			  break;
		  case 3: //"Deutsch":
			  languageToLoad  = "de"; 
			  break;
		  case 4: //"English": 
			  languageToLoad  = "en"; 
			  break;
		  case 5: //"Español": 
			  languageToLoad  = "es"; 
			  break;
		  case 6: //"Français": 
			  languageToLoad  = "fr"; 
			  break;
		  case 7://"Italiano": 
			  languageToLoad  = "it"; 
			  break;
		  case 8://"Nederlands": 
			  languageToLoad  = "nl"; 
			  break;
		  case 9://"Norsk": 
			  languageToLoad  = "no"; 
			  break;
		  case 10://"Русский": 
			  languageToLoad  = "ru"; 
			  break;
		  case 11://"Svenska":
			  languageToLoad  = "sv";
			  break;
		  }
		  		  						
		  Locale locale = new Locale(languageToLoad);				
		  Locale.setDefault(locale);
	      Configuration config = new Configuration();
	      config.locale = locale;
	      // Updating the base context's resources before setContentView makes R.layout.help_bmi
	      // inflate with strings from the chosen locale; Locale.setDefault also changes the
	      // process-wide default used by formatting elsewhere.
	      HelpBMIActivity.this.getBaseContext().getResources().updateConfiguration(config,
	        HelpBMIActivity.this.getBaseContext().getResources().getDisplayMetrics());
		  }
	      
		  setContentView(R.layout.help_bmi);
	   } 	   
	  
	   @Override
	   public void onStart()
	   {
	      super.onStart();
	                            
	   }
	   
	   @Override
	   public void onStop()
	   {
	      super.onStop();	     
	   }
	   

}
