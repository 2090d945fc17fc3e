package unnamed;

/**
 * One chart value: an x position, a y value and optional attached data.
 */
public class Entry {

    public float x = 0f;
    public float y = 0f;
    public Object data = null;
    /** Drawn at the entry when its set draws icons; null for none. */
    public android.graphics.drawable.Drawable icon = null;

    public Entry() {
    }

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Entry(float x, float y, Object data) {
        this(x, y);
        this.data = data;
    }

    /** An entry drawn with an icon (see the data sets' drawIcons) and attached data. */
    public Entry(float x, float y, android.graphics.drawable.Drawable icon, Object data) {
        this(x, y, data);
        this.icon = icon;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public Object getData() {
        return data;
    }
}
