// Stand-in for the watch maker's SDK (not served): own code written from BleSdkPlugin's calls.
package ce.com.cenewbluesdk.proxy.interfaces;

public interface OnBlueScanCompleteListener {
  void onBlueScanComplete();
}
