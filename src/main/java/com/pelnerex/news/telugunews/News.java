/*
 * Shows the news sites that the hosting activity's intent carries under "array" as a list, and
 * opens WebViewActivity when one is tapped, sometimes after an interstitial ad. A tap writes the
 * item's URL and title to the "MyPref" preferences, since the started intent carries no extras.
 * loadInterstitial, called from onCreateView and again from onResume, builds an ad only when at
 * least 100 s have passed since the last time a user left the app through an ad, and only if
 * Splash_Activity stored an ad unit id. When the ad is shown, WebViewActivity is started from the
 * ad's onAdClosed instead of from the tap.
 */
package com.pelnerex.news.telugunews;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Random;

public class News extends Fragment {

    /**
     * True from onPause, onStop or onDestroy until the next onCreateView or onResume; a tap shows
     * an ad only while this is false.
     */
    boolean isActivityLeft;
    ListView list_main;
    int position;

    ArrayList<Model> getdata;

    SharedPreferences sharedpreferences;
    public static final String mypreference = "myprefadmob";


    private InterstitialAd interstitial;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View v = inflater.inflate(R.layout.news, container, false);

            isActivityLeft = false;
            // Same preference file name that Splash_Activity writes the ad unit ids into, so "key"
            // here is the id it saved.
            sharedpreferences = getActivity().getSharedPreferences(mypreference, Context.MODE_PRIVATE);

            loadInterstitial();

            list_main = v.findViewById(R.id.main_frame_list_view);

            position = getActivity().getIntent().getIntExtra("position", 0);

            // This is null when the intent has no "array". Splash_Activity puts null there when
            // its fetch got no response; the list is then shown empty.
            getdata = (ArrayList<Model>) getActivity().getIntent().getSerializableExtra("array");
            if (getdata == null) {
                getdata = new ArrayList<Model>();
            }

            Custom_json_Adapter a=new Custom_json_Adapter(getActivity(), getdata);

            list_main.setAdapter(a);

            list_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int i, long l) {
                    v.setSelected(true);
                    // These entries are the only per-item data written on a tap, because neither
                    // intent started below carries extras.
                    SharedPreferences pref =getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

                    SharedPreferences.Editor editor = pref.edit();

                    editor.putString("key_name5", getdata.get(i).getUrl());
                    editor.putString("title",getdata.get(i).getTitle());

                    // commit writes synchronously, so both values are stored before the next
                    // activity starts.
                    editor.commit();

                    System.out.println(getdata.get(i).getUrl());

                    // An ad is shown only if one was created, has finished loading and the
                    // fragment has not been left. In that case WebViewActivity opens from
                    // onAdClosed after the ad, and otherwise it opens at once.
                    if (interstitial != null && interstitial.isLoaded() && !isActivityLeft) {


                        Random _random = new Random();

                        // nextInt(3) + 1 yields 1, 2 or 3, and the check below accepts each of
                        // those values.
                        int _GeneratedRandom = _random.nextInt(3) + 1;

                        {

                            if (_GeneratedRandom == 1 || _GeneratedRandom == 2|| _GeneratedRandom == 3)

                            {

                                interstitial.show();

                            }

                        }
                    }
                    else {
                        Intent in = new Intent(getActivity(), WebViewActivity.class);
                        getActivity().startActivity(in);
                    }
                }
            });



            return v;

        }


        private void loadInterstitial() {
            // The time is stored as a string, and "0" stands for no ad visit recorded yet.
            String storedTime =sharedpreferences.getString("last_interstial_timing", "0");
            long lastAdTime= Long.parseLong(storedTime);
            long time=System.currentTimeMillis();
            // The gap is in milliseconds, so 100000 is 100 s. For example, a stored 1,000,000 and
            // a current time of 1,050,000 give 50,000, so no new ad is built and interstitial
            // keeps its previous value.
            if(((time-lastAdTime)>100000) || lastAdTime==0) {

                // Ad unit id that Splash_Activity saved from the response's "data2". Without one
                // no ad is made, and a tap opens the page at once.
                String Ad_Id = sharedpreferences.getString("key", null);
                if (Ad_Id == null) {
                    return;
                }


                interstitial = new InterstitialAd(getActivity());
                interstitial.setAdUnitId(Ad_Id);


                // DEVICE_ID_EMULATOR makes emulators receive test ads instead of live ones.
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("").build();
                interstitial.loadAd(adRequest);

                interstitial.setAdListener(new AdListener() {

                    public void onAdLoaded() {




                    }


                    // This is the only place that resets the cooldown, so closing an ad without
                    // leaving the app does not delay the next one.
                    public void onAdLeftApplication() {

                        long time = System.currentTimeMillis();
                        SharedPreferences.Editor editor;
                        editor = sharedpreferences.edit();
                        editor.putString("last_interstial_timing", Long.toString(time));
                        editor.commit();
                    }

                    // Continues the tap that showed the ad. The URL was already saved to the
                    // preferences before the ad appeared.
                    public void onAdClosed() {
                        super.onAdClosed();


                        Intent in = new Intent(getActivity(), WebViewActivity.class);
                        getActivity().startActivity(in);
                    }
                });
            }


        }


        @Override
        public void onPause() {
            super.onPause();
            // Keeps an ad from being shown after the fragment stops being in front.
            isActivityLeft = true;
        }

        @Override
        public void onResume() {
            super.onResume();

            isActivityLeft = false;
            // Tries again when there is no ad or the last one has not finished loading. The 100 s
            // check in loadInterstitial still applies.
            if (interstitial == null) {loadInterstitial();
            } else if (!interstitial.isLoaded()) {loadInterstitial();}

        }

        @Override
        public void onStop() {
            super.onStop();
            isActivityLeft = true;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            isActivityLeft = true;
        }

    }
