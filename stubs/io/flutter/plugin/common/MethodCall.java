// Stand-in for Flutter's engine (not served by any registry here): one call from Dart, its
// arguments as Flutter's codec hands them on. Only what BleSdkPlugin uses.
package io.flutter.plugin.common;

import java.util.Map;

public class MethodCall {
  public final String method;
  public final Object arguments;

  public MethodCall(String method, Object arguments) {
    this.method = method;
    this.arguments = arguments;
  }

  @SuppressWarnings("unchecked")
  public <T> T argument(String key) {
    return arguments == null ? null : (T) ((Map<String, Object>) arguments).get(key);
  }
}
