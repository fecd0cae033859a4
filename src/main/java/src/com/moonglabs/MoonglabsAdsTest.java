package src.com.moonglabs;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.AdView;
import unnamed.AdListener;

/**
 * Test MIDlet that shows one ad at a time on a single form and receives ad results through the
 * AdListener callbacks.
 */
public class MoonglabsAdsTest extends MIDlet implements CommandListener, AdListener {

	private Display display;
	public Form form;

	private Command getAdsCommand ;
	private Command clickCommand;
	private Command exitCommand;

	private AdView adView = null;
	private String adLink = null;

	public MoonglabsAdsTest() {

		/*
		 * create new AdView object Parameter1) Application midlet object. Parameter 2) Publisher ID
		 * Parameter 3) width of the screen. Parameter 4) height of the screen. Parameter 5) class implementing the AdListener i.e this Parameter 6) category.
		 */

		
		adView = new AdView(this, "YOUR_PUBLISHER_ID", 240, 320, this, "Other","false");//	small screen

		form = new Form("Get Ads");
		
		getAdsCommand =new Command("Get New Ads",Command.OK,2);

		clickCommand =new Command("Click",Command.ITEM   ,2);

		exitCommand   =new Command("exit",Command.EXIT  ,2);

	}

	public void startApp() {

		display =Display.getDisplay(this);

		// The text is appended before any ad has been requested, so it shows whatever
		// AdView.adText holds at startup.
		form.append(AdView.adText);//adText declared in AdView class

		form.append("Moonglabs");

		form.addCommand(getAdsCommand);

		form.addCommand(clickCommand);

		form.addCommand(exitCommand);



		form.setCommandListener(this);

		display.setCurrent(form);

	}

	public void pauseApp() {


	}

	public void destroyApp(boolean unconditional) {

		notifyDestroyed();

	}

	public void commandAction(Command c, Displayable d) {
		if(c == getAdsCommand) {
			// The form is cleared before the request, so it stays empty until adsReceived fills it
			// again.
			form.deleteAll();
			adView.requestAds();//get new ads
		} else if(c ==clickCommand){

			// Before the first ad arrives adLink is still null and is passed to openLink as is.
			adView.openLink(adLink); // open the link specified by the ad click thru

		} else if(c == exitCommand) {
			destroyApp(true);
		}
	}

	/**
	 * The ad text is read from index 3, not index 2, so the vector must hold at least four
	 * elements.
	 */
	public void adsReceived(Vector v) {

		/* The Vector consistes of
		 * Image objet : at 0th location
		 * adLink : at 1st location
		 * adTxt : at 3rd location
		 */
		try{

			Image image =(Image )v.elementAt(0); // retrieve variables from the vector.

			String adTxt =(String )v.elementAt(3);
			form.deleteAll();

			// A non-null image takes priority, and the text is shown only when there is no image.
			if(image !=null) form.append(image); // display image
			else form.append(adTxt);  // display text

			adLink =(String )v.elementAt(1);

			form.append(AdView.adText);

			if(image !=null) form.append("image size "+image.getHeight());
			// A missing element or a wrong cast anywhere above leaves the form partly filled
			// without any message.
			display.setCurrent(form);
		}
		catch(Exception e){

		}
	}

	public void adsReceivedError(int code) {
	}

}
