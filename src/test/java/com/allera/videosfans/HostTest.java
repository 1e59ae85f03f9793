package com.allera.videosfans;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import com.allera.videosfans.utils.Constants;

import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The host's part, for the tests and the start: the stand-in server, the app's process and its main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    StandInServer server;
    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences pref = app.getSharedPreferences(Constants._PREFS, 0);

    /** Starts the server and the manifest's content providers, as Android does when the app's process starts. */
    @Before
    public void startHost() throws Exception {
        server = new StandInServer();
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    /** Runs the main looper, as the app's background tasks end, until what is asked for is there. */
    static <T> T waitFor(Supplier<T> what) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            T found = what.get();
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("timed out");
    }
}
