/*
 * Builds a dialog pinned to the bottom of the screen with two NumberPickers, one for a date and
 * one for a time slot, and reports the choice through OnPickListener. create() first runs the
 * constructor, which inflates the layout and finds both pickers, and only then fills them from the
 * given arrays; create() depends on the pickers already existing. Confirm closes the dialog and
 * gives the listener the chosen date string and the slot's index.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.NumberPicker;

import cn.pelderix.meetoftuhao.R;

/**
 * 选择约会日期和时段的对话框
 */
public class PickerDialog extends Dialog {
	private NumberPicker datePicker;
	private NumberPicker slotPicker;
	/**
	 * Kept so the confirm handler can turn the date picker's index back into the date string.
	 */
	private String[] dates;
	private OnPickListener pickListener;

	public static PickerDialog create(Context context, int theme, String defaultDate, String[] dates, String[] slots) {
		PickerDialog dialog = new PickerDialog(context, theme);
		dialog.dates = dates;
		dialog.datePicker.setDisplayedValues(dates);
		// The range 0..length-1 makes picker value i stand for dates[i], one to one.
		dialog.datePicker.setMinValue(0);
		dialog.datePicker.setMaxValue(dates.length - 1);
		// Selects the entry equal to defaultDate. If the date appears twice, the last match wins.
		// If no entry matches, the value is not set here.
		for (int i = 0; i < dates.length; i++) {
			if (dates[i].equals(defaultDate)) {
				dialog.datePicker.setValue(i);
			}
		}
		// Slots get the same index mapping, but the listener receives only the index, so it maps
		// the index back with its own slots array.
		dialog.slotPicker.setDisplayedValues(slots);
		dialog.slotPicker.setMinValue(0);
		dialog.slotPicker.setMaxValue(slots.length - 1);
		return dialog;
	}

	public PickerDialog(Context context, int theme) {
		super(context, theme);
		View contentView = LayoutInflater.from(context).inflate(R.layout.yh_date_picker_dialog, null);
		setContentView(contentView);
		// The dialog is full width, its height fits its content, and it is pinned to the bottom of
		// the screen.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);
		datePicker = (NumberPicker) contentView.findViewById(R.id.date_picker_date_np);
		slotPicker = (NumberPicker) contentView.findViewById(R.id.date_picker_slot_np);
		Button cancelButton = (Button) contentView.findViewById(R.id.date_picker_cancel_btn);
		Button confirmButton = (Button) contentView.findViewById(R.id.date_picker_confirm_btn);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (pickListener != null) {
					// The listener runs after dismiss(). With no listener set, confirm only closes
					// the dialog.
					pickListener.onPick(dates[datePicker.getValue()], slotPicker.getValue());
				}
			}
		});
	}

	public void setOnPickListener(OnPickListener listener) {
		this.pickListener = listener;
	}

	public interface OnPickListener {
		void onPick(String date, int slot);
	}
}
