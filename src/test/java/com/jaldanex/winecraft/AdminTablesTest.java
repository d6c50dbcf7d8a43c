/*
 * Robolectric tests that drive each lookup table's admin and add screens through real clicks and
 * check the database with SQL counts. Most tests share roundTrip, which adds, lists, edits and
 * deletes one row and compares row counts before and after. The helpers imported from Screens are
 * used to start screens, fetch the intent a screen launched, type into fields and run queries. The
 * tests rely on seeded rows, such as tank 1's three capacities and the Color Pro additive, and on
 * the order of DBAdmin's rows and of each context menu's items.
 */
package com.jaldanex.winecraft;

import static com.jaldanex.winecraft.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AdminTablesTest {

    /** Position of the first row whose text view rowText contains text, or -1. */
    static int position(Activity a, int rowText, String text) {
        ListView list = a.findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((TextView) row(a, i).findViewById(rowText)).getText().toString().contains(text)) return i;
        // Callers assert the result is not negative before using it as a position.
        return -1;
    }

    /** The add button: the first view of every admin list layout, bound with android:onClick. */
    static void clickAdd(Activity a) {
        ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
    }

    /**
     * Walks one lookup table through its screens: the add button opens the add screen, a save
     * stores the row, the list shows it and a tap gives the hint, Edit loads and updates it, and
     * Delete removes it. more holds further (field id, value) pairs for the add screen.
     */
    private void roundTrip(Class<? extends Activity> admin, Class<? extends Activity> add, Intent extras,
                           String table, String column, int rowText, int save, int delete,
                           int nameField, String name, String edited, Object... more) {
        // The ? is bound at each count call, so one query checks both the old and the edited name.
        String byName = "SELECT COUNT(*) FROM " + table + " WHERE " + column + " = ?";
        // Taken before anything is added, so the later checks see the net effect: one more row
        // after add and edit, and the same number after delete.
        int rows = count("SELECT COUNT(*) FROM " + table);

        Activity list = start(admin, extras);
        clickAdd(list);
        // The form is started with the intent next yields for the add screen, so any extras the
        // list passes on, such as a tank, reach it.
        Activity form = start(add, next(list, add));
        type(form, nameField, name);
        // more is read in pairs. For example tanks passes capacity 500, heightInches 60 and
        // heightCm 152.4, read at i = 0, 2 and 4.
        for (int i = 0; i < more.length; i += 2) type(form, (Integer) more[i], (String) more[i + 1]);
        form.findViewById(save).performClick();
        // The toast text is the failure message, so a failed save reports what the screen said.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(name));
        assertEquals(1, count(byName, name));

        // A new admin screen reads the list again, so it includes the saved row.
        list = start(admin, extras);
        int pos = position(list, rowText, name);
        assertTrue(name + " listed", pos >= 0);
        ((ListView) list.findViewById(R.id.list)).performItemClick(row(list, pos), pos, pos);
        assertEquals("Hold down to edit or delete.", ShadowToast.getTextOfLatestToast());

        // Menu item 0 is Edit, as in NutrientAdmin's menuItems order.
        longPress(list, 0, pos);
        form = start(add, next(list, add));
        assertEquals(name, text(form, nameField));
        // In edit mode the form is filled from the stored row and the save button reads Update.
        assertEquals("Update", text(form, save));
        type(form, nameField, edited);
        form.findViewById(save).performClick();
        // Editing must change the row in place: the old name is gone, the new one appears once,
        // and the table still has one more row than at the start.
        assertEquals(0, count(byName, name));
        assertEquals(1, count(byName, edited));
        assertEquals(rows + 1, count("SELECT COUNT(*) FROM " + table));

        list = start(admin, extras);
        // delete is the Delete item's index: 1 on most screens, but 2 for tanks, whose item 1
        // opens the capacity list.
        longPress(list, delete, position(list, rowText, edited));
        next(list, admin);
        // Delete opens a fresh admin screen and finishes this one, so back does not show the stale
        // list.
        assertTrue(list.isFinishing());
        assertEquals(0, count(byName, edited));
        assertEquals(rows, count("SELECT COUNT(*) FROM " + table));
    }

    @Test
    public void activities() {
        roundTrip(ActivityAdmin.class, ActivityAdd.class, null, "tblActivity", "activity", R.id.activity,
                R.id.buttonActivity, 1, R.id.activity, "Test Pump Over", "Test Punch Down");
    }

    @Test
    public void additives() {
        roundTrip(AdditiveAdmin.class, AdditiveAdd.class, null, "tblAdditive", "additive", R.id.additive,
                R.id.buttonAdditive, 1, R.id.additive, "Test Bentonite", "Test Kieselsol",
                R.id.additiveUnit, "g", R.id.dosageRange, "25-100");
    }

    @Test
    public void varietals() {
        // Varietals are counted in tblLabLog, the table the varietal screens write to.
        roundTrip(VarietalAdmin.class, VarietalAdd.class, null, "tblLabLog", "varietal", R.id.varietal,
                R.id.buttonVarietal, 1, R.id.varietal, "Test Grenache", "Test Mourvedre");
    }

    @Test
    public void yeasts() {
        roundTrip(YeastAdmin.class, YeastAdd.class, null, "tblYeast", "strain", R.id.activity,
                R.id.buttonActivity, 1, R.id.yeast, "Test EC-1118", "Test D254", R.id.company, "Lalvin", R.id.yanReq, "200");
    }

    @Test
    public void nutrients() {
        roundTrip(NutrientAdmin.class, NutrientAdd.class, null, "tblNutrient", "nutrient", R.id.activity,
                R.id.buttonActivity, 1, R.id.nutrient, "Test Go-Ferm", "Test Fermaid O", R.id.ppmPerGramPerLiter, "40");
    }

    @Test
    public void tanks() {
        // Tanks need three extra fields; heightCm 152.4 is 60 inches times 2.54.
        roundTrip(TankAdmin.class, TankAdd.class, null, "tblTank", "tank", R.id.tank,
                R.id.buttonAdditive, 2, R.id.tank, "T9", "T10",
                R.id.capacity, "500", R.id.heightInches, "60", R.id.heightCm, "152.4");
    }

    @Test
    public void aSeededAdditiveEditsWithItsOwnDosage() {
        AdditiveAdmin list = start(AdditiveAdmin.class, null);
        // Color Pro is a seeded additive, edited through menu item 0.
        longPress(list, 0, position(list, R.id.additive, "Color Pro"));
        AdditiveAdd form = start(AdditiveAdd.class, next(list, AdditiveAdd.class));
        form.findViewById(R.id.buttonAdditive).performClick();
        // Saving it unchanged must keep its stored dosage, mL/L.
        assertEquals(1, count("SELECT COUNT(*) FROM tblAdditive WHERE additive = 'Color Pro' AND dosage = 'mL/L'"));
    }

    @Test
    public void aVersionThreeDatabaseGetsEveryLaterStepWhenOpened() {
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("wineCraft.db"), null);
        // A bare version-3 database is written under the name wineCraft.db, holding only the older
        // columns.
        old.execSQL("CREATE TABLE tblAdditive(_id INTEGER PRIMARY KEY, additive TEXT, unit_measure TEXT, update_server TEXT)");
        old.execSQL("CREATE TABLE tblTestTypeLookup(_id INTEGER PRIMARY KEY, test_type TEXT, unit_measure TEXT, update_server TEXT)");
        old.execSQL("CREATE TABLE tblPreHarvestMeasure(_id INTEGER PRIMARY KEY)");
        old.setVersion(3);
        old.close();
        // COUNT of a column fails if the column is missing, so these counts expect every later
        // schema step: new tblAdditive columns that are empty, seeded vineyard activities, one
        // Temp test type, and an empty notes column.
        assertEquals(0, count("SELECT COUNT(dosage) + COUNT(dosage_range) FROM tblAdditive"));
        assertTrue(count("SELECT COUNT(*) FROM tblVineyardActivityLookup") > 0);
        assertEquals(1, count("SELECT COUNT(*) FROM tblTestTypeLookup WHERE test_type = 'Temp'"));
        assertEquals(0, count("SELECT COUNT(notes) FROM tblPreHarvestMeasure"));
    }

    @Test
    public void tankCapacities() {
        // The capacity screens get the tank and its heights as string extras.
        Intent tank = new Intent().putExtra("tank", "2").putExtra("heightInInches", "42.5").putExtra("heightInCm", "106.7");
        roundTrip(TankCapacity.class, TankCapacityAdd.class, tank, "tblTankCapacity", "gallon_amount", R.id.tankCapacity,
                R.id.buttonAdditive, 1, R.id.gallonAmount, "77.5", "88.5", R.id.inchesFromTop, "12");
        // The round trip's row for tank 2 was deleted and tank 2 started with none, so nothing is
        // left.
        assertEquals(0, count("SELECT COUNT(*) FROM tblTankCapacity WHERE tank = '2'"));
    }

    @Test
    public void testTypes() {
        roundTrip(TestType.class, TestTypeAdd.class, null, "tblTestTypeLookup", "test_type", R.id.activity,
                R.id.buttonActivity, 1, R.id.testType, "Test Malic", "Test Lactic", R.id.testTypeUnit, "g/L");
    }

    @Test
    public void vineyardActivities() {
        roundTrip(VineyardActivityAdmin.class, VineyardActivityAdd.class, null, "tblVineyardActivityLookup", "activity",
                R.id.activity, R.id.buttonActivity, 1, R.id.activity, "Test Leafing", "Test Hedging", R.id.unit, "rows");
    }

    @Test
    public void capacityGraduationOpensTheTanksCapacitiesAndCopiesThemFromAnotherTank() {
        TankAdmin tanks = start(TankAdmin.class, null);
        // Menu item 1 on a tank row opens its capacity list, carrying the tank name and height.
        longPress(tanks, 1, position(tanks, R.id.tank, "2"));
        Intent graduation = next(tanks, TankCapacity.class);
        assertEquals("2", graduation.getStringExtra("tank"));
        assertEquals("42.5", graduation.getStringExtra("heightInInches"));

        TankCapacity capacities = start(TankCapacity.class, graduation);
        // Tank 2 starts with no capacities.
        assertEquals(0, ((ListView) capacities.findViewById(R.id.list)).getAdapter().getCount());
        clickAdd(capacities);
        TankCapacityAdd add = start(TankCapacityAdd.class, next(capacities, TankCapacityAdd.class));
        assertEquals("2", text(add, R.id.tank));
        ((Spinner) add.findViewById(R.id.spinnerTank)).setSelection(add.tankList.indexOf("1"));
        add.findViewById(R.id.buttonCopyTank).performClick();
        assertEquals("All Tank Capacities copied from tank: 1\nto tank: 2.", ShadowToast.getTextOfLatestToast());

        capacities = start(TankCapacity.class, graduation);
        // Tank 1's three capacities are now listed for tank 2; the first row's text is checked for
        // its gallon value.
        assertEquals(3, ((ListView) capacities.findViewById(R.id.list)).getAdapter().getCount());
        assertTrue(((TextView) row(capacities, 0).findViewById(R.id.tankCapacity)).getText().toString().contains("1.17 gal"));
    }

    @Test
    public void deletingATankDeletesItsCapacitiesByName() {
        // Barrel A is created through TankAdd and then given tank 1's capacities by copy, so it
        // has rows to lose.
        fill(TankAdd.class, null, R.id.tank, "Barrel A", R.id.capacity, "60", R.id.heightInches, "36", R.id.heightCm, "91.4")
                .findViewById(R.id.buttonAdditive).performClick();
        TankCapacityAdd add = start(TankCapacityAdd.class, new Intent().putExtra("tank", "Barrel A"));
        select(add, R.id.spinnerTank, "1");
        add.findViewById(R.id.buttonCopyTank).performClick();
        TankAdmin tanks = start(TankAdmin.class, null);
        // Item 2 is Delete on a tank row.
        longPress(tanks, 2, position(tanks, R.id.tank, "Barrel A"));
        // Capacities are removed by tank name, so Barrel A's go while tank 1's three stay.
        assertEquals(0, count("SELECT COUNT(*) FROM tblTankCapacity WHERE tank = 'Barrel A'"));
        assertEquals(3, count("SELECT COUNT(*) FROM tblTankCapacity WHERE tank = '1'"));
    }

    @Test
    public void aMissingIdSavesANewRowAndAnEditedRowKeepsUpdating() {
        Object[][] screens = {
                {ActivityAdd.class, R.id.buttonActivity, R.id.activity, "tblActivity", "activity"},
                {AdditiveAdd.class, R.id.buttonAdditive, R.id.additive, "tblAdditive", "additive"},
                {NutrientAdd.class, R.id.buttonActivity, R.id.nutrient, "tblNutrient", "nutrient"},
                {TestTypeAdd.class, R.id.buttonActivity, R.id.testType, "tblTestTypeLookup", "test_type"},
                {VarietalAdd.class, R.id.buttonVarietal, R.id.varietal, "tblLabLog", "varietal"},
                {YeastAdd.class, R.id.buttonActivity, R.id.yeast, "tblYeast", "strain"},
                {TankAdd.class, R.id.buttonAdditive, R.id.tank, "tblTank", "tank"},
                {TankCapacityAdd.class, R.id.buttonAdditive, R.id.gallonAmount, "tblTankCapacity", "gallon_amount"},
                {VineyardActivityAdd.class, R.id.buttonActivity, R.id.activity, "tblVineyardActivityLookup", "activity"}};
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked") Class<? extends Activity> cls = (Class<? extends Activity>) s[0];
            int save = (Integer) s[1], field = (Integer) s[2];
            String byName = "SELECT COUNT(*) FROM " + s[3] + " WHERE " + s[4] + " = ?";
            int rows = count("SELECT COUNT(*) FROM " + s[3]);
            // No row has id 99999, so saving with it must insert a new row.
            fill(cls, "99999", field, "91").findViewById(save).performClick();
            assertEquals(cls.getSimpleName(), 1, count(byName, "91"));
            // The inserted row's id, used to reopen the form in edit mode.
            String id = rows("SELECT _id FROM " + s[3] + " WHERE " + s[4] + " = ?", "91").get(0);
            Activity form = fill(cls, id, field, "92");
            form.findViewById(save).performClick();
            // The second press must update the same row again rather than add another: 92 appears
            // once and the table grows by one in total.
            form.findViewById(save).performClick();
            assertEquals(cls.getSimpleName(), 1, count(byName, "92"));
            assertEquals(cls.getSimpleName(), rows + 1, count("SELECT COUNT(*) FROM " + s[3]));
        }
    }

    @Test
    public void tankFieldsConvertWithADotAndLeaveALoneDotOrMissingHeightsAlone() {
        Locale old = Locale.getDefault();
        // Germany's number format uses a comma, so the expected dots show that conversion and
        // display use a dot whatever the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            TankAdd tank = start(TankAdd.class, null);
            enter(tank, R.id.heightInches, "36");
            // 36 inches times 2.54 is 91.44, shown to one decimal as 91.4.
            assertEquals("91.4", text(tank, R.id.heightCm));
            enter(tank, R.id.heightCm, ".");
            // A lone dot is not a number, so the inches field keeps 36.
            assertEquals("36", text(tank, R.id.heightInches));

            TankCapacityAdd capacity = start(TankCapacityAdd.class, null);
            enter(capacity, R.id.gallonAmount, "100");
            // 100 gallons becomes 378.5 litres at one decimal.
            assertEquals("378.5", text(capacity, R.id.literAmount));
            enter(capacity, R.id.inchesFromTop, "12");
            // Entering inches from top leaves the centimetre field empty.
            assertEquals("", text(capacity, R.id.cmFromTop));
            enter(capacity, R.id.literAmount, ".");
            assertEquals("100", text(capacity, R.id.gallonAmount));
        } finally {
            // The default locale is restored even on failure, so later tests do not run under it.
            Locale.setDefault(old);
        }
        // A capacity list started with no tank shows no rows.
        assertEquals(0, ((ListView) start(TankCapacity.class, null).findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void deletingARowClosesTheStaleList() {
        Activity additives = start(AdditiveAdmin.class, null);
        // Item 1 is Delete on both the additive list and the capacity list; deleting the first row
        // must close each screen.
        longPress(additives, 1, 0);
        assertTrue(additives.isFinishing());
        Activity capacities = start(TankCapacity.class, new Intent().putExtra("tank", "1"));
        longPress(capacities, 1, 0);
        assertTrue(capacities.isFinishing());
    }

    @Test
    public void eachAdminRowOpensItsTable() {
        Class<?>[] screens = {AdditiveAdmin.class, ActivityAdmin.class, VarietalAdmin.class, YeastAdmin.class,
                NutrientAdmin.class, TankAdmin.class, TestType.class, VineyardActivityAdmin.class};
        DBAdmin admin = start(DBAdmin.class, null);
        ListView list = admin.findViewById(R.id.list);
        // DBAdmin's rows must come in the order of screens, since row i is expected to open
        // screens[i].
        assertEquals(screens.length, list.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            list.performItemClick(row(admin, i), i, i);
            next(admin, screens[i]);
        }
    }

    @Test
    public void anEmptyRequiredFieldShowsItsMessageAndSavesNothing() {
        Object[][] screens = {
                {ActivityAdd.class, R.id.buttonActivity, "tblActivity", "Activity value can not be empty."},
                {AdditiveAdd.class, R.id.buttonAdditive, "tblAdditive", "Additive value can not be empty."},
                {VarietalAdd.class, R.id.buttonVarietal, "tblLabLog", "Varietal value can not be empty."},
                {YeastAdd.class, R.id.buttonActivity, "tblYeast", "Yeast value can not be empty."},
                {NutrientAdd.class, R.id.buttonActivity, "tblNutrient", "Nutrient value can not be empty."},
                {TankAdd.class, R.id.buttonAdditive, "tblTank", "Tank value can not be empty."},
                {TankCapacityAdd.class, R.id.buttonAdditive, "tblTankCapacity", "Gallon value can not be empty."},
                {TestTypeAdd.class, R.id.buttonActivity, "tblTestTypeLookup", "Test Type value can not be empty."},
                {VineyardActivityAdd.class, R.id.buttonActivity, "tblVineyardActivityLookup", "Activity value can not be empty."}};
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked") Activity form = start((Class<? extends Activity>) s[0], null);
            int rows = count("SELECT COUNT(*) FROM " + s[2]);
            ((Button) form.findViewById((Integer) s[1])).performClick();
            assertEquals(s[3], ShadowToast.getTextOfLatestToast());
            // The toast must name the missing field, and no row may be added.
            assertEquals(rows, count("SELECT COUNT(*) FROM " + s[2]));
        }
    }
}
