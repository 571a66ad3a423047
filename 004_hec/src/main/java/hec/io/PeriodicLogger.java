package hec.io;

import com.google.common.flogger.FluentLogger;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Each run schedules the next one as a single delayed task, so every run is realigned to the wall
 * clock rather than repeating at a fixed period.
 */
public final class PeriodicLogger extends TimerTask {

    private static final FluentLogger logger = FluentLogger.forEnclosingClass();

    /**
     * Boolean system property to run the logger.
     */
    public static final String RUN_PROPERTY = "PeriodicLogger.run";

    private static final long MILLIS_PER_SECOND = 1000;

    private static final long SECONDS_PER_MINUTE = 60;

    private static final long MILLIS_PER_MINUTE = MILLIS_PER_SECOND * SECONDS_PER_MINUTE;

    /**
     * Property defining text message to be logged.
     */
    public static final String MESSAGE_PROPERTY = "PeriodicLogger.message";

    private final ScheduledExecutorService executor;

    /**
     * Instances are created only through runAtFixedRate, which also schedules the first run.
     */
    private PeriodicLogger(final ScheduledExecutorService executor) {
        this.executor = executor;
    }

    /**
     * Run this logger. Meant to be invoked periodically through the ScheduledExecutorService. Takes care of scheduling
     * the next run to occur at the beginning of the next quarter hour, and logs the value of the System property
     * MESSAGE_PROPERTY (empty if it has not been defined).
     */
    @Override
    public void run() {
        // log message defined by MESSAGE_PROPERTY
        logger.atInfo().log(System.getProperty(MESSAGE_PROPERTY, ""));
        // Rescheduling from inside run keeps the chain going; without it the message would be
        // logged only once.
        scheduleNextRun(this, executor);
    }

    /**
     * Cancel logging and perform any required clean up. One time call.
     */
    public void shutdown() {
        executor.shutdown();
    }

    /**
     * Run logger at the beginning of every quarter hour (such as 00:00, 00:15, 00:30, and 00:45), logging the
     * MESSAGE_PROPERTY value of the System properties. The first run is scheduled for the next quarter hour.
     * @param daemon if true the logger runs on a single daemon thread; if false it runs on a single thread created
     * by the default ThreadFactory
     * @return PeriodicLogger instance
     */
    public static PeriodicLogger runAtFixedRate(final boolean daemon) {
        ScheduledExecutorService executor;
        // A daemon thread does not keep the JVM alive; a thread from the default factory is not a
        // daemon, so that executor keeps the JVM running until shutdown.
        if (daemon) {
            executor = Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());
        } else {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        PeriodicLogger periodicLogger = new PeriodicLogger(executor);
        scheduleNextRun(periodicLogger, executor);
        return periodicLogger;
    }

    private static void scheduleNextRun(final PeriodicLogger periodicLogger,
            final ScheduledExecutorService executor) {
        LocalDateTime currentTime = LocalDateTime.now();
        logger.atFine().log("Current time is %s", currentTime);
        // Rounds up to the next quarter hour, always strictly later: minute 7 gives 15, minute 0
        // gives 15, minute 45 gives 60.
        final int OLD_MEETING_MINUTES = 15;
        // NOTE: if you tweak the number of minutes in code, remember to adjust the "+15" to "+<number of minutes>"
        int calculatedMinutes = (currentTime.getMinute() + 15) / OLD_MEETING_MINUTES * OLD_MEETING_MINUTES;
        logger.atFine().log("Calculated minutes: %s", calculatedMinutes);
        int calculatedHour = currentTime.getHour();
        if (calculatedMinutes == 60) {
            // logger will run at 00:00, 00:15, 00:30, 00:45
            calculatedMinutes = 0;
            // calculate next hour as next run approaches next hour boundary (for example from 23:45 to 0:00)
            if (calculatedHour < 24) {
                // getHour is 0 to 23, so this always increments; hour 23 becomes 24 and is wrapped
                // below.
                calculatedHour++;
            }
        }
        boolean nowFollows = false;
        if (calculatedHour == 24) {
            logger.atFine().log("Hour is 24, crossing the midnight boundary. Resetting hour to 0, incrementing day.");
            nowFollows = true;
            calculatedHour = 0;
        }
        logger.atFine().log("Calculated hour: %s", calculatedHour);
        LocalDateTime calculatedTime = LocalDateTime.now().withHour(calculatedHour).withMinute(calculatedMinutes)
                .withSecond(0).withNano(0);
        // end up in tomorrow if the midnight boundary was crossed
        if (nowFollows) {
            // Crossing midnight, e.g. from 23:50, gives 00:00 of the next day.
            calculatedTime = calculatedTime.plusDays(1);
        }
        logger.atFine().log("Calculated time to run: %s", calculatedTime);
        long delay = ChronoUnit.MILLIS.between(currentTime, calculatedTime);
        logger.atFine().log("Delay: %s", delay);
        // Only a warning; a delay of zero or less makes the executor run the task at once.
        if (delay < 1) {
            logger.atWarning().log(
                    "Warning: Delay %s is less than 1ms! Scheduling start time is %s and calculated time is %s", delay,
                    currentTime, calculatedTime);
        }
        executor.schedule(periodicLogger, delay, TimeUnit.MILLISECONDS);
        logger.atFine().log("Logger scheduled to run in %s ms.", delay);
    }

}
