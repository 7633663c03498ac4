/*
 * Draws a full-screen about page with a black background, a logo centred in the upper half and
 * four centred lines of small white text in the lower half. The device vibrates on each paint. Any
 * key press or screen tap returns the display to the app's browser.
 */
package unnamed;

import de.quatevio.x65file.X65File;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AboutCanvas extends Canvas {
	public X65File app;
	public Image logo;
	public AboutCanvas(X65File app) {
		this.app = app;
		setFullScreenMode(true);
		try{
			// If the image fails to load, the failure is printed only in debug mode, and the
			// canvas is still built.
			logo = Image.createImage("/de/quatevio/x65file/images/zeus64.png");
		}catch(Exception e){
			if(app.debug)
				System.out.println("About: Exception loading image");
		}
	}
	public final void paint(Graphics g) {
		// The vibration runs on every repaint, not only when the page first appears.
		vibrateDevice();
		int centerX = this.getWidth() / 2;
		int centerY = this.getHeight() / 2;
		// The four baselines are offset from three quarters of the height. For example, a height
		// of 320 gives centerY 160, so the baselines fall at 216, 236, 250 and 270.
		int versionY = centerY + centerY / 2 - 24;
		int yearY = centerY + centerY/2 - 4;
		int nameY = centerY + centerY / 2 + 10;
		int urlY = centerY + centerY / 2 + 30;
		if(app.debug)
			System.out.println("About: paint 1");
		g.setColor(0x00000000);
		if(app.debug)
			System.out.println("About: paint 2");
		g.fillRect(0,0,this.getWidth(),this.getHeight());
		if(app.debug)
			System.out.println("About: paint 3");
		// The logo is centred on a quarter of the screen height.
		g.drawImage(logo,centerX,centerY / 2,Graphics.VCENTER | Graphics.HCENTER);
		
		if(app.debug)
			System.out.println("About: paint 4");
		g.setColor(0x00FFFFFF);
		if(app.debug)
			System.out.println("About: paint 5");
		Font font = Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL);
		g.setFont(font);
		if(app.debug)
			System.out.println("About: paint 6");
		g.drawString("Zeus Version " + app.version,centerX,versionY,Graphics.HCENTER | Graphics.BASELINE);
		if(app.debug)
			System.out.println("About: paint 7");
		g.drawString("(c) 2004-2006",centerX,yearY,Graphics.HCENTER | Graphics.BASELINE);
		if(app.debug)
			System.out.println("About: paint 8");
		g.drawString("Alex Sample",centerX,nameY,Graphics.HCENTER | Graphics.BASELINE);
		if(app.debug)
			System.out.println("About: paint 9");
		g.drawString("www.homepage.example",centerX,urlY,Graphics.HCENTER | Graphics.BASELINE);
		if(app.debug)
			System.out.println("About: paint 10");
	}
	public final void keyPressed(int i) {
		app.show(app.browser);
	}
	public final void pointerPressed(int x, int y) {
		app.show(app.browser);
	}
	private void vibrateDevice() {
		app.display.vibrate(350);
	}
}
