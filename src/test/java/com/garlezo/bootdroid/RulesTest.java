/*
 * Checks two rules without driving any screen: the mode string BootManager builds for each target
 * state, and the offsets ArcTranslateAnimation computes along its curve.
 */
package com.garlezo.bootdroid;

import android.graphics.Matrix;
import android.view.animation.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void getModeFromStateMapsTheFourTargetsAndNothingElse() {
        assertEquals("reboot", BootManager.getModeFromState(MainActivity.STATE_RESTART));
        assertEquals("reboot recovery", BootManager.getModeFromState(MainActivity.STATE_RECOVERY));
        assertEquals("reboot bootloader", BootManager.getModeFromState(MainActivity.STATE_BOOTLOADER));
        assertEquals("reboot -p", BootManager.getModeFromState(MainActivity.STATE_SHUTDOWN));
        // Any state other than the four targets maps to an empty string.
        assertEquals("", BootManager.getModeFromState("_STATE_NORMAL_"));
    }

    /**
     * applyTransformation is protected, so only a test in the same package can call it; the two
     * translate entries of the matrix give the offset.
     */
    private float[] offsetAt(ArcTranslateAnimation animation, float time) {
        Transformation t = new Transformation();
        animation.applyTransformation(time, t);
        float[] values = new float[9];
        t.getMatrix().getValues(values);
        return new float[] { values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y] };
    }

    @Test
    public void arcTranslateAnimationRunsFromStartToEndOffTheStraightLine() {
        ArcTranslateAnimation animation = new ArcTranslateAnimation(10, 110, 20, 220);
        assertEquals(10, offsetAt(animation, 0)[0], 0.01);
        assertEquals(20, offsetAt(animation, 0)[1], 0.01);
        assertEquals(110, offsetAt(animation, 1)[0], 0.01);
        assertEquals(220, offsetAt(animation, 1)[1], 0.01);
        // the straight line's middle is (60, 120); the arc has gone further in x than in y
        assertEquals(85, offsetAt(animation, 0.5f)[0], 0.01);
        assertEquals(70, offsetAt(animation, 0.5f)[1], 0.01);
    }
}
