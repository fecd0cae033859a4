/*
 * Stand-in for the ad network SDK's AdView: it serves no ads from a network. Each request makes
 * the next ad locally from what the view was given and a running count, with a blank banner.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AdView {

    /**
     * The text of the current ad; "" until one arrives.
     */
    public static String adText = "";

    private MIDlet midlet;
    private String publisherId;
    private int width;
    private int height;
    private AdListener listener;
    private String category;
    private int count;

    public AdView(MIDlet midlet, String publisherId, int width, int height, AdListener listener,
            String category, String flag) {
        this.midlet = midlet;
        this.publisherId = publisherId;
        this.width = width;
        this.height = height;
        this.listener = listener;
        this.category = category;
    }

    /**
     * Hands the listener the next ad.
     */
    public void requestAds() {
        count++;
        adText = category + " ad " + count + " for " + width + "x" + height;
        Vector ad = new Vector();
        int[] banner = new int[width * (height / 8)];
        for (int i = 0; i < banner.length; i++) {
            banner[i] = 0xFFC0C0C0;
        }
        ad.addElement(Image.createRGBImage(banner, width, height / 8, false));
        ad.addElement("http://localhost/ads?publisher=" + publisherId + "&ad=" + count);
        ad.addElement(publisherId + "-" + count);
        ad.addElement(adText);
        listener.adsReceived(ad);
    }

    /**
     * Opens the ad's link through the MIDlet; a null link opens nothing.
     */
    public void openLink(String link) {
        if (link == null) {
            return;
        }
        try {
            midlet.platformRequest(link);
        } catch (ConnectionNotFoundException e) {
            System.out.println("Exception openLink " + e);
        }
    }
}
