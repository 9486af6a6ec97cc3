/*
 * Keeps the one current note that the QuickLily panels share, tracks the entry mode, and swaps
 * jEdit key bindings in and out as QuickLily turns on and off. Construction first records the
 * existing keymap, then registers duration, pitch and adjustment actions in the plugin's action
 * set and stores each group's preferred shortcuts as temporary ".lilyshortcut" properties. setMode
 * applies or reverts those shortcuts per group, according to three boolean jEdit properties. Note
 * changes go through setNote, which pushes the note to every registered NoteListener, and caret
 * moves refresh it while in VIEW mode.
 */
package talbera.quicklily;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import talbera.TalbeRaPlugin;
import talbera.macrohelp.Note;
import talbera.macrohelp.NoteTranslator;
import talbera.notepanel.NoteVisualiser;
import talbera.piano.NoteListener;
import talbera.piano.NotePanel;

import org.gjt.sp.jedit.ActionSet;
import org.gjt.sp.jedit.EBComponent;
import org.gjt.sp.jedit.EBMessage;
import org.gjt.sp.jedit.EditAction;
import org.gjt.sp.jedit.EditBus;
import org.gjt.sp.jedit.View;
import org.gjt.sp.jedit.gui.InputHandler;
import org.gjt.sp.jedit.jEdit;
import org.gjt.sp.jedit.msg.BufferUpdate;
import org.gjt.sp.jedit.textarea.JEditTextArea;
import org.jedit.keymap.Keymap;

/**
 * Reached through getInstance; the static toggle methods and the inner actions use the same object
 * through the instance field.
 */
public class QuickLilyManager implements EBComponent , NoteListener , CaretListener {
	// singleton
	// Holds current note state and sends out messages
	// to panels that update themselves
	private ArrayList<NoteListener> listeners = new ArrayList<NoteListener>();
	/**
	 * Null until setNote or setPitch first runs; listeners receive this same reference.
	 */
	private Note note;
	/**
	 * Starts as NONE, and NONE means every QuickLily shortcut group is reverted.
	 */
	private Mode mode;
	boolean editMode; // toggle edit/append mode edit: adjust existing note, append: append
						// note

	NoteVisualiser visualiser;
	NotePanel panel;
	static QuickLilyManager instance;

	/**
	 * Last result of NoteTranslator.getNote(), refreshed on entering INSERT or VIEW and on each
	 * caret move in VIEW.
	 */
	NoteTranslator.NotesAroundCursor around;

	public String key;

	public boolean keyIsMinor;

	public enum Mode {
		NONE,
		VIEW,
		INSERT,
		EDIT,
		APPEND
	}

	/**
	 * Field initializers, including inputHandler and defaultBindings, have already run here, so
	 * initActions can use them; the caret listener and bus registration happen only when an active
	 * view exists.
	 */
	public QuickLilyManager() {
		mode = Mode.NONE;
		if (jEdit.getActiveView() != null) {
			JEditTextArea textArea = jEdit.getActiveView().getTextArea();
			textArea.addCaretListener(this);
			EditBus.addToBus(this);
		}
		initActions();
	}

	public void registerNoteVisualiser(NoteVisualiser visualiser) {
		this.visualiser = visualiser;
	}

	public void registerPanel(NotePanel panel) {
		this.panel = panel;
		addNoteListener(panel);
	}

	/**
	 * Creates the manager on first call, which also registers all QuickLily actions.
	 */
	public static QuickLilyManager getInstance() {
		if (instance == null) {
			instance = new QuickLilyManager();
		}
		return instance;
	}

	public void addNoteListener(NoteListener listener) {
		listeners.add(listener);
	}

	public void setNote(Note n) {
		note = n;
		notifyListeners();
	}

	/**
	 * Listeners are called in registration order, and one added twice is called twice.
	 */
	public void notifyListeners() {
		// notify update
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).setNote(note);
		}
	}

	public Note getNote() {
		return note;
	}

	/**
	 * Changes the position in place without calling notifyListeners, and needs a current note.
	 */
	public void shiftNote(int diff) {
		note.setPos(note.getPos() + diff);
	}

	public void handleMessage(EBMessage message) {
		if (message instanceof BufferUpdate) {
		}
	}

	public void updateNoteView() {
		around = NoteTranslator.getNote();
		setNote(around.thisNote);
	}

	/**
	 * Outside VIEW mode, caret moves leave the note unchanged.
	 */
	public void caretUpdate(CaretEvent e) {
		// update note
		if (mode == Mode.VIEW) {
			updateNoteView();
		}
	}
	
	/**
	 * Does nothing until key is set; the second argument means major, so keyIsMinor true passes
	 * false.
	 */
	public void setNoteKey( Note n)
	{
		if( key == null) return;
		n.setKey(key, !keyIsMinor);
	}

	/**
	 * Two cases switch QuickLily off: asking for NONE while active, or asking again for the
	 * current mode, which makes the call a toggle. Both revert every shortcut group whose property
	 * is on and end with mode NONE, so the INSERT and VIEW setup below does not run. Going from
	 * NONE to another mode enables the groups and runs the key macro, while moving between two
	 * active modes leaves bindings alone. Example: in APPEND, setMode(APPEND) turns off and
	 * setMode(VIEW) switches to VIEW and refreshes the note.
	 */
	public void setMode(Mode mode) {

		if (mode == Mode.NONE && this.mode != Mode.NONE || mode == this.mode) {
			if (toggledQuickPitches()) {
				removePitchBindings();
			}
			if (toggledQuickDurations()) {
				removeDurationBindings();
			}
			if (toggledQuickAdjustments()) {
				removeAdjustmentBindings();
			}
			mode = Mode.NONE;
		} else {
			if (mode != Mode.NONE && this.mode == Mode.NONE) {
				if (toggledQuickPitches()) {
					enablePitchBindings();
				}
				if (toggledQuickDurations()) {
					enableDurationBindings();
				}
				if (toggledQuickAdjustments()) {
					enableAdjustmentsBindings();
				}
				TalbeRaPlugin.runMacro("macros/quicklilysetkey.bsh");
			}

		}

		// The local mode here is already the final target, so a toggle-off skips both branches.
		if (mode == Mode.INSERT) {
			around = NoteTranslator.getNote();
		} else if (mode == Mode.VIEW) {
			updateNoteView();
		}

		// Set before modeUpdate, so getMode already returns the new mode when the panel is told.
		this.mode = mode;
		if (panel != null) panel.modeUpdate();
	}

	public Mode getMode() {
		return mode;
	}

	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * Relative is the default: the property named editMode holds true for absolute octaves, and
	 * false or unset for relative.
	 */
	public boolean isRelativeMode() {
		return !jEdit.getBooleanProperty("talbera.quicklily.editMode", false);
	}

	public void toggleQuickLilyMode() {
		if (getMode() == Mode.NONE) {
			setMode(Mode.APPEND);
		} else {
			setMode(Mode.NONE);
		}
	}

	public void toggleEditMode() {
		editMode = !editMode;
		displayQuickLilyMode();
	}

	/**
	 * Stores the negation of the current flag, e.g. unset (relative) becomes true (absolute).
	 */
	public void toggleRelativeMode() {
		jEdit.setBooleanProperty("talbera.quicklily.editMode", isRelativeMode());
		displayQuickLilyMode();
	}

	/**
	 * With APPEND and editMode off the text reads "Quick Lily is in lyqi-like, Insert mode"; other
	 * active modes get only the Edit or Insert word. Needs an active view.
	 */
	public void displayQuickLilyMode() {
		String message = "Quick Lily is ";
		if (mode == Mode.NONE) {
			message += "turned off.";
		} else if (mode == Mode.APPEND) {
			message += "in lyqi-like, ";
		} 
		if (mode != Mode.NONE) {
			if (editMode) {
				message += "Edit mode";
			} else {
				message += "Insert mode";
			}
		}
		jEdit.getActiveView().getStatus().setMessageAndClear(message);
	}

	/**
	 * VIEW moves to INSERT; INSERT only sets editMode and keeps the mode; any other mode with
	 * editMode on clears it and goes to VIEW. With editMode off outside VIEW and INSERT nothing
	 * changes.
	 */
	public void changeMode() {
		if (getMode() == Mode.VIEW) {
			setMode(Mode.INSERT);
		} else if (getMode() == Mode.INSERT) {
			editMode = true;
		} else if (editMode) {
			editMode = false;
			setMode(Mode.VIEW);
			// disable edit mode
		}
	}

	/**
	 * Flips the stored flag and, only while a mode is active, applies or reverts the pitch
	 * shortcuts at once; otherwise the next setMode out of NONE picks the flag up. Needs instance
	 * to exist.
	 */
	public static void toggleQuickPitches() {
		// toggle mode
		if (!toggledQuickPitches()) {
			// toggle on
			jEdit.setBooleanProperty("talbera.quicklily.quickPitches", true);
			if (instance.mode != QuickLilyManager.Mode.NONE) {
				instance.enablePitchBindings();
			}
		} else {
			// toggle off
			jEdit.setBooleanProperty("talbera.quicklily.quickPitches", false);
			if (instance.mode != QuickLilyManager.Mode.NONE) {
				instance.removePitchBindings();
			}
		}
	}

	/**
	 * Same scheme as toggleQuickPitches, for the duration group.
	 */
	public static void toggleQuickDurations() {
		// toggle mode
		if (!toggledQuickDurations()) {
			// toggle on
			jEdit.setBooleanProperty("talbera.quicklily.quickDurations", true);
			if (instance.mode != QuickLilyManager.Mode.NONE) {
				instance.enableDurationBindings();
			}
		} else {
			// toggle off
			jEdit.setBooleanProperty("talbera.quicklily.quickDurations", false);
			if (instance.mode != QuickLilyManager.Mode.NONE) {
				instance.removeDurationBindings();
			}
		}
	}
	
	/**
	 * Same scheme as toggleQuickPitches, for the adjustment group.
	 */
	public static void toggleQuickAdjustments() {
		// toggle mode
		if (!toggledQuickAdjustments()) {
			// toggle on
			jEdit.setBooleanProperty("talbera.quicklily.quickAdjustments", true);
			if (instance.mode != QuickLilyManager.Mode.NONE) {
				instance.enableAdjustmentsBindings();
			}
		} else {
			// toggle off
			jEdit.setBooleanProperty("talbera.quicklily.quickAdjustments", false);
			if (instance.mode != QuickLilyManager.Mode.NONE) {
				instance.removeAdjustmentBindings();
			}
		}
	}


	/**
	 * Unset properties read as false, so all three groups start off.
	 */
	public static boolean toggledQuickPitches() {
		return jEdit.getBooleanProperty("talbera.quicklily.quickPitches", false);
	}

	public static boolean toggledQuickDurations() {
		return jEdit.getBooleanProperty("talbera.quicklily.quickDurations", false);
	}
	
	public static boolean toggledQuickAdjustments() {
		return jEdit.getBooleanProperty("talbera.quicklily.quickAdjustments", false);
	}

	/**
	 * getBindings must run before any QuickLily action is added, so defaultBindings holds what the
	 * keys did beforehand. Each group's preferred shortcuts are assigned right after that group is
	 * registered, matched by index into the group's list.
	 */
	void initActions() {

		getBindings();

		// test bindings:

		addAction(new EditAction("boo") {
			public String getCode() {
				return "Macros.message(view,\"test\");";
			}

			@Override
			public void invoke(View view) {
				System.out.println("eating ");
			}

		});

		// durations

		addDurationAction(new QuickLilyDuration("\\breve"));
		// Registration order here fixes the index each duration gets in preferredDurationBindings.
		addDurationAction(new QuickLilyAdjustment("note.setDuration(\"1\");", "duration.1"));
		addDurationAction(new QuickLilyAdjustment("note.setDuration(\"2\");", "duration.2"));
		addDurationAction(new QuickLilyAdjustment("note.setDuration(\"4\");", "duration.4"));
		addDurationAction(new QuickLilyAdjustment("note.setDuration(\"8\");", "duration.8"));
		addDurationAction(new QuickLilyAdjustment("note.setDuration(\"16\");", "duration.16"));
		addDurationAction(new QuickLilyAdjustment("note.setDuration(\"32\");", "duration.32"));
		addDurationAction(new QuickLilyAdjustment("note.setDuration(\"64\");", "duration.64"));
		addDurationAction(new QuickLilyAdjustment("note.setDuration(\"128\");", "duration.128"));
		addDurationAction(new QuickLilyDuration("."));
		addDurationAction(new QuickLilyDuration(" r"));

		preferedDurationBindings();

		// add pitch actions for note positions -20 through 99

		for (int i = -20; i < 100; i++) {
			addPitchAction(new QuickLilyPitch(new Note(i)));
		}

		preferedPitchBindings();

		addAdjustmentAction(new QuickLilyAdjustment("note.setPos(note.getPos() + 12);", "octave up"));
		addAdjustmentAction(new QuickLilyAdjustment("note.setPos(note.getPos() - 12);", "octave down"));
		addAdjustmentAction(new QuickLilyAdjustment("note.setPos(note.getPos() + 1);", "semitone up"));
		addAdjustmentAction(new QuickLilyAdjustment("note.setPos(note.getPos() - 1);", "semitone down"));
		addAdjustmentAction(new QuickLilyAdjustment("note.nextEnharmonic();",  "next enharmonic"));
		addAdjustmentAction(new QuickLilyAdjustment("note.setAccidentals(note.getAccidentals()+1);", "sharpen"));
		addAdjustmentAction(new QuickLilyAdjustment("note.setAccidentals(note.getAccidentals()-1);", "flaten"));
		addAdjustmentAction(new QuickLilyBackspaceNote());

		preferedAdjustmentBindings();

	}

	/**
	 * Action names per group in registration order, shared across instances; enableBindings and
	 * revertBindings walk them.
	 */
	static ArrayList<String> durationActions = new ArrayList<String>();
	static ArrayList<String> pitchActions = new ArrayList<String>();
	static ArrayList<String> adjustmentActions = new ArrayList<String>();

	// jEdit's own input handler, whose bindings every view shares; it exists before any view does
	InputHandler inputHandler = jEdit.getInputHandler();

	/**
	 * Index i binds position i - 20: the 16 empty entries cover -20 to -5 and are skipped by
	 * enableBindings, "a" takes -4 and "q" takes 12. The 49 entries end at position 28, so higher
	 * positions get no preferred key.
	 */
	static String[] preferredPitchBindings = {
			"",
			"",
			"",
			"",
			"",
			"", // blank keys for the lowest pitches
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"a",
			"z",
			"s",
			"x",
			"c",
			"f",
			"v",
			"g",
			"b",
			"n",
			"j",
			"m",
			"k",
			",",
			"l",
			".",

			"q",
			"2",
			"w",
			"3",
			"e",
			"r",
			"5",
			"t",
			"6",
			"y",
			"7",
			"u",
			"i",
			"9",
			"o",
			"0",
			"p" };
	static String[] preferredDurationBindings =

	{
			"C+NUMPAD1",
			"C+NUMPAD2",
			"C+NUMPAD3",
			"C+NUMPAD4",
			"C+NUMPAD5",
			"C+NUMPAD6",
			"C+NUMPAD7",
			"C+NUMPAD8",
			"C+NUMPAD9",
			"C+DECIMAL",
			"C+NUMPAD0", // 0 -> rest, . -> dot
	};

	/**
	 * Same order as the adjustment actions: page keys move an octave, shifted page keys a
	 * semitone, "*" next enharmonic, "=" sharpen, "-" flatten, and backspace the backspace action.
	 */
	static String[] preferredAdjustmentBindings = {
			"PAGE_UP",
			"PAGE_DOWN",
			"S+PAGE_UP",
			"S+PAGE_DOWN",
			"*",
			"=",
			"-",
			"BACK_SPACE"
	};

	/**
	 * Maps a shortcut string to the action it had before QuickLily; filled once by getBindings.
	 */
	Map<String, String> defaultBindings = new HashMap<String, String>();

	/**
	 * Reads both shortcut slots of every action in every non-empty action set; when two actions
	 * share a shortcut, the later one wins.
	 */
	void getBindings() {
		Keymap keymap = jEdit.getKeymapManager().getKeymap();
		ActionSet[] actionSets = jEdit.getActionSets();
		for (int i = 0; i < actionSets.length; i++) {
			ActionSet as = actionSets[ i];
			if( as.getActionCount() == 0) continue;
			String[] actions = as.getActionNames();
			for (String action : actions) {
				defaultBindings.put(keymap.getShortcut(action + ".shortcut"), action);
				defaultBindings.put(keymap.getShortcut(action + ".shortcut2"), action);
			}
		}

	}

	/**
	 * Binds each action's .lilyshortcut on the shared input handler, replacing what that key did;
	 * actions with no or empty shortcut are skipped.
	 */
	void enableBindings(ArrayList actions) {
		for (int i = 0; i < actions.size(); i++) {
			String actionName = (String) actions.get(i);
			String shortcut = jEdit.getProperty(actionName + ".lilyshortcut");
			if (shortcut == null || shortcut.length() == 0) {
				continue;
			}
			inputHandler.addKeyBinding(shortcut, actionName);
		}
	}

	/**
	 * For each QuickLily shortcut, restores the action recorded in defaultBindings, or unbinds the
	 * key when none was recorded.
	 */
	void revertBindings(ArrayList actions) {
		for (int i = 0; i < actions.size(); i++) {
			String actionName = (String) actions.get(i);
			String shortcut = jEdit.getProperty(actionName + ".lilyshortcut");
			if (shortcut == null || shortcut.length() == 0) {
				continue;
			}
			String action = defaultBindings.get(shortcut);
			if (action != null) {
				inputHandler.addKeyBinding(shortcut, action);
			} else {
				inputHandler.removeKeyBinding(shortcut);
			}
		}
	}

	void enablePitchBindings() {
		enableBindings(pitchActions);
	}

	void enableDurationBindings() {
		enableBindings(durationActions);
	}
	
	void enableAdjustmentsBindings() {
		enableBindings(adjustmentActions);
	}

	void removePitchBindings() {
		revertBindings(pitchActions);
	}

	void removeDurationBindings() {
		revertBindings(durationActions);
	}
	
	void removeAdjustmentBindings() {
		revertBindings(adjustmentActions);
	}

	/**
	 * The name goes into the group list before registration, so list order follows call order.
	 */
	void addDurationAction(EditAction action) {
		durationActions.add(action.getName());
		addAction(action, "QuickLily > Changes Note Duration to " + action.getName());
	}

	void addPitchAction(EditAction action) {
		pitchActions.add(action.getName());
		addAction(action, "QuickLily > Note Pitch - " + action.getName());
	}

	void addAdjustmentAction(EditAction action) {
		adjustmentActions.add(action.getName());
		addAction(action, "QuickLily > Adjustment- " + action.getName());
	}

	/**
	 * By index, breve takes C+NUMPAD1, durations 1 to 128 take C+NUMPAD2 to C+NUMPAD9, the dot
	 * takes C+DECIMAL and the rest takes C+NUMPAD0.
	 */
	void preferedDurationBindings() {
		preferedBindings(durationActions, preferredDurationBindings);

	}

	void preferedPitchBindings() {
		preferedBindings(pitchActions, preferredPitchBindings);

	}
	
	void preferedAdjustmentBindings() {
		preferedBindings(adjustmentActions, preferredAdjustmentBindings);

	}

	/**
	 * Needs actions.size() >= shortcuts.length, otherwise get(i) throws. The shortcuts go into
	 * temporary properties, which are not saved with the user's settings.
	 */
	void preferedBindings(ArrayList actions, String[] shortcuts) {
		for (int i = 0; i < shortcuts.length; i++) {
			jEdit.setTemporaryProperty(((String) actions.get(i)) + ".lilyshortcut", shortcuts[i]);
		}
	}

	void addAction(EditAction action) {
		String actionName = action.getName();
		addAction(action, actionName + " Desciption");
	}

	/**
	 * The action goes into the TalbeRa plugin's action set, and its menu label is kept as a
	 * temporary property.
	 */
	void addAction(EditAction action, String actionLabel) {
		String actionName = action.getName();
		ActionSet actionSet = jEdit.getPlugin("talbera.TalbeRaPlugin").getPluginJAR().getActionSet();
		actionSet.addAction(action);
		jEdit.setTemporaryProperty(actionName + ".label", actionLabel);
	}

	/**
	 * With no current note, the given pitch becomes the note and then gets its own position set
	 * again. A null pitch only re-notifies listeners.
	 */
	void setPitch(Note pitch) {

		if (note == null) {
			setNote(pitch);
		}
		if (pitch != null) {
			note.setPos(pitch.getPosStr());
		}
		setNote(note);
	}

	/**
	 * Ignored when there is no current note; otherwise the note is changed in place and listeners
	 * are notified.
	 */
	void setDuration(String duration) {
		Note note = instance.getNote();
		if (note == null) return;
		note.setDuration(duration);
		instance.setNote(note);
	}

	/**
	 * Named by the change amount alone; invoke goes through shiftNote, so listeners are not told.
	 */
	public class QuickLilyPitchAdjust extends EditAction {

		int pitchChange;

		public QuickLilyPitchAdjust(int pitchChange, String name) {
			super("talbera.quicklily.adjustment.pitchchange." + pitchChange);
			this.pitchChange = pitchChange;
		}

		public String getCode() {
			return "involve();";
		}

		@Override
		public void invoke(View view) {
			QuickLilyManager.instance.shiftNote(pitchChange);
		}

	}

	/**
	 * Adds accidentalChange to the current note and notifies listeners; needs a current note.
	 */
	public class QuickLilyAccidentalAdjust extends EditAction {

		int accidentalChange;

		public QuickLilyAccidentalAdjust(int accidentalChange) {
			super("talbera.quicklily.adjustment.accidentalchange." + accidentalChange);
			this.accidentalChange = accidentalChange;
		}

		public String getCode() {
			return "involve();";
		}

		@Override
		public void invoke(View view) {
			Note note = QuickLilyManager.instance.getNote();
			note.setAccidentals(note.getAccidentals() + accidentalChange);
			QuickLilyManager.instance.setNote(note);
		}
	}

	/**
	 * Steps the current note to its next enharmonic spelling and notifies listeners; needs a
	 * current note.
	 */
	public class QuickLilyNoteEnharmonic extends EditAction {

		public QuickLilyNoteEnharmonic() {
			super("talbera.quicklily.adjustment.noteenharmonic");
		}

		@Override
		public String getCode() {
			return "involve();";
		}

		@Override
		public void invoke(View view) {
			Note note = QuickLilyManager.instance.getNote();
			note.nextEnharmonic();
			QuickLilyManager.instance.setNote(note);
		}
	}

}
