import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class memoryTest
{
	@Test
	public void findImageBoxNumberMapsPressesRowByRow() throws Exception
	{
		memory m=new memory();
		assertEquals(7,m.findImageBoxNumber(120,60));
		assertEquals(1,m.findImageBoxNumber(0,0));
		assertEquals(4,m.findImageBoxNumber(199,0));
		assertEquals(13,m.findImageBoxNumber(0,199));
		assertEquals(16,m.findImageBoxNumber(199,199));
		assertEquals(0,m.findImageBoxNumber(200,10));
		assertEquals(0,m.findImageBoxNumber(10,200));
	}
}
