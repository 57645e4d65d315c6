// Stand-in for the XLHRatingBar widget (com.example.xlhratingbar_lib): a row of five stars, the first
// countSelected of them filled, shown by a small indicator android.widget.RatingBar stepping by whole stars.
package com.example.xlhratingbar_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class XLHRatingBar extends RatingBar {

    public XLHRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyleSmall);
        setNumStars(5);
        setStepSize(1);
        setIsIndicator(true);
    }

    /** Fills the first count stars (clamped to 0..5). */
    public void setCountSelected(int count) {
        setRating(count);
    }
}
