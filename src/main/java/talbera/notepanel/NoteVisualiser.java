package talbera.notepanel;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

import talbera.macrohelp.LilyFont;
import talbera.macrohelp.Note;
import talbera.notepanel.symbol.Clef;
import talbera.notepanel.symbol.KeySignature;
import talbera.notepanel.symbol.LilySymbol;
import talbera.notepanel.symbol.NoteSym;
import talbera.notepanel.toolbar.AccidentalBar;
import talbera.notepanel.toolbar.ClefBar;
import talbera.notepanel.toolbar.ControlsBar;
import talbera.notepanel.toolbar.DurationBar;
import talbera.notepanel.toolbar.KeySignatureBar;
import talbera.notepanel.toolbar.NoteBar;

public class NoteVisualiser extends JPanel {
	NoteSym lastNote;
	Graphics2D g;
	final int borderX = 30;
	int borderY = 100;
	final float thickness = 2;
	int notespaceHeight = 20;
	int notespaceWidth = 40;
	int notespaceDistance = notespaceWidth * 2;
	int lastClef;
	int clefTweak;
	char clefChar;
	String keySig = "c";
	int currentSection = 1;
	int currentSelection = 1;
	
	protected ArrayList<LilySymbol> symbols = new ArrayList<LilySymbol>();
	Font lilyFont;
	FontMetrics fontMetrics;
	StringBuffer lilyCode;
	int enharmonic;
	
	public static enum Accidentals {
		/**
		 * Empty's value of 6 lies outside -2..2, so drawAccidentalForSection finds no glyph for it
		 * and draws nothing.
		 */
		Empty(6), DoubleFlat(-2), Flat(-1), Netural(0), Sharp(1), DoubleSharp(2);
		int value;
		private Accidentals(int value) {
			this.value = value;
		}
	}
	
	/**
	 * Creates the note visualiser
	 */
	public NoteVisualiser() {
		super();
		setClef("treble");
		setSize(60);
	}
	
	/** sets the visualization panel preferred size */
	@Override
	public void setPreferredSize(Dimension preferredSize) {
		super.setPreferredSize(preferredSize);
		// Offset by half the difference between panel and font height. Example: a panel height of
		// 200 and a font height of 80 gives borderY 60.
		this.borderY = findCenter(fontMetrics.getHeight(), preferredSize.height);
			// TODO change borderx to be higher min at start and then reduce based on number of \bar{} in lilycode)
		this.repaint();
	}
	
	/** sets the visualiser size, this is defined in points of lilypond font size */
	public void setSize(int size) {
		// The font metrics must be set before setPreferredSize runs, because it reads fontMetrics
		// to centre the staff vertically.
		lilyFont = LilyFont.getLilyFont(size);
		this.fontMetrics = this.getFontMetrics(lilyFont);
		this.notespaceHeight = fontMetrics.getHeight()/4;
		this.notespaceWidth = fontMetrics.charWidth(LilyFont.CLEF_C);
		this.notespaceDistance = this.notespaceWidth*2;
		// The width leaves room up to two sections past the selection or the last symbol.
		this.setPreferredSize(new Dimension(findSectionX(Math.max(currentSelection, symbols.size())+2), 200));
		this.revalidate();
		this.repaint();
	}
	
	/** gets the current section without stretching the array */
	public LilySymbol getLilyCurrent() {
		// Throws IndexOutOfBoundsException when the selection is past the last symbol, as right
		// after appendLily or addLily at the end.
		return symbols.get(currentSelection-1);
	}
	
	/** adds a symbol to the array and increases size for the new symbol if needed */
	public void addLily(LilySymbol sym) {
		// currentSelection is 1-based, so the symbol goes in before the selected one and the
		// selection moves past it. Example: on an empty list, selection 1 inserts at index 0 and
		// becomes 2.
		symbols.add(currentSelection-1,sym);
		currentSelection++;
		this.setPreferredSize(new Dimension(findSectionX(Math.max(currentSelection, symbols.size())+2), 200));
		this.revalidate();
	}
	
	/** adds a symbol to the array and increases size for the new symbol if needed */
	public void appendLily(LilySymbol sym) {
		symbols.add(sym);
		currentSelection = symbols.size();
		this.setPreferredSize(new Dimension(findSectionX(currentSelection+2), 200));
		this.revalidate();
	}
	
	/** removes a symbol from the array and decreases size. */
	public void removeLily(int section) {
		if (symbols.size() > section) {
			this.symbols.remove(section);
		}
	}
	
	/** removes a symbol from the array and decreases size. */
	public void removeLilyCurrent() {
		// Removes the element at the old selection minus one, the one getLilyCurrent returns, and
		// keeps the selection at 1 or above. Neither this nor the other removals resizes or
		// repaints.
		if (currentSelection > 0) {
			currentSelection--;
			this.removeLily(currentSelection);
			if (currentSelection < 1) {
				currentSelection = 1;
			}
		}
	}
	
	/** removes a symbol from the array and decreases size. */
	public void removeLilyLast() {
		if (symbols.size() > 0) {
			symbols.remove(symbols.size()-1);
		}
	}
	
	/** removes all symbols from the visualiser */
	public void removeLilyAll() {
		symbols.clear();
	}
	
	/** returns a string of the lilypond code representing the melody */
	public String toLilyCode() {
		// lilyCode is rebuilt only in paintComponent, so this returns the text of the latest paint
		// and is null before the first one.
		return lilyCode.toString();
	}
	
	/**find lastClef as the base staff position, with C=0, for that clef*/
	public void setClef(String clef) {
		clef = clef.toLowerCase();
		// Resetting first means clefs that don't set a tweak, including the default branch, draw
		// the glyph at the middle line.
		this.clefTweak = 0;
		if (clef.equals("violin") || clef.equals("treble")) {
			this.lastClef = 6;
			this.clefChar = LilyFont.CLEF_G;
			this.clefTweak = 1; // 2 spaces down
		} else if (clef.equals("viola") || clef.equals("alto")) {
			this.lastClef = 0;
			this.clefChar = LilyFont.CLEF_C;
		} else if (clef.equals("c-clef")) {
			this.lastClef = 0; // FIXME this is basally C clef I'm unsure how differs from viola
			this.clefChar = LilyFont.CLEF_C;			
		} else if (clef.equals("cello") || clef.equals("bass")){
			this.lastClef = -6;
			this.clefChar = LilyFont.CLEF_F;
			this.clefTweak = -1;  // 2 spaces up
		} else if (clef.equals("tenor")) {
			this.lastClef = -2; // c' on the fourth line, where the clef is drawn
			this.clefChar = LilyFont.CLEF_C;
			this.clefTweak = -1;
		} else {
			this.lastClef = 6; // G is default
			this.clefChar = LilyFont.CLEF_G;
		}
	}
	
	public void setNote(NoteSym noteSym) {
		if (noteSym.note != null) {
			noteSym.notePosInStaff = posInStaff(noteSym.note);
			String duration = noteSym.note.getDuration();
			noteSym.lilyDuration = duration; // the code keeps the duration as written
			noteSym.noteDur = 0;
			// Dots are dropped from the drawing, so "4." is drawn as a plain crotchet. Any text other
			// than a number or "\breve" makes parseInt throw NumberFormatException.
			duration = duration.replaceAll("[.]", ""); // removes dots from duration
			if (duration.equals("")) {
				noteSym.noteDur = 2; // no duration is not the same as a \breve
			} else if (duration.equals("\\breve")) {
				noteSym.noteDur = 0;
			} else {
				noteSym.noteDur = Integer.parseInt(duration);
			}
			noteSym.noteAccidentals = convertAccidental(noteSym.note.getAccidentals());
			// A note whose accidental matches the one last stored for its letter is marked Empty,
			// so nothing is drawn for it. A different accidental replaces the stored one, so later
			// notes of that letter compare against it.
			if ( lastAccidentals[noteSym.note.getNormalSolfegePos()] != noteSym.noteAccidentals) {
				lastAccidentals[noteSym.note.getNormalSolfegePos()] = noteSym.noteAccidentals; // stores last accidental
			}
			else {
				// keeps the last accidentals so a list of them would still look sensible.
				//FIXME check what effect this would have on a list of notes just with id s etc
				noteSym.noteAccidentals = Accidentals.Empty;
			}
			// Clearing the note means later paints skip this block. The symbol keeps only the
			// derived position, duration and accidental, and lastAccidentals is no longer updated
			// here for it.
			noteSym.note = null; // set to null so the note is now only represented visually
		}
		lastNote = noteSym;
	}
	
	public void setKeySig(String keySig) {
		this.keySig = keySig;
	}

	/**
	 * Draws the clef on the lilypond staff, rendering the symbol
	 * @param section
	 */
	protected void drawClef(int section) {
		// finds the x coordinate to start on.  Adds a center offset to center the clef.
		int x = findSectionX(section)+findCenter(this.notespaceDistance, this.notespaceWidth);
		g.setColor(Color.black);
		g.setFont(this.lilyFont);
		g.drawString(LilyFont.charToString(clefChar), x, this.borderY + this.notespaceHeight * 2 + this.notespaceHeight * clefTweak);
	}
	
	/**
	 * Draws the accidental for the section at the y coordinate given.
	 * @param section - the section to render the accidental in
	 * @param y - the y coord to render at
	 * @param enharmonic - the number of semitones, negative for flat, positive for sharp or 0 for natural
	 */
	private void drawAccidentalForSection(int section, int y, int enharmonic) {
		this.enharmonic = enharmonic;		
		char accidental = 0;
		switch(enharmonic) {
			case -2: accidental = LilyFont.ACCIDENTAL_DOUBLE_FLAT; break; 
			case -1: accidental = LilyFont.ACCIDENTAL_FLAT; break;
			case 0: accidental = LilyFont.ACCIDENTAL_NEUTRAL; break;
			case 1: accidental = LilyFont.ACCIDENTAL_SHARP; break;
			case 2: accidental = LilyFont.ACCIDENTAL_DOUBLE_SHARP; break;
			default: // do nothing only draws accidentals
		}
		// Reached for Empty and for any count outside -2..2. A natural (0) is drawn here, unlike
		// in drawAccidental.
		if (accidental == 0) return; // universal return for empty accidentals
		// Placed left of the centred notehead slot by the sign's own width.
		int x = findSectionX(section)+findCenter(this.notespaceDistance, this.notespaceWidth)-fontMetrics.charWidth(accidental);
		g.setFont(this.lilyFont);
		g.drawString(LilyFont.charToString(accidental), x, y + this.notespaceHeight / 2);
	}
	/**
	 * Draws the given accidental character at x,y coordinates, naturals are not drawn
	 * @param x - the x coord to render at
	 * @param y - the y coord to render at
	 * @param enharmonic - negative for flat, positive for sharp
	 */	
	private void drawAccidental(int x, int y, int enharmonic) {
		this.enharmonic = enharmonic;		
		char accidental = 0;
		switch(enharmonic) {
			case -2: accidental = LilyFont.ACCIDENTAL_DOUBLE_FLAT; break; 
			case -1: accidental = LilyFont.ACCIDENTAL_FLAT; break;
			case 1: accidental = LilyFont.ACCIDENTAL_SHARP; break;
			case 2: accidental = LilyFont.ACCIDENTAL_DOUBLE_SHARP; break;
			default: // do nothing only draws accidentals
		}
		if (accidental == 0) return; // universal return for empty accidentals
		g.setFont(this.lilyFont);
		g.drawString(LilyFont.charToString(accidental), x, y + this.notespaceHeight / 2);
	}
	


	Accidentals[] lastAccidentals = new Accidentals[7]; // this stores the last accidental seen for this notenames id redundency (store last key sig as well), etc
	ActionListener listener;
	Note shownNote;
	
	/**
	 * Draws the current key signature on the staff
	 * @param key
	 * @param section
	 */
	protected void drawKeySignature(String key, int section) {
		// Any key resets all seven letters to natural before drawing, including a key that matches
		// no list below. Such a key draws nothing.
		int startX = findSectionX(section);
	    for (int i=0; i < lastAccidentals.length; i++) {
	    	lastAccidentals[i] = Accidentals.Netural; // clears last accidentals
	    }
		String[] sharpsKeys = {"g","d","a","e","b","fis","cis"};
		char[] sharpsAccidents = {'f','c','g','d','a','e','b'}; // order in which sharps are added
		int[][] sharpsPos = {
				{4,1,5,2,-1,3,0}, // treble
				{2,-1,3,0,-3,1,-2}, // bass 
				{3,0,4,1,-2,2,-1}, // alto
				{3,0,4,1,-2,2,-1}}; // tenor
		String[] flatKeys = {"f","bes","ees","aes","des","ges","ces"};
		char[] flatAccidents = {'b','e','a','d','g','c','f'}; // order in which flats are added
		int[][] flatPos = {
				{0,3,-1,2,-2,1,-3}, // treble
				{-2,1,-3,0,-4,-1,-5}, // bass
				{-1,2,-2,1,-3,0,-4}, // alto
				{1,4,0,3,-1,2,-2}}; // tenor
		if (key.equals("c")) return;
		int which = 0;
		// Both viola and c-clef set lastClef to 0 and share the alto row. Any lastClef other than
		// -2, -6 or 0 uses the treble row.
		switch (lastClef) {
			case -2: which = 3; break; // tenor 
			case -6: which = 1; break; // bass
			case 0: which = 2; break; // alto
			default: which = 0; break; // treble	
		}
		for (int i = 0; i < sharpsKeys.length; i++) {
			if (key.equals(sharpsKeys[i])) {
				// Key index i draws i + 1 signs in the order of the accidents array. Example: "d"
				// has index 1 and draws sharps on f and c.
				for (int j = 0; j <= i; j++) {
					int y = findYforNoteStaffPos(sharpsPos[which][j]); 
					drawAccidental(startX, y, 1);
					startX += fontMetrics.charWidth(LilyFont.ACCIDENTAL_FLAT);
					lastAccidentals["cdefgab".indexOf(sharpsAccidents[j])] = Accidentals.Sharp;
				}
				return;
			}
		}
		for (int i = 0; i < flatKeys.length; i++) {
			if (key.equals(flatKeys[i])) {
				for (int j = 0; j <= i; j++) {
					int y = findYforNoteStaffPos(flatPos[which][j]); 
					drawAccidental(startX, y, -1);
					startX += fontMetrics.charWidth(LilyFont.ACCIDENTAL_FLAT);
					lastAccidentals["cdefgab".indexOf(flatAccidents[j])] = Accidentals.Flat;
			}
				return;
			}
		}
	
	}
	
	/**
	 * Converts the number of semitones as an int to a symbolic enum representation for the accidental.
	 * @param semitones - number of semitones above or below the natural note.
	 * @return the enum name for that accidental type.
	 */
	public Accidentals convertAccidental(int semitones) {
		if (semitones == -2) return Accidentals.DoubleFlat;
		if (semitones == 2) return Accidentals.DoubleSharp;
		if (semitones == -1) return Accidentals.Flat;
		if (semitones == 1) return Accidentals.Sharp;
		// Zero and any count outside -2..2 both map to natural.
		return Accidentals.Netural;		
	}
	
	/**
	 * Draws the note head centered in the given section
	 * @param section - the section to draw the note head in
	 * @param y - the y coordinate of the center of the note
	 * @param noteHead - the lilypond character for the note head to display
	 */
	public void drawNoteHead(int section, int y, char noteHead) {
		// finds the      x coordinate to start on.    Adds a center offset to center the note head. 
		int x = this.findSectionX(section) + this.findCenter(this.notespaceDistance, fontMetrics.charWidth(noteHead));
		g.setFont(this.lilyFont);
		g.drawString(LilyFont.charToString(noteHead), x, y + this.notespaceHeight / 2);
	}

	/**
	 * Draws the last set note in the given section
	 * @param section
	 * @param colour
	 */
	public void drawNote(int section, Color colour) {
		Color buffer = g.getColor();
		g.setColor(colour);
		int noteYcoord = this.findYforNoteStaffPos(lastNote.notePosInStaff);
		int noteAtStaffPos = lastNote.notePosInStaff; // used for storing note position for later
		char noteHead;
		switch(lastNote.noteDur) {
			case 0: noteHead = LilyFont.NOTEHEAD_0; break;
			case 1: noteHead = LilyFont.NOTEHEAD_1; break;
			case 2: noteHead = LilyFont.NOTEHEAD_2; break;
			case 4: noteHead = LilyFont.NOTEHEAD_4; break;
			// Durations 8 and shorter share the filled head; their tail is added in drawStemTail.
			default: noteHead = LilyFont.NOTEHEAD_4; // FIXME add out of bounds error
		}
		this.drawNoteHead(section, noteYcoord, noteHead);
		drawAccidentalForSection(section, noteYcoord, lastNote.noteAccidentals.value);
		drawStemTail(section, noteYcoord, noteHead, lastNote.noteDur, noteAtStaffPos);
		// The colour is restored before ledgers are drawn, so ledger lines use the caller's
		// colour, not the note colour.
		g.setColor(buffer);
		drawLedger(section, noteAtStaffPos);
	}

	/** Draws the stem and tail of a note (no support for slur or beam yet
	 * @param section - the section the note is drawn in
	 * @param y - the y of the position of note staff
	 * @param noteChar - the character used to draw the center of the notehead
	 * @param duration - the note duration
	 * @param noteStaffPos - the position in staff from the note visualisers position logic
	 */
	public void drawStemTail(int section, int y, char noteChar, int duration, int noteStaffPos) {
		// note it would be good if this took a string sub note, used for chords only need one y value each+ positive and lowest negative, so that base of the triads notes are intelligently connected by the stem.

		int x = this.findSectionX(section) + this.findCenter(this.notespaceDistance, this.fontMetrics.charWidth(noteChar));
		boolean needStem = duration > 1;
		if(!needStem) return;
		// Notes below position 0 get an upward stem placed at the right edge of the head, raised
		// by ascent plus leading.
		boolean stemUp = noteStaffPos < 0; 
		char tail = 0;
		switch(duration) {
			case 8: tail = stemUp ? LilyFont.TAIL_8_UP : LilyFont.TAIL_8_DOWN; break;
			case 16: tail = stemUp ? LilyFont.TAIL_16_UP : LilyFont.TAIL_16_DOWN; break;
			case 32: tail = stemUp ? LilyFont.TAIL_32_UP : LilyFont.TAIL_32_DOWN; break;
			case 64: tail = stemUp ? LilyFont.TAIL_64_UP : LilyFont.TAIL_64_DOWN; break;
		}
		int widthDiff = 0;
		int heightDiff = this.fontMetrics.getAscent() + this.fontMetrics.getLeading(); //TODO I should really figure out what the difference is in java between leading an ascent.
		String stem;
		if (stemUp) {
			widthDiff = fontMetrics.charWidth(noteChar); // adds note width
			heightDiff *= -1;  // makes stem negative, so it starts from the nothead upwards
			stem = LilyFont.charToString(LilyFont.STEM_DOWN);
		} else {
			stem = LilyFont.charToString(LilyFont.STEM_UP);
		}
		// TODO FIXME, remove stem after tail added for notes less than 1/8
		g.drawString(stem, x+widthDiff, y + this.notespaceHeight / 2 + heightDiff);
		// Only durations 8, 16, 32 and 64 set a tail; other values leave it at 0.
		if (tail > 0) {
			g.drawString(LilyFont.charToString(tail), x+widthDiff, y + this.notespaceHeight / 2 + heightDiff );
		}
		g.drawString(stem, x+widthDiff, y + this.notespaceHeight / 2 + heightDiff);
	}

	/**
	 * draws the ledger lines for the note.
	 * @param section The section the note is represented in
	 * @param staffPosNote The Position of the note in staff notation
	 */
	public void drawLedger(int section, int staffPosNote) {
		// Truncates toward zero, so positions 5 and -5 both still count as inside the staff.
		// Example: position 6 becomes 3 and draws one line at borderY - notespaceHeight. Position
		// -7 becomes -3 and draws one at borderY + 5 spaces.
		staffPosNote /= 2; // changes the notes position to leger lines position
		if (staffPosNote > -3 && staffPosNote < 3) return; // no leger lines for notes inside the staff
		int ledgerWidth = this.notespaceDistance/2;
		int startX = this.findSectionX(section)+ this.findCenter(this.notespaceDistance, ledgerWidth);
		int endX = startX + ledgerWidth;
		int startY = this.borderY;
		// This stroke stays set on the shared Graphics after the method returns.
		g.setStroke(new BasicStroke(2.0f));
		// draws needed ledgers (note pos + 1 - num ledger lines)
		int neg = staffPosNote > 0 ? 1 : -1; // to switch sign for below line accuracy
		for (int i = 3; i <= staffPosNote * neg; i++) {
			int y = startY + this.notespaceHeight * -neg * i + this.notespaceHeight * 2;
			g.drawLine(startX, y, endX, y);
		}
	}

	/**
	 * Draws a lilypond staff from a given start section to a given end section.
	 * @param startSection - the index of the section to start the lilypond staff
	 * @param endSection - the index of the section to end the lilypond staff
	 */
	public void drawStaff(int startSection, int endSection) {
		while (startSection <= endSection ) { //draws staffs till end
			drawStaff(startSection++); //draws this staff 
		}
	}
	
	/**
	 * draws the graphics of a note section
	 * @param section -  the section the staff is drawn to, note if you want more space then start may intersect notes so use grouping of line if you went staff to intersect notes (quavers are finer here than lilypond's ASCII)
	 */
	public void drawStaff(int section) {
		int startX = this.findSectionX(section);
		int endX = startX + this.notespaceDistance;
		int startY = this.borderY;
		
		g.setStroke(new BasicStroke(thickness)); //draw 5 lines
		for (int i = 0; i < 5; i++) {
			g.drawLine(startX, startY, endX, startY);
			startY += this.notespaceHeight;
		}
	}

	/**
	 * finds the y coordinate for the given note, using its position from posInStaff(note).
	 * @param note
	 * @return the y coordinate for this note in the current scale i.e. borderY and notepaceHeight are important.
	 */
	int findNoteY(Note note) {
		int notePosInStaff = posInStaff(note); // this way it can work with findYforNote(int noteY)
		return findYforNoteStaffPos(notePosInStaff);
	}

	/**
	 * finds the y coordinate for the notes staff position the notesPositionInStaff needs to be from posInStaff(note) or staffPos * 2 for y coordinates of staffLines.
	 * @param notePosInStaff
	 * @return the y coordinate for this note in the current scale i.e. borderY and notepaceHeight are important.
	 */
	public int findYforNoteStaffPos(int notePosInStaff) {
		// Each position is half a space and position 0 sits one and a half spaces below borderY.
		// Example with borderY 100 and notespaceHeight 10: position 0 gives 115, position 3 gives
		// 100 (the top line) and -5 gives 140 (the bottom line).
		return (int)(this.borderY + this.notespaceHeight*(1.5 - (double)notePosInStaff/2));
	}
	
	/**
	 * finds the notes position in the staff (usefull for finding ledger lines, the stems and tails and the note y value)
	 * @param note
	 * @return the notes position in a 5 line staff relative to the current clef, with one step per note name.
	 */
	int posInStaff(Note note) {
		// This is the inverse of findNoteFromStaffPos. Example with the treble lastClef of 6: "c"
		// with getOctave() 1 gives 0 + 0 - 6 = -6.
		int notePosInStaff = "cdefgab".indexOf(note.getId().charAt(0)); // the NoteId for the position in the octave
			notePosInStaff += (note.getOctave() - 1) * 7; // each octave is 7 positions		
		notePosInStaff -= this.lastClef;
		return(notePosInStaff);
	}
	
	/**
	 * detects the Note Y-position clicked on by the user.
	 * @param y - the y position on the screen clicked on 
	 * @return the note y position in notespace, note there is no concept of octave in this part
	 */
	int findStaffPosFromY(int y) {
		// approximately rounds for the coordinates to the nearest crochet above or below the click because the y coordinates we want for painting is the center of the note head.
		y = (y > (notespaceHeight*2) + borderY ? y+ notespaceHeight/4 : y - notespaceHeight/4); // rounds the point to defined notespaceHeight pixels which is currently the same as one crochet up or down. note
		// Offsets from the middle line (borderY + 2 spaces) are divided by minus half a space, so
		// each half space is one position and upward is positive. Example with notespaceHeight 20
		// and borderY 100: a click at y 115 becomes 110, and (110 - 140) / -10 gives 3.
		int notePosInStaff = (y - (notespaceHeight*2 + borderY)) / -(notespaceHeight/2);
		return(notePosInStaff);
	}
	
	/**
	 * detects the Note clicked on by the user, and returns a note.
	 * @param y - the y position on the screen clicked on 
	 * @return the Note clicked on, using the current clef.
	 */
	Note findNoteFromY(int y) {
		return findNoteFromStaffPos(findStaffPosFromY(y));
	}

	/**
	 * finds the Note given the notePosInStaff (as found by posInStaff)
	 * @param notePosInStaff -  the position in the staff of the current note relative to the current clef
	 * @return  a Note Object for this pitch given the lilypond 5 line staff system.
	 */
	public Note findNoteFromStaffPos(int notePosInStaff) {
		// finds the note based calculated on the position in the staff
		notePosInStaff += lastClef;
		// Floor division by 7, since Java's / truncates toward zero. Example: a position of -1
		// after adding lastClef gives octave 0 with remainder -1, which wraps to 6, so "b". A
		// position of -7 is an exact multiple and stays in octave -1, then 0, as "c".
		int octave = (notePosInStaff < 0 && notePosInStaff % 7 != 0) ? (notePosInStaff / 7) - 1 : (notePosInStaff / 7);
		octave += 1; // C is 1 octave, plus the int part gives the extra octave.
		int noteIdPos = (notePosInStaff % 7);
		if (noteIdPos < 0) noteIdPos += 7; // wraps negative remainders into the octave
		String note = "cdefgab".charAt(noteIdPos)+"";
		return(new Note(note, octave));
	}
	
	
	
	/** finds the x coordinate in the drawing panel the note for a section starts, this does not include a center offset! */
	int findSectionX(int section) {
		// Example: section 2 with notespaceDistance 80 starts at 30 + 160 = 190.
		return(borderX + section*notespaceDistance);
	}
	int findSectionfromX(int x) {
		int i;
		// Returns i where findSectionX(i) < x <= findSectionX(i + 1). Example with borderX 30 and
		// notespaceDistance 80: x 100 gives 0. The loop finishes only for x greater than borderX.
		for (i=0; x <= this.findSectionX(i) || x > this.findSectionX(i+1); i++) {}
		return i;
	}

	/**
	 * Finds how far from the left margin a smaller object should render to appear centered in a larger object.
	 * @param total - the total width of the space
	 * @param partial - the partial or smaller width
	 * @return the offset from the left margin
	 */
	int findCenter(int total, int partial) {
		// Integer division truncates. Example: total 80 and partial 24 give 28, and swapping them
		// gives the same offset because of abs.
		return Math.abs((total - partial) / 2 );
	}
	
	/** this is the note visualiser running code for the number of sections */
	@Override
	public void paintComponent(Graphics g) {
		this.g = (Graphics2D)g;
		g.setColor(Color.white);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(Color.black);
		// Section numbering restarts at 1 on every paint, and symbols before the first clef or key
		// signature are in the treble clef and in C.
		this.currentSection = 1;
		setClef("treble");
		Arrays.fill(lastAccidentals, Accidentals.Netural);
		lilyCode = new StringBuffer();
		for (int i = 0; i < symbols.size(); i++) {
			LilySymbol s = symbols.get(i);
			if (s instanceof Clef) {
				setClef(((Clef)s).clef);
		        drawClef(this.currentSection++);
		        lilyCode.append("\\clef ");
				lilyCode.append(((Clef)s).clef);
				lilyCode.append(" ");
			} else if (s instanceof KeySignature) {
				setKeySig(((KeySignature)s).keySig);
				// A "c" key takes no section but still clears the accidentals and is written to the
				// code below.
				if(!this.keySig.equals("c") )
					drawKeySignature(keySig, this.currentSection++);
				else
					Arrays.fill(lastAccidentals, Accidentals.Netural);
				lilyCode.append("\\key ");
				lilyCode.append(((KeySignature)s).keySig);
				lilyCode.append(" \\major ");
			} else if (s instanceof NoteSym) {
				NoteSym ns = (NoteSym)s;
				setNote(ns);
				this.drawNote(this.currentSection++, Color.black);
				Note n = this.findNoteFromStaffPos(ns.notePosInStaff);
				// Rebuilds the pitch from the stored position because setNote cleared the original
				// Note. An Empty accidental takes the one remembered for the letter, so the
				// emitted code keeps the sounding pitch.
				if (ns.noteAccidentals == Accidentals.Empty) {
					n.setAccidentals(lastAccidentals[n.getNormalSolfegePos()].value);
				} else {
					lastAccidentals[n.getNormalSolfegePos()] = ns.noteAccidentals;
					n.setAccidentals(ns.noteAccidentals.value);
				}
				n.setDuration(ns.lilyDuration != null ? ns.lilyDuration : ns.noteDur == 0 ? "\\breve" : ns.noteDur+"");
				lilyCode.append(n);
				lilyCode.append(" ");
			}
		}
		g.drawRoundRect(this.findSectionX(currentSelection), 30, notespaceDistance, this.notespaceHeight*10, 10, 10 );
        // currentSection now points one past the last used section, so the staff runs one section
        // beyond the symbols.
        this.drawStaff(1, this.currentSection);	
	}
	
	/**
	 * redraw only the section of intrest
	 * @param section
	 */
	public void repaint(int section) {
		this.repaint(this.findSectionX(section), 0, this.findSectionX(section), 900);
	}
	
	/** add note panel listener which needs to respond to events like mouse clicks */
	public void addActionListener(ActionListener listener) {
		this.listener = listener;
	}
	
	/** some basic test code **/
	public static void main(String[] args) {
	    NoteInput notationPane = new NoteInput();
	    Note note = new Note("ceses'");
	    note.setDuration("8");
	    notationPane.setPreferredSize(new Dimension(800, 200));
	    notationPane.setMinimumSize(new Dimension(10, 10));
	    notationPane.addLily(new Clef("violin"));
	    notationPane.addLily(new KeySignature("ges"));
	    notationPane.addLily(new NoteSym(note));
	    notationPane.addLily(new NoteSym(new Note("aes")));
	    notationPane.addLily(new NoteSym(new Note("aisis")));

	    JPanel toolbars = new JPanel();
	    toolbars.setPreferredSize(new Dimension(100, 150));
	    toolbars.add(new ClefBar(notationPane));
	    toolbars.add(new ControlsBar(notationPane));
	    toolbars.add(new KeySignatureBar(notationPane));
	    toolbars.add(new DurationBar(notationPane));
	    toolbars.add(new NoteBar(notationPane));
	    toolbars.add(new AccidentalBar(notationPane));
	    JFrame f = new JFrame("Test Note Visualiser");
	    f.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
	    f.getContentPane().add(new JScrollPane(notationPane));
	    f.getContentPane().add(toolbars, BorderLayout.NORTH);
	    f.setSize(640, 480);
	    f.setVisible(true);
	}

	public Note getNote() {
		return shownNote;
	}

	/** shows the given note alone on the staff, as Keyboard does with its buffer note */
	public void setNote(Note bufferNote) {
		shownNote = bufferNote;
		removeLilyAll();
		// a new note without a pitch yet, or a rest, leaves the staff empty
		if (!bufferNote.isRest() && !bufferNote.isSkip() && !bufferNote.getPosStr().equals("")) {
			appendLily(new NoteSym(bufferNote));
		}
		repaint();
	}
}
