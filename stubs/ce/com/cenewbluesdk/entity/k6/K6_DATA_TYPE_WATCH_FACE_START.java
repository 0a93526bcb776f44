// Stand-in for the watch maker's SDK (not served): own code written from BleSdkPlugin's calls.
package ce.com.cenewbluesdk.entity.k6;

/** The watch's answer to a watch-face transfer request. */
public class K6_DATA_TYPE_WATCH_FACE_START {
  private boolean timeOut;

  public boolean isTimeOut() {
    return timeOut;
  }
}
