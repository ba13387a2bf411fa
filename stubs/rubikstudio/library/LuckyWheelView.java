// Stand-in for rubikstudio.library.LuckyWheelView: a wheel with one coloured segment per LuckyItem (its text and icon
// on it) under a fixed pointer at the top. Segments count from 1, because Spin_And_Win rewards
// luckyItems.get(index - 1): startLuckyWheelWithTargetIndex(i) turns setRound(n) times and stops with segment i,
// the item at list position i - 1, under the pointer, then reports that same i.
package rubikstudio.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

import rubikstudio.library.model.LuckyItem;

public class LuckyWheelView extends View {

    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path pointer = new Path();
    private List<LuckyItem> items = new ArrayList<>();
    private LuckyRoundItemSelectedListener listener;
    private ValueAnimator spin;
    private int rounds;
    private float angle;

    public LuckyWheelView(Context context) {
        this(context, null);
    }

    public LuckyWheelView(Context context, AttributeSet attrs) {
        // No XML attributes are read here, while the library's wheel takes its background, cursor
        // and centre images from them.
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    }

    public void setLuckyWheelTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setData(List<LuckyItem> data) {
        items = data;
        invalidate();
    }

    public void setRound(int round) {
        rounds = round;
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    /** A wheel already turning ignores the call. */
    public void startLuckyWheelWithTargetIndex(final int index) {
        if (spin != null && spin.isRunning()) {
            return;
        }
        float sweep = 360f / items.size();
        // segment index's middle is at angle + (index - 0.5) * sweep from the top
        spin = ValueAnimator.ofFloat(angle % 360, rounds * 360 + 360 - (index - 0.5f) * sweep);
        spin.setDuration(1000L + rounds * 500L);
        spin.setInterpolator(new DecelerateInterpolator());
        spin.addUpdateListener(animation -> {
            angle = (float) animation.getAnimatedValue();
            invalidate();
        });
        spin.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.LuckyRoundItemSelected(index);
            }
        });
        spin.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) * 0.9f;
        float sweep = 360f / items.size();
        oval.set(cx - r, cy - r, cx + r, cy + r);
        for (int k = 0; k < items.size(); k++) {
            LuckyItem item = items.get(k);
            paint.setColor(item.color);
            canvas.drawArc(oval, angle - 90 + k * sweep, sweep, true, paint);
            canvas.save();
            canvas.rotate(angle + (k + 0.5f) * sweep, cx, cy);
            canvas.drawText(item.topText, cx, cy - r * 0.75f, textPaint);
            Drawable icon = getContext().getDrawable(item.icon);
            int half = (int) (r * 0.12f), top = (int) (cy - r * 0.6f);
            icon.setBounds((int) cx - half, top, (int) cx + half, top + 2 * half);
            icon.draw(canvas);
            canvas.restore();
        }
        paint.setColor(Color.DKGRAY);
        pointer.reset();
        // A drawn triangle marks the top, while the library shows a cursor image there.
        pointer.moveTo(cx - r * 0.08f, cy - r * 1.1f);
        pointer.lineTo(cx + r * 0.08f, cy - r * 1.1f);
        pointer.lineTo(cx, cy - r * 0.9f);
        pointer.close();
        canvas.drawPath(pointer, paint);
    }
}
