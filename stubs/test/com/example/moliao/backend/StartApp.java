/*
 * The app's start on its host, Robolectric (run explicitly: mvn -B test -Dtest=StartApp). It does
 * the host's part only: starts the backend stand-in on a data folder (-Dmoliao.data, default
 * stubs/backend), points the app's gateway setting (moliao.gateway) at it, lets Robolectric create
 * the Application named in the manifest, starts the manifest's launcher activity, runs the main
 * looper for -Dmoliao.seconds of its clock (default 20) and prints each screen the app shows.
 */
package com.example.moliao.backend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        File data = new File(System.getProperty("moliao.data", BackendStandIn.DEFAULT_DATA));
        backend = new BackendStandIn(data);
        System.setProperty("moliao.gateway", backend.start());
        System.out.println("backend stand-in at " + backend.url() + " answering from " + data.getAbsolutePath());
    }

    @AfterClass
    public static void stopBackend() throws IOException {
        backend.shutdown();
    }

    @Test
    public void start() {
        AppHost host = new AppHost(System.out);
        host.launch();
        long ms = Long.getLong("moliao.seconds", 20) * 1000;
        String shown = "";
        for (long t = 0; t <= ms && host.top() != null; t += 100) {
            String screen = host.screen();
            if (!screen.equals(shown)) {
                System.out.println("[" + t / 1000.0 + " s] " + screen);
                shown = screen;
            }
            host.run(100);
        }
        System.out.println("[end] " + host.screen());
        for (BackendStandIn.Recorded call : backend.calls()) {
            System.out.println("request: " + call);
        }
    }
}
