// Stand-in for the DSS library (hec.heclib.dss): a pure-Java record store, not the native DSS library.
package hec.heclib.dss;

import hec.io.DssFileContainer;
import hec.util.PhotoViewerInfo;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Keeps image files (their bytes) as records. */
public class HecDssImage extends HecDssFileStore
{
	/** Reads the image record of the pathname into the viewer's image; 0, or an error status. */
	public int read(PhotoViewerInfo info)
	{
		DssFileContainer dfc = new DssFileContainer();
		int stat = read(dfc);
		return stat != 0 ? stat : loadImage(info, dfc);
	}

	/** Decodes the container's bytes into the viewer's image; -1 when they are not an image. */
	public int loadImage(PhotoViewerInfo info, DssFileContainer dfc)
	{
		try {
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(dfc.fileArray));
			if (image == null) {
				return error("Not an image: " + dfc.fullName);
			}
			info.setImage(image);
			info.setName(dfc.fullName);
			return 0;
		}
		catch (IOException e) {
			return error(e.getMessage());
		}
	}

	@Override
	protected int recordType()
	{
		return DssRecordStore.IMAGE;
	}
}
