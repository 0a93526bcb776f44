// Stand-in for the watch maker's SDK (not served): own code written from BleSdkPlugin's calls.
package ce.com.cenewbluesdk.entity.k6;

/** Which functions the watch has. */
public class K6_DATA_TYPE_FUNCTION_CONTROL {
  private boolean hasO2;
  private boolean hasBp;
  private boolean hr_measure_button;

  public boolean isHasO2() {
    return hasO2;
  }

  public boolean isHasBp() {
    return hasBp;
  }

  public boolean isHr_measure_button() {
    return hr_measure_button;
  }
}
