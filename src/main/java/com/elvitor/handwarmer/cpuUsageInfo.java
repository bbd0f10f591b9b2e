/*
 * Holds one /proc/stat sample of cumulative total and idle ticks, overall and for cpu0 to cpu3,
 * and turns two samples into percentages. getUsage returns five ints, overall first and then one
 * per core. Each is the busy share of the ticks that passed between the samples.
 */
package com.elvitor.handwarmer;

public class cpuUsageInfo {
    public cpuUsageInfo(long total,long cpu0total,long cpu1total,long cpu2total,long cpu3total,long idle,long cpu0idle,long cpu1idle,long cpu2idle,long cpu3idle){
        this.total=total;
        this.cpu0total=cpu0total;
        this.cpu1total=cpu1total;
        this.cpu2total=cpu2total;
        this.cpu3total=cpu3total;
        this.idle=idle;
        this.cpu0idle=cpu0idle;
        this.cpu1idle=cpu1idle;
        this.cpu2idle=cpu2idle;
        this.cpu3idle=cpu3idle;
    }
        public long total,cpu0total,cpu1total,cpu2total,cpu3total;
        public long idle,cpu0idle,cpu1idle,cpu2idle,cpu3idle;

        /**
         * Busy percent is 100 minus idle ticks times 100 over total ticks, using integer division.
         * Example: 400 total and 100 idle ticks between samples give 100 - 25 = 75. A zero total
         * delta gives 0.
         */
        public static int[] getUsage(cpuUsageInfo prev, cpuUsageInfo cur) {
        int usage[]=new int[5];

        if(cur.total-prev.total!=0){
        	usage[0]=(int)(100- (cur.idle - prev.idle) * 100L
            / (cur.total - prev.total));
        }else{
        	usage[0]=0;
        }
        // A core whose total is 0 in either sample was not read, so it reports -1. The overall
        // figure has no such case.
        if(cur.cpu0total!=0&&prev.cpu0total!=0){
	        if(cur.cpu0total-prev.cpu0total!=0){
	            usage[1]= (int)(100-(cur.cpu0idle - prev.cpu0idle) * 100L
	            / (cur.cpu0total - prev.cpu0total));
	        }else{
	        	usage[1]=0;
	        }
        }else{
        	usage[1]=-1;
        }

        if(cur.cpu1total!=0&&prev.cpu1total!=0){
	        if(cur.cpu1total-prev.cpu1total!=0){
	            usage[2]= (int)(100-(cur.cpu1idle - prev.cpu1idle) * 100L
	            / (cur.cpu1total - prev.cpu1total));
	        }else{
	        	usage[2]=0;
	        }
        }else{
        	usage[2]=-1;
        }

        if(cur.cpu2total!=0&&prev.cpu2total!=0){
	        if(cur.cpu2total-prev.cpu2total!=0){
	            usage[3]= (int)(100-(cur.cpu2idle - prev.cpu2idle) * 100L
	            / (cur.cpu2total - prev.cpu2total));
	        }else{
	        	usage[3]=0;
	        }
        }else{
        	usage[3]=-1;
        }
        if(cur.cpu3total!=0&&prev.cpu3total!=0){
	        if(cur.cpu3total-prev.cpu3total!=0){
	            usage[4]= (int)(100-(cur.cpu3idle - prev.cpu3idle) * 100L
	            / (cur.cpu3total - prev.cpu3total));
	        }else{
	        	usage[4]=0;
	        }
        }else{
        	usage[4]=-1;
        }
        return usage;
    }
}
