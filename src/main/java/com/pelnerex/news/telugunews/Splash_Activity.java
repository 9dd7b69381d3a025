/*
 * A launch screen that fetches the news site list and ad settings, then hands the list to
 * MainActivity. onCreate first calls initKey, which stores a Base64 MD5 hash of the app's signing
 * certificate in the "certificatedata" preferences. GetData needs that value because
 * getOriginalURL uses it as the AESHelper key to turn GetDetailbyRegKey into the request URL.
 * GetData posts the app ids, builds Model items from the response's "data" array and saves the two
 * ad unit ids in "myprefadmob". onPostExecute then starts MainActivity with the list under "array"
 * and closes this screen. Without a connection, only a toast is shown and this screen stays open.
 */
package com.pelnerex.news.telugunews;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import fc.info.appdata.AESHelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash_Activity extends Activity {
    SharedPreferences sharedpreferences;
    public static final String mypreference = "myprefadmob";
    ProgressDialog pDialog;
    String title;
    String url;
    String bannerAdId;
    String interstitialAdId;
    String icon;
    String web_id;
    ConnectionDetector cd;
    ArrayList<Model> getdata;
    /**
     * Ciphertext that getOriginalURL decrypts into the address the request is posted to.
     */
    String GetDetailbyRegKey = "YWUbJj1bmoxmo252i+0RDK5Qb03/eeGjFrCVX09+BTY=]PYXAzPLsx0nG7/1aHobfiw==]x24AEMkWFUaI/8Qn7aKnX1UuzCYcq84goZVM904Vp7zFqY+DIJDi/ROb20idlloMNKuWu3HulZWu1f4gOPr8vhxSRmOD0sfskO4a7J/aunY=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        // Must run before GetData starts, because getOriginalURL reads the key that initKey
        // stores.
        initKey();
        findViewById(R.id.avloadingIndicatorView).setVisibility(View.VISIBLE);
        cd = new ConnectionDetector(getApplicationContext());
        if (cd.isConnectingToInternet()) {
            new GetData().execute();
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    private String getOriginalURL(String url) {
        String originalUrl = null;
        try {
            // Any failure is caught here, and the method then returns null.
            originalUrl = AESHelper.decrypt(getSharedPreferences("certificatedata", MODE_PRIVATE).getString("certificatedatakey", ""), url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return originalUrl;
    }

    private String certificateKey() {
        String key = null;
        try {
            key = getSharedPreferences("certificatedata", MODE_PRIVATE).getString("certificatedatakey", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;
    }

    private void initKey() {
        SharedPreferences sharedPreferences = getSharedPreferences("certificatedata", MODE_PRIVATE);
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] certificate = pi.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.digest(certificate);
            String hash_key = null;
            // With several signatures, each iteration overwrites hash_key, so the last signature's
            // hash is the one stored.
            for (Signature signature : pi.signatures) {
                md = MessageDigest.getInstance("MD5");
                md.update(signature.toByteArray());
                // Base64.DEFAULT appends a newline, so trim() below removes it.
                // The 16-byte MD5 digest becomes 24 Base64 characters.
                hash_key = new String(Base64.encode(md.digest(), Base64.DEFAULT));
            }
            try {
                SharedPreferences.Editor editor;
                editor = sharedPreferences.edit();
                // If there were no signatures, hash_key is still null and trim throws, and the
                // catch below skips the write, so nothing is stored.
                editor.putString("certificatedatakey", hash_key.trim());
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
    }

    private String convertURL(String url) {
        String encryptedUrl = null;
        try {
            encryptedUrl = AESHelper.encrypt(getSharedPreferences("certificatedata", MODE_PRIVATE).getString("certificatedatakey", ""), url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedUrl;
    }

    class GetData extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                JSONObject jsonRequest;
                jsonRequest = new JSONObject();
                jsonRequest.put("Web_App_id", "12");
                jsonRequest.put("app_id", "208");
                // The body is the JSON object above as a string, for example
                // {"Web_App_id":"12","app_id":"208"}.
                JSONObject responceJSON = new JSONParser().
                        makeHttpRequest(getOriginalURL(GetDetailbyRegKey), jsonRequest.toString());
                // For a null response, getdata keeps its value (null on the first run), nothing is
                // saved, and onPostExecute passes that value on.
                if (responceJSON != null) {

                    // A missing "data" array throws before getdata is created. A failure on a
                    // later item leaves getdata holding the items already parsed.
                    JSONArray arrayMain = responceJSON.getJSONArray("data");
                    getdata = new ArrayList<Model>();
                    for (int i = 0; i < arrayMain.length(); i++) {

                        JSONObject jItem = arrayMain.getJSONObject(i);
                        // The keys must match the response exactly, including "titel".
                        title = jItem.getString("titel");
                        url = jItem.getString("Web_App_URL");
                        icon = jItem.getString("icon");
                        web_id = jItem.getString("Web_App_id");
                        Model item = new Model();
                        item.setTitle(title);
                        item.setUrl(url);
                        item.setIcon(icon);
                        item.setWeb_id(web_id);
                        getdata.add(item);
                    }

                    // These two ids are read only after the whole list has parsed. If either is
                    // missing, the list is still passed on but neither id is saved.
                    bannerAdId = responceJSON.getString("data1");
                    interstitialAdId = responceJSON.getString("data2");

                    // News reads the interstitial id from this file under "key".
                    sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor;
                    editor = sharedpreferences.edit();

                    editor.putString("key", interstitialAdId);
                    editor.putString("banner", bannerAdId);

                    // This runs on the background thread, and commit finishes before onPostExecute
                    // starts MainActivity.
                    editor.commit();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs whether the fetch succeeded or not, so MainActivity always starts once GetData
            // has been executed.
            Intent intent = new Intent(Splash_Activity.this, MainActivity.class);
            intent.putExtra("array", getdata);
            startActivity(intent);
            // Removes the launch screen, so pressing back from MainActivity does not return to it.
            finish();
        }

    }

}
