package in.msm.msmdonation.SpinnerDialog;

/**
 * Told which item of a SpinnerDialog was tapped.
 */
public interface OnSpinerItemClick {
    /**
     * position indexes the list given to SpinnerDialog, and item is the entry at that index.
     */
    void onClick(String item, int position);
}
