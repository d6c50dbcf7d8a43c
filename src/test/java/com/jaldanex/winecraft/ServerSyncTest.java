/*
 * Runs the app's four server screens (connection test, sync, refresh, stats) against a stub server
 * started as a separate Java process on a loopback port. Before each test, pointAt writes the
 * stub's URI and a per-test database name into the admin row, so each test's server data stays
 * apart. The test then seeds or reads the stub's tables over plain HTTP with http, starts a screen
 * through run, and waits until the screen's status text stops ending in "…". The stub process and
 * its port are static: they are set once in startStub before any test and ended in stopStub after
 * all of them.
 */
package com.jaldanex.winecraft;

import static com.jaldanex.winecraft.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldanex.winecraft.helper.CrushLog;
import com.jaldanex.winecraft.helper.DatabaseHelper;
import com.jaldanex.winecraft.helper.LabEvent;
import com.jaldanex.winecraft.helper.LabLog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The four server screens against stubs/CentralServerStub.java, run on a free port of 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ServerSyncTest {
    /**
     * The status text that every screen must show when nothing answers at the configured URI; the
     * last test checks all four screens against it.
     */
    static final String FAILURE = "Server is not properly configured or reachable.";
    static Process stub;
    static int port;

    @BeforeClass
    public static void startStub() throws Exception {
        // A port the OS handed out and then released, passed to the stub as its only argument;
        // http also uses it to build every URL.
        port = freePort();
        // Runs the stub's source file with the same Java runtime as the tests; merging stderr into
        // stdout means the readLine below also sees an error the stub prints first.
        stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/CentralServerStub.java", "" + port)
                .redirectErrorStream(true).start();
        // The stub prints one line once it listens.
        assertNotNull(new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine());
    }

    @AfterClass
    public static void stopStub() {
        // Ends the stub process so it does not outlive the test run.
        stub.destroy();
    }

    @Test
    public void connectionTestShowsTheServerAnswer() throws Exception {
        pointAt("http://127.0.0.1:" + port + "/", "connect.db");
        // Seeds exactly one row in one table of connect.db, so the screen's answer has known
        // counts: 1 row in 1 table.
        http("POST", "connect.db/tblCrushLog", "[{\"_id\":5,\"varietal\":\"Merlot\"}]");
        Activity screen = run(TestServerConnect.class);
        assertEquals("WineCraft server: database connect.db holds 1 rows in 1 tables.", text(screen));
        // A progress of 100 shows that the task ran to its end rather than stopping partway.
        assertEquals(100, ((ProgressBar) screen.findViewById(R.id.progressBar)).getProgress());
    }

    @Test
    public void syncSendsTheFlaggedRowsAndMarksThemSent() throws Exception {
        pointAt("http://127.0.0.1:" + port + "/", "sync.db");
        long logId = flaggedLabLogWithEvent();
        DatabaseHelper dbh = db();
        // A crush log flagged with updateServer "true", the same marker flaggedLabLogWithEvent
        // sets, so one flagged row of each of the three kinds is waiting to be sent.
        CrushLog crush = new CrushLog(0, 2021, "Syrah", "2021-09-20", "2021-09-21", "4", "24.5", "640", "210", "hand picked");
        crush.setUpdateServer("true");
        long crushId = dbh.createCrushLog(crush);
        dbh.closeDB();

        Activity screen = run(SyncToServer.class);
        assertEquals("Complete.", text(screen));
        assertEquals(100, ((ProgressBar) screen.findViewById(R.id.progressBar)).getProgress());
        dbh = db();
        // After a sync, all three "for server update" queries come back empty, meaning the sent
        // rows are no longer flagged.
        assertTrue(dbh.getAllLabLogForServerUpdate().isEmpty());
        assertTrue(dbh.getAllLabEventsForServerUpdate().isEmpty());
        assertTrue(dbh.getAllCrushLogsForServerUpdate().isEmpty());
        dbh.closeDB();
        // The server's tblLabLog holds only the flagged log, under its tablet id; none of the
        // seeded logs are there because they were never flagged.
        assertEquals("[{\"_id\":" + logId + ",\"vintage\":2021,\"varietal\":\"Syrah\",\"source\":\"Block 7\"}]",
                http("GET", "sync.db/tblLabLog", null));
        // The event arrives with the fields flaggedLabLogWithEvent gave it, its date text
        // unchanged, and item_id linking it to the synced log.
        assertEquals("[{\"_id\":1,\"item_id\":" + logId + ",\"event_date\":\"2021-09-01\",\"test_type\":\"pH\","
                + "\"result\":3.45,\"notes\":\"before press\"}]", http("GET", "sync.db/tblLabEvent", null));
        // Only a substring is checked, keyed on the tablet's crush log id, so the other crush
        // fields are not pinned here.
        assertTrue(http("GET", "sync.db/tblCrushLog", null).contains("\"_id\":" + crushId + ",\"vintage\":2021"));
        // The seeded rows are not flagged, so they stay on the tablet.
        assertEquals("{\"count\":0}", http("GET", "sync.db/tblAdditive/count", null));
    }

    @Test
    public void refreshOnAFreshInstallBringsTheSyncedRowsBackAndKeepsItsSeed() throws Exception {
        String uri = "http://127.0.0.1:" + port + "/";
        pointAt(uri, "refresh.db");
        // Two lab results, two work orders and two crush logs are saved through the other test
        // classes' helpers: six rows in all, as the size check below confirms.
        LabWorkTest.saveTa("first run");
        LabWorkTest.saveTa("second run");
        WorkOrderTest.save(null, "Bentonite", "2", "50");
        WorkOrderTest.save(null, "Tannin", "3", "20");
        CrushLogTest.save("Merlot", "3");
        CrushLogTest.save("Malbec", "2");
        assertEquals("Complete.", text(run(SyncToServer.class)));
        List<String> synced = shownRows();
        assertEquals(6, synced.size());
        // The first listed row is a TA result of 9.0 g/L on Cabernet Franc, dated this year.
        assertTrue(synced.get(0), synced.get(0).contains("Cabernet Franc|9.0 g/L|" + YEAR));

        // On the tablet that synced, a refresh leaves its lists as they were, a crush log not yet sent included.
        CrushLogTest.save("Riesling", "1");
        // This snapshot includes the Riesling crush log, which was never sent, so the equality
        // check below shows that the refresh did not drop it.
        List<String> shown = shownRows();
        Activity screen = run(RefreshFromServer.class);
        assertEquals("Complete.", text(screen));
        // Item 1 of the refresh screen's result list reports that one lab log row was loaded.
        assertEquals("Lab Log: 1 rows loaded", ((ListView) screen.findViewById(R.id.list)).getAdapter().getItem(1));
        assertEquals(shown, shownRows());

        // A fresh install starts from its seed, then takes the synced rows from the server.
        RuntimeEnvironment.getApplication().deleteDatabase("wineCraft.db");
        // Deleting the database also removed the admin row that held the server settings, so they
        // are written again before the fresh refresh.
        pointAt(uri, "refresh.db");
        assertTrue(shownRows().isEmpty());
        assertEquals("Complete.", text(run(RefreshFromServer.class)));
        // The fresh install now lists exactly the synced snapshot, so the unsent Riesling row is
        // absent.
        assertEquals(synced, shownRows());
        for (String seed : new String[]{"tblLabLog WHERE vintage = 0|12", "tblTestTypeLookup|10", "tblAdditive|25",
                "tblYeast|5", "tblTank|3"}) {
            // Each entry is "table or query|expected count", split on a literal pipe (escaped
            // because split takes a regex); for example, after the refresh there are 12 lab logs
            // with vintage 0.
            String[] table = seed.split("\\|");
            assertEquals(table[0], Integer.parseInt(table[1]), count("SELECT count(*) FROM " + table[0]));
        }
    }

    /** The rows that Lab Log, Work Orders and Crush Logs list, each as its texts joined by "|". */
    static List<String> shownRows() {
        // The rows are collected in list order: Lab Log, then Work Orders, then Crush Logs.
        List<String> shown = new ArrayList<>();
        for (Activity screen : Arrays.asList(start(LabLogResults.class, null), start(WorkOrderResults.class, null),
                start(CrushLogResults.class, null))) {
            for (int i = 0; i < ((ListView) screen.findViewById(R.id.list)).getAdapter().getCount(); i++) {
                shown.add(texts(row(screen, i)));
            }
        }
        return shown;
    }

    static String texts(View v) {
        // Walks the view tree depth first, appending each TextView's text and a "|"; a row holding
        // TextViews "A" and "B" gives "A|B|". The loop runs only for ViewGroups, so a leaf view
        // ends the recursion.
        String texts = v instanceof TextView ? ((TextView) v).getText() + "|" : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts += texts(((ViewGroup) v).getChildAt(i));
        }
        return texts;
    }

    @Test
    public void statsListTheServerCounts() throws Exception {
        pointAt("http://127.0.0.1:" + port + "/", "stats.db");
        http("POST", "stats.db/tblCrushLog", "[{\"_id\":1,\"varietal\":\"Merlot\"},{\"_id\":2,\"varietal\":\"Malbec\"}]");
        http("POST", "stats.db/tblAdditive", "[{\"_id\":7,\"additive\":\"Bentonite\"}]");
        Activity screen = run(DatabaseStats.class);
        assertEquals("Complete.", text(screen));
        ListAdapter rows = ((ListView) screen.findViewById(R.id.list)).getAdapter();
        // Positions 0, 4 and 9 are where Lab Events, Crush Log and Additives sit in the stats
        // list; tables that nothing was posted to report 0.
        assertEquals("Lab Events: 0 rows on the server", rows.getItem(0));
        assertEquals("Crush Log: 2 rows on the server", rows.getItem(4));
        assertEquals("Additives: 1 rows on the server", rows.getItem(9));
    }

    @Test
    public void aServerThatIsNotThereGivesTheFailureTextAndChangesNothing() throws Exception {
        // A port freshly found free with nothing listening on it, so every request fails to
        // connect.
        pointAt("http://127.0.0.1:" + freePort() + "/", "gone.db");
        flaggedLabLogWithEvent();
        for (Class<? extends Activity> screen : Arrays.asList(TestServerConnect.class, SyncToServer.class,
                RefreshFromServer.class, DatabaseStats.class)) {
            // The screen's simple name labels the assertion, so a failure shows which screen
            // broke.
            assertEquals(screen.getSimpleName(), FAILURE, text(run(screen)));
        }
        DatabaseHelper dbh = db();
        // The log is still flagged, and 13 logs remain (the 12 seeded plus the new one): neither
        // sync nor refresh changed the tablet.
        assertEquals(1, dbh.getAllLabLogForServerUpdate().size());
        assertEquals(13, dbh.getAllLabLogs().size());
        dbh.closeDB();
    }

    /** A new lab log (after the 12 seeded ones) and one pH event on it, both flagged for the server. */
    static long flaggedLabLogWithEvent() {
        DatabaseHelper dbh = db();
        LabLog log = new LabLog(0, 2021, "Syrah");
        log.setSource("Block 7");
        log.setUpdateServer("true");
        long logId = dbh.createLabLog(log);
        LabEvent event = new LabEvent(0, (int) logId, "2021-09-01", "pH", 3.45f, "before press");
        event.setUpdateServer("true");
        dbh.createLabEvent(event);
        dbh.closeDB();
        return logId;
    }

    static void pointAt(String uri, String dbName) {
        DatabaseHelper dbh = db();
        // Rewrites the single admin row's server URI and database name, the values the server
        // screens read.
        dbh.updateAdmin("" + dbh.getAdminRow().get("id"), null, uri, dbName);
        dbh.closeDB();
    }

    /** Starts the screen and lets its AsyncTask finish: onPostExecute replaces the layout's "…" text. */
    static Activity run(Class<? extends Activity> screen) throws InterruptedException {
        Activity activity = start(screen, null);
        // Polls at most 1200 times at 25 ms (about 30 s). Each sleep gives the background work
        // time to run, and each idle runs the main looper, where onPostExecute lands. If the text
        // still ends in "…", the screen is returned anyway and the caller's text assertion fails.
        for (int i = 0; i < 1200 && text(activity).endsWith("…"); i++) {
            Thread.sleep(25);
            idle();
        }
        return activity;
    }

    static String text(Activity screen) {
        return ((TextView) screen.findViewById(R.id.testProcedure)).getText().toString();
    }

    static String http(String method, String path, String body) throws Exception {
        // The path is relative to the stub's root, for example "sync.db/tblLabLog".
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/" + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            // setDoOutput must come before getOutputStream for the body to be sent; a null body
            // sends none, as the GETs do.
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream completes the request and throws on an HTTP error status, which fails the
        // calling test.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static int freePort() throws Exception {
        // Port 0 asks the OS for any free port on loopback; the socket closes at once, freeing the
        // port for the stub or, in the failure test, leaving it unused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return socket.getLocalPort();
        }
    }
}
