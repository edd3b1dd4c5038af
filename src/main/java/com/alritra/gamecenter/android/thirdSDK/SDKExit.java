/*
 * Declares the exit-game and logout-account actions an SDK can offer.
 */
package com.alritra.gamecenter.android.thirdSDK;

public interface SDKExit extends SDK {

    void exitGame();

    void logoutAccount();
}
