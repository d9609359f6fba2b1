/*
 * Application subclass holding process-wide static state and helpers. onCreate stores the
 * application context, which the airline cache, preference access and logo loading need, so those
 * helpers only work after it has run. The login session and account are set through setters, read
 * through getters that throw NetworkException when absent, and cleared together. Airline code/name
 * pairs are cached in a static map mirrored to the "airline" preferences under "name_and_code".
 * The remaining methods are stateless regex validators and label helpers.
 */
package com.PriviRen.apis;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.PriviRen.app.SubExitActivity;
import com.PriviRen.exception.NetworkException;
import com.PriviRen.model.CustomerAccount;
import com.PriviRen.model.UserInfo;
import com.PriviRen.support.ServerConfig;
import com.app.verify.Verifier;
import com.airailways.app.R;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class ApplicationAPI extends Application {
    private static Context appContext;
    private static CustomerAccount session;
    private static UserInfo account;
    /**
     * Lazily filled cache of airline pairs; stays null until getAirlineName first runs.
     */
    public static Map airlineNames = null;

    public static Context getContext() {
        return appContext;
    }

    public static void showLoginExpiredDialog(Activity activity) {
        // Says that authentication has expired and asks the user to log in again. KeyBackListener
        // blocks the back key, so the single confirm button, which opens the login screen, is the
        // only way out.
        new AlertDialog.Builder(activity).setOnKeyListener(new KeyBackListener()).setTitle(activity.getResources().getString(R.string.app_name)).setMessage("认证已过期,请重新登录.").setNegativeButton("确定", new LoginRedirectListener(activity)).create().show();
    }

    public static void setAccount(UserInfo userInfo) {
        ApplicationAPI.account = userInfo;
    }

    public static void setSession(CustomerAccount customerAccount) {
        session = customerAccount;
    }

    public static void putDeviceInfo(Map stringObjectMap) {
        stringObjectMap.put("os", "Android");
        stringObjectMap.put("osversion", "" + Build.VERSION.SDK);
        // The network entry is added only when a network type has been recorded; "os", "osversion"
        // and "model" are always added.
        if(SubExitActivity.networkType != null && SubExitActivity.networkType.length() > 0) {
            stringObjectMap.put("network", "" + SubExitActivity.networkType);
        }

        stringObjectMap.put("model", "" + Build.MODEL);
    }

    public static boolean isValidIdNumber(String idNumber) {
        boolean result;
        if(idNumber != null && idNumber.length() != 0) {
            // Only 15- or 18-character numbers qualify, and every character but the last must be a
            // digit, so "11010519491231002X" reaches IdCardValidator for the full check.
            if(idNumber.length() != 15 && idNumber.length() != 18) {
                result = false;
            }
            else if(!idNumber.substring(0, idNumber.length() - 1).matches("[0-9]+")) {
                result = false;
            }
            else {
                result = new IdCardValidator().isValidIdCard(idNumber);
            }
        }
        else {
            result = false;
        }

        return result;
    }

    public static boolean matchesPattern(String regEx, String input) {
        boolean result = false;

        if(regEx != null && input != null) {
            result = Pattern.compile(regEx).matcher(input).matches();
        }

        return result;
    }

    // Rejects common domain typos before applying the general address pattern.
    public static boolean isValidEmail(String email) {
        email = email.toLowerCase();
        return (!(email.endsWith(".con") || email.endsWith(".cm") || email.endsWith("@gmial.com") || email.endsWith("@gamil.com") || email.endsWith("@gmai.com"))) ? Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*").matcher(email).matches() : false;
    }

    /**
     * A missing session or an empty logName both count as not logged in and are reported as
     * NetworkException.
     */
    public static CustomerAccount getSession() throws NetworkException {
        if(session == null || session.logName == null || session.logName.length() == 0) {
            throw new NetworkException();
        }

        return session;
    }

    public static boolean isValidPassword6To12(String password) {
        // Only ASCII letters and digits are accepted, so "abc123" passes and "abc12" (too short)
        // or "abc_123" fails.
        return Pattern.compile("^(?!_)(?!.*?_$)[a-zA-Z0-9]{6,12}+$").matcher(password).matches();
    }

    public static boolean isValidPassword6To15(String password) {
        return Pattern.compile("^(?!_)(?!.*?_$)[a-zA-Z0-9]{6,15}+$").matcher(password).matches();
    }

    public static void recordAirline(String airlineName, String value) {
        // Nothing is recorded until getAirlineName has loaded the cache. Each pair is appended as
        // name_value with "&&" between entries, so "CA_X" plus ("MU", "Y") is stored as
        // "CA_X&&MU_Y".
        if(airlineNames != null) {
            airlineNames.put(airlineName, value);
            SharedPreferences prefs = ApplicationAPI.appContext.getSharedPreferences("airline", Context.MODE_PRIVATE);
            String stored = prefs.getString("name_and_code", "");
            if(stored != null && stored.length() > 0) {
                stored = stored + "&&" + airlineName + "_" + value;
            }
            else {
                stored = airlineName + "_" + value;
            }

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("name_and_code", stored);
            editor.commit();
        }
    }

    public static boolean isValidPhone(String phone) {
        return phone.matches("(^((13[0-9])|(15[^4,\\D])|(18[0,0-9]))\\d{8}$)|(^[0-9]{3,4}\\-[0-9]{7,8}$)|(^[1-9]{1}[0-9]{7}$)|(^([0-9]{3,4})[0-9]{7,8}$)|(^[0-9]{3,4}\\-[0-9]{3,8}\\-[0-9]{2,5}$)");
    }

    public static boolean isValidUsername(String username) {
        return username.matches("^(?!_)(?!.*?_$)[a-zA-Z0-9]{7,18}+$");
    }

    public static UserInfo getAccount() throws NetworkException {
        if(account == null) {
            throw new NetworkException();
        }

        return account;
    }

    public static String getAirlineName(String code) {
        String result;
        // The map is built once per process: from the saved string when present, otherwise from
        // the two parallel resource arrays. Later calls only look up, and an unknown code returns
        // null.
        if(airlineNames == null) {
            airlineNames = new HashMap();
            SharedPreferences prefs = ApplicationAPI.appContext.getSharedPreferences("airline", Context.MODE_PRIVATE);
            String stored = prefs.getString("name_and_code", "");
            String separator = "_";
            if(stored != null && stored.length() > 0) {
                String[] entries = stored.split("&&");
                int index = 0;
                while(index < entries.length) {
                    String[] parts = entries[index].split(separator);
                    // Each entry is split on "_", and the text before the first underscore becomes
                    // the key.
                    airlineNames.put(parts[0], parts[1]);
                    ++index;
                }
            }
            else {
                // First run: seed the cache from the bundled resources and persist it.
                StringBuilder builder = new StringBuilder();
                String[] names = ApplicationAPI.appContext.getResources().getStringArray(R.array.all_air_line);
                String[] codes = ApplicationAPI.appContext.getResources().getStringArray(R.array.all_air_line_code);
                int index = 0;
                // codes[i] is paired with names[i], and "&&" goes only between entries, so two
                // entries are saved as "c0_n0&&c1_n1".
                while(index < names.length) {
                    airlineNames.put(codes[index], names[index]);
                    builder.append(codes[index]);
                    builder.append(separator);
                    builder.append(names[index]);
                    if(index < names.length - 1) {
                        builder.append("&&");
                    }

                    airlineNames.put(codes[index], names[index]);
                    ++index;
                }

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("name_and_code", builder.toString());
                editor.commit();
            }
        }

        result = (String)airlineNames.get(code);
        return result;
    }

    public static Bitmap loadAirlineLogo(String code) {
        Bitmap result = null;

        if(code == null || code.length() == 0) {
            return result;
        }

        try {
            // A code of "CA" loads "logo/airline_logo_ca.png"; a missing asset or any decode error
            // yields null.
            InputStream stream = ApplicationAPI.appContext.getResources().getAssets().open("logo/airline_logo_" + code.toLowerCase() + ".png");
            result = BitmapFactory.decodeStream(stream);
            stream.close();
            return result;
        }
        catch(Exception e) {
            return null;
        }
    }

    public static void clearSession() {
        // After this, getSession and getAccount throw until new values are set.
        ApplicationAPI.account = null;
        ApplicationAPI.session = null;
    }

    public static String getCabinClassName(String cabinClass) {
        // F maps to first class, C to business class and Y to economy class; any other code is
        // labelled a discount cabin.
        return cabinClass.equals("F") ? "头等舱" : cabinClass.equals("C") ? "商务舱" : cabinClass.equals("Y") ? "经济舱" : "折扣舱";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, because the static helpers read appContext.
        ApplicationAPI.appContext = this;
        AppStarter.getInstance().start();
        Verifier.verify(ServerConfig.baseUrl, ServerConfig.encryptionKeyUrl);
    }
}
