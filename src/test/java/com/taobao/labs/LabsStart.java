/*
 * A test with no assertions that passes unless opening the screen throws or times out; its output
 * is the describe() text, title line first.
 */
package com.taobao.labs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: launches the labs screen as the host does, waits for the list and prints the screen. */
@RunWith(RobolectricTestRunner.class)
public class LabsStart {

    @Test
    public void start() throws Exception {
        System.out.print(LabsScreen.describe(LabsScreen.open()));
    }
}
