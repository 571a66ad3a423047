/*
 * Serves a point list as XML to one loopback client at a time. sendData listens, writes the whole
 * list once through a new buffer and returns the server. A SocketException on write closes that
 * connection and accepts a new one, which gets a fresh write from the start.
 */
package hec.metvue.comm.test.socket;

import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.xml.TINXmlTransfer;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

class XmlPointSender
{

	private final List<ITINPoint> points;

	XmlPointSender(List<ITINPoint> points)

	{
		this.points = points;
	}

	public ServerSocket sendData()
	{
		ServerSocket server = null;
		Socket socket = null;
		try
		{
			server = new ServerSocket(BinaryPointTransferTester.port, 50, java.net.InetAddress.getLoopbackAddress());
			// Each accept waits at most 10,000 ms; a timeout is an IOException, so it is logged
			// and the server is returned without any data sent.
			server.setSoTimeout(10000);
			socket = server.accept();
			BufferedOutputStream os = null;
			OutputStream output = null;
			while (true)
			{
				try
				{
					output = socket.getOutputStream();
					os = new BufferedOutputStream(output);
					TINXmlTransfer.writeTINtoXmlStream(points, os);
					os.flush();
					return server;
				}
				// retry the write on a newly accepted connection after a socket error, as the
				// receiver connects again after a failed read
				catch (SocketException se)
				{
					socket.close();
					socket = server.accept();
				}
			}
		}
		catch (IOException ex)
		{
			Logger.getLogger(XmlPointSender.class.getName()).log(Level.SEVERE, null, ex);
		}
		finally
		{
			// This close also runs after the successful return, so the client sees end of stream
			// right after the XML; the server itself stays open for the caller.
			if (socket != null)
			{
				try
				{
					socket.close();
				}
				catch (IOException ex)
				{
					Logger.getLogger(XmlPointSender.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		}
		return server;
	}

}
