package com.pelnerex.news.telugunews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The Robolectric application; its preferences are the same ones the activities under test
     * read and write.
     */
    Application app = RuntimeEnvironment.getApplication();

    @Test
    @SuppressWarnings("unchecked")
    public void fetchStoresKeyAndAdIdsAndOpensTheList() throws Exception {
        Splash_Activity splash = Launcher.splash("stubs/items.json");
        // The splash is expected to store the Base64 MD5 digest of the package's first signing
        // certificate. NO_WRAP keeps a line break out of the stored text, so the strings compare
        // exactly.
        byte[] certificate = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNATURES)
                .signatures[0].toByteArray();
        assertEquals(Base64.encodeToString(MessageDigest.getInstance("MD5").digest(certificate), Base64.NO_WRAP),
                app.getSharedPreferences("certificatedata", Context.MODE_PRIVATE).getString("certificatedatakey", null));
        // getNextStartedActivity removes the intent it returns, so a second call in the same test
        // would not give it again.
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        ArrayList<Model> items = (ArrayList<Model>) intent.getSerializableExtra("array");
        assertEquals(3, items.size());
        Model item = items.get(1);
        // Joining the four getters with "|" checks every field of the second entry in one
        // assertion.
        assertEquals("City News|https://city.example/|city.png|2",
                item.getTitle() + "|" + item.getUrl() + "|" + item.getIcon() + "|" + item.getWeb_id());
        SharedPreferences ads = app.getSharedPreferences("myprefadmob", Context.MODE_PRIVATE);
        // The two ad unit ids from the answer are saved in "myprefadmob" under "key" and "banner".
        assertEquals("interstitial-ad-unit", ads.getString("key", null));
        assertEquals("banner-ad-unit", ads.getString("banner", null));
        // The splash finishes itself after starting the list screen.
        assertTrue(splash.isFinishing());
    }

    /** A data file for the stand-in server that holds json; answers its path. */
    private static String dataFile(String json) throws Exception {
        // A temp file removed when the JVM exits lets each test give the server its own answer.
        File data = File.createTempFile("items", ".json");
        data.deleteOnExit();
        Files.writeString(data.toPath(), json);
        return data.getPath();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anEntryLackingAFieldEndsTheParseAndSavesNoAdIds() throws Exception {
        // The second entry has only "titel". Parsing stops there: the first entry is kept, the
        // third is dropped, and the ad ids after the list are never saved.
        String data = dataFile("{\"208\":{\"data\":[{\"titel\":\"A\",\"Web_App_URL\":\"u\",\"icon\":\"i\",\"Web_App_id\":\"1\"},"
                + "{\"titel\":\"B\"},{\"titel\":\"C\",\"Web_App_URL\":\"u\",\"icon\":\"i\",\"Web_App_id\":\"3\"}],"
                + "\"data1\":\"banner\",\"data2\":\"key\"}}");
        Intent intent = shadowOf(Launcher.splash(data)).getNextStartedActivity();
        ArrayList<Model> items = (ArrayList<Model>) intent.getSerializableExtra("array");
        assertEquals(1, items.size());
        assertEquals("A", items.get(0).getTitle());
        assertTrue(app.getSharedPreferences("myprefadmob", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void noConnectionShowsAToastAndFetchesNothing() throws Exception {
        // With no active network, ConnectionDetector answers false. The splash then only shows the
        // toast and leaves its loading indicator visible.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Splash_Activity splash = Launcher.splash("stubs/items.json");
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.avloadingIndicatorView).getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void listShowsARowPerItemWithItsIcon() throws Exception {
        List<String> asked = new ArrayList<>();
        // Picasso's static singleton is swapped by reflection for one whose request transformer
        // records every requested URI. The transformer returns each request unchanged, so the
        // adapter's icon URLs can be checked.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, new Picasso.Builder(app).requestTransformer(request -> {
            asked.add(request.uri.toString());
            return request;
        }).build());
        MainActivity main = Launcher.listScreen();
        ListView list = main.findViewById(R.id.main_frame_list_view);
        assertEquals(3, list.getChildCount());
        assertEquals("Sports Today", ((TextView) list.getChildAt(2).findViewById(R.id.itemname_list_single)).getText());
        // Items hold bare icon names such as "city.png", so this shows the adapter prefixes them
        // with a fixed base path.
        assertTrue(asked.contains("http://www.appicons.example/AndroidApps/WebappIcon/sports.png"));
        // recreate() stands for a configuration change. A single child in main_frame shows that
        // the restored News is kept and no second one is added.
        MainActivity turned = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().recreate().get();
        assertEquals(1, ((FrameLayout) turned.findViewById(R.id.main_frame)).getChildCount());
    }

    @Test
    public void noAnswerShowsAnEmptyListAndNoAd() throws Exception {
        // "{}" has no entry for the app_id the splash sends. The server answers 404, JSONParser
        // gives null, and the list ends up with no rows.
        MainActivity main = Launcher.listScreen(dataFile("{}"));
        assertEquals(0, ((ListView) main.findViewById(R.id.main_frame_list_view)).getCount());
    }

    /** Taps the second row; answers the activity that the tap started. */
    private String tap(MainActivity main, boolean adLoaded) {
        // News keeps its interstitial in the field "interstitial". adLoaded is what the caller
        // expects its state to be before the tap.
        News news = (News) main.getSupportFragmentManager().findFragmentById(R.id.main_frame);
        InterstitialAd ad = ReflectionHelpers.getField(news, "interstitial");
        assertEquals(adLoaded, ad != null && ad.isLoaded());
        ListView list = main.findViewById(R.id.main_frame_list_view);
        // Tapping position 1 picks the "City News" row, whose URL and title News must store before
        // it starts the page.
        shadowOf(list).performItemClick(1);
        SharedPreferences pref = app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        assertEquals("https://city.example/", pref.getString("key_name5", null));
        assertEquals("City News", pref.getString("title", null));
        // Both paths, through a closed ad or directly, must end by starting WebViewActivity.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tapOpensThePageWhenTheLoadedInterstitialCloses() throws Exception {
        // With no recent ad time stored, the interstitial is loaded. The stub's show() calls
        // onAdClosed at once, and that is what starts the page.
        assertEquals(WebViewActivity.class.getName(), tap(Launcher.listScreen(), true));
    }

    @Test
    public void tapOpensThePageAtOnceWithinAHundredSecondsOfTheLastAd() throws Exception {
        // A last ad 50000 ms ago falls inside the 100-second window, so no interstitial is loaded
        // and the tap opens the page at once.
        app.getSharedPreferences("myprefadmob", Context.MODE_PRIVATE).edit()
                .putString("last_interstial_timing", Long.toString(System.currentTimeMillis() - 50000)).commit();
        assertEquals(WebViewActivity.class.getName(), tap(Launcher.listScreen(), false));
    }

    @Test
    public void pageShowsTheStoredTitleAndLoadsTheStoredUrl() {
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putString("key_name5", "https://city.example/").putString("title", "City News").commit();
        // setup() runs onCreate, which reads the two values stored just above.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        assertEquals("City News", page.getTitle());
        assertEquals("https://city.example/", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void jsonParserAnswersNullForNoUrlAnUnreachableUrlAndAnAnswerThatIsNoObject() throws Exception {
        // Port 0 lets the system pick a free loopback port, which Launcher.url reads back from the
        // bound address.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("[]".getBytes());
            exchange.close();
        });
        server.start();
        String url = Launcher.url(server);
        // The first null case is a 200 reply whose body "[]" is not a JSON object.
        assertNull(new JSONParser().makeHttpRequest(url, "{}"));
        server.stop(0);
        // Once the server is stopped, the connection itself fails, so the catch answers null.
        assertNull(new JSONParser().makeHttpRequest(url, "{}"));
        assertNull(new JSONParser().makeHttpRequest(null, "{}"));
    }

}
