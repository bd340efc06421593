// Stand-in for Google Play's APK expansion zip library: opens the app's main and patch expansion files (obb) as one zip.
package com.android.vending.expansion.zipfile;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class APKExpansionSupport {

	/**
	 * Reads main.&lt;mainVersion&gt;.&lt;package&gt;.obb and patch.&lt;patchVersion&gt;.&lt;package&gt;.obb from the app's obb
	 * folder; a version of 0 leaves that file out. Entries of the patch take the place of the main file's.
	 */
	public static ZipResourceFile getAPKExpansionZipFile(Context context, int mainVersion, int patchVersion)
			throws IOException {
		File dir = context.getObbDir();
		String pkg = context.getPackageName();
		List<File> files = new ArrayList<File>();
		if (mainVersion > 0) files.add(new File(dir, "main." + mainVersion + "." + pkg + ".obb"));
		if (patchVersion > 0) files.add(new File(dir, "patch." + patchVersion + "." + pkg + ".obb"));
		for (File f : files) {
			// Throws for a missing file; the Play library skips it.
			if (!f.isFile()) throw new FileNotFoundException(f.getPath());
		}
		return new ZipResourceFile(files);
	}
}
