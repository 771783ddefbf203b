/*
 * Static wrappers over android.util.Log. Each level has two or more names (d and debug, info and
 * log, w and warn, e and error) that forward to the same Log method, with or without a Throwable.
 */
package unnamed;

import android.util.Log;

/** The app's logging facade over android.util.Log. */
public final class AppLog {
  /**
   * The constructor is private, so the class has no instances and is used only through its static
   * methods.
   */
  private AppLog() {}

  public static void d(String tag, String msg) { Log.d(tag, msg); }
  public static void d(String tag, String msg, Throwable t) { Log.d(tag, msg, t); }
  /**
   * debug is identical to d: both write through Log.d.
   */
  public static void debug(String tag, String msg) { Log.d(tag, msg); }
  public static void debug(String tag, String msg, Throwable t) { Log.d(tag, msg, t); }
  public static void info(String tag, String msg) { Log.i(tag, msg); }
  public static void info(String tag, String msg, Throwable t) { Log.i(tag, msg, t); }
  /**
   * log writes at info level, exactly like info, not at debug level.
   */
  public static void log(String tag, String msg) { Log.i(tag, msg); }
  public static void log(String tag, String msg, Throwable t) { Log.i(tag, msg, t); }
  public static void w(String tag, String msg) { Log.w(tag, msg); }
  public static void w(String tag, String msg, Throwable t) { Log.w(tag, msg, t); }
  public static void warn(String tag, String msg) { Log.w(tag, msg); }
  public static void warn(String tag, String msg, Throwable t) { Log.w(tag, msg, t); }
  public static void e(String tag, String msg) { Log.e(tag, msg); }
  public static void e(String tag, String msg, Throwable t) { Log.e(tag, msg, t); }
  public static void error(String tag, String msg) { Log.e(tag, msg); }
  public static void error(String tag, String msg, Throwable t) { Log.e(tag, msg, t); }
}
