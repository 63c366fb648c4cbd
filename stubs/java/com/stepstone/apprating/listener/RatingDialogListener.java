/*
 * Stand-in for AppRatingDialog (RatingDialogListener), which the registry does not serve: the
 * host activity implements it.
 */
package com.stepstone.apprating.listener;

public interface RatingDialogListener {
    void onPositiveButtonClicked(int rate, String comment);

    void onNegativeButtonClicked();

    void onNeutralButtonClicked();
}
