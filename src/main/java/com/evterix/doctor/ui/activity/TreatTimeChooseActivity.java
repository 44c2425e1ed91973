/*
 * Empty screen: onAfterInit does nothing, so everything it shows comes from BaseActivity.
 */
package com.evterix.doctor.ui.activity;

import android.os.Bundle;

import com.evterix.doctor.base.BaseActivity;

public class TreatTimeChooseActivity extends BaseActivity {

    @Override
    protected void onAfterInit(Bundle savedInstanceState) {
    }
}
