/*
 * Cancels the loader view's Lottie animation and leaves the view itself as it is.
 */
package app.util;

import android.content.Intent;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Called once the next screen has been started: the save animation has done its work.
 */
public class LaunchHelper {

    public static void afterLaunch(LottieAnimationView loaderView, Intent started) {
        loaderView.cancelAnimation();
    }
}
