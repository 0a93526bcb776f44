// Stand-in for the watch maker's SDK (not served): own code written from BleSdkPlugin's calls.
package ce.com.cenewbluesdk.entity.k6;

/** One heart-rate reading: when, in seconds, and beats a minute. */
public class K6_HeartStruct {
  public int time;
  public int heartNum;
}
