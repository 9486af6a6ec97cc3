/*
 * Wizard finish action that does no work of its own: performAction only forwards the call to the
 * Action given at construction.
 */
package talbera.macrohelp;

import jwizardcomponent.Action;
import jwizardcomponent.FinishAction;
import jwizardcomponent.JWizardComponents;

public class MyFinishAction extends FinishAction
{

	Action	action;

	public MyFinishAction(Action action, JWizardComponents components)
	{
		super(components);
		this.action = action;

	}

	public static MyFinishAction newInstance(Action action,
			JWizardComponents components)
	{
		return new MyFinishAction(action, components);
	}

	@Override	
	public void performAction()
	{
		action.performAction();

	}

}
