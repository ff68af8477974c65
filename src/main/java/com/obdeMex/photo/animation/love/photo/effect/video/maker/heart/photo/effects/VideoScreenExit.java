/*
 * Exit screen shown before leaving the app. When a network is available, onCreate initializes the
 * mobile ads SDK, loads a native ad into a placeholder, and starts an AsyncTask that fetches a
 * JSON list of other apps for a grid. Without a network, the grid and its header are hidden. The
 * exit button finishes the activity. The back button restarts VideoScreenSlash as the root of a
 * fresh task. nativeAd holds the ad currently on screen; the previous ad is handed to a() when a
 * new one replaces it, and the current one again in onDestroy.
 */
package com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.apphelper.ads.text.TextHelper;
import app.audio.editor.AppState;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import app.sticker.JsonFetcher;
import app.sticker.StickerAdapter;
import app.sticker.StickerApplication;
import app.sticker.StickerLinkHandler;
import app.util.AppUtils;
import com.sticker.app.ads.StringDecryptor;
import com.video.effects.initimageloader.activity.VideoScreenSlash;

import d.f.b.b.a.AdListener;
import d.f.b.b.a.AdLoader;
import d.f.b.b.a.VideoController;
import d.f.b.b.a.VideoOptions;
import d.f.b.b.a.m;
import d.f.b.b.a.c0.NativeAd;
import d.f.b.b.e.a.i5;
import d.f.b.b.e.a.j1;
import d.f.b.b.e.a.k1;
import d.f.b.b.e.a.kg;
import d.f.b.b.e.a.l2;
import d.f.b.b.e.a.v1;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoScreenExit extends Activity implements StickerLinkHandler {

    public StickerAdapter adapter;
    public GridView adsGrid;
    public TextView adsHeader;
    public ImageView exitButton, backButton;
    /**
     * Only the ad now on screen; an ad that arrives after the screen is gone is never stored here.
     */
    public NativeAd nativeAd;

    public final void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.NativeAdvance_Video));
        builder.b(new NativeAd.OnNativeAdLoadedListener() {
                     @Override
                     public void a(NativeAd unifiedNativeAd) {
                         // If the activity is finishing, destroyed or being recreated, the
                         // incoming ad is neither stored nor shown.
                         if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                             unifiedNativeAd.a();
                             return;
                         }
                         if (nativeAd != null) {
                             nativeAd.a();
                         }
                         nativeAd = unifiedNativeAd;
                         FrameLayout lAdRoot = (FrameLayout) findViewById(R.id.fl_adplaceholder);
                         // Inflated without a parent; it joins the placeholder only at the end of
                         // the listener.
                         NativeAdView vNativeAdView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_275, null);
                         TextHelper.registerMediaAndTextViews(vNativeAdView, (MediaView) vNativeAdView.findViewById(R.id.ad_media), R.id.ad_headline, R.id.ad_body, R.id.ad_call_to_action);
                         TextHelper.registerIconPriceStarsStoreViews(vNativeAdView, R.id.ad_app_icon, R.id.ad_price, R.id.ad_stars, R.id.ad_store);
                         // The helpers are nested: the advertiser view feeds bindHeadline, whose
                         // result feeds bodyOf. A null body hides its view with visibility 4
                         // (INVISIBLE), which keeps its space.
                         if (TextHelper.bodyOf(unifiedNativeAd, TextHelper.bindHeadline(unifiedNativeAd, (TextView) TextHelper.registerAdvertiserView(vNativeAdView, R.id.ad_advertiser), vNativeAdView)) == null) {
                             vNativeAdView.getBodyView().setVisibility(4);
                         } else {
                             ((TextView) TextHelper.showBodyView(vNativeAdView, 0)).setText(unifiedNativeAd.c());
                         }
                         if (unifiedNativeAd.d() == null) {
                             vNativeAdView.getCallToActionView().setVisibility(4);
                         } else {
                             ((Button) TextHelper.showCallToActionView(vNativeAdView, 0)).setText(unifiedNativeAd.d());
                         }
                         if (((kg) unifiedNativeAd).c == null) {
                             // The icon uses 8 (GONE) instead of INVISIBLE, so a missing icon
                             // frees its space in the layout.
                             vNativeAdView.getIconView().setVisibility(8);
                         } else {
                             TextHelper.showIcon((ImageView) vNativeAdView.getIconView(), ((kg) unifiedNativeAd).c.b, vNativeAdView, 0);
                         }
                         if (unifiedNativeAd.g() == null) {
                             vNativeAdView.getPriceView().setVisibility(4);
                         } else {
                             ((TextView) TextHelper.showPriceView(vNativeAdView, 0)).setText(unifiedNativeAd.g());
                         }
                         if (unifiedNativeAd.i() == null) {
                             vNativeAdView.getStoreView().setVisibility(4);
                         } else {
                             ((TextView) TextHelper.showStoreView(vNativeAdView, 0)).setText(unifiedNativeAd.i());
                         }
                         if (unifiedNativeAd.h() == null) {
                             vNativeAdView.getStarRatingView().setVisibility(4);
                         } else {
                             TextHelper.showStarRating(unifiedNativeAd, (RatingBar) vNativeAdView.getStarRatingView(), vNativeAdView, 0);
                         }
                         if (unifiedNativeAd.b() == null) {
                             vNativeAdView.getAdvertiserView().setVisibility(4);
                         } else {
                             TextHelper.showAdvertiser(unifiedNativeAd, (TextView) vNativeAdView.getAdvertiserView(), vNativeAdView, 0);
                         }
                         // Called after every asset view has been registered and filled in.
                         vNativeAdView.setNativeAd(unifiedNativeAd);
                         VideoController vc = ((v1) unifiedNativeAd.f()).a();
                         if (vc.a()) {
                             vc.b(new VideoControllerCallback(VideoScreenExit.this));
                         }
                         // Clearing first ensures the placeholder holds only one ad view at a
                         // time.
                         lAdRoot.removeAllViews();
                         lAdRoot.addView(vNativeAdView);
                     }
                 }
        );
        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        videoOptionsBuilder.a = true;
        VideoOptions videoOptions = new VideoOptions(videoOptionsBuilder);
        // Native ad options carrying the video options above
        try {
            builder.b.M2(new i5(4, false, -1, false, 1, new l2(videoOptions), false, 0));
        } catch (RemoteException e) {
            d.f.b.b.a.x.a_2.T2("Failed to specify native ad options", e);
        }

        // On failure the user sees a toast. For example, with c = "x", a = 3 and b = "y" it reads
        // "Failed to load native ad: domain: x, code: 3, message: y".
        builder.c(new AdListener() {
            @Override
            public void c(m errorCode) {
                String error = String.format(
                        "domain: %s, code: %d, message: %s",
                        errorCode.c,
                        errorCode.a,
                        errorCode.b);
                Toast.makeText(VideoScreenExit.this, "Failed to load native ad: "
                        + error, Toast.LENGTH_SHORT).show();
            }
        });

        // Built only after the listeners and options are set, so the loader carries all of them.
        AdLoader adLoader = builder.a();
        j1 requestBuilder = new j1();
        requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
        adLoader.a(new k1(requestBuilder));
    }



    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_screen_exit);

        // Every exception in this block is swallowed, so a failure here leaves the grid as it is,
        // but the buttons below are still wired.
        try {
            if (AppState.hasInternetCapability(getApplicationContext())) {
                MobileAds.initialize(this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });
                loadNativeAd();
            }
            adsGrid = (GridView) findViewById(R.id.gvAds);
            adsHeader = (TextView) findViewById(R.id.txtHeadersAds);
            // Connectivity is checked again here, separately from the ad check above, so the two
            // results can differ.
            if (AppState.hasInternetCapability(getApplicationContext())) {
                new AdsLoaderTask().execute();
            } else {
                adsGrid.setVisibility(View.GONE);
                adsHeader.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        // Set up outside the try, so exit and back work even if ad or grid setup threw.
        exitButton = (ImageView) findViewById(R.id.imageViewExitApps);
        backButton = (ImageView) findViewById(R.id.imageViewBacktoApps);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("InlinedApi")
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoScreenExit.this, VideoScreenSlash.class);
                // NEW_TASK with CLEAR_TASK empties the current task, so VideoScreenSlash becomes
                // its root; finish() then also ends this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(intent);
                finish();
            }
        });
    }


    public class AdsLoaderTask extends AsyncTask<String, String, String> {

        /**
         * Holds the parsed Applications array from the last run; it stays null when the fetch
         * returns nothing.
         */
        public JSONArray apps = null;

        @Override
        public void onPreExecute() {
        }

        @Override
        public String doInBackground(String... strings) {
            try {
                JsonFetcher fetcher = new JsonFetcher();
                int defaultValue = StickerApplication.defaultValue;
                // The address is a decrypted base string followed by a fixed relative path to the
                // JSON file.
                JSONObject jObj = fetcher.fetchJson(StringDecryptor.decrypt("rSHnXXe5xN3yguMhCVCGaG3B0AD013sDRrdov5/0e2C3GYdGQ8lg5w==") + "json_ads/ads_txt1.json");
                // Both lists are replaced before parsing, so a null result leaves them empty
                // rather than holding an older list. Index i in AppUtils.moreAppsIcons and index i
                // in AppUtils.moreAppsLinks come from the same JSON entry.
                AppUtils.moreAppsIcons = new ArrayList<String>();
                AppUtils.moreAppsLinks = new ArrayList<String>();
                if (jObj != null) {
                    apps = jObj.getJSONArray("Applications");
                    // A missing array or key throws JSONException, which is caught below; entries
                    // already added stay in the lists.
                    for (int i = 0; i < apps.length(); i++) {
                        JSONObject c = apps.getJSONObject(i);
                        AppUtils.moreAppsIcons.add(c.getString("Icon"));
                        AppUtils.moreAppsLinks.add(c.getString("Package"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(String s) {
            try {
                // Runs on the main thread after doInBackground. Only the icon list goes to the
                // adapter, and any exception here is swallowed.
                adsGrid.setBackgroundColor(Color.parseColor("#272727"));
                adapter = new StickerAdapter(VideoScreenExit.this, R.layout.ads_home, AppUtils.moreAppsIcons, VideoScreenExit.this);
                adsGrid.setAdapter(adapter);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDestroy() {
        if (nativeAd != null) {
            // Matches the replacement path in the load listener, so the last ad held goes through
            // a() before the activity is torn down.
            nativeAd.a();
        }
        super.onDestroy();
    }
}
