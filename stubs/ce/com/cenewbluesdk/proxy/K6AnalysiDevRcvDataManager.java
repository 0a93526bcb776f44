// Stand-in for the watch maker's SDK (not served): own code written from BleSdkPlugin's calls.
package ce.com.cenewbluesdk.proxy;

import com.google.gson.Gson;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Hands what arrives under a key to every listener added for that key. */
public class K6AnalysiDevRcvDataManager implements IK6AnalysiDevRcvDataManager {
  private final Gson gson = new Gson();
  private final Map<String, List<K6BleDataResult<?>>> listeners = new HashMap<>();

  @Override
  public void addBleDataResultListner(String key, K6BleDataResult<?> listener) {
    listeners.computeIfAbsent(key, k -> new ArrayList<>()).add(listener);
  }

  /** The data comes as JSON and reaches each listener as the type argument it was declared with. */
  @SuppressWarnings("unchecked")
  public void dispatch(String key, String json) {
    for (K6BleDataResult<?> listener : new ArrayList<>(listeners.getOrDefault(key, List.of()))) {
      Type type = ((ParameterizedType) listener.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
      ((K6BleDataResult<Object>) listener).bleDataResult(gson.fromJson(json, type));
    }
  }
}
