/*
 * Stand-in for FancyAlertDialog, which the registry does not serve: a plain dialog with the icon,
 * title, message and two coloured buttons; build() shows it, and a button dismisses it and calls
 * its listener.
 */
package com.shashank.sony.fancydialoglib;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FancyAlertDialog extends Dialog {

    private FancyAlertDialog(final Builder builder) {
        super(builder.activity);
        setCancelable(builder.cancellable);
        LinearLayout root = new LinearLayout(builder.activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(32, 32, 32, 32);
        root.setBackgroundColor(builder.backgroundColor);
        if (builder.iconVisible) {
            ImageView icon = new ImageView(builder.activity);
            icon.setImageResource(builder.icon);
            root.addView(icon);
        }
        root.addView(text(builder.title, 20));
        root.addView(text(builder.message, 16));
        LinearLayout buttons = new LinearLayout(builder.activity);
        buttons.addView(button(builder.negativeText, builder.negativeColor, builder.negativeListener));
        buttons.addView(button(builder.positiveText, builder.positiveColor, builder.positiveListener));
        root.addView(buttons);
        setContentView(root);
    }

    private TextView text(String value, int size) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextSize(size);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private Button button(String label, int color, final FancyAlertDialogListener listener) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(color);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.OnClick();
            }
        });
        return button;
    }

    public static class Builder {
        private final Activity activity;
        private String title, message, positiveText, negativeText;
        private int backgroundColor, positiveColor, negativeColor, icon;
        private boolean cancellable = true, iconVisible;
        private FancyAlertDialogListener positiveListener, negativeListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The animation is ignored here, while the library animates the dialog with the chosen POP
         * or SIDE style.
         */
        public Builder setAnimation(Animation animation) {
            return this;
        }

        public Builder setBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder setPositiveBtnBackground(int color) {
            positiveColor = color;
            return this;
        }

        public Builder setPositiveBtnText(String text) {
            positiveText = text;
            return this;
        }

        public Builder setNegativeBtnBackground(int color) {
            negativeColor = color;
            return this;
        }

        public Builder setNegativeBtnText(String text) {
            negativeText = text;
            return this;
        }

        public Builder isCancellable(boolean cancellable) {
            this.cancellable = cancellable;
            return this;
        }

        public Builder setIcon(int icon, Icon visibility) {
            this.icon = icon;
            iconVisible = visibility == Icon.Visible;
            return this;
        }

        public Builder OnPositiveClicked(FancyAlertDialogListener listener) {
            positiveListener = listener;
            return this;
        }

        public Builder OnNegativeClicked(FancyAlertDialogListener listener) {
            negativeListener = listener;
            return this;
        }

        public FancyAlertDialog build() {
            FancyAlertDialog dialog = new FancyAlertDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
