/*
 * Times one binary socket transfer of a point list to a child JVM running BinaryPointReceiver. The
 * child is launched first and its output and error pipes are drained on pool threads. This thread
 * then listens and sends with PointListSenderLoop, waits for the child to exit and prints what the
 * child wrote.
 */
package hec.metvue.comm.test.socket;

import hec.metvue.comm.test.benchmark.ITransferTester;
import hec.metvue.util.primitives.TINPointList;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BinaryPointTransferTester implements ITransferTester
{

	/**
	 * Port shared by the senders and receivers in this package: the senders bind it and the
	 * receivers connect to it, so both ends read the same value.
	 */
	public static  int port = 5556;

	@Override
	public long transferData(TINPointList pts)
	{
		PointListSenderLoop pointSend = new PointListSenderLoop(pts);
		BinaryPointReceiver jvmLaunch=new BinaryPointReceiver();

		Process process=null;
		try
		{
			 process = jvmLaunch.startSecondJVM();
		}
		catch (Exception ex)
		{
			Logger.getLogger(BinaryPointTransferTester.class.getName()).log(Level.WARNING,"Socket failed with "+pts.size()+" points",ex );
			// Zero stands for a failed launch, so callers get no duration when the child never
			// started.
			return  0l;
		}
		// Both pipes are read while the child runs: a child that fills one would never connect or exit.
		Process child = process;
		CompletableFuture<String> out = CompletableFuture.supplyAsync(() -> getString(child.getInputStream()));
		CompletableFuture<String> err = CompletableFuture.supplyAsync(() -> getString(child.getErrorStream()));
		// The clock starts once the child is running and its pipes are being drained, and stops
		// after the child exits, so the span covers binding, accepting, sending and the child's
		// remaining work.
		long startTime=System.nanoTime();
		 ServerSocket server=pointSend.sendData();
		 try
		 {
			process.waitFor();
		 }
		 catch (InterruptedException ex)
		 {
			 System.out.println(getString(process.getInputStream()));
			 System.out.println(getString(process.getErrorStream()));
		 }
		 long endTime=System.nanoTime();
		 try
		 {
			 System.out.println("Socket:");
			 System.out.println(out.join());
			 System.out.println(err.join());
			process.destroy();
			if((server!=null))
				server.close();

		}

		catch (IOException ex)
		{
			Logger.getLogger(BinaryProcessTransferTester.class.getName()).log(Level.SEVERE, null, ex);
		}
		return endTime - startTime;
	}

	/**
	 * Reads single bytes until end of stream and widens each to the char of the same value, e.g.
	 * 65 into 'A'; a read error ends the text at what was read so far.
	 */
	public static String getString(InputStream inputStream)
	{
		StringBuilder builder = new StringBuilder();
		try
		{
			int c = 0;
			 try
			{
				while ((c = inputStream.read()) != -1)
				{
					builder.append((char) c);
				}
			}
			catch (Exception qq)
			{
			}
		}
		catch (Exception ex)
		{
		}
		return builder.toString();
	}
}
