// Stand-in for Fyber's InneractiveAdSpot (com.fyber.inneractive.sdk.external, 7.x; an outside ad network not served here): requests an ad (filled unless a test made "Fyber" loads fail)
// and answers through its RequestListener on the main thread; its unit controller shows it.
package com.fyber.inneractive.sdk.external;

import standin.AdNetworks;

public class InneractiveAdSpot {
    private InneractiveUnitController controller;
    private RequestListener listener;
    private boolean ready;

    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errorCode);
    }

    public void addUnitController(InneractiveUnitController unitController) {
        controller = unitController;
        if (unitController instanceof InneractiveAdViewUnitController) {
            ((InneractiveAdViewUnitController) unitController).spot = this;
        } else {
            ((InneractiveFullscreenUnitController) unitController).spot = this;
        }
    }

    public void setRequestListener(RequestListener requestListener) {
        listener = requestListener;
    }

    public void requestAd(InneractiveAdRequest request) {
        AdNetworks.post(() -> {
            ready = !AdNetworks.failsLoad("Fyber");
            if (ready) {
                listener.onInneractiveSuccessfulAdRequest(this);
            } else {
                listener.onInneractiveFailedAdRequest(this, InneractiveErrorCode.NO_FILL);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public InneractiveUnitController getSelectedUnitController() {
        return controller;
    }

    public void destroy() {
        ready = false;
    }
}
