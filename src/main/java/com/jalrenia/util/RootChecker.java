package com.jalrenia.util;

import java.util.ArrayList;

/**
 * Root check of the splash (NetworkChecker.isNotRooted): a device counts as rooted when the shell
 * finds an "su" binary, i.e. "which su" prints a path.
 */
public class RootChecker {

	public boolean isRooted() {
		// Any line of output counts as a found su binary. An empty list means the command ran and
		// found none.
		ArrayList<String> output = new ShellCommandRunner().runCommand(ShellCommand.check_su_binary);
		// null: the shell command could not be started at all, so no su binary was found.
		return output != null && !output.isEmpty();
	}
}
