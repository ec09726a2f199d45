package com.draroro.sinvoice;

import android.app.Activity;

/** Stand-in for the SinVoice library's base activity of its sound screens: a plain Activity. */
public class SinvoiceBaseActivity extends Activity {
}
