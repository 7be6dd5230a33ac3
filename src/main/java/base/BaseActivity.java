package base;

import android.support.v7.app.AppCompatActivity;

/**
 * The base of every screen.
 */
public class BaseActivity extends AppCompatActivity {
}
