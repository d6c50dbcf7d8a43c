package com.jaldanex.winecraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaldanex.winecraft.helper.DatabaseHelper;
import com.jaldanex.winecraft.helper.LabEvent;
import com.jaldanex.winecraft.helper.LabLog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

/** The screen helpers the tests share: start a screen, fill it in, work its list, read the database. */
final class Screens {

    /** Today as the screens write a date, MM/dd/yyyy. */
    static final String TODAY = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
    /** This year, yyyy. */
    static final String YEAR = new SimpleDateFormat("yyyy").format(new Date());

    private Screens() {
    }

    /** Starts the screen cls with intent (null for none) and takes it to resumed. */
    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the screen cls with the extra "id" set to id, unless id is null. */
    static <T extends Activity> T open(Class<T> cls, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (id != null) intent.putExtra("id", id);
        return start(cls, intent);
    }

    /** Opens cls with id and types each (field id, text) pair of idsAndTexts. */
    static Activity fill(Class<? extends Activity> cls, String id, Object... idsAndTexts) {
        Activity a = open(cls, id);
        for (int i = 0; i < idsAndTexts.length; i += 2)
            type(a, (Integer) idsAndTexts[i], (String) idsAndTexts[i + 1]);
        return a;
    }

    /** The text the screen's TextView id shows. */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text the TextView id inside v (a list row) shows. */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Sets a field's text, with no focus change. */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Leaves a field, as a tap elsewhere would: its focus listener recalculates. */
    static void leave(Activity a, int id) {
        View v = a.findViewById(id);
        v.getOnFocusChangeListener().onFocusChange(v, false);
    }

    /** Types a reading and leaves the field, as the user moving on to the next one does. */
    static void enter(Activity a, int id, String text) {
        type(a, id, text);
        leave(a, id);
    }

    /** Types text into a focused field, clears the focus and idles: the screens calculate on leaving. */
    static void typeWithFocus(Activity a, int id, String text) {
        EditText e = a.findViewById(id);
        e.requestFocus();
        e.setText(text);
        e.clearFocus();
        idle();
    }

    /** Taps a lab test screen's save button (buttonLabLog). */
    static void save(Activity a) {
        a.findViewById(R.id.buttonLabLog).performClick();
    }

    /** Selects the item reading item in the Spinner id, asserting it is listed and then selected. */
    static void select(Activity a, int id, String item) {
        Spinner s = a.findViewById(id);
        int p = 0;
        while (p < s.getCount() && !item.equals(s.getItemAtPosition(p))) p++;
        assertTrue(item, p < s.getCount());
        s.setSelection(p);
        assertEquals(item, s.getSelectedItem());
    }

    /** The selected item of the Spinner id, as text. */
    static String selected(Activity a, int id) {
        return "" + ((Spinner) a.findViewById(id)).getSelectedItem();
    }

    /** Row pos of the screen's list (R.id.list), built through its adapter. */
    static View row(Activity a, int pos) {
        ListView list = a.findViewById(R.id.list);
        return list.getAdapter().getView(pos, null, list);
    }

    /** Builds row pos of the screen's list and taps it; returns the row. */
    static View tap(Activity a, int pos) {
        View row = row(a, pos);
        ((ListView) a.findViewById(R.id.list)).performItemClick(row, pos, pos);
        return row;
    }

    /** Long-presses row pos of the screen's list and chooses context menu item index (Edit 0, Delete 1). */
    static void longPress(Activity a, int index, int pos) {
        View row = row(a, pos);
        a.onContextItemSelected(new RoboMenuItem(index) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(row, pos, pos);
            }
        });
    }

    /** longPress, then takes and returns the Intent it started (null if none). */
    static Intent longPressNext(Activity a, int index, int pos) {
        longPress(a, index, pos);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Takes the next Intent a started, asserting it opens expected. */
    static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Takes the next Intent a started and returns its class name, or null if none. */
    static String nextScreen(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Asserts a's next started screen is the WineSummary of varietal and vintage. */
    static void assertWineSummary(Activity a, String varietal, String vintage) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(WineSummary.class.getName(), i.getComponent().getClassName());
        assertEquals(varietal + " " + vintage, i.getStringExtra("varietal") + " " + i.getStringExtra("vintage"));
    }

    /** A sideways fling over v at height y, from fromX to toX. */
    static void swipe(View v, float fromX, float toX, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /** Runs what the main looper has queued. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets seconds pass on the main looper, running what falls due. */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A DatabaseHelper with its database open; the caller may close it. */
    static DatabaseHelper db() {
        DatabaseHelper dbh = new DatabaseHelper(RuntimeEnvironment.getApplication());
        dbh.openDB(dbh.getWritableDatabase());
        return dbh;
    }

    /** The int in the first column of the query's first row. */
    static int count(String sql, String... args) {
        DatabaseHelper h = new DatabaseHelper(RuntimeEnvironment.getApplication());
        try (Cursor c = h.getReadableDatabase().rawQuery(sql, args)) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            h.close();
        }
    }

    /** The first column of every row the query returns, as text. */
    static List<String> rows(String sql, String... args) {
        DatabaseHelper dbh = new DatabaseHelper(RuntimeEnvironment.getApplication());
        Cursor c = dbh.getWritableDatabase().rawQuery(sql, args);
        List<String> out = new ArrayList<>();
        while (c.moveToNext()) out.add(c.getString(0));
        c.close();
        dbh.close();
        return out;
    }

    /** Every lab event with its lab log, newest first, as LabLogResults reads them. */
    static List<Hashtable> events() {
        DatabaseHelper dbh = db();
        List<Hashtable> all = dbh.getLabLogResults("");
        dbh.closeDB();
        return all;
    }

    /** Stores an event of type, result 1.5, for the 2015 Zinfandel, a wine no spinner lists; returns its id. */
    static String storeUnlisted(String type) {
        DatabaseHelper dbh = db();
        LabLog log = dbh.getLabLogByVintageAndVarietal("2015", "Zinfandel");
        if (log == null) {
            log = new LabLog(0, 2015, "Zinfandel");
            log.setSource("");
            log.setId((int) dbh.createLabLog(log));
        }
        String id = "" + dbh.createLabEvent(new LabEvent(0, (int) log.getId(), "01/02/2024", type, 1.5f, ""));
        dbh.closeDB();
        return id;
    }

    /** Asserts the event id is the only one of its type, still of the 2015 Zinfandel, with result. */
    static void assertUnlisted(String id, String result) {
        Hashtable e = db().getLabLogResultByEventId(id).get(0);
        int same = 0;
        for (Hashtable o : events()) if (o.get("testType").equals(e.get("testType"))) same++;
        assertEquals(id, 1, same);
        assertEquals(id, "2015 Zinfandel " + result, e.get("vintage") + " " + e.get("varietal") + " " + e.get("result"));
    }
}
