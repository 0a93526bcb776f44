// Stand-in for the watch maker's SDK (not served): own code written from BleSdkPlugin's calls.
package ce.com.cenewbluesdk.proxy.sdkhelper;

import ce.com.cenewbluesdk.entity.k6.K6_SendAlarmInfoStruct;
import java.io.File;
import java.util.ArrayList;
import watch.StandInWatch;

/** The commands to the watch, each sent with its values. */
public class SendBlueData {
  public void sendFindDevice() {
    StandInWatch.receive("sendFindDevice");
  }

  public void sendTimeFormat(int timeFormat) {
    StandInWatch.receive("sendTimeFormat", timeFormat);
  }

  public void sendDateFormat(int dateFormat) {
    StandInWatch.receive("sendDateFormat", dateFormat);
  }

  public void sendUnitSetting(int weight, int distance, int temperature) {
    StandInWatch.receive("sendUnitSetting", weight, distance, temperature);
  }

  /** The step goal is kept too, as the target step. */
  public void sendDailyGoals(int step, int distance, int calories, int sleep, int duration) {
    BluetoothHelper.getInstance().getPersistent().setTargetStep(step);
    StandInWatch.receive("sendDailyGoals", step, distance, calories, sleep, duration);
  }

  public void sendPhotoSwitch(boolean smartTake) {
    StandInWatch.receive("sendPhotoSwitch", smartTake);
  }

  public void sendIncomingCall(String name, String phoneNumber) {
    StandInWatch.receive("sendIncomingCall", name, phoneNumber);
  }

  public void sendCall(int callType) {
    StandInWatch.receive("sendCall", callType);
  }

  public void sendPushMessage(String name, byte type, String text) {
    StandInWatch.receive("sendPushMessage", name, type, text);
  }

  public void sendDialSwitch(int dialValue) {
    StandInWatch.receive("sendDialSwitch", dialValue);
  }

  /** Asks the watch to take a watch face of the bin file's size; it answers under RCVD_K6_DATA_TYPE_WATCH_FACE_START. */
  public void sendWatchFaceStart(String binFile) {
    StandInWatch.receive("sendWatchFaceStart", new File(binFile).length());
  }

  public void sendHeartRateSwitch(int status) {
    StandInWatch.receive("sendHeartRateSwitch", status);
  }

  public void sendHeartAutoSwitch(int autoHr, int hr24hStatus) {
    StandInWatch.receive("sendHeartAutoSwitch", autoHr, hr24hStatus);
  }

  public void sendBloodOxygenDetection(int status) {
    StandInWatch.receive("sendBloodOxygenDetection", status);
  }

  public void sendSittingRemind(int startHour, int startMin, int endHour, int endMin, int repeat, int isOpen,
      int isOpenLunch) {
    StandInWatch.receive("sendSittingRemind", startHour, startMin, endHour, endMin, repeat, isOpen, isOpenLunch);
  }

  public void sendHandRiseWitch(int startHour, int startMin, int endHour, int endMin, int isOpen) {
    StandInWatch.receive("sendHandRiseWitch", startHour, startMin, endHour, endMin, isOpen);
  }

  public void sendNoDisturb(int startHour, int startMin, int endHour, int endMin, int isOpen) {
    StandInWatch.receive("sendNoDisturb", startHour, startMin, endHour, endMin, isOpen);
  }

  public void sendDrinkRemind(int startHour, int startMin, int endHour, int endMin, int interval, int isOpen) {
    StandInWatch.receive("sendDrinkRemind", startHour, startMin, endHour, endMin, interval, isOpen);
  }

  public void sendTargetRemind(int openStatus) {
    StandInWatch.receive("sendTargetRemind", openStatus);
  }

  public void sendAlarmInfo(ArrayList<K6_SendAlarmInfoStruct> alarms) {
    StandInWatch.receive("sendAlarmInfo", alarms);
  }
}
