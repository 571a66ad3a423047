/*
 * Child-side client for the binary socket test: connects to the loopback port, reads one
 * TINPointList through readExternal and prints its size and last latitude. Connection refusals and
 * read failures are both swallowed and the loop starts over with a new socket, so it keeps trying
 * until the sender is listening and one full read succeeds.
 */
package hec.metvue.comm.test.socket;

import hec.metvue.comm.test.benchmark.SecondJvmLauncher;
import hec.metvue.util.primitives.TINPointList;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;

class BinaryPointReceiver extends SecondJvmLauncher
{
	public static void getData()
	{
		while(true)
		{
			try
			{
				Socket s = new Socket(InetAddress.getLoopbackAddress(), BinaryPointTransferTester.port);

				try
				{
					TINPointList pts = new TINPointList();
					BufferedInputStream bs = new BufferedInputStream(s.getInputStream());
					pts.readExternal(bs);
					System.out.println(pts.size() + " " + pts.get(pts.size() - 1).getLat());
					break;
				}
				catch (Exception ex)
				{
				}
			}
			catch (IOException ex)
			{
			}
		}
	}

	@Override
	public String getClassName()
	{
		return this.getClass().getName();
	}

	public static void main(String[] args)
	{
		getData();
	}

	private static byte[] readFully(InputStream stream, byte[] buffer) throws IOException
	{
		int offset = 0;
		for (int remaining = buffer.length; remaining > 0; remaining -= stream.read(buffer, offset, remaining))
		{
		}
		return buffer;
	}
}
