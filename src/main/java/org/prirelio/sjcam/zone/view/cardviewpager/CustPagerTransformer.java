package org.prirelio.sjcam.zone.view.cardviewpager;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Card look for a pager: the page in the middle is drawn at full size, its neighbours smaller,
 * fainter and pulled a little toward the middle, so the next and previous cards peek in.
 */
public class CustPagerTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.6f;
    /** How far, in dp, a neighbouring card is pulled toward the middle. */
    private static final float PULL_DP = 20f;

    private final float pullPx;

    public CustPagerTransformer(Context context) {
        pullPx = PULL_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void transformPage(View page, float position) {
        // position is -1 for the card on the left, 0 for the middle one, 1 for the card on the right.
        float offset = Math.min(Math.abs(position), 1f);
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
        page.setTranslationX(-Math.signum(position) * offset * pullPx);
    }
}
