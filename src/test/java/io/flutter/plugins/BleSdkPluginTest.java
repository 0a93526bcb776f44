/*
 * Checks jobs end to end through BleSdkExample: each test runs session lines with expect(), which
 * fails when any expected text is missing from what the line printed. Some tests also inspect the
 * adapter, the "ble_sdk" shared preferences, StandInWatch's received commands and file, or the
 * host's events. Before each test, start() builds the host and runs bleInit, so the plug-in is
 * initialised before any other line. The expected texts are substrings, so their order within a
 * line's output is not checked and extra output is allowed.
 */
package io.flutter.plugins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import io.flutter.plugin.common.EventChannel;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import watch.StandInWatch;

/** Each job through the plug-in as the example joins it: Dart's call in, the reply, events and the watch out. */
@RunWith(RobolectricTestRunner.class)
public class BleSdkPluginTest {
  /**
   * This is the address used for advertising, connecting and GATT state changes in these tests.
   */
  private static final String MAC = "AA:BB:CC:DD:EE:01";
  /**
   * JUnit makes a new instance for each test method, so each test gets its own host, activity and
   * messenger.
   */
  private final BleSdkExample host = new BleSdkExample();

  @Before
  public void start() {
    host.start();
    expect("bleInit", "reply Android层：初始化蓝牙SDK");
  }

  /** Runs the session line and checks that each of the outputs was printed. */
  private String expect(String line, String... outputs) {
    // host.line() also echoes the output to the console, so a failing test still shows what each
    // line printed.
    String printed = host.line(line);
    for (String output : outputs) {
      // The failure message names the line, shows everything it printed and shows the text that
      // was missing.
      assertTrue(line + " printed:\n" + printed + "\nnot: " + output, printed.contains(output));
    }
    return printed;
  }

  /**
   * These are the plug-in's stored values, read directly to check what connect and disconnect
   * leave behind.
   */
  private SharedPreferences sdkStore() {
    return host.activity.getSharedPreferences("ble_sdk", Context.MODE_PRIVATE);
  }

  @Test
  public void answersOnItsChannelAndUnknownMethodsAreNotImplemented() {
    expect("scanningDeviceInit", "reply Android层：初始化扫描");
    expect("noSuchMethod", "reply notImplemented");
  }

  @Test
  public void gattStatesReachDartAsConnectStatus() {
    expect("sendconnectStatus", "reply null");
    expect("connectDev {\"devMac\":\"" + MAC + "\"}");
    // Android's state 1 must reach Dart as connectStatus 2, and the next line expects state 2 as
    // 1, following BluetoothHelper's SDK_STATE table.
    expect("gatt " + MAC + " 1", "event {connectStatus=2}");
    // Reaching the connected state must also send devicePairFinish with 1 to the watch.
    expect("gatt " + MAC + " 2", "event {connectStatus=1}", "watch got devicePairFinish [1]");
    expect("gatt " + MAC + " 0", "event {connectStatus=0}");
  }

  @Test
  public void scanListsEveryWatchFound() {
    expect("scanningDeviceInit");
    expect("startScan", "reply 返回上层：开始扫描");
    expect("advertise " + MAC + " Watch-A K6-0001");
    // Only this second advert's event is checked, and it must list both watches in the order they
    // were found, so scanData carries every watch seen so far in the scan.
    expect("advertise AA:BB:CC:DD:EE:02 Watch-B K6-0002", "event {scanData=[{\"devId\":\"K6-0001\",\"devName\":\"Watch-A\","
        + "\"devMac\":\"" + MAC + "\"},{\"devId\":\"K6-0002\",\"devName\":\"Watch-B\",\"devMac\":\"AA:BB:CC:DD:EE:02\"}]}");
    expect("stopScan", "reply 返回上层：停止扫描");
    // The scan has stopped, so this advert reaches no scan callback.
    expect("advertise AA:BB:CC:DD:EE:03 Watch-C K6-0003");
    assertTrue(host.events.isEmpty());
  }

  @Test
  public void connectReachesTheWatchByAddressAndDisconnectForgetsIt() {
    expect("connectDev {\"devMac\":\"" + MAC + "\"}", "reply 返回上层：连接设备");
    // A single connectDev must open exactly one GATT connection to that address.
    assertEquals(1, shadowOf(host.adapter.getRemoteDevice(MAC)).getBluetoothGatts().size());
    assertEquals(MAC, sdkStore().getString("blueAddress", null));
    // The disconnect emits connectStatus 0 without any GATT callback, because
    // BluetoothHelper.disConnect dispatches the 0 itself.
    expect("disConnect", "reply 返回上层：断开连接", "event {connectStatus=0}");
    // The address is left as an empty string rather than removed, since the null default would
    // show a removal.
    assertEquals("", sdkStore().getString("blueAddress", null));
  }

  @Test
  public void watchSettingsReachTheWatchWithTheirValues() {
    expect("sendFindDevice", "watch got sendFindDevice []");
    expect("sendTimeFormat {\"timeFormat\":1}", "watch got sendTimeFormat [1]");
    expect("sendDateFormat {\"dateFormat\":2}", "watch got sendDateFormat [2]");
    // The watch's arguments come in the order weight, distance, temperature.
    expect("sendUnitSetting {\"weight\":1,\"distance\":0,\"temperature\":1}", "watch got sendUnitSetting [1,0,1]");
    expect("sendDailyGoals {\"step\":8000,\"distance\":5,\"calories\":300,\"sleep\":8,\"duration\":60}",
        "watch got sendDailyGoals [8000,5,300,8,60]");
    expect("sendPhotoSwitch {\"smartTake\":true}", "watch got sendPhotoSwitch [true]");
    // "reply null" means the handler answered success with null.
    expect("sendDialSwitch {\"dialValue\":3}", "reply null", "watch got sendDialSwitch [3]");
  }

  @Test
  public void callsAreHeardAndReachTheWatch() {
    // A call ringing before callReceiver must print no phone number.
    assertFalse(expect("ring 5550000").contains("phoneNumber"));
    expect("callReceiver");
    expect("ring 5551234", "Android层：phoneNumber5551234");
    expect("sendIncomingCall {\"name\":\"Ann\",\"phoneNumber\":\"5551234\"}", "watch got sendIncomingCall [\"Ann\",\"5551234\"]");
    expect("sendCall {\"callType\":1}", "watch got sendCall [1]");
  }

  @Test
  public void pushMessagesOfListedTypesReachTheWatch() {
    // For msgValue 4, the watch gets a fixed name and text around the value.
    expect("sendPushMessage {\"msgValue\":4}", "watch got sendPushMessage [\"msgName\",4,\"This is a WeChat message\"]");
    // For msgValue 1, the plug-in still replies but must send nothing to the watch.
    assertFalse(expect("sendPushMessage {\"msgValue\":1}", "reply 返回上层：发短信").contains("watch got"));
  }

  @Test
  public void remindersReachTheWatch() {
    expect("sendSittingRemind {\"startHour\":9,\"startMin\":0,\"endHour\":18,\"endMin\":30,\"repeat\":31,\"isOpen\":1,\"isOpenLunch\":0}",
        "reply null", "watch got sendSittingRemind [9,0,18,30,31,1,0]");
    // Only isOpen comes from Dart here; the hours and minutes before it must be 8, 0, 22, 0.
    expect("sendHandRiseWitch {\"isOpen\":1}", "watch got sendHandRiseWitch [8,0,22,0,1]");
    expect("sendNoDisturb {\"isOpen\":0}", "watch got sendNoDisturb [8,0,22,0,0]");
    expect("sendDrinkRemind {\"startHour\":8,\"startMin\":0,\"endHour\":20,\"endMin\":0,\"interval\":60,\"isOpen\":1}",
        "watch got sendDrinkRemind [8,0,20,0,60,1]");
    expect("sendTargetRemind {\"openStatus\":true}", "watch got sendTargetRemind [1]");
  }

  @Test
  public void alarmsReachTheWatchWithTheirNames() {
    // The second alarm's weekRepeat arrives as the string "7" and must reach the watch as the
    // number 7, with both names kept.
    expect("sendAlarm {\"alarmList\":[{\"weekRepeat\":127,\"hour\":7,\"min\":30,\"isOpen\":1,\"name\":\"Wake\"},"
        + "{\"weekRepeat\":\"7\",\"hour\":12,\"min\":0,\"isOpen\":0,\"name\":\"Lunch\"}]}", "reply null",
        "watch got sendAlarmInfo [[{\"weekRepeat\":127,\"hour\":7,\"min\":30,\"isOpen\":1,\"name\":\"Wake\"},"
        + "{\"weekRepeat\":7,\"hour\":12,\"min\":0,\"isOpen\":0,\"name\":\"Lunch\"}]]");
  }

  @Test
  public void alarmsWithAMissingKeyOrADoubleFail() {
    // An alarm without a name must fail with a NullPointerException, and a weekRepeat of 7.0,
    // which arrives as a Double, must fail with a NumberFormatException.
    expect("sendAlarm {\"alarmList\":[{\"weekRepeat\":7,\"hour\":7,\"min\":30,\"isOpen\":1}]}", "reply error java.lang.NullPointerException");
    expect("sendAlarm {\"alarmList\":[{\"weekRepeat\":7.0,\"hour\":7,\"min\":30,\"isOpen\":1,\"name\":\"Wake\"}]}",
        "reply error java.lang.NumberFormatException");
    // Neither failing call may send anything to the watch.
    assertTrue(StandInWatch.received.isEmpty());
  }

  @Test
  public void switchesReachTheWatchAndTheAutoSwitchReplyReachesDart() {
    expect("sendHeartRateSwitch {\"status\":1}", "watch got sendHeartRateSwitch [1]");
    // The auto switch must send the status followed by 24.
    expect("sendHeartAutoSwitch {\"status\":1}", "watch got sendHeartAutoSwitch [1,24]");
    // The watch's autoHROnoff must become autoHr and hr24hOnoff must become hr24h; the expected
    // text follows the printed order of the event's map.
    expect("watch RCVD_K6_DATA_TYPE_HEART_AUTO_SWITCH {\"autoHROnoff\":1,\"hr24hOnoff\":0}", "event {heartAutoSwitch={hr24h=0, autoHr=1}}");
    // sendBloodOxygenSwitch must reach the watch as sendBloodOxygenDetection.
    expect("sendBloodOxygenSwitch {\"status\":1}", "watch got sendBloodOxygenDetection [1]");
  }

  @Test
  public void switchesSendZeroForAnyStatusButOne() {
    // Only a status of 1 may send 1; the status 2 in these three lines must send 0.
    expect("sendHeartRateSwitch {\"status\":2}", "watch got sendHeartRateSwitch [0]");
    expect("sendHeartAutoSwitch {\"status\":2}", "watch got sendHeartAutoSwitch [0,24]");
    expect("sendBloodOxygenSwitch {\"status\":2}", "watch got sendBloodOxygenDetection [0]");
  }

  @Test
  public void dataStreamsReachDartAsJsonUnderTheirKeys() {
    String heart = "[{\"time\":1700000000,\"heartNum\":72}]";
    // Each row holds the Dart method, the key the watch sends under, the event key and a JSON
    // payload. The payload's keys follow each entity's field order, because the event is compared
    // as text.
    String[][] streams = {
        {"sendHeartRate", "RCVD_SPORT_HEART_FOR_SHOW", "heartRate", heart},
        {"sendSportHeartRate", "RCVD_Sport_Heart_k6", "sportHeartRate", heart},
        {"sendDailyHeartRate", "RCVD_Daily_Heart_k6", "dailyHeartRate", heart},
        {"sendSleepData", "RCVD_K6_SLEEP_DATA", "sleepData",
            "{\"startTime\":1700000000,\"endTime\":1700028800,\"deepSleep\":120,\"lightSleep\":300,\"awake\":20}"},
        {"sendBloodOxygenData", "RCVD_DATA_TYPE_REAL_O2", "bloodOxygenData", "[{\"time\":1700000000,\"o2\":98}]"},
        {"sendBloodPressure", "RCVD_DATA_TYPE_REAL_BP", "bloodPressure", "[{\"time\":1700000000,\"sbp\":120,\"dbp\":80}]"},
        {"sendSportStructs", "RCVD_MIX_SPORT_DATA_k6", "sportStructs",
            "[{\"sportType\":1,\"startTime\":1700000000,\"duration\":1800,\"steps\":4000,\"calories\":200}]"},
        {"sendSports", "RCVD_SPORT_DATA_k6", "sports", "[{\"time\":1700000000,\"steps\":500,\"distance\":400,\"calories\":20}]"},
    };
    for (String[] stream : streams) {
      // The Dart call comes first, then the watch's data must come out unchanged under the event
      // key.
      expect(stream[0], "reply null");
      expect("watch " + stream[1] + " " + stream[3], "event {" + stream[2] + "=" + stream[3] + "}");
    }
  }

  @Test
  public void deviceInfoBatteryAndFunctionsReachDart() {
    String info = "{\"softwareVersion\":\"1.2\",\"hardwareVersion\":\"A\",\"screenWidth\":240,\"screenHeight\":280}";
    expect("sendDevInfo");
    expect("watch RCVD_devInfo_k6 " + info, "event {devInfo=" + info + "}");
    expect("sendBattery");
    expect("watch RCVD_battery_k6 87", "event {battery=87}");
    expect("bleFunctionControl");
    // The function flags must be printed as text rather than emitted as an event.
    expect("watch RCVD_DATA_TYPE_FUNCTION_CONTROL {\"hasO2\":true,\"hasBp\":false,\"hr_measure_button\":true}",
        "血氧功能:true", "血压功能:false", "心率点击测量按钮:true");
  }

  @Test
  public void storedValuesReachDart() {
    // Through the listener that BluetoothHelper.initProxy adds, device info stores the screen size
    // that sendScreen then emits.
    expect("watch RCVD_devInfo_k6 {\"screenWidth\":240,\"screenHeight\":280}");
    expect("sendScreen", "reply null", "event {screen={width=240, height=280}}");
    // The step goal sent here must come back from getTargetStep.
    expect("sendDailyGoals {\"step\":9000,\"distance\":5,\"calories\":300,\"sleep\":8,\"duration\":60}");
    expect("getTargetStep", "event {targetStep=9000}");
    // The app list given here must come back unchanged from sendAppList.
    expect("openAppPush {\"appList\":[{\"name\":\"WeChat\",\"open\":true}]}");
    expect("sendAppList", "event {appList=[{\"name\":\"WeChat\",\"open\":true}]}");
  }

  @Test
  public void watchFaceIsMadeAndSentWithRisingProgress() throws Exception {
    // 1500 bytes of the value 7 serve as the image, so their place in the watch's file can be
    // checked exactly.
    byte[] image = new byte[1500];
    Arrays.fill(image, (byte) 7);
    File imageFile = File.createTempFile("face", ".png");
    Files.write(imageFile.toPath(), image);
    expect("sendModifyDial {\"filePath\":\"" + imageFile.getAbsolutePath() + "\"}");
    expect("listnerIsTimeOut");
    expect("listnerFileDownloadProcess");
    // sendDial must announce a size to the watch, and the check after the transfer compares it
    // with what the watch ends up holding.
    String start = expect("sendDial", "watch got sendWatchFaceStart [");
    // The watch's go-ahead, without a timeout, must run the whole transfer within this line,
    // ending with progress 100.
    String sent = expect("watch RCVD_K6_DATA_TYPE_WATCH_FACE_START {\"timeOut\":false}", "event {progress=100}");
    byte[] file = StandInWatch.file.toByteArray();
    assertTrue(start.contains("sendWatchFaceStart [" + file.length + "]"));
    // The image bytes must form the end of the file the watch received.
    assertArrayEquals(image, Arrays.copyOfRange(file, file.length - image.length, file.length));
    List<Integer> progress = new ArrayList<>();
    Matcher event = Pattern.compile("progress=(\\d+)").matcher(sent);
    while (event.find()) {
      progress.add(Integer.valueOf(event.group(1)));
    }
    // The transfer must report more than one progress value, and each must be higher than the one
    // before.
    assertTrue(progress.toString(), progress.size() > 1);
    for (int i = 1; i < progress.size(); i++) {
      assertTrue(progress.toString(), progress.get(i) > progress.get(i - 1));
    }
  }

  @Test
  public void watchFaceWithAnEmptyPathHoldsOnlyTheSettings() {
    expect("sendModifyDial {\"filePath\":\"\"}");
    expect("listnerIsTimeOut");
    expect("sendDial");
    expect("watch RCVD_K6_DATA_TYPE_WATCH_FACE_START {\"timeOut\":false}");
    // With an empty path the watch must receive exactly these nine bytes and no image bytes.
    assertArrayEquals(new byte[] {-1, -1, -1, -1, 0, 1, 8, 0, 2}, StandInWatch.file.toByteArray());
  }

  @Test
  public void watchFaceWaitsForItsBinAndForTheWatch() {
    expect("listnerIsTimeOut");
    // A go-ahead arriving before any sendModifyDial has set a path is expected to send nothing.
    expect("watch RCVD_K6_DATA_TYPE_WATCH_FACE_START {\"timeOut\":false}");
    expect("sendModifyDial {\"filePath\":\"\"}", "reply null");
    // After the path is set, a timed-out answer must also leave the watch's file empty.
    expect("watch RCVD_K6_DATA_TYPE_WATCH_FACE_START {\"timeOut\":true}");
    assertEquals(0, StandInWatch.file.size());
  }

  @Test
  public void nothingIsEmittedWhileDartDoesNotListen() {
    expect("sendBattery");
    StandInWatch.send("RCVD_battery_k6", "86");
    ((EventChannel.StreamHandler) host.messenger.handlers.get("LISTEN_EVENT")).onCancel(null);
    // Dart has cancelled its listen just above, so neither the battery value from the watch nor
    // the stored step goal may emit an event.
    expect("watch RCVD_battery_k6 87");
    expect("getTargetStep");
    assertTrue(host.events.isEmpty());
  }
}
