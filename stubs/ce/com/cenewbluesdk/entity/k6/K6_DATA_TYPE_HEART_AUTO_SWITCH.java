// Stand-in for the watch maker's SDK (not served): own code written from BleSdkPlugin's calls.
package ce.com.cenewbluesdk.entity.k6;

/** The watch's automatic heart-rate detection settings. */
public class K6_DATA_TYPE_HEART_AUTO_SWITCH {
  private int autoHROnoff;
  private int hr24hOnoff;

  public int getAutoHROnoff() {
    return autoHROnoff;
  }

  public int getHr24hOnoff() {
    return hr24hOnoff;
  }
}
