/*
 * Drives the blending and conversion calculator screens under Robolectric and checks three things:
 * the figures they show, the extras of the work-order Intents they start, and the plain arithmetic
 * of WineCraftCalc. Tests that need stored wines, yeasts or additives write them through
 * DatabaseHelper and close it before the screen is built, so the screen finds them when it sets
 * up. A conversion panel is opened by expanding its group in the expandable list. Figures are
 * mostly entered with typeWithFocus, since a result is worked out when a field is left. Spinner
 * changes need idle() before their effects show.
 */
package com.jaldanex.winecraft;

import static com.jaldanex.winecraft.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.jaldanex.winecraft.helper.Additive;
import com.jaldanex.winecraft.helper.DatabaseHelper;
import com.jaldanex.winecraft.helper.LabEvent;
import com.jaldanex.winecraft.helper.LabLog;
import com.jaldanex.winecraft.helper.Yeast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

// A tall screen, so that an opened calculator panel is laid out in full.
@Config(qualifiers = "h2000dp")
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

    // A spinner reports a new selection when it is laid out, as on a device, not at once (the
    // additive panel selects its spinner again from inside the listener).
    @Before
    public void realSpinners() {
        // Set before each test's activity is built, because the spinners read this flag when they
        // are created.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void fakeSpinners() {
        // Cleared after each test so that tests run later in the same JVM get Robolectric's
        // default spinner behaviour again.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** A wine with its lab log, its alcohol and total SO2 results and a work order holding its volume. */
    static void wine(DatabaseHelper h, int vintage, String varietal, String volume, float alc, float tso) {
        // The new lab log's id is narrowed to int because LabEvent takes it that way. Both events
        // below hang off this id and share one date.
        int item = (int) h.createLabLog(new LabLog(0, vintage, varietal));
        h.createLabEvent(new LabEvent(0, item, "2021-01-02", "% Alc", alc));
        h.createLabEvent(new LabEvent(0, item, "2021-01-02", "TSO", tso));
        // The blend volume reaches the screen only through this work order, keyed by the wine's
        // varietal and vintage as text, with the volume held as its after amount.
        com.jaldanex.winecraft.helper.WorkOrder wo = new com.jaldanex.winecraft.helper.WorkOrder();
        wo.setToVarietal(varietal);
        wo.setToVintage("" + vintage);
        wo.setAfterAmount(volume);
        h.createWorkOrder(wo);
    }

    @Test
    public void blendOfThreeWinesFromTheirLabLogsAndWorkOrders() {
        // Writes straight to the app database that the Blending screen will open.
        DatabaseHelper h = new DatabaseHelper(RuntimeEnvironment.getApplication());
        h.openDB(h.getWritableDatabase());
        wine(h, 2018, "Merlot", "50", 14f, 30f);
        wine(h, 2019, "Merlot", "25.5", 12f, 20f);
        wine(h, 2020, "Malbec", "24.5", 10f, 10f);
        // Closed before the activity starts, so the screen opens the database itself and sees all
        // three wines.
        h.closeDB();

        // setup() runs the lifecycle up to resume, which fills the vintage/varietal spinners from
        // the lab logs written above.
        Blending a = Robolectric.buildActivity(Blending.class).setup().get();
        ((Spinner) a.findViewById(R.id.spinnerVintageVarietal2)).setSelection(1);
        ((Spinner) a.findViewById(R.id.spinnerVintageVarietal3)).setSelection(2);
        // Lets the posted spinner selections fire, so that blends 2 and 3 pick up their wine's
        // alcohol, SO2 and volume.
        idle();
        assertEquals("12.0", text(a, R.id.blend2Alc));
        typeWithFocus(a, R.id.blend1Volume, "50"); // leaving a blend field works the blend out

        // Worked out as 50 + 25.5 + 24.5 = 100, so blend 2's 25.5 gallons are also its 25.5
        // percent.
        assertEquals("100.0", text(a, R.id.targetVolume));
        assertEquals("25.5", text(a, R.id.blend2Perc));
        // Each wine's alcohol weighted by its share: 14×0.5 + 12×0.255 + 10×0.245 = 7 + 3.06 +
        // 2.45 = 12.51.
        assertEquals("12.5100", text(a, R.id.targetAlcAmount));
        // The same weighting on total SO2: 30×0.5 + 20×0.255 + 10×0.245 = 15 + 5.1 + 2.45 = 22.55.
        assertEquals("22.5500", text(a, R.id.targetSO2Amount));
        // Blend 3 at zero with no blend 2 volume leaves nothing to mix, and nothing fails.
        type(a, R.id.blend2Volume, "");
        typeWithFocus(a, R.id.blend3Volume, "0");
    }

    /** Conversions with the given panel opened, as a tap on its title opens it. */
    static Conversions panel(int group) {
        // Panel groups as these tests use them: 0 gallons/pounds conversions, 1 tanks, 2 sulfite,
        // 3 YAN, 4 acid, 5 additives.
        Conversions a = start(Conversions.class, null);
        ExpandableListView list = a.findViewById(R.id.lvExp);
        list.expandGroup(group);
        // Expanding only posts the child views, so the panel's fields exist only after the looper
        // runs.
        idle();
        return a;
    }

    /** Taps a panel's work-order button and returns the Intent it starts. */
    static Intent workOrder(Conversions a, int button) {
        a.findViewById(button).performClick();
        // Each call takes the next Intent the activity started, so call this once per click.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(WorkOrder.class.getName(), i.getComponent().getClassName());
        // Extras shared by every panel's work-order button. The callers then check the additive
        // and the amounts of that panel.
        assertEquals("true", i.getStringExtra("additiveCreate"));
        assertEquals("Addition", i.getStringExtra("activity"));
        return i;
    }

    @Test
    public void conversionsPanelTurnsGallonsIntoLiters() {
        Conversions a = panel(0);
        typeWithFocus(a, R.id.gallonConversion, "10");
        // 10 gallons × 3.78541 liters per gallon = 37.85.
        assertEquals("37.85", text(a, R.id.literConversion));
    }

    @Test
    public void conversionsPanelTurnsPoundsIntoKilograms() {
        Conversions a = panel(0);
        typeWithFocus(a, R.id.poundConversion, "10");
        // 10 pounds × 0.4536 = 4.54 kilograms.
        assertEquals("4.54", text(a, R.id.kgConversion));
    }

    @Test
    public void tanksPanelGivesTheVolumeAtAHeight() {
        // Tank 1 comes seeded with 50 gallons in 42.5 inches.
        Conversions a = panel(1);
        typeWithFocus(a, R.id.inchesFromBottom, "17");
        // The volume scales with height: 50 × 17 / 42.5 = 20 gallons, which is 75.7 liters.
        assertEquals("20.0", text(a, R.id.tankGallonValue));
        assertEquals("75.7", text(a, R.id.tankLiterValue));
    }

    @Test
    public void sulfitePanelGivesKmbsByTonsAndByGallonsAndOrdersThem() {
        Conversions a = panel(2);
        typeWithFocus(a, R.id.ton, "2");
        typeWithFocus(a, R.id.desiredSO2Value, "30");
        assertEquals("68.1300", text(a, R.id.addKMBSValue));
        typeWithFocus(a, R.id.galPerTonValue, "150");
        Intent i = workOrder(a, R.id.tonSO2Click);
        assertEquals("KMBS", i.getStringExtra("additive"));
        assertEquals("New", i.getStringExtra("fromTank"));
        // The tank volume for the order is tons times gallons per ton: 2 × 150 = 300.
        assertEquals("300.0", i.getStringExtra("beforeAmount"));
        assertEquals("68.1300", i.getStringExtra("amount"));

        typeWithFocus(a, R.id.gallonKMBSValue, "100");
        typeWithFocus(a, R.id.measuredppmValue, "10");
        typeWithFocus(a, R.id.phValue, "3.5");
        assertEquals("40.2", text(a, R.id.desiredFreeSO2Value));
        // The dose goes up by about 0.757 for each ppm per 100 gallons, so (40.2 − 10) × 0.757 ≈
        // 22.9. The unit test at the end checks the same rate.
        assertEquals("22.9", text(a, R.id.addGallonKMBSValue));
        i = workOrder(a, R.id.gallonSO2Click);
        // Here the typed gallons are passed through as typed, not reformatted as a float.
        assertEquals("100", i.getStringExtra("beforeAmount"));
        assertEquals("22.9", i.getStringExtra("amount"));
    }

    @Test
    public void yanPanelGivesTheNutrientAndOrdersItForTheGallons() {
        Conversions a = panel(3);
        typeWithFocus(a, R.id.requiredYanValue, "250");
        typeWithFocus(a, R.id.measuredYanValue, "100");
        // 378.541 liters is 100 gallons, and the order states the tank in gallons.
        typeWithFocus(a, R.id.YanLiterValue, "378.541");
        assertEquals("270.4", text(a, R.id.addYanValue));
        Intent i = workOrder(a, R.id.yanWorkOrderClick);
        assertEquals("DAP", i.getStringExtra("additive"));
        assertEquals(100f, Float.parseFloat(i.getStringExtra("beforeAmount")), 0.01f);
        assertEquals("270.4", i.getStringExtra("amount"));
    }

    @Test
    public void acidPanelSplitsTartaricAndMalicAndOrdersBoth() {
        Conversions a = panel(4);
        typeWithFocus(a, R.id.measuredLiterValue, "378.541");
        typeWithFocus(a, R.id.measuredTA, "6");
        typeWithFocus(a, R.id.desiredTA, "7");
        typeWithFocus(a, R.id.acidTartaricPercValue, "60");
        assertEquals("40.0", text(a, R.id.acidMalicPercValue));
        // Raising TA by 1 in 378.541 liters calls for 378.54 of acid, of which 60% is 227.12 as
        // tartaric. The malic amount is 126.18, less than its plain 40% share of 151.42.
        assertEquals("227.12", text(a, R.id.acidTartaricValue));
        assertEquals("126.18", text(a, R.id.acidMalicValue));
        Intent i = workOrder(a, R.id.acidWorkOrderClick);
        assertEquals("Tartaric Acid", i.getStringExtra("additive"));
        assertEquals("227.12", i.getStringExtra("amount"));
        assertEquals("Malic Acid", i.getStringExtra("second additive"));
        assertEquals("126.18", i.getStringExtra("second amount"));
        assertEquals(100f, Float.parseFloat(i.getStringExtra("beforeAmount")), 0.01f);
        // A malic share typed in sets the tartaric share, and both amounts follow.
        typeWithFocus(a, R.id.acidMalicPercValue, "30");
        assertEquals("70.0", text(a, R.id.acidTartaricPercValue));
        // 70% of 378.54 gives 264.98, and the malic amount keeps the same ratio as before: 94.64
        // for 30%, as 126.18 was for 40%.
        assertEquals("264.98 94.64", text(a, R.id.acidTartaricValue) + " " + text(a, R.id.acidMalicValue));
        // With the tartaric share cleared, the malic amount is still worked out.
        typeWithFocus(a, R.id.acidTartaricPercValue, "");
        assertEquals("94.64", text(a, R.id.acidMalicValue));
    }

    @Test
    public void yanPanelTakesTheRequirementOfTheYeastChosen() {
        // Loaded by company, then strain; listed as "company-strain" text, where "Scott Labs-" sorts first.
        DatabaseHelper h = db();
        // The yeast added here has a requirement of 300, so the 165 asserted below must come from
        // the strain picked by its text.
        h.createYeast(new Yeast(0, "Scott Labs", "BM45", "300"));
        h.closeDB();
        Conversions a = panel(3);
        // Picked by its shown text rather than by index, because the added yeast shifts the order
        // of the list.
        select(a, R.id.spinnerYeast, "Scott-MP3");
        idle();
        assertEquals("165", text(a, R.id.requiredYanValue));
    }

    @Test
    public void additivesPanelDosesPerGallonAndFollowsTheAdditiveChosen() {
        DatabaseHelper h = db();
        h.createAdditive(new Additive(0, "Acacia", "g", "g/Gal", "1-3"));
        h.closeDB();
        Conversions a = panel(5);
        select(a, R.id.spinnerAdditive, "Acacia");
        idle();
        typeWithFocus(a, R.id.additiveDosageValue, "2");
        typeWithFocus(a, R.id.additiveVolumeValue, "100");
        // 2 g/Gal × 100 gallons = 200.00 g, with the unit taken from the additive chosen.
        assertEquals("Add: 200.00 g", text(a, R.id.additiveTotal));
        // Another additive: its work order does not get the old amount.
        select(a, R.id.spinnerAdditive, "Bentonite");
        idle();
        // The amount falls back to "0" once a new additive is chosen.
        assertEquals("0", workOrder(a, R.id.additiveWorkOrderClick).getStringExtra("amount"));
        // "N/A" has no dosage range or dosage unit; choosing it and dosing do not fail.
        select(a, R.id.spinnerAdditive, "N/A");
        idle();
        typeWithFocus(a, R.id.additiveVolumeValue, "10");
    }

    @Test
    public void figuresWrittenUnderADecimalCommaLocaleReadBack() {
        Locale old = Locale.getDefault();
        // With a comma locale as default, any figure the screens format and parse back through the
        // locale would break. The asserted dotted text shows that they do not.
        Locale.setDefault(Locale.GERMANY);
        try {
            Conversions a = panel(0);
            typeWithFocus(a, R.id.gallonConversion, "10");
            assertEquals("37.85", text(a, R.id.literConversion));
            leave(a, R.id.literConversion);
            // Going back from 37.85 liters: 37.85 / 3.78541 = 9.9989, shown as 10.00.
            assertEquals("10.00", text(a, R.id.gallonConversion));

            Blending b = start(Blending.class, null);
            type(b, R.id.v1Amount, "100");
            type(b, R.id.c1Amount, "12");
            type(b, R.id.v2Amount, "50");
            enter(b, R.id.c2Amount, "15");
            // A blend of 100 at 12 and 50 at 15 gives 150 in total, at (1200 + 750) / 150 = 13.
            assertEquals("150.0 13.0000", text(b, R.id.vCombinedAmount) + " " + text(b, R.id.cCombinedAmount));
            leave(b, R.id.vCombinedAmount);
            // Leaving the combined field works v2 back out: 150 − 100 = 50.
            assertEquals("50.0", text(b, R.id.v2Amount));
        } finally {
            Locale.setDefault(old);
        }
    }

    @Test
    public void aLoneDotInACalculatorFieldIsLeftAlone() {
        Conversions a = panel(2);
        typeWithFocus(a, R.id.gallonKMBSValue, "100");
        typeWithFocus(a, R.id.phValue, ".");
        select(a, R.id.spinnerMolKMBS, ".5g/L");
        idle();
        // A pH of "." gives no desired free SO2, rather than an error or a zero.
        assertEquals("", text(a, R.id.desiredFreeSO2Value));

        Blending b = start(Blending.class, null);
        type(b, R.id.v1Amount, "100");
        type(b, R.id.c1Amount, "12");
        type(b, R.id.v2Amount, "50");
        enter(b, R.id.c2Amount, ".");
        // A "." typed as the second concentration leaves the combined volume blank.
        assertEquals("", text(b, R.id.vCombinedAmount));
    }

    @Test
    public void additivesPanelDosesLitersAndOrdersTheGallons() {
        // The first additive, Agrilact, is dosed in kg/L.
        Conversions a = panel(5);
        ((Spinner) a.findViewById(R.id.spinnerGalLiter)).setSelection(1);
        idle();
        typeWithFocus(a, R.id.additiveDosageValue, "2");
        typeWithFocus(a, R.id.additiveVolumeValue, "378.541");
        // 2 kg/L × 378.541 L = 757.08 kg.
        assertEquals("Add: 757.08 kg", text(a, R.id.additiveTotal));
        Intent i = workOrder(a, R.id.additiveWorkOrderClick);
        assertEquals("Agrilact", i.getStringExtra("additive"));
        // The liters typed in are ordered as gallons: 378.541 / 3.78541 = 100.
        assertEquals(100f, Float.parseFloat(i.getStringExtra("beforeAmount")), 0.01f);
        assertEquals("757.08", i.getStringExtra("amount"));
    }

    @Test
    public void gallonsAndLitersConvertWithTheSameGallonBothWays() {
        WineCraftCalc calc = new WineCraftCalc();
        // Both directions use 3.78541 liters per gallon, so a round trip returns 100.
        assertEquals(378.541f, calc.calcGallonToLiter(100), 0.001f);
        assertEquals(100f, calc.calcLiterToGallon(378.541f), 0.001f);
    }

    @Test
    public void sulfiteTargetsFollowTheMolecularSo2Chosen() {
        WineCraftCalc calc = new WineCraftCalc();
        assertEquals(24.77f, calc.calcRecommendedPpmForPh(".5g/L", 3.5f), 0.01f);
        // The recommended 24.77 minus the measured 10 is 14.77 ppm, and 14.77 × 0.757 ≈ 11.18 for
        // 100 gallons.
        assertEquals(11.18f, calc.calcGallonKMBSAdd(".5g/L", 100, 10, 3.5f), 0.01f);
        // A desired free SO2 typed in is used as it is.
        assertEquals(15.14f, calc.calcGallonKMBSAddNoPh(".5g/L", 100, 10, 30), 0.01f);
        // The "1g/L" label yields zero here.
        assertEquals(0f, calc.calcGallonKMBSAdd("1g/L", 100, 10, 3.5f), 0f);
    }
}
