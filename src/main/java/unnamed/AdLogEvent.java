/*
 * An ad analytics event whose submit paths differ only in which EventQueue method receives it:
 * add, addNow, addCached or addRemote. When shouldReport is false, submitEvent and the queue step
 * are skipped, yet the event is still reported to ActivityLike.
 */
package unnamed;

public class AdLogEvent extends StatsEvent<AdLogEvent> {

    public AdLogEvent(int id, String subtype) {
        super(id, subtype);
    }

    /**
     * Instance form of the path that queues with add; in both branches the event ends disabled.
     */
    public void sampleRandom() {
        if (shouldReport()) {
            submitEvent();
            EventQueue.getInstance().add(this);
            ActivityLike.getInstance().report(this);
            setDisabled(true);
        } else {
            ActivityLike.getInstance().report(this);
            setDisabled(true);
        }
    }

    public static void submit(AdLogEvent event) {
        if (event.shouldReport()) {
            event.submitEvent();
            EventQueue.getInstance().addNow(event);
            ActivityLike.getInstance().report(event);
            event.setDisabled(true);
        } else {
            ActivityLike.getInstance().report(event);
            event.setDisabled(true);
        }
    }

    public static void submitCached(AdLogEvent event) {
        if (event.shouldReport()) {
            event.submitEvent();
            EventQueue.getInstance().addCached(event);
            ActivityLike.getInstance().report(event);
            event.setDisabled(true);
        } else {
            ActivityLike.getInstance().report(event);
            event.setDisabled(true);
        }
    }

    public static void submitRemote(AdLogEvent event) {
        if (event.shouldReport()) {
            event.submitEvent();
            EventQueue.getInstance().addRemote(event);
            ActivityLike.getInstance().report(event);
            event.setDisabled(true);
        } else {
            ActivityLike.getInstance().report(event);
            event.setDisabled(true);
        }
    }
}
