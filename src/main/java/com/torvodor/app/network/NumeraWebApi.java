/*
 * Declares the Retrofit endpoints of a web service for login, account lookup, password changes,
 * person registration and measurement upload, together with the Gson request and response classes
 * they use. Every call returns an RxJava Observable of ApiResult, which wraps a status, a reason
 * and a typed result. Most request classes inherit Domain and GatewayType from BaseRequest, and
 * all JSON keys come from SerializedName rather than from field names. Custom TypeAdapters control
 * how dates, report sets and glucose units are written, and all but LocalDateJsonAdapter throw
 * when asked to read.
 */
package com.torvodor.app.network;

import java.io.IOException;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.ISODateTimeFormat;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import unnamed.AccountModel;
import unnamed.GlucoseUnit;
import unnamed.JsonElement;
import unnamed.UploadPayload;

/**
 * Retrofit builds the implementation, and each path below is resolved against the base URL given
 * to the Retrofit instance.
 */
public interface NumeraWebApi {

    /**
     * Smallest response body, carrying only AccountId; updateKnownPassword and changePassword
     * return it, and PersonDetails inherits it.
     */
    class AccountBase {
        @SerializedName("AccountId") public String accountId;
    }

    /**
     * Adds UserToken to AccountId, so PersonDetails responses carry the session token alongside
     * the account.
     */
    class AuthenticatedRequest extends AccountBase {
        @SerializedName("UserToken") public String userToken;
    }

    /**
     * Registration fields shared by RegisterRequest and DeletePersonRequest; because Gson also
     * writes superclass fields, every body built from it includes Domain and GatewayType too.
     */
    class RegistrationBase extends BaseRequest {
        @SerializedName("UserName") public String userName;
        @SerializedName("Culture") public String culture;
        @SerializedName("DomainData") public String domainData;
        @SerializedName("GuardianFirstName") public String guardianFirstName;
        @SerializedName("GuardianLastName") public String guardianLastName;
        @SerializedName("Country") public String country;
        /**
         * Goes through LocalDateJsonAdapter, so it is written as an eight-digit basic ISO date
         * with no separators, and a null date becomes JSON null.
         */
        @JsonAdapter(LocalDateJsonAdapter.class) @SerializedName("DateOfBirth") public LocalDate dateOfBirth;
        @SerializedName("Email") public String email;
        @SerializedName("FirstName") public String firstName;
        @SerializedName("LastName") public String lastName;
    }

    /**
     * These two values go into every body whose class extends this one; the GET endpoints take the
     * same values as query parameters instead.
     */
    class BaseRequest {
        @SerializedName("GatewayType") public String gatewayType;
        @SerializedName("Domain") public String domain;
    }

    /**
     * Response type shared by authenticate, getAccountInfo, createPerson, deletePerson and
     * registerPerson.
     */
    class PersonDetails extends AuthenticatedRequest {
        @SerializedName("UserName") public String userName;
        @SerializedName("DomainData") public String domainData;
        @SerializedName("Culture") public String culture;
        @SerializedName("MinorRule") public int minorRule;
        @SerializedName("Country") public String country;
        @JsonAdapter(LocalDateJsonAdapter.class) @SerializedName("DateOfBirth") public LocalDate dateOfBirth;
        @SerializedName("Email") public String email;
        @SerializedName("FirstName") public String firstName;
        @SerializedName("LastName") public String lastName;
        /**
         * The Java names say parent, but the JSON keys are the guardian keys also used by
         * RegistrationBase.
         */
        @SerializedName("GuardianFirstName") public String parentFirstName;
        @SerializedName("GuardianLastName") public String parentLastName;
        @SerializedName("Timezone") public String timeZone;
    }

    class LoginRequest extends BaseRequest {
        @SerializedName("UserName") public String userName;
        @SerializedName("SetDevice") public boolean setDevice;
        @SerializedName("Culture") public String culture;
        @SerializedName("DeviceId") public String deviceId;
        @SerializedName("Password") public String password;
    }

    /**
     * Gson writes fields from the whole chain, from BaseRequest through RegistrationBase to these.
     */
    class RegisterRequest extends RegistrationBase {
        @SerializedName("CrmAgreement") public boolean crmAgreement;
        @SerializedName("PhoneLanguage") public String phoneLanguage;
        @SerializedName("DeviceId") public String deviceId;
        @SerializedName("Password") public String password;
        @SerializedName("Timezone") public String timeZone;
    }

    class UpdatePasswordRequest extends BaseRequest {
        @SerializedName("UserToken") public String userToken;
        @SerializedName("UserName") public String userName;
        @SerializedName("NewPassword") public String password;
    }

    class AccountInfoRequest extends BaseRequest {
        @SerializedName("UserToken") public String userToken;
    }

    class CreatePersonRequest extends BaseRequest {
        @SerializedName("UserToken") public String userToken;
        @SerializedName("DomainData") public String domainData;
    }

    /**
     * Carries the full registration field set plus UserToken, rather than only an identifier.
     */
    class DeletePersonRequest extends RegistrationBase {
        @SerializedName("UserToken") public String userToken;
    }

    /**
     * Sent by changePassword right after a login with the current password: the session token
     * that login stored goes as UserToken, and the new password replaces the old one.
     */
    class ChangePasswordRequest {
        /**
         * Declares Domain and GatewayType itself instead of extending BaseRequest; the JSON keys
         * match, even though the fields gateway and preferenceValue are named differently.
         */
        @SerializedName("Domain") public String domain;
        @SerializedName("GatewayType") public String gateway;
        @SerializedName("UserToken") public String preferenceValue;
        @SerializedName("NewPassword") public String password;
        @SerializedName("AppDetails") public String appDetails;
    }

    /**
     * Envelope returned by every endpoint; Gson fills status, result and reason from their
     * lowercase keys.
     */
    class ApiResult<ResultType> {
        @SerializedName("status") public int status;

        /**
         * Gson calls this no-argument constructor before reading, so a response without a status
         * key leaves status at 26 rather than 0.
         */
        public ApiResult() {
            status = 26;
        }

        /**
         * The concrete type comes from the endpoint's declared Observable type, for example
         * Boolean for checkMinor.
         */
        @SerializedName("result") public ResultType result;
        @SerializedName("reason") public String reason;

        public ResultType getResult() {
            return result;
        }

        public int getStatus() {
            return status;
        }
    }

    @GET("api/version")
    Observable<ApiResult<Object>> getVersion(@Query("Domain") String domain, @Query("GatewayType") String gatewayType);

    @GET("api/passwordreset")
    Observable<ApiResult<Object>> requestPasswordReset(@Query("Domain") String domain, @Query("GatewayType") String gatewayType, @Query("Email") String email);

    /**
     * DateOfBirth is a plain string here, so the caller picks its format; LocalDateJsonAdapter
     * does not apply to query parameters.
     */
    @GET("api/rules/CheckMinor")
    Observable<ApiResult<Boolean>> checkMinor(@Query("GatewayType") String gatewayType, @Query("Country") String country, @Query("DateOfBirth") String dateOfBirth);

    @POST("api/nisperson/getauthentication")
    Observable<ApiResult<PersonDetails>> authenticate(@Body LoginRequest loginRequest);

    @POST("api/passwordreset/updateKnownPassword")
    Observable<ApiResult<AccountBase>> updateKnownPassword(@Body UpdatePasswordRequest loginRequest);

    /**
     * Same endpoint as updateKnownPassword; the caller has just logged in, so the token proves the
     * current password.
     */
    @POST("api/passwordreset/updateKnownPassword")
    Observable<ApiResult<AccountBase>> changePassword(@Body ChangePasswordRequest changePasswordRequest);

    @POST("api/nisperson/getAccountInfo")
    Observable<ApiResult<PersonDetails>> getAccountInfo(@Body AccountInfoRequest loginRequest);

    /**
     * createPerson and deletePerson use the same PUT path and differ only in the body type they
     * send.
     */
    @PUT("api/nisperson")
    Observable<ApiResult<PersonDetails>> createPerson(@Body CreatePersonRequest createPersonRequest);

    @PUT("api/nisperson")
    Observable<ApiResult<PersonDetails>> deletePerson(@Body DeletePersonRequest deletePersonRequest);

    @POST("api/nisperson/register")
    Observable<ApiResult<PersonDetails>> registerPerson(@Body RegisterRequest registerRequest);

    /**
     * The result stays a raw JsonElement, so callers must interpret its shape themselves.
     */
    @POST("api/measurements")
    Observable<ApiResult<JsonElement>> uploadMeasurements(@Body UploadPayload uploadPayload);

    /**
     * Writes the ISO date-time with offset but no fractional seconds; DateTimeJsonAdapter writes
     * the same value with milliseconds.
     */
    public static class DateTimeJsonAdapterNoMillis extends TypeAdapter<DateTime> {
        @Override
        public void write(JsonWriter out, DateTime value) throws IOException {
            out.value(value.toString(ISODateTimeFormat.dateTimeNoMillis()));
        }

        @Override
        public DateTime read(JsonReader in) {
            // Write-only: reading any field bound to this adapter throws, so it suits request
            // bodies only.
            throw new UnsupportedOperationException("Not implemented");
        }
    }

    public static class DateTimeJsonAdapter extends TypeAdapter<DateTime> {
        @Override
        public void write(JsonWriter out, DateTime value) throws IOException {
            out.value(value.toString(ISODateTimeFormat.dateTime()));
        }

        @Override
        public DateTime read(JsonReader in) {
            throw new UnsupportedOperationException("Not implemented");
        }
    }

    public static class LocalDateJsonAdapter extends TypeAdapter<LocalDate> {
        @Override
        public void write(JsonWriter out, LocalDate value) throws IOException {
            // The null branch lets optional birth dates serialize as JSON null instead of failing.
            if (value != null) {
                out.value(value.toString(ISODateTimeFormat.basicDate()));
            } else {
                out.nullValue();
            }
        }

        @Override
        public LocalDate read(JsonReader in) throws IOException {
            // A JSON null has to be consumed with nextNull before returning, otherwise the reader
            // would remain on that token.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            } else {
                // Only the compact eight-digit form parses; any other text makes Joda throw.
                return LocalDate.parse(in.nextString(), ISODateTimeFormat.basicDate());
            }
        }
    }

    /**
     * Writes a set of report types as a JSON array of server report names, so an empty set gives
     * [].
     */
    static class ReportNamesJsonAdapter extends TypeAdapter<Set<AccountModel.ReportType>> {
        @Override
        public void write(JsonWriter out, Set<AccountModel.ReportType> values) throws IOException {
            out.beginArray();

            for (AccountModel.ReportType value : values) {
                String reportName = null;
                // Each listed type becomes its enum name plus the _APOLLO suffix; a type with no
                // case leaves reportName null and is skipped, so the array can be shorter than the
                // set.
                switch (value) {
                    case DAILY_PATTERNS:
                        reportName = "DAILY_PATTERNS_APOLLO";
                        break;
                    case GLUCOSE_PATTERN_INSIGHTS:
                        reportName = "GLUCOSE_PATTERN_INSIGHTS_APOLLO";
                        break;
                    case SNAPSHOT:
                        reportName = "SNAPSHOT_APOLLO";
                        break;
                    case MEALTIME_PATTERNS:
                        reportName = "MEALTIME_PATTERNS_APOLLO";
                        break;
                    case DAILY_LOG:
                        reportName = "DAILY_LOG_APOLLO";
                        break;
                    case MONTHLY_SUMMARY:
                        reportName = "MONTHLY_SUMMARY_APOLLO";
                        break;
                    case WEEKLY_SUMMARY:
                        reportName = "WEEKLY_SUMMARY_APOLLO";
                        break;
                }

                if (reportName != null) {
                    out.value(reportName);
                }
            }

            out.endArray();
        }

        @Override
        public Set<AccountModel.ReportType> read(JsonReader in) {
            throw new UnsupportedOperationException("Not implemented");
        }
    }

    /**
     * Writes the unit as a number: 0 for both milligram-per-deciliter variants and 1 for every
     * other unit.
     */
    class GlucoseUnitsJsonAdapter extends TypeAdapter<GlucoseUnit> {
        @Override
        public void write(JsonWriter out, GlucoseUnit value) throws IOException {
            switch (value) {
                case MG_PER_DECILITER:
                case MG_DL_POINT_ONE:
                    out.value(0L);
                    // Returning here skips the write of 1 below; without it both numbers would be
                    // written.
                    return;
            }

            out.value(1L);
        }

        @Override
        public GlucoseUnit read(JsonReader in) {
            throw new UnsupportedOperationException("Not implemented");
        }
    }
}
