/*
 * Auto play is a Runnable that posts itself again on a main-thread Handler, turning one page per
 * run. startAutoPlay, stopAutoPlay and the pager's touch listener add and remove that one
 * callback. Each run also checks autoPlay, so a run already queued when auto play stops does
 * nothing and does not post again.
 */
package org.prirelio.sjcam.zone.view.viewpager.indicator;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A banner: view pages with a dot indicator that turn by themselves every few seconds while
 * auto play is on (paused while touched); with unlimited scroll the last page leads back to the
 * first.
 */
public class BannerComponent extends IndicatorViewPager {

    /**
     * Milliseconds between two page turns.
     */
    private static final long INTERVAL = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean unlimited = true;
    private boolean autoPlay;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!autoPlay) {
                return;
            }
            int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
            if (count > 1) {
                int item = viewPager.getCurrentItem() + 1;
                // With 3 pages and page 2 shown, item is 3: unlimited jumps to page 0 without
                // animation; otherwise the run returns without posting again, and auto play stays
                // stopped until startAutoPlay or a touch release posts it again.
                if (item >= count) {
                    if (!unlimited) {
                        return;
                    }
                    viewPager.setCurrentItem(0, false);
                } else {
                    viewPager.setCurrentItem(item, true);
                }
            }
            // Also reached with 0 or 1 pages, so the runnable keeps checking until there are pages
            // to turn.
            handler.postDelayed(this, INTERVAL);
        }
    };

    public BannerComponent(Indicator indicator, ViewPager viewPager, boolean indicatorClickable) {
        super(indicator, viewPager, indicatorClickable);
        // Returning false leaves every event to the pager's own swipe handling; the listener only
        // pauses and resumes the timer.
        viewPager.setOnTouchListener((v, event) -> {
            if (autoPlay) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    handler.removeCallbacks(next);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Removing first keeps a single callback queued, even if a release comes
                    // without a matching press.
                    handler.removeCallbacks(next);
                    handler.postDelayed(next, INTERVAL);
                }
            }
            return false;
        });
    }

    public void setUnlimitedScroll(boolean unlimited) {
        this.unlimited = unlimited;
    }

    public void startAutoPlay() {
        autoPlay = true;
        // Removing before posting means repeated starts never queue two runnables.
        handler.removeCallbacks(next);
        handler.postDelayed(next, INTERVAL);
    }

    public void stopAutoPlay() {
        autoPlay = false;
        handler.removeCallbacks(next);
    }
}
