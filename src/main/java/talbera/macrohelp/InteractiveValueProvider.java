package talbera.macrohelp;

import java.awt.Component;

/**
 * A value a macro asks the user for.
 */
public interface InteractiveValueProvider<T>
{

	/**
	 * Asks the user for the value, offering defaultVal (may be null).
	 * Returns false when the user cancels; the value then stays as it was.
	 */
	public boolean promptForValue(Component parentComponent, Object defaultVal);

	/**
	 * The value last chosen or set, null when there is none.
	 */
	public T getValue();

	public void setValue(T value);
}
