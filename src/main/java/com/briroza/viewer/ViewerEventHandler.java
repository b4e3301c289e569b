/*
 * Routes the Swing action and change events of the viewer window's controls to the Viewer and to
 * the two DataModifier models, and repaints the display after every action event. actionPerformed
 * compares the event source against the ViewerView components and calls one private handler, while
 * stateChanged only reacts to the curve clipping slider. Most handlers read the current state of
 * the checkboxes, the math combobox, the slider and the text fields rather than the event itself.
 * Together, the pick-axis checkboxes, the math combobox and the slider decide which curve is
 * loaded and how the two models are combined. The model arrays are supplied after construction
 * through setDataModifiers, and nearly every handler indexes models 0 and 1, so that call must
 * come before such events arrive.
 */
package com.briroza.viewer;

import com.briroza.viewer.dataModifier.DataModifier;
import com.briroza.viewer.dataModifier.DataModifierView;
import com.briroza.viewer.utils.IniFile;
import com.briroza.viewer.utils.ViewerVariables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import jv.project.PgJvxSrc;
import jv.vecmath.PdVector;
import jv.viewer.PvDisplay;

/**
 * Class used to handle all the action events that arrise in the {@link ViewerView} windows (window in which the 3D model inside the scene)
 * 
 */
public class ViewerEventHandler implements ActionListener, ChangeListener {
	
	/**
	 * Window whose components are compared against event sources, and whose checkbox, combobox and
	 * text field states drive every handler.
	 */
	private ViewerView viewerView;
	
	/**
	 * Target of all display, curve, clipping and export calls; when it is null, both listener
	 * methods return at once and ignore every event.
	 */
	private Viewer viewer;
	
	/**
	 * Models indexed 0 and 1 throughout; the array is null until setDataModifiers is called, and
	 * the handlers read both slots directly, so it needs at least two entries.
	 */
	private DataModifier[] dataModifiers;
	
	/**
	 * Views whose angle offset text fields feed the Z curve loads; the definition and edge
	 * handlers loop over viewerView.dataModifierViews instead of this field.
	 */
	private DataModifierView[] dataModifierViews;
	
	/**
	 * Constructor of class ViewerEventHandler
	 * 
	 */
	public ViewerEventHandler(ViewerView viewerView, Viewer viewer) {
		// Only the view and the viewer are stored here; both model arrays stay null until
		// setDataModifiers is called.
		this.viewerView = viewerView;
		this.viewer = viewer;
	}
	
	/**
	 * Method used to set the dataModifiers and dataModifierViews
	 * 
	 * @param dataModifiers DataModifier[] type
	 * @param dataModifierViews DataModifierView[] type
	 */
	public void setDataModifiers(DataModifier[] dataModifiers, DataModifierView[] dataModifierViews) {
		// The arrays are stored as given, not copied, so changes the caller makes to their
		// elements are seen by every handler.
		this.dataModifiers = dataModifiers;
		this.dataModifierViews = dataModifierViews;
	}
	
	/**
	 * Dispatches the action events of the viewer window and refreshes the display
	 * 
	 */
	public void actionPerformed(ActionEvent event) {
		if(viewer == null)
			return;
		
		// Sources are compared by identity (==), so each branch matches only the exact component
		// instance held by viewerView.
		Object source = event.getSource();
		
		/* ******************************
		 * Checkbox of view panel
		 * ******************************/
		if(source == viewerView.viewXYCheckBox)
			viewXY();
		else if(source == viewerView.viewZXCheckBox)
			viewZX();
		else if(source == viewerView.viewYZCheckBox)
			viewYZ();
		else if(source == viewerView.perspectiveCheckBox)
			viewPerspective();
		/* ******************************
		 * End Checkbox of view panel
		 * ******************************/
		
		/* ******************************
		 * Checkbox of definition panel
		 * ******************************/
		else if(source == viewerView.getHighDefinitionCheckBox())
			highDefinition();
		else if(source == viewerView.mediumDefinitionCheckBox)
			mediumDefinition();
		else if(source == viewerView.lowDefinitionCheckBox)
			lowDefinition();
		/* ******************************
		 * End Checkbox of definition panel
		 * ******************************/
		
		/* ******************************
		 * Checkbox of display options panel
		 * ******************************/
		else if(source == viewerView.showAxesCheckBox)
			toogleShowAxes();
		else if(source == viewerView.showAxesValueCheckBox)
			toogleShowAxesUnit();
		else if(source == viewerView.showXYGridCheckBox)
			toogleShowXYGrid();
		else if(source == viewerView.showYZGridCheckBox)
			toogleShowYZGrid();
		else if(source == viewerView.showZXGridCheckBox)
			toogleShowZXGrid();
		
		// A second if/else chain starts here, so its tests run for every event, including events
		// already handled by the chain above.
		if(source == viewerView.showEdgesCheckBox)
			toogleShowEdge();
		/* ******************************
		 * End Checkbox of display options panel
		 * ******************************/
		
		/* ******************************
		 * Checkbox of other options panel
		 * ******************************/
		else if(source == viewerView.setAntiAliasCheckBox)
			toogleAntiAlias();
		else if(source == viewerView.autoRotateCheckBox)
			toogleAutoRotate();
		/* ******************************
		 * End Checkbox of other options panel
		 * ******************************/

		/* ******************************
		 * Checkbox of annotation options panel
		 * ******************************/
		else if(source == viewerView.showGyroscanSocketCheckBox)
			toogleShowGyroscanSocket();
		else if(source == viewerView.showRadarCheckBox)
			toogleShowRadar();
		/* ******************************
		 * End Checkbox of annotation options panel
		 * ******************************/

		/* ******************************
		 * Checkbox of Graph of cuts panel
		 * ******************************/
		else if(source == viewerView.showGraphButton)
			showGraphPanel();
		else if(source == viewerView.graphFrameOnTopCheckBox)
			toogleFocusGraphPanel();
		/* ******************************
		 * End Checkbox of Graph of cuts panel
		 * ******************************/
		
		/* ******************************
		 * Checkbox of select curve panel and slider stuff
		 * ******************************/
		else if(source == viewerView.pickXOnDisplayCheckBox)
			xCurveSelect();
		else if(source == viewerView.pickYOnDisplayCheckBox)
			yCurveSelect();
		else if(source == viewerView.pickZOnDisplayCheckBox)
			zCurveSelect();
		else if(source == viewerView.getNumberOfPickTextField())
			textFieldCurveSelection();
		/* ******************************
		 * End Checkbox of select curve panel and slider stuff
		 * ******************************/

		/* ******************************
		 * Checkbox of combobox panel
		 * ******************************/
		else if(source == viewerView.colorScaleComboBox)
			changeTextureFile();
		else if(source == viewerView.mathComboBox)
		{
			// The short-circuit order matters: index 0, no operation, needs no second model, and
			// modelsLoadedHasSameNumberOfPoints is only reached when both models are loaded; it
			// shows its own dialog and resets the combobox to index 0 when it fails.
			if(viewerView.mathComboBox.getSelectedIndex() != 0 && (dataModifiers[0].isDataLoaded() == false || dataModifiers[1].isDataLoaded() == false || modelsLoadedHasSameNumberOfPoints() == false))
			{
				JOptionPane.showMessageDialog(null, "You must load 2 models before using those methods",  "Using Math" , JOptionPane.ERROR_MESSAGE);
				viewerView.mathComboBox.setSelectedIndex(0);
			}
			else if(viewerView.mathComboBox.getSelectedIndex() == 1)
				computeAMinusB();
			else if(viewerView.mathComboBox.getSelectedIndex() == 2)
				computeBMinusA();
			else if(viewerView.mathComboBox.getSelectedIndex() == 3)
				computeAplusB();
			else if(viewerView.mathComboBox.getSelectedIndex() == 4)
				computeADividedByB();
			else if(viewerView.mathComboBox.getSelectedIndex() == 5)
				computeATimesB();
			else
				computeNoMath();
		}
		/* ******************************
		 * end Checkbox of combobox panel
		 * ******************************/

		/* ******************************
		 * Checkbox of export buttons panel
		 * ******************************/
		else if(source == viewerView.exportDataCutsButton)
		{
			exportDataCuts();
		}
		else if(source == viewerView.exportFFSData1Button)
			exportDataToCst(0);
		else if(source == viewerView.exportFFSData2Button)
			exportDataToCst(1);
		/* ******************************
		 * end Checkbox of export buttons panel
		 * ******************************/
		
		viewer.getDisplay().update(viewer.getDisplay());
	}

	public void stateChanged(ChangeEvent e) 
	{
		if(viewer == null)
			return;
			
		Object source = e.getSource();

		if(source == viewerView.getCurveClippingSlider())
			sliderCurveSelection();
	}
	
	/**
	 * Loads the texture selected in the color scale combobox
	 * 
	 */
	private void changeTextureFile() {
		// Joins the color scale folder read from the ini file with the file name at the combobox's
		// selected index, so listOfTexture must follow the combobox item order; for example, index
		// 2 loads listOfTexture[2] from that folder.
		viewer.setNewTexture(IniFile.getUrlFromInitFolderPath(IniFile.getValueOf(IniFile.COLOR_SCALE_FOLDER) + viewerView.listOfTexture[viewerView.colorScaleComboBox.getSelectedIndex()]));
	}
	
	/**
	 * Reloads the curve on the picked axis with only flag 0 set, the first of the five operation
	 * slots that computeMathSelection fills from combobox index 1. X is tested before Y and Y
	 * before Z, so only the first checked pick box counts, and with none checked nothing is
	 * loaded. Z loads also pass each model's stored angle offset.
	 */
	private void computeAMinusB() {
		if(viewerView.pickXOnDisplayCheckBox.isSelected())
			viewer.loadXCurve(viewerView.getCurveClippingSlider().getValue(), dataModifiers, new boolean[]{true, false ,false, false ,false});
		else if(viewerView.pickYOnDisplayCheckBox.isSelected())
			viewer.loadYCurve(viewerView.getCurveClippingSlider().getValue(), dataModifiers, new boolean[]{true, false ,false, false ,false});
		else if(viewerView.pickZOnDisplayCheckBox.isSelected())
			viewer.loadZCurve(viewerView.getCurveClippingSlider().getValue(), dataModifiers, new boolean[]{true, false ,false, false ,false}, new double[] {dataModifiers[0].getData().getAngleOffset(), dataModifiers[1].getData().getAngleOffset()}, null, null, true);
	}
	
	/**
	 * Same as computeAMinusB, but with flag 1 set, which matches combobox index 2.
	 */
	private void computeBMinusA() {
		if(viewerView.pickXOnDisplayCheckBox.isSelected())
			viewer.loadXCurve(viewerView.getCurveClippingSlider().getValue(), dataModifiers, new boolean[]{false, true ,false, false ,false});
		else if(viewerView.pickYOnDisplayCheckBox.isSelected())
			viewer.loadYCurve(viewerView.getCurveClippingSlider().getValue(), dataModifiers, new boolean[]{false, true ,false, false ,false});
		else if(viewerView.pickZOnDisplayCheckBox.isSelected())
			viewer.loadZCurve(viewerView.getCurveClippingSlider().getValue(), dataModifiers, new boolean[]{false, true ,false, false ,false}, new double[] {dataModifiers[0].getData().getAngleOffset(), dataModifiers[1].getData().getAngleOffset()}, null, null, true);
	}
	
	/**
	 * Same pattern with flag 2 set, which matches combobox index 3.
	 */
	private void computeAplusB() {
		if(viewerView.pickXOnDisplayCheckBox.isSelected())
			viewer.loadXCurve(viewerView.getCurveClippingSlider().getValue(), dataModifiers, new boolean[]{false, false ,true, false ,false});
		else if(viewerView.pickYOnDisplayCheckBox.isSelected())
			viewer.loadYCurve(viewerView.getCurveClippingSlider().getValue(), dataModifiers, new boolean[]{false, false ,true, false ,false});
		else if(viewerView.pickZOnDisplayCheckBox.isSelected())
			viewer.loadZCurve(viewerView.getCurveClippingSlider().getValue(), dataModifiers, new boolean[]{false, false ,true, false ,false}, new double[] {dataModifiers[0].getData().getAngleOffset(), dataModifiers[1].getData().getAngleOffset()}, null, null, true);
	}
	
	/**
	 * Same pattern with flag 3 set, which matches combobox index 4.
	 */
	private void computeADividedByB() {
		if(viewerView.pickXOnDisplayCheckBox.isSelected())
			viewer.loadXCurve(viewerView.getCurveClippingSlider().getValue(), dataModifiers, new boolean[]{false, false ,false, true ,false});
		else if(viewerView.pickYOnDisplayCheckBox.isSelected())
			viewer.loadYCurve(viewerView.getCurveClippingSlider().getValue(), dataModifiers, new boolean[]{false, false ,false, true ,false});
		else if(viewerView.pickZOnDisplayCheckBox.isSelected())
			viewer.loadZCurve(viewerView.getCurveClippingSlider().getValue(), dataModifiers, new boolean[]{false, false ,false, true ,false}, new double[] {dataModifiers[0].getData().getAngleOffset(), dataModifiers[1].getData().getAngleOffset()}, null, null, true);
	}
	
	/**
	 * Same pattern with flag 4 set, which matches combobox index 5.
	 */
	private void computeATimesB() {
		if(viewerView.pickXOnDisplayCheckBox.isSelected())
			viewer.loadXCurve(viewerView.getCurveClippingSlider().getValue(), dataModifiers, new boolean[]{false, false ,false, false ,true});
		else if(viewerView.pickYOnDisplayCheckBox.isSelected())
			viewer.loadYCurve(viewerView.getCurveClippingSlider().getValue(), dataModifiers, new boolean[]{false, false ,false, false ,true});
		else if(viewerView.pickZOnDisplayCheckBox.isSelected())
			viewer.loadZCurve(viewerView.getCurveClippingSlider().getValue(), dataModifiers, new boolean[]{false, false ,false, false ,true}, new double[] {dataModifiers[0].getData().getAngleOffset(), dataModifiers[1].getData().getAngleOffset()}, null, null, true);
	}
	
	/**
	 * A five-slot array left all false means no operation; the Z case here takes its offsets from
	 * viewerView.getAnglesOffset() rather than from the models' stored data.
	 */
	private void computeNoMath() {
		if(viewerView.pickXOnDisplayCheckBox.isSelected())
			viewer.loadXCurve(viewerView.getCurveClippingSlider().getValue(), dataModifiers, new boolean[5]);
		else if(viewerView.pickYOnDisplayCheckBox.isSelected())
			viewer.loadYCurve(viewerView.getCurveClippingSlider().getValue(), dataModifiers, new boolean[5]);
		else if(viewerView.pickZOnDisplayCheckBox.isSelected())
			viewer.loadZCurve(viewerView.getCurveClippingSlider().getValue(), dataModifiers, new boolean[5], viewerView.getAnglesOffset(), null, null, true);
	}
	
	
	
	
	/* *************************************
	 * Methods for Display Panel
	 * *************************************/
	
	private void viewXY() {
		// The four view checkboxes act as one exclusive group: the clicked one is forced on, even
		// if the click just cleared it, and the other three are cleared before camera 1 is
		// selected.
		viewerView.viewXYCheckBox.setSelected(true);
		viewerView.viewZXCheckBox.setSelected(false);
		viewerView.viewYZCheckBox.setSelected(false);
		viewerView.perspectiveCheckBox.setSelected(false);
		viewer.getDisplay().selectCamera(1);
	}
	
	private void viewZX() {
		viewerView.viewZXCheckBox.setSelected(true);
		viewerView.viewXYCheckBox.setSelected(false);
		viewerView.viewYZCheckBox.setSelected(false);
		viewerView.perspectiveCheckBox.setSelected(false);
		viewer.getDisplay().selectCamera(2);
		// Setting the view direction to (0, -1, 0), along the normal of the ZX plane, must follow
		// selectCamera(2) so that it applies to the camera just made current.
		viewer.getDisplay().getCamera().setViewDir(new PdVector(0, -1, 0));
	}
	
	/**
	 * Same exclusive pattern as viewXY, with camera 3 selected.
	 */
	private void viewYZ() {
		viewerView.viewYZCheckBox.setSelected(true);
		viewerView.viewXYCheckBox.setSelected(false);
		viewerView.viewZXCheckBox.setSelected(false);
		viewerView.perspectiveCheckBox.setSelected(false);
		viewer.getDisplay().selectCamera(3);
	}
	
	/**
	 * Same exclusive pattern, with camera 0 selected for the perspective checkbox.
	 */
	private void viewPerspective() {
		viewerView.perspectiveCheckBox.setSelected(true);
		viewerView.viewXYCheckBox.setSelected(false);
		viewerView.viewYZCheckBox.setSelected(false);
		viewerView.viewZXCheckBox.setSelected(false);
		viewer.getDisplay().selectCamera(0);
	}	
	
	/* *************************************
	 * End Methods for Display Panel
	 * *************************************/

	
	
	
	/* *************************************
	 * Methods for Definition Panel
	 * *************************************/
	
	/**
	 * Switches to full definition and reloads the loaded models
	 * 
	 */
	private void highDefinition() {
		// At ratio 1 the column count is not divided, as the slider maximum below shows.
		viewer.setCurrentRatio(1);
		// Models are reloaded only when the medium or low checkbox is enabled; otherwise only the
		// ratio and the checkbox states change.
		if(viewerView.mediumDefinitionCheckBox.isEnabled() || viewerView.lowDefinitionCheckBox.isEnabled())
		{
			// The loop bound comes from the views' array, but dataModifiers is indexed with the
			// same i, so both arrays must have matching lengths.
			for(int i = 0; i < viewerView.dataModifierViews.length; i++)
			{
				if(!dataModifiers[i].getModelLoaded().isEmpty())
				{
					// The old model leaves the panel before the reload, and the reload is given
					// the current frequency selection, multiplier, angle offset and radius offset,
					// so these settings are requested again under the new ratio.
					viewerView.dataModifierViews[i].removeModelFromPanel();
					dataModifiers[i].reloadModel(viewerView.dataModifierViews[i].getFrequencyComboBox().getSelectedIndex(), dataModifiers[i].getData().getMultiplier(), dataModifiers[i].getData().getAngleOffset(), dataModifiers[i].getData().getRadiusOffset());								
				}
				// Min and max are reset for every slot, whether or not a model was reloaded.
				viewerView.dataModifierViews[i].resetMinAndMax(dataModifiers[i]);
			}

			if(viewerView.pickXOnDisplayCheckBox.isSelected())
			{
				// X cuts are indexed by column, as in xCurveSelect. At ratio 1 the slider maximum is
				// the full column count minus one; the medium and low variants divide it by the ratio.
				int nbColumn = dataModifiers[dataModifiers[0].isDataLoaded() ? 0 : 1].getData().getNumberOfColumnOfDataMatrix();
				viewerView.getCurveClippingSlider().setMaximum(nbColumn - 1);
				viewerView.getCurveClippingSlider().setValue(0);
			}
		}
		
		// The three definition checkboxes are set as an exclusive group, even when no reload took
		// place above.
		viewerView.getHighDefinitionCheckBox().setSelected(true);
		viewerView.mediumDefinitionCheckBox.setSelected(false);
		viewerView.lowDefinitionCheckBox.setSelected(false);
	}
	
	/**
	 * Switches to the medium ratio and reloads the loaded models
	 * 
	 */
	private void mediumDefinition() {
		// Unlike highDefinition, this reloads the loaded models without checking which definition
		// checkboxes are enabled.
		viewer.setCurrentRatio(viewer.getMediumRatio());
		for(int i = 0; i < viewerView.dataModifierViews.length; i++)
		{
			if(dataModifiers[i].getModelLoaded().isEmpty() == false)
			{
				viewerView.dataModifierViews[i].removeModelFromPanel();
				dataModifiers[i].reloadModel(viewerView.dataModifierViews[i].getFrequencyComboBox().getSelectedIndex(), dataModifiers[i].getData().getMultiplier(), dataModifiers[i].getData().getAngleOffset(), dataModifiers[i].getData().getRadiusOffset());								
			}
			viewerView.dataModifierViews[i].resetMinAndMax(dataModifiers[i]);
		}

		if(viewerView.pickXOnDisplayCheckBox.isSelected())
		{
			// Model 0 gives the column count when it has data, otherwise model 1 does; if neither
			// has data, model 1's matrix is still read.
			int nbColumn = dataModifiers[dataModifiers[0].isDataLoaded() ? 0 : 1].getData().getNumberOfColumnOfDataMatrix();
			// With 360 columns at ratio 2 the maximum becomes 179.
			viewerView.getCurveClippingSlider().setMaximum(nbColumn / viewer.getCurrentRatio() - 1);
			viewerView.getCurveClippingSlider().setValue(0);
		}
		
		viewerView.getHighDefinitionCheckBox().setSelected(false);
		viewerView.mediumDefinitionCheckBox.setSelected(true);
		viewerView.lowDefinitionCheckBox.setSelected(false);
	}
	
	/**
	 * Switches to the low ratio and reloads the loaded models
	 * 
	 */
	private void lowDefinition() {
		// The low ratio is also taken from the viewer; everything else mirrors mediumDefinition.
		viewer.setCurrentRatio(viewer.getLowRatio());
		for(int i = 0; i < viewerView.dataModifierViews.length; i++)
		{
			if(dataModifiers[i].getModelLoaded().isEmpty() == false)
			{
				viewerView.dataModifierViews[i].removeModelFromPanel();
				dataModifiers[i].reloadModel(viewerView.dataModifierViews[i].getFrequencyComboBox().getSelectedIndex(), dataModifiers[i].getData().getMultiplier(), dataModifiers[i].getData().getAngleOffset(), dataModifiers[i].getData().getRadiusOffset());								
			}
			viewerView.dataModifierViews[i].resetMinAndMax(dataModifiers[i]);
		}

		// Only an X pick rescales the slider, because Y and Z picks take their maximum from the
		// line count, which yCurveSelect and zCurveSelect do not divide by the ratio.
		if(viewerView.pickXOnDisplayCheckBox.isSelected())
		{
			int nbColumn = dataModifiers[dataModifiers[0].isDataLoaded() ? 0 : 1].getData().getNumberOfColumnOfDataMatrix();
			// Integer division: with 361 columns at ratio 4 the count becomes 90, so the maximum
			// is 89.
			viewerView.getCurveClippingSlider().setMaximum(nbColumn / viewer.getCurrentRatio() - 1);
			viewerView.getCurveClippingSlider().setValue(0);
		}
		
		viewerView.getHighDefinitionCheckBox().setSelected(false);
		viewerView.mediumDefinitionCheckBox.setSelected(false);
		viewerView.lowDefinitionCheckBox.setSelected(true);
	}
	
	/* *************************************
	 * End Methods for Definition Panel
	 * *************************************/
	
	
	
	
	/* *************************************
	 * Methods for Display Options Panel
	 * *************************************/
	
	private void toogleShowAxes() {
		// The axes model's visibility simply mirrors the checkbox.
		if(viewerView.showAxesCheckBox.isSelected())
			viewer.getAxesModel().setShowing(true);
		else
			viewer.getAxesModel().setShowing(false);
	}
	
	private void toogleShowAxesUnit() {
		// The display is cast to PvDisplay to reach its axes; after each switch, update is called
		// on the axes with the axes themselves as the source, and the grid handlers below follow
		// the same steps.
		PvDisplay display = (PvDisplay) viewer.getDisplay();
		if(viewerView.showAxesValueCheckBox.isSelected())
			display.getAxes().showLabels(true);
		else
			display.getAxes().showLabels(false);
		display.getAxes().update(display.getAxes());
	}
	
	private void toogleShowZXGrid() {
		PvDisplay display = (PvDisplay) viewer.getDisplay();
		if(viewerView.showZXGridCheckBox.isSelected())
			display.getAxes().showZXGrid(true);
		else
			display.getAxes().showZXGrid(false);
		display.getAxes().update(display.getAxes());
	}
	
	private void toogleShowYZGrid() {
		PvDisplay display = (PvDisplay) viewer.getDisplay();
		if(viewerView.showYZGridCheckBox.isSelected())
			display.getAxes().showYZGrid(true);
		else
			display.getAxes().showYZGrid(false);
		display.getAxes().update(display.getAxes());
	}
	
	private void toogleShowXYGrid() {
		PvDisplay display = (PvDisplay) viewer.getDisplay();
		if(viewerView.showXYGridCheckBox.isSelected())
			display.getAxes().showXYGrid(true);
		else
			display.getAxes().showXYGrid(false);
		display.getAxes().update(display.getAxes());
	}
	
	private void toogleShowEdge() {
		PgJvxSrc model;
		for(int i = 0; i < viewerView.dataModifierViews.length; i++)
		{
			// Slots whose geometry is null are skipped; every other geometry gets the same edge
			// setting from the single checkbox and is then updated.
			model = dataModifiers[i].getModelGeom();
			if(model != null)
			{
				if(viewerView.showEdgesCheckBox.isSelected())
					model.showEdges(true);
				else
					model.showEdges(false);
				model.update(model);
			}
		}
	}
	
	/* *************************************
	 * End Methods for Display Options Panel
	 * *************************************/
	
	
	
	
	/* *************************************
	 * Methods for Other Options Panel
	 * *************************************/
	
	private void toogleAntiAlias() {
		// Anti-aliasing on the display follows the checkbox state.
		if(viewerView.setAntiAliasCheckBox.isSelected())
			viewer.getDisplay().setEnabledAntiAlias(true);
		else
			viewer.getDisplay().setEnabledAntiAlias(false);
	}
	
	/**
	 * Auto rotation is driven by the display's animation switch, turned on or off to match the
	 * checkbox.
	 */
	private void toogleAutoRotate() {
		if(viewerView.autoRotateCheckBox.isSelected())
			viewer.getDisplay().setEnabledAnimation(true);
		else
			viewer.getDisplay().setEnabledAnimation(false);
	}
	
	/* *************************************
	 * End Methods for Other Options Panel
	 * *************************************/
	
	
	
	
	/* *************************************
	 * Methods for annotation options panel
	 * *************************************/
	
	private void toogleShowGyroscanSocket() {
		// Passes the checkbox state straight to the viewer; the radar toggle below works the same
		// way.
		if(viewerView.showGyroscanSocketCheckBox.isSelected())
			viewer.showGyroscanSocket(true);
		else
			viewer.showGyroscanSocket(false);
	}
	
	private void toogleShowRadar() {
		if(viewerView.showRadarCheckBox.isSelected())
			viewer.showRadar(true);
		else
			viewer.showRadar(false);
	}
	
	/* ***********************************
	 * End Methods for annotation options panel
	 * ***********************************/
	
	
	
	
	/* *************************************
	 * Methods for Graph of cuts panel
	 * *************************************/
	
	private void showGraphPanel() {
		// The toggle follows the viewer's current visibility, not the button, and the button text
		// names the next action: "hide" while the graph is shown.
		if(viewer.isGraphViewVisible())
		{
			viewer.setGraphViewVisible(false);
			viewerView.showGraphButton.setText("show");
		}
		else
		{
			viewer.setGraphViewVisible(true);
			viewerView.showGraphButton.setText("hide");
		}
	}
	
	
	private void toogleFocusGraphPanel() {
		// The text in the graph view names the action that the next click would take, the opposite
		// of the current setting.
		if(viewerView.graphFrameOnTopCheckBox.isSelected() == false)
		{
			viewer.getGraphView().setAlwaysOnTop(false);
			viewer.getGraphView().setToogleButtonText("Enable always on top");
		}
		else
		{
			viewer.getGraphView().setAlwaysOnTop(true);
			viewer.getGraphView().setToogleButtonText("Disable always on top");
		}
	}
	
	/* *************************************
	 * End Methods for Graph of cuts panel
	 * *************************************/
	
	
	
	
	/* *************************************
	 * Methods for select curve options panel
	 * *************************************/
	
	/**
	 * Resets the clipping and, when selected, loads the first X curve
	 * 
	 */
	private void xCurveSelect()
	{
		// Infinite bounds on clip axes 0, 1 and 2 clear any clipping left by an earlier pick; this
		// runs whether the box was just checked or unchecked.
		double[] tab = {Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY};
		viewer.getDisplay().setClipBounds(0, tab);
		viewer.getDisplay().setClipBounds(1, tab);
		viewer.getDisplay().setClipBounds(2, tab);
		if(viewerView.pickXOnDisplayCheckBox.isSelected())
		{
			ViewerView.setEnabled(viewerView.getCurveClippingSlider(), true);
			ViewerView.setEnabled(viewerView.getNumberOfPickTextField(), true);

			int nbColumn;
			// Model 0 gives the column count when it has data, otherwise model 1; if neither has
			// data, model 1's matrix is still read.
			if(dataModifiers[0].isDataLoaded())
				nbColumn = dataModifiers[0].getData().getNumberOfColumnOfDataMatrix();
			else
				nbColumn = dataModifiers[1].getData().getNumberOfColumnOfDataMatrix();
			
			int ratio = viewer.getCurrentRatio();
			// Integer division by the current ratio: 360 columns at ratio 3 give 120, so the
			// slider runs from 0 to 119.
			viewerView.getCurveClippingSlider().setMaximum(nbColumn / ratio - 1);
			viewerView.getCurveClippingSlider().setValue(0);
			
			// The math flags are read from the combobox at this moment, so an operation already
			// chosen is applied again to the new axis.
			boolean[] mathSelection = computeMathSelection();
			viewer.loadXCurve(viewerView.getCurveClippingSlider().getValue(), dataModifiers, mathSelection);
			// Only the Y box is cleared here, and the Z box keeps its state.
			viewerView.pickYOnDisplayCheckBox.setSelected(false);
		}
		else
		{
			// Unchecking disables the slider and the pick text field but calls no loader, so the
			// curve shown is left as it is.
			ViewerView.setEnabled(viewerView.getCurveClippingSlider(), false);
			ViewerView.setEnabled(viewerView.getNumberOfPickTextField(), false);
		}
	}
	
	
	/**
	 * Resets the clipping and, when selected, loads the first Y curve
	 * 
	 */
	private void yCurveSelect()
	{
		double[] tab = {Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY};
		viewer.getDisplay().setClipBounds(0, tab);
		viewer.getDisplay().setClipBounds(1, tab);
		viewer.getDisplay().setClipBounds(2, tab);
		if(viewerView.pickYOnDisplayCheckBox.isSelected())
		{
			ViewerView.setEnabled(viewerView.getCurveClippingSlider(), true);
			ViewerView.setEnabled(viewerView.getNumberOfPickTextField(), true);

			int nbLines;
			if(dataModifiers[0].isDataLoaded())
				nbLines = dataModifiers[0].getData().getNumberOfLinesOfDataMatrix();
			else
				nbLines = dataModifiers[1].getData().getNumberOfLinesOfDataMatrix();
			// Y picks use the line count without dividing by the ratio, so the slider range is the
			// same at every definition; for example, 181 lines give 0 to 180.
			viewerView.getCurveClippingSlider().setMaximum(nbLines -1);
			viewerView.getCurveClippingSlider().setValue(0);
			
			boolean[] mathSelection = computeMathSelection();
			viewer.loadYCurve(viewerView.getCurveClippingSlider().getValue(), dataModifiers, mathSelection);
			// Clears the X box, because every handler tests X before Y and would otherwise keep
			// loading X curves.
			viewerView.pickXOnDisplayCheckBox.setSelected(false);
		}
		else
		{
			ViewerView.setEnabled(viewerView.getCurveClippingSlider(), false);
			ViewerView.setEnabled(viewerView.getNumberOfPickTextField(), false);
		}
	}
	
	
	/**
	 * Resets the clipping and, when selected, loads the first Z curve
	 * 
	 */
	private void zCurveSelect()
	{
		double[] tab = {Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY};
		viewer.getDisplay().setClipBounds(0, tab);
		viewer.getDisplay().setClipBounds(1, tab);
		viewer.getDisplay().setClipBounds(2, tab);
		if(viewerView.pickZOnDisplayCheckBox.isSelected())
		{
			ViewerView.setEnabled(viewerView.getCurveClippingSlider(), true);
			ViewerView.setEnabled(viewerView.getNumberOfPickTextField(), true);

			int nbLines;
			// Z picks also use the undivided line count, taken from model 0 when its data reports
			// as loaded, otherwise from model 1.
			if(dataModifiers[0].getData().isDataLoaded())
				nbLines = dataModifiers[0].getData().getNumberOfLinesOfDataMatrix();
			else
				nbLines = dataModifiers[1].getData().getNumberOfLinesOfDataMatrix();
			// the slider is updated without triggering stateChanged
			viewerView.getCurveClippingSlider().removeChangeListener(this);
			viewerView.getCurveClippingSlider().setMaximum(nbLines -1);
			viewerView.getCurveClippingSlider().setValue(0);
			// Set to "1" directly, because the listener that would write value + 1 into the field
			// is detached at this point.
			viewerView.getNumberOfPickTextField().setText("1");
			// Attaching the listener again after the updates restores slider handling for later
			// moves by the user.
			viewerView.getCurveClippingSlider().addChangeListener(this);
			
			boolean[] mathSelection = computeMathSelection();
			// Both offsets are read from the views' text fields as typed, not from the models'
			// stored data; non-numeric text makes parseDouble throw NumberFormatException, which
			// this method does not catch.
			double[] angleOffset = new double[] {Double.parseDouble(dataModifierViews[0].getAngleOffsetTextField().getText()), Double.parseDouble(dataModifierViews[1].getAngleOffsetTextField().getText())};
			viewer.loadZCurve(viewerView.getCurveClippingSlider().getValue(), dataModifiers, mathSelection, angleOffset, null, null, true);
		}
		else
		{
			ViewerView.setEnabled(viewerView.getCurveClippingSlider(), false);
			ViewerView.setEnabled(viewerView.getNumberOfPickTextField(), false);
		}
	}
	
	
	/**
	 * Loads the curve whose 1-based number was typed in the pick text field
	 * 
	 */
	private void textFieldCurveSelection()
	{
		try
		{
			// The typed number is 1-based: with a slider maximum of 179, values 1 to 180 are
			// accepted, and 180 loads curve index 179.
			int value = Integer.parseInt(viewerView.getNumberOfPickTextField().getText());
			if(value <= viewerView.getCurveClippingSlider().getMaximum() + 1 && value > 0)
			{
				boolean[] mathSelection = computeMathSelection();
				if(viewerView.pickXOnDisplayCheckBox.isSelected())
				{
					viewer.loadXCurve(value - 1, dataModifiers, mathSelection);
					// Clipping uses the slider position from before the slider is moved to the
					// typed value further down.
					viewer.clipOnXAt(viewerView.getCurveClippingSlider().getValue(), dataModifiers);
				}
				else if(viewerView.pickYOnDisplayCheckBox.isSelected())
				{
					viewer.loadYCurve(value - 1, dataModifiers, mathSelection);
					viewer.clipOnYAt(viewerView.getCurveClippingSlider().getValue(), dataModifiers);
				}
				else if(viewerView.pickZOnDisplayCheckBox.isSelected())
				{
					double[] angleOffset = new double[] {Double.parseDouble(dataModifierViews[0].getAngleOffsetTextField().getText()), Double.parseDouble(dataModifierViews[1].getAngleOffsetTextField().getText())};
					viewer.loadZCurve(value - 1, dataModifiers, mathSelection, angleOffset, null, null, true);
					viewer.clipOnZAt(viewerView.getCurveClippingSlider().getValue(), dataModifiers);
				}
				
				// The slider is moved last, to the 0-based index of the curve just loaded.
				viewerView.getCurveClippingSlider().setValue(value -1);
			}
			else
			{
				// The range shown is 1-based, from the slider minimum + 1 to the maximum + 1.
				JOptionPane.showMessageDialog(null, "You must enter an integer between " + (viewerView.getCurveClippingSlider().getMinimum() + 1) + " and " + (viewerView.getCurveClippingSlider().getMaximum() + 1), "Changing Pick value" , JOptionPane.INFORMATION_MESSAGE);
			}
		}
		catch(NumberFormatException nfe)
		{
			// Reached for any non-integer text, such as "12.5" or an empty field, and also when a
			// Z angle offset field fails Double.parseDouble, since that parse sits inside the same
			// try.
			JOptionPane.showMessageDialog(null, "You must enter an integer","Changing Pick value" , JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	
	/**
	 * Clips the display at the slider position and loads the matching curve
	 * 
	 */
	private void sliderCurveSelection()
	{
		// The field shows the 1-based number, slider value + 1, so a slider at 0 reads as 1.
		viewerView.getNumberOfPickTextField().setText(String.valueOf(viewerView.getCurveClippingSlider().getValue() + 1));
		// Clipping runs even when neither model has data; the curve load below runs only when at
		// least one model is loaded.
		if(viewerView.pickXOnDisplayCheckBox.isSelected())
			viewer.clipOnXAt(viewerView.getCurveClippingSlider().getValue(), dataModifiers);
		else if(viewerView.pickYOnDisplayCheckBox.isSelected())
			viewer.clipOnYAt(viewerView.getCurveClippingSlider().getValue(), dataModifiers);
		else if(viewerView.pickZOnDisplayCheckBox.isSelected())
			viewer.clipOnZAt(viewerView.getCurveClippingSlider().getValue(), dataModifiers);
		
		if(dataModifiers[0].isDataLoaded() || dataModifiers[1].isDataLoaded())
		{
			boolean[] mathSelection = computeMathSelection();
			if(viewerView.pickXOnDisplayCheckBox.isSelected())
				viewer.loadXCurve(viewerView.getCurveClippingSlider().getValue(), dataModifiers, mathSelection);
			else if(viewerView.pickYOnDisplayCheckBox.isSelected())
				viewer.loadYCurve(viewerView.getCurveClippingSlider().getValue(), dataModifiers, mathSelection);
			else if(viewerView.pickZOnDisplayCheckBox.isSelected())
			{
				double[] angleOffset = new double[] {Double.parseDouble(dataModifierViews[0].getAngleOffsetTextField().getText()), Double.parseDouble(dataModifierViews[1].getAngleOffsetTextField().getText())};
				// Passes false as the last argument, while the Z loads triggered by actions in
				// this class pass true.
				viewer.loadZCurve(viewerView.getCurveClippingSlider().getValue(), dataModifiers, mathSelection, angleOffset, null, null, false);
			}
		}		
	}
	
	/* *************************************
	 * End Methods for select curve options panel
	 * *************************************/
	
	
	
	private void exportDataCuts() {
		// Export is allowed when both models are 3D, or when one is 3D and the other has no data.
		// For example, a 3D model 0 with model 1 unloaded passes, but a 3D model 0 with a loaded
		// non-3D model 1 is refused.
		if((dataModifiers[0].is3Dmodel() && dataModifiers[1].is3Dmodel()) || (dataModifiers[0].is3Dmodel() && dataModifiers[1].isDataLoaded() == false) || (dataModifiers[1].is3Dmodel() && dataModifiers[0].isDataLoaded() == false))
		{
			String widthString = viewerView.widthExportCutsTextField.getText();
			String heightString = viewerView.heightExportCutsTextField.getText();
			String minDisplayString = viewer.getGraphView().getMinOfAllTextFieldValue();
			String maxDisplayString = viewer.getGraphView().getMaxOfAllTextFieldValue();
			String angleStepString = viewer.getGraphView().getAngleStepTextFieldValue();
			String tickStepString = viewer.getGraphView().getRadStepTextFieldValue();
			boolean isShowingMaxValue = viewer.getGraphView().isShowingMaxValue();
			
			// The zero defaults remain when a parse fails; both try blocks always run, so bad
			// input in both groups shows two dialogs.
			int width = 0;
			int height = 0;
			double minDisplay = 0;
			double maxDisplay = 0;
			double angleStep = 0;
			double tickStep = 0;
			boolean goodValues = true;
			try
			{
				width = Integer.valueOf(widthString);
				height = Integer.valueOf(heightString);
			}
			catch(NumberFormatException nfe)
			{
				goodValues = false;
				JOptionPane.showMessageDialog(null, "You must enter Integer Values for the width and the height field","Export data cuts" , JOptionPane.ERROR_MESSAGE);
			}
			try
			{
				minDisplay = Double.valueOf(minDisplayString);
				maxDisplay = Double.valueOf(maxDisplayString);
				angleStep = Double.valueOf(angleStepString);
				tickStep = Double.valueOf(tickStepString);
			}
			catch(NumberFormatException nfe)
			{
				goodValues = false;
				JOptionPane.showMessageDialog(null, "You must enter Double Values for\nthe angle step, tick step, min and max field","Export data cuts" , JOptionPane.ERROR_MESSAGE);
			}
			
			// This check also runs after a failed parse, using the zero defaults, and equal min
			// and max values pass it.
			if(minDisplay > maxDisplay)
			{
				goodValues = false;
				JOptionPane.showMessageDialog(null, "You must enter a min value < max value","Export data cuts" , JOptionPane.ERROR_MESSAGE);
			}
			
			if(goodValues)
			{
				// Only PNG is offered in the chooser, and the chosen path is passed on with no
				// extension added, unlike the CST export.
				JFileChooser choose = new JFileChooser(ViewerVariables.CURRENT_FOLDER_PATH);
				choose.setAcceptAllFileFilterUsed(false);
				choose.setFileFilter(new FileNameExtensionFilter("PNG Files", "png"));
				int returnVal = choose.showSaveDialog(null);
				if(returnVal == JFileChooser.APPROVE_OPTION)
				{
					if(choose.getSelectedFile() != null)
						viewer.exportDataCuts(dataModifiers, choose.getSelectedFile().getAbsolutePath(), viewerView.titleTextField.getText(), width, height, minDisplay, maxDisplay, angleStep, tickStep, isShowingMaxValue);
				}
			}
		}
		else
			JOptionPane.showMessageDialog(null, "Only Gyroscan data can be exported","Export data cuts" , JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Exports the data of the given model to a CST file (.ffs is appended unless the name ends in .ffs or .txt)
	 * 
	 */
	private void exportDataToCst(int index) {
		// A model slot without data exports nothing and shows the warning at the end instead.
		if(dataModifiers[index].isDataLoaded())
		{
			// Phase export is refused when the loaded XML has no phase data, before any file
			// dialog is shown. Data without XML is refused by computeFFSFile, as without phase.
			if(viewerView.phaseFFSCheckBox.isSelected() && dataModifiers[index].getXml() != null && dataModifiers[index].getXml().isMeasurementWithPhase() == false)
			{
				JOptionPane.showMessageDialog(null, "The loaded XML file doesn't contain Phase data." ,"Export Warning" ,JOptionPane.WARNING_MESSAGE , null);
			}
			else
			{
				JFileChooser choose = new JFileChooser(ViewerVariables.CURRENT_FOLDER_PATH);
				choose.setAcceptAllFileFilterUsed(false);
				choose.setFileFilter(new FileNameExtensionFilter("CST Files (ffs, txt)", "ffs", "txt"));
				int returnVal = choose.showSaveDialog(null);
				if(returnVal == JFileChooser.APPROVE_OPTION && choose.getSelectedFile() != null)
				{
					String filePath = choose.getSelectedFile().getAbsolutePath();
					// The extension check is case-sensitive on the last four characters: "cut.txt"
					// is kept, while "cut.FFS" becomes "cut.FFS.ffs". The length test keeps
					// subSequence in range, and a path shorter than four characters simply gets
					// ".ffs".
					if(filePath.length() < 4 || (".ffs".equals(filePath.subSequence(filePath.length() - 4, filePath.length())) == false && ".txt".equals(filePath.subSequence(filePath.length() - 4, filePath.length())) == false))
						filePath = filePath + ".ffs";
					// The phase checkbox and the dBm radio button are read at export time and
					// passed along with the model and the final path.
					viewer.computeFFSFile(dataModifiers[index], filePath, viewerView.phaseFFSCheckBox.isSelected(), viewerView.dbmRadioButton.isSelected());
				}
			}
		}
		else
		{
			JOptionPane.showMessageDialog(null, "You must load a model from an XML file \nin order to be able to export the datas","Export Warning" ,JOptionPane.WARNING_MESSAGE , null);
		}
	}
	
	/**
	 * Builds the flags of the math operation selected in the math combobox (index 0 means no operation)
	 * 
	 */
	private boolean[] computeMathSelection() {
		// One flag for each combobox item except index 0: with 6 items the array has 5 slots, the
		// same length as in the compute methods, and index 3 sets flag 2.
		boolean[] mathSelection = new boolean[viewerView.mathComboBox.getItemCount() - 1];
		int index = viewerView.mathComboBox.getSelectedIndex();
		// Index 0 leaves every flag false, which the loaders receive as no operation.
		if(index != 0)
			mathSelection[index - 1] = true;
		return mathSelection;
	}
	
	/**
	 * Checks that both loaded models give curves with the same number of points, and resets the math combobox otherwise
	 * 
	 */
	private boolean modelsLoadedHasSameNumberOfPoints() {
		// Compares curve 0 on the currently picked axis from each model; Z curves are requested
		// with a second argument of 0.
		double[][] data1 = null;
		double[][] data2 = null;
		if(dataModifiers[0].isDataLoaded())
		{
			if(viewerView.pickXOnDisplayCheckBox.isSelected())
				data1 = dataModifiers[0].getData().getXCurveAt(0);
			else if(viewerView.pickYOnDisplayCheckBox.isSelected())
				data1 = dataModifiers[0].getData().getYCurveAt(0);
			else if(viewerView.pickZOnDisplayCheckBox.isSelected())
				data1 = dataModifiers[0].getData().getZCurveAt(0, 0);
		}
		if(dataModifiers[1].isDataLoaded())
		{
			if(viewerView.pickXOnDisplayCheckBox.isSelected())
				data2 = dataModifiers[1].getData().getXCurveAt(0);
			else if(viewerView.pickYOnDisplayCheckBox.isSelected())
				data2 = dataModifiers[1].getData().getYCurveAt(0);
			else if(viewerView.pickZOnDisplayCheckBox.isSelected())
				data2 = dataModifiers[1].getData().getZCurveAt(0, 0);
		}
		
		// A curve stays null when its model has no data or when no pick box is checked; in either
		// case the combobox goes back to index 0 and false is returned.
		if(data1 == null || data2 == null)
		{
			JOptionPane.showMessageDialog(null, "You must choose a curve before using those methods",  "Using Math" , JOptionPane.ERROR_MESSAGE);
			viewerView.mathComboBox.setSelectedIndex(0);
			return false;
		}
		
		// Only the lengths of the first rows are compared; for example, 361 points against 181
		// fails.
		if(data1[0].length != data2[0].length)
		{
			JOptionPane.showMessageDialog(null, "You must load 2 models with the same number of points",  "Using Math" , JOptionPane.ERROR_MESSAGE);
			viewerView.mathComboBox.setSelectedIndex(0);
			return false;
		}
		return true;
	}
}
