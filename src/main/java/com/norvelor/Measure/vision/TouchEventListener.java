/*
 * Declares the callback a view uses to hand raw touch events to a listener.
 */
package com.norvelor.Measure.vision;

import android.view.MotionEvent;

public interface TouchEventListener {
    public boolean onTouch(MotionEvent event);
}
