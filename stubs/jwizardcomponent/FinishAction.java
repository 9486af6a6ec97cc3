/*
 * Stand-in for the JWizardComponent library's action of a wizard's Finish button.
 */
package jwizardcomponent;

public abstract class FinishAction implements Action
{
	protected JWizardComponents wizardComponents;

	public FinishAction(JWizardComponents wizardComponents)
	{
		this.wizardComponents = wizardComponents;
	}
}
