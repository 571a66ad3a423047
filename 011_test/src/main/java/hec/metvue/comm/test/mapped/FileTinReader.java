/*
 * Reads a point list back from a memory-mapped file and prints its size and the latitude of its
 * last point. It runs as main in its own JVM, and the path comes from MappedTransferAlt. If
 * opening the file fails with IOException, the run ends with a message; mapping and parsing are
 * retried until they succeed.
 */
package hec.metvue.comm.test.mapped;

import hec.metvue.comm.test.benchmark.SecondJvmLauncher;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.xml.TINXmlTransfer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

class FileTinReader extends SecondJvmLauncher
{

	public static void getData()
	{
		try
		{
			File f = null;
			FileChannel inChannel = null;
			while (true)
			{
				try
				{
					f = new File(MappedTransferAlt.transferPath);
					break;

				}
				catch (Exception qq)
				{
				}
			}
			inChannel = new RandomAccessFile(f, "r").getChannel();
			while (true)
			{
				try
				{
					// Each attempt maps the file at its length at that moment, from offset 0.
					MappedByteBuffer buffer = inChannel.map(FileChannel.MapMode.READ_ONLY, 0, inChannel.size());
					List<ITINPoint> pts = TINXmlTransfer.readXmlTINFromBuffer(buffer);

					// An empty list makes get(-1) throw, which the catch below treats like any
					// failed parse and retries.
					System.out.println(pts.size() + " " + pts.get(pts.size() - 1).getLat());
					break;
				}
				catch (Exception r)
				{
					Logger.getLogger(FileTinReader.class.getName()).log(Level.SEVERE, null, r);
					System.out.println("data transform failed");
				}
			}
		}
		catch (IOException ex)
		{
			System.out.println("data read failed");
			Logger.getLogger(FileTinReader.class.getName()).log(Level.SEVERE, null, ex);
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
