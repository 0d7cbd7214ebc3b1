// Stand-in for InMobi's ad activity: the screen an interstitial shows on.
package com.inmobi.ads;

import android.app.Activity;
import android.os.Bundle;

public class InMobiAdActivity extends Activity {

    static InMobiInterstitial showing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InMobiInterstitial ad = showing;
        showing = null;
        if (ad == null) finish();
        else ad.present(this);
    }
}
