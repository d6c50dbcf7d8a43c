/*
 * Runs the lab workflow end to end in Robolectric, from the LabWork tiles and swipes through
 * saving on TotalAcid, TestForm, the combo, pH and alcohol screens. Results are read back through
 * the LabLogResults list, its edit and delete menu, the wine summary and the TA plot. Events are
 * saved by filling screens as a user would, so expected values come from the screens' own
 * arithmetic. saveTa is the shared way to store one TA of 9.0. The one test that changes the
 * default locale restores it in a finally block.
 */
package com.jaldanex.winecraft;

import static com.jaldanex.winecraft.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.jaldanex.winecraft.helper.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The lab jobs through the app's own screens: LabWork, the test screens, the lab log and the TA plot. */
@RunWith(RobolectricTestRunner.class)
public class LabWorkTest {

    /** A TA of 9 (5 mL standard gives 0.1 N; 6 mL sample) for Cabernet Franc of this year. */
    static void saveTa(String notes) {
        // No spinner is touched, so the event gets the screen's default wine, which the lab log
        // tests read back as Cabernet Franc of YEAR.
        Activity ta = fill(TotalAcid.class, null, R.id.stdNaOH, "5");
        leave(ta, R.id.stdNaOH);
        type(ta, R.id.sampleNaOH, "6");
        leave(ta, R.id.sampleNaOH);
        type(ta, R.id.taNotes, notes);
        save(ta);
    }

    @Test
    public void labWorkTilesAndSwipesOpenTheirScreens() {
        LabWork lab = open(LabWork.class, null);
        ViewGroup tiles = (ViewGroup) ((ViewGroup) lab.findViewById(R.id.ListScroll)).getChildAt(0);
        Class<?>[] screens = { TotalAcid.class, SimpleXYPlotActivity.class, TApHCombo.class, FreeSOTwo.class,
                FreeAndVa.class, TotalSOTwo.class, VolatileAcidity.class, ResidualSugar.class, YAN.class,
                PHCalibration.class, Alcohol.class, BrixTempCombo.class };
        // The tile count must equal the array length, so a tile added to the screen fails here
        // until it is listed.
        assertEquals(screens.length, tiles.getChildCount());
        for (int i = 0; i < screens.length; i++) {
            tiles.getChildAt(i).performClick();
            // Tiles are matched by position, in layout order, against screens.
            assertEquals(screens[i].getName(), nextScreen(lab));
        }
        swipe(lab.findViewById(R.id.ListScroll), 50, 300, 5);
        assertEquals(Conversions.class.getName(), nextScreen(lab));
        swipe(lab.findViewById(R.id.ListScroll), 300, 50, 5);
        assertEquals(WorkOrder.class.getName(), nextScreen(lab));
    }

    @Test
    public void savedTestsAreListedInTheLabLogWithTheirPictures() {
        saveTa("first run");
        save(fill(PHCalibration.class, null, R.id.phCalc, "3.4"));
        LabLogResults log = open(LabLogResults.class, null);
        assertEquals(2, ((ListView) log.findViewById(R.id.list)).getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            View row = row(log, i);
            // Row order is not assumed: the TA row is told apart by its result text with the g/L
            // unit, while the pH row's text ends in a bare space.
            boolean ta = "9.0 g/L".equals(text(row, R.id.result));
            assertTrue(ta || "3.4 ".equals(text(row, R.id.result)));
            assertEquals("Cabernet Franc", text(row, R.id.title));
            assertEquals(YEAR, text(row, R.id.vintage));
            // Only the TA was saved with notes; the pH row's notes are empty.
            assertEquals(ta ? "first run" : "", text(row, R.id.notes));
            Bitmap shown = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.list_image)).getDrawable()).getBitmap();
            Bitmap picture = BitmapFactory.decodeResource(log.getResources(), ta ? R.drawable.ta : R.drawable.ph);
            // The list shows the type's picture scaled to 50 by 50, compared pixel by pixel.
            assertTrue(Bitmap.createScaledBitmap(picture, 50, 50, true).sameAs(shown));
        }
    }

    @Test
    public void aTapInTheLabLogOpensThatWinesSummary() {
        saveTa("");
        LabLogResults log = open(LabLogResults.class, null);
        ListView list = log.findViewById(R.id.list);
        // Tapping the only row must start WineSummary with that row's varietal and vintage as
        // string extras.
        list.performItemClick(row(log, 0), 0, 0);
        Intent next = shadowOf(log).getNextStartedActivity();
        assertEquals(WineSummary.class.getName(), next.getComponent().getClassName());
        assertEquals("Cabernet Franc", next.getStringExtra("varietal"));
        assertEquals(YEAR, next.getStringExtra("vintage"));
    }

    @Test
    public void editFromTheLabLogOpensTheEventsScreenAndSaveUpdatesIt() {
        saveTa("first run");
        save(fill(Alcohol.class, null, R.id.alcoholCalc, "12.5"));
        save(fill(PHCalibration.class, null, R.id.phCalc, "3.4"));
        // Maps each stored test type to its edit screen, the field that shows its result and the
        // new value typed there.
        Map<String, Object[]> screens = new HashMap<>();
        screens.put("TA", new Object[] { TotalAcid.class, R.id.taCalc, "7.5" });
        screens.put("% Alc", new Object[] { Alcohol.class, R.id.alcoholCalc, "13.0" });
        screens.put("pH", new Object[] { PHCalibration.class, R.id.phCalc, "3.5" });
        LabLogResults log = open(LabLogResults.class, null);
        List<Hashtable> before = events();
        for (int i = 0; i < 3; i++) {
            // before.get(i) is paired with list row i, so this relies on the event list and the
            // log list having the same order.
            Object[] screen = screens.get(before.get(i).get("testType"));
            // Menu item 0 of the long press is edit; deleteFromTheLabLog uses item 1.
            longPress(log, 0, i);
            Intent edit = shadowOf(log).getNextStartedActivity();
            assertEquals(((Class<?>) screen[0]).getName(), edit.getComponent().getClassName());
            assertEquals(before.get(i).get("eventId"), edit.getStringExtra("id"));
            @SuppressWarnings("unchecked")
            Activity a = Robolectric.buildActivity((Class<Activity>) screen[0], edit).setup().get();
            // The field must open showing the stored result string, such as 9.0 for the TA.
            assertEquals(before.get(i).get("result"), text(a.getWindow().getDecorView(), (Integer) screen[1]));
            type(a, (Integer) screen[1], (String) screen[2]);
            save(a);
        }
        List<Object> ids = new ArrayList<>();
        for (Hashtable e : before)
            ids.add(e.get("eventId"));
        List<Hashtable> after = events();
        assertEquals(3, after.size());
        for (Hashtable e : after) {
            assertEquals(screens.get(e.get("testType"))[2], e.get("result"));
            // Still three events, each with its new value, and each id removed here existed
            // before, so each save updated its event instead of inserting one.
            assertTrue(ids.remove(e.get("eventId")));
        }
    }

    @Test
    public void testFormSavesATaAndWithAnIdUpdatesIt() {
        // A 0.1 standard with a 6 mL sample gives 9.0; after reopening, 8 mL gives 12.0, which is
        // 1.5 per mL at this standard.
        save(fill(TestForm.class, null, R.id.stdNaOHCalc, "0.1", R.id.sampleNaOH, "6"));
        String id = (String) events().get(0).get("eventId");
        TestForm form = open(TestForm.class, id);
        assertEquals("9.0", ((EditText) form.findViewById(R.id.taCalc)).getText().toString());
        type(form, R.id.stdNaOHCalc, "0.1");
        type(form, R.id.sampleNaOH, "8");
        save(form);
        List<Hashtable> all = events();
        assertEquals(1, all.size());
        // One event with the same id shows the second save updated it in place.
        assertEquals(id, all.get(0).get("eventId"));
        assertEquals("12.0", all.get(0).get("result"));
    }

    @Test
    public void testFormSavesAnUnlistedWinesEditTwiceToItsEventInACommaLocale() {
        Locale old = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            String id = storeUnlisted("TA");
            TestForm form = open(TestForm.class, id);
            // A lone dot in the standard reading leaves its calculated field empty.
            enter(form, R.id.stdNaOH, ".");
            assertEquals("", text(form, R.id.stdNaOHCalc));
            enter(form, R.id.stdNaOH, "5");
            enter(form, R.id.sampleNaOH, "6.5");
            // A 5 mL standard with 6.5 mL of sample gives 9.75, the same 1.5 per mL seen in
            // testFormSavesATaAndWithAnIdUpdatesIt, written with a dot despite the German locale.
            assertEquals("9.75", text(form, R.id.taCalc));
            save(form);
            assertUnlisted(id, "9.75");
            enter(form, R.id.sampleNaOH, "8");
            save(form);
            // The second save of 8 mL writes 12.0 to the same event.
            assertUnlisted(id, "12.0");
        } finally {
            Locale.setDefault(old);
        }
    }

    @Test
    public void theComboScreensSaveEachReadingForTheChosenWine() {
        // The TA reading gives 9.0 as above, and the pH of 3.456 is stored rounded to 3.46.
        Activity a = fill(TApHCombo.class, null, R.id.stdNaOHCalc, "0.1", R.id.sampleNaOH, "6", R.id.phCalc, "3.456");
        choose(a, "Merlot");
        save(a);
        a = fill(BrixTempCombo.class, null, R.id.brixCalc, "22.5", R.id.tempCalc, "68");
        choose(a, "Merlot");
        save(a);
        List<String> saved = new ArrayList<>();
        for (Hashtable e : events()) {
            assertEquals("Merlot", e.get("varietal"));
            // choose picks spinner position 0, which must be the vintage two years before YEAR.
            assertEquals("" + (Integer.parseInt(YEAR) - 2), e.get("vintage"));
            saved.add(e.get("testType") + " " + e.get("result"));
        }
        // Events come back in no assumed order, so the type and result strings are sorted before
        // comparing.
        Collections.sort(saved);
        assertEquals(Arrays.asList("Brix 22.5", "TA 9.0", "Temp 68.0", "pH 3.46"), saved);
    }

    /** Picks the oldest vintage and the given varietal, for which no lab log exists yet. */
    @SuppressWarnings("unchecked")
    static void choose(Activity a, String varietal) {
        ((Spinner) a.findViewById(R.id.spinnerVintage)).setSelection(0);
        Spinner s = a.findViewById(R.id.spinnerVarietal);
        // getPosition returns -1 for a name the adapter lacks, so the varietal must be one of its
        // entries.
        s.setSelection(((ArrayAdapter<String>) s.getAdapter()).getPosition(varietal));
    }

    @Test
    public void manualShowsAFunFactAndEachScreenShowsItsHelpPage() throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(
                RuntimeEnvironment.getApplication().getAssets().open("FunFacts.txt")));
        List<String> facts = new ArrayList<>();
        // Each line of the asset is one fact, and 100 lines are expected.
        for (String line; (line = in.readLine()) != null; )
            facts.add(line);
        assertEquals(100, facts.size());
        for (Class<? extends Activity> c : Arrays.asList(TotalAcid.class, TApHCombo.class, Alcohol.class)) {
            open(c, null).findViewById(R.id.checkboxManual).performClick();
            String toast = ShadowToast.getTextOfLatestToast();
            // The toast must be the fixed prefix, a newline, then one whole line of the file.
            assertTrue(toast.startsWith("WineCraft Fun Fact : \n"));
            assertTrue(facts.contains(toast.substring(toast.indexOf('\n') + 1)));
        }
        // TestForm shares TotalAcid's page and BrixTempCombo's heading starts like TApHCombo's; no
        // closing tag is matched, so only the start of each heading counts.
        Object[][] pages = { { TotalAcid.class, "Total Acid (TA) by titration" }, { TestForm.class, "Total Acid (TA) by titration" },
                { TApHCombo.class, "Total Acid (TA) and pH" }, { BrixTempCombo.class, "Total Acid (TA) and pH" },
                { Alcohol.class, "Alcohol estimate by ebulliometer" }, { PHCalibration.class, "pH measurement" } };
        for (Object[] page : pages) {
            @SuppressWarnings("unchecked")
            WebView help = open((Class<Activity>) page[0], null).findViewById(R.id.testProcedure);
            assertTrue(shadowOf(help).getLastLoadData().data.contains("<h3>" + page[1]));
        }
        EditText blank = open(Alcohol.class, null).findViewById(R.id.alcoholBlank);
        assertEquals("Blank (boiling point of water, °C)", blank.getHint().toString());
    }

    @Test
    public void singleRowReadsGiveNullForAMissingIdAndFindATestTypeByName() {
        DatabaseHelper dbh = db();
        // Each lookup by an id with no row must return null.
        assertNull(dbh.getLabEvent(999));
        assertNull(dbh.getLabLog(999));
        assertNull(dbh.getProcedure(999));
        assertNull(dbh.getTestComponent(999));
        assertNull(dbh.getTestTypeById(999));
        // The TA type's unit is g/L, the unit shown after TA results in the lab log.
        assertEquals("g/L", dbh.getTestTypeByName("TA").getUofM());
        dbh.closeDB();
    }

    @Test
    public void deleteFromTheLabLogRemovesThatEvent() {
        saveTa("keep");
        saveTa("drop");
        LabLogResults log = open(LabLogResults.class, null);
        // Rows have no assumed order, so the row whose notes read drop is found first and its
        // index is used.
        int drop = "drop".equals(text(row(log, 0), R.id.notes)) ? 0 : 1;
        // Menu item 1 of the long press deletes.
        longPress(log, 1, drop);
        List<Hashtable> all = events();
        assertEquals(1, all.size());
        assertEquals("keep", all.get(0).get("notes"));
        // After the delete, the list starts itself again and finishes the old instance.
        assertEquals(LabLogResults.class.getName(), nextScreen(log));
        assertTrue(log.isFinishing());
    }

    @Test
    public void theTaPlotShowsTheSavedTaEvents() {
        // The two dates straddle a year end, so sorting the MM/dd/yyyy text would put the second
        // one first; the final x check needs date order.
        for (String date : new String[] { "12/20/2025", "01/10/2026" }) {
            // Each TA uses a 5 mL standard and 6 mL sample, giving saveTa's 9.0, with an explicit
            // date.
            Activity ta = fill(TotalAcid.class, null, R.id.stdNaOH, "5", R.id.dateCode, date);
            leave(ta, R.id.stdNaOH);
            enter(ta, R.id.sampleNaOH, "6");
            save(ta);
        }
        // A pH event is saved too and must not become a series of its own.
        PHCalibration ph = open(PHCalibration.class, null);
        type(ph, R.id.phCalc, "3.4");
        save(ph);
        XYPlot plot = (XYPlot) ((ViewGroup) open(SimpleXYPlotActivity.class, null)
                .findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, plot.getSeriesSet().size());
        XYSeries series = plot.getSeriesSet().iterator().next();
        assertEquals(YEAR + " Cabernet Franc", series.getTitle());
        assertEquals(2, series.size());
        assertEquals(9f, series.getY(0).floatValue(), 0.001);
        // The x values must grow from the first saved point to the second.
        assertTrue(series.getX(0).longValue() < series.getX(1).longValue());
    }
}
