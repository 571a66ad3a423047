/*
 * Serves one loopback client with a TINPointList over a new listening socket. sendData accepts a
 * single connection and writes the whole list again and again, each time through a new buffer,
 * until a SocketException shows the client has gone. It then returns the server still open for the
 * caller to close, or null if binding failed.
 */
package hec.metvue.comm.test.socket;

import hec.metvue.util.primitives.TINPointList;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.logging.Level;
import java.util.logging.Logger;

class PointListSender
{
	private final TINPointList points;

	PointListSender(TINPointList points)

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
			// 10,000,000 ms is about 2.8 hours; an accept timeout arrives as
			// SocketTimeoutException, an IOException, and is logged below.
			server.setSoTimeout(10000000);
			socket = server.accept();
			BufferedOutputStream os = null;
			OutputStream output =null;
			try
			{
				while (true)
				{
					output = socket.getOutputStream();
					os = new BufferedOutputStream(output);
					points.writeExternal(os);
					os.flush();
				}
			}
			//if the client goes away, the server is done.
			catch (SocketException se)
			{
			}
		}
		catch (IOException ex)
		{
			Logger.getLogger(PointListSender.class.getName()).log(Level.SEVERE, null, ex);
		}
		return server;
	}
}
