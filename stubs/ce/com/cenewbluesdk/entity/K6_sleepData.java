// Stand-in for the watch maker's SDK (not served): own code written from BleSdkPlugin's calls.
package ce.com.cenewbluesdk.entity;

/** One night's sleep as the watch sends it: times in seconds, phases in minutes. */
public class K6_sleepData {
  public int startTime;
  public int endTime;
  public int deepSleep;
  public int lightSleep;
  public int awake;
}
