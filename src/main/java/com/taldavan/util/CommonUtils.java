/*
 * Static helpers used across the app for number and text formatting, input checks, unit
 * conversion, toasts, and device or package queries. Most methods stand alone and fall back to a
 * default on null or unparsable input instead of throwing. The one piece of shared state is
 * settings, which loads assets/settings.properties lazily on the first getSetting call.
 */
package com.taldavan.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.model.product.Product;
import com.taldavan.MApplication;
import com.taldavan.persistence.log.Logger;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Properties;

/**
 * 类描述：通用工具：格式化、校验、提示与系统状态
 */
public class CommonUtils {
    private static Properties settings;

    /** 金额，保留两位小数并带千分位，null 为 0.00 */
    public static String formatMoney(Double money) {
        // With a locale that groups by commas, 1234.5 becomes "1,234.50".
        return new DecimalFormat("#,##0.00").format(money == null ? 0d : money);
    }

    /** 金额，千分位，去掉多余的小数 */
    public static String formatAmount(Double amount) {
        // The default-locale NumberFormat keeps at most three fraction digits and drops trailing
        // zeros: 1234.5 becomes "1,234.5" and 2.0 becomes "2".
        return NumberFormat.getInstance().format(amount == null ? 0d : amount);
    }

    public static String formatRate(Product product) {
        // A rate of "8.5" gives "8.50%", and a rate that cannot be parsed gives "0.00%".
        return new DecimalFormat("0.00").format(parseDoubleSafe(product.getRate())) + "%";
    }

    /** 银行名(卡号后四位)，无卡号时只有银行名；安全卡另行标注 */
    public static String formatCardLabel(String bankName, String cardNo, Integer isFirst) {
        // "6222001234" gives "(1234)"; a card number shorter than four characters is shown whole.
        String tail = TextUtils.isEmpty(cardNo) ? "" : "(" + cardNo.substring(Math.max(0, cardNo.length() - 4)) + ")";
        return bankName + tail + (isFirst != null && isFirst == 1 ? "安全卡" : "");
    }

    /** 预期收益 = 金额 × 年化利率% × 天数 / 365 */
    public static double calculate(String rate, double money, double days) {
        // Rate "10", money 10000 and 73 days give 10000 × 10 / 100 × 73 / 365 = 200.
        return money * parseDoubleSafe(rate) / 100 * days / 365;
    }

    /**
     * Null input, blank text and non-numeric text all return 0, because the catch covers both the
     * null dereference and the parse failure.
     */
    public static double parseDoubleSafe(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0d;
        }
    }

    /** 138****0000 */
    public static String maskNumber(String number) {
        // Null values and values shorter than 7 characters are returned unchanged, since nothing
        // could be hidden between the first 3 and last 4 characters.
        if (number == null || number.length() < 7) {
            return number;
        }
        return number.substring(0, 3) + "****" + number.substring(number.length() - 4);
    }

    public static boolean isMobileNumber(String mobile) {
        // Eleven digits starting with 1 followed by 3–9; no other characters are allowed.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    public static boolean isIdCardNumber(String idNo) {
        // Checks only the shape (15 digits, or 17 digits followed by a digit or X/x); no check
        // digit is verified.
        return idNo != null && idNo.matches("\\d{15}|\\d{17}[\\dXx]");
    }

    /** 密码：6-16 位字母、数字或符号 */
    public static boolean isValidPassword(String password) {
        // Printable ASCII from '!' to '~', so spaces and non-ASCII characters are rejected.
        return password != null && password.matches("[\\x21-\\x7e]{6,16}");
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds positive values to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float pxToSp(Context context, float px) {
        // scaledDensity includes the user's font-size setting, so the result changes with that
        // setting.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    /** 提示服务端返回的错误信息 */
    public static void handleException(Response response) {
        logException(response);
        // The application context is used, so the toast can show even after the calling activity
        // is gone.
        showCenterToast(MApplication.getInstance(), response.getResMsg());
    }

    public static void logException(Response response) {
        Logger.error("CommonUtils", "response error:" + response.getResCode() + " " + response.getResMsg());
    }

    public static void showCenterToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showBottomToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which is reported as false.
        return info != null && info.isConnected();
    }

    public static boolean isProcessRunning(Context context, String processName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            // The comparison requires an exact match of the process name.
            if (info.processName.equals(processName)) {
                return true;
            }
        }
        return false;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Returns an empty string if the package info cannot be read, and 0 for the version
            // code in the same case.
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** 读取随应用发布的 assets/settings.properties */
    public static synchronized String getSetting(String key, String defValue) {
        // Loaded only once; if loading fails, settings stays an empty Properties that is never
        // reloaded, so every later call returns defValue.
        if (settings == null) {
            settings = new Properties();
            try {
                InputStream in = MApplication.getInstance().getAssets().open("settings.properties");
                settings.load(in);
                in.close();
            } catch (Exception e) {
                Logger.error("CommonUtils", "getSetting -> " + e.getMessage());
            }
        }
        return settings.getProperty(key, defValue);
    }
}
