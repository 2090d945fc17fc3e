package unnamed;

import com.torvodor.app.network.NumeraWebApi;

import org.joda.time.LocalDate;

import java.io.Serializable;

import io.reactivex.Observable;

/**
 * The user's account on the account server: session (login, logout, token), registration,
 * profile and password rules. {@link AccountManagerImpl} is the implementation the app module
 * hands out.
 */
public interface AccountModel {

    /** True while a user token is stored. */
    boolean isLoggedIn();

    /** Checks a server answer's status; true for success, otherwise throws AccountEvents. */
    boolean processResponse(NumeraWebApi.ApiResult<?> response);

    /** Clears the stored "update required" flag set by a version-rejected answer. */
    UpdateResult clearUpdateRequired(Boolean update);

    /** Drops the user token, which ends the session. */
    void logout();

    /** Checks a password against the account password rules; reports the first rule broken. */
    ValidationResult validatePassword(CharSequence password);

    /** Logs in and stores the session; gives whether a usable token came back. */
    Observable<Boolean> login(String user, String pass, boolean verifyOnly, boolean ignoreAccountMismatch);

    /** Asks the server whether a person born on {@code dob} in the given country is a minor. */
    Observable<Boolean> verifyBirthDate(String dateOfBirth, LocalDate dob);

    /** Registers a new account and logs it in; gives whether a usable token came back. */
    Observable<Boolean> register(String firstName, String lastName, String guardianFirstName,
                                 String guardianLastName, String password, String email,
                                 LocalDate dob, String country, boolean crmConsent);

    /** Fetches the stored profile of the logged-in account. */
    Observable<AccountData> fetchAccountInfo();

    /** Stores the token of a login or registration answer; true when it is not empty. */
    boolean saveSession(NumeraWebApi.ApiResult<NumeraWebApi.PersonDetails> response);

    /** Sends a changed profile of the logged-in account and stores the answer. */
    Observable<UpdateResult> createAccount(String firstName, String lastName, String guardianFirstName,
                                           String guardianLastName, String email, String country,
                                           LocalDate dob, Boolean agreed);

    /** The outcome of a password check, in the order the rules are reported. */
    enum ValidationResult {
        OK,
        TOO_SHORT,
        TOO_LONG,
        CONTAINS_WHITESPACE,
        NO_UPPERCASE,
        NO_LOWERCASE,
        NO_DIGIT
    }

    /** The outcome of a profile or account update sent to the server. */
    enum UpdateResult {
        SUCCESSFUL,
        FAILED
    }

    /** The reports the account server can produce, as sent in a report request. */
    enum ReportType {
        DAILY_PATTERNS,
        GLUCOSE_PATTERN_INSIGHTS,
        SNAPSHOT,
        MEALTIME_PATTERNS,
        DAILY_LOG,
        MONTHLY_SUMMARY,
        WEEKLY_SUMMARY
    }

    /** The profile of an account as the server holds it; kept across screen rotation. */
    final class AccountData implements Serializable {
        public final String firstName;
        public final String lastName;
        public final String email;
        public final String parentFirstName;
        public final String parentLastName;
        public final String country;
        public final LocalDate dateOfBirth;
        public final String accountId;
        /** Age in years from which the user needs no guardian, as the server's minor rule says. */
        public final int ageOfMajority;

        public AccountData(String firstName, String lastName, String email, String parentFirstName,
                           String parentLastName, String country, LocalDate dateOfBirth,
                           String accountId, int ageOfMajority) {
            this.firstName = firstName;
            this.lastName = lastName;
            this.email = email;
            this.parentFirstName = parentFirstName;
            this.parentLastName = parentLastName;
            this.country = country;
            this.dateOfBirth = dateOfBirth;
            this.accountId = accountId;
            this.ageOfMajority = ageOfMajority;
        }
    }
}
