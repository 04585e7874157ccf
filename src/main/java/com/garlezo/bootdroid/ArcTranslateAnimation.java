package com.garlezo.bootdroid;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves its view from (fromXDelta, fromYDelta) to (toXDelta, toYDelta) along a curve: the quadratic
 * Bezier whose control point is (toXDelta, fromYDelta), so x eases out while y eases in.
 */
public class ArcTranslateAnimation extends Animation {
    private float fromXDelta;
    private float toXDelta;
    private float fromYDelta;
    private float toYDelta;

    public ArcTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
        this.fromXDelta = fromXDelta;
        this.toXDelta = toXDelta;
        this.fromYDelta = fromYDelta;
        this.toYDelta = toYDelta;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float dx = fromXDelta + (toXDelta - fromXDelta) * interpolatedTime * (2 - interpolatedTime);
        float dy = fromYDelta + (toYDelta - fromYDelta) * interpolatedTime * interpolatedTime;
        t.getMatrix().setTranslate(dx, dy);
    }
}
