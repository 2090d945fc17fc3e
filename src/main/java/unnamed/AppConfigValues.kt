/*
 * Plain holder for the app's configuration, filled by Gson from JSON whose keys match the field
 * names. The no-argument constructor leaves strings empty and numbers zero, so a key missing from
 * the JSON keeps that default. JvmField exposes each value to Java as a public field.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Each field carries a SerializedName identical to its own. Renaming a Kotlin field leaves that name
 * unchanged, so the two can drift apart.
 */
class AppConfigValues {
    @field:SerializedName(value = "appRegistrationNumber") @JvmField
    var appRegistrationNumber: String = ""

    @field:SerializedName(value = "appProductStandardNumber") @JvmField
    var appProductStandardNumber: String  = ""

    @field:SerializedName(value = "appDefaultServingSize") @JvmField
    var appDefaultServingSize: Float      = 0f

    @field:SerializedName(value = "appMinimumAge") @JvmField
    var appMinimumAge: Int                = 0

    @field:SerializedName(value = "newYuUrl") @JvmField
    var newYuUrl: String                  = ""

    @field:SerializedName(value = "newYuDomain") @JvmField
    var newYuDomain: String               = ""

    @field:SerializedName(value = "newYuGateway") @JvmField
    var newYuGateway: String              = ""

    /**
     * Sent as the x-api-key header by ManualResourceLoader.buildHeaders, where an empty value
     * still goes out as an empty header rather than being left out.
     */
    @field:SerializedName(value = "newYuApiKey") @JvmField
    var newYuApiKey: String               = ""

    @field:SerializedName(value = "newYuShareUrl") @JvmField
    var newYuShareUrl: String             = ""

    @field:SerializedName(value = "oneStepBaseUrl") @JvmField
    var oneStepBaseUrl: String            = ""

    @field:SerializedName(value = "oneStepIssuer") @JvmField
    var oneStepIssuer: String             = ""

    @field:SerializedName(value = "oneStepSubject") @JvmField
    var oneStepSubject: String            = ""

    @field:SerializedName(value = "oneStepAudience") @JvmField
    var oneStepAudience: String           = ""

    /**
     * Prints all thirteen fields in declaration order, with strings in single quotes and the two
     * numbers bare, under the label ApplicationConfigurationValues rather than the class name.
     */
    override fun toString(): String =
        "ApplicationConfigurationValues{appRegistrationNumber='" + appRegistrationNumber +
               '\'' + ", appProductStandardNumber='" + appProductStandardNumber + '\'' +
               ", appDefaultServingSize=" + appDefaultServingSize +
               ", appMinimumAge=" + appMinimumAge +
               ", newYuUrl='" + newYuUrl + '\'' +
               ", newYuDomain='" + newYuDomain + '\'' +
               ", newYuGateway='" + newYuGateway + '\'' +
               ", newYuApiKey='" + newYuApiKey + '\'' +
               ", newYuShareUrl='" + newYuShareUrl + '\'' +
               ", oneStepBaseUrl='" + oneStepBaseUrl + '\'' +
               ", oneStepIssuer='" + oneStepIssuer + '\'' +
               ", oneStepSubject='" + oneStepSubject + '\'' +
               ", oneStepAudience='" + oneStepAudience + '\'' + '}'
}
