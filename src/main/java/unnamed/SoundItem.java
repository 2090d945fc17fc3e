package unnamed;

/**
 * One tone in the alarm tone list: its name, its position in the list and whether it is the one
 * chosen.
 */
public class SoundItem {
    public String title;
    public int index;
    public final androidx.databinding.ObservableBoolean selected = new androidx.databinding.ObservableBoolean(false);
}
