/*
 * Thin wrappers over android.util.Log, plus a file writer that appends lines to a log file in a
 * fixed external-storage directory. CrashHandler also uses that directory as the parent of its
 * crash folder.
 */
package com.taldavan.persistence.log;

import android.os.Environment;
import android.util.Log;

import com.taldavan.util.CommonUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class Logger {

	private static final String LOG_FILE_NAME_PREFIX = "bgw_log";
	/**
	 * Resolved once, when the class loads.
	 */
	private static final String LOG_DIR = Environment.getExternalStorageDirectory()
			+ "/taldavan/log/";

	public static void info(String tag, String message) {
		Log.i(tag, message);
	}

	public static void debug(String tag, String message) {
		Log.d(tag, message);
	}

	public static void error(String tag, String message) {
		Log.e(tag, message);
	}

	// 追加写入日志文件，达到2MB时滚动备份（最多保留20个备份）
	private static void writeToFile(String message) {
		if (CommonUtils.isSdCardMounted()) {
			File dir = new File(LOG_DIR);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			String logFilePath = LOG_DIR + LOG_FILE_NAME_PREFIX + ".txt";
			File logFile = new File(logFilePath);
			// 2 * 1024 * 1024 is 2097152 bytes. At or above this size the file is rotated before
			// the new line is appended.
			if (logFile.exists() && logFile.length() >= 2 * 1024 * 1024) {
				String prefixPath = LOG_DIR + LOG_FILE_NAME_PREFIX;
				// 日志文件已达到2MB
				for (int i = 19; i >= 0; i--) {
					// Counting down frees each slot before it is filled: _19 is deleted, then _18
					// moves to _19, and so on until _0 moves to _1. The delete only has an effect
					// if the rename failed.
					File f = new File(prefixPath + "_" + i + ".txt");
					if (f.exists()) {
						if (i != 19) {
							f.renameTo(new File(prefixPath + "_" + (i + 1) + ".txt"));
						}
						f.delete();
					}
				}
				// The current file becomes _0, and the append below then creates a fresh
				// bgw_log.txt.
				logFile.renameTo(new File(prefixPath + "_" + 0 + ".txt"));
				logFile.delete();
			}

			BufferedWriter bufWriter = null;
			try {
				// Opened in append mode, so each call adds one line ending in \r\n.
				bufWriter = new BufferedWriter(new FileWriter(logFilePath, true));
				bufWriter.write(message + "\r\n");
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (bufWriter != null) {
					try {
						bufWriter.flush();
						bufWriter.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}
	}

	public static String getLogDir() {
		return LOG_DIR;
	}

}
