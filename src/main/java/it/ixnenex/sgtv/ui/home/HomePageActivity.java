package it.ixnenex.sgtv.ui.home;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.R;

/**
 * The home page: hosts HomeLayout, which reads the section key that tags its image loads.
 */
public class HomePageActivity extends AppCompatActivity {
    private static final String SECTION_KEY = "home";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
    }

    public String getSectionKey() {
        return SECTION_KEY;
    }
}
