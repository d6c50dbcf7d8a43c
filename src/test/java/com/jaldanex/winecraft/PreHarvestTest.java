/*
 * Exercises the pre-harvest screens in Robolectric: the date log for bud break and harvest, the
 * measurement entry and their two result lists. The main tests save through a screen, list the
 * rows, edit from the long-press menu, save again and delete, reading the tables through
 * DatabaseHelper after each step. Menu item 0 of a long press starts the edit screen; item 1
 * deletes the row, after which the list restarts itself and finishes. Every test that seeds rows
 * directly closes its helper before a screen opens.
 */
package com.jaldanex.winecraft;

import static com.jaldanex.winecraft.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jaldanex.winecraft.helper.DatabaseHelper;
import com.jaldanex.winecraft.helper.PreHarvest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreHarvestTest {

    @Test
    public void dateRowSavedListedEditedDeleted() {
        PreHarvestLog log = start(PreHarvestLog.class, null);
        select(log, R.id.spinnerVarietal, "Merlot");
        type(log, R.id.block, "North");
        type(log, R.id.budBreak, "04/01/" + YEAR);
        log.findViewById(R.id.buttonPreHarvestLog).performClick();
        // The first row read back is the one just saved.
        PreHarvest saved = dates().get(0);
        assertEquals("North Merlot " + YEAR + " 04/01/" + YEAR,
                saved.getBlock() + " " + saved.getVarietal() + " " + saved.getVintage() + " " + saved.getBudBreak());

        PreHarvestResults results = start(PreHarvestResults.class, null);
        View row = tap(results, 0);
        assertEquals("Bud Break: 04/01/" + YEAR, text(row, R.id.budBreak));
        assertWineSummary(results, "Merlot", YEAR);

        // Menu item 0 gives the edit intent, which carries the row's id.
        Intent edit = longPressNext(results, 0, 0);
        assertEquals(PreHarvestLog.class.getName(), edit.getComponent().getClassName());
        log = start(PreHarvestLog.class, edit);
        assertEquals("North", ((EditText) log.findViewById(R.id.block)).getText().toString());
        type(log, R.id.harvest, "09/15/" + YEAR);
        log.findViewById(R.id.buttonPreHarvestLog).performClick();
        // Still one row after the edit, so Save updated the row the screen was opened with.
        assertEquals(1, dates().size());
        assertEquals("09/15/" + YEAR, dates().get(0).getHarvest());

        results = start(PreHarvestResults.class, null);
        // Item 1 deletes the row and restarts the list, so the next screen is the list itself.
        assertEquals(PreHarvestResults.class.getName(), longPressNext(results, 1, 0).getComponent().getClassName());
        assertEquals(0, dates().size());
        assertTrue(results.isFinishing());
    }

    @Test
    public void editKeepsAVintageAndVarietalTheSpinnersLack() {
        DatabaseHelper h = db();
        // 2001 and Old Vine are in neither spinner; the edit must keep them instead of taking the
        // spinners' current picks.
        long id = h.createPreHarvest(new PreHarvest(0, "West", 2001, "Old Vine"));
        h.close();
        // The id goes in as a string extra.
        PreHarvestLog log = start(PreHarvestLog.class, new Intent().putExtra("id", "" + id));
        type(log, R.id.harvest, "09/15/2001");
        log.findViewById(R.id.buttonPreHarvestLog).performClick();
        assertEquals(1, dates().size());
        assertEquals("Old Vine 2001 09/15/2001", dates().get(0).getVarietal() + " " + dates().get(0).getVintage() + " " + dates().get(0).getHarvest());
    }

    @Test
    public void testSavedWithItsUnitEditedAndDeletedAsItself() {
        PreHarvestMeasure entry = start(PreHarvestMeasure.class, null);
        select(entry, R.id.spinnerVarietal, "Riesling");
        select(entry, R.id.spinnerTestType, "VA");   // its lookup row is _id 5, the test's is 1
        type(entry, R.id.block, "East");
        type(entry, R.id.result, "0.4");
        entry.findViewById(R.id.buttonPreHarvestMeasure).performClick();
        assertEquals("Riesling VA 0.4", measure(1));

        PreHarvestMeasureResults results = start(PreHarvestMeasureResults.class, null);
        View row = tap(results, 0);
        // VA is shown with its mg/L unit next to the result.
        assertEquals("0.4 mg/L", text(row, R.id.result) + " " + text(row, R.id.unit));
        assertWineSummary(results, "Riesling", YEAR);

        Intent edit = longPressNext(results, 0, 0);
        assertEquals(PreHarvestMeasure.class.getName(), edit.getComponent().getClassName());
        // The edit intent carries the test's own row id, 1.
        assertEquals("1", edit.getStringExtra("id"));
        entry = start(PreHarvestMeasure.class, edit);
        assertEquals("0.4", ((EditText) entry.findViewById(R.id.result)).getText().toString());
        type(entry, R.id.result, "0.6");
        entry.findViewById(R.id.buttonPreHarvestMeasure).performClick();
        // The test stays under id 1 with its new result, so the edit updated it.
        assertEquals("Riesling VA 0.6", measure(1));

        results = start(PreHarvestMeasureResults.class, null);
        assertEquals(PreHarvestMeasureResults.class.getName(), longPressNext(results, 1, 0).getComponent().getClassName());
        assertNull(measure(1));
        assertTrue(results.isFinishing());
    }

    @Test
    public void aTestEditKeepsWhatTheSpinnersLackAndSavesTwiceAsOneAndAMissingIdSavesANewTest() {
        DatabaseHelper h = db();
        com.jaldanex.winecraft.helper.PreHarvestMeasure m = new com.jaldanex.winecraft.helper.PreHarvestMeasure("09/01/2001", "Old Test", 2f);
        m.setVarietal("Old Vine");
        m.setVintage(2001);
        h.createPreHarvestMeasure(m);
        h.close();
        // Opening with id 1 loads the seeded test; two unchanged Saves must leave one row with all
        // four fields as seeded.
        PreHarvestMeasure entry = open(PreHarvestMeasure.class, "1");
        entry.findViewById(R.id.buttonPreHarvestMeasure).performClick();
        entry.findViewById(R.id.buttonPreHarvestMeasure).performClick();
        assertEquals(List.of("Old Vine|2001|Old Test|2.0"), rows("SELECT varietal||'|'||vintage||'|'||test_type||'|'||result FROM tblPreHarvestMeasure"));
        // An id with no stored row saves a new test instead, giving a second row.
        open(PreHarvestMeasure.class, "99").findViewById(R.id.buttonPreHarvestMeasure).performClick();
        assertEquals(2, count("SELECT COUNT(*) FROM tblPreHarvestMeasure"));
    }

    @Test
    public void savingAPairThatHasARowUpdatesThatRowOutsideEdit() {
        // Two saves for Malbec with no id, one with only bud break and one with only harvest; the
        // second must merge into the first's row, leaving one row with both dates.
        for (String[] dates : new String[][]{{"04/01/", ""}, {"", "09/15/"}}) {
            PreHarvestLog log = start(PreHarvestLog.class, null);
            select(log, R.id.spinnerVarietal, "Malbec");
            type(log, R.id.budBreak, dates[0].isEmpty() ? "" : dates[0] + YEAR);
            type(log, R.id.harvest, dates[1].isEmpty() ? "" : dates[1] + YEAR);
            log.findViewById(R.id.buttonPreHarvestLog).performClick();
        }
        assertEquals(1, dates().size());
        assertEquals("04/01/" + YEAR + " 09/15/" + YEAR, dates().get(0).getBudBreak() + " " + dates().get(0).getHarvest());
    }

    @Test
    public void deletingADateRowLeavesTheTestWithTheSameId() {
        DatabaseHelper h = db();
        // The date row and the test are seeded in separate tables, each as its table's first row.
        h.createPreHarvest(new PreHarvest(0, "West", 2020, "Merlot"));
        com.jaldanex.winecraft.helper.PreHarvestMeasure m = new com.jaldanex.winecraft.helper.PreHarvestMeasure();
        m.setVarietal("Muscat");
        m.setTestType("TA");
        m.setResult(6.5f);
        h.createPreHarvestMeasure(m);
        h.close();

        // Deleting the only date row through the list must leave the test that measure(1) reads.
        longPressNext(start(PreHarvestResults.class, null), 1, 0);
        assertEquals(0, dates().size());
        assertEquals("Muscat TA 6.5", measure(1));
    }

    // --- helpers ---

    static List<PreHarvest> dates() {
        // Reads every date row with a fresh helper and closes it before returning the list.
        DatabaseHelper h = db();
        List<PreHarvest> all = h.getAllPreHarvests();
        h.close();
        return all;
    }

    /** "varietal testType result" of the test stored under id, or null. */
    static String measure(int id) {
        DatabaseHelper h = db();
        List<com.jaldanex.winecraft.helper.PreHarvestMeasure> l = h.getAllPreHarvestMeasuresByItemId(id);
        h.close();
        // Null when no test has this id; otherwise the first match, its result in float form such
        // as 0.4.
        return l.isEmpty() ? null
                : l.get(0).getVarietal() + " " + l.get(0).getTestType() + " " + l.get(0).getResult();
    }
}
