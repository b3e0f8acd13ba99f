/*
 * Turns a tap on a notification control into a local broadcast for the player. The launching
 * intent's DO extra, one of previous, play, next or stop, is copied into the PushType extra of an
 * intent whose action is WIDGET_ACTION_NAME. The activity finishes inside onCreate, so it only
 * relays the command, and a stop also cancels notification id 2.
 */
package com.dallelio.tales;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.ImageButton;

public class NotificationReturnSlot extends Activity {
	
	private ImageButton btnPlay;

	// Name of Action to send local broadcast
	public static final String WIDGET_ACTION_NAME = "YOUR_ACTION_NAME";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification);
		this.btnPlay = findViewById(R.id.btnPlay);
		
		Bundle intentBundle = getIntent().getExtras();
		String value = (String) intentBundle.get("DO");
		
		if (value.equals("previous")) {
			Log.i("NotificationReturnSlot", "previous");
			Intent broadcastIntent = new Intent(WIDGET_ACTION_NAME);
			broadcastIntent.putExtra("PushType", "previous");
			LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
		} else if (value.equals("play")) {
			Log.i("NotificationReturnSlot", "play");
			Intent broadcastIntent = new Intent(WIDGET_ACTION_NAME);
			broadcastIntent.putExtra("PushType", "play");
			LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
		} else if (value.equals("next")) {
			Log.i("NotificationReturnSlot", "next");
			Intent broadcastIntent = new Intent(WIDGET_ACTION_NAME);
			broadcastIntent.putExtra("PushType", "next");
			LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
		} else if (value.equals("stop")) {
			Log.i("NotificationReturnSlot", "stop");
			Intent broadcastIntent = new Intent(WIDGET_ACTION_NAME);
			broadcastIntent.putExtra("PushType", "stop");
			LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
			// Only the stop command removes the notification; the other three leave it showing.
			cancelNotification(getApplicationContext(), 2);
		}
		// Any other DO value sends nothing and just closes the activity.
		finish();
	}

	private void playSong(boolean b) {
	}
	
	public static void cancelNotification(Context ctx, int notifyId) {
	    NotificationManager nMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
	    nMgr.cancel(notifyId);
	}
}
