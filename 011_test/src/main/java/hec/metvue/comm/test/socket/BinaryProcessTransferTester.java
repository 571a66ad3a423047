/*
 * Times a binary socket transfer to a native executable started by ProcessLauncher.
 * PointListSender writes the list repeatedly until the client disconnects, and the process is then
 * waited on, so the timed span ends only after the child has dropped the connection and exited.
 * Output and error are printed after exit, and the server socket is closed here because the sender
 * leaves it open.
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

public class BinaryProcessTransferTester implements ITransferTester
{

	/**
	 * Handed to the child as its port argument, while PointListSender binds
	 * BinaryPointTransferTester.port; both are 5556 and must stay equal for the child to reach the
	 * sender.
	 */
	public static  int port = 5556;

	@Override
	public long transferData(TINPointList pts)
	{
		PointListSender pointSend = new PointListSender(pts);
		ProcessLauncher jvmLaunch=new ProcessLauncher();

		Process process=null;
		try
		{
			 process = jvmLaunch.startSecondJVM(String.valueOf(port));
		}
		catch (Exception ex)
		{
			Logger.getLogger(BinaryProcessTransferTester.class.getName()).log(Level.WARNING ,"Socket failed with "+pts.size()+" points",ex );
			return  0l;
		}
		// Both pipes are read while the child runs: a child that fills one would never connect or exit.
		Process child = process;
		CompletableFuture<String> out = CompletableFuture.supplyAsync(() -> getString(child.getInputStream()));
		CompletableFuture<String> err = CompletableFuture.supplyAsync(() -> getString(child.getErrorStream()));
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
		// Nanosecond difference between the two clock reads; a start of 1,000,000 and an end of
		// 251,000,000 gives 250,000,000, a quarter second.
		return endTime - startTime;
	}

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
