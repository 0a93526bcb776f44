// Stand-in for the watch maker's SDK (not served): own code written from BleSdkPlugin's calls.
package ce.com.cenewbluesdk.entity.k6;

/** One blood-oxygen reading: when, in seconds, and the saturation in percent. */
public class K6_DATA_TYPE_REAL_O2 {
  public int time;
  public int o2;
}
