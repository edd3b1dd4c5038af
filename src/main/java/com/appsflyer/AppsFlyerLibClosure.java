/*
 * Receives the outcome of an attribution lookup. On success, the returned pairs are merged into
 * the constructor's parameter map, which is changed in place, then persisted and handed on. On
 * failure, the same map is persisted before the failure callback runs.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLibClosure implements t.c {
   private AppsFlyerLib ˋ;
   private Map ॱ;
   private WeakReference ˎ;

   AppsFlyerLibClosure(AppsFlyerLib lib, Map params, WeakReference contextRef) {
      this.ˋ = lib;
      this.ॱ = params;
      this.ˎ = contextRef;
   }

   @Override
   public final void ˊ(Map<String, String> map) {
      Iterator<String> keys = map.keySet().iterator();

      while(keys.hasNext()) {
         String key = keys.next();
         // Incoming values overwrite existing keys with the same name.
         this.ॱ.put(key, map.get(key));
      }

      this.ˋ(this.ॱ);
      AppsFlyerLib.access$7800(this.ॱ);
   }

   @Override
   public final void ˏ(String error) {
      // Without a registered listener, a failure is dropped and nothing is persisted.
      if(AppsFlyerLib.ॱˊ != null) {
         this.ˋ(this.ॱ);
         AppsFlyerLib.ॱˊ.onAttributionFailure(error);
      }

   }

   // Stores the attribution data as JSON under "deeplinkAttribution" while the context is alive.
   private void ˋ(Map<String, String> map) {
      // The context is held weakly, so nothing is stored once it has been collected.
      if(this.ˎ.get() != null) {
         String json = (new JSONObject(map)).toString();
         AppsFlyerLib.access$6000((Context)this.ˎ.get(), "deeplinkAttribution", json);
      }

   }
}
