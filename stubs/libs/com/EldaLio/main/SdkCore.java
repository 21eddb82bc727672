// Stand-in for the hand-off to a channel's billing SDK (com.EldaLio.main.SdkCore), which cannot be
// had here. Only the members the code calls. It never pays: it answers that the channel billing is
// not available, and the order stays unpaid.
package com.EldaLio.main;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.EldaLio.api.dao.OrderResponse;

public class SdkCore {
    private static final SdkCore INSTANCE = new SdkCore();

    public static SdkCore getInstance() {
        return INSTANCE;
    }

    public void setPayCallback(Context context, OrderResponse orderResponse) {
        Log.w("SdkCore", "channel billing not available here; order " + orderResponse.getOrderId() + " stays unpaid");
        Toast.makeText(context, "channel billing not available", Toast.LENGTH_SHORT).show();
    }
}
