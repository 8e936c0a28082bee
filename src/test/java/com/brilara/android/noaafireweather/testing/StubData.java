/*
 * Prepares test data for StubWebServer. fresh makes a new temp folder, points the stub.data.dir
 * system property at it and starts the server. write puts files under that folder by host and
 * path, and await pumps the main looper until a condition holds. dir is null until fresh has run,
 * so write needs fresh first.
 */
package com.brilara.android.noaafireweather.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubWebServer;

/** Test data for the stand-in web server: each call of fresh() gives the server an empty folder. */
public final class StubData {
    private static Path dir;

    private StubData() {}

    public static void fresh() {
        try {
            dir = Files.createTempDirectory("stub-data");
            System.setProperty("stub.data.dir", dir.toString());
            StubWebServer.start();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void write(String hostAndPath, String content) {
        write(hostAndPath, content.getBytes(StandardCharsets.UTF_8));
    }

    public static void write(String hostAndPath, byte[] content) {
        try {
            // hostAndPath is relative, host then path, so it resolves inside dir; parent folders
            // are made first because the path can be several levels deep.
            Path file = dir.resolve(hostAndPath);
            Files.createDirectories(file.getParent());
            Files.write(file, content);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, and its clock, until the condition holds while background work goes on. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Each pass moves the looper clock on by 20 ms so posted and delayed work runs, then
            // sleeps 20 ms of real time so background threads progress, giving up after 15 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
