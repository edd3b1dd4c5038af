package com.ads.tuyooads.listener;

/**
 * Marker interface for all ad listeners
 */
public interface AdListener {

}
