// Stand-in for the watch maker's SDK (not served): own code written from BleSdkPlugin's calls.
package ce.com.cenewbluesdk.entity.k6;

/** One workout: its kind, start in seconds, length in seconds, steps and calories. */
public class K6_Mix_sport_Struct {
  public int sportType;
  public int startTime;
  public int duration;
  public int steps;
  public int calories;
}
