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

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The stand-in server with the sample data, on the port of the app's pageControlPanel. */
    public static StandInServer startServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StandInServer server = new StandInServer(new File("stubs/server/data"),
                Uri.parse(context.getString(R.string.pageControlPanel)).getPort());
        server.start();
        return server;
    }

    /** Runs the main looper until the app starts an activity: its intent, or null after the time. */
    public static Intent nextStartedActivity(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return intent;
    }

    /** Creates and shows the activity that the intent names, as the device would. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        StandInServer server = startServer();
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
