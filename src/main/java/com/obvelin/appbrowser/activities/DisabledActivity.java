/*
 * Bare activity that only runs the base onCreate, with no layout or behaviour of its own.
 */
package com.obvelin.appbrowser.activities;

import android.app.Activity;
import android.os.Bundle;

public class DisabledActivity extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
