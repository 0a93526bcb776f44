// Stand-in for the watch maker's SDK (not served): own code written from BleSdkPlugin's calls.
package ce.com.cenewbluesdk.entity.k6;

/** One blood-pressure reading: when, in seconds, systolic and diastolic in mmHg. */
public class K6_DATA_TYPE_REAL_BP {
  public int time;
  public int sbp;
  public int dbp;
}
