// Stand-in for the watch maker's SDK (not served): own code written from BleSdkPlugin's calls.
package ce.com.cenewbluesdk.entity;

/** What a generated watch face is made of: the source image, where the bin goes, and the time's look. */
public class ModifyWatchInfo {
  public String savePath;
  public String filePath;
  public int color;
  public int time_pos;
  public int time_up;
  public int time_down;

  public void setSavePath(String savePath) {
    this.savePath = savePath;
  }

  public void setFilePath(String filePath) {
    this.filePath = filePath;
  }

  public void setColor(int color) {
    this.color = color;
  }

  public void setTime_pos(int time_pos) {
    this.time_pos = time_pos;
  }

  public void setTime_up(int time_up) {
    this.time_up = time_up;
  }

  public void setTime_down(int time_down) {
    this.time_down = time_down;
  }
}
