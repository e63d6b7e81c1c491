package com.welritia.sueca;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import com.network.GameSocketManager;
import com.utils.AppConfig;
import com.utils.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The device's part under Robolectric: a new app process, installed signed with its permissions granted, a
 * main looper whose clock keeps pace with the wall clock (so server replies and the app's timers
 * meet as on a phone), and each activity that the app starts opened in front.
 */
class Device {

	final Application app = RuntimeEnvironment.getApplication();
	Activity front;

	Device() throws Exception {
		// A new process: the app's in-memory state from an earlier test starts over, as the app's
		// own quit path leaves it.
		PreferenceManager.setSuppressDialogs(false);
		AppConfig.setManualDisconnect(true);
		GameSocketManager.disconnectSocket();
		AppConfig fresh = new AppConfig();
		for (Field field : AppConfig.class.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
				field.setAccessible(true);
				field.set(AppConfig.getInstance(), field.get(fresh));
			}
		}
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		shadowOf(app).grantPermissions(info.requestedPermissions);
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("5375656361") };
	}

	Activity launch(Class<? extends Activity> type) {
		return inFront(Robolectric.buildActivity(type).setup().get());
	}

	/** The activity shown, its task the one in front. */
	Activity inFront(Activity activity) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = activity.getComponentName();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		front = activity;
		return activity;
	}

	/** Runs the app until the condition holds or the time is up; tells whether it holds. */
	boolean runUntil(BooleanSupplier condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			run(50);
		}
		return condition.getAsBoolean();
	}

	/** Taps the view with the given id once it shows; tells whether it showed in time. */
	boolean tap(String id, long millis) throws Exception {
		int res = app.getResources().getIdentifier(id, "id", app.getPackageName());
		if (!runUntil(() -> front.findViewById(res) != null && front.findViewById(res).isShown(), millis)) {
			return false;
		}
		front.findViewById(res).performClick();
		return true;
	}

	/** Runs the main looper for the given wall-clock time, opening each activity the app starts. */
	void run(long millis) throws Exception {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long wallStart = System.currentTimeMillis();
		long clockStart = SystemClock.uptimeMillis();
		while (System.currentTimeMillis() - wallStart < millis) {
			long now = clockStart + System.currentTimeMillis() - wallStart;
			if (now > SystemClock.uptimeMillis()) {
				ShadowSystemClock.advanceBy(Duration.ofMillis(now - SystemClock.uptimeMillis()));
			}
			long next = looper.getNextScheduledTaskTime().toMillis();
			while (next != 0 && next <= now) {
				looper.runOneTask();
				next = looper.getNextScheduledTaskTime().toMillis();
			}
			Intent started = shadowOf(app).getNextStartedActivity();
			if (started != null && started.getComponent() != null) {
				Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
				inFront(Robolectric.buildActivity(type, started).setup().get());
			}
			Thread.sleep(5);
		}
	}
}
