/*
 * Lists relative endpoint paths for init, load and reward calls, one group per version from 1.4 to
 * 1.8; interface fields are implicitly public static final constants.
 */
package com.ads.tuyooads.networks;

public interface Api {
    String ADBOX_INIT = "/api/adbox/1.4/init";
    String ADBOX_LOAD = "/api/adbox/1.4/load";
    String ADBOX_REWARD = "/api/adbox/reward";

    String ADBOX_INIT_15 = "/api/adbox/1.5/init";
    String ADBOX_LOAD_15 = "/api/adbox/1.5/load";
    String ADBOX_REWARD_15 = "/api/adbox/1.5/reward";

    String ADBOX_INIT_16 = "/api/adbox/1.6/init";
    String ADBOX_LOAD_16 = "/api/adbox/1.6/load";
    String ADBOX_REWARD_16 = "/api/adbox/1.6/reward";

    String ADBOX_INIT_17 = "/api/adbox/1.7/init";
    String ADBOX_LOAD_17 = "/api/adbox/1.7/load";
    String ADBOX_REWARD_17 = "/api/adbox/1.7/reward";

    String ADBOX_INIT_18 = "/api/adbox/1.8/init";
    String ADBOX_LOAD_18 = "/api/adbox/1.8/load";
    String ADBOX_REWARD_18 = "/api/adbox/1.8/reward";
}
