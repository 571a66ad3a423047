package sun.audio;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Stand-in for the JDK's removed sun.audio.AudioStream (gone since Java 9): a sound file's stream,
 * read through javax.sound.sampled. Only what the project calls.
 */
public class AudioStream extends FilterInputStream
{
	final AudioInputStream audio;

	public AudioStream(InputStream in) throws IOException
	{
		super(in);
		try
		{
			audio = AudioSystem.getAudioInputStream(new BufferedInputStream(in));
		}
		catch (UnsupportedAudioFileException e)
		{
			throw new IOException(e.getMessage(), e);
		}
	}
}
