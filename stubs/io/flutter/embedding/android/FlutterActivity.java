// Stand-in for Flutter's engine (not served by any registry here): the host Activity that the
// plug-in takes as its Context. Only what BleSdkPlugin uses.
package io.flutter.embedding.android;

import android.app.Activity;

public class FlutterActivity extends Activity {
}
