package frame.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/** The controller of a bar in a screen (title bar, tab bar): handles its clicks and moves between screens. */
public abstract class BaseTitleBar implements View.OnClickListener {
	private final Context owner;

	public BaseTitleBar(Context context) {
		this.owner = context;
	}

	/** Brings the screen to the front, starting it when it is not open. */
	public void openActivity(Class<?> cls) {
		Intent intent = new Intent(owner, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		owner.startActivity(intent);
	}

	/** Starts the screen afresh, closing the screens above it. */
	public void reopenActivity(Class<?> cls) {
		Intent intent = new Intent(owner, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		owner.startActivity(intent);
	}

	/** Closes the screen the bar is in. */
	public void goBack() {
		if (owner instanceof Activity)
			((Activity) owner).finish();
	}
}
