/*
 * Checks that the finish action made by MyFinishAction.newInstance runs its supplied Runnable once
 * when performAction is called.
 */
package talbera.macrohelp;

import static org.junit.Assert.assertEquals;

import jwizardcomponent.JWizardComponents;

import org.junit.Test;

public class MyFinishActionTest
{
	@Test
	public void runsTheSuppliedAction()
	{
		int[] runs = {0};
		MyFinishAction.newInstance(() -> runs[0]++, new JWizardComponents()).performAction();
		assertEquals(1, runs[0]);
	}
}
