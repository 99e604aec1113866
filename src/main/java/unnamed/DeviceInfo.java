/*
 * Static helpers that read device facts: screen pixel size, OS release, a manufacturer-plus-model
 * label, installed RAM and device-admin state. getScreenSize combines the two private display
 * helpers, falls back to Display getWidth and getHeight when either returns zero or less, and on
 * API 17+ overwrites both values with getRealSize. getTotalMemory goes through readMemInfoField,
 * which parses the text that ReadInfo returns for /proc/meminfo. The device-admin methods both
 * build their component from DeviceReceiver, so that receiver must be the declared admin.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.receiver.DeviceReceiver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfo {

	/**
	 * Reads a whole text file line by line. A missing file gives an empty string, and an
	 * IOException keeps the lines already read.
	 */
	static public String ReadInfo(String filNam) {
		StringBuffer sb = new StringBuffer();
		File file = new File(filNam);

		if (file.exists()) {
			String line;
			BufferedReader infile;

			try {
				infile = new BufferedReader(new FileReader(new File(filNam)));
				while ((line = infile.readLine()) != null) {
					// Each line gets a trailing newline because the meminfo regex needs a line
					// terminator after "kB".
					sb.append(line + "\n");
				}
				infile.close();
			} catch (IOException e) {
			}
		}
		return sb.toString();
	}

	/**
	 * 获取屏幕的真实宽度（像素）
	 */

	@SuppressWarnings("deprecation")
	private static int getDisplayWidth(Context activity) {
		// The method picks its source by API level: the metrics below 13, reflective getRealWidth
		// on 13, getRawWidth on 14 to 16, and getRealSize on 17+. Every failed path leaves the
		// result at 0, which getScreenSize treats as the signal to fall back.
		int mRealHeight = 0;
		try {
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) activity
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			display.getMetrics(dm);
			int apiVer = android.os.Build.VERSION.SDK_INT;
			if (apiVer < 13) {
				return dm.widthPixels;
			} else if (apiVer == 13) {
				try {
					Method mt = display.getClass().getMethod("getRealWidth");
					mRealHeight = (Integer) mt.invoke(display);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (apiVer > 13 && apiVer < 17) {
				try {
					Method mt = display.getClass().getMethod("getRawWidth");
					mRealHeight = (Integer) mt.invoke(display);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (apiVer >= 17) {
				Method mGetRawW = null;
				try {
					Class<?>[] cArg = new Class<?>[1];
					cArg[0] = Point.class;
					// 会遇到这个方法无法找到的情况，故加入异常处理。
					mGetRawW = Display.class.getDeclaredMethod("getRealSize",
							cArg);
				} catch (NoSuchMethodException e) {

				} catch (SecurityException e) {

				}

				// 当方法找到才执行。
				if (mGetRawW != null) {
					Point point = new Point();
					// 使用反射取值。
					try {
						mGetRawW.invoke(
								((WindowManager) activity
										.getSystemService(Context.WINDOW_SERVICE))
										.getDefaultDisplay(), point);

						// Taking the smaller side makes this the short edge whatever the
						// orientation: a 2340x1080 point yields 1080.
						mRealHeight = point.x < point.y ? point.x : point.y;
					} catch (IllegalArgumentException e) {
					} catch (IllegalAccessException e) {
					} catch (InvocationTargetException e) {

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mRealHeight;
	}

	/**
	 * 获取屏幕的真实高度（像素）
	 */

	@SuppressWarnings("deprecation")
	private static int getDisplayHeight(Context context) {
		// Same API-level branching as the width helper, also returning 0 on failure.
		int height = 0;
		try {
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			display.getMetrics(dm);
			int apiVer = android.os.Build.VERSION.SDK_INT;
			if (apiVer < 13) {
				height = dm.heightPixels;
			} else if (apiVer == 13) {
				try {
					Method mt = display.getClass().getMethod("getRealHeight");
					height = (Integer) mt.invoke(display);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (apiVer > 13 && apiVer < 17) {
				try {
					Method mt = display.getClass().getMethod("getRawHeight");
					height = (Integer) mt.invoke(display);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (apiVer >= 17) {
				Method mRawH = null;
				try {
					Class<?>[] cArg = new Class[1];
					cArg[0] = Point.class;
					// 会遇到这个方法无法找到的情况，故加入异常处理。
					mRawH = Display.class.getDeclaredMethod("getRealSize", cArg);
				} catch (NoSuchMethodException e) {

				} catch (SecurityException e) {

				}

				// 当方法找到才执行。
				if (mRawH != null) {
					Point point = new Point();
					// 使用反射取值。
					try {
						mRawH.invoke(((WindowManager) (context.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay(), point);

						// Taking the larger side gives the long edge, so 1080x2340 and 2340x1080
						// both yield 2340.
						height = point.x > point.y ? point.x : point.y;
					} catch (IllegalArgumentException e) {
					} catch (IllegalAccessException e) {
					} catch (InvocationTargetException e) {

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return height;
	}

	/**
	 * More information to:
	 * @see android.util.DisplayMetrics#widthPixels
	 * @see android.view.Display#getWidth()
	 * @see Display#getMetrics(android.util.DisplayMetrics)
	 */
	/**
	 * 获取设备像素 高*宽
	 */
	@SuppressWarnings("deprecation")
	public static String getScreenSize(Context ctx) {
		int widthPixels = getDisplayWidth(ctx);
		int heightPixels = getDisplayHeight(ctx);

		// Only if either helper produced no usable value are both replaced by the default
		// display's current width and height.
		if (widthPixels <= 0 || heightPixels <= 0) {

			WindowManager windowManager = ((WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE));
			widthPixels = windowManager.getDefaultDisplay().getWidth();
			heightPixels = windowManager.getDefaultDisplay().getHeight();
		}


		// On API 17+ a successful getRealSize overwrites both values with x and y as reported,
		// which follow the current orientation, unlike the helpers. On failure the earlier values
		// stand.
		if (Build.VERSION.SDK_INT >= 17) {
			/** 获取屏幕的真实尺寸（像素） */
			Method mGetRawW = null;
			try {
				Class<?>[] cArg = new Class<?>[1];
				cArg[0] = Point.class;
				mGetRawW = Display.class.getDeclaredMethod("getRealSize", cArg);
			} catch (NoSuchMethodException e) {

			} catch (SecurityException e) {

			}

			// 当方法找到才执行。
			if (mGetRawW != null) {
				Point point = new Point();
				// 使用WindowsManager反射取值。
				try {
					mGetRawW.invoke(
							((WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE))
									.getDefaultDisplay(), point);
					widthPixels = point.x;
					heightPixels = point.y;
				} catch (IllegalArgumentException e) {
				} catch (IllegalAccessException e) {
				} catch (InvocationTargetException e) {
				}
			}
		}

		// Height comes first, so a 1080x2340 portrait screen gives "2340*1080".
		return heightPixels + "*" + widthPixels;
	}

	public static String getOSVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	public static String getDeviceModel() {
		String model = android.os.Build.MODEL ;
		String manufactor = Build.MANUFACTURER ;
		// Falls back to BRAND, then "UNKNOWN", only when the value is empty, not when it is null.
		if(manufactor != null && manufactor.isEmpty()) {
			manufactor = Build.BRAND ;
			if(manufactor != null && manufactor.isEmpty()) {
				manufactor = "UNKNOWN" ;
			}
		}
		// The prefix test ignores case, and one separator is also dropped: with manufacturer "abc"
		// and model "ABC-X1" the result is "abc X1".
		if (model.toLowerCase().startsWith(manufactor.toLowerCase() + " ") 
				|| model.toLowerCase().startsWith(manufactor.toLowerCase() + "_") 
				|| model.toLowerCase().startsWith(manufactor.toLowerCase() + "-")) {
			model = model.substring(manufactor.length() + 1);
		} else if (model.toLowerCase().startsWith(manufactor.toLowerCase())) {
			model = model.substring(manufactor.length());
		}
		return manufactor + " " + model ;
	}

	public static void activeDeviceAdmin(Activity activity) {
		DevicePolicyManager dpm = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
		ComponentName componentName = new ComponentName(activity, DeviceReceiver.class);
		// The system add-admin screen opens only when the receiver is not yet an admin.
		// startActivity returns at once, so the outcome has to be read later through
		// isActiveDeviceAdmin.
		if (dpm != null && !dpm.isAdminActive(componentName)) {
			Intent i1 = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			i1.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, componentName);
			i1.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, activity.getString(R.string.device_admin_explanation));
			activity.startActivity(i1);
		}
	}

	@SuppressLint("DefaultLocale")
	public static String getTotalMemory(Context activity) {
		int mem = 0;

		try {
			// MemTotal is in kB, so dividing by 1024 gives whole MB. A missing or unparsable field
			// leaves 0, which formats as "0.00GB".
			mem = Integer.parseInt(DeviceInfo.readMemInfoField("MemTotal")) / 1024;
		} catch (Exception e) {
			e.printStackTrace();
		}

		String flashSize = "";

		// Below 768 MB the size is printed as a fraction of a GB, with 512 giving "0.50GB" and the
		// decimal mark following the default locale. Each higher bucket rounds up to the next
		// label, so 3500 gives "4GB". At 8192 or more no branch matches and the empty string is
		// returned.
		if (mem < 768) {
			flashSize = String.format("%.2f", mem / 1024f) + "GB";
		} else if (mem < 1024) {
			flashSize = "1GB";
		} else if (mem < 1536) {
			flashSize = "1.5GB";
		} else if (mem < 2048) {
			flashSize = "2GB";
		} else if (mem < 2560) {
			flashSize = "2.5GB";
		} else if (mem < 3072) {
			flashSize = "3GB";
		} else if (mem < 4096) {
			flashSize = "4GB";
		} else if (mem < 6144) {
			flashSize = "6GB";
		} else if (mem < 8192) {
			flashSize = "8GB";
		}

		return flashSize;
	}

	public static boolean isActiveDeviceAdmin(Activity activity) {
		DevicePolicyManager dpm = (DevicePolicyManager)activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
		ComponentName componentName = new ComponentName(activity, DeviceReceiver.class);
		return dpm.isAdminActive(componentName);
	}

	/**
	 * 从/proc/meminfo中匹配指定的字段，从而获得该字段的值
	 */
	private static String readMemInfoField(String field){
		String value = "";
		try{
			String memInfo = DeviceInfo.ReadInfo("/proc/meminfo"); // 从手机系统取得当前内存信息
			// The regex finds the field name, optional spaces and a colon, then lazily captures up
			// to "kB" followed by a newline, ignoring case. From "MemTotal:  3809264 kB\n" it
			// captures "3809264 ".
			String regex = field + "\\s*:\\s*(.*?)kB(\\n|\\r\\n)";
			Pattern p = Pattern.compile(regex,Pattern.CASE_INSENSITIVE);
			Matcher matcher = p.matcher(memInfo);

			if(matcher.find()){ // 正则查找
				value = matcher.group(1);

			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// The trim removes the space that sits before "kB". When nothing matches, the result is
		// empty.
		return value.trim();
	}
}
