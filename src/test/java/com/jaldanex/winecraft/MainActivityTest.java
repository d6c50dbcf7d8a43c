/*
 * Checks the home screen and four picture screens in Robolectric. The home screen must show
 * eighteen buttons, its Vineyard Log button must start VineyardLog and its menu item must start
 * WineList. Each picture screen must put a drawable in imageView1.
 */
package com.jaldanex.winecraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithItsButtonsAndATapOpensTheScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The buttons sit two levels below the content view: its first child, then that child's
        // first child.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        buttons = (ViewGroup) buttons.getChildAt(0);
        assertEquals(18, buttons.getChildCount());

        ArrayList<View> found = new ArrayList<>();
        // The button is found by its text, so the test does not depend on where it sits among the
        // eighteen.
        buttons.findViewsWithText(found, "Vineyard Log", View.FIND_VIEWS_WITH_TEXT);
        ((Button) found.get(0)).performClick();
        assertEquals(VineyardLog.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuIsTheWayToTheWineList() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu item is clicked on the shadow without the menu being opened.
        shadowOf(activity).clickMenuItem(R.id.action_winelist);
        assertEquals(WineList.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachPictureScreenShowsItsPicture() {
        for (Class<? extends AppCompatActivity> screen : java.util.List.of(
                AromaWheel.class, TasteWheel.class, FaultWheel.class, Diagnostics.class)) {
            AppCompatActivity activity = Robolectric.buildActivity(screen).setup().get();
            assertNotNull(((ImageView) activity.findViewById(R.id.imageView1)).getDrawable());
        }
    }
}
