/*
 * Shows rooms for a chosen site and hands a picked room to the room_loc screen. On first run (the
 * "loadv" preference is not "102"), onCreate shows a progress dialog, locks orientation and starts
 * LoadThread. The thread's load() rebuilds the Rooms table from the dbload.txt asset, then posts
 * to a Handler that dismisses the dialog and calls display(). display() fills the location spinner
 * and restores the saved choice. Selecting a location fills the list from that site's string array
 * and saves the choice to preferences; tapping a list item opens room_loc with the item text as
 * "param1".
 */
package com.alvonor.room_loc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Activity1 extends Activity {

	
	ProgressDialog MyDialog;
	  /**
	   * Name of the location last picked in the spinner, set by MyOnItemSelectedListener1.
	   */
	  String selectedLocation = "";
	  /**
	   * Text of the list item last tapped; it becomes the "param1" extra for room_loc.
	   */
	  String search_criteria = "";
	  
	  SQLiteDatabase myDB = null;
	  String TableName = "Rooms";
	  String Data = "";
	  /**
	   * Set to 1 at the end of load(); LoadThread polls it before signalling the UI thread.
	   */
	  int load_done;
	
    /** Called when the activity is first created. */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main0);
                
        
        SharedPreferences settingsActivity = getPreferences(Activity.MODE_WORLD_READABLE);

        // "102" is written only at the end of load(), so its presence means setup has already run
        // and the table can be reused.
        if (settingsActivity.getString("loadv", "0").equals("102")) {
        	
        	display();
        }
        
        else {
        	
        	MyDialog = ProgressDialog.show(this, " " ,	" One-Time Setup ... ", true);
        	MyDialog.show();
        	// Orientation is locked during setup; display() unlocks it again.
        	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        	
        	
        	
        	
        	
        	LoadThread loadthread = new LoadThread();
        	loadthread.start();
        	
        	
        }
    }
    
    
    public void display() {
    	
    	
          // Content is set again because display() also runs after setup, from the Handler.
          setContentView(R.layout.main0);
          
          
          this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR); 
          
          TextView tv = (TextView) findViewById(R.id.tip);
          tv.setText("To Filter List:  Type or Hold in Menu key to display keyboard");
   	       
          ImageView logo = (ImageView) findViewById(R.id.logo_bm);
          logo.setImageResource(R.drawable.mlogo3);
          
          SharedPreferences settingsActivity = getPreferences(Activity.MODE_WORLD_READABLE);
         
          Spinner spinner = (Spinner) findViewById(R.id.spinner);
          ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.loc_array, android.R.layout.simple_spinner_item);
          adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
          spinner.setAdapter(adapter);
          spinner.setOnItemSelectedListener(new MyOnItemSelectedListener1());
          
          
          // "location" holds the spinner index written by the selection listener (for example 3
          // for Libertyville); "0" (the default) keeps the first entry.
          String storedPreference=settingsActivity.getString("location", "0");
          int selected_location=Integer.parseInt(storedPreference.trim());
          if (selected_location > 0) {
        	  spinner.setSelection(selected_location);
         	  spinner.setPressed(true);
          }
        
       
        
        
    	
    	
    }
    
    
    
    public void load() {
    	
    	// Stores the handle in myDB, so the table is reachable until the activity is destroyed.
    	myDB = this.openOrCreateDatabase("DatabaseName", MODE_PRIVATE, null);
    	
    	try {
    		myDB.execSQL("CREATE TABLE IF NOT EXISTS " + TableName + " (Room VARCHAR, Directions VARCHAR, Pic VARCHAR);");
    	  
    		// Clearing the table first means a repeat setup does not duplicate rows.
    		myDB.execSQL("DELETE FROM " + TableName + ";");
    	  
    		AssetManager mngr = getAssets();
    	   
    		
    		 InputStream is = null;
    	     try {
    	    	is = mngr.open("dbload.txt");
    	     }
    	     catch (IOException e) {
    	    	  Log.e("tag", e.getMessage());
    	    	  }
    	     DataInputStream in = new DataInputStream(is);
    	     BufferedReader br = new BufferedReader(new InputStreamReader(in));
    	     String strLine;
    	     try {
    	    	strLine="";
    	    		while ((strLine = br.readLine()) != null) 	  {
    	    		      
    	    		      // Each line holds three '|'-separated fields: room, directions, picture.
    	    		      // For example "A1|Turn left|a4" inserts ('A1','Turn left','a4'). A line
    	    		      // with fewer than three fields throws here; the outer catch logs it and
    	    		      // ends the load early.
    	    		      String[] arr = strLine.split("\\|");
    	    		      String insert_string="INSERT INTO " + TableName + " (Room, Directions, Pic) VALUES ('" + arr[0] + "','" + arr[1] + "','" + arr[2] + "');";
    	    		      myDB.execSQL(insert_string);
    	    		}
    	     }
    	     catch (IOException e) {
    	    		  e.printStackTrace();
    	     	}
    	   
   
    	}
    	catch (Exception e) {
    		  Log.e("Error", "Error", e);
    		}
    	
    	// Runs even when loading failed above, so the setup flag is written in either case.
    	SharedPreferences settingsActivity = getPreferences(Activity.MODE_WORLD_READABLE);
        
        SharedPreferences.Editor prefEditor = settingsActivity.edit();
        
        
        
        prefEditor.putString("loadv", "102");
        prefEditor.commit();
        
        load_done=1;
    	
    	
   }
    
    
    private class LoadThread extends Thread {
    
    	
      /**
       * Runs off the UI thread so the dialog can keep drawing while the asset is read.
       */
      public void run() {
        	
    	  load();
    	  
    	  
    	  boolean not_done = true;
          while (not_done) {
        	  // load() has already set load_done before returning, so the loop ends on its first
        	  // check.
        	  if (load_done==1) {
        		  
        		  handler.sendEmptyMessage(0);
        		  not_done=false;
                }
          }
        
       }
    
    
    
       /**
        * Created while LoadThread is constructed in onCreate, so it is bound to the main thread's
        * looper; handleMessage can safely touch views there.
        */
       private Handler handler = new Handler() {
    	        public void handleMessage(Message msg) {
    			// MyDialog is set only on the setup path, the same path that starts this thread.
    			if(MyDialog != null) {
    				MyDialog.dismiss();    
    			
    				display();
    			}
    	}
       };
      }
    
    
    
    
    public class MyOnItemClickListener1 implements OnItemClickListener {
    	public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
    	
    	
    		 // The list uses simple_spinner_item rows, which are TextViews, so the cast holds.
    		 search_criteria = (String) ((TextView) v).getText();
    	 
    		 // "Select Room" entries are skipped and open no screen.
    		 if (! search_criteria.toString().equals("Select Room")) {
    			 
               
    			 Bundle bundle = new Bundle();
    			 bundle.putString("param1", search_criteria);
    		        

    			 Intent myIntent = new Intent(v.getContext(), room_loc.class);
    			 myIntent.putExtras(bundle);
    			 startActivityForResult(myIntent, 0);
            
    		 }
    		
          
      
        }

    	public void onNothingSelected(AdapterView<?> parent)
    	{

    	}
      }

    
    public class MyOnItemSelectedListener1 implements OnItemSelectedListener {
    	
    	
    	public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
    	

    		selectedLocation = parent.getItemAtPosition(pos).toString();
    		  
    		ListView list_view = (ListView) findViewById(R.id.listv); 
    		
           	SharedPreferences settingsActivity = getPreferences(Activity.MODE_WORLD_READABLE);
           	SharedPreferences.Editor prefEditor = settingsActivity.edit();
           	// Name of the location stored on the previous selection, used to decide whether to
           	// show the hint.
           	String selected_loc_pref=settingsActivity.getString("selected_loc", "0");
           	
           
           	


            // The hint toast appears only when the location changes, not when the restored choice
            // is reselected at startup.
            if (! selected_loc_pref.equals(selectedLocation.toString())) {

            	Context context = getApplicationContext();
                CharSequence text = "To Filter List:  Type or Hold in Menu key to display keyboard";
                int duration = Toast.LENGTH_SHORT;

            	Toast toast = Toast.makeText(context, text, duration);
            	toast.show();
            }
            
    	  
            // Each branch binds the list to one site's array and stores that site's spinner index.
            // A name matching no branch leaves the list and "location" unchanged.
            if (selectedLocation.toString().equals("Libertyville")) {
              
              
         	  
         	  ArrayAdapter<CharSequence> adapter_t = ArrayAdapter.createFromResource(getApplicationContext(), R.array.lville_array, android.R.layout.simple_spinner_item);
         	  list_view.setAdapter(adapter_t);
        	  prefEditor.putString("location", "3");
        	  
        	
              
            }
            
            
            if (selectedLocation.toString().equals("Beijing")) {
                 
                
              	  
             	  ArrayAdapter<CharSequence> adapter_t = ArrayAdapter.createFromResource(getApplicationContext(), R.array.beijing_array, android.R.layout.simple_spinner_item);
             	  list_view.setAdapter(adapter_t);
            	  prefEditor.putString("location", "1");
            	  
            	 
                  
                }
          
            if (selectedLocation.toString().equals("San Diego")) {
                 
                
             	  
           	  ArrayAdapter<CharSequence> adapter_t = ArrayAdapter.createFromResource(getApplicationContext(), R.array.sd_array, android.R.layout.simple_spinner_item);
           	  list_view.setAdapter(adapter_t);
          	  prefEditor.putString("location", "4");
          	  
          	 
                
              }

            if (selectedLocation.toString().equals("Sunnyvale-CA88")) {
                 
                
             	  
           	  ArrayAdapter<CharSequence> adapter_t = ArrayAdapter.createFromResource(getApplicationContext(), R.array.sun_array, android.R.layout.simple_spinner_item);
           	  list_view.setAdapter(adapter_t);
          	  prefEditor.putString("location", "6");
          	  
          	 
                
              }
            
            if (selectedLocation.toString().equals("Sunnyvale-CA101")) {
                 
                
           	  
          	  ArrayAdapter<CharSequence> adapter_t = ArrayAdapter.createFromResource(getApplicationContext(), R.array.sun101_array, android.R.layout.simple_spinner_item);
          	  list_view.setAdapter(adapter_t);
         	  prefEditor.putString("location", "5");
         	  
         	 
               
             }
            if (selectedLocation.toString().equals("Horsham")) {
                 
                
           	  
          	  ArrayAdapter<CharSequence> adapter_t = ArrayAdapter.createFromResource(getApplicationContext(), R.array.horsham_array, android.R.layout.simple_spinner_item);
          	  list_view.setAdapter(adapter_t);
         	  prefEditor.putString("location", "2");
         	  
         	 
               
             }
           
            prefEditor.commit();
            
            // A second editor saves the name separately; the next selection compares against it.
            SharedPreferences.Editor prefEditorSelected = settingsActivity.edit();
        	  prefEditorSelected.putString("selected_loc", selectedLocation.toString());
        	  prefEditorSelected.commit();
          	 
         	  
         	 
                      
           
            // Lets typed keys filter the visible rooms, as the on-screen tip describes.
            list_view.setTextFilterEnabled(true);
          
            
            // A new click listener is attached on each selection, replacing the previous one.
            list_view.setOnItemClickListener(new MyOnItemClickListener1());
            


    	}

    	public void onNothingSelected(AdapterView<?> parent) {}
 }
        
    
}
