/*
 * Stand-in for a sound card's output line: accepts the bytes written to it and discards them,
 * taking as long as they would take to play, so that a writer (the synthesizer's thread) runs at
 * the pace of real audio.
 */
package nullaudio;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.SourceDataLine;

public class NullSourceDataLine extends NullLine implements SourceDataLine
{
	private AudioFormat format = new AudioFormat(44100f, 16, 2, true, false);
	private int bufferSize;
	private volatile boolean running;
	// frames written, and the frames that count as played at startNanos
	private long written;
	private long playedAtStart;
	private long startNanos;

	NullSourceDataLine(Line.Info info)
	{
		super(info);
	}

	public void open(AudioFormat format, int bufferSize)
	{
		this.format = format;
		// half a second when the caller leaves it open
		this.bufferSize = bufferSize > 0 ? bufferSize
				: format.getFrameSize() * Math.max(1, (int) (format.getFrameRate() / 2));
		written = 0;
		playedAtStart = 0;
		open();
	}

	public void open(AudioFormat format)
	{
		open(format, 0);
	}

	@Override
	public void open()
	{
		if (bufferSize == 0)
		{
			open(format, 0);
			return;
		}
		super.open();
	}

	@Override
	public void close()
	{
		stop();
		super.close();
	}

	public synchronized int write(byte[] b, int off, int len)
	{
		if (len % format.getFrameSize() != 0)
		{
			throw new IllegalArgumentException("Not a whole number of frames: " + len);
		}
		if (off < 0 || len < 0 || off + len > b.length)
		{
			throw new ArrayIndexOutOfBoundsException("off " + off + ", len " + len);
		}
		written += len / format.getFrameSize();
		// Wait while more is queued than the buffer holds, as a real line blocks.
		long bufferFrames = bufferSize / format.getFrameSize();
		while (running && isOpen() && written - getLongFramePosition() > bufferFrames)
		{
			long framesAhead = written - getLongFramePosition() - bufferFrames;
			long millis = Math.max(1, (long) (framesAhead * 1000 / format.getFrameRate()));
			try
			{
				wait(millis);
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
				break;
			}
		}
		return len;
	}

	public void drain()
	{
		while (running && isOpen() && available() < bufferSize)
		{
			try
			{
				Thread.sleep(5);
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	public synchronized void flush()
	{
		written = getLongFramePosition();
		notifyAll();
	}

	public synchronized void start()
	{
		if (!running)
		{
			startNanos = System.nanoTime();
			running = true;
			fire(LineEvent.Type.START, playedAtStart);
		}
	}

	public synchronized void stop()
	{
		if (running)
		{
			playedAtStart = getLongFramePosition();
			running = false;
			notifyAll();
			fire(LineEvent.Type.STOP, playedAtStart);
		}
	}

	public boolean isRunning()
	{
		return running;
	}

	public boolean isActive()
	{
		return running;
	}

	public AudioFormat getFormat()
	{
		return format;
	}

	public int getBufferSize()
	{
		return bufferSize;
	}

	public synchronized int available()
	{
		long queued = written - getLongFramePosition();
		return (int) Math.max(0, bufferSize - queued * format.getFrameSize());
	}

	public int getFramePosition()
	{
		return (int) getLongFramePosition();
	}

	// Frames played: as many as real time allows since start, never more than were written.
	public synchronized long getLongFramePosition()
	{
		if (!running)
		{
			return Math.min(playedAtStart, written);
		}
		long elapsed = (long) ((System.nanoTime() - startNanos) / 1e9 * format.getFrameRate());
		return Math.min(playedAtStart + elapsed, written);
	}

	public long getMicrosecondPosition()
	{
		return (long) (getLongFramePosition() * 1e6 / format.getFrameRate());
	}

	public float getLevel()
	{
		return javax.sound.sampled.AudioSystem.NOT_SPECIFIED;
	}
}
