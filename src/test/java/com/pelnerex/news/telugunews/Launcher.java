/*
 * Brings the app up under Robolectric for the tests and the start command. splash() prepares the
 * host, serves the given data file and builds Splash_Activity, and listScreen() replays the intent
 * the splash started into MainActivity. The order in splash() matters: the system property must be
 * set and the server running while setup() performs the fetch. The server is stopped once setup
 * returns. Callers read results from the returned activities and from shared preferences.
 */
package com.pelnerex.news.telugunews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import itemserver.ItemServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start of the app, with Robolectric as its host: starts the stand-in server, runs
 * Splash_Activity against it, opens the list screen that it asks for and prints the row titles.
 * Not a test: its name keeps it out of the test run; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    static String url(HttpServer server) {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    /**
     * The host's part: a signing certificate for the app's package (Robolectric gives none), the
     * endpoint setting pointed at the stand-in server on dataFile, and the splash's fetch run to
     * its end. Answers the splash once it is shown.
     */
    static Splash_Activity splash(String dataFile) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Any fixed bytes will do, since AppTest recomputes the expected digest from whatever
        // certificate is stored here.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("3082010a")};
        // Runs AsyncTask work inline on the calling thread, so the splash's fetch finishes inside
        // setup() instead of on a background thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        HttpServer server = ItemServer.start(dataFile);
        try {
            // The stub AESHelper answers this property as the decrypted endpoint, which points the
            // splash's POST at the server just started.
            System.setProperty("fc.info.appdata.url", url(server));
            // setup() drives create, start and resume, and the whole fetch completes within it.
            // That is why the finally block can stop the server right after.
            return Robolectric.buildActivity(Splash_Activity.class).setup().get();
        } finally {
            server.stop(0);
        }
    }

    /** The list screen, started with the intent that the splash asked for. */
    static MainActivity listScreen(String dataFile) throws Exception {
        Splash_Activity splash = splash(dataFile);
        // The splash's started intent carries the "array" extra, so MainActivity gets the items
        // the fetch produced.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    static MainActivity listScreen() throws Exception {
        // The default data file is the one AppTest's expectations, such as three items, are
        // written against.
        return listScreen("stubs/items.json");
    }

    @Test
    public void start() throws Exception {
        ListView list = listScreen().findViewById(R.id.main_frame_list_view);
        // Prints the title text of each laid-out row, so running the start command shows what the
        // list holds.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println(((TextView) list.getChildAt(i).findViewById(R.id.itemname_list_single)).getText());
        }
    }

}
