// Stand-in for com.kaopiz.kprogresshud.KProgressHUD: a dialog holding a spinner and a label.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class KProgressHUD {

    /**
     * Only the spinning style exists here, while the library's Style also offers determinate pie,
     * annular and bar kinds.
     */
    public enum Style { SPIN_INDETERMINATE }

    private final Dialog dialog;
    private final GradientDrawable background = new GradientDrawable();
    private final ProgressBar spinner;
    private final TextView label;
    private final float density;
    private boolean autoDismiss = true;

    private KProgressHUD(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        spinner = new ProgressBar(context);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setVisibility(View.GONE);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int padding = (int) (20 * density);
        box.setPadding(padding, padding, padding, padding);
        background.setColor(0xCC000000);
        background.setCornerRadius(10 * density);
        box.setBackground(background);
        box.addView(spinner);
        box.addView(label);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style) {
        // Every style keeps the platform spinner, while the library shows a different progress
        // view for each determinate style.
        spinner.setIndeterminate(style == Style.SPIN_INDETERMINATE);
        return this;
    }

    public KProgressHUD setDimAmount(float dimAmount) {
        dialog.getWindow().setDimAmount(dimAmount);
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    public KProgressHUD setMaxProgress(int maxProgress) {
        spinner.setMax(maxProgress);
        return this;
    }

    /** In dp. */
    public KProgressHUD setCornerRadius(float radius) {
        background.setCornerRadius(radius * density);
        return this;
    }

    /** Whether the HUD closes itself once the progress reaches the maximum. */
    public KProgressHUD setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    /** The platform spinner turns at its own speed, so this changes nothing. */
    public KProgressHUD setAnimationSpeed(int scale) {
        return this;
    }

    public void setProgress(int progress) {
        spinner.setProgress(progress);
        if (autoDismiss && progress >= spinner.getMax()) {
            dismiss();
        }
    }

    public KProgressHUD setLabel(String text) {
        label.setText(text);
        label.setVisibility(View.VISIBLE);
        return this;
    }

    public KProgressHUD show() {
        dialog.show();
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
