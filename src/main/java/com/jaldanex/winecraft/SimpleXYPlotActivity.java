package com.jaldanex.winecraft;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.XYPlot;
import com.jaldanex.winecraft.helper.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plots the lab log's TA results over time, one line per wine (vintage and varietal). At most
 * seven wines are drawn, each in its own colour; the x axis counts days since 1970.
 */
public class SimpleXYPlotActivity extends AppCompatActivity {

	String logClass = "SimpleXYPlotActivity";
	static final int MAX_SERIES = 7;
	static final int[] COLORS = { Color.RED, Color.BLUE, Color.rgb(0, 150, 0), Color.MAGENTA,
			Color.rgb(255, 140, 0), Color.CYAN, Color.DKGRAY };
	static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	XYPlot plot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		plot = (XYPlot) getLayoutInflater().inflate(R.layout.activity_simple_xyplot, null);
		setContentView(plot);
		plot.setDomainLabel("Day");
		plot.setRangeLabel("TA g/L");

		List<Hashtable> labevents = new ArrayList<Hashtable>();
		DatabaseHelper dbh = new DatabaseHelper(getApplicationContext());
		try {
			SQLiteDatabase db = dbh.getWritableDatabase();
			dbh.openDB(db);
			labevents = dbh.getLabLogResults("");
		} catch (Exception e) {
			Log.e(logClass, "Caught:" + e);
		} finally {
			dbh.closeDB();
		}

		// Events come in the lab log's order, which sorts the date text; each new point is moved
		// back past any later day, so each wine's line runs in date order.
		Map<String, SimpleXYSeries> seriesByWine = new LinkedHashMap<String, SimpleXYSeries>();
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
		for (int i = labevents.size() - 1; i >= 0; i--) {
			Hashtable event = labevents.get(i);
			if (!"TA".equals(event.get("testType")))
				continue;
			String wine = event.get("vintage") + " " + event.get("varietal");
			SimpleXYSeries series = seriesByWine.get(wine);
			if (series == null) {
				if (seriesByWine.size() == MAX_SERIES)
					continue;
				series = new SimpleXYSeries(wine);
				seriesByWine.put(wine, series);
			}
			try {
				long day = sdf.parse((String) event.get("eventDate")).getTime() / DAY_MILLIS;
				series.addLast(day, Float.parseFloat((String) event.get("result")));
				for (int j = series.size() - 1; j > 0 && series.getX(j - 1).longValue() > day; j--) {
					Number ta = series.getY(j);
					series.setXY(series.getX(j - 1), series.getY(j - 1), j);
					series.setXY(day, ta, j - 1);
				}
			} catch (Exception e) {
				Log.e(logClass, "Skipped event with date " + event.get("eventDate"));
			}
		}
		int colour = 0;
		for (SimpleXYSeries series : seriesByWine.values()) {
			int c = COLORS[colour++];
			plot.addSeries(series, new LineAndPointFormatter(c, c, null, null));
		}
		plot.redraw();
	}
}
