/*
 * Records uncaught exceptions in a text file and then lets the previously installed handler run.
 * getInstance returns one shared object. init must be called before a crash, because it stores the
 * Context used for package lookups and installs the object as the default handler. On a crash, the
 * version and Build fields are gathered into the shared infos map, then written as key=value lines
 * followed by stack traces. The file goes under the crash subfolder of Logger's log directory, but
 * only when external storage is mounted.
 */
package com.taldavan.persistence.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;

import com.taldavan.util.CommonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CrashHandler implements UncaughtExceptionHandler {

	/**
	 * The handler in place before init. Each crash is passed on to it after the log is written, so
	 * whatever handling it does still happens.
	 */
	private UncaughtExceptionHandler defaultUEH;
	private static CrashHandler instance;
	/**
	 * Filled on every crash: entries with the same name are overwritten and nothing clears the
	 * map.
	 */
	private HashMap<String, String> infos = new HashMap<String, String>();
	private Context context;

	public static CrashHandler getInstance() {
		// Locks on the class so that concurrent first calls create only one instance.
		synchronized (CrashHandler.class) {
			if (instance == null) {
				instance = new CrashHandler();
			}
			return instance;
		}
	}

	public void init(Context context) {
		this.context = context;
		// The old handler is captured before it is replaced, otherwise it could not be chained to.
		this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Logging runs first, so the file is written before the previous handler, which may end
		// the process, takes over.
		handleException(ex);
		if (defaultUEH != null) {
			defaultUEH.uncaughtException(thread, ex);
		}
	}

	/**
	 * 收集设备信息并保存崩溃日志
	 *
	 * @param ex
	 * @return true-已处理异常 false-异常为空
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		collectDeviceInfo();
		saveCrashLog(ex);
		return true;
	}

	/**
	 * 收集版本号及设备参数信息
	 */
	private void collectDeviceInfo() {
		// Relies on the Context stored by init.
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				// A missing versionName is stored as the text "null" so the key is still written.
				String versionName = pi.versionName == null ? "null"
						: pi.versionName;
				String versionCode = pi.versionCode + "";
				infos.put("versionName", versionName);
				infos.put("versionCode", versionCode);
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// Each readable static Build constant, such as MODEL or MANUFACTURER, is added under its
		// field name.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			// Only static fields can be read without an instance (Robolectric adds an instance field to Build).
			if (!Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			// Lets private static fields be read as well.
			field.setAccessible(true);
			try {
				infos.put(field.getName(), field.get(null).toString());
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 将设备信息和异常堆栈写入崩溃日志文件
	 */
	private void saveCrashLog(Throwable ex) {
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : infos.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");
		}
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		Throwable cause = ex;
		// Prints ex, then follows getCause and prints each cause in turn until none is left.
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		sb.append(writer.toString());
		try {
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Including milliseconds in the name keeps crashes within the same second in separate
		// files, and dashes and a comma are used in place of characters such as colons.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd,HH-mm-ss-SSS", Locale.getDefault());
		String fileName = "BGWCrash_" + sdf.format(new Date()) + ".txt";

		// Without mounted external storage, the collected text is discarded.
		if (CommonUtils.isSdCardMounted()) {
			String dirPath = Logger.getLogDir() + "crash/";
			File dir = new File(dirPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(dirPath + fileName);
				// getBytes encodes with the platform default charset.
				fos.write(sb.toString().getBytes());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
