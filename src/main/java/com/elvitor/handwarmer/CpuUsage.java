/*
 * Reads the first five lines of /proc/stat on each call and packs their cumulative tick counts
 * into a cpuUsageInfo snapshot: the aggregate line plus up to four per-core lines. Callers compare
 * two snapshots to get usage. The first successful call also fixes coreNum for the rest of the
 * process.
 */
package com.elvitor.handwarmer;

import java.io.IOException;
import java.io.RandomAccessFile;

public  class CpuUsage {

    /**
     * Stays 0 until readUsage first succeeds. After that it is 1 to 4, one more than the highest
     * of cpu0..cpu3 whose line had a nonzero total.
     */
    public static  int  coreNum=0;
    public CpuUsage() {

    }
    public  static cpuUsageInfo readUsage() {
        cpuUsageInfo usage;
        int x;
        try {

            RandomAccessFile reader = new RandomAccessFile("/proc/stat","r");


            // The aggregate "cpu" line has two spaces after its label, so the idle field is at index 5
            String load = reader.readLine();
            String[] toks = load.split(" ");

            long idle = Long.parseLong(toks[5]);
            int len=toks.length;
            long total=0,cpu0total=0,cpu1total=0,cpu2total=0,cpu3total=0,cpu0idle=0,cpu1idle=0,cpu2idle=0,cpu3idle=0;
            // Splitting the aggregate line on single spaces leaves an empty token at index 1,
            // which would fail to parse, so the sum starts at 2. Per-core lines have one space, so
            // their sums start at 1 and their idle field is at index 4.
            for(x = 2; x < len; x++){
                total += Long.parseLong(toks[x]);
            }
            load=reader.readLine();
            toks = load.split(" ");
            // If this line is not the expected core, that core's total and idle stay 0, and
            // getUsage later reports that core as -1.
            if(toks[0].equals("cpu0")){
                cpu0idle=Long.parseLong(toks[4]);
                len=toks.length;
                for(x = 1; x < len; x++){
                    cpu0total += Long.parseLong(toks[x]);
                }

            }
            load=reader.readLine();

            toks = load.split(" ");
            if(toks[0].equals("cpu1")){
                cpu1idle=Long.parseLong(toks[4]);
                len=toks.length;
                for(x = 1; x < len; x++){
                    cpu1total += Long.parseLong(toks[x]);
                }

            }
            load=reader.readLine();

            toks = load.split(" ");
            if(toks[0].equals("cpu2")){
                cpu2idle=Long.parseLong(toks[4]);
                len=toks.length;
                for(x = 1; x < len; x++){
                    cpu2total += Long.parseLong(toks[x]);
                }

            }

            load=reader.readLine();

            toks = load.split(" ");
            if(toks[0].equals("cpu3")){
                cpu3idle=Long.parseLong(toks[4]);
                len=toks.length;
                for(x = 1; x < len; x++){
                    cpu3total += Long.parseLong(toks[x]);
                }

            }

            usage = new cpuUsageInfo(total,cpu0total,cpu1total,cpu2total,cpu3total,idle,cpu0idle,cpu1idle,cpu2idle,cpu3idle);
            // Example: if only the cpu0 and cpu1 lines match, cpu2total and cpu3total stay 0 and
            // coreNum becomes 2.
            if(coreNum==0){
                if(cpu3total!=0){
                    coreNum=4;
                }else if(cpu2total!=0){
                    coreNum=3;
                }else if(cpu1total!=0){
                    coreNum=2;
                }else{
                    coreNum=1;
                }
            }

            reader.close();
            return usage;
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return null;
    }
}
