/*
 * Checks the wine summary screen. The first test seeds a lab log, lab event, pre-harvest record,
 * pre-harvest measure and work order for Merlot 2019, picks the wine in WineList, replays the
 * Intent that click starts into WineSummary, and reads its labels and list. The other two tests
 * open the summary with nothing recorded, with no Intent, or with a vintage that is not a year.
 * shown() and texts() flatten a ListView into one string where each TextView text is followed by
 * '|', so a test can search it with contains.
 */
package com.jaldanex.winecraft;

import static com.jaldanex.winecraft.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldanex.winecraft.helper.DatabaseHelper;
import com.jaldanex.winecraft.helper.LabEvent;
import com.jaldanex.winecraft.helper.LabLog;
import com.jaldanex.winecraft.helper.PreHarvest;
import com.jaldanex.winecraft.helper.PreHarvestMeasure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WineSummaryTest {

    /** Every text the list shows, row after row. */
    static String shown(ListView list) {
        StringBuilder sb = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
            texts(adapter.getView(i, null, list), sb);
        return sb.toString();
    }

    /**
     * Depth-first walk: a TextView adds its text, and a ViewGroup recurses into its children in
     * order. A row holding a "Lab Log" header and a group with "3.4 " therefore yields "Lab
     * Log|3.4 |", and any other view adds nothing.
     */
    static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView)
            sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                texts(((ViewGroup) v).getChildAt(i), sb);
    }

    @Test
    public void wineListOpensTheSummaryOfThatWine() {
        DatabaseHelper h = new DatabaseHelper(RuntimeEnvironment.getApplication());
        h.openDB(h.getWritableDatabase());
        LabLog log = new LabLog(0, 2019, "Merlot");
        log.setSource("Barrel 3");
        // The new lab log's row id, cast to int, becomes the item the pH event below points to.
        int item = (int) h.createLabLog(log);
        LabEvent ph = new LabEvent(0, item, "2021-03-04", "pH", 3.4f, "");
        h.createLabEvent(ph);
        // The fifth argument is the one the summary shows as "Bud Break: 2019-04-01" for block
        // North.
        h.createPreHarvest(new PreHarvest(0, "North", 2019, "Merlot", "2019-04-01", "", "", "", "", ""));
        PreHarvestMeasure brix = new PreHarvestMeasure("2019-08-20", "RS", 22.5f);
        brix.setBlock("North");
        brix.setVintage(2019);
        brix.setVarietal("Merlot");
        h.createPreHarvestMeasure(brix);
        // The name is fully qualified because com.jaldanex.winecraft also has an activity called
        // WorkOrder.
        com.jaldanex.winecraft.helper.WorkOrder wo = new com.jaldanex.winecraft.helper.WorkOrder();
        wo.setEventDate("2021-02-01");
        wo.setWorkActivity("Rack");
        wo.setToVarietal("Merlot");
        wo.setToVintage("2019");
        wo.setToTank("2");
        // The assertions below expect tank 120, barrels 2, bottles 600 and cases 50 from this
        // amount, so the expected values fix the ratios 120/60, 120×5 and 600/12.
        wo.setAfterAmount("120");
        h.createWorkOrder(wo);
        h.closeDB();

        // Every row is written before any activity starts, so WineList finds this wine when it
        // builds its list.
        WineList wines = Robolectric.buildActivity(WineList.class).setup().get();
        ListView list = wines.findViewById(R.id.list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The click itself is not checked; the extras WineList puts in this Intent decide which
        // wine the summary opens.
        Intent intent = shadowOf(wines).getNextStartedActivity();
        WineSummary a = Robolectric.buildActivity(WineSummary.class, intent).setup().get();

        assertEquals("Merlot", text(a, R.id.wineVarietalLabel));
        assertEquals("2019", text(a, R.id.wineVintageLabel));
        assertEquals("120", text(a, R.id.tankEquiv));
        assertEquals("2", text(a, R.id.barrelEquiv));
        assertEquals("600", text(a, R.id.bottleEquiv));
        assertEquals("50", text(a, R.id.caseEquiv));
        // "3.4 |" keeps the trailing space the lab log row prints after the value.
        String rows = shown((ListView) a.findViewById(R.id.list));
        for (String s : new String[] {"Pre Harvest Dates|", "Block: North|", "Bud Break: 2019-04-01|",
                "Pre Harvest Tests|", "2019-08-20|", "22.5|", "Lab Log|", "3.4 |", "Barrel 3|",
                "Work Orders|", "Rack|", "To Tank: 2|", "After Amount: 120|"})
            assertTrue(s + " in " + rows, rows.contains(s));
    }

    @Test
    public void summaryOfAWineWithNothingRecordedSaysSo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WineSummary.class)
                .putExtra("varietal", "Merlot").putExtra("vintage", "2019");
        WineSummary a = Robolectric.buildActivity(WineSummary.class, intent).setup().get();
        // With nothing recorded, the tank equivalent reads 0 and the list holds only the
        // empty-list message row.
        assertEquals("0", text(a, R.id.tankEquiv));
        assertEquals("Nothing to display. This list is empty.|", shown((ListView) a.findViewById(R.id.list)));
    }

    @Test
    public void summaryWithoutAWineOrWithAVintageThatIsNoYearOpensEmpty() {
        // Both a null Intent and the vintage "NV" must open the screen without failing and show
        // only the empty message.
        for (Intent intent : new Intent[] {null, new Intent().putExtra("varietal", "Merlot").putExtra("vintage", "NV")}) {
            WineSummary a = Robolectric.buildActivity(WineSummary.class, intent).setup().get();
            assertEquals("Nothing to display. This list is empty.|", shown((ListView) a.findViewById(R.id.list)));
        }
    }
}
