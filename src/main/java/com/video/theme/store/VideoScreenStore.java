/*
 * Fetches a remote JSON list of video themes, shows them in a grid, and downloads and extracts the
 * chosen theme into the app's background folder. onCreate prepares the folder and, when AppState
 * reports internet, starts LoadVideoListTask. That task fills the four parallel StoreData lists
 * and binds a VideoGridAdapter to the grid. Tapping a cell either applies an already extracted
 * theme through InitLoader's static fields and closes the screen, or runs DownloadZipTask.
 * DownloadZipTask shows a modal dialog with a native ad, saves the zip, unzips it and refreshes
 * the grid. The static loader views and AppState.lastMessage are shared between these steps.
 */
package com.video.theme.store;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.apphelper.ads.text.TextHelper;
import com.bumptech.glide.Glide;
import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.video.effects.initimageloader.InitLoader;
import com.video.effects.initimageloader.activity.VideoScreenCreation;

import app.media.files.StorageUtils;
import app.audio.editor.AppState;
import app.video.net.JsonFetcher;
import app.video.net.VideoScreenCallbackAdapter;
import app.video.net.VideoScreenListener;
import app.video.store.data.StoreData;
import d.f.b.b.a.c0.b_2;
import d.f.b.b.a.m;
import d.f.b.b.a.r;
import d.f.b.b.a.s;
import d.f.b.b.e.a.i5;
import d.f.b.b.e.a.j1;
import d.f.b.b.e.a.k1;
import d.f.b.b.e.a.kg;
import d.f.b.b.e.a.l2;
import d.f.b.b.e.a.v1;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoScreenStore extends AppCompatActivity {

    /**
     * Set in DownloadZipTask.onPreExecute to the animation inside the download dialog; it is
     * static, so each new dialog overwrites it.
     */
    public static LottieAnimationView dialogLoaderView;
    /**
     * Static so the adapter can reach it; found in onCreate and hidden either by the first getView
     * call or by LoadVideoListTask.onPostExecute when no list arrived.
     */
    public static LottieAnimationView loaderView;
    public static TextView progressText;
    public GridView gridView;
    public VideoGridAdapter adapter;
    public Dialog loadingDialog;
    /**
     * Absolute path of the background folder; each theme lives in storePath/<Filter_Name>, and a
     * thumb.png inside marks it as extracted.
     */
    public String storePath;
    /**
     * The ad currently bound in the dialog; a newer ad calls a() on it before replacing it, and
     * onDestroy calls a() on it too.
     */
    public b_2 nativeAd;

    /**
     * Builds an ad loader for the NativeAdvance_Video unit; when an ad arrives, it is inflated
     * into the given dialog's fl_adplaceholder, and a load failure only shows a toast.
     */
    public final void loadNativeAd(final Dialog dialog) {
        d.f.b.b.a.e_2.a_2 loaderBuilder = new d.f.b.b.a.e_2.a_2(this, getResources().getString(R.string.NativeAdvance_Video));
        loaderBuilder.b(new b_2.c_2() {
            @Override
            public void a(b_2 nativeAd2) {
                // The dialog and inflater belong to this activity, so an ad arriving while it is
                // ending gets a() and is not shown.
                if (VideoScreenStore.this.isDestroyed() || VideoScreenStore.this.isFinishing() || VideoScreenStore.this.isChangingConfigurations()) {
                    nativeAd2.a();
                    return;
                }
                if (VideoScreenStore.this.nativeAd != null) {
                    VideoScreenStore.this.nativeAd.a();
                }
                VideoScreenStore.this.nativeAd = nativeAd2;
                FrameLayout frameLayout = (FrameLayout) dialog.findViewById(R.id.fl_adplaceholder);
                // Inflated without a parent; it is attached at the end, only after every asset
                // view has been filled.
                final NativeAdView adView = (NativeAdView) VideoScreenStore.this.getLayoutInflater().inflate(R.layout.ad_unified_275, null);
                TextHelper.registerMediaAndTextViews(adView, (MediaView) adView.findViewById(R.id.ad_media), R.id.ad_headline, R.id.ad_body, R.id.ad_call_to_action);
                TextHelper.registerIconPriceStarsStoreViews(adView, R.id.ad_app_icon, R.id.ad_price, R.id.ad_stars, R.id.ad_store);
                // The chained TextHelper calls also register the advertiser view and bind the
                // headline before the body text is checked; a missing body keeps its space because
                // INVISIBLE still takes part in layout.
                if (TextHelper.bodyOf(nativeAd2, TextHelper.bindHeadline(nativeAd2, (TextView) TextHelper.registerAdvertiserView(adView, R.id.ad_advertiser), adView)) == null) {
                    adView.getBodyView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) TextHelper.showBodyView(adView, 0)).setText(nativeAd2.c());
                }
                if (nativeAd2.d() == null) {
                    adView.getCallToActionView().setVisibility(View.INVISIBLE);
                } else {
                    ((Button) TextHelper.showCallToActionView(adView, 0)).setText(nativeAd2.d());
                }
                kg internalAd = (kg) nativeAd2;
                if (internalAd.c == null) {
                    // A missing icon uses GONE, so its space collapses, unlike the other missing
                    // fields, which stay INVISIBLE.
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    TextHelper.showIcon((ImageView) adView.getIconView(), internalAd.c.b, adView, 0);
                }
                if (nativeAd2.g() == null) {
                    adView.getPriceView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) TextHelper.showPriceView(adView, 0)).setText(nativeAd2.g());
                }
                if (nativeAd2.i() == null) {
                    adView.getStoreView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) TextHelper.showStoreView(adView, 0)).setText(nativeAd2.i());
                }
                if (nativeAd2.h() == null) {
                    adView.getStarRatingView().setVisibility(View.INVISIBLE);
                } else {
                    TextHelper.showStarRating(nativeAd2, (RatingBar) adView.getStarRatingView(), adView, 0);
                }
                if (nativeAd2.b() == null) {
                    adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                } else {
                    TextHelper.showAdvertiser(nativeAd2, (TextView) adView.getAdvertiserView(), adView, 0);
                }
                // Called after every asset view is registered and filled.
                adView.setNativeAd(nativeAd2);
                r controller = ((v1) nativeAd2.f()).a();
                if (controller.a()) {
                    controller.b(new VideoScreenCallbackAdapter(VideoScreenStore.this));
                }
                // Clearing first makes a later ad replace the earlier one instead of stacking
                // under it.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });
        loaderBuilder.c(new d.f.b.b.a.c_2() {
            @Override
            public void c(m error) {
                Toast.makeText(VideoScreenStore.this, "Failed to load native ad: "
                        + String.format("domain: %s, code: %d, message: %s", error.c, error.a, error.b), Toast.LENGTH_SHORT).show();
            }
        });
        s.a_2 videoOptionsBuilder = new s.a_2();
        videoOptionsBuilder.a = true;
        s videoOptions = new s(videoOptionsBuilder);
        // A RemoteException while applying the options is only logged, and loading still goes
        // ahead with the built loader.
        try {
            loaderBuilder.b.M2(new i5(4, false, -1, false, 1, new l2(videoOptions), false, 0));
        } catch (RemoteException e) {
            d.f.b.b.a.x.a_2.T2("Failed to specify native ad options", e);
        }
        d.f.b.b.a.e_2 adLoader = loaderBuilder.a();
        j1 builder = new j1();
        builder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
        // The load starts last, after both listeners and the options are set on the builder.
        adLoader.a(new k1(builder));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_screen_store);
        // The store folder is the base folder (getBgDir) whose theme folders the editors list.
        File file = new File(StorageUtils.getBgDir(this).getAbsolutePath().toString());
        if (!file.exists()) {
            // mkdir creates only the last path level, so this relies on the parent folder already
            // existing; the second check below finds the folder already present.
            file.mkdir();
        }
        String path = StorageUtils.getBgDir(this).getAbsolutePath().toString();
        this.storePath = path;
        File file2 = new File(path);
        if (!file2.exists()) {
            file2.mkdir();
        }

        try {
            // Without a connection no task runs, so nothing later hides the loader animation
            // started below.
            if (AppState.hasInternetCapability(getApplicationContext())) {
                // Allows all disk and network operations on the main thread under StrictMode from
                // here on.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                // onPostExecute is posted to the main thread, so it cannot run before onCreate
                // returns; the static views below are therefore set before getView needs them.
                new LoadVideoListTask().execute();
            } else {
                Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection !!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {
        }
        progressText = findViewById(R.id.txtProgress);
        loaderView = findViewById(R.id.download_loader_view);
        loaderView.setAnimation(R.raw.server_dwn);
        loaderView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        loaderView.setVisibility(View.VISIBLE);
        loaderView.playAnimation();
        // A repeat count of -1 makes the Lottie animation loop until cancelAnimation is called.
        loaderView.setRepeatCount(-1);
    }

    @Override
    public void onDestroy() {
        b_2 nativeAd2 = this.nativeAd;
        if (nativeAd2 != null) {
            nativeAd2.a();
        }
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // gridView is non-null only after the list task has bound the grid; rebuilding the adapter
        // on return re-reads the theme folders, so labels such as "Apply" reflect files that
        // changed meanwhile.
        if (gridView != null && StoreData.imageUrls.size() != 0) {
            try {
                gridView = (GridView) findViewById(R.id.mygridviewCreation);
                adapter = new VideoGridAdapter(StoreData.imageUrls);
                gridView.setAdapter(adapter);
                gridView.invalidate();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * getItem returns null and getItemId returns 0, so grid-level position lookups are not used;
     * each cell installs its own click listener and carries its position in its tag.
     */
    public class VideoGridAdapter extends BaseAdapter {
        public ArrayList<String> images;

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        public VideoGridAdapter(ArrayList<String> list) {
            // Keeps the same list object, so if a new fetch later assigns a fresh list to
            // StoreData.imageUrls, this adapter keeps the old one.
            this.images = list;
        }

        @Override
        public int getCount() {
            // The count comes from imageUrls alone, while cells index filterNames, freeFlags and
            // zipUrls at the same position, so all four lists must be the same length.
            return this.images.size();
        }

        @Override
        @SuppressLint({"ViewHolder", "InflateParams", "NewApi"})
        public View getView(final int i, View view, ViewGroup viewGroup) {
            try {
                // A new view is inflated on every call and the recycled one is ignored, which is
                // why the ViewHolder lint warning is suppressed.
                view = ((LayoutInflater) VideoScreenStore.this.getSystemService("layout_inflater")).inflate(R.layout.video_item_store, null);
                ImageView imageView = view.findViewById(R.id.img_grid_item);
                imageView.setClipToOutline(true);
                TextView textView = view.findViewById(R.id.txt_is_free);
                // Label choice, for example with Filter_Name "Rose": storePath/Rose/thumb.png
                // exists gives "Apply"; otherwise Is_Free equal to "Free" in any case gives
                // "Download Now"; any other value gives "Get Now".
                if (new File(VideoScreenStore.this.storePath + "/" + StoreData.filterNames.get(i) + "/thumb.png").isFile()) {
                    textView.setText("Apply");
                } else if (StoreData.freeFlags.get(i).equalsIgnoreCase("Free")) {
                    textView.setText("Download Now");
                } else {
                    textView.setText("Get Now");
                }
                // Each rendered cell hides the shared loader, so the first visible cell ends the
                // loading state.
                progressText.setVisibility(View.GONE);
                loaderView.setVisibility(View.GONE);
                loaderView.cancelAnimation();
                Glide.with(VideoScreenStore.this).load(StoreData.imageUrls.get(i)).into(imageView);
                // The tag is an Integer, and Integer.hashCode returns its int value, so tag 3
                // yields index 3 in onClick.
                view.setTag(Integer.valueOf(i));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int hashCode = view.getTag().hashCode();
                        // The thumb.png check is repeated at click time, so a theme extracted
                        // after the cell was drawn is applied instead of downloaded again.
                        if (new File(VideoScreenStore.this.storePath + "/" + StoreData.filterNames.get(hashCode) + "/thumb.png").isFile()) {
                            try {
                                // InitLoader.themePath receives the item folder path with a
                                // trailing "/", and then the screen closes.
                                InitLoader.themePath = new File(VideoScreenStore.this.storePath + "/" + StoreData.filterNames.get(hashCode)).getAbsolutePath().toString() + "/";
                                // Setting isThemeChanged together with themePath lets the screen
                                // that receives the result see that a new theme was chosen.
                                InitLoader.isThemeChanged = true;
                                VideoScreenStore.this.finish();
                            } catch (Exception ignored) {
                            }
                        } else if (StoreData.freeFlags.get(hashCode).toString().equalsIgnoreCase("Free")) {
                            new DownloadZipTask().execute(StoreData.zipUrls.get(hashCode).toString());
                        } else {
                            // A non-free item names a package; it is downloaded only when that package is installed.
                            Activity activity = VideoScreenStore.this;
                            String packageName = StoreData.freeFlags.get(hashCode).toString();
                            PackageManager packageManager = activity.getPackageManager();
                            boolean installed = false;
                            try {
                                // getPackageInfo throws NameNotFoundException when the package is
                                // absent; in that case the click does nothing and shows no
                                // message.
                                packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                                installed = true;
                            } catch (PackageManager.NameNotFoundException ignored) {
                            }
                            if (installed) {
                                new DownloadZipTask().execute(StoreData.zipUrls.get(hashCode).toString());
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // Any failure while building the cell is printed, and the view is returned as it
                // stands.
                System.out.println(e.toString());
            }
            return view;
        }
    }

    /**
     * Downloads the theme index in the background and rebuilds the StoreData lists; the grid is
     * bound afterwards on the main thread.
     */
    public class LoadVideoListTask extends AsyncTask<String, Object, Object> {
        public JSONArray applications = null;

        @Override
        public void onPreExecute() {
        }

        @Override
        public Object doInBackground(String[] params) {
            try {
                // The base URL is the result of VideoScreenCreation.b on a fixed string, with the
                // JSON path appended to it.
                JSONObject json = new JsonFetcher().fetchJson(VideoScreenCreation.b("rSHnXXe5xN3yguMhCVCGaG3B0AD013sDC35rYW87Om8=") + "/s_studio/LoveRomance/loveromance.json");
                // The lists are replaced before the null check, so a failed fetch leaves them
                // empty, and onPostExecute treats that as no list.
                StoreData.freeFlags = new ArrayList<>();
                StoreData.imageUrls = new ArrayList<>();
                StoreData.filterNames = new ArrayList<>();
                StoreData.zipUrls = new ArrayList<>();
                if (json != null) {
                    JSONArray array = json.getJSONArray("Applications");
                    this.applications = array;
                    // Position i in all four lists describes the same JSON entry, and the
                    // adapter's index lookups rely on this; a JSONException ends the loop and
                    // keeps whatever entries were added before it.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = this.applications.getJSONObject(i);
                        StoreData.freeFlags.add(item.getString("Is_Free"));
                        StoreData.imageUrls.add(item.getString("Show_Image"));
                        StoreData.filterNames.add(item.getString("Filter_Name"));
                        StoreData.zipUrls.add(item.getString("Filter_Zip"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Object obj) {
            try {
                VideoScreenStore store = VideoScreenStore.this;
                try {
                    // The grid is bound on the main thread even when the list is empty; binding
                    // errors are swallowed.
                    store.gridView = (GridView) store.findViewById(R.id.mygridviewCreation);
                    store.adapter = store.new VideoGridAdapter(StoreData.imageUrls);
                    store.gridView.setAdapter(store.adapter);
                    store.gridView.invalidate();
                } catch (Exception ignored) {
                }
                // On success the loader stays visible until getView hides it as cells render.
                if (AppState.hasInternetCapability(VideoScreenStore.this.getApplicationContext()) && !StoreData.imageUrls.isEmpty()) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                    return;
                }
                // No list arrived, so getView never stops the loader.
                progressText.setVisibility(View.GONE);
                loaderView.setVisibility(View.GONE);
                loaderView.cancelAnimation();
                Toast.makeText(VideoScreenStore.this.getApplicationContext(), "Please Cheack Your Internet Connection !!!", Toast.LENGTH_SHORT).show();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Downloads one theme zip while a non-cancelable dialog with a native ad is shown, then
     * extracts the zip and refreshes the grid.
     */
    public class DownloadZipTask extends AsyncTask<String, Object, Object> {
        public URL url;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            VideoScreenStore store = VideoScreenStore.this;
            store.loadingDialog = new Dialog(store, R.style.Theme_AppCompat_Dialog_Alert);
            store.loadingDialog.setContentView(R.layout.dia_ads);
            // The user cannot dismiss the dialog during the download; only onPostExecute cancels
            // it.
            store.loadingDialog.setCancelable(false);
            store.loadingDialog.setCanceledOnTouchOutside(false);
            store.loadingDialog.show();
            dialogLoaderView = (LottieAnimationView) store.loadingDialog.findViewById(R.id.imgloaders);
            dialogLoaderView.setAnimation(R.raw.server_dwn);
            dialogLoaderView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            dialogLoaderView.setVisibility(View.VISIBLE);
            dialogLoaderView.playAnimation();
            dialogLoaderView.setRepeatCount(-1);
            try {
                if (AppState.hasInternetCapability(store.getApplicationContext())) {
                    // The ad is requested only when AppState reports internet, and it targets this
                    // dialog so it appears inside the loading window.
                    MobileAds.initialize(store, new VideoScreenListener(store));
                    store.loadNativeAd(store.loadingDialog);
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        public Object doInBackground(String[] params) {
            try {
                this.url = new URL(params[0]);
                URLConnection openConnection = this.url.openConnection();
                openConnection.connect();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(this.url.openStream(), 8192);
                // onPostExecute reads the folder back from this shared static to locate the saved
                // zip and the extraction target.
                AppState.lastMessage = VideoScreenStore.this.storePath;
                // For example, a URL ending in /themes/Rose.zip is saved as storePath/Rose.zip and
                // later extracted into storePath/Rose.
                File file = new File(AppState.lastMessage + "/" + VideoScreenStore.getFileName(this.url));
                if (file.isFile()) {
                    file.delete();
                }
                File file2 = new File(AppState.lastMessage + "/" + VideoScreenStore.getFileName(this.url).replace(".zip", ""));
                if (file2.isDirectory()) {
                    file2.delete();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                // Copies the stream in 1 KB chunks until read returns -1 at the end of the stream,
                // then flushes and closes both streams.
                while (true) {
                    int read = bufferedInputStream.read(buffer);
                    if (read != -1) {
                        fileOutputStream.write(buffer, 0, read);
                    } else {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        bufferedInputStream.close();
                        return null;
                    }
                }
            } catch (Exception e) {
                // A failed download is handed to onPostExecute, which then leaves the partial
                // zip unextracted and still closes the dialog.
                Log.e("Error: ", String.valueOf(e));
                return e;
            }
        }

        @Override
        public void onPostExecute(Object obj) {
            try {
                // Extraction runs on the main thread after the download finishes, and the grid
                // refresh below follows it, so the new theme's cell reads "Apply".
                if (obj == null)
                    VideoScreenStore.unzip(new File(AppState.lastMessage + "/" + VideoScreenStore.getFileName(this.url)), new File(AppState.lastMessage + "/" + VideoScreenStore.getFileName(this.url).replace(".zip", "")));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The refresh and the dialog close run whether the download succeeded or not.
            VideoScreenStore.this.adapter.notifyDataSetChanged();
            VideoScreenStore.this.gridView.invalidateViews();
            if (VideoScreenStore.this.loadingDialog != null) {
                VideoScreenStore.this.loadingDialog.cancel();
            }
        }
    }

    /**
     * Returns everything after the last '/' (char code 47) of the URL path; for example
     * "/a/b/Rose.zip" gives "Rose.zip", and a path with no slash gives lastIndexOf -1 + 1 = 0, so
     * the whole path is returned.
     */
    public static String getFileName(URL url2) {
        String path = url2.getPath();
        return path.substring(path.lastIndexOf(47) + 1);
    }

    // Extracts the archive into the target directory and deletes the archive afterwards.
    public static void unzip(File file, File file2) throws IOException {
        // file is the zip archive and file2 is the folder it is extracted into; file2 need not
        // exist beforehand.
        ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(file)));
        try {
            // Each entry's canonical path is compared with this one; an entry such as "../x" under
            // target /s/Rose resolves to /s/x and makes the method throw, which stops extraction.
            String targetPath = file2.getCanonicalPath();
            byte[] buffer = new byte[8192];
            while (true) {
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry == null) {
                    break;
                }
                File file3 = new File(file2, nextEntry.getName());
                String entryPath = file3.getCanonicalPath();
                // Appending the separator stops a sibling such as /s/Rose2 from passing as inside
                // /s/Rose.
                if (!entryPath.equals(targetPath) && !entryPath.startsWith(targetPath + File.separator)) {
                    throw new IOException("Entry is outside of the target directory: " + nextEntry.getName());
                }
                File directory;
                // A directory entry must exist as a folder itself, while a file entry needs its
                // parent; mkdirs creates every missing level, and failure to get a folder either
                // way throws.
                if (nextEntry.isDirectory()) {
                    directory = file3;
                } else {
                    directory = file3.getParentFile();
                }
                if (!directory.isDirectory() && !directory.mkdirs()) {
                    throw new FileNotFoundException("Failed to ensure directory: " + directory.getAbsolutePath());
                }
                if (nextEntry.isDirectory()) {
                    continue;
                }
                // Each file entry overwrites any existing file of the same name, and the output
                // stream is closed even when a write fails.
                FileOutputStream fileOutputStream = new FileOutputStream(file3);
                try {
                    while (true) {
                        int read = zipInputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                } finally {
                    fileOutputStream.close();
                }
            }
        } finally {
            zipInputStream.close();
            // The archive is deleted in the finally block on success and on failure alike, so a
            // failed extraction leaves only the files already written.
            if (file.isFile()) {
                file.delete();
            }
        }
    }

}
