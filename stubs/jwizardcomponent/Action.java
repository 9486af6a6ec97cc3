/*
 * Stand-in for the JWizardComponent library's wizard action (served by no package registry).
 */
package jwizardcomponent;

public interface Action
{
	void performAction();
}
