/*
 * Hosts the Flutter engine and adds no Android-side behaviour beyond FlutterActivity's own.
 */
package it.ixnenex.sgtv

import io.flutter.embedding.android.FlutterActivity

class MainActivity: FlutterActivity() { }
