package talbera.quicklily;

import org.gjt.sp.jedit.bsh.UtilEvalError;

import talbera.TalbeRaPlugin;

import org.gjt.sp.jedit.BeanShell;
import org.gjt.sp.jedit.EditAction;
import org.gjt.sp.jedit.View;

/**
 * Runs BeanShell code on the note at the caret, which is bound to "note", through
 * macros/quicklilyadjust.bsh; the macro writes the changed note back.
 */
public class QuickLilyAdjustment extends EditAction {

	String code;

	public QuickLilyAdjustment(String code, String name) {
		super("talbera.quicklily.adjustment." + name);
		this.code = code;
	}

	@Override
	public void invoke(View view) {
		try {
			BeanShell.getNameSpace().setVariable("macro", code);
			TalbeRaPlugin.runMacro("macros/quicklilyadjust.bsh");
		} catch (UtilEvalError e) {
			e.printStackTrace();
		}
	}

}
