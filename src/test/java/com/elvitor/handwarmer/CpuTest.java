/*
 * Unit tests for the CPU helpers. They check usage computed from two counter samples, live
 * sampling of the host's /proc/stat, and reading a temperature from the first readable sensor
 * path. The /proc/stat test reads the machine the tests run on, so it needs a Linux host.
 */
package com.elvitor.handwarmer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CpuTest {

	@Rule
	public TemporaryFolder folder=new TemporaryFolder();

	@Test
	public void usageComesFromTheDifference() {
		// cpu0 advances, cpu1 is absent in one sample, cpu2 does not advance, cpu3 is absent.
		cpuUsageInfo prev=new cpuUsageInfo(100,100,100,100,0,50,50,50,50,0);
		cpuUsageInfo cur=new cpuUsageInfo(500,300,0,100,0,351,100,0,50,0);
		assertArrayEquals(new int[]{25,75,-1,0,-1},cpuUsageInfo.getUsage(prev,cur));
		// Two identical samples have no elapsed time, and the first entry must still come out 0
		// rather than fail.
		assertEquals(0,cpuUsageInfo.getUsage(cur,cur)[0]);
	}

	@Test
	public void readUsageReadsProcStat() throws Exception {
		// Counts per-core lines such as "cpu0 ..."; the aggregate "cpu " line has no digit after
		// "cpu" and is not counted.
		long cores=Files.readAllLines(Paths.get("/proc/stat")).stream().filter(l->l.matches("cpu\\d+ .*")).count();
		cpuUsageInfo first=CpuUsage.readUsage();
		Thread.sleep(200);
		cpuUsageInfo second=CpuUsage.readUsage();
		// coreNum must equal the host's per-core line count, capped at four.
		assertEquals(Math.min(cores,4),CpuUsage.coreNum);
		assertTrue(second.cpu0total>0&&second.idle<second.total);
		int usage=cpuUsageInfo.getUsage(first,second)[0];
		assertTrue(usage+"",usage>=0&&usage<=100);
	}

	@Test
	public void cpuTempReadsTheFirstSensorFile() throws Exception {
		File sensor=folder.newFile("temp");
		temp t=new temp();
		Arrays.fill(t.cputemp,folder.getRoot()+"/none");
		// With every path missing, the reading is 0.
		assertEquals(0f,t.getCpuTemp(),0f);
		t.cputemp[4]=sensor.getPath();
		Files.writeString(sensor.toPath(),"45900\n");
		// The sensor sits at index 4, so earlier missing paths are skipped; 45900 reads as 45, so
		// a bare number is taken as thousandths with the fraction dropped.
		assertEquals(45f,t.getCpuTemp(),0f);
		Files.writeString(sensor.toPath(),"temp 41.5\n");
		assertEquals(41.5f,t.getCpuTemp(),0f);
	}
}
