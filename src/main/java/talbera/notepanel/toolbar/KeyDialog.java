/*
 * Dialog that offers fifteen key signature pictures and adds the chosen key to the visualiser. The
 * constructor fills a JList with the icons, sizes the scroll pane from the C icon, then shows
 * itself. The first selection change adds a KeySignature, repaints and disposes the dialog.
 */
package talbera.notepanel.toolbar;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import talbera.TalbeRaPlugin;
import talbera.notepanel.NoteVisualiser;
import talbera.notepanel.symbol.KeySignature;

class KeyDialog extends JDialog implements ListSelectionListener{
		JList keyList;
		int ans;
		NoteVisualiser visualiser;
		
		KeyDialog(NoteVisualiser visualiser){
			// The icon order must match the majorkey array in valueChanged, because a selected
			// index is used directly as an index into that array.
			List<ImageIcon> keyPictures = new ArrayList<ImageIcon>();
			keyPictures.add(new ImageIcon(TalbeRaPlugin.class.getResource("img/keysigs/cb.png")));
			keyPictures.add(new ImageIcon(TalbeRaPlugin.class.getResource("img/keysigs/gb.png")));
			keyPictures.add(new ImageIcon(TalbeRaPlugin.class.getResource("img/keysigs/db.png")));
			keyPictures.add(new ImageIcon(TalbeRaPlugin.class.getResource("img/keysigs/ab.png")));
			keyPictures.add(new ImageIcon(TalbeRaPlugin.class.getResource("img/keysigs/eb.png")));
			keyPictures.add(new ImageIcon(TalbeRaPlugin.class.getResource("img/keysigs/bb.png")));
			keyPictures.add(new ImageIcon(TalbeRaPlugin.class.getResource("img/keysigs/f.png")));
			ImageIcon cIcon = new ImageIcon(TalbeRaPlugin.class.getResource("img/keysigs/c.png"));
			keyPictures.add(cIcon);
			keyPictures.add(new ImageIcon(TalbeRaPlugin.class.getResource("img/keysigs/g.png")));			
			keyPictures.add(new ImageIcon(TalbeRaPlugin.class.getResource("img/keysigs/d.png")));
			keyPictures.add(new ImageIcon(TalbeRaPlugin.class.getResource("img/keysigs/a.png")));
			keyPictures.add(new ImageIcon(TalbeRaPlugin.class.getResource("img/keysigs/e.png")));
			keyPictures.add(new ImageIcon(TalbeRaPlugin.class.getResource("img/keysigs/b.png")));
			keyPictures.add(new ImageIcon(TalbeRaPlugin.class.getResource("img/keysigs/fis.png")));
			keyPictures.add(new ImageIcon(TalbeRaPlugin.class.getResource("img/keysigs/cis.png")));
			keyList = new JList(keyPictures.toArray());
			keyList.addListSelectionListener(this);
			
			JScrollPane scrollKeyList = new JScrollPane(keyList);
			// The pane is the C icon's width plus 25 and twice its height plus 25, so about two
			// key pictures show at a time.
			scrollKeyList.setPreferredSize(new Dimension(cIcon.getIconWidth() + 25, cIcon.getIconHeight()*2 + 25));
			this.add(scrollKeyList);
			this.pack();
			this.setVisible(true);
			this.visualiser = visualiser;
		}

		public void valueChanged(ListSelectionEvent e) {
			// Index i maps to the i-th name; for example, picking the eighth picture (index 7,
			// c.png) adds KeySignature("c"), and index 0 adds "ces".
			String[] majorkey ={"ces","ges","des","aes","ees","bes","f","c","g","d","a","e","b","fis","cis"};
			visualiser.addLily(new KeySignature(majorkey[keyList.getSelectedIndex()]));
			visualiser.repaint();
			this.dispose();
			
		}
}
