package com.mellemex.repairandroidbx.inspect.helper;

import com.mellemex.repairandroidbx.inspect.dao.InspectRepository;
import com.mellemex.repairandroidbx.inspect.model.inspect_db.RoundCheckTimeEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The inspection round under way now, from the round times stored by HttpUploader.start. A round
 * runs from its startDate to its endDate, both times of day ("HH:mm:ss"); its number is its place
 * in the day, from "1". Outside every round the number is "0", and no point can be inspected.
 */
public class InspectConfig {

    private static RoundCheckTimeEntity currentRound() {
        String now = new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date());
        for (RoundCheckTimeEntity round : InspectRepository.getRoundTimes()) {
            if (round.getStartDate() != null && round.getEndDate() != null
                    && round.getStartDate().compareTo(now) <= 0 && now.compareTo(round.getEndDate()) < 0) {
                return round;
            }
        }
        return null;
    }

    /**
     * Number of the round under way, "0" when none is.
     */
    public static String getRoundTime() {
        RoundCheckTimeEntity round = currentRound();
        return round == null ? "0" : round.getNumber();
    }

    public static String getRoundId() {
        return getRoundTime();
    }

    /**
     * The round whose points the task list shows: the one under way.
     */
    public static String getPlanId() {
        return getRoundTime();
    }

    /**
     * The RCQ id of the round under way, "" when none is.
     */
    public static String getRcqId() {
        RoundCheckTimeEntity round = currentRound();
        return round == null || round.getRcqID() == null ? "" : round.getRcqID();
    }

    /**
     * End of the round under way ("HH:mm:ss"); "00:00:00" when none is.
     */
    public static String getEndTime() {
        RoundCheckTimeEntity round = currentRound();
        return round == null ? "00:00:00" : round.getEndDate();
    }
}
