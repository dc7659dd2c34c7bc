/*
 * Displays a static how-to screen: it fills seven step TextViews from string resources, sets the
 * asset font on the title, and closes itself when the back image is tapped. onCreate must inflate
 * activity_howto before findViews, and findViews must run before setStepTexts, because each step
 * field is null until it is looked up.
 */
package com.evvolor.us.atlasmor;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Guide_HowToUsed extends AppCompatActivity {

    public ImageView backButton;
    public TextView titleText, stepOneText, stepTwoText,stepThreeText,stepFourText,stepFiveText, stepSixText,stepSevenText;
    public Typeface fontTypeface;
    public String fontPath = "fonts/MINECRAFT.ttf";

    public void findViews() {
        stepOneText = findViewById(R.id.step1);
        stepTwoText = findViewById(R.id.step2);
        stepThreeText = findViewById(R.id.step3);
        stepFourText = findViewById(R.id.step4);
        stepFiveText = findViewById(R.id.step5);
        stepSixText = findViewById(R.id.step6);
        stepSevenText = findViewById(R.id.step7);
    }

    public void setStepTexts() {
        stepOneText.setText(getString(R.string.guide_step1));
        stepTwoText.setText(getString(R.string.guide_step2));
        stepThreeText.setText(getString(R.string.guide_step3));
        stepFourText.setText(getString(R.string.guide_step4));
        stepFiveText.setText(getString(R.string.guide_step5));
        stepSixText.setText(getString(R.string.guide_step6));
        stepSevenText.setText(getString(R.string.guide_step7));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_howto);

        findViews();

        setStepTexts();

        // The title and back views are looked up here rather than in findViews.
        titleText = findViewById(R.id.howto_title);

        // Typeface.createFromAsset throws if fontPath is not found in the assets, which would stop
        // onCreate.
        fontTypeface = Typeface.createFromAsset(getAssets(), fontPath);

        titleText.setTypeface(fontTypeface);

        backButton = findViewById(R.id.howto_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish closes the guide and returns to the previous activity on the back stack.
                finish();
            }
        });
    }
}
