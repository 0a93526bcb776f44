/*
 * Drives BleSdkPlugin from a session script under Robolectric, acting as the Flutter host, as Dart
 * and as the world around the phone. start() builds a running activity with Bluetooth enabled,
 * empties StandInWatch's record and file, registers the plug-in on the messenger and subscribes to
 * the "LISTEN_EVENT" stream so that every emitted event lands in events. run() feeds each
 * non-blank line of the session file that does not start with # to line(). line() dispatches on
 * the first word, idles the main looper, and then prints and clears what the line caused, so each
 * line's output belongs to that line alone. BleSdkPluginTest reuses start() and line() to check
 * that output.
 */
package io.flutter.plugins;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Looper;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import io.flutter.embedding.android.FlutterActivity;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import watch.StandInWatch;

/**
 * The start: does the host's part for the plug-in, as a Flutter app on a phone would, and acts as
 * Dart and as the world around the phone on a session file (-Dsession=FILE, default
 * examples/session.txt), one line at a time. The README tells the lines.
 */
@RunWith(RobolectricTestRunner.class)
public class BleSdkExample {
  /**
   * Holds the handlers the plug-in registers, keyed by channel name; start() and call() fetch them
   * from here to listen and to call methods.
   */
  final BinaryMessenger messenger = new BinaryMessenger();
  /**
   * Each value emitted on the event stream, in arrival order; line() prints and empties it after
   * every session line.
   */
  final List<Object> events = new ArrayList<>();
  FlutterActivity activity;
  BluetoothAdapter adapter;

  @Before
  public void start() {
    // setup() takes the activity through its lifecycle up to resumed, so the plug-in is registered
    // against a running activity.
    activity = Robolectric.buildActivity(FlutterActivity.class).setup().get();
    adapter = activity.getSystemService(BluetoothManager.class).getAdapter();
    shadowOf(adapter).setEnabled(true);
    // StandInWatch keeps static state shared by every test in the JVM, so it is emptied here to
    // keep one run's commands and file bytes out of the next.
    StandInWatch.received.clear();
    StandInWatch.file.reset();
    // This must come before the handler lookup just below, which finds only the handlers this call
    // registered.
    BleSdkPlugin.registerWith(activity, messenger);
    ((EventChannel.StreamHandler) messenger.handlers.get("LISTEN_EVENT")).onListen(null, events::add);
  }

  @Test
  public void run() throws IOException {
    // The whole file is read up front, and a missing file throws IOException and fails the run.
    for (String line : Files.readAllLines(Paths.get(System.getProperty("session", "examples/session.txt")))) {
      if (!line.isBlank() && !line.startsWith("#")) {
        line(line);
      }
    }
  }

  /** Runs one session line, then the main looper, and gives back all that was printed meanwhile. */
  String line(String line) {
    // Everything printed during the line, the plug-in's own prints included, is captured, then
    // echoed to the real console and returned, so callers can search it.
    PrintStream console = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true, UTF_8));
    try {
      System.out.println("> " + line);
      // For "watch RCVD_battery_k6 87", word[1] is "RCVD_battery_k6" and rest is "RCVD_battery_k6
      // 87", so the send at the watch case passes "87" as the payload.
      String[] word = line.split(" ");
      String rest = line.substring(word[0].length()).trim();
      // The size before the line is kept so that the check after the looper runs reports only a
      // change.
      int fileSize = StandInWatch.file.size();
      switch (word[0]) {
        case "watch":
          StandInWatch.send(word[1], rest.substring(word[1].length()).trim());
          break;
        case "advertise":
          advertise(word[1], word[2], word[3]);
          break;
        case "gatt":
          // word[2] is Android's new connection state, for example 2 for connected, delivered with
          // GATT_SUCCESS to the device's GATT callbacks.
          shadowOf(adapter.getRemoteDevice(word[1])).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, Integer.parseInt(word[2]));
          break;
        case "ring":
          // Only receivers registered at this moment get the broadcast; BleSdkPluginTest expects
          // no phone number to be printed before callReceiver.
          activity.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra("state", "RINGING").putExtra("incoming_number", word[1]));
          break;
        default:
          // Any other first word is a method on the plug-in's channel, with the rest parsed as
          // JSON; for example, "sendTimeFormat {"timeFormat":1}" passes a map {timeFormat=1}, and
          // an empty rest passes null.
          call(word[0], rest.isEmpty() ? null : dart(JsonParser.parseString(rest)));
      }
      // Work posted to the main thread by this line, such as broadcast delivery, runs now, so its
      // effects show up under this line rather than the next.
      shadowOf(Looper.getMainLooper()).idle();
      events.forEach(event -> System.out.println("event " + event));
      events.clear();
      StandInWatch.received.forEach(command -> System.out.println("watch got " + command));
      StandInWatch.received.clear();
      if (StandInWatch.file.size() != fileSize) {
        System.out.println("watch holds " + StandInWatch.file.size() + " file bytes");
      }
    } finally {
      // The real console comes back even when a step throws.
      System.setOut(console);
    }
    String text = printed.toString(UTF_8);
    console.print(text);
    return text;
  }

  /**
   * The reply starts as "no reply", so a handler that never answers shows that. success and
   * notImplemented overwrite it, and an exception from the handler is printed as an error reply.
   */
  private void call(String method, Object arguments) {
    // The reply is kept in a one-element array so that the anonymous Result can write to it.
    String[] reply = {"no reply"};
    MethodChannel.Result result = new MethodChannel.Result() {
      @Override
      public void success(Object value) {
        reply[0] = "reply " + value;
      }

      @Override
      public void notImplemented() {
        reply[0] = "reply notImplemented";
      }
    };
    try {
      ((MethodChannel.MethodCallHandler) messenger.handlers.get("com.jsty.blesdk")).onMethodCall(new MethodCall(method, arguments), result);
    } catch (RuntimeException e) {
      // The exception's toString starts with its class name, for example "reply error
      // java.lang.NullPointerException", and the tests match on that.
      reply[0] = "reply error " + e;
    }
    System.out.println(reply[0]);
  }

  /** JSON as Flutter's codec hands it on: whole numbers as Integer, objects as HashMap, arrays as ArrayList. */
  private static Object dart(JsonElement json) {
    if (json.isJsonObject()) {
      Map<String, Object> map = new HashMap<>();
      json.getAsJsonObject().entrySet().forEach(entry -> map.put(entry.getKey(), dart(entry.getValue())));
      return map;
    }
    if (json.isJsonArray()) {
      List<Object> list = new ArrayList<>();
      json.getAsJsonArray().forEach(item -> list.add(dart(item)));
      return list;
    }
    if (json.isJsonNull()) {
      return null;
    }
    JsonPrimitive value = json.getAsJsonPrimitive();
    String text = value.getAsString();
    if (value.isBoolean()) {
      return value.getAsBoolean();
    }
    if (value.isString()) {
      return text;
    }
    // Only an optional minus and digits count as whole, so "7.0" and "1e3" become Double. A whole
    // number outside int range makes Integer.valueOf throw NumberFormatException.
    return text.matches("-?\\d+") ? (Object) Integer.valueOf(text) : Double.valueOf(text);
  }

  /** The watch's advert, its name and its manufacturer data, reaches each scan that is running. */
  private void advertise(String mac, String name, String id) {
    // Each structure is a length byte counting the type byte plus the data. "Watch-A" gives 8,
    // 0x09, then its seven bytes. The manufacturer structure is 0xFF, two zero bytes, then the id
    // text, so its length is the id length plus 3.
    ByteArrayOutputStream record = new ByteArrayOutputStream();
    record.write(name.length() + 1);
    record.write(0x09);
    record.writeBytes(name.getBytes(UTF_8));
    record.write(id.length() + 3);
    record.write(0xFF);
    record.writeBytes(new byte[] {0, 0});
    record.writeBytes(id.getBytes(UTF_8));
    // The result carries a signal strength of -60 and a timestamp of 0.
    ScanResult result = new ScanResult(adapter.getRemoteDevice(mac), ScanRecord.parseFromBytes(record.toByteArray()), -60, 0);
    // Only callbacks the scanner currently holds get the result, so an advert while no scan is
    // running reaches nothing.
    for (ScanCallback scan : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
      scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
    }
  }
}
