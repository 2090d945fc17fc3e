/*
 * Insulin categories that an InsulinEntry stores in its insulinType field.
 */
package com.torvodor.app.upload;

public enum InsulinType {
    Unknown,

    RapidActing,

    LongActing,

    Other
}
