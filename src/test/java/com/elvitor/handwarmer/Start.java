package com.elvitor.handwarmer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app. Robolectric stands in for the phone, and a sticky ACTION_BATTERY_CHANGED for its
 * battery: -Dlevel (percent, default 80) and -Dtemperature (tenths of a degree, default 356). Then,
 * once a second for -Dseconds (default 5) of real time, the main looper runs and the screen is
 * printed. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Context context=RuntimeEnvironment.getApplication();
		context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra("level",Integer.getInteger("level",80)).putExtra("scale",100)
				.putExtra("temperature",Integer.getInteger("temperature",356)));
		Intent launch=context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher=Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		FirstActivity app=(FirstActivity)Robolectric.buildActivity(launcher,launch).setup().get();
		for(int x=0;x<Integer.getInteger("seconds",5);x++){
			Thread.sleep(1000);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			System.out.println(app.battery.getText()+"  "+app.batterytemp.getText()+"  "+app.usage.getText()
					+"  "+app.cputemp.getText()+"  "+app.sliderText.getText());
		}
	}
}
