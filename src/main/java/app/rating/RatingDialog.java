/*
 * One static call builds and shows an AlertDialog. Its content is a RatingBar in whole-star steps
 * with tinted stars, centred in a FrameLayout. The positive button only shows the thanks toast,
 * and the negative button only closes the dialog.
 */
package app.rating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.Toast;

/**
 * A star-rating dialog made from the caller's texts, star colour and star count.
 */
public class RatingDialog {

    public static void show(final Activity activity, String title, String message, String positive, String negative,
                            final String thanks, int color, int stars) {
        RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(stars);
        // A step size of 1 makes the bar snap to whole stars.
        ratingBar.setStepSize(1);
        // Only the progress tint, the filled stars, takes the colour.
        ratingBar.setProgressTintList(ColorStateList.valueOf(color));
        // A RatingBar wider than its stars would draw more of them, so it keeps its own width.
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(ratingBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // show() is called directly and the dialog is not returned, so the activity must be
        // running when this is called.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setView(frame)
                .setPositiveButton(positive, (dialog, which) -> Toast.makeText(activity, thanks, Toast.LENGTH_SHORT).show())
                .setNegativeButton(negative, null)
                .show();
    }
}
