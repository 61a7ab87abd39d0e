/*
 * Shows a dialog with year, month and day wheels, seeded from a start date and a birth date
 * string, and hands the chosen date to a listener as text when confirmed. The constructor parses
 * the start date, builds the label arrays in initData, then binds the wheels in initViews. That
 * order matters because initViews reads the arrays initData leaves behind. A listener shared by
 * the year and month wheels swaps the day wheel's adapter so its length fits the month, and on the
 * last year item it also shortens the month and day lists using the start date.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.OnWheelChangedListener;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;
import frame.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class BirthdayPickerDialog extends Dialog {

	private Button cancelButton;
	private Button confirmButton;
	private Calendar calendar;
	private SimpleDateFormat dateFormat;
	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	/**
	 * Labels currently bound to the month wheel; after initData it holds the 12-entry array, which
	 * initViews binds first.
	 */
	private String[] monthItems = null;
	/**
	 * Labels currently bound to the day wheel; after initData it holds the 31-entry array.
	 */
	private String[] dayItems = null;
	/**
	 * Lengths for which day label arrays are prebuilt; they become the keys of dayMap.
	 */
	private Integer[] dayValues = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13,
			14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30,
			31 };
	/**
	 * Maps a count n to labels for days 1 to n, built once in initData so adapters can be swapped
	 * without rebuilding arrays.
	 */
	private Map<Integer, String[]> dayMap = new HashMap<Integer, String[]>();

	private Integer[] monthValues = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };
	/**
	 * Maps a count n to labels for months 1 to n, built the same way as dayMap.
	 */
	private Map<Integer, String[]> monthMap = new HashMap<Integer, String[]>();
	private OnBirthdayPickedListener listener;
	/**
	 * Added to the year and month wheels in initViews, never to the day wheel, and branches on the
	 * id of the wheel that stopped.
	 */
	private OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
		@Override
		public void onChangeStarted(WheelView wheel) {
		}

		@Override
		public void onChangeFinished(WheelView wheel) {
			// The year is parsed from its label, while month and day turn zero-based wheel
			// positions into 1-based values.
			int year = Integer.parseInt(yearItems[yearWheel.getCurrentItem()]);
			int month = monthWheel.getCurrentItem() + 1;
			int day = dayWheel.getCurrentItem() + 1;
			switch (wheel.getId()) {
			case R.id.yearwheel:
				// 81 is the last year item, the latest selectable year
				if (yearWheel.getCurrentItem() == 81) {
					// When startDay is 1, only the month list is cut to startMonth entries and the
					// day adapter is left as it was.
					if (startDay == 1) {
						monthItems = monthMap.get(startMonth);
						monthWheel.setAdapter(new ArrayWheelAdapter(monthItems));
					} else {
						monthItems = monthMap.get(startMonth + 1);
						monthWheel.setAdapter(new ArrayWheelAdapter(monthItems));
						dayItems = dayMap.get(startDay - 1);
						dayWheel.setAdapter(new ArrayWheelAdapter(dayItems));
					}
					// Moves the day wheel back to index startDay - 1 when the current day is past
					// that value.
					if (day > startDay - 1) {
						dayWheel.setCurrentItem(startDay - 1);
					}
					if (month > startMonth + 1) {
						monthWheel.setCurrentItem(startMonth + 1);
					}
				} else {
					// Any other year gets the full 12 months, and the day list is then fitted to
					// the month.
					monthItems = monthMap.get(12);
					monthWheel.setAdapter(new ArrayWheelAdapter(monthItems));
					// April, June, September and November get 30 days. The adapter is replaced
					// only when the count differs, and a day of 31 is pulled back to index 29,
					// which is day 30.
					if (month == 4 || month == 6 || month == 9 || month == 11) {
						if (dayWheel.getAdapter().getItemsCount() != 30) {
							dayItems = dayMap.get(30);
							dayWheel.setAdapter(new ArrayWheelAdapter(dayItems));
							if (day > 30) {
								dayWheel.setCurrentItem(29);
							}
						}
					} else if (month == 2) {
						// Gregorian leap rule: 2000 passes (divisible by 400), 1900 fails
						// (divisible by 100 but not 400), and 2024 passes.
						if ((year % 4 == 0 && year % 100 != 0)
								|| year % 400 == 0) {
							if (dayWheel.getAdapter().getItemsCount() != 29) {
								dayItems = dayMap.get(29);
								dayWheel.setAdapter(new ArrayWheelAdapter(
										dayItems));
								if (day > 29) {
									dayWheel.setCurrentItem(28);
								}
							}
						} else {
							if (dayWheel.getAdapter().getItemsCount() != 28) {
								dayItems = dayMap.get(28);
								dayWheel.setAdapter(new ArrayWheelAdapter(
										dayItems));
								if (day > 28) {
									dayWheel.setCurrentItem(27);
								}
							}
						}
					} else {
						// Every remaining month has 31 days, which is the longest list, so no day
						// needs clamping here.
						if (dayWheel.getAdapter().getItemsCount() != 31) {
							dayItems = dayMap.get(31);
							dayWheel.setAdapter(new ArrayWheelAdapter(dayItems));
						}
					}
				}
				break;
			case R.id.monthwheel:
				// On the last year item with the month index equal to startMonth, the day list is
				// cut to startDay - 1 entries.
				if (yearWheel.getCurrentItem() == 81
						&& monthWheel.getCurrentItem() == startMonth) {
					dayItems = dayMap.get(startDay - 1);
					dayWheel.setAdapter(new ArrayWheelAdapter(dayItems));
					if (day > startDay - 1) {
						dayWheel.setCurrentItem(startDay - 1);
					}
				} else {
					// The same month-length rules as the year branch, applied to the newly chosen
					// month.
					if (month == 4 || month == 6 || month == 9 || month == 11) {
						if (dayWheel.getAdapter().getItemsCount() != 30) {
							dayItems = dayMap.get(30);
							dayWheel.setAdapter(new ArrayWheelAdapter(dayItems));
							if (day > 30) {
								dayWheel.setCurrentItem(29);
							}
						}
					} else if (month == 2) {
						if ((year % 4 == 0 && year % 100 != 0)
								|| year % 400 == 0) {
							if (dayWheel.getAdapter().getItemsCount() != 29) {
								dayItems = dayMap.get(29);
								dayWheel.setAdapter(new ArrayWheelAdapter(
										dayItems));
								if (day > 29) {
									dayWheel.setCurrentItem(28);
								}
							}
						} else {
							if (dayWheel.getAdapter().getItemsCount() != 28) {
								dayItems = dayMap.get(28);
								dayWheel.setAdapter(new ArrayWheelAdapter(
										dayItems));
								if (day > 28) {
									dayWheel.setCurrentItem(27);
								}
							}
						}
					} else {
						if (dayWheel.getAdapter().getItemsCount() != 31) {
							dayItems = dayMap.get(31);
							dayWheel.setAdapter(new ArrayWheelAdapter(dayItems));
						}
					}
				}

				break;
			}
		}
	};

	private String[] yearItems = null;
	private int selectedYear;
	private int selectedMonth;
	private int selectedDay;
	private String startDate;
	private String birthDate;
	private View contentView;
	private int startYear;
	private int startMonth;
	private int startDay;

	/**
	 * Both date strings are parsed by getDatePart with one fixed pattern, and a field that fails
	 * to parse comes back as 0.
	 */
	public BirthdayPickerDialog(Context context, int theme,
								String startDate, String birthDate) {
		super(context, theme);
		this.startDate = startDate;
		this.birthDate = birthDate;
		this.setCanceledOnTouchOutside(true);
		LayoutInflater inflater = (LayoutInflater) ContextCompat.getSystemService(context,
				LayoutInflater.class);
		contentView = inflater.inflate(
				R.layout.yh_user_personaldetail_birthdaydialog, null);
		setContentView(contentView);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Each call parses startDate again and picks one calendar field according to the key
		// passed in.
		startYear = getDatePart(cn.pelderix.meetoftuhao.StringDecoder.decode(""), startDate);
		startMonth = getDatePart(cn.pelderix.meetoftuhao.StringDecoder.decode(""), startDate);
		startDay = getDatePart(cn.pelderix.meetoftuhao.StringDecoder.decode(""), startDate);
		Logger.log(cn.pelderix.meetoftuhao.StringDecoder.decode(""), startYear + cn.pelderix.meetoftuhao.StringDecoder.decode("") + startMonth + cn.pelderix.meetoftuhao.StringDecoder.decode("") + startDay);

		// initData must run before initViews, because initViews binds yearItems, monthItems and
		// dayItems.
		initData();
		initViews();
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Joins the year, month and day wheel values with separators. The listener must be
				// set before confirm is tapped, or the call throws NullPointerException.
				StringBuffer sb = new StringBuffer();
				sb.append(yearWheel.getCurrentItemValue()).append(cn.pelderix.meetoftuhao.StringDecoder.decode(""))
						.append(monthWheel.getCurrentItemValue())
						.append(cn.pelderix.meetoftuhao.StringDecoder.decode(""))
						.append(dayWheel.getCurrentItemValue());
				listener.onBirthdayPicked(sb);
				dismiss();
			}
		});
	}

	private void initData() {
		// 82 years, from 99 to 18 years before the start year
		int mYear = this.startYear - 99;
		yearItems = new String[82];
		for (int i = 0; i < yearItems.length; i++) {
			yearItems[i] = String.valueOf(i + mYear);
		}
		// Builds label arrays of every length from 1 to 12. Numbers 1 to 9 get a decoded prefix
		// and the rest are plain digits.
		for (int i = 0; i < monthValues.length; i++) {
			// Each pass replaces monthItems, so the loop leaves it holding the longest array.
			monthItems = new String[monthValues[i]];
			for (int j = 0; j < monthValues[i]; j++) {
				if (j < 9) {
					monthItems[j] = cn.pelderix.meetoftuhao.StringDecoder.decode("") + (j + 1);
				} else {
					monthItems[j] = String.valueOf(j + 1);
				}
			}
			monthMap.put(monthValues[i], monthItems);
		}
		for (int i = 0; i < dayValues.length; i++) {
			// Same scheme for day lists of length 1 to 31, leaving dayItems at 31 entries.
			dayItems = new String[dayValues[i]];
			for (int j = 0; j < dayValues[i]; j++) {
				if (j < 9) {
					dayItems[j] = cn.pelderix.meetoftuhao.StringDecoder.decode("") + (j + 1);
				} else {
					dayItems[j] = String.valueOf(j + 1);
				}
			}
			dayMap.put(dayValues[i], dayItems);
		}
	}

	private void initViews() {
		cancelButton = (Button) findViewById(R.id.personaldetail_birthdaydialog_cancel_btn);
		confirmButton = (Button) findViewById(R.id.personaldetail_birthdaydialog_true_btn);
		yearWheel = (WheelView) contentView.findViewById(R.id.yearwheel);
		monthWheel = (WheelView) contentView.findViewById(R.id.monthwheel);
		dayWheel = (WheelView) contentView.findViewById(R.id.daywheel);
		selectedYear = getDatePart(cn.pelderix.meetoftuhao.StringDecoder.decode(""), birthDate);
		yearWheel.setAdapter(new ArrayWheelAdapter(yearItems));
		// The index works out to selectedYear minus the first label year. With startYear 2020 and
		// selectedYear 1990 it is 82 - 30 + 17 = 69, and yearItems[69] is "1990".
		yearWheel.setCurrentItem(yearItems.length
				- (startYear - selectedYear) + 17);
		yearWheel.setCyclic(true);
		yearWheel.setInterpolator(new AnticipateOvershootInterpolator());
		yearWheel.addChangedListener(wheelListener);

		selectedMonth = getDatePart(cn.pelderix.meetoftuhao.StringDecoder.decode(""), birthDate);
		monthWheel.setAdapter(new ArrayWheelAdapter(monthItems));
		// The month wheel is positioned at selectedMonth itself, with no -1 offset, unlike the day
		// wheel below.
		monthWheel.setCurrentItem(selectedMonth);
		monthWheel.setCyclic(true);
		monthWheel.setInterpolator(new AnticipateOvershootInterpolator());
		monthWheel.addChangedListener(wheelListener);

		selectedDay = getDatePart(cn.pelderix.meetoftuhao.StringDecoder.decode(""), birthDate);
		// A day beyond the bound list length is capped to the last entry; otherwise the parsed day
		// is kept.
		if (selectedDay <= dayItems.length) {
			selectedDay = getDatePart(cn.pelderix.meetoftuhao.StringDecoder.decode(""), birthDate);
		} else {
			selectedDay = dayItems.length;
		}
		dayWheel.setAdapter(new ArrayWheelAdapter(dayItems));
		// The day wheel index is the day minus one.
		dayWheel.setCurrentItem(selectedDay - 1);
		dayWheel.setCyclic(true);
		dayWheel.setInterpolator(new AnticipateOvershootInterpolator());
	}

	/**
	 * Parses strDate into the shared calendar and dateFormat fields, which are replaced on every
	 * call. It returns year, month or day-of-month depending on which key format equals, and 0 for
	 * an unknown key or a ParseException.
	 */
	private int getDatePart(String format, String strDate) {
		int result = 0;
		calendar = Calendar.getInstance();
		dateFormat = new SimpleDateFormat(cn.pelderix.meetoftuhao.StringDecoder.decode(""));
		try {
			calendar.setTime(dateFormat.parse(strDate));
			if (format.equals(cn.pelderix.meetoftuhao.StringDecoder.decode("")))
				result = calendar.get(Calendar.YEAR);
			else if (format.equals(cn.pelderix.meetoftuhao.StringDecoder.decode("")))
				result = calendar.get(Calendar.MONTH);
			else if (format.equals(cn.pelderix.meetoftuhao.StringDecoder.decode("")))
				result = calendar.get(Calendar.DAY_OF_MONTH);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Receives the assembled date text built by the confirm button.
	 */
	public interface OnBirthdayPickedListener {
		void onBirthdayPicked(StringBuffer date);
	}

	/**
	 * Must be called before the dialog is confirmed, since the confirm handler calls the listener
	 * without a null check.
	 */
	public void setOnBirthdayPickedListener(OnBirthdayPickedListener listener) {
		this.listener = listener;
	}
}
