// Stand-in for the ad network core's ad taken from a bid response and its renderer (outside code that
// can't be had). It reads the first bid of the first seat in OpenRTB form (adm: the markup; w, h: size in
// dp; exp: seconds the ad stays valid; ext.clickurl: where a click leads) and draws the markup as styled
// text, not as a web page.
package com.fyber.inneractive.sdk.external;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BidContent {
    public final String markup;
    public final int width;
    public final int height;
    public final String clickUrl;
    private final long expiresAt;

    private BidContent(JSONObject bid) {
        markup = bid.optString("adm");
        width = bid.optInt("w");
        height = bid.optInt("h");
        JSONObject ext = bid.optJSONObject("ext");
        clickUrl = ext == null ? null : ext.optString("clickurl", null);
        long seconds = bid.optLong("exp");
        expiresAt = seconds > 0 ? SystemClock.elapsedRealtime() + seconds * 1000 : Long.MAX_VALUE;
    }

    /** The ad of a bid response, or null when it carries none; throws when the response is malformed. */
    public static BidContent fromBid(JSONObject response) throws JSONException {
        JSONArray seats = response.optJSONArray("seatbid");
        JSONArray bids = seats == null || seats.length() == 0 ? null : seats.getJSONObject(0).optJSONArray("bid");
        JSONObject bid = bids == null || bids.length() == 0 ? null : bids.getJSONObject(0);
        return bid == null || bid.optString("adm").isEmpty() ? null : new BidContent(bid);
    }

    public boolean isExpired() {
        return SystemClock.elapsedRealtime() >= expiresAt;
    }

    public View createView(Context context) {
        TextView view = new TextView(context);
        view.setText(Html.fromHtml(markup));
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.rgb(0x20, 0x20, 0x20));
        view.setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82));
        return view;
    }
}
