/*
 * A food record that adds a meal name, grams of carbohydrate and, optionally, a serving count to
 * the base entry fields; the deleted flag and the extended properties are passed on to Entry.
 */
package com.torvodor.app.upload;

import org.joda.time.DateTime;

import unnamed.JsonObjectElement;
import com.google.gson.annotations.SerializedName;
import unnamed.MealType;

public final class FoodEntry extends Entry {

    @SerializedName("foodType")
    public final String foodType;

    @SerializedName("gramsCarbs")
    public final Double gramsCarbs;

    @SerializedName("numberOfServings")
    public Double numberOfServings;

    public FoodEntry(long recordNumber,
                     boolean deleted,
                     DateTime factoryTimestamp,
                     DateTime editedOrDeletedTimeStamp,
                     MealType foodType,
                     Double gramsCarbs,
                     JsonObjectElement extendedProperties) {
        // This constructor leaves numberOfServings null.
        super(recordNumber, deleted, factoryTimestamp, editedOrDeletedTimeStamp, extendedProperties);
        this.foodType = convert(foodType);
        this.gramsCarbs = gramsCarbs;

    }

    public FoodEntry(long recordNumber,
                     boolean deleted,
                     DateTime factoryTimestamp,
                     DateTime editedOrDeletedTimeStamp,
                     MealType foodType,
                     Double gramsCarbs,
                     Double numberOfServings,
                     JsonObjectElement extendedProperties) {
        super(recordNumber, deleted, factoryTimestamp, editedOrDeletedTimeStamp, extendedProperties);
        this.foodType = convert(foodType);
        this.gramsCarbs = gramsCarbs;
        this.numberOfServings = numberOfServings;
    }

    /**
     * Maps a MealType to its upload name by ordinal, not by constant: 1 is Breakfast, 2 Lunch, 3
     * Dinner and 4 Snack, while null, ordinal 0 or any higher ordinal give Unknown. Reordering
     * MealType's constants therefore changes the names written.
     */
    public static String convert(MealType mealType) {
        String result = "Unknown";
        if (mealType != null) {
            switch (mealType.ordinal()) {
                case 1:
                    result = "Breakfast";
                    break;
                case 2:
                    result = "Lunch";
                    break;
                case 3:
                    result = "Dinner";
                    break;
                case 4:
                    result = "Snack";
                    break;
            }
        }
        return result;
    }
}
