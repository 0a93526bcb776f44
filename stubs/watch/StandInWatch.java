// Stand-in for the smart watch itself (a device, not rebuilt): it keeps, in order, the commands and
// file bytes that the phone's SDK sends it, and sends data to the phone under an SDK key as JSON.
package watch;

import com.google.gson.Gson;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

public final class StandInWatch {
  private static final Gson GSON = new Gson();
  /** Each command as its name and its values in JSON, such as {@code sendTimeFormat [1]}. */
  public static final List<String> received = new ArrayList<>();
  public static final ByteArrayOutputStream file = new ByteArrayOutputStream();
  /** Where data for the phone goes; the SDK sets it when it starts. */
  public static BiConsumer<String, String> phone = (key, json) -> { };

  private StandInWatch() {
  }

  public static void receive(String command, Object... values) {
    received.add(command + " " + GSON.toJson(values));
  }

  public static void receiveFile(byte[] packet) {
    file.writeBytes(packet);
  }

  public static void send(String key, String json) {
    phone.accept(key, json);
  }
}
