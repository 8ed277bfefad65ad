/*
 * A plain stand-in for the browser page or appletviewer that hosts the applet, since no applet
 * host runs on Java 17. It gives the applet its stub and context, calls init, shows it in a Frame
 * and calls start. As a browser does when its page is left and shown again, iconifying stops the
 * applet and restoring starts it; closing the window stops and destroys it. The one argument is
 * the document base (http://127.0.0.1:PORT/ or file:/some/folder/); without it, the folder that
 * holds memory.class, where the build puts images/.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;

public class AppletViewer implements AppletStub, AppletContext
{
	Frame frame = new Frame("memory");
	private Applet applet;
	private URL base;

	public static void main(String[] args) throws Exception
	{
		new AppletViewer(new memory(), args.length>0 ? new URL(args[0]) : classes());
	}

	/**
	 * The folder that holds memory.class, where the build puts images/.
	 */
	static URL classes()
	{
		return memory.class.getProtectionDomain().getCodeSource().getLocation();
	}

	AppletViewer(Applet applet, URL base)
	{
		this.applet=applet; this.base=base;
		applet.setStub(this);
		frame.add(applet);
		applet.init();
		frame.setVisible(true);
		applet.start();
		frame.addWindowListener(new WindowAdapter() {
			public void windowIconified(WindowEvent e) { applet.stop(); }
			public void windowDeiconified(WindowEvent e) { applet.start(); }
			public void windowClosing(WindowEvent e) { applet.stop(); applet.destroy(); System.exit(0); }
		});
	}

	public boolean isActive() { return true; }
	public URL getDocumentBase() { return base; }
	public URL getCodeBase() { return base; }
	public String getParameter(String name) { return null; }
	public AppletContext getAppletContext() { return this; }

	/**
	 * Shows the applet at the size it asks for.
	 */
	public void appletResize(int width, int height)
	{
		applet.setPreferredSize(new Dimension(width,height));
		frame.pack();
	}

	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	public AudioClip getAudioClip(URL url) { return null; }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return null; }
	public void showDocument(URL url) { }
	public void showDocument(URL url, String target) { }
	public void showStatus(String status) { }
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return null; }
}
