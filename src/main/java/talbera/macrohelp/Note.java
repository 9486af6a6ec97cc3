package talbera.macrohelp;

import java.util.List;

public class Note
{

	class NotePitch
	{
	}

	// Duration of a note; so far only the duration string is set.
	class TimeValue
	{
		int dots = 0;
		int head = 0;
		String durationStr;
		Fraction scale;

		public int getValue()
		{
			// Integer division by 2, 4, 8, and so on: head 4 with 2 dots gives 4 + 2 + 1 = 7.
			int value = head;
			for (int i = 0; i < dots; i++)
			{
				// each dot adds half of the previous value
				value += head / (2 << i);
			}
			return value;
		}

		public int getDots()
		{
			return dots;
		}

		public String getString()
		{
			return durationStr;
		}
	}

	private int	octave;
	/**
	 * Semitones; convertPosToMidi maps pos 0 to MIDI 60.
	 */
	private int pos;		// our own representation of the position of the note
	// pos 0 is middle C (see convertPosToMidi)

	private int enharmonicState = 0;		// index into enharmonics
	private List<String> enharmonics;

	// a string representation of the note
	private String id;

	private boolean rest = false;
	private boolean skip = false;
	private boolean multiMeasure = false;
	TimeValue duration = new TimeValue();

	public Note()
	{

	}

	public boolean isRest()
	{
		return rest;
	}

	public boolean isSkip()
	{
		return skip;
	}

	public boolean isMultiMeasure()
	{
		return multiMeasure;
	}

	public Note(int pos)
	{
		setPos(pos);
	}

	private void setEnharmonics(String id)
	{
		int[] enhar = NoteNameMap.NM.getAnyPosI(id);
		enharmonics = NoteNameMap.NM.getEnharmonics(enhar[0]); 
		// put the given spelling first
		enharmonicState = enhar[1];
		// If the given spelling is at index 1, it is swapped into index 0 so the list starts with
		// it (in the list's form: as and es become aes and ees, which getAccidentals counts). Any
		// other index is kept as the state.
		if (enharmonicState == 1)
		{
			String temp = enharmonics.get(0); enharmonics.set(0, enharmonics.get(1)); 
			enharmonics.set(1, temp);
			enharmonicState = 0;
		}
	}

	public void setKey(String key, boolean isMajor)
	{
		id = NoteNameMap.NM.getId(pos, key, isMajor);
		setEnharmonics(id);
	}

	/**
	 * @param id note name without octave marks
	 * @param octave
	 */
	public Note(String id, int octave)
	{
		setPos(id, octave);
	}

	public Note(NoteString nt)
	{
		setPos(nt);
		setDuration(nt.getDuration());
	}

	public Note(String noteString)
	{
		setPos(noteString);
	}

	public Note(NoteString nt, String language)
	{
	}

	public void nextEnharmonic()
	{
		String oldEnh = enharmonics.get(enharmonicState);
		enharmonicState++;
		if (enharmonicState > enharmonics.size() - 1)
		{
			enharmonicState = 0;
		}
		// have we crossed octave boundary?
		String newEnh = enharmonics.get(enharmonicState);
		// Spelling a c or d as a b, or the other way round, changes the octave number but not the
		// pitch.
		if ((oldEnh.startsWith("c") || oldEnh.startsWith("d")) 
				&& newEnh.startsWith("b"))
		{
			octave--;
		} else  if (oldEnh.startsWith("b") && (newEnh.startsWith("c") 
				|| newEnh.startsWith("d")))
		{
			octave++;
		}
	}

	public final void setPos(int pos)
	{
		this.pos = pos;
		octave = (pos - NoteNameMap.NM.getNormalPos(pos)) / 12;
		enharmonics = NoteNameMap.NM.getEnharmonics(pos);
		enharmonicState = 0;

	}

	// Set position from a note name without octave marks and an octave number
	public final void setPos(String id, int octave)
	{
		pos = NoteNameMap.NM.getAnyPos(id) + octave * 12;
		this.octave = octave;
		setEnharmonics(id);
	}

	public final void setPos(NoteString nt)
	{
		setPos(nt.getPitch());
	}

	public final void setPos(String note)
	{
		rest = false; skip = false; multiMeasure = false;

		// A rest or skip returns early, leaving pos, octave and enharmonics as they were.
		if (note.startsWith("r"))
		{ rest = true; return; }
		if (note.startsWith("R"))
		{ rest = true; multiMeasure = true; return; }
		if (note.startsWith("s"))
		{ skip = true; return; }
		if (note.startsWith("S"))
		{ skip = true; multiMeasure = true; return; }

		// Process a note containing octave name information
		// with the note name occurring before the octaves
		// , reduces an octave, ' raises an octave.
		// so we loop back checking the characters.
		// The input is not validated.
		int i = note.length() - 1;
		boolean findOctaves = true; int octavePosAdjustment = 0;
		while (findOctaves)
		{
			if (note.charAt(i) == '\'')
			{
				octavePosAdjustment += 12; i--; continue;
			} else if (note.charAt(i) == ',')
			{
				octavePosAdjustment -= 12; i--; continue;
			}
			findOctaves = false;
		}
		String pitchName = note.substring(0, i + 1);
		setPos(octavePosAdjustment + NoteNameMap.NM.getAnyPos(pitchName));
		// Needed because setPos(int) resets enharmonics and the octave from the pitch alone, which
		// would lose the given spelling and its octave marks (bis' sounds as c'' but is in octave 1).
		setEnharmonics(pitchName);
		octave = octavePosAdjustment / 12;
	}

	public void setDuration(String duration)
	{
		this.duration.durationStr = duration;
	}

	public int getPos()
	{
		return pos;
	}

	public String getId()
	{
		return enharmonics.get(enharmonicState);
	}

	// give an id spelled for the given key
	public String getId(String key, boolean isMajor)
	{
		return NoteNameMap.NM.getId(pos, key, isMajor);
	}

	public int getAccidentals()
	{
		String accidentals = getId();
		// Example: "cisis" becomes "c++", giving 2.
		accidentals = accidentals.replaceAll("is", "+");
		accidentals = accidentals.replaceAll("es", "-");
		// assume the character at index 0 is the note itself
		int offset = 0;
		for (int i = 1; i < accidentals.length(); i++)
		{
			if (accidentals.charAt(i) == '+')
			{
				offset++;
			} else if (accidentals.charAt(i) == '-')
			{
				offset--;
			}
		}
		return offset;
	}

	public void setAccidentals(int accidentals)
	{
		String newnote = getId().charAt(0) + "";		// leave the note		
		for (int i = 0; i < accidentals; i++)
		{
			newnote += "is";
		}
		for (int i = 0; i > accidentals; i--)
		{
			newnote += "es";
		}

		// at most two accidentals
		if (newnote.length() > 5)
		{
			// Five characters are the letter plus two "is" or "es": 3 gives "cisisis", which is
			// cut to "cisis".
			newnote = newnote.substring(0, 5);
		}
		// The octave marks are appended so the octave survives the reparse.
		setPos(newnote + getOctaveStr());
	}

	public int getOctave()
	{
		return octave;
	}

	public String getOctaveStr()
	{
		return NoteNameMap.getOctavesStr(octave);
	}

	public String getName(String language)
	{
		return NoteNameMap.NM.getName(getId(), language);
	}

	public String toString(String language)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(posStr(language));
		if (duration.durationStr != null)
		{
			sb.append(duration.durationStr);
		}
		return sb.toString();
	}

	public String getDurationUsingString()
	{
		return duration.durationStr != null ? duration.durationStr : "";
	}

	public String getDuration()
	{
		return getDurationUsingString();
	}

	public String posStr(String language)
	{
		if (isRest() && isMultiMeasure())
		{
			return "R";
		} else if (isRest() && !isMultiMeasure())
		{
			return "r";
		} else if (isSkip() && isMultiMeasure())
		{
			return "S";
		} else if (isSkip() && !isMultiMeasure())
		{
			return "s";
		} else
		{
			StringBuffer sb = new StringBuffer();
			if (enharmonics != null)
			{
				sb.append(getName(language));
			}
			sb.append(getOctaveStr());
			return sb.toString();
		}
	}

	public String getPosStr()
	{
		return posStr("default");
	}

	@Override
	public String toString()
	{
		return toString("default");
	}

	public int getNormalPos()
	{
		return getNormalPos(pos);
	}

	public static int getNormalPos(int pos)
	{
		int note = pos % 12;
		// Java's % keeps the sign, so -1 % 12 is -1 and becomes 11.
		note = note < 0 ? 12 + note : note;
		return note;
	}

	public final String sposNotes = "cdefgab";

	public int getNormalSolfegePos()
	{
		return sposNotes.indexOf(getId().charAt(0));
	}

	/**
	 * Not implemented yet.
	 * 
	 * @param diff
	 */
	public void transpose(int diff)
	{
	}

	/**
	 * Alters the position of the note, keeping the current octave.
	 * 
	 * @param spos steps in the scale
	 * @param pitchdiff the pitch difference in semitones
	 */
	public void transpose(int spos, int pitchdiff)
	{
		transpose(spos, pitchdiff, false);
	}

	/**
	 * Alters the position of the note.
	 * 
	 * @param absolute If absolute, the octave is moved by pitchdiff / 12,
	 * otherwise it is maintained.
	 */

	public void transpose(int spos, int pitchdiff, boolean absolute)
	{
		int oct = getOctave();
		if (absolute)
		{
			oct += pitchdiff / 12;
		}
		spos += getNormalSolfegePos();
		// Wraps only once, so spos plus the current step must stay within -7 to 13. Example: b (6)
		// + 2 = 8 becomes 1 (d).
		if (spos < 0)
		{
			spos += sposNotes.length();
		}
		else if (spos > sposNotes.length() - 1)
		{
			spos -= sposNotes.length();
		}

		setPos(getPos() + pitchdiff);
		// pick the enharmonic spelling on the target scale step
		for (int i = 0; i < enharmonics.size(); i++)
		{
			if (getId().startsWith(("" + sposNotes.charAt(spos))))
			{
				break;
			} else
			{
				nextEnharmonic();
			}
		}
		// Restores the octave taken before the move, because nextEnharmonic may have shifted it.
		setPos(getId(), oct);

	}

	public static int convertPosToMidi(int pos)
	{
		return 60 + pos;
	}

}
