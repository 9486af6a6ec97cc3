package talbera.parser.antlr;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import antlr.Token;
import antlr.TokenStreamException;

/**
 * A LilyLexer on a file that follows \include "file": the tokens of the included file (its path
 * relative to the including file) come right after the \include command and its string. A file
 * that cannot be found is not followed.
 */
public class LilyInsertableLexer extends LilyLexer
{
	private final File file;
	private final Reader reader;

	/** The lexer of the file being included, while its tokens last. */
	private LilyInsertableLexer included;

	private boolean afterInclude;

	public LilyInsertableLexer(File file) throws FileNotFoundException
	{
		this(file, new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)));
	}

	private LilyInsertableLexer(File file, Reader reader)
	{
		super(reader);
		this.file = file;
		this.reader = reader;
		setFilename(file.getPath());
	}

	public Token nextToken() throws TokenStreamException
	{
		if (included != null)
		{
			Token token = included.nextToken();
			if (token.getType() != Token.EOF_TYPE)
				return token;
			included.close();
			included = null;
			if (helper != null)
				helper.endInclude();
		}
		Token token = super.nextToken();
		if (afterInclude && token.getType() == STRING)
			include(token.getText());
		afterInclude = token.getType() == COMMAND && token.getText().equals("\\include");
		return token;
	}

	private void close()
	{
		try
		{
			reader.close();
		}
		catch (IOException e)
		{
			// Read to its end already.
		}
	}

	private void include(String quoted)
	{
		File target = new File(quoted.substring(1, quoted.length() - 1));
		if (!target.isAbsolute())
			target = new File(file.getAbsoluteFile().getParentFile(), target.getPath());
		try
		{
			included = new LilyInsertableLexer(target);
		}
		catch (FileNotFoundException e)
		{
			return;
		}
		included.setTabSize(getTabSize());
		included.setHelper(helper);
		if (helper != null)
			helper.startInclude(target);
	}
}
