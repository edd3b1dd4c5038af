/*
 * Prepares a request that sends a list of ids under the "clever" parameter and builds a request
 * URL. The setters store a type string l, an integer m and the ids. a(List, String) then passes
 * task p and a state listener to com.obsadex.i.c.a(a_4).a().a(...). On FINISH the listener sends
 * message c_3 through h. p turns the ids into a JSON array, sets it on e, lets the override
 * a(requestParams) add fixed fields and those from l, m and o, then appends the encoded parameters
 * of e to com.obsadex.a_2.b as "?p=".
 */
package com.obsadex.a.b;

import android.content.Context;
import android.text.TextUtils;

import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.base.utils.g;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class c extends com.obsadex.a.b.b {
    private String i = "ReqCampaignManager";
    private List<String> j;
    private String k;
    private String n;
    /**
     * Defaults to "1". The value "2" makes p save the first id in n and makes a(requestParams) add
     * pkg_source. Setting it to null makes the equals checks throw.
     */
    private String l = "1";
    /**
     * Sent as the decimal string of clever_update, so 0 becomes "0".
     */
    private int m = 0;
    private boolean o = false;

    public c(Context context) {
        super(context);
        e = new com.mintegral.msdk.base.common.net.h.c();
    }

    public final void a(String fromAppTask) {
        l = fromAppTask;
    }

    public final void a(int cleverUpdateValue) {
        this.m = cleverUpdateValue;
    }

    public final void a(List<String> campaignIds, String placementId) {
        // A null list is ignored entirely: the earlier ids stay and no task is passed on. An empty
        // list is stored, and p then skips the "clever" step.
        if (campaignIds != null) {
            this.j = campaignIds;
            this.k = placementId;
            if (p != null) {
                com.obsadex.i.c.a(a_4).a().a(p, new com.mintegral.msdk.base.common.f.a.b() {
                    @Override
                    public final void a(com.mintegral.msdk.base.common.f.a.a_2 state) {
                        // Any state other than FINISH, or a null a_4 or h, sends nothing.
                        if (state == com.mintegral.msdk.base.common.f.a.a_2.FINISH && c.this.a_4 != null && c.this.h != null) {
                            c.this.h.sendEmptyMessage(c.this.c_3);
                        }

                    }
                });
            }

        }
    }

    @Override
    protected final void a(com.mintegral.msdk.base.common.net.h.c requestParams) {
        super.a(requestParams);
        requestParams.a("clever_type", l);
        requestParams.a("ad_num", "1");
        requestParams.a("tnum", "0");
        requestParams.a("only_impression", "1");
        requestParams.a("ping_mode", "1");
        requestParams.a("offset", "0");
        g.a(i, "cleverTypeUpValue:" + m);
        requestParams.a("clever_update", m + "");
        if (l.equals("2")) {
            requestParams.a("pkg_source", com.mintegral.msdk.base.utils.c.a(n, a_4));
        }

        if (o) {
            requestParams.a("ildt", "1");
        }

    }

    // Fills the "clever" parameter from the stored list, then builds the request URL from the encoded parameters.
    private com.mintegral.msdk.base.common.f.a p = new com.mintegral.msdk.base.common.f.a() {
        @Override
        public final void a() {
            try {
                // With no ids, "clever" is not set and a(e) is not called, but the URL step below
                // still runs.
                if (c.this.j != null && c.this.j.size() != 0) {
                    if (!TextUtils.isEmpty(c.this.k)) {
                    }

                    JSONArray resultJsonArray = new JSONArray();
                    int size = c.this.j.size();

                    if (c.this.l.equals("2")) {
                        c.this.n = c.this.j.get(0);
                    }

                    // For example, ids ["x","y"] give [{"p":"x","v":""},{"p":"y","v":""}] before
                    // encoding.
                    for (int i = 0; i < size; i++) {
                        JSONObject tempOb = new JSONObject();
                        tempOb.put("p", c.this.j.get(i));
                        tempOb.put("v", "");
                        resultJsonArray.put(tempOb);
                    }

                    String resultJson = com.mintegral.msdk.base.utils.a.b(resultJsonArray.toString());
                    // e is created in the constructor, so this mainly skips the work when a_4 is
                    // null.
                    if (c.this.e != null && c.this.a_4 != null) {
                        c.this.e.a("clever", resultJson);
                        c.this.a(c.this.e);
                    }
                }
            } catch (Throwable e) {
                if (MIntegralConstans.DEBUG) {
                    e.printStackTrace();
                }
            }

            // This local p hides the field p inside this anonymous class.
            String p = "";

            try {
                com.mintegral.msdk.base.common.net.h.d.d(c.this.e);
            } catch (Exception e) {
                // A failure is only logged under tag i, and the URL is still built.
                g.a(c.this.i, e.getMessage());
            }

            if (c.this.e != null) {
                p = com.obsadex.a.a_2.a(c.this.e.a());
            }

            // b changes only when the encoded string is non-empty; otherwise it keeps its earlier
            // value.
            if (!TextUtils.isEmpty(p)) {
                c.this.b = com.obsadex.a_2.b + "?" + "p=" + p;
            }

        }

        @Override
        public final void b() {
        }
    };
}
