/*
 * Checks that a crush log saved from the form lands in tblCrushLog with today's dates and this
 * year's vintage. It also checks the results list: what it shows, and the edit, delete and summary
 * Intents its rows start. Each test first saves through the form, then opens CrushLogResults,
 * which lists whatever the form stored. Edits travel as the row's _id, passed as a string extra.
 * The form keeps that id, so every later save updates the same row.
 */
package com.jaldanex.winecraft;

import static com.jaldanex.winecraft.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jaldanex.winecraft.helper.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrushLogTest {

    /**
     * Only varietal and tons change between calls. Brix 24 and 450 gallons are the same every
     * time.
     */
    static void save(String varietal, String tons) {
        CrushLog a = start(CrushLog.class, null);
        select(a, R.id.spinnerVarietal, varietal);
        type(a, R.id.tons, tons);
        type(a, R.id.brix, "24");
        type(a, R.id.gallons, "450");
        a.findViewById(R.id.buttonCrushLog).performClick();
    }

    static CrushLogResults results() {
        return start(CrushLogResults.class, null);
    }

    @Test
    public void savedCrushLogIsListed() {
        save("Merlot", "3");
        // One row is expected. Empty yan and notes are turned into '' by ifnull, so the row ends
        // in two empty fields. Start and end dates both default to today.
        assertEquals(List.of("Merlot|" + YEAR + "|" + TODAY + "|" + TODAY + "|3|24|450||"), rows(
                "SELECT varietal||'|'||vintage||'|'||start_date||'|'||end_date||'|'||tons||'|'||brix||'|'||gallons"
                        + "||'|'||ifnull(yan,'')||'|'||ifnull(notes,'') FROM tblCrushLog"));

        ListView list = results().findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Merlot", text(row, R.id.title));
        assertEquals(YEAR, text(row, R.id.vintage));
        assertEquals("Tons: 3", text(row, R.id.tons));
        assertEquals("Brix: 24", text(row, R.id.brix));
        // With no YAN entered, only the label is shown.
        assertEquals("YAN: ", text(row, R.id.yan));
    }

    @Test
    public void editFromTheListUpdatesTheSameCrushLog() {
        save("Merlot", "3");
        CrushLogResults results = results();
        // A long press offers a choice; this one picks editing, which starts the form for that
        // row.
        longPress(results, 0, 0);
        Intent edit = shadowOf(results).getNextStartedActivity();
        String id = rows("SELECT _id FROM tblCrushLog").get(0);
        assertEquals(CrushLog.class.getName(), edit.getComponent().getClassName());
        // The id goes across as text, matching the _id column read back as text.
        assertEquals(id, edit.getStringExtra("id"));

        CrushLog a = Robolectric.buildActivity(CrushLog.class, edit).setup().get();
        assertEquals("Merlot", selected(a, R.id.spinnerVarietal));
        assertEquals("3", text(a, R.id.tons));
        assertEquals("450", text(a, R.id.gallons));
        type(a, R.id.tons, "4");
        a.findViewById(R.id.buttonCrushLog).performClick();
        // Still one row, under the same id, now holding 4 tons, so the save updated it instead of
        // inserting.
        assertEquals(List.of(id + "|Merlot|4"), rows("SELECT _id||'|'||varietal||'|'||tons FROM tblCrushLog"));
        // The update mode lasts: the next save updates the same crush log.
        a.findViewById(R.id.buttonCrushLog).performClick();
        assertEquals(1, rows("SELECT _id FROM tblCrushLog").size());
    }

    @Test
    public void editKeepsAVintageAndVarietalTheSpinnersLack() {
        DatabaseHelper h = db();
        // A 2001 "Old Vine" crush log that the form's varietal and vintage spinners have no entry
        // for.
        long id = h.createCrushLog(new com.jaldanex.winecraft.helper.CrushLog(0, 2001, "Old Vine", "", "", "3", "", "", ""));
        h.close();
        start(CrushLog.class, new Intent().putExtra("id", "" + id)).findViewById(R.id.buttonCrushLog).performClick();
        // Saving unchanged writes back the stored varietal and vintage, rather than whatever the
        // spinners fell back to.
        assertEquals(List.of("Old Vine|2001|3"), rows("SELECT varietal||'|'||vintage||'|'||tons FROM tblCrushLog"));
    }

    @Test
    public void deleteFromTheListRemovesTheCrushLogAndReopensTheList() {
        save("Merlot", "3");
        save("Malbec", "2");
        CrushLogResults results = results();
        // With two rows listed, this long press deletes one of them.
        longPress(results, 1, 0);
        assertEquals(1, rows("SELECT _id FROM tblCrushLog").size());
        // Deleting finishes the list and starts a fresh one, so the list never shows the removed
        // row.
        assertTrue(results.isFinishing());
        assertEquals(CrushLogResults.class.getName(),
                shadowOf(results).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tapOnARowOpensTheWineSummaryOfItsVarietalAndVintage() {
        save("Merlot", "3");
        CrushLogResults results = results();
        ListView list = results.findViewById(R.id.list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent summary = shadowOf(results).getNextStartedActivity();
        assertEquals(WineSummary.class.getName(), summary.getComponent().getClassName());
        assertEquals("Merlot", summary.getStringExtra("varietal"));
        // The vintage is passed as text, the same as YEAR.
        assertEquals(YEAR, summary.getStringExtra("vintage"));
    }

    @Test
    public void menuAddCrushLogOpensTheCrushLogForm() {
        CrushLogResults results = results();
        shadowOf(results).clickMenuItem(R.id.action_addCrushLog);
        assertEquals(CrushLog.class.getName(),
                shadowOf(results).getNextStartedActivity().getComponent().getClassName());
        // The same menu also offers a new work order.
        shadowOf(results).clickMenuItem(R.id.action_addWorkOrder);
        assertEquals(WorkOrder.class.getName(),
                shadowOf(results).getNextStartedActivity().getComponent().getClassName());
    }
}
