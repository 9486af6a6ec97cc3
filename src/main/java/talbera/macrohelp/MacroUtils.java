package talbera.macrohelp;

import errorlist.DefaultErrorSource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.Timer;
import javax.swing.border.CompoundBorder;
import javax.swing.tree.DefaultMutableTreeNode;

import talbera.parser.LilyAsset;

import org.gjt.sp.jedit.Buffer;
import org.gjt.sp.jedit.View;
import org.gjt.sp.jedit.jEdit;
import org.gjt.sp.jedit.textarea.JEditTextArea;

import sidekick.SideKickParsedData;
import sidekick.SideKickParser;
import sidekick.SideKickPlugin;

public class MacroUtils
{
	//-----------------------------------------------------------------------
	//  BackMatcher
	//-----------------------------------------------------------------------

	// A Matcher that returns the matches from the end of the input string

	public static class BackMatcher
	{
		private List<Object> matches=new ArrayList<Object>();
		Iterator iter;
		Object [] current=null;

		public BackMatcher(String regex,String text)
		{
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(text);
			while(matcher.find())
			{
				// Each record holds the whole match, its start offset and the list of all groups,
				// with group 0 first.
				Object [] o=new Object[3];
				o[0]=matcher.group(0);
				o[1]=new Integer(matcher.start());				
				List<String> groups=new ArrayList<String>();				
				// The bound includes groupCount, so the list also keeps group 0; a group that did
				// not take part is stored as null.
				for(int i=0;i<=matcher.groupCount();++i)
				{
					groups.add(matcher.group(i));
				}
				o[2]=groups;				
				// Inserting each match at the front reverses the order, so find() returns the last
				// match in the text first.
				matches.add(0,o);
			}
			iter=matches.iterator();		
		}
		
		public boolean find()
		{
			if(iter.hasNext())
			{
				current=(Object [])iter.next();
				return true;
			}
			else return false;
		}
		
		public String group() 
		{
			if(current!=null) return (String)current[0];
			else return null;
		}
		
		public String group(int group)
		{
			List<String> groups=(List)current[2];
			// Asking for an index past the last group returns null rather than throwing.
			if(group<groups.size()) return groups.get(group);
			else return null;
		}
		
		public int start()		
		{
			if(current!=null) return ((Integer)current[1]).intValue();
			else return -1;
		}
	}
	
	public static BackMatcher backMatcher(String regex,String text)
	{
		return new BackMatcher(regex,text);
	}
	
	public static int getPosition(JEditTextArea textArea,int row,int column)
	{
		// The column is added as a character count, with no tab expansion and no check against the
		// line length.
		return textArea.getLineStartOffset(row)+column;
	}

	public static int getPosition(Buffer buffer,int row,int column)
	{
		return buffer.getLineStartOffset(row)+column;
	}
	
	/**
	 * Example: if the line starts at offset 100, pos 107 gives 7.
	 */
	public static int getOffsetInLine(JEditTextArea textArea,int pos)
	{
		int line=textArea.getLineOfOffset(pos);
		int lineStart=textArea.getLineStartOffset(line);
		return pos-lineStart;
	}
	
	//-----------------------------------------------------------------------
	//  parse
	//-----------------------------------------------------------------------
	
	// Parse the buffer with the SideKick parser of the buffer and return
	// the sidekick data.

	public static SideKickParsedData parse(Buffer buffer)
	{
		SideKickParser parser=SideKickPlugin.getParserForBuffer(buffer);
		DefaultErrorSource errorSource=new DefaultErrorSource("SideKick");
		return parser.parse(buffer,errorSource);
	}

	// same as above but from supplied view
	public static SideKickParsedData parse(View view)
	{
		return parse(view.getBuffer());
	}
	
	// Same thing for the current view.
	public static SideKickParsedData parseCurrentView()
	{
		return parse(jEdit.getActiveView()); 
	}
	
	// returns first LilyAsset in buffer associated with specified view
	public static LilyAsset getFirstAsset(View view)
	{
		// Expects the root of the parse tree to have a first child holding a LilyAsset; otherwise
		// getChildAt or the cast throws.
		return (LilyAsset)((DefaultMutableTreeNode)(parse(view)).root.getChildAt(0))
			.getUserObject();
	}
	
	// find LilyAsset whose short name starts with specified string
	public static LilyAsset findAsset(View view,String prefix)
	{
		SideKickParsedData parsedData=parse(view);
		// Breadth-first order, so the shallowest matching asset wins, and among equals the first
		// in the buffer. An empty prefix matches the first asset.
		Enumeration nodeEnum=parsedData.root.breadthFirstEnumeration();
		LilyAsset asset=null;
		while(nodeEnum.hasMoreElements())
		{
			DefaultMutableTreeNode n=(DefaultMutableTreeNode)nodeEnum.nextElement();
			if(!(n.getUserObject() instanceof LilyAsset)) continue;
			LilyAsset candidate=(LilyAsset)n.getUserObject();
			if(candidate.getShortString().startsWith(prefix))
			{
				asset=candidate; break;
			}
		}
		return asset;
	}
	
	
	//-----------------------------------------------------------------------
	//  colToChars
	//-----------------------------------------------------------------------

	// Converts from cols to Characters in the String str. This is achieved by
	// looping over the first chars of str until a character is encountered
	// that is at position col.
	public static int colToChars(String str,int col)
	{
		int chars=0,pos=0;
		for(int i=0;i<str.length();i++)
		{
			char c=str.charAt(i);
			if(c!='\t')
			{
				pos++; chars++;
			}
			else
			{
				// Tab stops are every 8 columns: pos 3 jumps to 8, and pos 8 jumps to 16.
				int colsYet=pos/8;
				pos+=(colsYet+1)*8-pos;
				chars++;
			}
			// If col falls inside the span of a tab, it is never hit exactly and the whole length
			// of str is returned. Example: "\tx" with col 9 gives 2.
			if(pos==col) break;
		}
		return chars;
	}

	public static int countOccurences(char ch,String str)
	{
		int occ=0;
		for(int i=0;i<str.length();i++)
		{
			if(str.charAt(i)==ch) occ++;
		}
		return occ;
	}
	
	//-----------------------------------------------------------------------
	//  isInScheme
	//-----------------------------------------------------------------------

	// Checks if passed in position is at a place, where parentheses
	// count as lisp code delimiters instead of music markup.
	// Naively, this is done by finding the previous occurence of #( in text.
	// Returns the offset of that #( and the count of open parentheses,
	// or null if the position is not inside it.
	public static int [] isInScheme(String text,int position)
	{
		// position must lie between 0 and text.length(), or substring throws.
		String textBefore=text.substring(0,position);
		BackMatcher m=backMatcher("#\\(",textBefore);
		// Starts at 1 to count the parenthesis of the #( itself.
		int braces=1;
		if(m.find())
		{
			String s=textBefore.substring(m.start()+m.group().length(),position);
			for(int i=0;i<s.length();i++)
			{
				if(s.charAt(i)=='(') 
				{
					braces++;
				}
				else if(s.charAt(i)==')') 
				{
					// Once the #( is closed before position, the position is outside it. Only the
					// last #( is checked, and parentheses in strings or comments are counted too.
					if(--braces==0) return null;
				}
			}
			int [] result=new int[2];
			// Example: "#(a (b" with position at the end gives the offset of #( and 2.
			result[0]=m.start(); result[1]=braces;
			return result;
		}
		return null;
	}
	
	// Check if the last occurence of 'blockStart' followed by an opening
	// brace in 'text' before 'position' is not yet closed at 'position'.
	public static boolean isInBlock(String blockStart,String text,int position)
	{
		String textBefore=text.substring(0,position);
		// Backslashes in blockStart are doubled so they match literally; any other regex
		// characters in it still act as regex. Whitespace is allowed before the brace.
		BackMatcher m=backMatcher(blockStart.replaceAll("\\\\","\\\\\\\\")+"\\s*\\{",textBefore);
		int braces=1;
		if(m.find())
		{
			String s=textBefore.substring(m.start()+m.group().length(),position);
			for(int i=0;i<s.length();i++)
			{
				if(s.charAt(i)=='{') 
				{
					braces++;
				}
				else if(s.charAt(i)=='}') 
				{
					if(--braces==0) return false;
				}
			}
			return true;
		}
		return false;
	}
	
	//-----------------------------------------------------------------------
	//  showTimedWindow
	//-----------------------------------------------------------------------

	// Show a small window for a specified number of milliseconds and then
	// hide it again. 

	private static class WindowTimer implements ActionListener
	{
		private Timer timer;
		private JWindow window;
		
		public WindowTimer(JWindow window,int msec) 
		{
			this.window=window;
			// The 0 delay is unused because the timer does not repeat; it fires once after the
			// initial delay of msec.
			timer=new Timer(0,this);
			timer.setInitialDelay(msec);
			timer.setRepeats(false);
		}
		
		public void actionPerformed(ActionEvent e)
		{
			window.setVisible(false);
			window.dispose();
			// Drops the reference so the disposed window is not kept alive by the timer.
			window=null;
		}
		
		public void start()
		{
			timer.start();
		}
	}
	
	public static void showTimedWindow(View view,String text,Point pos,int msec)
	{
		JWindow window=new JWindow(view);
		JPanel panel=new JPanel(new BorderLayout());
		panel.setBorder(new CompoundBorder(BorderFactory.createLineBorder(Color.BLACK),
				BorderFactory.createEmptyBorder(2,2,2,2)));
		panel.add(new JLabel(text));
		window.getContentPane().add(panel);
		window.pack();
		Point textAreaOnScreen=view.getTextArea().getLocationOnScreen();
		// Changes the caller's Point in place. It turns pos from text area coordinates into screen
		// coordinates, shifted one window width right and one window height up.
		pos.translate(textAreaOnScreen.x+window.getWidth(),textAreaOnScreen.y-window.getHeight());
		window.setLocation(pos);
		WindowTimer timer=new WindowTimer(window,msec);
		// Shown before the timer starts, so the msec count from the moment the window is visible.
		window.setVisible(true);
		timer.start();	
	}
	
	//-----------------------------------------------------------------------
	//  sortCollection
	//-----------------------------------------------------------------------
	
	// Makes a sorted List of Objects passed in a Collection. You can also use
	// this version to sort arrays by passing their asList() variant.
	public static <T extends Comparable<? super T>> List<T> sortCollection(Collection<T> c)
	{
		// Sorts a copy, so the passed collection keeps its order. Natural ordering is used.
		List<T> l=new ArrayList<T>(c);
		Collections.sort(l);
		return l;
	}
	
	//-----------------------------------------------------------------------
	//  insertInAsset
	//-----------------------------------------------------------------------
	
	// inserts the supplied chunk of text into asset with id 'assetText'. If
	// the asset cannot be found, a new asset is generated before the first
	// asset in the buffer.

	public static void insertInAsset(View view,String assetText,String textToInsert)
	{
		LilyAsset asset=MacroUtils.findAsset(view,assetText);
		JEditTextArea textArea=view.getTextArea();
		if(asset!=null)
		{
			// Appends on a new, indented line after the end of the found asset.
			textArea.setCaretPosition(asset.getEnd().getOffset());
			textArea.insertEnterAndIndent();
			textArea.setSelectedText(textToInsert);
		} 
		else
		{
			// No such asset: create one at the line of the first asset
			LilyAsset firstAsset=MacroUtils.getFirstAsset(view);
			int offset=firstAsset.getStart().getOffset();
			// Moves back to the start of the line, so the new block goes before everything on the
			// first asset's line.
			offset=textArea.getLineStartOffset(textArea.getLineOfOffset(offset));
			textArea.setCaretPosition(offset);
			textArea.insertEnterAndIndent();
			textArea.setSelectedText(assetText+" {");
			textArea.insertEnterAndIndent();
			textArea.setSelectedText(textToInsert);
			// Closes the block and leaves a blank line before the first asset.
			textArea.setSelectedText("\n}\n\n");
		}
	}

}
