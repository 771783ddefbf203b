// Stand-in for Flutter's messenger between the Dart side and the platform channels. Calls travel
// as MethodCall objects: no codec is needed when no Dart code runs.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    void send(String channel, MethodCall call, MethodChannel.Result result);
}
