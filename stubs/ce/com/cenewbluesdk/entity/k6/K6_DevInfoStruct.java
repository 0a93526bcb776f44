// Stand-in for the watch maker's SDK (not served): own code written from BleSdkPlugin's calls.
package ce.com.cenewbluesdk.entity.k6;

/** What the watch says of itself, its screen size among it. */
public class K6_DevInfoStruct {
  public String softwareVersion;
  public String hardwareVersion;
  public int screenWidth;
  public int screenHeight;
}
