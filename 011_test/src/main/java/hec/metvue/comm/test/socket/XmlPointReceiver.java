/*
 * Child-side client for the XML socket test: connects on the loopback port, parses the stream with
 * TINXmlTransfer into points and prints their count and the last latitude. Any connection or parse
 * failure, including an empty list, drops that attempt and reconnects, looping until one read
 * succeeds.
 */
package hec.metvue.comm.test.socket;

import hec.metvue.comm.test.benchmark.SecondJvmLauncher;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.xml.TINXmlTransfer;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.List;

class XmlPointReceiver extends SecondJvmLauncher
{
	public static void getData()
	{

		while (true)
		{
			try
			{
				Socket s = new Socket(InetAddress.getLoopbackAddress(), BinaryPointTransferTester.port);

				try
				{
					List<ITINPoint> pts = TINXmlTransfer.readXmlTINFromStream(new BufferedInputStream(s.getInputStream()));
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

}
