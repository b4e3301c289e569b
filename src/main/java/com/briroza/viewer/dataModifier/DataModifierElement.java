/*
 * One panel row per model, holding its name, a checkbox that shows or hides it, and a transparency
 * control that is both a slider and a text field kept in step. A slider move or a valid typed
 * value sets the model's transparency to the value divided by 100 and refreshes it. The checkbox
 * adds or removes the model on the display and then centers, fits and updates it. The panel
 * listens to its own components, so each handler checks which component fired.
 */
package com.briroza.viewer.dataModifier;

import com.briroza.viewer.Viewer;
import com.briroza.viewer.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jv.project.PgJvxSrc;

public class DataModifierElement extends JPanel implements ChangeListener, ActionListener {

    private static final long serialVersionUID = -6803357321066534766L;
    private PgJvxSrc model;
    private JLabel name;
    private JSlider transparency;
    private JCheckBox showModel;
    private JTextField transparencyTextField;
    private Viewer modelViewer;

    public DataModifierElement(String name, PgJvxSrc model, Viewer modelViewer) {
	super();
	this.modelViewer = modelViewer;
	this.model = model;
	this.name = new JLabel(name);
	// The slider runs from 0 to 100 and starts at 0, matching the text field's initial "0".
	this.transparency = new JSlider(0, 100, 0);
	this.showModel = new JCheckBox("", true);
	this.transparencyTextField = new JTextField(2);
	this.transparencyTextField.setText("0");
	this.setLayout(new GridBagLayout());

	// action listener set
	this.transparency.addChangeListener(this);
	this.showModel.addActionListener(this);
	this.transparencyTextField.addActionListener(this);

	JPanel nameMaxSize = new JPanel();
	nameMaxSize.setLayout(new BorderLayout());
	nameMaxSize.add(this.name, BorderLayout.WEST);
	nameMaxSize.setPreferredSize(new Dimension(540, 20));

	// set slider size
	this.transparency.setPreferredSize(new Dimension(50, 20));

	// add objects with their constraints
	this.add(nameMaxSize, Utils.setGridBagConstraint(0, 0, GridBagConstraints.LINE_START));
	this.add(this.showModel,
		Utils.setGridBagConstraint(1, 0, GridBagConstraints.LINE_START, new Insets(0, 5, 0, 0)));
	this.add(this.transparency,
		Utils.setGridBagConstraint(2, 0, GridBagConstraints.LINE_START, new Insets(0, 20, 0, 0)));
	this.add(this.transparencyTextField,

		Utils.setGridBagConstraint(3, 0, GridBagConstraints.LINE_START, new Insets(0, 10, 0, 0)));
	this.validate();
    }

    @Override
    public void stateChanged(ChangeEvent e) {
	this.transparencyTextField.removeActionListener(this);
	this.transparencyTextField.setText(this.transparency.getValue() + "");
	this.transparencyTextField.addActionListener(this);
	// For example, a slider value of 35 gives a transparency of 0.35.
	this.model.setTransparency(this.transparency.getValue() / 100.0);
	this.model.update(this.model);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
	Object source = e.getSource();
	// This changes only what the display shows. The model stays in any list that holds it.
	if (source == this.showModel) {
	    if (this.showModel.isSelected())
		this.modelViewer.getDisplay().addGeometry(this.model);
	    else
		this.modelViewer.getDisplay().removeGeometry(this.model);
	    this.modelViewer.getDisplay().center();
	    this.modelViewer.getDisplay().fit();
	    this.modelViewer.getDisplay().update(this.modelViewer.getDisplay());

	} else if (source == this.transparencyTextField) {
	    int value = 0;
	    boolean goodValue = false;
	    try {
		value = Integer.parseInt(this.transparencyTextField.getText());
		// Accepts whole numbers from 0 to 100 inclusive. Text such as "12.5" or "abc" fails
		// parsing, shows the error dialog and leaves the slider and model unchanged.
		if ((value > 100) || (value < 0))
		    goodValue = false;
		else
		    goodValue = true;
	    } catch (NumberFormatException exception) {
		goodValue = false;
	    }
	    if (goodValue) {
		// Detaching the listener stops setValue from firing stateChanged, which would rewrite the
		// text and set the same transparency a second time.
		this.transparency.removeChangeListener(this);
		this.transparency.setValue(value);
		this.transparency.addChangeListener(this);
		this.model.setTransparency((double) value / 100);
		this.model.update(this.model);
	    } else
		JOptionPane.showMessageDialog(null, "You must enter an Integer value\nbetween 0 and 100",
			"Transparency value error", JOptionPane.ERROR_MESSAGE);
	}
    }
}
