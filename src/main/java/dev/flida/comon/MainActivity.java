package dev.flida.comon;

import io.flutter.embedding.android.FlutterActivity;

/** The app's launcher activity: the Flutter host. */
public class MainActivity extends FlutterActivity {
}
