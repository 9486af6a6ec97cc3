/*
 * Builds and at once shows a dialog for choosing a key signature: a scrolling list of fifteen
 * signature images beside a Major and a Minor combo box of fifteen names each. The three parts
 * share one index, so position i in each means the same signature, and listeners keep them in
 * step. Two grouped radio buttons decide which combo box is enabled, but both keep following every
 * selection.
 */
package talbera.notepanel.toolbar;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import talbera.TalbeRaPlugin;

/**
 * Diese Klasse erzeugt ein GUI für das Auswählen der Tonart. Alle Tonarten
 * gehörten zu 2 Gruppen, nämlich Moll und Dur - es sollte nur eine Gruppe
 * auswählbar sein. Aus diesem Grund erstellen wir 2 Comboboxes. Nur wenn man
 * eine Tongeschlechtsart ausgewählt hat, wird auch die entsprechende Tonart
 * anwählbar. Wichtig: doubleflats werden hier noch nicht dargestellt.
 *
 */

class SignPanel {
    /**
     * Shows the signature images; its selected index drives, and is driven by, both combo boxes.
     */
    JList keyList;
    /**
     * Both radio buttons sit in one ButtonGroup, so selecting one deselects the other.
     */
    JRadioButton majorCheck;
    JRadioButton minorCheck;
    /**
     * Parallel to keyList: entry i of either combo names the same signature as image i, so index 7
     * is C major, A minor and c.png.
     */
    JComboBox majorCombo;
    JComboBox minorCombo;

    SignPanel() {

        JPanel keySigPanel = new JPanel(new BorderLayout());

        keySigPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        keySigPanel.add(new JLabel("Select key signature:"), BorderLayout.NORTH);

        // This order must match majorList and minorList entry for entry, since the three are
        // linked only by index.
        List<ImageIcon> keyPictures = new ArrayList<>();

        keyPictures.add(new ImageIcon(TalbeRaPlugin.class.getResource("img/keysigs/cb.png")));
        keyPictures.add(new ImageIcon(TalbeRaPlugin.class.getResource("img/keysigs/gb.png")));
        keyPictures.add(new ImageIcon(TalbeRaPlugin.class.getResource("img/keysigs/db.png")));
        keyPictures.add(new ImageIcon(TalbeRaPlugin.class.getResource("img/keysigs/ab.png")));
        keyPictures.add(new ImageIcon(TalbeRaPlugin.class.getResource("img/keysigs/eb.png")));
        keyPictures.add(new ImageIcon(TalbeRaPlugin.class.getResource("img/keysigs/bb.png")));
        keyPictures.add(new ImageIcon(TalbeRaPlugin.class.getResource("img/keysigs/f.png")));
        // The C icon is kept because it is the first selection and sets the scroll pane's size.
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

        JScrollPane scrollKeyList = new JScrollPane(keyList);

        JPanel keySetPanel = new JPanel(new FlowLayout());

        // Width is one image plus 25 pixels and height two images plus 25, so a 100 by 40 icon
        // gives 125 by 105, about two signatures in view.
        scrollKeyList.setPreferredSize(new Dimension(cIcon.getIconWidth() + 25, cIcon.getIconHeight() * 2 + 25));

        keySetPanel.add(scrollKeyList);
        ButtonGroup checkBtnGroup = new ButtonGroup();

        JPanel majorPanel = new JPanel(new BorderLayout());

        majorCheck = new JRadioButton("Major");
        checkBtnGroup.add(majorCheck);
        // Only the chosen mode's combo box stays enabled; a disabled one is still updated by the
        // item listeners below.
        majorCheck.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

                majorCombo.setEnabled(majorCheck.isSelected());
                minorCombo.setEnabled(!majorCheck.isSelected());
            }
        });

        majorPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        majorPanel.add(majorCheck, BorderLayout.NORTH);

        List majorList = new ArrayList();

        majorList.add("Cb major");
        majorList.add("Gb major");
        majorList.add("Db major");
        majorList.add("Ab major");
        majorList.add("Eb major");
        majorList.add("Bb major");
        majorList.add("F major");
        majorList.add("C major");
        majorList.add("G major");
        majorList.add("D major");
        majorList.add("A major");
        majorList.add("E major");
        majorList.add("B major");
        majorList.add("F#major");
        majorList.add("C#major");

        majorCombo = new JComboBox(majorList.toArray());
        majorCombo.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                // itemStateChanged fires for both the deselected and the newly selected item; both
                // calls read the current index, so the second finds everything equal and does
                // nothing.
                int newIndex = majorCombo.getSelectedIndex();
                // The inequality checks end the chain of listeners: setting minorCombo fires its
                // listener, which finds majorCombo already at newIndex and stops.
                if (minorCombo.getSelectedIndex() != newIndex) {
                    minorCombo.setSelectedIndex(newIndex);
                }
                if (keyList.getSelectedIndex() != newIndex) {
                    keyList.setSelectedIndex(newIndex);
                    // Scrolls the list so that a choice made in a combo box is visible.
                    keyList.ensureIndexIsVisible(newIndex);
                }
            }
        });

        majorPanel.add(majorCombo, BorderLayout.CENTER);

        keySetPanel.add(majorPanel);

        JPanel minorPanel = new JPanel(new BorderLayout());

        minorCheck = new JRadioButton("Minor");
        minorCheck.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

                minorCombo.setEnabled(minorCheck.isSelected());
                majorCombo.setEnabled(!minorCheck.isSelected());
            }
        });
        checkBtnGroup.add(minorCheck);

        minorPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        minorPanel.add(minorCheck, BorderLayout.NORTH);

        List minorList = new ArrayList();

        minorList.add("Ab minor");
        minorList.add("Eb minor");
        minorList.add("Bb minor");
        minorList.add("F minor");
        minorList.add("C minor");
        minorList.add("G minor");
        minorList.add("D minor");
        minorList.add("A minor");
        minorList.add("E minor");
        minorList.add("B minor");
        minorList.add("F#minor");
        minorList.add("C#minor");
        minorList.add("G#minor");
        minorList.add("D#minor");
        minorList.add("A#minor");

        minorCombo = new JComboBox(minorList.toArray());
        minorCombo.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                int newIndex = minorCombo.getSelectedIndex();
                if (majorCombo.getSelectedIndex() != newIndex) {
                    majorCombo.setSelectedIndex(newIndex);
                }
                if (keyList.getSelectedIndex() != newIndex) {
                    // majorCombo has just been set to newIndex above, so this selects the same
                    // index.
                    keyList.setSelectedIndex(majorCombo.getSelectedIndex());
                    keyList.ensureIndexIsVisible(newIndex);
                }
            }
        });
        minorPanel.add(minorCombo, BorderLayout.CENTER);

        keySetPanel.add(minorPanel);

        keyList.addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Only majorCombo is set here; its listener then updates minorCombo, whose own
                // listener finds both others already matching.
                majorCombo.setSelectedIndex(keyList.getSelectedIndex());
            }
        });
        // Runs only after every listener is attached, so selecting C at index 7 also sets the
        // combos to C major and A minor; the major listener needs minorCombo to exist by then.
        keyList.setSelectedValue(cIcon, true);

        // doClick selects Major and fires its action listener, so the dialog opens with the major
        // combo enabled and the minor one disabled.
        majorCheck.doClick();

        keySigPanel.add(keySetPanel, BorderLayout.CENTER);

        // The dialog has no owner and is shown from the constructor, so creating a SignPanel is
        // what displays it.
        JDialog j = new JDialog();

        j.add(keySigPanel);
        j.pack();

        j.setVisible(true);
	}
}
