package sun.audio;

import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.sound.sampled.Clip;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.AudioSystem;

/**
 * Stand-in for the JDK's removed sun.audio.AudioPlayer (gone since Java 9): plays an AudioStream
 * through a javax.sound.sampled Clip; with no sound device it beeps.
 */
public class AudioPlayer
{
	public static final AudioPlayer player = new AudioPlayer();
	private final Map<InputStream, Clip> _clips = new IdentityHashMap<InputStream, Clip>();

	public synchronized void start(InputStream in)
	{
		// Any other stream is ignored without a sound, whereas the JDK player accepted any
		// InputStream.
		if (!(in instanceof AudioStream))
		{
			return;
		}
		try
		{
			Clip clip = AudioSystem.getClip();
			clip.open(((AudioStream) in).audio);
			_clips.put(in, clip);
			clip.start();
		}
		catch (LineUnavailableException | IOException | IllegalArgumentException e)
		{
			Toolkit.getDefaultToolkit().beep();
		}
	}

	public synchronized void stop(InputStream in)
	{
		Clip clip = _clips.remove(in);
		if (clip != null)
		{
			clip.stop();
			clip.close();
		}
	}
}
