/*
 * Buffers log entries in memory and appends them to numbered files, one folder per day, under the
 * app's logs directory on external storage. log adds an entry, and when the buffer would pass 32
 * KB it asks the background HandlerThread for an immediate flush. That thread also flushes every
 * 10 seconds. Each write goes to the newest file of the day and moves to the next number once that
 * file passes 32 KB. It also deletes the lowest-numbered files so that at most 30 remain.
 */
package com.tencent.log;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileLogger {
	/**
	 * Serializes writeLogs, so only one write at a time picks a file and appends to it.
	 */
	private static final byte[] writeLock = new byte[0];
	private static final byte[] instanceLock = new byte[0];
	private static FileLogger instance = null;
	private String appName = null;
	private String logDir = null;
	private String tag = null;
	private static HandlerThread handlerThread = null;

	private final int flushWhat = 0;
	private final int flushNowWhat = 1;
	private final int spareWhat = 2;
	private Handler handler = null;

	/**
	 * The buffer and its byte count change together, and only while holding this object's lock, in
	 * log and flush.
	 */
	private List<LogEntry> pendingEntries = Collections
			.synchronizedList(new ArrayList<LogEntry>());
	private volatile long pendingBytes = 0;

	/**
	 * When appName is "app", this accepts names like "3.app.log": the right suffix with a whole
	 * number before the first dot.
	 */
	private FileFilter logFileFilter = new FileFilter() {
		@Override
		public boolean accept(File file) {
			return (file.getName().endsWith("." + appName + ".log") && getFileIndex(file) != -1);
		}
	};

	private FileLogger(Context context,String appName) {
		this.appName = appName;
		logDir = Environment.getExternalStorageDirectory() + File.separator
				+ "android" + File.separator + "data" + File.separator
				+ context.getPackageName() + File.separator + "logs";

		handlerThread = new HandlerThread("log_handlerThread",
				Thread.MIN_PRIORITY);
		handlerThread.start();

		handler = new Handler(handlerThread.getLooper()) {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case flushWhat:
					flush();
					// periodic flush every 10 seconds
					sendEmptyMessageDelayed(flushWhat, 10000);
					break;
				case flushNowWhat:
					flush();
					break;
				default:
					break;
				}
			}
		};
		Message flushMsg = handler.obtainMessage();
		flushMsg.what = flushWhat;
		// Starts the 10-second cycle, and each flushWhat message schedules the next one.
		handler.sendMessage(flushMsg);

	}

	/**
	 * Only the first call's context and tag take effect, and that tag becomes appName.
	 */
	public static FileLogger getInstance(Context context,String tag) {
		synchronized (instanceLock) {
			if (instance == null) {
				instance = new FileLogger(context,tag);
			}
			return instance;
		}
	}

	public String formatDate(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(time);
	}

	public File getLogFile(long time) {

		String timeStr = formatDate(time);
		String logDirPath = logDir + File.separator + timeStr;
		File logDirectory = new File(logDirPath);
		File currentLogFile = null;
		if (!logDirectory.exists()) {
			logDirectory.mkdirs();
			currentLogFile = new File(logDirPath, "1" + "." + appName + ".log");
		} else {
			File[] logs = logDirectory.listFiles(logFileFilter);
			if (logs.length == 0) {
				currentLogFile = new File(logDirPath, "1" + "." + appName
						+ ".log");
			} else {
				Comparator comparator = new Comparator() {
					public int compare(Object o1, Object o2) {

						return compareFileIndex((File) o1, (File) o2);
					}

					public int compareFileIndex(File f1, File f2) {
						return getFileIndex(f1) - getFileIndex(f2);
					}
				};
				// Sorted by numeric index, so "10" comes after "9" instead of being ordered by
				// name.
				Arrays.sort(logs, comparator);
				currentLogFile = logs[logs.length - 1];
				// start a new fragment once the latest file exceeds 32 KB
				if (currentLogFile.length() > 32768L) {
					int currentIndex = getFileIndex(currentLogFile) + 1;
					currentLogFile = new File(logDirPath, "" + currentIndex
							+ "." + appName + ".log");
				}

				// 最多保留30个日志文件
				int maxLogsRetention = 30;
				// With 32 matching files, this deletes the 3 with the lowest numbers.
				for (int j = 0; j < logs.length + 1 - maxLogsRetention; j++) {
					logs[j].delete();
				}
			}
		}
		return currentLogFile;
	}

	/**
	 * Parses the text before the first dot; a name with no dot, or with a non-number there, gives
	 * -1.
	 */
	public int getFileIndex(File file) {
		int index = -1;
		try {
			String name = file.getName();
			index = Integer
					.valueOf(name.substring(0, name.indexOf('.')));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return index;
	}

	public void writeLogs(List<LogEntry> logs) {
		synchronized (writeLock) {
			if (logs == null) {
				return;
			}
			FileOutputStream out = null;
			try {

				File f = getLogFile(System.currentTimeMillis());
				out = new FileOutputStream(f,true);
				for (int i = 0; i < logs.size(); i++) {
					LogEntry log = logs.get(i);
					// getBytes uses the platform default charset.
					out.write(log.toString().getBytes());
				}
				out.flush();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	public void log(String tag , String severity, String fileName , Throwable throwable)
	{
		LogEntry logEntry = new LogEntry(tag,severity, fileName, throwable);
		synchronized (this) {
			// The flush runs on the handler thread and must take this lock first, so the entry
			// added below is always written with that flush.
			if (pendingBytes > 32768L || (pendingBytes + logEntry.getLength()) > 32768L) {
				Message flushNowMsg = handler.obtainMessage();
				flushNowMsg.what = flushNowWhat;
				handler.sendMessage(flushNowMsg);
			}
			pendingEntries.add(logEntry);
			pendingBytes += logEntry.getLength();
		}
	}
	/**
	 * Called on the handler thread. The buffer is cleared even if the write failed, because
	 * writeLogs only prints I/O errors.
	 */
	public void flush() {
		synchronized (this) {
			if (pendingBytes > 0) {
				writeLogs(pendingEntries);
				pendingEntries.clear();
				pendingBytes = 0;
			}
		}
	}
}
