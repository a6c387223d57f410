/*
 * Checks the null and clear rules of a holder with two slots, one filled by setTarget and one by
 * setTargetV: a null set keeps the stored value, clear empties both slots, and a later set fills
 * only its own slot.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.ui;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeakTargetHolderTest {

    @Test
    public void aNullTargetKeepsTheOldOneAndClearEmptiesBoth() {
        WeakTargetHolder<String, StringBuilder> holder = new WeakTargetHolder<>();
        String target = "proxy";
        StringBuilder owner = new StringBuilder("fragment");
        holder.setTarget(target);
        holder.setTargetV(owner);
        // The null sets come after real values, so the asserts below pass only if a null is
        // ignored rather than stored.
        holder.setTarget(null);
        holder.setTargetV(null);
        assertSame(target, holder.getTarget());
        assertSame(owner, holder.getTargetV());

        holder.clear();
        assertNull(holder.getTarget());
        assertNull(holder.getTargetV());
        holder.setTarget(target);
        assertSame(target, holder.getTarget());
        assertNull(holder.getTargetV());
    }
}
