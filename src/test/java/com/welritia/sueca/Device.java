/*
 * Plays the phone for the app's tests. The constructor ends the previous Device's timers, resets
 * the app's static state, grants permissions and signs the package, and launch opens the first
 * screen. run acts as the clock: it moves Robolectric's clock up to the real time elapsed and runs
 * each due looper task. Between tasks, openStarted turns started intents into activities and
 * closeFinished destroys finished ones, bringing back the one below and handing it any result.
 * Activities are tracked in shown (their controllers), stack (back order), opened (every one ever
 * opened) and requestCodes.
 */
package com.welritia.sueca;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Collections;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import com.network.GameSocketManager;
import com.utils.AppConfig;
import com.utils.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The device's part under Robolectric: a new app process, installed signed with its permissions granted, a
 * main looper whose clock keeps pace with the wall clock (so server replies and the app's timers
 * meet as on a phone), and each activity that the app starts opened in front.
 */
class Device {

	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Tests read this and may also assign it directly, as AlertsTest does. A screen set that way
	 * is not in shown or stack, so its lifecycle is not driven here.
	 */
	Activity front;
	/**
	 * Each open activity's controller, used to drive its lifecycle; an entry is removed when its
	 * activity is destroyed.
	 */
	private final Map<Activity, ActivityController<? extends Activity>> shown = new HashMap<>();
	/**
	 * Never pruned, so die can cancel the timers of activities already destroyed.
	 */
	private final List<Activity> opened = new ArrayList<>();
	/** The back stack: the activities not yet destroyed, the one in front last. */
	private final List<Activity> stack = new ArrayList<>();
	/** The request code of each activity started for a result. */
	private final Map<Activity, Integer> requestCodes = new HashMap<>();
	/** What the app asked of other apps (camera, store, share), in order: the test plays those apps. */
	final List<Intent> outside = new ArrayList<>();
	/**
	 * The current test's Device, so the next constructor can stop its timers.
	 */
	private static Device running;

	Device() throws Exception {
		// The earlier test's process dies, and the timers of its screens with it.
		if (running != null) {
			running.die();
		}
		running = this;
		// A new process: the app's in-memory state from an earlier test starts over, as the app's
		// own quit path leaves it.
		PreferenceManager.setSuppressDialogs(false);
		PreferenceManager.setOnDashboard(false);
		AppConfig.setManualDisconnect(true);
		GameSocketManager.disconnectSocket();
		GameSocketManager.serverUrl = "";
		GameSocketManager.devServerUrl = "";
		DashBoard.rewardedVideoAd = null;
		// Copies every instance field of a new AppConfig onto the existing singleton. This resets
		// it without replacing the instance the app holds; static and final fields are left as
		// they are.
		AppConfig fresh = new AppConfig();
		for (Field field : AppConfig.class.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
				field.setAccessible(true);
				field.set(AppConfig.getInstance(), field.get(fresh));
			}
		}
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		// Grants every permission the manifest requests, so no permission check fails.
		shadowOf(app).grantPermissions(info.requestedPermissions);
		// Gives the installed package a single signature, which the app can read back through the
		// package manager.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("5375656361") };
		// Frames come with the clock, as on a screen, so that a repeating animation can't keep the
		// looper busy while an activity opens; and the phone has been up a while, as one is.
		ShadowChoreographer.setPaused(true);
		ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
		// Until an activity opens, only a service runs in the process.
		process(ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE);
	}

	/**
	 * The task is marked as in front before the activity is built, so during its creation the app
	 * already runs as the foreground one.
	 */
	Activity launch(Class<? extends Activity> type) {
		inFront(new ComponentName(app, type));
		return open(Robolectric.buildActivity(type));
	}

	/** Opens an activity in front; the one it covers is paused and stopped, and destroyed if finishing, as Android does. */
	private Activity open(ActivityController<? extends Activity> controller) {
		cover();
		// setup takes the activity through create, start, post-create, resume and visible.
		front = controller.setup().get();
		shown.put(front, controller);
		stack.add(front);
		opened.add(front);
		return front;
	}

	private void cover() {
		// A front assigned by a test rather than opened here is left untouched.
		if (shown.containsKey(front)) {
			shown.get(front).pause().stop();
			if (front.isFinishing()) {
				close(front);
			}
		}
	}

	private void close(Activity activity) {
		// The activity must be in shown; otherwise remove returns null and destroy throws
		// NullPointerException.
		shown.remove(activity).destroy();
		stack.remove(activity);
	}

	/** Brings an activity of the back stack to the front, with the activities above it closed for CLEAR_TOP. */
	private void reorder(Activity activity, Intent intent) {
		if (activity == front) {
			// Already in front: only onNewIntent runs, and the lifecycle does not change.
			shown.get(front).newIntent(intent);
			return;
		}
		cover();
		// With CLEAR_TOP, the top activity is finished and destroyed until the target is on top.
		// Without it, the activities above stay, and the target is just moved to the top.
		while ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && stack.get(stack.size() - 1) != activity) {
			stack.get(stack.size() - 1).finish();
			close(stack.get(stack.size() - 1));
		}
		stack.remove(activity);
		stack.add(activity);
		front = activity;
		// restart runs onRestart and onStart, then onNewIntent comes before onResume, as for a
		// stopped activity that is brought back.
		shown.get(front).restart().newIntent(intent).resume();
	}

	/**
	 * Destroys the activities that have finished; when the one in front has, the one under it
	 * comes back to the front.
	 */
	private void closeFinished() {
		// Iterates over a copy because close removes from stack.
		for (Activity activity : new ArrayList<Activity>(stack)) {
			if (activity != front && activity.isFinishing()) {
				close(activity);
			}
		}
		if (shown.containsKey(front) && front.isFinishing()) {
			Activity finished = front;
			cover();
			if (!stack.isEmpty()) {
				front = stack.get(stack.size() - 1);
				// The revealed activity becomes the task's top, so checks of the running task see
				// it.
				inFront(front.getComponentName());
				shown.get(front).restart();
				if (requestCodes.containsKey(finished)) {
					// The result reaches the activity below between its restart and its resume, so
					// onActivityResult runs before onResume.
					shadowOf(front).callOnActivityResult(requestCodes.remove(finished), shadowOf(finished).getResultCode(),
							shadowOf(finished).getResultIntent());
				}
				shown.get(front).resume();
			}
		}
	}

	private void die() throws IllegalAccessException {
		// Adds a front that a test assigned directly, so its timers stop too.
		if (front != null && !opened.contains(front)) {
			opened.add(front);
		}
		for (Activity activity : opened) {
			// Walks the class chain up to Activity, so Timer fields declared in the app's base
			// screens are found as well; only fields of exactly type Timer match.
			for (Class<?> type = activity.getClass(); type != Activity.class; type = type.getSuperclass()) {
				for (Field field : type.getDeclaredFields()) {
					if (field.getType() == Timer.class) {
						field.setAccessible(true);
						Timer timer = (Timer) field.get(activity);
						if (timer != null) {
							timer.cancel();
						}
					}
				}
			}
		}
	}

	/** The user goes home: the app's task stays in recents, its process in the background. */
	void home() {
		// After cover the front screen is paused and stopped, while it stays in the stack.
		cover();
		process(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
	}

	/** Makes the app's task, with this activity on top, the one in front, and its process a foreground one. */
	void inFront(ComponentName activity) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = activity;
		// Replaces the whole task list with this one task.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		process(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
	}

	private void process(int importance) {
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
		process.importance = importance;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
	}

	/** Runs the app until the condition holds or the time is up; tells whether it holds. */
	boolean runUntil(BooleanSupplier condition, long millis) throws Exception {
		// The limit is in wall-clock time: a wait of 5000 lasts about five real seconds, however
		// much the looper runs. After the loop the condition is checked one last time.
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			run(50);
		}
		return condition.getAsBoolean();
	}

	/** Taps the view with the given id in the front screen once a user can; tells whether one could in time. */
	boolean tap(String id, long millis) throws Exception {
		int res = app.getResources().getIdentifier(id, "id", app.getPackageName());
		// The view is looked up again after the wait, since the front screen may have changed;
		// tap(view, 0) then checks it once more without waiting.
		return runUntil(() -> tappable(front.findViewById(res)), millis) && tap(front.findViewById(res), 0);
	}

	/** Taps the view, on a screen or a dialog, once a user can; tells whether one could in time. */
	boolean tap(View view, long millis) throws Exception {
		if (!runUntil(() -> tappable(view), millis)) {
			return false;
		}
		view.performClick();
		return true;
	}

	/** Shown, enabled and at least partly inside its window, as a finger needs it. */
	private static boolean tappable(View view) {
		Rect visible = new Rect();
		// getGlobalVisibleRect is false when no part of the view is visible. The intersect then
		// also requires overlap with the root view's bounds, so a view laid out wholly off screen
		// does not count.
		return view != null && view.isShown() && view.isEnabled() && view.getGlobalVisibleRect(visible)
				&& visible.intersect(0, 0, view.getRootView().getWidth(), view.getRootView().getHeight());
	}

	/** Runs the main looper for the given wall-clock time, opening each activity the app starts. */
	void run(long millis) throws Exception {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long wallStart = System.currentTimeMillis();
		long clockStart = SystemClock.uptimeMillis();
		while (System.currentTimeMillis() - wallStart < millis) {
			// The target time for this pass. For example, 120 ms of wall time after a clockStart
			// of 60,000 gives 60,120. The clock only moves forward, so if a task has already
			// pushed it past the target, it is left alone.
			long now = clockStart + System.currentTimeMillis() - wallStart;
			if (now > SystemClock.uptimeMillis()) {
				ShadowSystemClock.advanceBy(Duration.ofMillis(now - SystemClock.uptimeMillis()));
			}
			openStarted();
			closeFinished();
			// Zero means no task is scheduled. Due tasks run one at a time, with started and
			// finished activities handled after each one.
			long next = looper.getNextScheduledTaskTime().toMillis();
			while (next != 0 && next <= now) {
				looper.runOneTask();
				openStarted();
				closeFinished();
				next = looper.getNextScheduledTaskTime().toMillis();
			}
			// A short real pause lets wall time pass, and other threads move on, between passes.
			Thread.sleep(5);
		}
	}

	/** Opens the activities that the app has started, in the order it started them, before anything else runs. */
	private void openStarted() throws Exception {
		LinkedList<Intent> started = new LinkedList<Intent>();
		LinkedList<Integer> codes = new LinkedList<Integer>();
		// Each intent is put at the head of the list, reversing the order in which they are taken
		// out. The request codes are reversed the same way, so the two lists stay paired.
		for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null; intent = shadowOf(app).getNextStartedActivity()) {
			started.addFirst(intent);
			// The front activity's own record of the same start supplies the request code. With no
			// front activity the code is -1, and any code below 0 means no result is expected.
			codes.addFirst(front == null ? -1 : shadowOf(front).getNextStartedActivityForResult().requestCode);
		}
		for (Intent intent : started) {
			int requestCode = codes.removeFirst();
			// An intent without a component is meant for another app; it is recorded in outside
			// instead of being opened.
			if (intent.getComponent() == null) {
				outside.add(intent);
				continue;
			}
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			inFront(intent.getComponent());
			// CLEAR_TASK finishes every activity in the stack and destroys them before the new one
			// is placed.
			if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
				for (Activity activity : stack) {
					activity.finish();
				}
				closeFinished();
			}
			Activity existing = null;
			for (Activity activity : stack) {
				// Keeps the last match in the stack, which is the unfinished instance nearest the
				// top.
				existing = activity.getClass() == type && !activity.isFinishing() ? activity : existing;
			}
			// An existing instance is reused only for CLEAR_TOP or REORDER_TO_FRONT; otherwise a
			// new instance opens, even of a class already in the stack.
			if (existing != null && (intent.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)) != 0) {
				reorder(existing, intent);
			} else {
				open(Robolectric.buildActivity(type, intent));
				if (requestCode >= 0) {
					// Kept so that the result can be handed back when this activity finishes.
					requestCodes.put(front, requestCode);
				}
			}
		}
	}
}
