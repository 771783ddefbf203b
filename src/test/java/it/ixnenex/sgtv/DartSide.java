/*
 * Sends one method call through a Flutter engine's Dart executor, as Dart code would, and blocks
 * until the handler answers. Each answer takes one of three shapes: the success value, an "error
 * code: message" string, or the NOT_IMPLEMENTED marker. Tests can then compare answers with plain
 * equality or identity.
 */
package it.ixnenex.sgtv;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** Plays the Dart side: sends a method call on a channel and waits for its one answer. */
public final class DartSide {
    /**
     * A unique marker object that tests compare with assertSame, so no value a handler returns can
     * be mistaken for it.
     */
    public static final Object NOT_IMPLEMENTED = new Object() {
        @Override
        public String toString() {
            return "notImplemented";
        }
    };

    private DartSide() {}

    public static Object invoke(FlutterEngine engine, String channel, String method, Object arguments) {
        // A one-element array, so the anonymous Result can store the answer from inside its
        // callbacks.
        Object[] answer = new Object[1];
        CountDownLatch done = new CountDownLatch(1);
        engine.getDartExecutor().send(channel, new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer[0] = result;
                done.countDown();
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                answer[0] = "error " + errorCode + ": " + errorMessage;
                done.countDown();
            }

            @Override
            public void notImplemented() {
                answer[0] = NOT_IMPLEMENTED;
                done.countDown();
            }
        });
        try {
            // A plug-in answers on the main thread, maybe later: the main looper runs while this waits.
            for (int i = 0; i < 1000 && !done.await(10, TimeUnit.MILLISECONDS); i++) ShadowLooper.idleMainLooper();
            // The loop allows 1000 waits of 10 ms, about ten seconds in all. A count still at 1
            // means no callback ran.
            if (done.getCount() > 0) throw new AssertionError("no answer to " + channel + "." + method);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return answer[0];
    }
}
