// Stand-in for the watch maker's SDK (not served): own code written from BleSdkPlugin's calls.
package ce.com.cenewbluesdk.proxy.interfaces;

import android.bluetooth.le.ScanResult;
import ce.com.cenewbluesdk.entity.MyBleDevice;
import java.util.List;

public interface OnScanDevListener {
  void onFindDev(ScanResult scanResult);

  /** Each advert: the result, every watch found so far in this scan, and the one just seen. */
  void onFindDevList(ScanResult result, List<MyBleDevice> devices, MyBleDevice scannedDev);
}
