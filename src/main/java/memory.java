/*
 * A 4x4 memory card game applet that shows eight pairs of pictures on a 200x200 grid of 50-pixel
 * boxes. init shuffles the pair layout and builds the status label. start launches a thread whose
 * run loads the images through a MediaTracker and then repaints. Each mouse press maps pixels to a
 * box number from 1 to 16, turns that card face up, and checks it against the previous card. All
 * drawing goes through one Graphics field shared by the game methods, and stop resets the whole
 * game state.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Panel;

public class memory extends Applet implements Runnable
{

	/**
	 * The loader thread; start creates it only when it is null, and stop clears it.
	 */
	Thread t;
	
	/**
	 * clickNumber counts presses within a turn (1, 2, then 3 to begin the next turn); the Picture
	 * fields hold pair indexes 0..7, and the Box fields hold box numbers 1..16.
	 */
	private int clickNumber,firstPicture,secondPicture,firstBox;
	/**
	 * matched is both the number of matched boxes and the next free slot in matchArray;
	 * absoluteClick counts every press once the images have loaded, even ignored ones.
	 */
	private int secondBox,matched,absoluteClick;
	/**
	 * randArray maps box number minus one to a pair index; matchArray lists the box numbers
	 * already matched.
	 */
	private int[] randArray,matchArray=new int[16];
	private boolean allLoaded;
	private Image[] images;
	/**
	 * Obtained once in run and used by every drawing method outside paint.
	 */
	private Graphics graphics;
	private Label titleLabel = new Label("* * * Memory ! * * *");
	private Label westLabel = new Label("     ");
	private Label eastLabel = new Label("     ");

	public void stop() {
		int z;
		if (t!=null) {
			t.interrupt(); t=null;
			// Reshuffles and covers all 16 boxes with the card back; 99 marks an empty matchArray
			// slot because it is never a box number.
			randomize();
			for (z=1; z<=16; z++)
				clearLastPictures(z);
			for (z=0; z<=15; z++)
				matchArray[z]=99;
			clickNumber=0; firstPicture=0; secondPicture=0;
			firstBox=0; secondBox=0; matched=0; absoluteClick=0;
			titleLabel.setText("* * * Memory ! * * *");
			pictureBoxLines();
		}
	}

	/**
	 * Builds a random permutation of 0..15 by redrawing each value until it differs from all
	 * earlier ones, then folds it so each pair index 0..7 appears exactly twice; for example, 12
	 * becomes 4.
	 */
	private void randomize()
	{
		randArray = new int[16];
		int x,y,i;
		boolean duplicate=true,noduplicate=true;
		i=0;
		for (y=1; y<=16; y++)
		{ duplicate=true;
			while(duplicate)
			{ noduplicate=true;
				randArray[i]=(int)(Math.random()*16);
				for (x=0; x<i; x++)
					if (randArray[i]==randArray[x]) noduplicate=false;
				if (noduplicate) { duplicate=false; i=i+1; }
				else duplicate=true;
			}
		}
		// Fold 0..15 into pairs 0..7
		for (x=0; x<16; x++)
			if (randArray[x]>7) randArray[x]=randArray[x]-8;
	}
	
	/**
	 * Once the images have loaded, every box is redrawn through the graphics field: card backs,
	 * matched boxes and the cards shown in the current turn, then the grid.
	 */
	public void paint(Graphics g)
	{
		int z;
		setBackground(Color.white);
		if (allLoaded)
		{
			for (z=1; z<=16; z++)
				clearLastPictures(z);
			for (z=0; z<matched; z++)
				showPicture(matchArray[z]);
			showPicture(firstBox);
			if (clickNumber==2) showPicture(secondBox);
			pictureBoxLines();
		}
		else g.drawString("Loading images...",10,20);
	}
	
	public void destroy() {
	}
	
	/**
	 * Draws box n at (((n-1)%4)*50, ((n-1)/4)*50); for example, box 7 goes to (100,50). Returns
	 * its pair index, or 0 for a number outside 1..16.
	 */
	private int showPicture(int imageBoxNumber)
	{
		int imageNumber;
		imageNumber=0;
	
		switch(imageBoxNumber)
		{
			case 1:
				imageNumber=randArray[imageBoxNumber-1];
				graphics.drawImage(images[imageNumber],0,0,null);
				break;
			case 2:
				imageNumber=randArray[imageBoxNumber-1];
				graphics.drawImage(images[imageNumber],50,0,null);
				break;
			case 3:
				imageNumber=randArray[imageBoxNumber-1];
				graphics.drawImage(images[imageNumber],100,0,null);
				break;
			case 4:
				imageNumber=randArray[imageBoxNumber-1];
				graphics.drawImage(images[imageNumber],150,0,null);
				break;
			case 5:
				imageNumber=randArray[imageBoxNumber-1];
				graphics.drawImage(images[imageNumber],0,50,null);
				break;
			case 6:
				imageNumber=randArray[imageBoxNumber-1];
				graphics.drawImage(images[imageNumber],50,50,null);
				break;
			case 7:
				imageNumber=randArray[imageBoxNumber-1];
				graphics.drawImage(images[imageNumber],100,50,null);
				break;
			case 8:
				imageNumber=randArray[imageBoxNumber-1];
				graphics.drawImage(images[imageNumber],150,50,null);
				break;
			case 9:
				imageNumber=randArray[imageBoxNumber-1];
				graphics.drawImage(images[imageNumber],0,100,null);
				break;
			case 10:
				imageNumber=randArray[imageBoxNumber-1];
				graphics.drawImage(images[imageNumber],50,100,null);
				break;
			case 11:
				imageNumber=randArray[imageBoxNumber-1];
				graphics.drawImage(images[imageNumber],100,100,null);
				break;
			case 12:
				imageNumber=randArray[imageBoxNumber-1];
				graphics.drawImage(images[imageNumber],150,100,null);
				break;
			case 13:
				imageNumber=randArray[imageBoxNumber-1];
				graphics.drawImage(images[imageNumber],0,150,null);
				break;
			case 14:
				imageNumber=randArray[imageBoxNumber-1];
				graphics.drawImage(images[imageNumber],50,150,null);
				break;
			case 15:
				imageNumber=randArray[imageBoxNumber-1];
				graphics.drawImage(images[imageNumber],100,150,null);
				break;
			case 16:
				imageNumber=randArray[imageBoxNumber-1];
				graphics.drawImage(images[imageNumber],150,150,null);
				break;
		}
		return(imageNumber);
	}
	
	/**
	 * Redraws the 4x4 grid borders, since drawn images cover them.
	 */
	private void pictureBoxLines()
	{
		graphics.setColor(Color.black);
		graphics.drawLine(0,0,0,200);
		graphics.drawLine(0,0,200,0);
		graphics.drawLine(199,0,199,200);
		graphics.drawLine(0,200,200,200);
		graphics.drawLine(50,0,50,200);
		graphics.drawLine(100,0,100,200);
		graphics.drawLine(150,0,150,200);
		graphics.drawLine(0,50,200,50);
		graphics.drawLine(0,100,200,100);
		graphics.drawLine(0,150,200,150);
	}
	
	public void start() {
		if(t==null) {	
			t = new Thread(this);
			t.start();
		}
	}
	
	/**
	 * Returns the box in row-major order, so (120,60) is column 3, row 2, giving box 7; it returns
	 * 0 for points outside the 200x200 grid.
	 */
	public int findImageBoxNumber(int Xoff, int Yoff)
	{
		int imageBoxNumber=0;
		if (Xoff<50)
		{
			if (Yoff<50) { imageBoxNumber=1; return(imageBoxNumber); }
			if (Yoff<100) { imageBoxNumber=5; return(imageBoxNumber); }
			if (Yoff<150) { imageBoxNumber=9; return(imageBoxNumber); }
			if (Yoff<200) { imageBoxNumber=13; return(imageBoxNumber); }
		}
		if (Xoff<100)
		{
			if (Yoff<50) { imageBoxNumber=2; return(imageBoxNumber); }
			if (Yoff<100) { imageBoxNumber=6; return(imageBoxNumber); }
			if (Yoff<150) { imageBoxNumber=10; return(imageBoxNumber); }
			if (Yoff<200) { imageBoxNumber=14; return(imageBoxNumber); }
		}
		if (Xoff<150)
		{
			if (Yoff<50) { imageBoxNumber=3; return(imageBoxNumber); }
			if (Yoff<100) { imageBoxNumber=7; return(imageBoxNumber); }
			if (Yoff<150) { imageBoxNumber=11; return(imageBoxNumber); }
			if (Yoff<200) { imageBoxNumber=15; return(imageBoxNumber); }
		}
		if (Xoff<200)
		{
			if (Yoff<50) { imageBoxNumber=4; return(imageBoxNumber); }
			if (Yoff<100) { imageBoxNumber=8; return(imageBoxNumber); }
			if (Yoff<150) { imageBoxNumber=12; return(imageBoxNumber); }
			if (Yoff<200) { imageBoxNumber=16; return(imageBoxNumber); }
		}
		return(imageBoxNumber);
	}
	
	public String getAppletInfo() {
		return ("Name: memory\r\n" +
			"Author: Alex Sample\r\n" +
			"Distribute freely, but give credit and a link to www.puzzles.example!");
	}

	/**
	 * Handles one turn step: it reveals a card, and on the second card of a turn it records a
	 * match or leaves a mismatched pair showing until the next press.
	 */
	public boolean mouseDown(Event evt, int x, int y)
	{
		int imageBoxNumber,z,currPicture;
		// Presses wait until the images have loaded.
		if (!allLoaded) return true;
		absoluteClick++;
		// All 16 boxes are matched, so the board stays frozen.
		if (matched>15) return true;
		imageBoxNumber=findImageBoxNumber(x,y);
		// Ignores boxes that are already matched.
		for (z=0; z<=matched; z++)
		{ if (matchArray[z]==imageBoxNumber) return true; }
		// Ignores a repeat press on the box shown first while its turn is open, so one card can't
		// match itself; this also rejects box 0 before any card has been picked.
		if ((imageBoxNumber==firstBox)&&(clickNumber!=2)) return true;
		clickNumber++;
		// A third press after a mismatch covers the two shown cards before revealing the new one.
		if ((clickNumber==3)&&(firstPicture!=secondPicture))
		{
			clickNumber=1;
			clearLastPictures(firstBox);
			clearLastPictures(secondBox);
	    }
		// After a match, the third press simply starts a new turn without covering anything.
		if (clickNumber==3) clickNumber=1;
		currPicture=showPicture(imageBoxNumber);
		pictureBoxLines();
		if (clickNumber==1) { firstPicture=currPicture; firstBox=imageBoxNumber; }
		if (clickNumber==2)
		{
			secondPicture=currPicture; secondBox=imageBoxNumber;
			if (firstPicture==secondPicture)
			{
				matchArray[matched]=firstBox;
				matched++;
				matchArray[matched]=secondBox;
				matched++;
				// matched reaches 16 only when all eight pairs are found.
				if (matched>14)
				{
					// Two presses make one try, so 30 presses are reported as 15 tries.
					titleLabel.setText("You did it in "+(absoluteClick/2)+" tries!");
				}
	    	}
		}
		return true;
	}
	
	/**
	 * Covers a box with images[8], the card back, at the same positions showPicture uses.
	 */
	private void clearLastPictures(int boxToClear)
	{
	switch(boxToClear)
	{
		case 1:
			graphics.drawImage(images[8],0,0,null);
			break;
		case 2:
			graphics.drawImage(images[8],50,0,null);
			break;
		case 3:
			graphics.drawImage(images[8],100,0,null);
			break;
		case 4:
			graphics.drawImage(images[8],150,0,null);
			break;
		case 5:
			graphics.drawImage(images[8],0,50,null);
			break;
		case 6:
			graphics.drawImage(images[8],50,50,null);
			break;
		case 7:
			graphics.drawImage(images[8],100,50,null);
			break;
		case 8:
			graphics.drawImage(images[8],150,50,null);
			break;
		case 9:
			graphics.drawImage(images[8],0,100,null);
			break;
		case 10:
			graphics.drawImage(images[8],50,100,null);
			break;
		case 11:
			graphics.drawImage(images[8],100,100,null);
			break;
		case 12:
			graphics.drawImage(images[8],150,100,null);
			break;
		case 13:
			graphics.drawImage(images[8],0,150,null);
			break;
		case 14:
			graphics.drawImage(images[8],50,150,null);
			break;
		case 15:
			graphics.drawImage(images[8],100,150,null);
			break;
		case 16:
			graphics.drawImage(images[8],150,150,null);
			break;
		}
	}
	
	/**
	 * Loads the images once, on the applet's own thread, so that init and paint don't block on
	 * network loads.
	 */
	public void run()
	{
		int i;
		if (!allLoaded)
		{
			repaint();
			graphics=getGraphics();
			images=new Image[9];
			// Load in all the pictures
			MediaTracker tracker=new MediaTracker(this);
			String strImage;
			for (i=1; i<=9; i++)
			{
				strImage="images/ico";
				// Builds names ico01.gif through ico09.gif; images 0..7 are pair faces and 8 is
				// the card back.
				strImage=strImage+(i<10?"0":"")+i+".gif";
				images[i-1]=getImage(getDocumentBase(),strImage);
				tracker.addImage(images[i-1],0);
			}
	 
			try {
				tracker.waitForAll();
				// Load errors leave allLoaded false, so paint keeps showing the loading text.
				allLoaded=!tracker.isErrorAny();
			}
			catch (InterruptedException e) { }
			// On failure, the game state is reset and an error message is drawn.
			if (!allLoaded)
			{
				stop();
				graphics.drawString("Error loading images!",10,40);
				return;
			}
		}
		repaint();
	}

	/**
	 * The shuffle runs here so that randArray exists before any press, and the label panel sits
	 * south of the grid in the extra 25 pixels of height.
	 */
	public void init()
	{
		randomize();
		Panel panelLabel = new Panel();
		panelLabel.setLayout(new BorderLayout());
		panelLabel.add("West",westLabel);
		panelLabel.add("Center",titleLabel);
		panelLabel.add("East",eastLabel);
		setBackground(Color.white); setLayout(new BorderLayout());
		add("South",panelLabel);
		resize(200,225);
	}

}
