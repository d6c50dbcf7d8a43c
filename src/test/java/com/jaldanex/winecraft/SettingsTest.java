/*
 * Drives the Settings list and the two setup screens it leads to under Robolectric, checking what
 * each Settings row opens or does, and that email and server settings persist in the admin table.
 * Rows are found by their label text rather than by position. The refresh and clear rows first
 * open a confirmation dialog, which confirm answers after checking its title. Database effects are
 * read directly through count and db.
 */
package com.jaldanex.winecraft;

import static com.jaldanex.winecraft.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldanex.winecraft.helper.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Taps the Settings row that shows label. */
    private static void tap(Settings settings, String label) {
        // Builds each row through the adapter to read its label, then clicks a newly built row at
        // that position; if no row carries the label, for example after a rename, the test fails
        // with the label named.
        ListView list = settings.findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((TextView) row(settings, i).findViewById(R.id.text_setting)).getText().toString().equals(label)) {
                list.performItemClick(row(settings, i), i, i);
                return;
            }
        throw new AssertionError("no row " + label);
    }

    private static AlertDialog confirm(String title, int button) {
        // Checking the title makes sure the dialog answered is the one the last tap opened; idle
        // then runs whatever the button's handler posted to the main looper.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        dialog.getButton(button).performClick();
        idle();
        return dialog;
    }

    @Test
    public void eachRowOpensItsScreen() {
        Settings settings = start(Settings.class, null);
        // Nine rows: the six in the table below, plus Refresh From Server, Clear Database and
        // Clear Sent Logs.
        assertEquals(9, ((ListView) settings.findViewById(R.id.list)).getAdapter().getCount());
        Object[][] screens = {{"Database Admin Tables", DBAdmin.class}, {"Email Address", EmailSetup.class},
                {"Central Database Setup", CentralDBSetup.class}, {"Sync To Server", SyncToServer.class},
                {"Database Stats", DatabaseStats.class}, {"Test Server Connection", TestServerConnect.class}};
        // next takes each tap's started Intent before the following tap, so the queue of started
        // screens stays in step with the rows.
        for (Object[] s : screens) {
            tap(settings, (String) s[0]);
            next(settings, (Class<?>) s[1]);
        }
        tap(settings, "Refresh From Server");
        // Confirming the refresh both starts RefreshFromServer and shows the refreshed toast.
        confirm("Refresh Tablet Database", DialogInterface.BUTTON_POSITIVE);
        next(settings, RefreshFromServer.class);
        assertEquals("Database refreshed.", ShadowToast.getTextOfLatestToast());

        tap(settings, "Clear Database");
        // Declining the clear leaves the tables untouched, which the tblTank count at the end
        // confirms.
        confirm("Clear Tablet Database", DialogInterface.BUTTON_NEGATIVE);
        tap(settings, "Clear Sent Logs");
        // Neither the declined clear nor Clear Sent Logs starts a screen, so the queue is empty.
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertTrue(count("SELECT COUNT(*) FROM tblTank") > 0);
    }

    @Test
    public void clearDatabaseEmptiesEveryTableButAdmin() {
        Settings settings = start(Settings.class, null);
        tap(settings, "Clear Database");
        // The dialog alone clears nothing: rows remain until it is confirmed.
        assertTrue(count("SELECT COUNT(*) FROM tblAdditive") > 0);
        confirm("Clear Tablet Database", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Database cleared.", ShadowToast.getTextOfLatestToast());

        List<String> tables = new ArrayList<>();
        DatabaseHelper h = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Lists every table whose name starts with tbl, straight from SQLite's schema table.
        try (Cursor c = h.getReadableDatabase().rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name LIKE 'tbl%'", null)) {
            while (c.moveToNext()) tables.add(c.getString(0));
        } finally {
            h.close();
        }
        // There are 18 such tables; every one must be empty except tblAdmin, which keeps its
        // single settings row.
        assertEquals(18, tables.size());
        for (String t : tables)
            assertEquals(t, t.equals("tblAdmin") ? 1 : 0, count("SELECT COUNT(*) FROM " + t));
    }

    @Test
    public void emailIsSavedAndReadBack() {
        EmailSetup email = start(EmailSetup.class, null);
        // The screen opens showing the address stored in the admin row.
        assertEquals("user@example.com", text(email, R.id.email));
        type(email, R.id.email, "cellar@example.com");
        email.findViewById(R.id.buttonEmail).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Email Recorded:cellar@example.com"));
        // Reopening the screen reads the saved address back from the database.
        assertEquals("cellar@example.com", text(start(EmailSetup.class, null), R.id.email));
        DatabaseHelper dbh = db();
        // Stores a null email directly; the reopened screen then shows an empty field.
        dbh.updateEmailAdmin("" + dbh.getAdminRow().get("id"), null);
        dbh.closeDB();
        assertEquals("", text(start(EmailSetup.class, null), R.id.email));
    }

    @Test
    public void serverSettingsAreSavedAndReadBack() {
        CentralDBSetup setup = start(CentralDBSetup.class, null);
        // The database name field opens with the stored default.
        assertEquals("winecraft.db", text(setup, R.id.database));
        type(setup, R.id.uri, "http://127.0.0.1:8080/");
        type(setup, R.id.database, "cellar.db");
        setup.findViewById(R.id.buttonUpdate).performClick();
        setup = start(CentralDBSetup.class, null);
        assertEquals("http://127.0.0.1:8080/", text(setup, R.id.uri));
        assertEquals("cellar.db", text(setup, R.id.database));
        // Saving the server settings leaves the stored email as it was.
        assertEquals("user@example.com", text(start(EmailSetup.class, null), R.id.email));
    }

    @Test
    public void anEmptyEmailShowsItsMessageAndSavesNothing() {
        EmailSetup email = start(EmailSetup.class, null);
        type(email, R.id.email, "");
        email.findViewById(R.id.buttonEmail).performClick();
        assertEquals("Email value can not be empty.", ShadowToast.getTextOfLatestToast());
        // The admin row still holds the default email, so the refused save wrote nothing.
        assertEquals(1, count("SELECT COUNT(*) FROM tblAdmin WHERE email = 'user@example.com'"));
    }

    @Test
    public void anEmptyUrlOrDatabaseShowsItsMessageAndSavesNothing() {
        // Two cases: an empty URI with a database name, then a URI with an empty database name.
        // Each must be refused with the same toast and leave db_name at its default.
        for (String[] values : Arrays.asList(new String[] {"", "cellar.db"}, new String[] {"http://127.0.0.1:8080/", ""})) {
            CentralDBSetup setup = start(CentralDBSetup.class, null);
            type(setup, R.id.uri, values[0]);
            type(setup, R.id.database, values[1]);
            setup.findViewById(R.id.buttonUpdate).performClick();
            assertEquals("URL and Database values can not be empty.", ShadowToast.getTextOfLatestToast());
            assertEquals(1, count("SELECT COUNT(*) FROM tblAdmin WHERE db_name = 'winecraft.db'"));
        }
    }
}
