// Stand-in for the watch maker's SDK (not served): own code written from BleSdkPlugin's calls.
package ce.com.cenewbluesdk.proxy;

/** Gets the data that arrives under one key, as the type that it declares as T. */
public interface K6BleDataResult<T> {
  boolean bleDataResult(T data);
}
