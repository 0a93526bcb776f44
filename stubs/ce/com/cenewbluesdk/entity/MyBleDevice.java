// Stand-in for the watch maker's SDK (not served): own code written from BleSdkPlugin's calls.
package ce.com.cenewbluesdk.entity;

import android.bluetooth.BluetoothDevice;

/** A watch found by a scan: its advertised name, its manufacturer data and the Android device. */
public class MyBleDevice {
  private final String name;
  private final K6ManufacturerInfo mK6ManufacturerInfo = new K6ManufacturerInfo();
  private final BluetoothDevice mBluetoothDevice;

  public MyBleDevice(String name, String manufacturerName, BluetoothDevice device) {
    this.name = name;
    this.mK6ManufacturerInfo.name = manufacturerName;
    this.mBluetoothDevice = device;
  }

  public String getName() {
    return name;
  }

  public K6ManufacturerInfo getmK6ManufacturerInfo() {
    return mK6ManufacturerInfo;
  }

  public BluetoothDevice getmBluetoothDevice() {
    return mBluetoothDevice;
  }

  /** The manufacturer-specific data of the advert, read as text. */
  public static class K6ManufacturerInfo {
    public String name;
  }
}
