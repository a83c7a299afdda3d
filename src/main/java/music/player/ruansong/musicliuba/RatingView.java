package music.player.ruansong.musicliuba;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Five stars; a tap on one picks 1 to 5, lights the stars up to it and tells the listener.
 */
public class RatingView extends LinearLayout {

    public interface click {
        void onClick(int rating);
    }

    private click listener;

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 1; i <= 5; i++) {
            TextView star = new TextView(context);
            star.setText("\u2605");
            star.setTextSize(32);
            star.setTextColor(Color.LTGRAY);
            star.setPadding(8, 0, 8, 0);
            final int rating = i;
            star.setOnClickListener(v -> pick(rating));
            addView(star);
        }
    }

    public void setClick(click listener) {
        this.listener = listener;
    }

    private void pick(int rating) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < rating ? Color.rgb(255, 160, 0) : Color.LTGRAY);
        }
        if (listener != null) {
            listener.onClick(rating);
        }
    }
}
