/*
 * Drives the vineyard activity screens under Robolectric and checks both what they show and what
 * DatabaseHelper stores. Each test fills the Vineyard form with the static Screens helpers and
 * saves it, then reads the stored activities back, and opens VineyardLog to try its row tap and
 * its long-press edit and delete choices. activities() flattens every stored activity into one
 * string, so a whole table can be compared in a single assertEquals.
 */
package com.jaldanex.winecraft;

import static com.jaldanex.winecraft.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jaldanex.winecraft.helper.DatabaseHelper;
import com.jaldanex.winecraft.helper.VineyardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VineyardTest {

    @Test
    public void activitySavedListedEditedFromTheLogDeleted() {
        Vineyard entry = start(Vineyard.class, null);
        select(entry, R.id.spinnerVarietal, "Pinot Noir");
        select(entry, R.id.spinnerVineyardActivity, "Spray Sevin");
        type(entry, R.id.block, "South");
        type(entry, R.id.result, "5");
        type(entry, R.id.notes, "calm morning");
        entry.findViewById(R.id.buttonVineyardActivity).performClick();
        // The block "South" is saved but does not appear here, because activities() reads only
        // varietal, activity, amount and notes.
        assertEquals("Pinot Noir Spray Sevin 5 calm morning", activities());

        VineyardLog log = start(VineyardLog.class, null);
        View row = tap(log, 0);
        // The log row shows the stored amount with " Gal" after it.
        assertEquals("5 Gal / calm morning", text(row, R.id.amount) + " / " + text(row, R.id.notes));
        assertWineSummary(log, "Pinot Noir", YEAR);

        // The first long-press choice on row 0 yields an Intent that reopens Vineyard; the block
        // field refilled with "South" shows that the stored row was loaded.
        Intent edit = longPressNext(log, 0, 0);
        assertEquals(Vineyard.class.getName(), edit.getComponent().getClassName());
        entry = start(Vineyard.class, edit);
        assertEquals("South", ((EditText) entry.findViewById(R.id.block)).getText().toString());
        type(entry, R.id.result, "7");
        entry.findViewById(R.id.buttonVineyardActivity).performClick();
        // The edit replaces 5 with 7 in the same activity; a second row would make the string hold
        // two entries.
        assertEquals("Pinot Noir Spray Sevin 7 calm morning", activities());

        log = start(VineyardLog.class, null);
        // The second choice deletes the activity, leaves the table empty, and restarts VineyardLog
        // while finishing this one.
        assertEquals(VineyardLog.class.getName(), longPressNext(log, 1, 0).getComponent().getClassName());
        assertEquals("", activities());
        assertTrue(log.isFinishing());
    }

    @Test
    public void activityWithoutAmountOrNotesEditsWithThemEmpty() {
        start(Vineyard.class, null).findViewById(R.id.buttonVineyardActivity).performClick();
        Vineyard entry = start(Vineyard.class, longPressNext(start(VineyardLog.class, null), 0, 0));
        // The expected "/" means an activity saved without amount or notes shows both fields as
        // empty text when it is edited.
        assertEquals("/", text(entry, R.id.result) + "/" + text(entry, R.id.notes));
    }

    @Test
    public void anEditKeepsWhatTheSpinnersLackAndSavesTwiceAsOneAndAMissingIdSavesANewActivity() {
        // Varietal "Old Vine" and activity "Old Work" are values the form's spinners do not list.
        VineyardActivity old = new VineyardActivity();
        old.setEventDate("06/01/2001");
        old.setVarietal("Old Vine");
        old.setVintage(2001);
        old.setActivity("Old Work");
        DatabaseHelper h = db();
        h.createVineyardActivity(old);
        h.close();
        Vineyard entry = open(Vineyard.class, "1");
        // Saving twice must still leave one row holding the old values, so an edit keeps what the
        // spinners cannot show and the second save updates rather than inserts.
        entry.findViewById(R.id.buttonVineyardActivity).performClick();
        entry.findViewById(R.id.buttonVineyardActivity).performClick();
        assertEquals(List.of("Old Vine|2001|Old Work"), rows("SELECT varietal||'|'||vintage||'|'||activity FROM tblVineyardActivity"));
        // No activity has id 99, so this save inserts a new row, bringing the count to two.
        open(Vineyard.class, "99").findViewById(R.id.buttonVineyardActivity).performClick();
        assertEquals(2, count("SELECT COUNT(*) FROM tblVineyardActivity"));
    }

    /** "varietal activity amount notes" of each stored activity. */
    static String activities() {
        DatabaseHelper h = db();
        List<VineyardActivity> all = h.getAllVineyardActivities();
        h.close();
        StringBuilder s = new StringBuilder();
        for (VineyardActivity a : all)
            s.append(a.getVarietal()).append(' ').append(a.getActivity()).append(' ')
                    .append(a.getAmount()).append(' ').append(a.getNotes());
        return s.toString();
    }
}
