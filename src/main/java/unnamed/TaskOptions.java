/*
 * Scheduler configuration for regular stats uploads; it only hands the services to
 * SchedulerConfig.
 */
package unnamed;

/**
 * Settings of the scheduler of common (regular) stats uploads.
 */
public class TaskOptions extends SchedulerConfig {
    public TaskOptions(AppServices services) {
        super(services);
    }
}
