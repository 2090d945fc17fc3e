/*
 * A two-page sensor start flow held in a ViewFlipper, with next and back sliding between page 0
 * and page 1. onViewCreated binds the views and reads an optional boolean argument; when that
 * argument is set, the flow opens on page 1 and the back button is hidden. The two help links each
 * record an analytics event through the presenter and then open a help screen. The displayed page
 * index is saved in onSaveInstanceState and restored after the starting page is chosen.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.freestylelibre2.app.ca.R;

public class NewSensorStartFragment extends ReportFragment {

        /**
         * The Bundle key under which the flipper's displayed page index is saved and restored.
         */
        private static final String KEY_INSTRUCTION_INDEX = "viewIndex";

        public boolean switchTorvoDorDevice = false;

        public ViewFlipper viewFlipper;
        public TextView titleText;
        public TextView scanTitleText;
        public TextView howToApplyText;
        public Button nextButton;
        public Button backButton;
        public TextView howToScanText;


        @Override
        public void bind(ComponentHolder componentHolder) {
                AppComponent appComponent = ((AppComponent) componentHolder);
                presenter = appComponent.preferenceProvider.get();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

                // The result of super is discarded; this fragment inflates its own layout without
                // attaching it to the container.
                super.onCreateView(inflater, container, savedInstanceState);

                return inflater.inflate(R.layout.newsensor_start, container, false);
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
                // Reads viewFlipper, so it relies on onViewCreated having already run.
                outState.putInt(KEY_INSTRUCTION_INDEX, viewFlipper.getDisplayedChild());
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
                viewFlipper = (ViewFlipper) view.findViewById(R.id.viewFlipper);
                titleText = (TextView)view.findViewById(com.facebook.stetho.R.id.text);
                scanTitleText = (TextView)view.findViewById(R.id.content_title_scan);
                TextView applyTitleText = (TextView)view.findViewById(R.id.content_title_apply);
                howToApplyText = (TextView)view.findViewById(R.id.howToApply);
                nextButton = (Button) view.findViewById(R.id.next);
                backButton = (Button) view.findViewById(R.id.back);
                howToScanText = (TextView)view.findViewById(R.id.howToScan);

                // The flag stays false when there are no arguments or the key is absent.
                if (arguments != null && arguments.containsKey("switchTorvoDorDevice")) {
                        switchTorvoDorDevice = arguments.getBoolean("switchTorvoDorDevice");
                }

                String title = this.getString(R.string.applyNewSensorDetail) + " "
                        + this.getString(R.string.sensorPlacementInstruction);
                titleText.setText(title);

                // Listener for 'how to apply new sensor' view
                howToApplyText.setOnClickListener(e -> {
                        ((FslEventBundle) ((Analytics) presenter).createEvent("didPress_howToApplyNewSensor")).dispatch();
                        Logger.TREE.d("StartingActivity: %s", IntentFactory.applySensorHelp(getActivity()));
                        startActivity(IntentFactory.applySensorHelp(getActivity()), null);
                });

                // Next always slides left to page 1; back, which is wired only in the normal mode,
                // slides right to page 0.
                nextButton.setOnClickListener(e -> {
                        viewFlipper.setOutAnimation(getActivity(), R.anim.move_out_to_left);
                        viewFlipper.setInAnimation(getActivity(), R.anim.move_in_from_right);
                        viewFlipper.setDisplayedChild(1);
                });

                howToScanText.setOnClickListener(e -> {
                        ((FslEventBundle) ((Analytics) presenter).createEvent("didPress_howToScanNewSensor")).dispatch();
                        Logger.TREE.d("StartingActivity: %s", IntentFactory.scanSensorHelp(getActivity()));
                        startActivity(IntentFactory.scanSensorHelp(getActivity()), null);
                });


                // In switch mode the first page is skipped: the scan title is set, back is hidden
                // and page 1 is shown, with no back listener attached.
                if (switchTorvoDorDevice) {
                        scanTitleText.setText(R.string.scanSensor);
                        backButton.setVisibility(View.GONE);
                        viewFlipper.setDisplayedChild(1);
                } else {
                        backButton.setOnClickListener(e -> {
                                viewFlipper.setOutAnimation(getActivity(), R.anim.move_out_to_right);
                                viewFlipper.setInAnimation(getActivity(), R.anim.move_in_from_left);
                                viewFlipper.setDisplayedChild(0);
                        });
                        viewFlipper.setDisplayedChild(0);
                }

                // This runs last so that a saved index overrides the starting page chosen above;
                // for example, recreating the view while on page 1 in normal mode returns to page
                // 1.
                if (savedInstanceState != null && savedInstanceState.containsKey(KEY_INSTRUCTION_INDEX)) {
                        viewFlipper.setDisplayedChild(savedInstanceState.getInt(KEY_INSTRUCTION_INDEX));
                }
        }
}
