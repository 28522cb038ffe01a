package com.alvonor.room_loc;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class Startup extends Activity {

	String username;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	setContentView(R.layout.initial_setup);
    	TextView t = (TextView) findViewById(R.id.disclaimer);
    	t.setText(getString(R.string.disclaimer_text));
    	
    
    	  // This default is kept only when no account matches below.
    	  username="user7@mail.example";
          
          Account[] accounts = AccountManager.get(this).getAccounts();
          // The first account whose name contains the domain string starts Activity1 and calls
          // finish(). With no match, the disclaimer screen stays open.
          for (Account account : accounts) {
              if (account.name.contains("corp.example")) {
            	  username = account.name;
            	  Bundle bundle = new Bundle();
                  bundle.putString("username", username);
                  Intent myIntent = new Intent(this, Activity1.class);
                  myIntent.putExtras(bundle);
   			      startActivityForResult(myIntent, 0);
   			   t.setText("");
   			  finish();
   			  break;
              }
          }
    	
    }
    
}
