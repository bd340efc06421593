// Stand-in for Google Play's APK expansion zip library: the entries of the expansion zip files, by name.
package com.android.vending.expansion.zipfile;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {
	private final Map<String, ZipFile> owners = new HashMap<String, ZipFile>();
	private final Map<ZipFile, File> files = new HashMap<ZipFile, File>();

	/** Later files' entries take the place of earlier ones of the same name. */
	ZipResourceFile(List<File> zipFiles) throws IOException {
		for (File f : zipFiles) {
			ZipFile zip = new ZipFile(f);
			files.put(zip, f);
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
				owners.put(e.nextElement().getName(), zip);
			}
		}
	}

	private ZipFile owner(String name) throws FileNotFoundException {
		ZipFile zip = owners.get(name);
		// A name in no file throws here; the Play library returns null.
		if (zip == null) throw new FileNotFoundException(name + " is in no expansion file");
		return zip;
	}

	public InputStream getInputStream(String name) throws IOException {
		ZipFile zip = owner(name);
		return zip.getInputStream(zip.getEntry(name));
	}

	/** A descriptor over the entry's bytes inside the expansion file; the entry must be stored, not compressed. */
	public AssetFileDescriptor getAssetFileDescriptor(String name) throws IOException {
		ZipFile zip = owner(name);
		ZipEntry entry = zip.getEntry(name);
		// A compressed entry throws here; the Play library returns null.
		if (entry.getMethod() != ZipEntry.STORED) throw new IOException(name + " is compressed");
		File file = files.get(zip);
		return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY),
				dataOffset(file, name), entry.getCompressedSize());
	}

	/** Finds the entry in the zip's central directory and skips its local header to where its data starts. */
	private static long dataOffset(File file, String name) throws IOException {
		RandomAccessFile raf = new RandomAccessFile(file, "r");
		try {
			long length = raf.length();
			int tail = (int) Math.min(length, 22 + 0xFFFF);
			byte[] end = new byte[tail];
			raf.seek(length - tail);
			raf.readFully(end);
			int eocd = -1;
			for (int i = tail - 22; i >= 0 && eocd < 0; i--) {
				if (le(end, i, 4) == 0x06054b50L) eocd = i;
			}
			if (eocd < 0) throw new IOException(file + " has no zip end record");
			int count = (int) le(end, eocd + 10, 2);
			long pos = le(end, eocd + 16, 4);
			byte[] header = new byte[46];
			for (int n = 0; n < count; n++) {
				raf.seek(pos);
				raf.readFully(header);
				if (le(header, 0, 4) != 0x02014b50L) break;
				int nameLength = (int) le(header, 28, 2);
				byte[] entryName = new byte[nameLength];
				raf.readFully(entryName);
				if (name.equals(new String(entryName, "UTF-8"))) {
					long local = le(header, 42, 4);
					byte[] localHeader = new byte[30];
					raf.seek(local);
					raf.readFully(localHeader);
					return local + 30 + le(localHeader, 26, 2) + le(localHeader, 28, 2);
				}
				pos += 46 + nameLength + le(header, 30, 2) + le(header, 32, 2);
			}
			throw new FileNotFoundException(name + " is not in the central directory of " + file);
		} finally {
			raf.close();
		}
	}

	/** Reads a little-endian unsigned number of size bytes. */
	private static long le(byte[] b, int at, int size) {
		long v = 0;
		for (int i = size - 1; i >= 0; i--) v = (v << 8) | (b[at + i] & 0xFF);
		return v;
	}
}
