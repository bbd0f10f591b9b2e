/*
 * Finds a CPU temperature among ten fixed kernel file paths and returns it in degrees Celsius as a
 * float. The constructor fills the path table. getCpuTemp picks and caches one index on its first
 * usable read, and readFileByLines returns a file's text with its lines joined.
 */
package com.elvitor.handwarmer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class temp {
	
	String[] cputemp=new String[10];
	/**
	 * Index into cputemp of the chosen path; -1 means none has been found yet.
	 */
	int 	num;
	float temp;
	
	
	public temp(){
		num=-1;
		 cputemp[0]="/sys/devices/system/cpu/cpu0/cpufreq/cpu_temp";
		 cputemp[1]="/sys/devices/system/cpu/cpu0/cpufreq/FakeShmoo_cpu_temp";
		 cputemp[2]="/sys/class/thermal/thermal_zone1/temp";
		 cputemp[3]="/sys/class/i2c-adapter/i2c-4/4-004c/temperature";
		 cputemp[4]="/sys/devices/platform/tegra-i2c.3/i2c-4/4-004c/temperature";
		 cputemp[5]="/sys/devices/platform/omap/omap_temp_sensor.0/temperature";
		 cputemp[6]="/sys/devices/platform/tegra_tmon/temp1_input";
		 cputemp[7]="/sys/kernel/debug/tegra_thermal/temp_tj";
		 cputemp[8]="/sys/devices/platform/s5p-tmu/temperature";
		 cputemp[9]="/sys/class/thermal/thermal_zone0/temp";
		 
	}
	
	public float getCpuTemp(){
		String temps,tempc[];
		// First call tries paths from last to first and caches the first whose content is not ""
		// or "0". Later calls read only that path.
		// Text that is not a number reads as 0, as if no sensor were found.
		try{
		if(num<0){
			for(int x=cputemp.length-1;x>=0;x--){
				temps=readFileByLines(cputemp[x]);
				if(temps.equals("")||temps.equals("0")){
					
				}else{
					num=x;
					tempc=temps.split(" ");
					// A single token is taken as millidegrees and integer-divided, so "45300"
					// gives 45. With more tokens, the second one is parsed as a float.
					if(tempc.length==1){
						return (Integer.parseInt(tempc[0]))/1000;
					}else{    						
						return Float.parseFloat(tempc[1]);
					}
				}
			}
			// When nothing usable is found, num stays -1, so the next call searches again.
			return 0;
		}else{
			tempc=(readFileByLines(cputemp[num])).split(" ");
			if(tempc.length==1){
				return (Integer.parseInt(tempc[0]))/1000;
			}else{    						
				return Float.parseFloat(tempc[1]);
			}
		}
		}catch(NumberFormatException e){
			return 0;
		}
	}
	
	public static String readFileByLines(String fileName) {

        File file = new File(fileName);

        // A missing file returns "0", which getCpuTemp skips like a zero reading. On a read error
        // the text read so far is returned.
        if(file.exists()==true){
        BufferedReader reader = null;
        String tempRead = "";
        String tempString;
        try {
            reader = new BufferedReader(new FileReader(file));
            while ((tempString = reader.readLine()) != null) {
                tempRead = tempRead + tempString;
            }
            reader.close();
            return tempRead;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                }
            }
        }
        return tempRead;
        }
        return "0";
    }

}
