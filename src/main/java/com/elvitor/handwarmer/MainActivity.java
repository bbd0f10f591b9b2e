/*
 * Test screen for load levels. Each up press starts one more burnCpu worker thread, up to 20, and
 * shows the count. Down lowers level and its label.
 */
package com.elvitor.handwarmer;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class MainActivity extends Activity {

	/**
	 * Holds one worker per level; level counts the slots filled so far.
	 */
	burnCpu burnC[]=new burnCpu[20];
	Thread burnT[]=new Thread[20];
	temp t;
	TextView view,cpuinfo,cpuUsage,burnLevel;
	Button up,down;
	int level;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		view=(TextView)findViewById(R.id.textView);
		cpuinfo=(TextView)findViewById(R.id.cpuinfo);
		cpuUsage=(TextView)findViewById(R.id.cpuUsage);
		burnLevel=(TextView)findViewById(R.id.burnLevel);
		up=(Button)findViewById(R.id.up);
		down=(Button)findViewById(R.id.down);
		
		up.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Keeping level below 20 keeps the next write inside burnC.
				if(level<20){
					burnC[level]=new burnCpu();
					new Thread(burnC[level]).start();
					level++;
					burnLevel.setText(level+"");
				}
			}
			
		});
		
down.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			// Not below 0, so level stays a valid index into burnC.
			if(level>0){
			level--;
			}
			burnLevel.setText(level+"");
			
			}
			
		});
t=new temp();
level=0;
burnLevel.setText(level+"");
burnC[0]=new burnCpu();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}
