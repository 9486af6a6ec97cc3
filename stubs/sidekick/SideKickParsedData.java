/*
 * Stand-in for the SideKick jEdit plug-in's parse result: a tree of assets under root.
 */
package sidekick;

import javax.swing.tree.DefaultMutableTreeNode;

public class SideKickParsedData
{
	public DefaultMutableTreeNode root;

	public SideKickParsedData(String fileName)
	{
		root = new DefaultMutableTreeNode(fileName);
	}
}
