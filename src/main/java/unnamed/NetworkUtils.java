/*
 * Static queries on the active network, read through the system connectivity service. Each method
 * first requires a non-null context and the ACCESS_NETWORK_STATE permission; without both it
 * returns false, or 0 for the code. getNetworkTypeName turns the numeric code from
 * getNetworkTypeCode into a label, so the two must change together.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    /**
     * Returns true only when an active network exists and reports itself connected.
     */
    public static boolean isConnected(Context context) {
        boolean connected = false;
        if (context != null && PermissionUtils.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
                if (connectivityManager != null) {
                    NetworkInfo defaultNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (defaultNetworkInfo != null && defaultNetworkInfo.isConnected()) {
                        connected = true;
                    }
                }
            } catch (NoSuchFieldError e) {
                e.printStackTrace();
            }
            return connected;
        }
        return false;
    }

    /**
     * Checks isAvailable instead of isConnected, so a network that is available but not yet
     * connected still returns true here.
     */
    public static boolean isAvailable(Context context) {
        boolean available = false;
        if (context != null && PermissionUtils.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
            if (connectivityManager != null) {
                NetworkInfo defaultNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (defaultNetworkInfo != null && defaultNetworkInfo.isAvailable()) {
                    available = true;
                }
            }
			return available;
		}
        return false;
    }

    /**
     * True only for a connected active network of type 1, the same type that getNetworkTypeCode
     * maps to code 1 and getNetworkTypeName calls wifi.
     */
    public static boolean isWifi(Context context) {
        boolean wifi = false;
        if (context != null && PermissionUtils.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
            NetworkInfo defaultNetworkInfo = null;
            if (connectivityManager != null) {
                defaultNetworkInfo = connectivityManager.getActiveNetworkInfo();
            }
            if(defaultNetworkInfo != null && defaultNetworkInfo.isConnected() && defaultNetworkInfo.getType() == 1){
				wifi = true;
			}
			return wifi;
		}
        return false;
    }

    /**
     * Returns 0 when there is no active network or the type is unknown. Type 1 gives 1, types 2 to
     * 9 give 5, and type 0 is split by subtype into 2, 3 or 4, with 0 for any other subtype.
     */
    @TargetApi(3)
    public static int getNetworkTypeCode(Context context) {
        int typeCode = 0;
        if (context != null && PermissionUtils.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
            NetworkInfo defaultNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if(defaultNetworkInfo != null){
				switch (defaultNetworkInfo.getType()) {
					// Each inner case returns directly, so type 0 never reaches the type 1 case.
					// For example, subtype 13 returns 4, which getNetworkTypeName reports as "4g".
					case 0:
						switch(defaultNetworkInfo.getSubtype()) {
							case 1:
							case 2:
							case 4:
							case 7:
								return 2;
							case 3:
							case 5:
							case 6:
							case 8:
							case 9:
							case 10:
							case 11:
							case 12:
							case 14:
							case 15:
								return 3;
							case 13:
								return 4;
							default:
								return typeCode;
						}
					case 1:
						typeCode = 1;
						break;
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
						typeCode = 5;
						break;
					default:
						typeCode = 0;
				}
			}
			return typeCode;
		}
        return 0;
    }

    /**
     * Maps code 0 to "unknown", 1 to "wifi", 2 to "2g", 3 to "3g", 4 to "4g" and 5 to "other"; any
     * other code keeps "unknown".
     */
    public static String getNetworkTypeName(Context context) {
        String typeName = "unknown";
        int typeCode = getNetworkTypeCode(context);
        if (typeCode == 0) {
            typeName = "unknown";
        } else if (typeCode == 1) {
            typeName = "wifi";
        } else if (typeCode == 2) {
            typeName = "2g";
        } else if (typeCode == 3) {
            typeName = "3g";
        } else if (typeCode == 4) {
            typeName = "4g";
        } else if (typeCode == 5) {
            typeName = "other";
        }

        return typeName;
    }
}
