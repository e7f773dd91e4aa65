/*
 * main starts the stub web service and publishes its URL as a system property. Only then does it
 * run Host through JUnitCore, so the URL is set before the launcher activity starts. Host finds
 * the launcher activity that the manifest declares, starts it, lets queued main-thread work finish
 * and draws the window into a PNG. The stub is stopped before the exit code is chosen: 1 with the
 * failure traces printed, or 0 with the picture's path.
 */
package com.galvotix.bttracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;


import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import webservice.WebServiceStub;

/**
 * The app's start on this machine: the web service stand-in, then the launcher activity from the
 * manifest under Robolectric (the host), with a picture of its screen in target/start-screen.png.
 * Run it with the README's start command.
 */
public class AppStart {

	static final String PICTURE = "target/start-screen.png";

	public static void main(String[] args) throws Exception {
		WebServiceStub stub = new WebServiceStub(Paths.get(WebServiceStub.DEFAULT_DATA), true, LocalDate.now()).start(0);
		System.setProperty(WebServiceStub.URL_PROPERTY, stub.url());
		System.out.println("Web service stand-in on " + stub.url());
		Result result = JUnitCore.runClasses(Host.class);
		stub.stop();
		if (!result.wasSuccessful()) {
			result.getFailures().forEach(f -> System.out.println(f.getTrace()));
			// System.exit ends the process even if non-daemon threads remain, and hands the result
			// code to the shell.
			System.exit(1);
		}
		System.out.println("The launcher activity started; its screen is in " + new File(PICTURE).getAbsolutePath());
		System.exit(0);
	}

	/** Robolectric runs the app inside its sandbox, which a JUnit runner sets up. */
	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Host {

		@Test
		public void launch() throws Exception {
			android.content.Context context = RuntimeEnvironment.getApplication();
			Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(context.getPackageName());
			// get(0) takes the first match and throws if the manifest declares no launcher
			// activity.
			ResolveInfo launcher = context.getPackageManager().queryIntentActivities(intent, 0).get(0);
			intent.setClassName(context, launcher.activityInfo.name);
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			// Idling the main looper runs work the activity posted during setup, so the drawing
			// shows the settled screen.
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("Started " + activity.getClass().getName());

			View screen = activity.getWindow().getDecorView();
			// NATIVE graphics mode makes draw produce real pixels. The file path is relative to
			// the working directory.
			Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(picture));
			try (FileOutputStream out = new FileOutputStream(PICTURE)) {
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}
}
