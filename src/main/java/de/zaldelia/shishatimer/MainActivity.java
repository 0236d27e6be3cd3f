/*
 * Collects a comma-separated list of names, a whole-number time and two checkbox states, then
 * opens one of two screens and passes these values to it as Intent extras. startSmoking handles
 * clicks from both buttons. The id of the clicked view picks TimerActivity for buttonTimer and
 * ZufallActivity for any other view. The fields are bound once in onCreate, so they must be set
 * before a click reaches startSmoking.
 */
package de.zaldelia.shishatimer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    EditText editTextNames;
    EditText editTextZeit;
    CheckBox checkBoxSound;
    CheckBox checkBoxVib;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        editTextNames = findViewById(R.id.editTextNames);
        editTextZeit = findViewById(R.id.editTextZeit);
        checkBoxSound = findViewById(R.id.checkBoxSound);
        checkBoxVib = findViewById(R.id.checkBoxVib);
    }

    public void startSmoking(View view) {
        ArrayList<String> arrayList = new ArrayList<>();
        // Splitting " Ali,, Ben ," gives blank pieces, which the trim check drops, leaving Ali and
        // Ben in their order.
        for (String name : editTextNames.getText().toString().split(",")) {
            if (!name.trim().isEmpty()) {
                arrayList.add(name.trim());
            }
        }
        String timerZeit = editTextZeit.getText().toString();
        if (arrayList.isEmpty() || timerZeit.isEmpty()) {
            return;
        }

        Intent intent = new Intent(this, view.getId() == R.id.buttonTimer ? TimerActivity.class : ZufallActivity.class);
        intent.putStringArrayListExtra("array_list", arrayList);
        intent.putExtra("timerZeit", Integer.parseInt(timerZeit));
        // The checkbox states travel as the ints 1 or 0 rather than as booleans.
        intent.putExtra("sound", checkBoxSound.isChecked() ? 1 : 0);
        intent.putExtra("vib", checkBoxVib.isChecked() ? 1 : 0);
        startActivity(intent);
    }
}
