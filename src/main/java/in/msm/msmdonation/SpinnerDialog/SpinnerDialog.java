package in.msm.msmdonation.SpinnerDialog;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.ArrayList;

/**
 * A titled dialog that lists the items; a tap hands the item to the bound listener and closes
 * the dialog. The listener may be bound after the dialog is shown.
 */
public class SpinnerDialog {

    private final Activity activity;
    private final ArrayList<String> items;
    private final String title;
    private OnSpinerItemClick onSpinerItemClick;

    public SpinnerDialog(Activity activity, ArrayList<String> items, String title) {
        this.activity = activity;
        this.items = items;
        this.title = title;
    }

    public void bindOnSpinerListener(OnSpinerItemClick onSpinerItemClick) {
        this.onSpinerItemClick = onSpinerItemClick;
    }

    public void showSpinerDialog() {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(items.toArray(new String[0]), (dialog, position) -> {
                    // The listener is read at tap time, so one bound after showing still fires;
                    // with none bound, the tap only closes the dialog.
                    if (onSpinerItemClick != null) {
                        onSpinerItemClick.onClick(items.get(position), position);
                    }
                    dialog.dismiss();
                })
                .show();
    }
}
