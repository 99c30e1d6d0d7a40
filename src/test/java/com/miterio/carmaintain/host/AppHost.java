/*
 * Runs the app interactively: main runs this class's one JUnit test under Robolectric, which
 * starts StubServer, points the app at it, restores shared preferences and databases from DATA,
 * boots a Phone and then executes standard-input lines, printing each resulting screen. After
 * every command both folders are copied back to DATA, so a later run resumes from the same
 * storage. Passing "fresh" as the first argument deletes DATA before the run.
 */
package com.miterio.carmaintain.host;

import android.app.Application;

import com.miterio.carmaintain.server.StubServer;
import com.miterio.carmaintain.utils.Constants;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The app's host, as a phone is: boots the app in Robolectric against the stand-in server, keeps the
 * app's data between runs, reads one command a line from standard input and prints the screen after
 * each (Phone does the driving; see README). Not a test: run through main.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppHost {
    /**
     * Defaults to target/host-data and can be moved with the host.data system property.
     */
    static final File DATA = new File(System.getProperty("host.data", "target/host-data"));

    public static void main(String[] args) {
        if (args.length > 0 && args[0].equals("fresh")) {
            delete(DATA);
        }
        // Running through JUnitCore makes RobolectricTestRunner and the Config qualifiers apply;
        // failures go to standard error so standard output carries only screens, and the exit code
        // is 0 on success, 1 otherwise.
        Result r = JUnitCore.runClasses(AppHost.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start();
        Constants.SERVER_URL = server.url();
        Application app = RuntimeEnvironment.getApplication();
        copy(new File(DATA, "shared_prefs"), new File(app.getDataDir(), "shared_prefs"));
        // The parent of a database path is the app's database folder, whether or not a database
        // named x exists.
        copy(new File(DATA, "databases"), app.getDatabasePath("x").getParentFile());
        Phone phone = new Phone(1500);
        System.out.println(phone.boot());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        // Reading stops at end of input or at a line reading quit; blank lines and lines starting
        // with # are skipped unechoed.
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                System.out.println("> " + line.trim());
                System.out.println(phone.run(line));
                // Saving after each command keeps storage up to date even when the process is
                // ended before quit.
                save(app);
            }
        }
        save(app);
        server.stop();
    }

    // ---- the phone's storage

    private static void save(Application app) {
        try {
            copy(new File(app.getDataDir(), "shared_prefs"), new File(DATA, "shared_prefs"));
            copy(app.getDatabasePath("x").getParentFile(), new File(DATA, "databases"));
        } catch (IOException e) {
            System.out.println("! data not kept: " + e);
        }
    }

    /**
     * Copies only the direct entries of a folder, replacing same-named files; a missing source
     * copies nothing, and files already at the destination but absent from the source stay.
     */
    private static void copy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            for (File f : from.listFiles()) {
                Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Children are deleted before their folder, because a folder must be empty to be deleted.
     */
    private static void delete(File f) {
        if (f.isDirectory()) {
            for (File c : f.listFiles()) {
                delete(c);
            }
        }
        f.delete();
    }
}
