/*
 * Robolectric tests of the main screen. A sticky battery broadcast drives the battery labels and
 * the low-battery cutoff, and the main looper is advanced one second at a time to run the periodic
 * tick. Burner threads are counted from live stack traces. Several tests write fields such as
 * last, progress, burning and burncpu.num directly, so a tick's outcome is fixed, then check the
 * burn level it leaves.
 */
package com.elvitor.handwarmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSeekBar;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

	@Rule
	public TemporaryFolder folder=new TemporaryFolder();

	private static FirstActivity start() {
		return Robolectric.buildActivity(FirstActivity.class).setup().get();
	}

	/**
	 * level/scale gives the percent (150/200 shows 75%), and temperature is in tenths of a degree
	 * (356 shows 35.6℃); idling the main looper delivers the broadcast to the activity's receiver
	 * before returning.
	 */
	private static void battery(FirstActivity a,int level,int scale,int temperature) {
		a.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra("level",level).putExtra("scale",scale).putExtra("temperature",temperature));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int image(FirstActivity a) {
		// Compares by the resource id the button's drawable was created from.
		return shadowOf(a.onoff.getDrawable()).getCreatedFromResId();
	}

	/** Live threads running a burner. */
	private static long burners() {
		return Thread.getAllStackTraces().entrySet().stream().filter(e->e.getKey().isAlive()
				&&Arrays.stream(e.getValue()).anyMatch(f->f.getClassName().endsWith("burnCpu"))).count();
	}

	/**
	 * Polls up to 50 times, 100 ms apart, because burner threads start and end on their own; the
	 * final assert reports the count if it never settles.
	 */
	private static void waitForBurners(long count) throws InterruptedException {
		for(int x=0;x<50&&burners()!=count;x++){
			Thread.sleep(100);
		}
		assertEquals(count,burners());
	}

	/** One tick, with the previous sample set so that usage reads about 0% (idle) or 100% (busy). */
	private static void tick(FirstActivity a,boolean busy) {
		cpuUsageInfo now=CpuUsage.readUsage();
		// Total advances by one million since this sample; idle advances by one million when idle
		// and by nothing when busy.
		a.last=new cpuUsageInfo(now.total-1000000,0,0,0,0,busy?now.idle:now.idle-1000000,0,0,0,0);
		// Advancing the looper one second fires one scheduled tick.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void batteryBroadcastSetsLabels() {
		FirstActivity a=start();
		battery(a,150,200,356);
		assertEquals("电量：75%",a.battery.getText().toString());
		assertEquals("电池温度：35.6℃",a.batterytemp.getText().toString());
	}

	@Test
	public void tickShowsCpuUsageUntilDestroyed() {
		ActivityController<FirstActivity> c=Robolectric.buildActivity(FirstActivity.class).setup();
		FirstActivity a=c.get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(a.usage.getText().toString(),a.usage.getText().toString().matches("CPU使用率：\\d+%"));
		// After destroy the label is blanked and another second is run; staying blank shows the
		// tick no longer updates it.
		c.destroy();
		a.usage.setText("");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("",a.usage.getText().toString());
	}

	@Test
	public void buttonStartsAndStopsBurning() throws Exception {
		FirstActivity a=start();
		battery(a,80,100,300);
		a.onoff.performClick();
		assertTrue(a.burning);
		assertEquals(R.drawable.on,image(a));
		// Burning runs one burner thread per core.
		waitForBurners(a.corenum);
		a.onoff.performClick();
		assertFalse(a.burning);
		assertEquals(R.drawable.off,image(a));
		waitForBurners(0);
	}

	@Test
	public void lowBatteryStopsBurning() throws Exception {
		FirstActivity a=start();
		// At 20% the cutoff refuses to start, 21% is enough, and a later broadcast back at 20%
		// stops burning that was already on.
		battery(a,20,100,300);
		a.onoff.performClick();
		assertFalse(a.burning);
		battery(a,21,100,300);
		a.onoff.performClick();
		assertTrue(a.burning);
		battery(a,20,100,300);
		assertFalse(a.burning);
		assertEquals(R.drawable.off,image(a));
		waitForBurners(0);
	}

	@Test
	public void sliderLabelFollowsAndTargetChangesOnRelease() {
		FirstActivity a=start();
		ShadowSeekBar slider=shadowOf(a.slider);
		// The label tracks the slider at once, but the target progress only changes when the touch
		// ends.
		a.slider.setProgress(60);
		assertEquals("60%",a.sliderText.getText().toString());
		assertEquals(0,a.progress);
		slider.getOnSeekBarChangeListener().onStopTrackingTouch(a.slider);
		assertEquals(60,a.progress);
		FirstActivity.istempmode=true;
		a.slider.setProgress(25);
		// In temperature mode the same slider shows and targets degrees: position 25 stands for
		// 40℃.
		assertEquals("40℃",a.sliderText.getText().toString());
		slider.getOnSeekBarChangeListener().onStopTrackingTouch(a.slider);
		assertEquals(40,a.progress);
	}

	@Test
	public void settingsButtonOpensSettings() {
		FirstActivity a=start();
		a.set.performClick();
		Intent started=shadowOf(a).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(),started.getComponent().getClassName());
	}

	@Test
	public void usageModeStepsTowardTarget() {
		FirstActivity a=start();
		a.burning=true;
		a.progress=55;
		a.burncpu.num=25;
		// At 0% usage against target 55 the level rises by 10 (25 to 35); at 100% it drops to 31;
		// from 2 at 100% it stops at 0, not below.
		tick(a,false);
		assertEquals(35,a.burncpu.num);
		tick(a,true);
		assertEquals(31,a.burncpu.num);
		a.burncpu.num=2;
		tick(a,true);
		assertEquals(0,a.burncpu.num);
	}

	@Test
	public void temperatureModeStepsTowardTarget() throws Exception {
		FirstActivity a=start();
		File sensor=folder.newFile("temp");
		a.temp=new temp();
		// Every sensor path points at the temp file, so whichever one getCpuTemp tries reads it.
		Arrays.fill(a.temp.cputemp,sensor.getPath());
		a.issupport=true;
		FirstActivity.istempmode=true;
		a.burning=true;
		a.progress=50;
		a.burncpu.num=25;
		Files.writeString(sensor.toPath(),"45000\n");
		// With usage near 0 the level moves by target minus temperature: 50−45 adds 5, 50−47 adds
		// 3, 50−55 removes 5; a busy tick at 47℃ instead lowers it by 1.
		tick(a,false);
		assertEquals(30,a.burncpu.num);
		assertEquals("CPU温度：45.0℃",a.cputemp.getText().toString());
		Files.writeString(sensor.toPath(),"47000\n");
		tick(a,false);
		assertEquals(33,a.burncpu.num);
		tick(a,true);
		assertEquals(32,a.burncpu.num);
		Files.writeString(sensor.toPath(),"55000\n");
		tick(a,false);
		assertEquals(27,a.burncpu.num);
	}
}
