/*
 * Runs AppReleaseInfo.main as a user would: "-t" prints the values as text on standard output, and
 * no argument or any other one opens a window each. The window test needs a display, because Swing
 * cannot create a JFrame in a headless environment.
 */
package com.lanbelor.releaseinfo.fwdtos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

class AppReleaseInfoTest
{
	@Test
	void printsTheTenValuesWithDashT() throws Exception
	{
		PrintStream old=System.out;
		ByteArrayOutputStream out=new ByteArrayOutputStream();
		// Captures standard output in memory, and the finally block restores it even when main
		// throws.
		System.setOut(new PrintStream(out, true));
		try {
			AppReleaseInfo.main(new String[] {"-t"});
		} finally {
			System.setOut(old);
		}
		String text=out.toString();
		assertEquals(10, text.split("\n").length);
		assertTrue(text.contains("Project: FWDTOs"));
		assertTrue(text.contains("Version: TRUNK-SNAPSHOT"));
		assertTrue(text.contains("Build number: 7343"));
		assertTrue(text.contains("Build timestamp: 2025-03-08T23:06:59Z"));
	}

	@Test
	void opensAWindowWithoutArgumentsOrWithAnotherOne() throws Exception
	{
		AppReleaseInfo.main(new String[0]);
		AppReleaseInfo.main(new String[] {"-T"});
		List<JFrame> windows=new ArrayList<JFrame>();
		for(Frame f : Frame.getFrames()) {
			// Frame.getFrames returns every frame the JVM has created, so only the visible ones
			// with this title are counted.
			if(f.isVisible() && f.getTitle().equals("FWDTOs TRUNK-SNAPSHOT")) {
				windows.add((JFrame)f);
			}
		}
		assertEquals(2, windows.size());
		for(JFrame w : windows) {
			String text=((JTextArea)w.getContentPane().getComponent(0)).getText();
			assertTrue(text.contains("Build number: 7343"));
			assertEquals(JFrame.EXIT_ON_CLOSE, w.getDefaultCloseOperation());
			// dispose closes the window without running its close action, so EXIT_ON_CLOSE does
			// not end the test run.
			w.dispose();
		}
	}
}
