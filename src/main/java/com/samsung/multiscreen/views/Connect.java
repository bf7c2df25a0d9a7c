package com.samsung.multiscreen.views;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.samsung.multiscreen.R;
import com.samsung.multiscreen.controllers.Callback;
import com.samsung.multiscreen.controllers.MultiScreenController;

/**
 * Opens Main straight from onCreate with "connect" set to false. Device search runs only from the
 * connect menu item.
 */
public class Connect extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connect_multiscreen);

        if (!getResources().getBoolean(R.bool.main_both_orientation_multiscreen))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        
        // The action bar can be absent, so it is checked before the home icon and logo are hidden.
        if(getActionBar() != null){
        	getActionBar().setHomeButtonEnabled(false);
            getActionBar().setDisplayShowHomeEnabled(false); 
            getActionBar().setDisplayUseLogoEnabled(false);
        }

        gotoMain();
    }

    private void gotoMain()
    {
        Intent service = new Intent(this, Main.class);
        service.putExtra("connect", false);
        startActivity(service);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.connect_multiscreen, menu);
        return true;
    }
    
    /**
     * Menu click handler. On success the connecting dialog is hidden, so that it is not over this
     * screen when Main closes, and Main opens without the "connect" extra; onError does nothing,
     * so a failed search leaves this screen as it is.
     */
    public void connect(MenuItem item){
    	MultiScreenController.getInstance().findDevices(Connect.this, new Callback() {
			
			@Override
			public void onSuccess() {
				MultiScreenController.getInstance().hideDialog();
				Intent intent = new Intent(Connect.this, Main.class);
		        startActivity(intent);
			}
			
			@Override
			public void onError(Object error) {
			}
		});
    }
}
