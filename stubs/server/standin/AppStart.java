// Stand-in for the Android device that hosts the app (the start command's host part): starts the
// stand-in server with its sample data, launches the app under Robolectric from its launcher
// intent, hands each activity the app starts to Robolectric, and prints what the main screen shows.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvivo.vivecrime.R;
import com.galvivo.vivecrime.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(AppStart.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** The port of the app's pageControlPanel, where the stand-in server listens. */
	public static int port() {
		return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.pageControlPanel)).getPort();
	}

	/** Runs the main looper until the condition holds or the time is up. */
	public static void await(long millis, BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; !condition.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The intent of the next activity the app starts, waited for up to the time; null if none. */
	public static Intent nextStartedActivity(long millis) throws InterruptedException {
		Intent[] next = new Intent[1];
		await(millis, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Creates and shows the activity that the intent names, as the device would. */
	public static Activity launch(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void start() throws Exception {
		StandInServer server = new StandInServer(new File("stubs/server/data"), port());
		server.start();
		Context context = RuntimeEnvironment.getApplication();
		Activity activity = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		System.out.println("Started " + activity.getClass().getSimpleName());
		while (!(activity instanceof MainActivity)) {
			activity = launch(nextStartedActivity(30000));
			System.out.println("Started " + activity.getClass().getSimpleName());
		}
		shadowOf(Looper.getMainLooper()).idle();
		print(activity.findViewById(android.R.id.content), "  ");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog:");
			print(dialog.getWindow().getDecorView(), "  ");
		}
		server.stop();
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		System.out.println(indent + view.getClass().getName() + (view instanceof TextView ? ": " + ((TextView) view).getText() : ""));
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
