/*
 * Stand-in for the JWizardComponent library's set of wizard panels. The project only hands it on.
 */
package jwizardcomponent;

public class JWizardComponents
{
}
