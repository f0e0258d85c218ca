package com.valbetro.android.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * A bitmap cache on disk, one file per key in a folder of the app's cache folder. Once the folder
 * passes its size, the least recently used files are deleted. Keys must be valid file names (see
 * ResourcesUtils.getKey).
 */
public class DiskLruImageCache {

	private static final long MAX_SIZE = 10 * 1024 * 1024;
	private static final int JPEG_QUALITY = 80;

	private File m_directory;

	public DiskLruImageCache(Context _context, String _strUniqueName) {
		m_directory = new File(_context.getCacheDir(), _strUniqueName);
		m_directory.mkdirs();
	}

	public boolean containsKey(String _strKey) {
		return new File(m_directory, _strKey).exists();
	}

	public void put(String _strKey, Bitmap _bitmap) {
		// Written aside and then renamed, so a reader never sees half a file.
		File tmpFile = new File(m_directory, _strKey + ".tmp");
		try {
			OutputStream out = new FileOutputStream(tmpFile);
			try {
				_bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
			}
			finally {
				out.close();
			}
			if (!tmpFile.renameTo(new File(m_directory, _strKey)))
				tmpFile.delete();
		}
		catch (Exception e) {
			PPLog.e("DiskLruImageCache put " + _strKey + " : " + e.getMessage());
			tmpFile.delete();
		}
		trimToSize();
	}

	/**
	 * @return the cached bitmap, or null when the key is absent.
	 */
	public Bitmap getBitmap(String _strKey) {
		File file = new File(m_directory, _strKey);
		if (!file.exists())
			return null;
		// The date of the file marks its last use.
		file.setLastModified(System.currentTimeMillis());
		return BitmapFactory.decodeFile(file.getPath());
	}

	private synchronized void trimToSize() {
		File[] files = m_directory.listFiles();
		if (files == null)
			return;
		long lSize = 0;
		for (File file : files)
			lSize += file.length();
		while (lSize > MAX_SIZE) {
			File oldest = null;
			for (File file : files) {
				if (file.exists() && (oldest == null || file.lastModified() < oldest.lastModified()))
					oldest = file;
			}
			lSize -= oldest.length();
			oldest.delete();
		}
	}
}
