package com.elvitor.handwarmer;

class burnCpu implements Runnable {
    
	public volatile boolean run;
	public int num;
	public int sleeptime;
	
    @Override
    public void run() {
    	// Every start resets num and sleeptime, so a new thread resets a shared instance's level.
    	num=25;
    	sleeptime=100;
    	long x;
    	int t=0;
    	while(run==true){
		// busy loop whose length (scaled by num) sets the load
		for(x=0;x<(num*200000);x++){
			t=t+1;
			t=t-1;
			
		}
		try {
			Thread.sleep(sleeptime);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
    	}
    }

}
