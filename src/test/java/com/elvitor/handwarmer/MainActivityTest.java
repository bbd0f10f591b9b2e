/*
 * Checks the level counter on the other screen and its bounds: down at 0 keeps 0, and 21 presses
 * of up stop at 20, so the level stays within 0 to 20.
 */
package com.elvitor.handwarmer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void upAndDownChangeTheLevel() {
		MainActivity m=Robolectric.buildActivity(MainActivity.class).setup().get();
		m.down.performClick();
		assertEquals("0",m.burnLevel.getText().toString());
		for(int x=0;x<21;x++){
			m.up.performClick();
		}
		assertEquals("20",m.burnLevel.getText().toString());
		m.down.performClick();
		assertEquals("19",m.burnLevel.getText().toString());
	}
}
