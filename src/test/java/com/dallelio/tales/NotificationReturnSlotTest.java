/*
 * Starts NotificationReturnSlot with a DO extra and records the PushType of each local broadcast
 * sent under its widget action name. The tests check that play and stop are relayed, that stop
 * also clears a posted notification, and that an unknown command sends nothing and still finishes
 * the activity.
 */
package com.dallelio.tales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationReturnSlotTest {

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Filled by the receiver registered in start; JUnit builds a new instance for each test, so
	 * each test begins with an empty list.
	 */
	private final List<String> pushTypes = new ArrayList<String>();

	private NotificationReturnSlot start(String command) {
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				pushTypes.add(intent.getStringExtra("PushType"));
			}
		}, new IntentFilter(NotificationReturnSlot.WIDGET_ACTION_NAME));
		Intent intent = new Intent(app, NotificationReturnSlot.class).putExtra("DO", command);
		NotificationReturnSlot activity = Robolectric.buildActivity(NotificationReturnSlot.class, intent).create().get();
		// LocalBroadcastManager delivers through the main looper, so idling it runs the receiver
		// before the list is checked.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void relaysPlayAndFinishes() {
		assertTrue(start("play").isFinishing());
		assertEquals(Arrays.asList("play"), pushTypes);
	}

	@Test
	public void stopCancelsThePlayerNotification() {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posts a notification with id 2, which the stop command is expected to cancel; an empty
		// shadow manager afterwards shows it is gone.
		manager.notify(2, new Notification.Builder(app, "player").build());
		start("stop");
		assertEquals(Arrays.asList("stop"), pushTypes);
		assertEquals(0, shadowOf(manager).size());
	}

	@Test
	public void unknownCommandSendsNothingAndFinishes() {
		assertTrue(start("rewind").isFinishing());
		assertTrue(pushTypes.isEmpty());
	}
}
