package com.elvalix.core.misc;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the sign-in screens of the core library.
 */
public class BaseActivity extends AppCompatActivity {
}
