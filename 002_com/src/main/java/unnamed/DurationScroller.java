/*
 * A Scroller whose every scroll runs for the duration field, whatever duration the caller passes;
 * the field is 1500 ms unless setDuration changed it.
 */
package unnamed;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 自定义速度Scroller
 */
public class DurationScroller extends Scroller {
    //滑动持续时长
    public int duration = 1500;

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is ignored in favour of the field.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    /**
     * 允许外部调用接口设置滑动持续时长
     *
     * @param duration 滑动持续时长
     */
    public void setDuration(int duration) {
        // Applies only to scrolls started after this call.
        this.duration = duration;
    }
}
