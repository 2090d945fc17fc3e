/*
 * Click handler for a spinner's dropdown list: it selects the clicked position, reports the click
 * to the spinner's own item-click listener when one is set, and then closes the popup.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

public class SpinnerItemClickListener implements AdapterView.OnItemClickListener {
    public final /* synthetic */ AppCompatSpinner.DropdownPopup this$1;

    /**
     * The spinner argument is not stored; the spinner is reached through the popup's this$0.
     */
    public SpinnerItemClickListener(AppCompatSpinner.DropdownPopup this$1, AppCompatSpinner spinner) {
        this.this$1 = this$1;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        this$1.this$0.setSelection(position);
        if (this$1.this$0.getOnItemClickListener() != null) {
            AppCompatSpinner.DropdownPopup popup = this$1;
            // The item id comes from the popup's adapter at the clicked position.
            popup.this$0.performItemClick(v, position, popup.mAdapter.getItemId(position));
        }
        this$1.dismiss();
    }
}
