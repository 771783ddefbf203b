/*
 * Checks app start-up against an in-process BackendServer. startProviders must leave the app with
 * a context, a push notification channel and a start line in the log. It must also send a stored
 * crash report and an unsent push token, and log an available update. Another test checks that the
 * installed uncaught-exception handler stores a crash for the next start. A third checks the
 * file-log provider's query, type, read-only open and refused delete. await polls for work that
 * finishes asynchronously.
 */
package it.ixnenex.sgtv.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import it.ixnenex.sgtv.AppHost;
import it.ixnenex.sgtv.provider.FileLogProvider;
import unnamed.ApiConfig;
import unnamed.AppPreferences;
import unnamed.ContextInitializer;
import unnamed.LogFiles;
import unnamed.PushHandler;

/**
 * The start (the README's, {@link AppHost#startProviders}) runs the manifest's providers: the init
 * provider sets the app up. The file-log provider shares the log read-only.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    private BackendServer backend;
    private Context context;

    @Before
    public void start() throws IOException {
        backend = BackendServer.start(0);
        ApiConfig.baseUrl = backend.url();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Polls up to 200 times, 25 ms apart (about five seconds), idling the main looper each round
     * so posted callbacks run. The final assertTrue fails the test if the condition never held.
     */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Reads the whole log file as UTF-8 and turns an I/O failure into a test failure.
     */
    private String logText() {
        try {
            return new String(java.nio.file.Files.readAllBytes(LogFiles.getLogFile(context).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void startUpLogsMakesThePushChannelAndRunsTheServices() throws Exception {
        // A pending crash report and an unsent push token are seeded before start-up, so the start
        // has both to send.
        AppPreferences.setPendingIssue(context, "java.lang.IllegalStateException: boom");
        AppPreferences.setPushToken(context, "tok-9");
        AppHost.startProviders();

        assertNotNull(ContextInitializer.get());
        assertNotNull(context.getSystemService(NotificationManager.class).getNotificationChannel(PushHandler.CHANNEL_ID));
        assertTrue(logText().contains("start, version 1.0.0"));
        // The report is dropped only once issues/add has taken it; a token not sent yet is sent.
        await(() -> AppPreferences.getPendingIssue(context) == null && AppPreferences.isPushTokenSent(context));
        // The backend's newest version (500) is above this one's.
        await(() -> logText().contains("update available: 500"));
    }

    @Test
    public void anUncaughtCrashIsLoggedAndKeptForTheNextStart() {
        // Only this provider is created here. Its set-up leaves behind the default handler that is
        // called next.
        Robolectric.setupContentProvider(SGTVInitProvider.class);
        Thread.UncaughtExceptionHandler hook = Thread.getDefaultUncaughtExceptionHandler();
        try {
            hook.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } catch (RuntimeException handedOn) {
            // the previous handler may throw it on
        }
        // The crash text is kept as the pending issue for the next start.
        assertTrue(AppPreferences.getPendingIssue(context).contains("IllegalStateException: boom"));
    }

    @Test
    public void fileLogProviderAnswersNameAndSizeAndOpensReadOnly() throws IOException {
        // The provider is registered under the authority the URI below uses. The path part,
        // "anything", still reaches the log file.
        Robolectric.setupContentProvider(FileLogProvider.class, "it.ixnenex.sgtv.filelogprovider");
        LogFiles.append(context, "hello");
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse("content://it.ixnenex.sgtv.filelogprovider/anything");

        // Even when asked only for _id, the cursor carries the display-name and size columns.
        try (Cursor cursor = resolver.query(uri, new String[]{"_id"}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("log.txt", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // The reported size equals the log file's length on disk.
            assertEquals(LogFiles.getLogFile(context).length(), cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
        assertEquals("text/plain", resolver.getType(uri));

        // Asked for writing, it still opens the file for reading only.
        try (ParcelFileDescriptor fd = resolver.openFileDescriptor(uri, "rw")) {
            byte[] head = new byte[64];
            // Reads up to 64 bytes from the start of the shared file.
            int read = new FileInputStream(fd.getFileDescriptor()).read(head);
            assertTrue(new String(head, 0, read, StandardCharsets.UTF_8).contains("hello"));
            try {
                // Writing through the descriptor must throw IOException, which shows it was opened
                // for reading only.
                new FileOutputStream(fd.getFileDescriptor()).write('x');
                fail("the log opened for writing");
            } catch (IOException expected) {
            }
        }
        try {
            // Deleting through the resolver must throw UnsupportedOperationException.
            resolver.delete(uri, null, null);
            fail("the log deleted from outside");
        } catch (UnsupportedOperationException expected) {
        }
    }
}
