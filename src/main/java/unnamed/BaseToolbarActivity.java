package unnamed;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the plain screens that bring their own toolbar (set up through ViewBinder with a
 * ToolbarConfig) and need none of the sensor screens' scanning, injection or checks.
 */
public abstract class BaseToolbarActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.TREE.v("%s -> onCreate()", getClass().getSimpleName());
        super.onCreate(savedInstanceState);
    }
}
