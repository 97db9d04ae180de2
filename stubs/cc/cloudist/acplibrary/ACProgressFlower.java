// Stand-in for the flower progress dialog library's ACProgressFlower.
package cc.cloudist.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** A progress dialog: a spinner in the theme color on a rounded box in the fade color. */
public class ACProgressFlower extends Dialog {
    /**
     * Unlike the library, which draws its own spinning flower of petals, this stub shows a
     * platform ProgressBar inside a rounded box.
     */
    private ACProgressFlower(Builder b) {
        super(b.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = b.context.getResources().getDisplayMetrics().density;
        int pad = Math.round(20 * density);
        FrameLayout box = new FrameLayout(b.context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(b.fadeColor);
        bg.setCornerRadius(12 * density);
        box.setBackground(bg);
        box.setPadding(pad, pad, pad, pad);
        ProgressBar bar = new ProgressBar(b.context);
        bar.setIndeterminateTintList(ColorStateList.valueOf(b.themeColor));
        bar.setScaleX(b.direction == ACProgressConstant.DIRECT_CLOCKWISE ? 1f : -1f);
        box.addView(bar);
        setContentView(box);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    public static class Builder {
        private final Context context;
        private int direction = ACProgressConstant.DIRECT_CLOCKWISE;
        private int themeColor = 0xFFFFFFFF;
        private int fadeColor = 0xFF444444;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder direction(int direction) {
            this.direction = direction;
            return this;
        }

        public Builder themeColor(int color) {
            themeColor = color;
            return this;
        }

        public Builder fadeColor(int color) {
            fadeColor = color;
            return this;
        }

        public ACProgressFlower build() {
            return new ACProgressFlower(this);
        }
    }
}
