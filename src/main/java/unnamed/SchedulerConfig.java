/*
 * Holder that passes the library's AppServices, stored package-visible, to a stats upload
 * scheduler.
 */
package unnamed;

/**
 * What a stats upload scheduler works with: the library's services (task store, pacing,
 * preferences, settings).
 */
public class SchedulerConfig {
    final AppServices services;

    public SchedulerConfig(AppServices services) {
        this.services = services;
    }
}
