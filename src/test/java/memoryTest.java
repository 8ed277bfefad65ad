/*
 * Drives the memory applet through AppletViewer and checks its state by reading private fields
 * through reflection. It also checks pixel colours on an off-screen image, comparing them with the
 * gif art. start builds the host and waits on game.t, so a test must call it before any press.
 * press and repaint then run on the event queue, and shown samples the centre of a box on board.
 * close disposes the frame after each test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Test;

/**
 * Starts memory through the stand-in host and presses boxes as the host would pass them on.
 */
public class memoryTest
{
	/**
	 * The loader's graphics field draws here, so the window's own repaints can't race the checks.
	 */
	private BufferedImage board=new BufferedImage(200,200,BufferedImage.TYPE_INT_ARGB);
	private memory game=new memory() {
		public Graphics getGraphics()
		{
			// Only calls made on the thread held in t draw on board, and every other caller gets
			// the applet's real graphics.
			return Thread.currentThread()==t ? board.getGraphics() : super.getGraphics();
		}
	};
	private AppletViewer host;

	private void start(URL base) throws Exception
	{
		host=new AppletViewer(game,base);
		// Joining means that by the time the test goes on, every field set by that thread is final
		// and visible.
		game.t.join();
	}

	private void start() throws Exception
	{
		start(AppletViewer.classes());
	}

	@After
	public void close()
	{
		// host stays null in tests that never call start, such as the box-number test.
		if (host!=null) host.frame.dispose();
	}

	private Object get(String name) throws Exception
	{
		Field f=memory.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(game);
	}

	private String title() throws Exception
	{
		return ((Label)get("titleLabel")).getText();
	}

	/**
	 * Box numbers 1..16 that hold pair index p.
	 */
	private int[] boxes(int p) throws Exception
	{
		// Each pair index is expected to appear twice, and a third match would overrun found.
		int[] rand=(int[])get("randArray"),found=new int[2];
		for (int x=0,n=0; x<16; x++)
			if (rand[x]==p) found[n++]=x+1;
		return found;
	}

	/**
	 * Presses as the host does, on the event thread that also paints.
	 */
	private void press(int box) throws Exception
	{
		// The press lands in the centre of its 50-pixel cell, so box 7 becomes (6%4*50+25,
		// 6/4*50+25) = (125,75).
		EventQueue.invokeAndWait(() -> game.dispatchEvent(new MouseEvent(game,MouseEvent.MOUSE_PRESSED,0,0,
			(box-1)%4*50+25,(box-1)/4*50+25,1,false)));
	}

	/**
	 * Repaints as the host does when the window is uncovered: the board is cleared, then painted.
	 */
	private void repaint() throws Exception
	{
		EventQueue.invokeAndWait(() -> game.update(board.getGraphics()));
	}

	private int shown(int box)
	{
		return board.getRGB((box-1)%4*50+25,(box-1)/4*50+25);
	}

	/**
	 * The colour of images/ico0n.gif, the face of pair n-1 or, for 9, the card back.
	 */
	private int art(int n) throws Exception
	{
		return ImageIO.read(memory.class.getResource("images/ico0"+n+".gif")).getRGB(25,25);
	}

	private void win() throws Exception
	{
		// Opening the two boxes of each pair in turn gives eight tries for eight pairs, the fewest
		// possible.
		for (int p=0; p<8; p++)
		{
			press(boxes(p)[0]);
			press(boxes(p)[1]);
		}
	}

	@Test
	public void findImageBoxNumberMapsPressesRowByRow()
	{
		// With 50-pixel cells, (120,60) falls in column 2, row 1, which is 1*4+2+1 = 7. A
		// coordinate of 200 is off the board and yields 0.
		assertEquals(7,game.findImageBoxNumber(120,60));
		assertEquals(1,game.findImageBoxNumber(0,0));
		assertEquals(4,game.findImageBoxNumber(199,0));
		assertEquals(13,game.findImageBoxNumber(0,199));
		assertEquals(16,game.findImageBoxNumber(199,199));
		assertEquals(0,game.findImageBoxNumber(200,10));
		assertEquals(0,game.findImageBoxNumber(10,200));
	}

	@Test
	public void startLoadsTheImages() throws Exception
	{
		start();
		assertEquals(true,get("allLoaded"));
	}

	@Test
	public void matchingPairStaysUpAndIgnoresPresses() throws Exception
	{
		start();
		int[] pair=boxes(3);
		press(pair[0]);
		press(pair[1]);
		press(pair[0]);
		press(pair[1]);
		// The repeat presses on the matched boxes must not be counted.
		assertEquals(2,get("clickNumber"));
		press(boxes(5)[0]);
		assertEquals(art(4),shown(pair[0]));
		assertEquals(art(4),shown(pair[1]));
		assertEquals(art(6),shown(boxes(5)[0]));
		repaint();
		assertEquals(art(4),shown(pair[1]));
		assertEquals(art(6),shown(boxes(5)[0]));
		// An unopened box must still be painted with the back after the repaint.
		assertEquals(art(9),shown(boxes(0)[0]));
	}

	@Test
	public void mismatchIsCoveredAtTheNextPress() throws Exception
	{
		start();
		int first=boxes(0)[0],second=boxes(1)[0],next=boxes(2)[0];
		press(first);
		// Pressing an open box again must not count as a second click.
		press(first);
		assertEquals(1,get("clickNumber"));
		press(second);
		assertEquals(art(1),shown(first));
		assertEquals(art(2),shown(second));
		repaint();
		assertEquals(art(2),shown(second));
		press(next);
		assertEquals(art(9),shown(first));
		assertEquals(art(9),shown(second));
		assertEquals(art(3),shown(next));
	}

	@Test
	public void allPairsShowTheTriesAndFreezeTheBoard() throws Exception
	{
		start();
		win();
		assertEquals("You did it in 8 tries!",title());
		press(boxes(0)[0]);
		assertEquals(2,get("clickNumber"));
		assertEquals(16,get("matched"));
	}

	@Test
	public void stopResetsAndStartPlaysAgain() throws Exception
	{
		start();
		Object dealt=get("randArray");
		win();
		EventQueue.invokeAndWait(game::stop);
		assertEquals("* * * Memory ! * * *",title());
		assertEquals(0,get("matched"));
		// After stop, matchArray starts with 99 and randArray holds a fresh array, so a second
		// game deals anew.
		assertEquals(99,((int[])get("matchArray"))[0]);
		assertNotSame(dealt,get("randArray"));
		game.start();
		game.t.join();
		win();
		assertEquals("You did it in 8 tries!",title());
	}

	@Test
	public void failedLoadResetsAndShowsTheError() throws Exception
	{
		start(Files.createTempDirectory("noimages").toUri().toURL());
		assertNull(game.t);
		// "Error loading images!" is drawn from (10,40), clear of the grid lines
		boolean drawn=false;
		// A new ARGB image is all zero, so any non-zero pixel in this band means text was drawn.
		for (int x=11; x<50; x++)
			for (int y=28; y<=40; y++)
				drawn|=board.getRGB(x,y)!=0;
		assertTrue(drawn);
	}
}
