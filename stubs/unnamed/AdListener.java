/*
 * Stand-in for the ad network SDK's callback interface, with only what MoonglabsAdsTest
 * implements. Not the real SDK.
 */
package unnamed;

import java.util.Vector;

public interface AdListener {

    /**
     * Called with an ad: [0] its Image, [1] its link, [2] its id, [3] its text.
     */
    void adsReceived(Vector ad);

    void adsReceivedError(int code);
}
