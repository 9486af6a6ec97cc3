package talbera.parser;

import java.io.StringReader;

import org.gjt.sp.jedit.Buffer;
import org.gjt.sp.util.Log;

import errorlist.DefaultErrorSource;
import sidekick.SideKickParsedData;
import sidekick.SideKickParser;
import talbera.parser.antlr.ParserHelper;
import talbera.parser.codeassist.AssistantProvider;

/**
 * The SideKick parser of LilyPond buffers (services.xml registers it under the edit mode
 * "lilypond"): one LilyAsset node per top-level block or assignment under root, and the names
 * the buffer defines, which it hands on to the code assistant.
 */
public class LilySideKickParser extends SideKickParser
{
	public LilySideKickParser()
	{
		super("lilypond");
	}

	public SideKickParsedData parse(Buffer buffer, DefaultErrorSource errorSource)
	{
		LilyParsedData data = new LilyParsedData(buffer.getName());
		try
		{
			ParserHelper.parse(new StringReader(buffer.getText()), buffer, errorSource, data);
		}
		catch (ParserHelper.ParserHelperException e)
		{
			// errorSource has the error; data keeps what parsed before it
			Log.log(Log.WARNING, this, e.message);
		}
		AssistantProvider.getInstance().setParsedData(data);
		return data;
	}
}
