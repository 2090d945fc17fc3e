package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvodor.app.R;

import java.util.List;

/**
 * The alarm tone list: one radio button per tone, one of them chosen. Tapping a tone chooses it
 * and tells the listener (which plays it for the user).
 */
public class SoundListAdapter extends RecyclerView.Adapter<SoundListAdapter.SoundViewHolder> {

    /** Told when the user chooses a tone. */
    public interface OnSoundSelectedListener {
        void onSoundSelected(SoundItem item);
    }

    public final List<SoundItem> items;
    public final OnSoundSelectedListener listener;
    public int selectedIndex;

    public SoundListAdapter(List<SoundItem> items, OnSoundSelectedListener listener, int selectedIndex) {
        this.items = items;
        this.listener = listener;
        this.selectedIndex = selectedIndex;
    }

    @NonNull
    @Override
    public SoundViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setup_sound_list_item, parent, false);
        return new SoundViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SoundViewHolder holder, int position) {
        SoundItem item = items.get(position);
        holder.radio.setText(item.title);
        holder.radio.setChecked(item.selected.get());
        holder.radio.setOnClickListener(v -> select(holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Chooses the tone at {@code position}, unchooses the one before and tells the listener. */
    public void select(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            boolean chosen = i == position;
            if (items.get(i).selected.get() != chosen) {
                items.get(i).selected.set(chosen);
                notifyItemChanged(i);
            }
        }
        selectedIndex = position;
        listener.onSoundSelected(items.get(position));
    }

    public static class SoundViewHolder extends RecyclerView.ViewHolder {
        public final RadioButton radio;

        public SoundViewHolder(View itemView) {
            super(itemView);
            radio = itemView.findViewById(R.id.soundRadio);
        }
    }
}
