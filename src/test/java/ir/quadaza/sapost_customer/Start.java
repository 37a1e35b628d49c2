/*
 * Runs as a plain Java program: `main` hands this class to JUnit, whose single test does the work.
 * The test asks the package manager for the launch intent and builds whichever activity that
 * intent names, passing the same intent. It then prints the splash texts, the progress value and
 * the address the WebView was told to load.
 */
package ir.quadaza.sapost_customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric plays the Android host, opens the manifest's launcher activity as the
 * launcher would and prints what the splash shows and the address the WebView was asked to load.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        // Each failure's stack trace goes to standard error.
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // The process exit code is 0 only when the test passed and 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        System.out.println("Activity: " + launcher.getName());
        System.out.println("Title: " + ((TextView) activity.findViewById(R.id.appTitle)).getText());
        System.out.println("Subtitle: " + ((TextView) activity.findViewById(R.id.appSubtitle)).getText());
        System.out.println("Status: " + ((TextView) activity.findViewById(R.id.loadingStatusText)).getText());
        System.out.println("Progress: " + ((ProgressBar) activity.findViewById(R.id.horizontalProgress)).getProgress());
        // The shadow records the last address passed to `loadUrl`; no network fetch is needed to
        // print it.
        System.out.println("Loading: " + shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
