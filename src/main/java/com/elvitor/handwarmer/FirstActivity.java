/*
 * Drives CPU heating from one screen with a tick that runs once a second on the main thread. The
 * tick samples CPU usage, and CPU temperature when a sensor exists, and shows them. While heating
 * is on, it nudges the shared burnCpu load counter toward the slider target. The target is a usage
 * percentage, or degrees Celsius in temperature mode, and it is set on create, on resume and when
 * the slider is released. The on/off image starts one worker thread per detected core on a single
 * burnCpu. A battery receiver shows level and temperature and stops heating at or below the
 * low-battery threshold from preferences.
 */
package com.elvitor.handwarmer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class FirstActivity extends Activity {

	public static  boolean istempmode=false;
	public static  int lowbattery=0;
	public ImageView set,onoff;
	public SeekBar slider;
	public TextView battery,sliderText,cputemp,batterytemp,usage;
	public int batteryusage;
	public burnCpu burncpu;
	public boolean burning;
	public int progress;
	int corenum;
	BatteryReceiver batteryReceiver ;
	IntentFilter intentFilter;
	float BatteryT;
	boolean issupport;
	public temp temp;
	/**
	 * The starting snapshot is all zeros, so the first tick reports average usage since boot and
	 * -1 for each core.
	 */
	cpuUsageInfo last=new cpuUsageInfo(0,0,0,0,0,0,0,0,0,0);
	private Handler handler = new Handler();
    private Runnable cpuUsage = new Runnable() {
        @Override
        public void run() {
            float t;
            cpuUsageInfo tempUsageInfo;
            int [] cpuusage;
            tempUsageInfo=CpuUsage.readUsage();
            // Usage is the difference from the previous tick's snapshot, and last is replaced
            // right after so the next tick measures only the following second.
            cpuusage=cpuUsageInfo.getUsage(last, tempUsageInfo);
            last=tempUsageInfo;
            usage.setText("CPU使用率："+cpuusage[0]+"%");
            if(issupport){
            	t=temp.getCpuTemp();
            	cputemp.setText("CPU温度："+t+"℃");
            }else{
            	t=0;
            }
            if(burning==true){
	            // In temperature mode, when below target, num rises by 5, 3 or 1 as the gap is
	            // over 3, over 2 or less; if usage is already 95% or more, it backs off by 1
	            // instead. At or above target, num drops by the same steps. Example: target 45, t
	            // 41.5, usage 60 gives +5.
	            if(istempmode==true){
	            	if(t<progress){
	            		if(cpuusage[0]<95){
			            	if(progress-t>3){
			            		burncpu.num=burncpu.num+5;
			            	}else if(progress-t>2){
			            		burncpu.num=burncpu.num+3;
			            	}else{
			            		burncpu.num=burncpu.num+1;
			            	}
	            		}else{
	            			burncpu.num=burncpu.num-1;
	            		}
	            	}else{
		            	if(t-progress>3){
		            		burncpu.num=burncpu.num-5;
		            	}else if(t-progress>2){
		            		burncpu.num=burncpu.num-3;
		            	}else{
		            		burncpu.num=burncpu.num-1;
		            	}
	            	}
	            	if(burncpu.num<=0){
	            		burncpu.num=0;
	            	}
	            }else{
	            	// In usage mode, when below target, num rises by twice a tenth of the gap, at
	            	// least 1. At or above target, num drops by a tenth of the gap, at least 1.
	            	// Example: target 80, usage 35 gives (int)4.5 = 4, so +8; target 60, usage 97
	            	// gives 3, so -3.
	            	if(cpuusage[0]<progress){
	            		if((int)((progress-cpuusage[0])*0.1)>=1){
	            			burncpu.num=burncpu.num+((int)((progress-cpuusage[0])*0.1))*2;
	            		}else{
	            			burncpu.num=burncpu.num+1;
	            		}
	            	}else{
	            		if((int)((cpuusage[0]-progress)*0.1)>=1){
	            			burncpu.num=burncpu.num-(int)((cpuusage[0]-progress)*0.1);
	            		}else{
	            			burncpu.num=burncpu.num-1;
	            		}
	            	// The clamp is only in the branch that lowers num, which is the only branch
	            	// that can take it below 0.
	            	if(burncpu.num<=0){
	            		burncpu.num=0;
	            	}
	            	}
	            }
            }
            // The tick reschedules itself, so it repeats every second until onDestroy removes it.
            handler.postDelayed(this,1000);
        }
    };
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first);
		DisplayMetrics dm = new DisplayMetrics();    
        getWindowManager().getDefaultDisplay().getMetrics(dm);    
        
        int widthPixels= dm.widthPixels;  
		set=(ImageView)findViewById(R.id.setView);
		onoff=(ImageView)findViewById(R.id.buttonView);
		slider=(SeekBar)findViewById(R.id.seekBar);
		sliderText=(TextView)findViewById(R.id.slidertextView);
		cputemp=(TextView)findViewById(R.id.cputemptext);
		batterytemp=(TextView)findViewById(R.id.batterytemptext);
		usage=(TextView)findViewById(R.id.cpuusage);
		battery=(TextView)findViewById(R.id.battery);
	    this.intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
	    this.batteryReceiver = new BatteryReceiver();
	    this.registerReceiver(batteryReceiver, intentFilter);
	    // The first tick is only queued here. It runs after onCreate returns on this same thread,
	    // and by then temp, burncpu and issupport are set.
	    handler.postDelayed(cpuUsage, 0); // 开始Timer
		
	    temp=new temp();
	    // A 0.0 reading means no candidate sensor gave a usable value. Temperature mode is then
	    // treated as unsupported and forced off in preferences below.
	    if(temp.getCpuTemp()==0.0f){
	    	this.issupport=false;
	    }else{
	    	this.issupport=true;
	    }
	    burncpu=new burnCpu();
	    burning=false;
	    // Called for its side effect of setting CpuUsage.coreNum, which the next line reads.
	    CpuUsage.readUsage();
	    corenum=CpuUsage.coreNum;
	    
	    System.out.println("bbbbbbbbbbbbbbb"+corenum);
		SharedPreferences shp = PreferenceManager.getDefaultSharedPreferences(this);
		istempmode=shp.getBoolean("mode1", false);
		lowbattery=Integer.parseInt(shp.getString("lowbattery", "20"));
		System.out.println(istempmode+"     "+lowbattery);
		if(issupport==false){
			istempmode=false;
			shp.edit().putBoolean("mode1",false).putBoolean("mode2",true).commit();
			SettingsActivity.cputemp=false;
		}
		
	    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)sliderText.getLayoutParams();  
        // Multiplying before dividing keeps integer precision. For example, width 1080 and
        // progress 50 give a 495 px left margin.
        params.setMargins((widthPixels-90) * slider.getProgress()/100, 0, 0, 0);  
        sliderText.setLayoutParams(params);   
        
        if(istempmode==true){
			// A slider value p maps to p*0.4+30 degrees, truncated. For example, 25 gives 40.
			sliderText.setText((int)((slider.getProgress()*0.4)+30)+"℃");
			progress=(int)((slider.getProgress()*0.4)+30);
		}else{
			sliderText.setText(slider.getProgress()+"%");
			progress=slider.getProgress();
		}
		slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			 @Override
			 public void onProgressChanged(SeekBar seekBar,int progress, boolean fromUser) {
				 RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)sliderText.getLayoutParams();  
			        params.setMargins((widthPixels-90) * progress/100,0, 0, 0);
			        sliderText.setLayoutParams(params);
			        if(istempmode==true){
			        	sliderText.setText((int)((progress*0.4)+30)+"℃");
			        }else{
			        	sliderText.setText(progress+"%");
			        }
			         }   
			
			         @Override
			         public void onStartTrackingTouch(SeekBar seekBar) {   
			        	 
			         }   
			
			         @Override
			         public void onStopTrackingTouch(SeekBar seekBar) {   
			        	 if(istempmode==true){
								progress=(int)((slider.getProgress()*0.4)+30);
							}else{
								progress=slider.getProgress();
							}
			         }   
			      })   ;
		set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SettingsActivity.cputemp=issupport;
				Intent intent=new Intent(FirstActivity.this,SettingsActivity.class);
				startActivity(intent);
				
			}
			
		});
		onoff.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// All worker threads share one burnCpu, so setting run to false stops every one of
				// them after its current pass and sleep.
				if(burning==true){
					burncpu.run=false;
					burning=false;
					onoff.setImageResource(R.drawable.off);
				}else{
					// Turning heating on does nothing while the battery is at or below lowbattery.
					if(batteryusage<=lowbattery){
					}else{
						burncpu.run=true;
						burning=true;
						onoff.setImageResource(R.drawable.on);
						// Each started thread runs burnCpu.run, which resets num to 25, so
						// switching on restarts the load level.
						for(int x=0;x<corenum;x++){
							new Thread(burncpu).start();
						}
					}
				}
			}
		});
	}
	
	@Override
	public void onResume(){
		super.onResume();
		SharedPreferences shp = PreferenceManager.getDefaultSharedPreferences(this);
		istempmode=shp.getBoolean("mode1", false);
		lowbattery=Integer.parseInt(shp.getString("lowbattery", "20"));
		System.out.println(istempmode+"     "+lowbattery);
		if(istempmode==true){
			sliderText.setText((int)((slider.getProgress()*0.4)+30)+"℃");
			progress=(int)((slider.getProgress()*0.4)+30);
		}else{
			sliderText.setText(slider.getProgress()+"%");
			progress=slider.getProgress();
		}
	}
@Override
public void onPause(){
	super.onPause();
	
}
@Override
protected void onDestroy(){
	// Stops the tick, the receiver and all worker threads before the activity goes.
	handler.removeCallbacks(cpuUsage);
	unregisterReceiver(batteryReceiver);
	burncpu.run=false;
	burning=false;
	super.onDestroy();
}

class BatteryReceiver extends BroadcastReceiver {

    @Override   
    public void onReceive(Context context, Intent intent) {   
	
    if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {   
        int level = intent.getIntExtra("level", 0);   
        int scale = intent.getIntExtra("scale", 100);   
        // Level is a percentage of scale. For example, level 45 of scale 50 gives 90.
        batteryusage=(level*100)/scale; 
        battery.setText("电量："+batteryusage+"%");
        // Every battery broadcast rechecks the threshold, so heating stops on its own as the
        // battery drains.
        if(batteryusage<=lowbattery){
			burncpu.run=false;
			burning=false;
			onoff.setImageResource(R.drawable.off);
		}
        // The extra is in tenths of a degree, e.g. 356 becomes 35.6. A 0 leaves the label
        // unchanged.
        BatteryT = intent.getIntExtra("temperature", 0)/10f;
        if(BatteryT!=0.0f){
        	batterytemp.setText("电池温度："+BatteryT+"℃");
        }
    }   
    }   
}

}
