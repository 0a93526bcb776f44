// Stand-in for the watch maker's SDK (not served): own code written from BleSdkPlugin's calls.
package ce.com.cenewbluesdk.proxy.sdkhelper;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.util.SparseArray;
import ce.com.cenewbluesdk.entity.MyBleDevice;
import ce.com.cenewbluesdk.entity.k6.K6_DevInfoStruct;
import ce.com.cenewbluesdk.proxy.BleFactory;
import ce.com.cenewbluesdk.proxy.K6AnalysiDevRcvDataManager;
import ce.com.cenewbluesdk.proxy.K6BleDataResult;
import ce.com.cenewbluesdk.proxy.interfaces.OnBlueScanCompleteListener;
import ce.com.cenewbluesdk.proxy.interfaces.OnScanDevListener;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import watch.StandInWatch;

/** The SDK's entry: scanning, the link to the watch, and what it sends and keeps. */
public class BluetoothHelper {
  private static final BluetoothHelper INSTANCE = new BluetoothHelper();
  /** SDK connection states by Android's: disconnected 0, connecting 2, connected 1, disconnecting 3. */
  private static final int[] SDK_STATE = {0, 2, 1, 3};
  private final SendBlueData sendBlueData = new SendBlueData();
  private final Persistent persistent = new Persistent();
  private final Transfer transfer = new Transfer();
  private K6AnalysiDevRcvDataManager rcvDataManager = new K6AnalysiDevRcvDataManager();
  private final Map<String, MyBleDevice> found = new LinkedHashMap<>();
  private Context scanContext;
  private OnScanDevListener scanDevListener;
  private OnBlueScanCompleteListener scanCompleteListener;
  private BluetoothGatt gatt;

  private final ScanCallback scanCallback = new ScanCallback() {
    @Override
    public void onScanResult(int callbackType, ScanResult result) {
      ScanRecord record = result.getScanRecord();
      SparseArray<byte[]> maker = record.getManufacturerSpecificData();
      MyBleDevice device = new MyBleDevice(record.getDeviceName(),
          maker.size() == 0 ? "" : new String(maker.valueAt(0), StandardCharsets.UTF_8), result.getDevice());
      found.put(result.getDevice().getAddress(), device);
      scanDevListener.onFindDev(result);
      scanDevListener.onFindDevList(result, new ArrayList<>(found.values()), device);
    }
  };

  private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
    @Override
    public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
      rcvDataManager.dispatch("RCVD_BLUE_CONNECT_STATE_CHANGE", String.valueOf(SDK_STATE[newState]));
    }
  };

  public static BluetoothHelper getInstance() {
    return INSTANCE;
  }

  /** Starts afresh: no listeners yet, and what the watch sends goes to the new ones. */
  public void init() {
    rcvDataManager = new K6AnalysiDevRcvDataManager();
    StandInWatch.phone = rcvDataManager::dispatch;
  }

  /** Takes the context to work in, and keeps the screen size from the device info the watch sends. */
  public void initProxy(Context context) {
    BleFactory.context = context;
    rcvDataManager.addBleDataResultListner("RCVD_devInfo_k6", new K6BleDataResult<K6_DevInfoStruct>() {
      @Override
      public boolean bleDataResult(K6_DevInfoStruct info) {
        persistent.setScreen(info.screenWidth, info.screenHeight);
        return false;
      }
    });
  }

  public K6AnalysiDevRcvDataManager getRcvDataManager() {
    return rcvDataManager;
  }

  public SendBlueData getSendBlueData() {
    return sendBlueData;
  }

  public Persistent getPersistent() {
    return persistent;
  }

  public Transfer getTransfer() {
    return transfer;
  }

  public void scanningDeviceInit(Context context, OnScanDevListener listener) {
    scanContext = context;
    scanDevListener = listener;
  }

  public void setBlueScanComplete(OnBlueScanCompleteListener listener) {
    scanCompleteListener = listener;
  }

  public void startScan() {
    found.clear();
    scanner().startScan(scanCallback);
  }

  public void stopScan() {
    scanner().stopScan(scanCallback);
    if (scanCompleteListener != null) {
      scanCompleteListener.onBlueScanComplete();
    }
  }

  public void connectDev(String mac) {
    persistent.setBlueAddress(mac);
    gatt = adapter(BleFactory.context).getRemoteDevice(mac).connectGatt(BleFactory.context, false, gattCallback);
  }

  public void disConnect() {
    if (gatt != null) {
      gatt.close();
      gatt = null;
    }
    rcvDataManager.dispatch("RCVD_BLUE_CONNECT_STATE_CHANGE", "0");
  }

  public void devicePairFinish(int finished) {
    StandInWatch.receive("devicePairFinish", finished);
  }

  private BluetoothLeScanner scanner() {
    return adapter(scanContext).getBluetoothLeScanner();
  }

  private static BluetoothAdapter adapter(Context context) {
    return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
  }
}
