/*
 * Drives the six lab test screens in Robolectric and checks the events they write to the database.
 * Most tests call measure to open a screen with no event id, pick last year's Merlot and type both
 * readings. They then check the calculated fields, press Save and read the stored event back
 * through assertEvent. The edit tests first store an event with storeEvent, open the screen with
 * its id and check that Save rewrites that event instead of adding one. Each comma-locale test
 * switches the JVM default locale to Germany and puts the old one back in a finally block.
 */
package com.jaldanex.winecraft;

import static com.jaldanex.winecraft.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaldanex.winecraft.helper.DatabaseHelper;
import com.jaldanex.winecraft.helper.LabEvent;
import com.jaldanex.winecraft.helper.LabLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/** The free SO2, free SO2 and VA, total SO2, VA, RS and YAN test screens and their lab events. */
@RunWith(RobolectricTestRunner.class)
public class LabTestScreensTest {

    /**
     * Computed once from the current calendar year, so the expected vintage moves with the date
     * the suite runs; measure selects this value in the vintage spinner and the assertions expect
     * it back.
     */
    static final String LAST_YEAR = "" + (Calendar.getInstance().get(Calendar.YEAR) - 1);
    /**
     * Order matters: eachScreenShowsItsProcedure pairs each entry with the title at the same
     * index.
     */
    static final List<Class<? extends Activity>> SCREENS = List.of(FreeSOTwo.class, FreeAndVa.class,
            TotalSOTwo.class, VolatileAcidity.class, ResidualSugar.class, YAN.class);

    // ---- each screen records its test for the chosen wine ----

    @Test
    public void freeSO2IsSavedForTheChosenWine() {
        // A 5 mL standard shows 0.0100 and a 2 mL sample shows 32.00; the stored result is the
        // float form of that, 32.0.
        Activity a = measure(FreeSOTwo.class, "5", "2");
        assertEquals("0.0100", text(a, R.id.stdCalc));
        assertEquals("32.00", text(a, R.id.expCalc));
        save(a);
        assertEvent("FSO", "32.0");
    }

    @Test
    public void freeSO2AndVaSavesBothUnderOneLabLogRow() {
        Activity a = measure(FreeAndVa.class, "5", "2");
        enter(a, R.id.stdMeasure_va, "5");
        enter(a, R.id.expMeasure_va, "5");
        assertEquals("0.1000", text(a, R.id.stdCalc_va));
        assertEquals("0.80", text(a, R.id.expCalc_va));
        save(a);
        assertEvent("FSO", "32.0");
        assertEvent("VA", "0.8");
        // The FSO and the VA event both hang on a single lab log for the vintage, so the count of
        // logs for it stays 1.
        assertEquals(1, db().getLabLogByVintage(LAST_YEAR).size());
    }

    @Test
    public void totalSO2IsSavedForTheChosenWine() {
        // With a 10 mL standard the figure is 0.0200, twice the free SO2 screen's 0.0100 at 5 mL,
        // and the 2 mL sample gives 64.00, twice its 32.00.
        Activity a = measure(TotalSOTwo.class, "10", "2");
        assertEquals("0.0200", text(a, R.id.stdCalc));
        assertEquals("64.00", text(a, R.id.expCalc));
        save(a);
        assertEvent("TSO", "64.0");
    }

    @Test
    public void theSO2ScreensTakeALoneDotAndACommaLocale() {
        // Kept so the finally block can restore it; Germany writes a comma as its decimal
        // separator, which is the case under test.
        Locale old = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            for (Class<? extends Activity> cls : List.of(FreeSOTwo.class, FreeAndVa.class, TotalSOTwo.class)) {
                // A lone dot in both readings must leave both calculated fields empty rather than
                // fail to parse.
                Activity a = measure(cls, ".", ".");
                assertEquals("", text(a, R.id.stdCalc) + text(a, R.id.expCalc));
                // TotalSOTwo gets 10 mL and the other two screens 5 mL, the standards that gave
                // 0.0200 and 0.0100 above.
                enter(a, R.id.stdMeasure, cls == TotalSOTwo.class ? "10" : "5");
                // The lone dot goes in before the full value, so a half-typed entry must not block
                // the one that follows.
                enter(a, R.id.expMeasure, ".");
                enter(a, R.id.expMeasure, "2.1");
                if (cls == FreeAndVa.class) {
                    enter(a, R.id.stdMeasure_va, ".");
                    enter(a, R.id.stdMeasure_va, "5");
                    enter(a, R.id.expMeasure_va, ".");
                    enter(a, R.id.expMeasure_va, "5");
                }
                save(a);
            }
            // 33.6 is the 32.00 from 2 mL scaled to 2.1 mL, and 67.2 is total SO2's 64.00 scaled
            // the same way; FSO appears twice because FreeSOTwo and FreeAndVa each save one, and
            // the VA comes from FreeAndVa's 5 and 5.
            assertEquals("[FSO 33.6, FSO 33.6, TSO 67.2, VA 0.8]", LabCalculationTest.saved());
        } finally {
            Locale.setDefault(old);
        }
    }

    @Test
    public void volatileAcidityIsSavedForTheChosenWine() {
        // Readings of 5 and 5 give a standard figure of 0.1000 and a VA of 0.8.
        Activity a = measure(VolatileAcidity.class, "5", "5");
        assertEquals("0.1000", text(a, R.id.stdCalc));
        save(a);
        assertEquals("0.8", text(a, R.id.expCalc));
        assertEvent("VA", "0.8");
    }

    @Test
    public void volatileAcidityIsSavedInACommaLocaleAndALoneDotIsLeft() {
        Locale old = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            Activity a = measure(VolatileAcidity.class, "5", "5");
            assertEquals("0.1000", text(a, R.id.stdCalc));
            save(a);
            assertEvent("VA", "0.8");
            // A lone dot typed over the standard leaves the earlier 0.1000 showing rather than
            // clearing it or failing.
            enter(a, R.id.stdMeasure, ".");
            assertEquals("0.1000", text(a, R.id.stdCalc));
        } finally {
            Locale.setDefault(old);
        }
    }

    @Test
    public void aVolatileAcidityEditOfAnOldWineSavedTwiceStaysOneEvent() {
        assertTwoSavesUpdateTheOldWine(VolatileAcidity.class, "VA");
    }

    @Test
    public void residualSugarIsSavedForTheChosenWine() {
        Activity a = measure(ResidualSugar.class, "10", "2");
        assertEquals("10.0000", text(a, R.id.stdCalc));
        assertEquals("2.00", text(a, R.id.expCalc));
        save(a);
        assertEvent("RS", "2.0");
    }

    @Test
    public void residualSugarIsSavedInACommaLocaleAndALoneDotIsLeft() {
        Locale old = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            Activity a = measure(ResidualSugar.class, "10", "1");
            // A sample reading of 1 gives 2.25, more than the 2.00 from a reading of 2, so here a
            // smaller reading gives a larger sugar result.
            assertEquals("2.25", text(a, R.id.expCalc));
            save(a);
            // Stored with a dot decimal point even though the default locale writes a comma.
            assertEvent("RS", "2.25");
            enter(a, R.id.stdMeasure, ".");
            assertEquals("10.0000", text(a, R.id.stdCalc));
        } finally {
            Locale.setDefault(old);
        }
    }

    @Test
    public void aResidualSugarEditOfAnOldWineSavedTwiceStaysOneEvent() {
        assertTwoSavesUpdateTheOldWine(ResidualSugar.class, "RS");
    }

    @Test
    public void yanIsSavedForTheChosenWine() {
        // A 2.5 standard shows 0.1000 and a sample reading of 4 gives 14.00; the 400 used in the
        // comma-locale test gives a hundred times that.
        Activity a = measure(YAN.class, "2.5", "4");
        assertEquals("0.1000", text(a, R.id.stdCalc));
        assertEquals("14.00", text(a, R.id.expCalc));
        save(a);
        assertEvent("YAN", "14.0");
    }

    @Test
    public void aYanOfAThousandIsSavedInACommaLocaleAndALoneDotIsLeft() {
        Locale old = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            Activity a = measure(YAN.class, "2.5", "400");
            // Above a thousand the German locale would insert a dot as a grouping separator; the
            // assertion requires plain digits with a dot decimal point.
            assertEquals("1400.00", text(a, R.id.expCalc));
            save(a);
            assertEvent("YAN", "1400.0");
            enter(a, R.id.stdMeasure, ".");
            assertEquals("0.1000", text(a, R.id.stdCalc));
        } finally {
            Locale.setDefault(old);
        }
    }

    @Test
    public void aYanEditOfAnOldWineSavedTwiceStaysOneEvent() {
        assertTwoSavesUpdateTheOldWine(YAN.class, "YAN");
    }

    // ---- LabLogResults' Edit: the screen loads the event and Save updates that very event ----

    @Test
    public void anEditLoadsTheEventAndSaveUpdatesIt() {
        // types[i] is the event type that classes.get(i) is opened to edit, so the two lists must
        // stay in step.
        String[] types = {"FSO", "TSO", "VA", "RS", "YAN"};
        List<Class<? extends Activity>> classes = List.of(FreeSOTwo.class, TotalSOTwo.class,
                VolatileAcidity.class, ResidualSugar.class, YAN.class);
        for (int i = 0; i < classes.size(); i++) {
            // storeEvent reuses one lab log, so each pass adds one more event to the same wine.
            String type = types[i], id = "" + storeEvent(type, 1.5f, "first");
            Activity a = open(classes.get(i), id);
            assertEquals(type, "1.5", text(a, R.id.expCalc));
            assertEquals(type, "first", text(a, R.id.taNotes));
            // The screen shows the stored event's fixed date, not today's.
            assertEquals(type, "01/02/2024", text(a, R.id.dateCode));
            // Opened with an event id, the screen swaps the Save button's picture for the update
            // drawable.
            assertEquals(type, R.drawable.buttonupdatelog, shadowOf(
                    ((ImageButton) a.findViewById(R.id.buttonLabLog)).getDrawable()).getCreatedFromResId());
            assertEquals(type, "Merlot", ((Spinner) a.findViewById(R.id.spinnerVarietal)).getSelectedItem());
            assertEquals(type, LAST_YEAR, ((Spinner) a.findViewById(R.id.spinnerVintage)).getSelectedItem());
            ((EditText) a.findViewById(R.id.expCalc)).setText("7.5");
            ((EditText) a.findViewById(R.id.taNotes)).setText("edited");
            save(a);
            Hashtable e = db().getLabLogResultByEventId(id).get(0);
            assertEquals(type, "7.5", e.get("result"));
            assertEquals(type, "edited", e.get("notes"));
            // One event is stored per pass, so exactly i + 1 events means Save updated the loaded
            // event instead of inserting a new one.
            assertEquals(type, i + 1, events().size());
        }
    }

    @Test
    public void anUnlistedWinesEditIsSavedTwiceToItsEvent() {
        for (Class<? extends Activity> cls : List.of(FreeSOTwo.class, TotalSOTwo.class)) {
            // Each pass uses an event whose wine is missing from both spinners.
            String id = storeUnlisted(cls == FreeSOTwo.class ? "FSO" : "TSO");
            Activity a = open(cls, id);
            type(a, R.id.expCalc, "7.5");
            save(a);
            type(a, R.id.expCalc, "8");
            save(a);
            // assertUnlisted checks the event under id, which must hold the second save's 8.0, so
            // both saves went to that one event.
            assertUnlisted(id, "8.0");
        }
    }

    // ---- the FSO and FSO/VA timers, the help pages and the swipes ----

    @Test
    public void theTimerCountsDownFromTenMinutesAndResets() {
        for (Class<? extends Activity> cls : List.of(FreeSOTwo.class, FreeAndVa.class)) {
            Activity a = open(cls, null);
            TextView label = a.findViewById(R.id.timerLabel);
            assertEquals("10:00", label.getText().toString());
            a.findViewById(R.id.buttonStart).performClick();
            // With idle advancing the clock, 61 s off the 600 s count leaves 539 s, shown as 8:59.
            idle(61);
            assertEquals("8:59", label.getText().toString());
            a.findViewById(R.id.buttonReset).performClick();
            // A further 600 s after Reset still leave 10:00, so Reset stopped the countdown as
            // well as resetting the label.
            idle(600);
            assertEquals("10:00", label.getText().toString());
            a.findViewById(R.id.buttonStart).performClick();
            // 601 s runs past the full 600 s, so the label ends on Done!.
            idle(601);
            assertEquals("Done!", label.getText().toString());
        }
    }

    @Test
    public void aSecondStartLeavesOneCountdownForResetToStop() {
        for (Class<? extends Activity> cls : List.of(FreeSOTwo.class, FreeAndVa.class)) {
            Activity a = open(cls, null);
            a.findViewById(R.id.buttonStart).performClick();
            idle(61);
            // Start is pressed again mid-count; 600 s after Reset the label must still read 10:00,
            // which fails if the second Start left another countdown running.
            a.findViewById(R.id.buttonStart).performClick();
            a.findViewById(R.id.buttonReset).performClick();
            idle(600);
            assertEquals(cls.getName(), "10:00", text(a, R.id.timerLabel));
        }
    }

    @Test
    public void eachScreenShowsItsProcedure() {
        String[] titles = {"Free SO2 (aeration-oxidation)", "Free SO2 and Volatile Acidity",
                "Total SO2 (Ripper)", "Volatile Acidity (Cash still)", "Residual Sugar (Rebelein)",
                "YAN (formol titration)"};
        for (int i = 0; i < SCREENS.size(); i++) {
            WebView help = open(SCREENS.get(i), null).findViewById(R.id.testProcedure);
            // Only the heading is matched, inside the HTML the WebView last loaded.
            assertTrue(titles[i], shadowOf(help).getLastLoadData().data.contains("<h3>" + titles[i] + "</h3>"));
        }
    }

    @Test
    public void aSwipeRightOpensConversionsAndLeftAWorkOrder() {
        for (Class<? extends Activity> cls : SCREENS) {
            Activity a = open(cls, null);
            // Every screen must answer the same two swipes on its ListScroll view by starting the
            // same two screens.
            swipe(a.findViewById(R.id.ListScroll), 500, 900, 300);
            assertEquals(cls.getName(), Conversions.class.getName(), nextScreen(a));
            swipe(a.findViewById(R.id.ListScroll), 500, 100, 300);
            assertEquals(cls.getName(), WorkOrder.class.getName(), nextScreen(a));
        }
    }

    // ---- the rules the saves rest on ----

    @Test
    public void manualEntryShowsAFunFactAndKeepsTheTypedResult() {
        Activity a = open(TotalSOTwo.class, null);
        // Ticking Manual shows exactly one toast.
        a.findViewById(R.id.checkboxManual).performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        ((EditText) a.findViewById(R.id.expCalc)).setText("42");
        enter(a, R.id.stdMeasure, "10");
        enter(a, R.id.expMeasure, "2");
        // With Manual ticked, readings typed afterwards must not overwrite the 42 already in the
        // result field.
        assertEquals("42", text(a, R.id.expCalc));
        save(a);
        // Stored as a float, so 42 reads back as 42.0.
        assertEquals("42.0", events().get(0).get("result"));
    }

    @Test
    public void freeAndVaSavesOnlyThePartWithAResult() {
        Activity a = open(FreeAndVa.class, null);
        // After ticking checkboxManual2 only the VA result is typed; the free SO2 half has neither
        // readings nor a result, so one VA event is saved and no FSO one.
        a.findViewById(R.id.checkboxManual2).performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        ((EditText) a.findViewById(R.id.expCalc_va)).setText("0.6");
        save(a);
        List<Hashtable> events = events();
        assertEquals(1, events.size());
        assertEquals("VA", events.get(0).get("testType"));
        assertEquals("0.6", events.get(0).get("result"));
    }

    @Test
    public void withoutReadingsOrAManualResultNothingIsSaved() {
        Activity a = open(VolatileAcidity.class, null);
        // Only the sample reading is typed, with no standard, so there is no result and Save must
        // store nothing.
        enter(a, R.id.expMeasure, "5");
        save(a);
        assertEquals(0, events().size());
    }

    @Test
    public void aBlankDateIsSavedAsToday() {
        Activity a = measure(ResidualSugar.class, "10", "2");
        ((EditText) a.findViewById(R.id.dateCode)).setText("");
        save(a);
        // The expected date is formatted at assert time in the MM/dd/yyyy form the stored dates
        // use.
        assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(new Date()), events().get(0).get("eventDate"));
    }

    @Test
    public void anEditWithNoResultKeepsTheStoredResult() {
        String id = "" + storeEvent("YAN", 120f, "first");
        Activity a = open(YAN.class, id);
        ((EditText) a.findViewById(R.id.expCalc)).setText("");
        ((EditText) a.findViewById(R.id.taNotes)).setText("edited");
        // The blank result must leave the stored 120 in place while the new notes are still saved.
        save(a);
        Hashtable e = events().get(0);
        assertEquals("120.0", e.get("result"));
        assertEquals("edited", e.get("notes"));
    }

    // ---- helpers ----

    /** Opens the screen for last year's Merlot and enters the standard and sample readings. */
    static Activity measure(Class<? extends Activity> cls, String std, String exp) {
        // A null id opens the screen for a new entry, unlike the event ids the edit tests pass.
        Activity a = open(cls, null);
        select(a, R.id.spinnerVintage, LAST_YEAR);
        select(a, R.id.spinnerVarietal, "Merlot");
        enter(a, R.id.stdMeasure, std);
        // The notes typed next are the ones assertEvent expects on every saved event.
        enter(a, R.id.expMeasure, exp);
        ((EditText) a.findViewById(R.id.taNotes)).setText("tank 3");
        return a;
    }

    /** The one saved event of this type, for last year's Merlot with the notes typed. */
    static void assertEvent(String type, String result) {
        List<Hashtable> found = new ArrayList<>();
        // Events are filtered by type because FreeAndVa stores two; exactly one of the given type
        // must exist.
        for (Hashtable e : events()) if (type.equals(e.get("testType"))) found.add(e);
        assertEquals(type, 1, found.size());
        Hashtable e = found.get(0);
        assertEquals(type, result, e.get("result"));
        assertEquals(type, LAST_YEAR, e.get("vintage"));
        assertEquals(type, "Merlot", e.get("varietal"));
        assertEquals(type, "tank 3", e.get("notes"));
    }

    /** Opens a 2015 Zinfandel event (in neither spinner), saves, ticks Manual and saves again: one event, same wine. */
    static void assertTwoSavesUpdateTheOldWine(Class<? extends Activity> cls, String type) {
        String id = storeUnlisted(type);
        Activity a = open(cls, id);
        save(a);
        // Manual is ticked between the two saves; the stored 1.5 must survive both and stay on the
        // same event.
        a.findViewById(R.id.checkboxManual).performClick();
        save(a);
        assertUnlisted(id, "1.5");
    }

    /** Stores an event for last year's Merlot as an earlier save would have, and returns its id. */
    static long storeEvent(String type, float result, String notes) {
        DatabaseHelper dbh = db();
        // Reuses last year's Merlot log when one exists, so repeated calls in one test hang all
        // their events on a single log.
        LabLog log = dbh.getLabLogByVintageAndVarietal(LAST_YEAR, "Merlot");
        if (log == null) {
            log = new LabLog(0, Integer.parseInt(LAST_YEAR), "Merlot");
            log.setSource("");
            // createLabLog returns the new row id as a long; it is narrowed to int for setId.
            log.setId((int) dbh.createLabLog(log));
        }
        LabEvent e = new LabEvent(0, (int) log.getId(), "01/02/2024", type, result, notes);
        // The returned row id is what the edit tests pass to the screen as its event id.
        return dbh.createLabEvent(e);
    }
}
