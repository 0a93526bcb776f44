// Stand-in for the watch maker's SDK (not served): own code written from BleSdkPlugin's calls.
package ce.com.cenewbluesdk.proxy;

import android.content.Context;
import ce.com.cenewbluesdk.proxy.sdkhelper.BluetoothHelper;
import ce.com.cenewbluesdk.proxy.sdkhelper.SendBlueData;

public class BleFactory {
  /** The SDK's context, set by BluetoothHelper.initProxy. */
  public static Context context;
  private static final BleFactory INSTANCE = new BleFactory();
  private final K6Proxy k6Proxy = new K6Proxy();

  public static BleFactory getInstance() {
    return INSTANCE;
  }

  public K6Proxy getK6Proxy() {
    return k6Proxy;
  }

  public static class K6Proxy {
    /** The same commands as BluetoothHelper.getSendBlueData(). */
    public SendBlueData getSendHelper() {
      return BluetoothHelper.getInstance().getSendBlueData();
    }
  }
}
