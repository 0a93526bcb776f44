// Stand-in for the watch maker's SDK (not served): own code written from BleSdkPlugin's calls.
package ce.com.cenewbluesdk.proxy;

public interface IK6AnalysiDevRcvDataManager {
  void addBleDataResultListner(String key, K6BleDataResult<?> listener);
}
