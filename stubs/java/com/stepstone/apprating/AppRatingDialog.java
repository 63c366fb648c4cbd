/*
 * Stand-in for AppRatingDialog, which the registry does not serve: a plain dialog with the title,
 * the description, five stars with the note of the chosen star, the comment box and three buttons
 * that call the host activity's RatingDialogListener.
 */
package com.stepstone.apprating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.stepstone.apprating.listener.RatingDialogListener;

import java.util.List;

public class AppRatingDialog {

    private final AlertDialog dialog;

    private AppRatingDialog(final Activity activity, final Builder b) {
        final RatingDialogListener listener = (RatingDialogListener) activity;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 16, 32, 0);
        TextView title = text(activity, b.title, b.titleTextColor);
        title.setTextSize(20);
        root.addView(title);
        root.addView(text(activity, b.description, b.descriptionTextColor));
        final RatingBar stars = new RatingBar(activity);
        // Always five stars here; the library's builder sets the count with setNumberOfStars.
        stars.setNumStars(5);
        stars.setStepSize(1);
        stars.setRating(b.defaultRating);
        stars.getProgressDrawable().setColorFilter(color(activity, b.starColor), PorterDuff.Mode.SRC_ATOP);
        root.addView(stars, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        final TextView note = text(activity, null, b.noteDescriptionTextColor);
        root.addView(note);
        stars.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                int star = (int) rating;
                note.setText(star > 0 && b.noteDescriptions != null ? b.noteDescriptions.get(star - 1) : null);
            }
        });
        stars.getOnRatingBarChangeListener().onRatingChanged(stars, stars.getRating(), false);
        final EditText comment = new EditText(activity);
        comment.setText(b.defaultComment);
        comment.setHint(b.hint);
        comment.setHintTextColor(color(activity, b.hintTextColor));
        comment.setTextColor(color(activity, b.commentTextColor));
        comment.setBackgroundColor(color(activity, b.commentBackgroundColor));
        if (b.commentInputEnabled) root.addView(comment);
        dialog = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog_Alert)
                .setView(root)
                .setPositiveButton(b.positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onPositiveButtonClicked((int) stars.getRating(), comment.getText().toString());
                    }
                })
                .setNeutralButton(b.neutralText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onNeutralButtonClicked();
                    }
                })
                .setNegativeButton(b.negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onNegativeButtonClicked();
                    }
                })
                .setCancelable(b.cancelable)
                .create();
        dialog.setCanceledOnTouchOutside(b.canceledOnTouchOutside);
        dialog.getWindow().getAttributes().windowAnimations = b.windowAnimation;
    }

    private static TextView text(Activity activity, String value, int colorRes) {
        TextView view = new TextView(activity);
        view.setText(value);
        view.setTextColor(color(activity, colorRes));
        return view;
    }

    private static int color(Activity activity, int colorRes) {
        return activity.getResources().getColor(colorRes);
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private String positiveText, negativeText, neutralText, title, description, defaultComment, hint;
        private List<String> noteDescriptions;
        private int defaultRating, starColor, noteDescriptionTextColor, titleTextColor, descriptionTextColor,
                hintTextColor, commentTextColor, commentBackgroundColor, windowAnimation;
        private boolean commentInputEnabled, cancelable = true, canceledOnTouchOutside = true;

        public Builder setPositiveButtonText(String text) {
            positiveText = text;
            return this;
        }

        public Builder setNegativeButtonText(String text) {
            negativeText = text;
            return this;
        }

        public Builder setNeutralButtonText(String text) {
            neutralText = text;
            return this;
        }

        public Builder setNoteDescriptions(List<String> notes) {
            noteDescriptions = notes;
            return this;
        }

        public Builder setDefaultRating(int rating) {
            defaultRating = rating;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setCommentInputEnabled(boolean enabled) {
            commentInputEnabled = enabled;
            return this;
        }

        public Builder setDefaultComment(String comment) {
            defaultComment = comment;
            return this;
        }

        public Builder setStarColor(int colorRes) {
            starColor = colorRes;
            return this;
        }

        public Builder setNoteDescriptionTextColor(int colorRes) {
            noteDescriptionTextColor = colorRes;
            return this;
        }

        public Builder setTitleTextColor(int colorRes) {
            titleTextColor = colorRes;
            return this;
        }

        public Builder setDescriptionTextColor(int colorRes) {
            descriptionTextColor = colorRes;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setHintTextColor(int colorRes) {
            hintTextColor = colorRes;
            return this;
        }

        public Builder setCommentTextColor(int colorRes) {
            commentTextColor = colorRes;
            return this;
        }

        public Builder setCommentBackgroundColor(int colorRes) {
            commentBackgroundColor = colorRes;
            return this;
        }

        public Builder setWindowAnimation(int style) {
            windowAnimation = style;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceled) {
            canceledOnTouchOutside = canceled;
            return this;
        }

        /**
         * The library's create takes a FragmentActivity and its show() shows a DialogFragment;
         * here any Activity works and a plain AlertDialog is shown.
         */
        public AppRatingDialog create(Activity activity) {
            return new AppRatingDialog(activity, this);
        }
    }
}
