/*
 * Exercises the work order form, its results list, the CSV export and mail, and the Settings
 * action that clears sent files, all under Robolectric. Most tests save through save(), which
 * fills the WorkOrder form with Merlot as From Varietal and clicks its button. They then check
 * tblWorkOrder with concatenating SQL through rows() and open WorkOrderResults or EmailWorkOrders
 * on the Intents each screen starts. Edits reach the form as an "id" extra; the tests check that
 * an edit updates the same row and keeps stored values the spinners lack, and that an id matching
 * no row inserts a new one.
 */
package com.jaldanex.winecraft;

import static com.jaldanex.winecraft.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldanex.winecraft.helper.DatabaseHelper;
import com.jaldanex.winecraft.helper.Tank;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WorkOrderTest {

    /**
     * A null Intent opens a new, blank form; an Intent carrying extras opens it prefilled or in
     * edit mode.
     */
    static WorkOrder form(Intent intent) {
        return start(WorkOrder.class, intent);
    }

    /** Fills and saves the work order form; date null keeps today's. */
    static void save(String date, String additive, String toTank, String amount) {
        // Spinner selections are made by their shown text, so additive and toTank must be entries
        // those lists hold, and every field is set before the save click.
        WorkOrder a = form(null);
        if (date != null) type(a, R.id.dateCode, date);
        select(a, R.id.spinnerFromVarietal, "Merlot");
        select(a, R.id.spinnerAdditive, additive);
        select(a, R.id.spinnerToTank, toTank);
        type(a, R.id.stdMeasure, amount);
        a.findViewById(R.id.buttonWorkOrder).performClick();
    }

    @Test
    public void savedWorkOrderIsListedWithItsUnitAndOpensItsWineSummary() {
        save(null, "Bentonite", "2", "50");
        // from_vintage equals YEAR even though save() never picks a vintage, so the form's default
        // vintage is YEAR.
        assertEquals(List.of(TODAY + "|Merlot|" + YEAR + "|Bentonite|2|50"), rows(
                "SELECT event_date||'|'||from_varietal||'|'||from_vintage||'|'||additive||'|'||to_tank||'|'||amount FROM tblWorkOrder"));

        WorkOrderResults results = Robolectric.buildActivity(WorkOrderResults.class).setup().get();
        ListView list = results.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The results row adds the additive's unit to the amount: Bentonite's 50 shows as "Amount:
        // 50 g".
        assertEquals("Amount: 50 g", ((TextView) row.findViewById(R.id.amount)).getText().toString());
        assertEquals("To Tank: 2", ((TextView) row.findViewById(R.id.toTank)).getText().toString());

        // A row click starts WineSummary with varietal and vintage as string extras, the same keys
        // WineSummaryTest puts in by hand.
        list.performItemClick(row, 0, 0);
        Intent summary = shadowOf(results).getNextStartedActivity();
        assertEquals(WineSummary.class.getName(), summary.getComponent().getClassName());
        assertEquals("Merlot", summary.getStringExtra("varietal"));
        assertEquals(YEAR, summary.getStringExtra("vintage"));
    }

    @Test
    public void editFromTheListUpdatesTheSameWorkOrder() {
        save(null, "Bentonite", "2", "50");
        WorkOrderResults results = Robolectric.buildActivity(WorkOrderResults.class).setup().get();
        // The first long-press choice starts the form again with the row's _id as a String extra
        // "id".
        longPress(results, 0, 0);
        Intent edit = shadowOf(results).getNextStartedActivity();
        String id = rows("SELECT _id FROM tblWorkOrder").get(0);
        assertEquals(id, edit.getStringExtra("id"));

        // Opened on that Intent, the form refills the spinners and the amount from the stored row
        // before anything is typed.
        WorkOrder a = form(edit);
        assertEquals("Bentonite", selected(a, R.id.spinnerAdditive));
        assertEquals("Merlot", selected(a, R.id.spinnerFromVarietal));
        assertEquals("50", text(a, R.id.stdMeasure));
        type(a, R.id.stdMeasure, "75");
        a.findViewById(R.id.buttonWorkOrder).performClick();
        assertEquals(List.of(id + "|75"), rows("SELECT _id||'|'||amount FROM tblWorkOrder"));
        // The update mode stays: the next save updates the same work order again.
        type(a, R.id.stdMeasure, "80");
        a.findViewById(R.id.buttonWorkOrder).performClick();
        assertEquals(List.of(id + "|80"), rows("SELECT _id||'|'||amount FROM tblWorkOrder"));
    }

    @Test
    public void deleteFromTheListRemovesTheWorkOrderAndReopensTheList() {
        save(null, "Bentonite", "2", "50");
        save(null, "Tannin", "3", "9");
        WorkOrderResults results = Robolectric.buildActivity(WorkOrderResults.class).setup().get();
        // The delete choice leaves one of the two rows, finishes this list, and starts a fresh
        // WorkOrderResults that shows the shorter list.
        longPress(results, 1, 0);
        assertEquals(1, rows("SELECT _id FROM tblWorkOrder").size());
        assertTrue(results.isFinishing());
        assertEquals(WorkOrderResults.class.getName(),
                shadowOf(results).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sendWritesTodaysWorkOrdersToACsvAndMailsItToTheAdmin() throws Exception {
        save(null, "Bentonite", "2", "50");
        // This order is dated in the past, so the CSV holds a header plus only today's order,
        // which gives the line count of 2.
        save("01/02/2000", "Tannin", "3", "9");
        WorkOrderResults results = Robolectric.buildActivity(WorkOrderResults.class).setup().get();
        shadowOf(results).clickMenuItem(R.id.action_SendWorkOrder);
        EmailWorkOrders email = Robolectric.buildActivity(EmailWorkOrders.class,
                shadowOf(results).getNextStartedActivity()).setup().get();

        // The file name comes from the device's current date in MM-dd-yyyy, so it only matches
        // when read on the same day as the save.
        File csv = new File(email.getFilesDir(),
                "WineCraftWO_" + new SimpleDateFormat("MM-dd-yyyy").format(new Date()) + ".csv");
        List<String> lines = Files.readAllLines(csv.toPath());
        assertEquals(2, lines.size());
        assertTrue(lines.get(0).startsWith("Id,From Varietal,From Vintage"));
        // The pattern fixes column order: a numeric id, Merlot, YEAR, any middle columns,
        // Bentonite, more columns, to tank 2, amount 50, then three unset fields written as the
        // text null.
        assertTrue(lines.get(1), lines.get(1).matches("\\d+,Merlot," + YEAR + ",.*,Bentonite,.*,2,50,null,null,null"));

        // The mail goes out as a chooser that wraps an ACTION_SEND carrying the admin address and
        // a content URI for the CSV under the file provider's "sent" path.
        Intent chooser = shadowOf(email).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertArrayEquals(new String[] {"user@example.com"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("content://com.jaldanex.winecraft.fileprovider/sent/" + csv.getName(),
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void csvQuotesAFieldHoldingACommaOrAQuote() throws Exception {
        WorkOrder a = form(null);
        // Standard CSV quoting is expected: the notes racked, "light" lees become "racked,
        // ""light"" lees", wrapped in quotes with each inner quote doubled.
        type(a, R.id.woNotes, "racked, \"light\" lees");
        a.findViewById(R.id.buttonWorkOrder).performClick();
        // Starting EmailWorkOrders directly writes today's CSV without going through the results
        // menu.
        EmailWorkOrders email = start(EmailWorkOrders.class, null);
        File csv = new File(email.getFilesDir(),
                "WineCraftWO_" + new SimpleDateFormat("MM-dd-yyyy").format(new Date()) + ".csv");
        String row = Files.readAllLines(csv.toPath()).get(1);
        assertTrue(row, row.endsWith(",null,\"racked, \"\"light\"\" lees\""));
    }

    @Test
    public void clearSentLogsRemovesTheCsvFilesOnly() throws Exception {
        // Building EmailWorkOrders leaves one file in filesDir, so adding keep.txt makes the count
        // 2.
        EmailWorkOrders email = Robolectric.buildActivity(EmailWorkOrders.class).setup().get();
        File dir = email.getFilesDir();
        File other = new File(dir, "keep.txt");
        assertTrue(other.createNewFile());
        assertEquals(2, dir.list().length);

        // Settings' screen is not needed for its handler; its row calls this method.
        Robolectric.buildActivity(Settings.class).get().clearSendLogsClick();
        // Only keep.txt remains, so clearing removes the CSV and leaves files of other kinds.
        assertArrayEquals(new String[]{"keep.txt"}, dir.list());
    }

    @Test
    public void calculatorPrefillsTheFormAndSavesBothAdditives() {
        // These extras put the form in additive-create mode with a second additive and amount, and
        // the single save must write one row for each additive.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkOrder.class)
                .putExtra("additiveCreate", "true").putExtra("activity", "Addition")
                .putExtra("additive", "Tartaric Acid").putExtra("fromTank", "New")
                .putExtra("beforeAmount", "100").putExtra("amount", "50")
                .putExtra("second additive", "Malic Acid").putExtra("second amount", "20");
        WorkOrder a = form(intent);
        assertEquals("Addition", selected(a, R.id.spinnerActivity));
        assertEquals("Tartaric Acid", selected(a, R.id.spinnerAdditive));
        assertEquals("New", selected(a, R.id.spinnerFromTank));
        assertEquals("100", text(a, R.id.beforeAmount));
        assertEquals("50", text(a, R.id.stdMeasure));

        a.findViewById(R.id.buttonWorkOrder).performClick();
        // Both rows share activity, from tank and before amount, and differ only in additive and
        // amount (50 and 20); ORDER BY _id checks that the first additive is inserted first.
        assertEquals(List.of("Addition|Tartaric Acid|New|100|50", "Addition|Malic Acid|New|100|20"), rows(
                "SELECT activity||'|'||additive||'|'||from_tank||'|'||before_amount||'|'||amount FROM tblWorkOrder ORDER BY _id"));
    }

    @Test
    public void formRules() {
        WorkOrder a = form(null);
        // A new form starts with today's date already filled in.
        assertEquals(TODAY, text(a, R.id.dateCode));
        // Choosing an additive shows its unit next to the amount.
        select(a, R.id.spinnerAdditive, "Color Pro");
        // Idling the main looper runs the posted spinner selection callback that sets the unit
        // label; without it, amountUnit would not yet show "mL".
        shadowOf(a.getMainLooper()).idle();
        assertEquals("mL", text(a, R.id.amountUnit));
        // Without a date nothing is saved.
        type(a, R.id.dateCode, "");
        a.findViewById(R.id.buttonWorkOrder).performClick();
        assertTrue(rows("SELECT _id FROM tblWorkOrder").isEmpty());
    }

    @Test
    public void swipesOpenLabWorkAndConversions() {
        WorkOrder a = form(null);
        // The listener on ListScroll is an OnSwipeTouchListener, and calling its swipe methods
        // directly skips building touch events: right opens LabWork, left opens Conversions.
        OnSwipeTouchListener swipe = (OnSwipeTouchListener) shadowOf((View) a.findViewById(R.id.ListScroll)).getOnTouchListener();
        swipe.onSwipeRight();
        assertEquals(LabWork.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        swipe.onSwipeLeft();
        assertEquals(Conversions.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editKeepsAVintageOlderThanTheListedYearsAndRowsDeletedSinceAndAMissingIdSavesANewOne() {
        save(null, "Bentonite", "2", "50");
        String id = rows("SELECT _id FROM tblWorkOrder").get(0);
        DatabaseHelper dbh = db();
        // Every spinner-backed column is overwritten with values no list offers, including the
        // vintage 2015, which is older than the listed years.
        dbh.db.execSQL("UPDATE tblWorkOrder SET from_vintage = '2015', to_vintage = '2015', from_varietal = 'Gone', to_varietal = 'Gone',"
                + " additive = 'Gone', activity = 'Gone', from_tank = 'Gone', to_tank = 'Gone'");
        dbh.closeDB();
        // The edit is saved unchanged, and the row must come back with all the overwritten values
        // and its amount of 50.
        WorkOrder a = form(new Intent().putExtra("id", id));
        a.findViewById(R.id.buttonWorkOrder).performClick();
        assertEquals(List.of("2015|2015|50|Gone|Gone|Gone|Gone|Gone|Gone"), rows("SELECT from_vintage||'|'||to_vintage||'|'||amount"
                + "||'|'||from_varietal||'|'||to_varietal||'|'||additive||'|'||activity||'|'||from_tank||'|'||to_tank FROM tblWorkOrder"));
        // No work order has id 99, so this save inserts a second row instead of updating one.
        form(new Intent().putExtra("id", "99")).findViewById(R.id.buttonWorkOrder).performClick();
        assertEquals(2, rows("SELECT _id FROM tblWorkOrder").size());
    }

    @Test
    public void editSelectsTheSavedToTankInTheToTankList() {
        DatabaseHelper dbh = new DatabaseHelper(RuntimeEnvironment.getApplication());
        dbh.openDB(dbh.getWritableDatabase());
        // "New" sorts before these in the From Tank list only.
        dbh.createTank(new Tank(0, "Oak"));
        dbh.createTank(new Tank(0, "Steel"));
        // The order is saved with To Tank "Oak", chosen by its text.
        save(null, "Bentonite", "Oak", "50");
        String id = rows("SELECT _id FROM tblWorkOrder WHERE to_tank = 'Oak'").get(0);

        WorkOrder a = form(new Intent().putExtra("id", id));
        // Because "New" shifts positions in the From Tank list only, the edit must find "Oak" by
        // value in the To Tank list rather than reuse a position from the other list.
        assertEquals("Oak", selected(a, R.id.spinnerToTank));
        a.findViewById(R.id.buttonWorkOrder).performClick();
        // Saving the edit unchanged keeps "Oak" in the single row.
        assertEquals(List.of("Oak"), rows("SELECT to_tank FROM tblWorkOrder"));
    }
}
