/*
 * Maps a stats event's source id to a load mode. Ids in the common list load as common, 112 and
 * 113 as now, and 512 depends on install days. A null event gives lazy, and any unlisted source
 * falls back to common.
 */
package unnamed;

import java.util.HashSet;

public class LoadModeSelector implements Converter {

    HashSet<Integer> commonIds = new HashSet<Integer>();
    HashSet<Integer> nowIds = new HashSet<Integer>();
    HashSet<Integer> installDaysIds = new HashSet<Integer>();


    public LoadModeSelector() {

        commonIds.add(216);
        commonIds.add(217);
        commonIds.add(218);
        commonIds.add(511);
        commonIds.add(513);

        nowIds.add(112);
        nowIds.add(113);

        installDaysIds.add(512); // installDays<=1 按common处理，否则lazy
    }

    @Override
    public LoadMode convert(StatsEvent payload) {
        if (payload == null) return LoadMode.lazy;
        if (commonIds.contains(payload.getSource())) {
            return LoadMode.common;
        } else if (nowIds.contains(payload.getSource())) {
            return LoadMode.now;
        } else if (installDaysIds.contains(payload.getSource())) {
            // A missing "install_days" defaults to 2, so a source-512 event without that parameter
            // is treated as lazy.
            int installDays = payload.getParams().getInt("install_days", 2);
            if (installDays <= 1) {
                return LoadMode.common;
            } else {
                return LoadMode.lazy;
            }
        } else {
            return LoadMode.common;
        }
    }
}
