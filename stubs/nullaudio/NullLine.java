/*
 * Stand-in for a sound card's line: what the null mixer and its null lines share (open state,
 * listeners told of OPEN and CLOSE, no controls).
 */
package nullaudio;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sound.sampled.Control;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

/**
 * Keeps the open state and the listener list that the null mixer and its lines share; open and
 * close tell the listeners only when the state changes, and there are no controls.
 */
abstract class NullLine implements Line
{
	private final Line.Info info;
	private final List<LineListener> listeners = new CopyOnWriteArrayList<LineListener>();
	private volatile boolean open;

	NullLine(Line.Info info)
	{
		this.info = info;
	}

	public Line.Info getLineInfo()
	{
		return info;
	}

	public void open()
	{
		if (!open)
		{
			open = true;
			fire(LineEvent.Type.OPEN, 0);
		}
	}

	public void close()
	{
		if (open)
		{
			open = false;
			fire(LineEvent.Type.CLOSE, 0);
		}
	}

	public boolean isOpen()
	{
		return open;
	}

	public Control[] getControls()
	{
		return new Control[0];
	}

	public boolean isControlSupported(Control.Type control)
	{
		return false;
	}

	public Control getControl(Control.Type control)
	{
		throw new IllegalArgumentException("Unsupported control type: " + control);
	}

	public void addLineListener(LineListener listener)
	{
		listeners.add(listener);
	}

	public void removeLineListener(LineListener listener)
	{
		listeners.remove(listener);
	}

	void fire(LineEvent.Type type, long framePosition)
	{
		LineEvent event = new LineEvent(this, type, framePosition);
		for (LineListener l : listeners)
		{
			l.update(event);
		}
	}
}
