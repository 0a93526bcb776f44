// Stand-in for the watch maker's SDK (not served): own code written from BleSdkPlugin's calls.
package ce.com.cenewbluesdk.proxy.sdkhelper;

import android.content.Context;
import android.content.SharedPreferences;
import ce.com.cenewbluesdk.proxy.BleFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.HashMap;
import java.util.List;

/** What the SDK keeps across starts, in its context's SharedPreferences. */
public class Persistent {
  private final Gson gson = new Gson();

  private static SharedPreferences prefs(Context context) {
    return context.getSharedPreferences("ble_sdk", Context.MODE_PRIVATE);
  }

  public void setBlueAddress(String address) {
    prefs(BleFactory.context).edit().putString("blueAddress", address).apply();
  }

  void setScreen(int width, int height) {
    prefs(BleFactory.context).edit().putInt("screenWidth", width).putInt("screenHigh", height).apply();
  }

  public int getScreenWidth() {
    return prefs(BleFactory.context).getInt("screenWidth", 0);
  }

  public int getScreenHigh() {
    return prefs(BleFactory.context).getInt("screenHigh", 0);
  }

  void setTargetStep(int step) {
    prefs(BleFactory.context).edit().putInt("targetStep", step).apply();
  }

  public int getTargetStep() {
    return prefs(BleFactory.context).getInt("targetStep", 0);
  }

  public void setAppDevicePushMessage(List<HashMap> apps) {
    prefs(BleFactory.context).edit().putString("pushAppList", gson.toJson(apps)).apply();
  }

  public List<HashMap> loadPushAppList(Context context) {
    return gson.fromJson(prefs(context).getString("pushAppList", "[]"), new TypeToken<List<HashMap>>() { }.getType());
  }
}
