/*
 * Builds two matching arrays of times and values from a car's records once, in the constructor,
 * then hands them to an inner View. The view scales them into a plot area, draws bars or a line of
 * dots, and records which point a tap picked. Times, Values, Min, Max and Cliked are shared
 * between the outer object and its view. The view only reads the arrays and writes Cliked. A
 * caller builds the object, adds the view from Get_ChartView and, after a tap, reads that point
 * back through GetClikedTime and GetClikedData, which give 0 before any tap.
 */
package rallatix.droid_app.freecfm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * One chart of a car for the stats screen: a line over the record dates (cc.CHART_TYPE.LINEAR) or
 * one bar per calendar month (cc.CHART_TYPE.BAR), with its values in the units shown.
 */
public class ChartDisplay
{
	private int ChartData;
	private int ChartType;
	/**
	 * Pixels per 10 dp; every margin, text size, stroke width and dot radius in the view is scaled
	 * from it.
	 */
	private float Fctor_10dp;
	private String xLabel;
	private String yLabel;
	private long[] Times;								// record dates, or the first day of each month
	private float[] Values;								// values in the units shown
	/**
	 * The sentinels set below stay when there is no point; onDraw returns before reading them.
	 */
	private float Min, Max;
	private int Cliked = -1;							// tapped point, -1 until a tap

	public ChartDisplay(car_class car, int chartData, int chartType, int fuelIndx, unit units, float fctor10dp, String xLabel, String yLabel, boolean electric)
	{
		ChartData = chartData;
		ChartType = chartType;
		Fctor_10dp = fctor10dp;
		this.xLabel = xLabel;
		this.yLabel = yLabel;
		ArrayList<car_record> rec = car.GetRecords();
		ArrayList<Long> t = new ArrayList<Long>();
		ArrayList<Float> v = new ArrayList<Float>();

		if (chartType == cc.CHART_TYPE.BAR)
		{
			if (rec.size() > 0)
			{
				// months from the first record's to the last record's
				Date last = rec.get(0).GetDate();
				// Records are held newest first, so index 0 is the newest and the last index gives
				// the first month; this is midnight on day 1 of that month.
				Date from = new Date(rec.get(rec.size() - 1).GetDate().getYear(), rec.get(rec.size() - 1).GetDate().getMonth(), 1);
				// Months with no record get a zero bar; the newest month is included, since its
				// day 1 is not after the newest date.
				while (!from.after(last))
				{
					// Month 12 rolls into January of the next year, because Date normalises
					// out-of-range fields.
					Date to = new Date(from.getYear(), from.getMonth() + 1, 1);
					float val = 0;
					if (chartData == cc.CHART_DATA.MILAGE)
						val = (float) units.ConvertDistance(car.GetMilageFromRange(from.getTime(), to.getTime()));
					else
						for (car_record r : rec)
							if (!r.GetDate().before(from) && r.GetDate().before(to)) val += r.GetCost();
					t.add(from.getTime());
					v.add(val);
					from = to;
				}
			}
		}
		else
		{
			// Only usage reads it: its last element is taken as the index of the oldest record of
			// fuelIndx.
			int[] f = car.CalculateFuelIndexes(fuelIndx);
			for (int i = rec.size() - 1; i >= 0; i--)	// from the oldest record to the newest
			{
				car_record r = rec.get(i);
				// Mileage keeps every record whatever its fuel; every other data type keeps only
				// records of fuelIndx.
				if (chartData == cc.CHART_DATA.MILAGE)
					v.add((float) units.ConvertDistance(r.GetMilage()));
				else if (r.GetFuelType() != fuelIndx)
					continue;
				else if (chartData == cc.CHART_DATA.TANKED)
					v.add(units.ConvertVolume(electric, r.GetFuelVolume()));
				else if (chartData == cc.CHART_DATA.COST)
					v.add(r.GetCost());
				else if (chartData == cc.CHART_DATA.USAGE)
				{
					if (i == f[f.length - 1]) continue;		// the oldest record of a fuel has no usage
					v.add(units.ConvertUsage(electric, r.GetFuelUsage()));
				}
				else if (chartData == cc.CHART_DATA.FUEL_PRICE)
					v.add(r.GetCost() / units.ConvertVolume(electric, r.GetFuelVolume()));
				else
					continue;
				// Reached only after a value was added, because every branch that adds nothing
				// continues first, so Times and Values stay aligned index for index.
				t.add(r.GetDate().getTime());
			}
		}

		Times = new long[t.size()];
		Values = new float[v.size()];
		Min = Float.MAX_VALUE;
		Max = -Float.MAX_VALUE;
		for (int i = 0; i < Values.length; i++)
		{
			Times[i] = t.get(i);
			Values[i] = v.get(i);
			Min = Math.min(Min, Values[i]);
			Max = Math.max(Max, Values[i]);
		}
	}

	public View Get_ChartView(Context c)
	{
		View v = new ChartView(c);
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return v;
	}

	public long GetClikedTime()
	{
		if (Cliked < 0) return 0;
		return Times[Cliked];
	}

	public float GetClikedData()
	{
		if (Cliked < 0) return 0;
		return Values[Cliked];
	}

	/**
	 * The data code for a line chart, its negative for a bar chart, -222 for a chart without data.
	 */
	public int GetConsoloInfoType()
	{
		if (Values.length == 0) return -222;
		// The empty check comes first, so an empty bar chart also gives -222.
		if (ChartType == cc.CHART_TYPE.BAR) return -ChartData;
		return ChartData;
	}

	private class ChartView extends View
	{
		private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		public ChartView(Context c)
		{
			super(c);
			paint.setTextSize(Fctor_10dp * 1.4f);
		}

		// the plot area leaves room for the values on the left and the dates below
		private float Left()	{ return Fctor_10dp * 6; }
		private float Top()		{ return Fctor_10dp * 3; }
		private float Width()	{ return getWidth() - Left() - Fctor_10dp * 2; }
		private float Height()	{ return getHeight() - Top() - Fctor_10dp * 5; }

		private float Bottom()
		{
			// Bars grow from zero, so the axis reaches 0 even when every value is positive.
			if (ChartType == cc.CHART_TYPE.BAR) return Math.min(Min, 0);
			return Min;
		}

		private float X(int i)
		{
			// With factor 10, a 1000 px wide view has a 920 px plot starting at x 60, so four bars
			// sit in 230 px slots with the first centre at 60 + 115 = 175.
			if (ChartType == cc.CHART_TYPE.BAR) return Left() + Width() * (i + 0.5f) / Values.length;
			if (Times[Values.length - 1] == Times[0]) return Left() + Width() / 2;
			// Points are placed by time, not index: with dates at day 0 and day 101, day 53 lands
			// at 60 + 920 × 53 / 101 ≈ 543.
			return Left() + Width() * (Times[i] - Times[0]) / (Times[Values.length - 1] - Times[0]);
		}

		private float Y(float val)
		{
			// One point, or values that are all equal, would divide by zero here, so they are
			// drawn at mid-height.
			if (Max == Bottom()) return Top() + Height() / 2;
			return Top() + Height() * (Max - val) / (Max - Bottom());
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			canvas.drawColor(Color.BLACK);
			paint.setColor(Color.WHITE);
			canvas.drawText(yLabel, Left(), Fctor_10dp * 2, paint);
			if (Values.length == 0) return;

			DecimalFormat form = new DecimalFormat("0.##");
			DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
			float base = Top() + Height();
			canvas.drawText(form.format(Max), Fctor_10dp / 2, Y(Max), paint);
			canvas.drawText(form.format(Bottom()), Fctor_10dp / 2, Y(Bottom()), paint);
			canvas.drawText(df.format(new Date(Times[0])), Left(), base + Fctor_10dp * 2, paint);
			// Right alignment ends the last date and the x label at the plot's right edge; it is
			// set back to left because the Paint is reused on every draw.
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(df.format(new Date(Times[Values.length - 1])), Left() + Width(), base + Fctor_10dp * 2, paint);
			canvas.drawText(xLabel, Left() + Width(), base + Fctor_10dp * 4, paint);
			paint.setTextAlign(Paint.Align.LEFT);

			paint.setColor(Color.GRAY);
			canvas.drawLine(Left(), Top(), Left(), base, paint);
			canvas.drawLine(Left(), base, Left() + Width(), base, paint);

			paint.setColor(Color.rgb(0, 160, 230));
			paint.setStrokeWidth(Fctor_10dp / 4);
			for (int i = 0; i < Values.length; i++)
			{
				if (ChartType == cc.CHART_TYPE.BAR)
					canvas.drawRect(X(i) - Width() / Values.length / 3, Y(Values[i]), X(i) + Width() / Values.length / 3, Y(Bottom()), paint);
				else
				{
					if (i > 0) canvas.drawLine(X(i - 1), Y(Values[i - 1]), X(i), Y(Values[i]), paint);
					canvas.drawCircle(X(i), Y(Values[i]), Fctor_10dp / 3, paint);
				}
			}
			// Drawn last, so the yellow ring covers the tapped dot.
			if (Cliked >= 0)
			{
				paint.setColor(Color.YELLOW);
				canvas.drawCircle(X(Cliked), Y(Values[Cliked]), Fctor_10dp * 0.7f, paint);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent e)
		{
			// a tap on a line chart marks the point nearest to it along the dates
			if (e.getAction() == MotionEvent.ACTION_DOWN && ChartType == cc.CHART_TYPE.LINEAR && Values.length > 0)
			{
				// Only horizontal distance counts, and the strict < keeps the earlier point on a
				// tie; with points at x 388, 543 and 980, a tap at 700 picks 543.
				int best = 0;
				for (int i = 1; i < Values.length; i++)
					if (Math.abs(X(i) - e.getX()) < Math.abs(X(best) - e.getX())) best = i;
				Cliked = best;
				invalidate();
			}
			// The event is consumed whatever its action, so this view keeps getting the rest of
			// the gesture.
			return true;
		}
	}
}
