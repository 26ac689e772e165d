// Stand-in for the RatingDialog library's builder: five stars; a rating at the threshold or over it opens
// the store link, a lower one asks for feedback and hands it to the listener.
package com.codemybrainsout.ratingdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

public class RatingDialog {
    /**
     * The setters here return void, so calls can't be chained as they can on the library's
     * Builder, whose setters return the Builder.
     */
    public static class Builder {
        private final Context context;
        private float threshold;
        private int colorResId;
        private String storeUrl;
        private RatingDialogFormListener listener;

        public interface RatingDialogFormListener {
            void onFormSubmitted(String feedback);
        }

        public Builder(Context context) {
            this.context = context;
        }

        public void threshold(float threshold) {
            this.threshold = threshold;
        }

        public void ratingBarColor(int colorResId) {
            this.colorResId = colorResId;
        }

        public void playstoreUrl(String storeUrl) {
            this.storeUrl = storeUrl;
        }

        public void onRatingBarFormSumbit(RatingDialogFormListener listener) {
            this.listener = listener;
        }

        /**
         * This stub returns a plain Dialog; the library's build() returns its own RatingDialog
         * class.
         */
        public Dialog build() {
            final Dialog dialog = new Dialog(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            RatingBar ratingBar = new RatingBar(context);
            ratingBar.setNumStars(5);
            ratingBar.setStepSize(1);
            ratingBar.setProgressTintList(ColorStateList.valueOf(context.getColor(colorResId)));
            final EditText feedback = new EditText(context);
            final Button submit = new Button(context);
            submit.setText("Submit");
            feedback.setVisibility(View.GONE);
            submit.setVisibility(View.GONE);
            layout.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            layout.addView(feedback);
            layout.addView(submit);
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                    if (rating >= threshold) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)));
                        dialog.dismiss();
                    } else {
                        feedback.setVisibility(View.VISIBLE);
                        submit.setVisibility(View.VISIBLE);
                    }
                }
            });
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFormSubmitted(feedback.getText().toString());
                    dialog.dismiss();
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
