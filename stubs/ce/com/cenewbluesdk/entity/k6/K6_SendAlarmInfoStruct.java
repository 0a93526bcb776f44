// Stand-in for the watch maker's SDK (not served): own code written from BleSdkPlugin's calls.
package ce.com.cenewbluesdk.entity.k6;

/** One alarm as sent to the watch. */
public class K6_SendAlarmInfoStruct {
  public final int weekRepeat;
  public final int hour;
  public final int min;
  public final int isOpen;
  public final String name;

  public K6_SendAlarmInfoStruct(int weekRepeat, int hour, int min, int isOpen, String name) {
    this.weekRepeat = weekRepeat;
    this.hour = hour;
    this.min = min;
    this.isOpen = isOpen;
    this.name = name;
  }
}
