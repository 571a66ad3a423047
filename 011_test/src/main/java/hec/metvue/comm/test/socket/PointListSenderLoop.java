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

class PointListSenderLoop
{
	private final TINPointList points;

	PointListSenderLoop(TINPointList points)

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
			// Waits up to 10000000 ms, about 2.8 hours, for one client.
			server.setSoTimeout(10000000);
			socket = server.accept();

			BufferedOutputStream os = null;
			OutputStream output = null;
			while (true)
			{
				try
				{
					// Each retry wraps the current socket's stream in a new buffer and starts the
					// list from the beginning.
					output = socket.getOutputStream();
					os = new BufferedOutputStream(output);
					points.writeExternal(os);
					os.flush();
					// The listener is left open for the caller to close.
					return server;
				}
				// retry the write on a newly accepted connection after a socket error
				 catch (SocketException se)
				{
					socket.close();
					socket = server.accept();
				}
			}
		}
		catch (IOException ex)
		{
			Logger.getLogger(PointListSenderLoop.class.getName()).log(Level.SEVERE, null, ex);
		}
		// Reached only after an IOException. The result may be null.
		return server;
	}
}
