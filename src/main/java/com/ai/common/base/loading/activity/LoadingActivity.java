package com.ai.common.base.loading.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the common module's screens.
 */
public abstract class LoadingActivity extends AppCompatActivity {
}
