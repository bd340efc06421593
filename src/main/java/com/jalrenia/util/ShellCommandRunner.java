/*
 * Runs a ShellCommand's argument array directly as a process, with no shell, and returns its
 * standard output line by line.
 */
package com.jalrenia.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class ShellCommandRunner {

	private static String TAG = ShellCommandRunner.class.getName();

	public ArrayList<String> runCommand(ShellCommand command) {

		ArrayList<String> output = new ArrayList<String>();
		Process suProcess = null;

		try {
			suProcess = Runtime.getRuntime().exec(command.command);
		} catch (Exception e) {
			// null, unlike an empty list, means the process could not start.
			return null;
		}

		new BufferedWriter(new OutputStreamWriter(suProcess.getOutputStream()));

		BufferedReader osRes = new BufferedReader(new InputStreamReader(suProcess.getInputStream()));

		try {

			String line;
			// Reads until the process closes its output; error output is not read, and a read
			// failure keeps the lines gathered so far.
			while ((line = osRes.readLine()) != null) {
				output.add(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return output;
	}
}
