/*
 * Holds a decoded image together with the name it was read under; plain getters and setters with
 * no checks, and both values are null until set.
 */
package hec.util;

import java.awt.image.BufferedImage;

/** An image read for display, with the name it was read under. */
public class PhotoViewerInfo
{
	private BufferedImage _image;
	private String _name;

	public BufferedImage getImage()
	{
		return _image;
	}

	public void setImage(BufferedImage image)
	{
		_image = image;
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
	}
}
