/*
 * Prepares a request that carries one placement description under "clever" and stores the encoded
 * result in f. a(placement, variant, tags, keywords, filters) saves the five values and passes
 * task o with a state listener to com.obsadex.i.c.a(a_4).a().a(...). On FINISH, with a_4 and h
 * non-null, h gets message d_3. o builds a single JSON object with keys p, v, ul, kw and fl,
 * encodes the array text, puts it into a new i, lets the override add base fields and is_clever,
 * then replaces f with an object holding only "p".
 */
package com.obsadex.a.b;

import android.content.Context;
import android.text.TextUtils;

import com.mintegral.msdk.MIntegralConstans;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class d extends com.obsadex.a.b.b {
    private List<String> l;
    private String j;
    private String k;
    private String m;
    private String n;
    private com.mintegral.msdk.base.common.net.h.c i = new com.mintegral.msdk.base.common.net.h.c();

    public d(Context context) {
        super(context);
    }

    public final void a(a callback) {
        // Stores the callback in the inherited g_3.
        this.g_3 = callback;
    }

    /**
     * The values go into fields, and o reads those fields when it runs, not the values as they
     * were when this method was called.
     */
    public final void a(String placement, String variant, List<String> userTag, String keywords, String filters) {
        this.j = placement;
        this.k = variant;
        l = userTag;
        this.m = keywords;
        this.n = filters;
        com.obsadex.i.c.a(a_4).a().a(o, new com.mintegral.msdk.base.common.f.a.b() {
            @Override
            public final void a(com.mintegral.msdk.base.common.f.a.a_2 state) {
                if (state == com.mintegral.msdk.base.common.f.a.a_2.FINISH && d.this.a_4 != null && d.this.h != null) {
                    d.this.h.sendEmptyMessage(d.this.d_3);
                }

            }
        });

    }

    @Override
    protected final void a(com.mintegral.msdk.base.common.net.h.c requestParams) {
        super.a(requestParams);
        requestParams.a("is_clever", com.mintegral.msdk.base.common.a_2.w);
    }

    // Fills the "clever" parameter from the stored values, then puts the encoded parameters into the post parameters.
    private com.mintegral.msdk.base.common.f.a o = new com.mintegral.msdk.base.common.f.a() {
        @Override
        public final void a() {
            try {
                String placement = d.this.j;
                String variant = d.this.k;
                List<String> userTags = d.this.l;
                String keywords = d.this.m;
                String filters = d.this.n;
                // A null or empty variant or placement becomes "", so p and v are always strings.
                // keywords and filters are not changed this way. JSONObject.put with a null value
                // leaves that key out, so a null keywords value means no "kw" key.
                if (TextUtils.isEmpty(variant)) {
                    variant = "";
                }

                if (TextUtils.isEmpty(placement)) {
                    placement = "";
                }

                JSONArray resultJsonArray = new JSONArray();
                JSONObject tempOb = new JSONObject();

                try {
                    tempOb.put("p", placement);
                    tempOb.put("v", variant);
                    JSONArray userJsonArray = new JSONArray();
                    int i;
                    // A null tag list leaves ul as an empty array. Tags keep their order.
                    if (userTags != null && userTags.size() >= 0) {
                        for (i = 0; i < userTags.size(); ++i) {
                            userJsonArray.put(userTags.get(i));
                        }
                    }

                    tempOb.put("ul", userJsonArray);
                    tempOb.put("kw", keywords);
                    tempOb.put("fl", filters);
                } catch (Throwable e) {
                    if (MIntegralConstans.DEBUG) {
                        e.printStackTrace();
                    }
                }

                resultJsonArray.put(tempOb);
                String resultJson = com.mintegral.msdk.base.utils.a.b(resultJsonArray.toString());
                // A new i on each run keeps an earlier "clever" value from carrying over. If a_4
                // is null, "clever" is left out, but a(i) still runs.
                d.this.i = new com.mintegral.msdk.base.common.net.h.c();
                if (d.this.i != null && d.this.a_4 != null) {
                    d.this.i.a("clever", resultJson);
                }

                // Goes through the override above, so base fields and is_clever join "clever"
                // before encoding.
                d.this.a(d.this.i);
            } catch (Throwable e) {
                if (MIntegralConstans.DEBUG) {
                    e.printStackTrace();
                }
            }

            String p = null;
            if (d.this.i != null) {
                p = com.obsadex.a.a_2.a(d.this.i.a());
            } else {
                p = "";
            }

            // f is replaced, not added to, so it holds only the single "p" entry with the encoded
            // parameters of i.
            d.this.f = new com.mintegral.msdk.base.common.net.h.c();
            d.this.f.a("p", p);
        }

        @Override
        public final void b() {
        }
    };
}
