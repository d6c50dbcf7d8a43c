/*
 * Checks how the lab test screens turn readings into saved results: the TA from NaOH readings,
 * alcohol from the boiling point, the TA/pH combo, the brix/temp combo and the pH calibration. It
 * covers manual mode, where a typed result stands and readings do not overwrite it. It also covers
 * rounding on save, a comma locale, a lone "." and saving twice to one event. Results are read
 * back through events(), the stored lab events of the test.
 */
package com.jaldanex.winecraft;

import static com.jaldanex.winecraft.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.jaldanex.winecraft.helper.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/** The calculation rules and branches that the lab test screens' saves rest on. */
@RunWith(RobolectricTestRunner.class)
public class LabCalculationTest {

    /** "type result" of every saved event, sorted. */
    static String saved() {
        // Sorting makes the comparison independent of the order in which the events were stored.
        List<String> all = new ArrayList<>();
        for (Hashtable e : events())
            all.add(e.get("testType") + " " + e.get("result"));
        Collections.sort(all);
        return all.toString();
    }

    @Test
    public void taComesFromTheNaOhReadingsAndOverridesATypedTa() {
        Activity ta = fill(TotalAcid.class, null, R.id.stdNaOH, "4");
        leave(ta, R.id.stdNaOH);
        // A standard reading of 4 gives 0.1250.
        assertEquals("0.1250", text(ta, R.id.stdNaOHCalc));
        type(ta, R.id.sampleNaOH, "6");
        leave(ta, R.id.sampleNaOH);
        // The sample reading of 6 with that 0.1250 gives 11.25.
        assertEquals("11.25", text(ta, R.id.taCalc));
        type(ta, R.id.taCalc, "1");
        save(ta);
        // Outside manual mode, saving works the TA out from the readings again, so the typed 1 is
        // replaced by 11.25.
        assertEquals("11.25", text(ta, R.id.taCalc));
        assertEquals("[TA 11.25]", saved());
    }

    @Test
    public void aTypedTaIsSavedOnlyInManualModeWhereTheReadingsLeaveItAlone() {
        Activity ta = fill(TotalAcid.class, null, R.id.taCalc, "6.8");
        save(ta);
        // A TA typed without readings, outside manual mode, stores nothing.
        assertEquals("[]", saved());
        ta.findViewById(R.id.checkboxManual).performClick();
        type(ta, R.id.stdNaOHCalc, "0.1");
        type(ta, R.id.sampleNaOH, "6");
        leave(ta, R.id.sampleNaOH);
        // In manual mode, leaving the reading field leaves the typed 6.8 alone.
        assertEquals("6.8", text(ta, R.id.taCalc));
        save(ta);
        assertEquals("[TA 6.8]", saved());
    }

    @Test
    public void anUnlistedWinesEditIsSavedTwiceToItsEventInACommaLocale() {
        Locale old = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            String id = storeUnlisted("TA");
            Activity ta = open(TotalAcid.class, id);
            enter(ta, R.id.stdNaOH, ".");
            // A lone "." gives no result rather than an error.
            assertEquals("", text(ta, R.id.stdNaOHCalc));
            enter(ta, R.id.stdNaOH, "4");
            enter(ta, R.id.sampleNaOH, "6");
            assertEquals("11.25", text(ta, R.id.taCalc));
            save(ta);
            assertUnlisted(id, "11.25");
            enter(ta, R.id.sampleNaOH, "8");
            save(ta);
            // Raising the sample from 6 to 8 scales the TA to 11.25 × 8 / 6 = 15. The second save
            // changes the same event.
            assertUnlisted(id, "15.0");
            id = storeUnlisted("pH");
            Activity ph = fill(PHCalibration.class, id, R.id.phCalc, "3.456");
            save(ph);
            save(ph);
            // Two saves leave one event, rounded to two places.
            assertUnlisted(id, "3.46");
        } finally {
            Locale.setDefault(old);
        }
    }

    @Test
    public void alcoholComesFromTheBoilingPointDropUnlessManual() {
        Activity alc = fill(Alcohol.class, null, R.id.alcoholBlank, "20", R.id.alcoholRS, "2", R.id.alcoholReading, "10");
        leave(alc, R.id.alcoholReading);
        // Blank 20, residual sugar 2 and reading 10 give 13.0576.
        assertEquals("13.0576", text(alc, R.id.alcoholCalc));
        save(alc);
        alc = open(Alcohol.class, null);
        alc.findViewById(R.id.checkboxManual).performClick();
        type(alc, R.id.alcoholCalc, "12.345");
        type(alc, R.id.alcoholBlank, "20");
        type(alc, R.id.alcoholRS, "0");
        type(alc, R.id.alcoholReading, "10");
        leave(alc, R.id.alcoholBlank);
        assertEquals("12.345", text(alc, R.id.alcoholCalc));
        save(alc);
        // The calculated result is stored rounded to 13.06. The manual result is stored as typed,
        // 12.345.
        assertEquals("[% Alc 12.345, % Alc 13.06]", saved());
    }

    @Test
    public void alcoholIsSavedInACommaLocaleAndALoneDotIsLeft() {
        Locale old = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            Activity alc = fill(Alcohol.class, null, R.id.alcoholBlank, "20", R.id.alcoholRS, "2", R.id.alcoholReading, "10");
            leave(alc, R.id.alcoholReading);
            assertEquals("13.0576", text(alc, R.id.alcoholCalc));
            save(alc);
            assertEquals("[% Alc 13.06]", saved());
            enter(alc, R.id.alcoholRS, ".");
            // A "." typed for residual sugar keeps the last result instead of clearing or failing.
            assertEquals("13.0576", text(alc, R.id.alcoholCalc));
        } finally {
            Locale.setDefault(old);
        }
    }

    @Test
    public void anAlcoholEditOfAnOldWineSavedTwiceStaysOneEvent() {
        LabTestScreensTest.assertTwoSavesUpdateTheOldWine(Alcohol.class, "% Alc");
    }

    @Test
    public void taAndPhComboSavesOnlyTheReadingsGiven() {
        Activity combo = fill(TApHCombo.class, null, R.id.phCalc, "3.456");
        save(combo);
        // The shown pH is rounded in place on save as well.
        assertEquals("3.46", text(combo, R.id.phCalc));
        // With no TA given, only the pH is stored.
        assertEquals("[pH 3.46]", saved());
        combo = open(TApHCombo.class, null);
        combo.findViewById(R.id.checkboxManual).performClick();
        type(combo, R.id.taCalc, "7");
        save(combo);
        // In manual mode the typed TA 7 is saved as 7.0, next to the earlier pH.
        assertEquals("[TA 7.0, pH 3.46]", saved());
    }

    @Test
    public void taAndPhComboTakesALoneDotAndACommaLocale() {
        Locale old = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            Activity combo = fill(TApHCombo.class, null, R.id.phCalc, "3.456");
            enter(combo, R.id.stdNaOH, ".");
            assertEquals("", text(combo, R.id.stdNaOHCalc));
            enter(combo, R.id.stdNaOH, "4");
            enter(combo, R.id.sampleNaOH, "6");
            assertEquals("11.25", text(combo, R.id.taCalc));
            save(combo);
            assertEquals("[TA 11.25, pH 3.46]", saved());
        } finally {
            Locale.setDefault(old);
        }
    }

    @Test
    public void brixAndTempAreSavedApartAndABadBrixSavesNeither() {
        // An unreadable brix stops the whole save, so the valid temperature is lost too.
        save(fill(BrixTempCombo.class, null, R.id.brixCalc, "abc", R.id.tempCalc, "70"));
        assertEquals("[]", saved());
        save(fill(BrixTempCombo.class, null, R.id.tempCalc, "70"));
        // Without a brix, the temperature is stored on its own.
        assertEquals("[Temp 70.0]", saved());
    }

    @Test
    public void phIsRoundedAnEmptyDateIsTodayAndTheWineKeepsOneLabLog() {
        save(fill(PHCalibration.class, null, R.id.phCalc, "3.456", R.id.dateCode, "01/15/2024"));
        save(fill(PHCalibration.class, null, R.id.phCalc, "3.3", R.id.dateCode, ""));
        assertEquals("[pH 3.3, pH 3.46]", saved());
        String today = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
        for (Hashtable e : events())
            assertEquals("3.3".equals(e.get("result")) ? today : "01/15/2024", e.get("eventDate"));
        DatabaseHelper dbh = new DatabaseHelper(RuntimeEnvironment.getApplication());
        dbh.openDB(dbh.getWritableDatabase());
        // Both saves are for the same wine, so they share one lab log instead of making two.
        assertEquals(1, dbh.getAllActualLabLogs().size());
        dbh.closeDB();
    }
}
