package unnamed;

/**
 * An error the user is shown and the event log records: it carries an {@link EventType}, whose
 * code is what EventLogService stores. Account and server failures, sensor scan failures and
 * system failures are all reported this way.
 */
public class AccountEvents extends RuntimeException {

    /**
     * The kinds of event. The prefix tells where an event comes from: SYS the app itself, APP
     * the account on this device, NS the account server, NETWORK the connection, NFC the phone's
     * reader, SAS and SENSOR the sensor. Each code is unique and never 0 (0 is a missing code).
     */
    public enum EventType {
        SYS_UNEXPECTED(100),
        SYS_INVALID_LICENSE(101),

        APP_ACCOUNT_ID_CHANGED(200),

        NETWORK_UNREACHABLE(300),
        NS_UNEXPECTED(310),
        NS_INVALID_TOKEN(311),
        NS_INVALID_DEVICE(312),
        NS_INVALID_USER(313),
        NS_DUPLICATE_USER(314),
        NS_INVALID_USER_NAME(315),
        NS_INVALID_PASSWORD(316),
        NS_USER_DOES_NOT_EXIST(317),
        NS_INVALID_APP_KEY(318),
        NS_INVALID_REGION_UNSUPPORTED(319),
        NS_DUPLICATE_PROFESSIONAL_ACCOUNT(320),
        NS_INVALID_REGISTRATION(321),
        NS_INVALID_VERSION(322),
        NS_INVALID_DOMAIN(323),

        NFC_SET_TIMEOUT_FAILURE(400),

        SAS_UNEXPECTED(500),
        SAS_SENSOR_TRANSMISSION_ERROR(501),
        SAS_SENSOR_RESPONSE_CORRUPT(502),
        SAS_SENSOR_NOT_ACTIVE(503),
        SAS_SENSOR_IN_WARMUP(504),
        SAS_SENSOR_ALREADY_STARTED(505),
        SAS_SENSOR_EXPIRED(506),
        SAS_SENSOR_TERMINATED(507),
        SAS_SENSOR_REMOVED(508),
        SAS_SENSOR_NOT_COMPATIBLE(509),
        SAS_SENSOR_HOT(510),
        SAS_SENSOR_COLD(511),
        SAS_SENSOR_TEMPORARY_PROBLEM(512),
        SAS_SENSOR_INSERTION_FAILURE(513),
        SAS_SENSOR_EARLY_ATTENUATION(514),
        SENSOR_OTHER_NFC_APPS_INTERFERING(520);

        /** The number stored in the event log for this event. */
        public final int code;

        EventType(int code) {
            this.code = code;
        }

        /** Whether {@code type} is the event stored under {@code code}. */
        public static boolean isFromCode(int code, EventType type) {
            return type != null && type.code == code;
        }
    }

    public final EventType type;

    public AccountEvents(EventType type) {
        super(String.valueOf(type));
        this.type = type;
    }

    /** An event with a detail message in place of the type name. */
    public AccountEvents(EventType type, String message) {
        super(message);
        this.type = type;
    }

    public AccountEvents(EventType type, Throwable cause) {
        super(String.valueOf(type), cause);
        this.type = type;
    }

    /**
     * The event behind a failure, read as the app's error dialogs read it (ErrorReporter.eventOf):
     * an AccountEvents in the cause chain, NETWORK_UNREACHABLE for an I/O failure, otherwise
     * SYS_UNEXPECTED.
     */
    public static EventType fromException(Throwable t) {
        return ErrorReporter.eventOf(t);
    }
}
