/*
 * Displays the strings passed as the title and message extras, as MediaDetail sends for its setup
 * alert; close finishes the activity.
 */
package com.samsung.multiscreen.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.samsung.multiscreen.R;

public class Message extends Activity {

    TextView title;
    TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

      super.onCreate(savedInstanceState);
      setContentView(R.layout.message);

      // getExtras returns null when the intent carries no extras, so callers must supply both
      // keys.
      String title =getIntent().getExtras().getString("title");
      String message = getIntent().getExtras().getString("message");

      this.title = (TextView)this.findViewById(R.id.message_title);
      this.message = (TextView)this.findViewById(R.id.message_text);

      this.title.setText(title);
      this.message.setText(message);
    }

    public void close(View v){
      finish();
    }

}
