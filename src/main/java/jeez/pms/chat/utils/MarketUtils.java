package jeez.pms.chat.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

public class MarketUtils {

  private static MarketUtils tools;

  /**
   * Lazily creates one instance on first call. Every other member is static, so the instance holds
   * no state.
   */
  public static MarketUtils getTools() {
    if (tools == null) tools = new MarketUtils();
    return tools;
  }

  //"|"分割，"华为|荣耀|小米|vivo|OPPO"
  public static String MarketStatusStr = "1|1|1|1|1";

  public static boolean startMarket(Context context) {
    return startMarket(context, context.getPackageName());
  }

  public static boolean startMarket(Context context, String packageName) {
    String marketPackageName;
    try {
      // Brand constants are uppercase, so uppercasing lets "Xiaomi" or "xiaomi" match
      // XIAOMI_BRAND.
      String deviceBrand = getDeviceBrand().toUpperCase();
      if (TextUtils.isEmpty(deviceBrand)) {
        return false;
      }
      marketPackageName = getBrandName(deviceBrand);
      // An empty result means an unknown brand or a store switched off, for example a Huawei
      // device with "0|1|1|1|1".
      if (marketPackageName == null || marketPackageName.equals("")) {
        return false;
      }
      return openMarket(context, packageName, marketPackageName);
    } catch (ActivityNotFoundException anfe) {
      Toast.makeText(context, "要跳转的应用市场不存在!", Toast.LENGTH_LONG).show();
    } catch (Exception e) {
      Toast.makeText(context, "打开应用市场失败!", Toast.LENGTH_LONG).show();
    }
    return false;
  }

  private static boolean openMarket(Context context, String packageName, String marketPackageName) {
    try {
      Uri uri = Uri.parse(schemaUrl + packageName);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      intent.setPackage(marketPackageName);
      // NEW_TASK is needed when context is not an Activity, or startActivity throws.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      context.startActivity(intent);
      return true;
    } catch (ActivityNotFoundException e) {
      // 荣耀应用市场不存在时改用华为应用市场
      if (marketPackageName.equals(PACKAGE_NAME.HONOR_PACKAGE_NAME)) {
        // Only the Honor package retries, and only with the Huawei package; a Huawei failure falls
        // through to the toast, so the recursion ends after at most one retry.
        return openMarket(context, packageName, PACKAGE_NAME.HUAWEI_PACKAGE_NAME);
      }
      Toast.makeText(context, "要跳转的应用市场不存在!", Toast.LENGTH_LONG).show();
    } catch (Exception e) {
      Toast.makeText(context, "打开应用市场失败!", Toast.LENGTH_LONG).show();
    }
    return false;
  }

  private static String getDeviceBrand() {
    return Build.BRAND;
  }

  public static String getBrandName(String brand) {
    boolean huawei = false,honor = false, xiaomi = false, vivo = false,oppo = false;
    // Without a "|" separator the split is skipped and all five flags stay false.
    if (!TextUtils.isEmpty(MarketStatusStr) && MarketStatusStr.contains("|")) {
      String[] split = MarketStatusStr.split("\\|");
      if (split.length == 5) {
        huawei = split[0].equals("1");
        honor = split[1].equals("1");
        xiaomi = split[2].equals("1");
        vivo = split[3].equals("1");
        oppo = split[4].equals("1");
      }
    }

    // Several brands share one switch: OPPO, REALME and ONEPLUS use the OPPO flag and
    // OPPO_PACKAGE_NAME, while XIAOMI and REDMI use the Xiaomi flag.
    if (BRAND.HUAWEI_BRAND.equals(brand) && huawei) {
      return PACKAGE_NAME.HUAWEI_PACKAGE_NAME;
    } else if (BRAND.OPPO_BRAND.equals(brand) && oppo) {
      return PACKAGE_NAME.OPPO_PACKAGE_NAME;
    } else if (BRAND.REALME_BRAND.equals(brand) && oppo) {
      return PACKAGE_NAME.OPPO_PACKAGE_NAME;
    } else if (BRAND.VIVO_BRAND.equals(brand) && vivo) {
      return PACKAGE_NAME.VIVO_PACKAGE_NAME;
    } else if (BRAND.XIAOMI_BRAND.equals(brand) && xiaomi) {
      return PACKAGE_NAME.XIAOMI_PACKAGE_NAME;
    } else if (BRAND.REDMI_BRAND.equals(brand) && xiaomi) {
      return PACKAGE_NAME.XIAOMI_PACKAGE_NAME;
    } else if (BRAND.HONOR_BRAND.equals(brand) && honor) {
      return PACKAGE_NAME.HONOR_PACKAGE_NAME;
    } else if (BRAND.ONE_PLUS_BRAND.equals(brand) && oppo) {
      return PACKAGE_NAME.OPPO_PACKAGE_NAME;
    }
    // Callers treat the empty string as no store to open.
    return "";
  }

  public static class BRAND {
    public static final String OPPO_BRAND = "OPPO";
    public static final String HUAWEI_BRAND = "HUAWEI";
    public static final String REDMI_BRAND = "REDMI";
    public static final String XIAOMI_BRAND = "XIAOMI";
    public static final String VIVO_BRAND = "VIVO";
    public static final String HONOR_BRAND = "HONOR";
    public static final String ONE_PLUS_BRAND = "ONEPLUS";
    public static final String REALME_BRAND = "REALME";
  }

  public static class PACKAGE_NAME {
    public static final String HUAWEI_PACKAGE_NAME = "com.huawei.appmarket";
    public static final String OPPO_PACKAGE_NAME = "com.heytap.market";
    public static final String VIVO_PACKAGE_NAME = "com.bbk.appstore";
    public static final String XIAOMI_PACKAGE_NAME = "com.xiaomi.market";
    public static final String HONOR_PACKAGE_NAME = "com.hihonor.appmarket";
  }

  /**
   * The package name is appended directly with no encoding, so it must already be URI-safe.
   */
  private static final String schemaUrl = "market://details?id=";
}
