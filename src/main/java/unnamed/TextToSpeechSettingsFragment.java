package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.freestylelibre2.app.ca.R;

/**
 * A settings screen where the user turns text-to-speech on or off with two radio buttons tied to a
 * stored preference. inject must run before onViewCreated, because onViewCreated reads the
 * preference that inject sets. onCreateView inflates the layout and keeps both buttons.
 * onViewCreated then maps each button id to a mode, labels the buttons, binds the preference and
 * checks the button that matches its current value.
 */
public class TextToSpeechSettingsFragment extends EnumRadioGroupFragment<TextToSpeechMode> {

    public Preference2<TextToSpeechMode> preference;

    public RadioButton onButton;
    public RadioButton offButton;

    public TextToSpeechSettingsFragment() {
        // Gives the base class the function that turns a stored number back into a mode.
        super(TextToSpeechMode::fromNumber);
    }

    @Override
    public void inject(ComponentHolder componentHolder) {
        AppComponent component = (AppComponent) componentHolder;
        preferences = component.preferenceProvider.get();
        preference = component.readingsProvider.get();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        View inflaterView = layoutInflater.inflate(R.layout.fragment_settings_text_to_speech, viewGroup, false);
        onButton = inflaterView.findViewById(R.id.on);
        offButton = inflaterView.findViewById(R.id.off);
        return inflaterView;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        assignRadioId(R.id.on, TextToSpeechMode.ON);
        assignRadioId(R.id.off, TextToSpeechMode.OFF);
        onButton.setText(TextToSpeechMode.ON.label);
        offButton.setText(TextToSpeechMode.OFF.label);
        setPreference(preference);

        // Any value other than ON checks the off button.
        if(preference.get().equals(TextToSpeechMode.ON)) {
            onButton.toggle();
        } else {
            offButton.toggle();
        }
    }

    @Override
    public int getSetupTextRes() {
        return R.string.textToSpeechTopText;
    }

    @Override
    public int getDefaultTextRes() {
        return R.string.textToSpeechTopText;
    }
}
