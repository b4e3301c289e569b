/*
 * Routes Swing action and change events from a DataModifierView to its DataModifier model and to
 * the shared Viewer display. actionPerformed matches the event source against the view's public
 * components and calls one private handler. Most handlers parse the text fields, reload the model
 * through reloadModel (frequency index, multiplier, angle offset, radius offset), then re-center,
 * fit and repaint the display. File and example loads call resetData before loading. A
 * PlayFrequency thread steps the frequency slider; stateChanged copies the slider into the combo
 * box, whose action event runs chooseFrequency, guarded by a one-permit semaphore.
 */
package com.briroza.viewer.dataModifier;

import com.briroza.viewer.Viewer;
import com.briroza.viewer.ViewerView;
import com.briroza.viewer.data.XMLData;
import com.briroza.viewer.utils.IniFile;
import com.briroza.viewer.utils.Path;
import com.briroza.viewer.utils.Utils;
import com.briroza.viewer.utils.ViewerVariables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.Semaphore;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import jv.project.PgJvxSrc;

public class DataModifierEventHandler implements ActionListener, ChangeListener {
	
	private DataModifierView dataModifierView;
	private DataModifier dataModifier;
	/**
	 * A Thread can be started only once, so playPause replaces this with a fresh PlayFrequency
	 * each time playback starts. The instance built in the constructor only receives speed
	 * settings until then.
	 */
	private PlayFrequency play;
	/**
	 * True from the start of playback until PlayFrequency finishes its run and calls
	 * setIsPlaying(false). Pausing leaves it true, so playPause knows to toggle rather than start
	 * a new thread.
	 */
	private boolean isPlaying;
	
	private Viewer viewer;
	private ViewerView viewerView;
	
	/**
	 * Holds one permit, so only one chooseFrequency reload can be in progress at a time.
	 */
	private Semaphore sem;
	
	// This class is the bridge between the View and the model
	
	public DataModifierEventHandler(DataModifierView dataPanelView, DataModifier dataPanel, Viewer viewer, ViewerView viewerView) {
		
		this.viewer = viewer;
		this.isPlaying = false;
		this.play = new PlayFrequency(dataPanelView);
		
		this.dataModifier = dataPanel;
		this.dataModifierView = dataPanelView;
		
		this.viewerView = viewerView;
		
		sem = new Semaphore(1);
	}
	
	/**
	 * The playback thread calls this after stepping past the last frequency, so the next play
	 * press starts a new thread instead of pausing a finished one.
	 */
	public void setIsPlaying(boolean b) {
		this.isPlaying = b;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		
		// With no viewer, every event is ignored, including the final model update.
		if (viewer == null)
			return;
		
		// Read once before dispatch. The texture toggle works on this reference, and so does the
		// update at the end.
		PgJvxSrc model = dataModifier.getModelGeom();
		Object source = event.getSource();

		// At most one branch runs per event. A source not listed here only gets the model update
		// below.
		if(source == dataModifierView.loadOBJFileButton)
			loadObjFile();
		else if (source == dataModifierView.loadXMLFileButton)
			loadXmlFile();
		else if (source == dataModifierView.loadFFSFileButton)
			loadFFSFile();
		else if(source == dataModifierView.frequencyComboBox)
			chooseFrequency();
		else if(source == dataModifierView.listOfOBJExampleComboBox)
			loadObjExample();
		else if(source == dataModifierView.listOfXMLExampleComboBox)
			loadXmlExample();
		else if(source == dataModifierView.listOfFFSExampleComboBox)
			loadCstExample();
		else if(source == dataModifierView.playPauseButton)
			playPause();
		else if(source == dataModifierView.speedTextField)
			setSpeed();
		else if(source == dataModifierView.showTextureCheckBox)
			toogleShowTexture(model);
		else if(source == dataModifierView.minValueTextField || source == dataModifierView.maxValueTextField)
			setMinMax(source);
		else if(source == dataModifierView.defaultMinMaxButton)
			resetMinMax();
		else if(source == dataModifierView.extendValueTextField)
			setExtends();
		else if(source == dataModifierView.radiusOffsetTextField)
			setRadiusOffset();
		else if(source == dataModifierView.angleOffsetTextField)
			setAngleOffset();
		else if(source == dataModifierView.defaultExtendsOffsetButton)
			resetExtendsAndOffset();
		else if(source == dataModifierView.copyDataToClipBoardButton)
			copyDataToClipboard();
		else if(source == dataModifierView.resetDataButton)
			resetData();
		else if(source == dataModifierView.showXmlPanel)
			toogleShowXmlPanel();
		
		// Null when no geometry is loaded; the repaint request is then skipped.
		if (model != null)
			model.update(model);
	}
	
	private void setSpeed() {
		try {
			// The value is read as steps per second: PlayFrequency turns it into a delay of 1000 /
			// speed milliseconds, so 4 gives a 250 ms delay.
			play.setSpeed(Double.parseDouble(dataModifierView.speedTextField.getText()));
		} catch(NumberFormatException nfe) {
			// On bad input the thread keeps its previous delay.
			JOptionPane.showMessageDialog(null, "You must enter a double value", "Changing speed value", JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		if (viewer == null)
			return;
		// The slider value is used directly as the combo index, so the slider range has to match
		// the combo's item indexes. Selecting the item fires the combo's action event, which
		// reaches actionPerformed and then chooseFrequency.
		if(event.getSource() == dataModifierView.changeFrequencySlider) {
			dataModifierView.frequencyComboBox.setSelectedIndex(dataModifierView.changeFrequencySlider.getValue());
			dataModifierView.frequencyComboBox.validate();
		}
	}
	
	private void loadObjFile() {
		JFileChooser choose = new JFileChooser(ViewerVariables.CURRENT_FOLDER_PATH);
		choose.setAcceptAllFileFilterUsed(false);
		choose.setFileFilter(new FileNameExtensionFilter("OBJ Files", "obj"));
		// The dialog's return value is ignored; only a non-null selected file is loaded.
		choose.showOpenDialog(null);
		
		if(choose.getSelectedFile()!=null) {
			Path path = new Path(choose.getSelectedFile().getAbsolutePath());
			// Clears the slot before the new data is loaded.
			resetData();
			dataModifier.loadOBJFile(path.getFilePath(), null);
			dataModifier.setFolderPath(path.getFilePath());
		}
		
		// The display is re-centered and fitted even when no file was chosen.
		viewer.getDisplay().center();
		viewer.getDisplay().fit();
		viewer.getDisplay().update(viewer.getDisplay());
	}
	
	private void loadXmlFile() {
		JFileChooser choose = new JFileChooser(ViewerVariables.CURRENT_FOLDER_PATH);
		choose.setAcceptAllFileFilterUsed(false);
		choose.setFileFilter(new FileNameExtensionFilter("Xml Files", "xml"));
		choose.showOpenDialog(null);
		
		if (choose.getSelectedFile() != null) {
			Path path = new Path(choose.getSelectedFile().getAbsolutePath());
			resetData();
			dataModifier.loadXmlFile(path.getFilePath());
			dataModifier.setFolderPath(path.getFilePath());
		}
		
		viewer.getDisplay().center();
		viewer.getDisplay().fit();
		viewer.getDisplay().update(viewer.getDisplay());
	}
			
			
	private void loadFFSFile() {
		double offset = 0;
		boolean goodValue = true;
		// Asks for the radius offset before the file, with 300 as the default. The file is chosen
		// only once a valid number is given.
		String offsetString = JOptionPane.showInputDialog("Enter the offset of the radius :", "300");
		
		// A null answer means the prompt was cancelled; no file chooser is shown.
		if (offsetString != null) {
			try {
				offset = Double.valueOf(offsetString);
			} catch (NumberFormatException nfe) {
				JOptionPane.showMessageDialog(null, "You must enter double value in the offset field",
						"Import Error", JOptionPane.ERROR_MESSAGE, null);
				
				goodValue = false;
			}
		} else
			goodValue = false;
		
		if (goodValue) {
			JFileChooser choose = new JFileChooser(ViewerVariables.CURRENT_FOLDER_PATH);
			choose.setAcceptAllFileFilterUsed(false);
			choose.setFileFilter(new FileNameExtensionFilter("FFS Files (ffs, txt)", "ffs", "txt"));
			// Unlike the OBJ and XML loads, this one requires APPROVE_OPTION and does not
			// re-center the display afterwards.
			if (choose.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
				if (choose.getSelectedFile() != null) {
					Path path = new Path(choose.getSelectedFile().getAbsolutePath());
					resetData();
					dataModifier.loadFFSFile(path.getFilePath(), offset);
					dataModifier.setFolderPath(path.getFilePath());
				}
			}
		}
	}
	
	private void chooseFrequency() {
		
		try {
			// Exceptions are printed; finally always returns the permit, so a failed reload does
			// not block later ones.
			sem.acquire();
			int index = dataModifierView.frequencyComboBox.getSelectedIndex();
			
			// The listener is removed while the slider is synced. Otherwise setValue would fire
			// stateChanged, which sets the combo index again and re-enters this method.
			dataModifierView.changeFrequencySlider.removeChangeListener(this);
			dataModifierView.changeFrequencySlider.setValue(index);
			dataModifierView.changeFrequencySlider.addChangeListener(this);
			
			dataModifierView.removeModelFromPanel();
			// Keeps the current multiplier and both offsets, so only the frequency changes.
			this.dataModifier.reloadModel(index, this.dataModifier.getData().getMultiplier(),
					this.dataModifier.getData().getAngleOffset(), this.dataModifier.getData().getRadiusOffset());

			// The min and max fields are recomputed for the newly loaded frequency.
			dataModifierView.resetMinAndMax(dataModifier);
			
			// -1 means no curve is selected. Otherwise the curve is clipped and reloaded for the
			// picked axis. X is checked before Y, and Y before Z, so only the first selected box
			// acts.
			if (this.viewerView.getSelectedIndexCurve() != -1) {
				if (this.viewerView.getPickXOnDisplayCheckBox().isSelected()) {
					this.viewer.clipOnXAt(this.viewerView.getSelectedIndexCurve(), this.viewerView.getDataModifiers());
					this.viewer.loadXCurve(this.viewerView.getSelectedIndexCurve(), this.viewerView.getDataModifiers(),
							this.viewerView.getMathSelection());
				} else if(this.viewerView.getPickYOnDisplayCheckBox().isSelected()) {
					this.viewer.clipOnYAt(this.viewerView.getSelectedIndexCurve(), this.viewerView.getDataModifiers());
					this.viewer.loadYCurve(this.viewerView.getSelectedIndexCurve(), this.viewerView.getDataModifiers(),
							this.viewerView.getMathSelection());
				} else if(this.viewerView.getPickZOnDisplayCheckBox().isSelected()) {
					this.viewer.clipOnZAt(this.viewerView.getSelectedIndexCurve(), this.viewerView.getDataModifiers());
					this.viewer.loadZCurve(this.viewerView.getSelectedIndexCurve(), this.viewerView.getDataModifiers(),
							this.viewerView.getMathSelection(), this.viewerView.getAnglesOffset(), null, null, true);
				}
			}
			
			viewer.getDisplay().center();
			viewer.getDisplay().fit();
			viewer.getDisplay().update(viewer.getDisplay());
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			sem.release();
		}
	}
	
	private void loadObjExample() {
		String selectedName = dataModifierView.listOfOBJExampleComboBox.getSelectedItem().toString();
		// The INI folder, the example subfolder and the item name are joined without adding a
		// separator.
		String filePath = IniFile.getFolderPath() + IniFile.getValueOf(IniFile.EX_OBJ_FOLDER) + selectedName;
		resetData();
		dataModifier.loadOBJFile(filePath, null);
		
		viewer.getDisplay().center();
		viewer.getDisplay().fit();
		viewer.getDisplay().update(viewer.getDisplay());
	}
	
	private void loadXmlExample() {
		String selectedName = dataModifierView.listOfXMLExampleComboBox.getSelectedItem().toString();
		String filePath = IniFile.getFolderPath() + IniFile.getValueOf(IniFile.EX_XML_FOLDER) + selectedName;
		resetData();
		dataModifier.loadXmlFile(filePath);
		
		viewer.getDisplay().center();
		viewer.getDisplay().fit();
		viewer.getDisplay().update(viewer.getDisplay());
	}
	
	/**
	 * Same prompt and checks as loadFFSFile, but the file comes from the example list. The folder
	 * path is not set and the display is not re-centered.
	 */
	private void loadCstExample() {
		double offset = 0;
		boolean goodValue = true;
		String selectedName = dataModifierView.listOfFFSExampleComboBox.getSelectedItem().toString();
		String offsetString = JOptionPane.showInputDialog("Enter the offset of the radius :", "300");
		
		if (offsetString != null) {
			try {
				offset = Double.valueOf(offsetString);
			} catch (NumberFormatException nfe) {
				JOptionPane.showMessageDialog(null, "You must enter double value in the offset field",
						"Import Error", JOptionPane.ERROR_MESSAGE, null);
				
				goodValue = false;
			}
		} else
			goodValue = false;
		
		if (goodValue) {
			String filePath = IniFile.getFolderPath() + IniFile.getValueOf(IniFile.EX_FFS_FOLDER) + selectedName;
			resetData();
			dataModifier.loadFFSFile(filePath, offset);
		}
	}
	
	private void playPause() {
		// The first press starts a new thread; later presses, while isPlaying holds, toggle pause.
		if (!isPlaying) {
			this.dataModifierView.playPauseButton.setIcon(Utils.getImageIconFromResource("/resources/pause.png", 20, 20));
			isPlaying = true;
			this.play = new PlayFrequency(dataModifierView);
			// Applies the speed field to the new thread before it starts.
			setSpeed();
			play.start();
		} else {
			// Pausing only sets a flag. The thread blocks when it next checks the flag at the top
			// of its loop, so one more step can occur. On resume it continues from the combo's
			// current index plus one.
			if (play.isPaused()) {
				this.dataModifierView.playPauseButton.setIcon(Utils.getImageIconFromResource("/resources/pause.png", 20, 20));
				play.unPauseThread();
			} else {
				this.dataModifierView.playPauseButton.setIcon(Utils.getImageIconFromResource("/resources/play.png", 20, 20));
				play.pauseThread();
			}
		}
	}
	
	private void toogleShowTexture(PgJvxSrc model) {
		if(dataModifierView.showTextureCheckBox.isSelected())
			model.showVertexTexture(true);
		else
			model.showVertexTexture(false);
	}
	
	private void setMinMax(Object source) {
		try {
			// The first two clip axes stay open, so only the third is limited to the entered
			// range.
			double [] surface = {
					Double.NEGATIVE_INFINITY,
				 	Double.POSITIVE_INFINITY
			};
			
			double [] bound = new double [2];
			
			double min = Double.parseDouble(dataModifierView.minValueTextField.getText());
			double max = Double.parseDouble(dataModifierView.maxValueTextField.getText());
			
			// The field being edited wins, and the other is pulled to it. For example, with min 5
			// and max 2 typed into the max field, max becomes 5; typed into the min field, min
			// becomes 2.
			if (min > max) {
				if (source == dataModifierView.maxValueTextField) {
					max = min;
					dataModifierView.maxValueTextField.setText(String.valueOf(max));
				} else {
					min = max;
					dataModifierView.minValueTextField.setText(String.valueOf(min));
				}
			}

			bound[0] = min;
			bound[1] = max;
			
			try {
				if (dataModifier.isDataLoaded()) {
					// For non-XML data the cast throws a ClassCastException, which is caught, so
					// the entered bounds are used unscaled.
					XMLData data = (XMLData) dataModifier.getData();
					double value = data.getZOffset() + data.getPositionMatrixValueAt(0, 0).getZ() - data.getMinOfAll();
					min = min + value;
					max = max + value;
					
					// This simplifies to (min - minOfAll) * multiplier + value + minOfAll. For
					// example, with minOfAll 10, value 2, multiplier 3 and an entered 12: first 12
					// + 2 = 14, then (14 - 12) * 3 + 12 = 18.
					min = (min - (value + data.getMinOfAll())) * data.getMultiplier() + value +
							data.getMinOfAll();
					
					max = (max - (value + data.getMinOfAll())) * data.getMultiplier() + value +
							data.getMinOfAll();

					bound[0] = min;
					bound[1] = max;
				}
			} catch (ClassCastException e) {
			}
			
			// Axes 0 and 1 get the open range; axis 2 gets the computed bounds.
			this.viewer.getDisplay().setClipBounds(0, surface);
			this.viewer.getDisplay().setClipBounds(1, surface);
			this.viewer.getDisplay().setClipBounds(2, bound);

		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(null, "You must enter a double or an integer", "Changing Min/Max value", JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	private void resetMinMax() {
		// Restores the min and max fields from the model, then opens all three clip axes.
		dataModifierView.resetMinAndMax(dataModifier);
		double [] tab = {
				Double.NEGATIVE_INFINITY,
				Double.POSITIVE_INFINITY
		};
		
		this.viewer.getDisplay().setClipBounds(2, tab);
		this.viewer.getDisplay().setClipBounds(1, tab);
		this.viewer.getDisplay().setClipBounds(0, tab);
	}
	
	private void setExtends() {
		String extendValue = dataModifierView.extendValueTextField.getText();
		String radiusOffset = dataModifierView.radiusOffsetTextField.getText();
		String angleOffset = dataModifierView.angleOffsetTextField.getText();
		
		try {
			// All three fields are parsed, because reloadModel takes them together. A bad entry in
			// any of them cancels the reload.
			double value = Double.parseDouble(extendValue);
			double radius = Double.parseDouble(radiusOffset);
			double angle = Double.parseDouble(angleOffset);
			
			// A zero multiplier is replaced by 0.0001, so the model is never scaled by zero.
			if (value == 0)
				value = 0.0001;
			
			dataModifierView.removeModelFromPanel();
			this.dataModifier.reloadModel(dataModifierView.frequencyComboBox.getSelectedIndex(), value, angle, radius);
		} catch(NumberFormatException e) {
			JOptionPane.showMessageDialog(null, "You must enter a double or an integer", "Changing Extends value", JOptionPane.INFORMATION_MESSAGE);
		}
		// The re-center and fit run even after a parse error.
		viewer.getDisplay().center();
		viewer.getDisplay().fit();
		viewer.getDisplay().update(viewer.getDisplay());
	}
	
	private void setRadiusOffset() {
		String radiusOffset = dataModifierView.radiusOffsetTextField.getText();
		String extendString = dataModifierView.extendValueTextField.getText();
		String angleOffset = dataModifierView.angleOffsetTextField.getText();
		
		try {
			double radius = Double.parseDouble(radiusOffset);
			double extend = Double.parseDouble(extendString);
			double angle = Double.parseDouble(angleOffset);
			dataModifierView.removeModelFromPanel();
			// Uses the same reload as setExtends but without the zero guard, so a multiplier of 0
			// reaches reloadModel unchanged.
			this.dataModifier.reloadModel(dataModifierView.frequencyComboBox.getSelectedIndex(), extend, angle, radius);
		} catch(NumberFormatException nfe) {
			JOptionPane.showMessageDialog(null, "You must enter a double or an integer", "Changing Radius Offset Value", JOptionPane.INFORMATION_MESSAGE);
		}
		viewer.getDisplay().center();
		viewer.getDisplay().fit();
		viewer.getDisplay().update(viewer.getDisplay());
	}
	
	private void setAngleOffset() {
		String offset = dataModifierView.angleOffsetTextField.getText();
		String extendString = dataModifierView.extendValueTextField.getText();
		String radiusOffset = dataModifierView.radiusOffsetTextField.getText();
		
		try {
			double extend = Double.parseDouble(extendString);
			// Double.valueOf accepts the same text as parseDouble, and the result is unboxed.
			double off = Double.valueOf(offset);
			double radius = Double.valueOf(radiusOffset);
			dataModifierView.removeModelFromPanel();
			this.dataModifier.reloadModel(dataModifierView.frequencyComboBox.getSelectedIndex(), extend, off, radius);
			
			// The Z curve, when one is picked, is reloaded with the selected curve index as it stands.
			if (this.viewerView.getPickZOnDisplayCheckBox().isSelected())
				this.viewer.loadZCurve(this.viewerView.getSelectedIndexCurve(), this.viewerView.getDataModifiers(),
					this.viewerView.getMathSelection(), this.viewerView.getAnglesOffset(), null, null, true);
			
		} catch(NumberFormatException nfe) {
			JOptionPane.showMessageDialog(null, "You must enter an Integer", "Changing Angle Offset Value",
					JOptionPane.INFORMATION_MESSAGE);	
		}
		viewer.getDisplay().center();
		viewer.getDisplay().fit();
		viewer.getDisplay().update(viewer.getDisplay());
	}
	
	private void resetExtendsAndOffset() {
		dataModifierView.removeModelFromPanel();
		// The radius default comes from the loaded data; the multiplier 1.0 and angle 0.0 are the
		// fixed defaults. The view's fields are reset after the reload.
		double radiusMin = dataModifier.getData().getDefaultRadiusOffset();
		this.dataModifier.reloadModel(dataModifierView.frequencyComboBox.getSelectedIndex(), 1.0, 0.0, radiusMin);
		dataModifierView.resetExtendsOffset(radiusMin);
		viewer.getDisplay().center();
		viewer.getDisplay().fit();
		viewer.getDisplay().update(viewer.getDisplay());
	}
	
	private void copyDataToClipboard() {
		// The copy itself happens entirely in DataModifier.
		this.dataModifier.copyZDataToClipboard();
	}
	
	private void toogleShowXmlPanel() {
		// Flips the XML panel's visibility based on its current state.
		if(this.dataModifierView.xmlPanelView.isVisible()) {
			this.dataModifierView.xmlPanelView.setVisible(false);
		} else {
			this.dataModifierView.xmlPanelView.setVisible(true);
		}
	}
	
	/**
	 * Reset Data; every load into this slot starts with it, so a failed load leaves the slot and
	 * the view as Reset Data does, and the math, which needs both data sets, is dropped.
	 */
	private void resetData() {
		this.dataModifier.resetData();
		this.dataModifierView.disableAllComponent();
		// Clears table 0 for the first data slot and table 1 for the other.
		this.dataModifierView.modelViewerView.resetTable(dataModifier.isFirstData() ? 0 : 1);
		// The viewer is reset with this view's table, so it can drop what was shown for this slot.
		viewer.resetData(this.dataModifierView.modelViewerView);
	}
}
