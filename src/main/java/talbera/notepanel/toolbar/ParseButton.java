/*
 * Button that parses the active jEdit buffer's file with the LilyPond grammar and then repaints.
 * It builds an insertable lexer on that file and a scheme lexer on the lexer's input state. Both
 * are registered with the shared TokenSelector, which starts on "lexer" and feeds the parser. The
 * helper is attached to the lexer once the parser exists.
 */
package talbera.notepanel.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import talbera.notepanel.NoteVisualiser;
import talbera.parser.antlr.LilyInsertableLexer;
import talbera.parser.antlr.LilyLexer;
import talbera.parser.antlr.LilyParser;
import talbera.parser.antlr.LilyScmLexer;
import talbera.parser.antlr.ParserHelper;
import talbera.parser.antlr.TokenSelector;

import org.gjt.sp.jedit.jEdit;

class ParseButton extends PanelButton implements ActionListener {
	ParseButton(NoteVisualiser visualiser){
		this.setText("Parse Selection");
		this.setVisualiser(visualiser);
		this.addActionListener(this);	
	}
	public void actionPerformed(ActionEvent e) {
		try{
			LilyLexer lexer = null;
			File file = new File(jEdit.getActiveView().getBuffer().getPath());
			lexer = new LilyInsertableLexer(file);
			
			// The scheme lexer reuses the main lexer's input state, so switching streams continues
			// from the same input position; it must be built after the main lexer.
			LilyScmLexer scmLexer = new LilyScmLexer(lexer.getInputState());
			TokenSelector.selector.addInputStream(lexer, "lexer");
			TokenSelector.selector.addInputStream(scmLexer, "scmlexer");
			TokenSelector.scmLexers.push(scmLexer);
			TokenSelector.selector.select("lexer");

			LilyParser parser = new LilyParser(TokenSelector.selector);
			ParserHelper helper = new ParserHelper(parser, null, null, null);
			lexer.setHelper(helper);
			try{				
				// A failed parse is reported to standard error with the file name and stack trace
				// and is not rethrown.
				parser.lilypond();
			}catch(Exception ex){
				String mesage = "\nFAIL: " + file.getName();
				mesage += "\n" + ex.toString();
				for (StackTraceElement el : ex.getStackTrace()) {
					mesage += "\n" + el.toString();
				}
				System.err.println(mesage);
			}
		}catch(Exception ex){
			// e.g. no active buffer, or a file that cannot be opened
			ex.printStackTrace();
		}
		// Runs whether or not setup or parsing failed.
		visualiser.repaint();
	}
}
