/*
 * Fixed argument arrays for ShellCommandRunner; check_su_binary runs which to locate su.
 */
package com.jalrenia.util;

public enum ShellCommand {
	check_su_binary(new String[] { "/system/xbin/which", "su" });

	String[] command;

	private ShellCommand(String[] command) {
		this.command = command;
	}

}
