/*
 * Runnable that performs one time-based roll over of a log file and stops further scheduled roll
 * overs when the roll reports false.
 */
package unnamed;

import android.content.Context;

public class FileRollOverTask implements Runnable {

    private final Context context;
    private final TimeBasedFileRoller FileRoller;

    public FileRollOverTask(Context context, TimeBasedFileRoller FileRoller) {
        this.context = context;
        this.FileRoller = FileRoller;
    }

    @Override
    public void run() {
        // Exceptions are caught and logged through StatusLogger so none leave run.
        try {
            StatusLogger.log(context, "Performing time based file roll over.");
            if (!FileRoller.rollFileOver()) {
                FileRoller.cancelTimeBasedFileRollOver();
            }
        } catch (Exception e) {
            StatusLogger.log(context, "Failed to roll over file", e);
        }
    }
}
