/*
 * Carries one tutorial page between Android components as a Parcelable. The public constructor
 * builds a page, writeToParcel flattens its four fields, and CREATOR rebuilds a page through the
 * protected Parcel constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One page of a tutorial: a short video (a raw resource), a title, a message and whether the
 * video plays animated.
 */
public class TutorialPage implements Parcelable {
    public final int videoRes;
    public final String title;
    public final String message;
    public final boolean animate;

    public TutorialPage(int videoRes, String title, String message, boolean animate) {
        this.videoRes = videoRes;
        this.title = title;
        this.message = message;
        this.animate = animate;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one order without
     * the other would mix up the ints and strings.
     */
    protected TutorialPage(Parcel in) {
        this.videoRes = in.readInt();
        this.title = in.readString();
        this.message = in.readString();
        // The boolean travels as an int, written as 1 or 0; any nonzero int reads back as true.
        this.animate = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(videoRes);
        dest.writeString(title);
        dest.writeString(message);
        dest.writeInt(animate ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TutorialPage> CREATOR = new Creator<TutorialPage>() {
        @Override
        public TutorialPage createFromParcel(Parcel in) {
            return new TutorialPage(in);
        }

        @Override
        public TutorialPage[] newArray(int size) {
            return new TutorialPage[size];
        }
    };
}
