// Stand-in for the watch maker's SDK (not served): own code written from BleSdkPlugin's calls.
package ce.com.cenewbluesdk.entity.k6;

/** Steps over one period: its start in seconds, steps, metres and calories. */
public class K6_Sport {
  public int time;
  public int steps;
  public int distance;
  public int calories;
}
