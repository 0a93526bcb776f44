// Stand-in for Flutter's engine (not served by any registry here): keeps what the plug-in sets on
// it by channel name, so that a host can act as Dart and reach the handlers.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
  public final Map<String, Object> handlers = new HashMap<>();
}
