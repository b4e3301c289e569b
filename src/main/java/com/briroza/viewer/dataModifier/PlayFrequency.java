package com.briroza.viewer.dataModifier;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Semaphore;

import javax.swing.SwingUtilities;

/**
 * Steps the frequency slider forward from the current selection to the last item, one step per
 * speed milliseconds, then clears the handler's playing flag.
 */
public class PlayFrequency extends Thread {
	
	private DataModifierView dataModifierView;
	private volatile boolean pause;
	private Semaphore sem;
	/**
	 * Delay between steps in milliseconds; 300 until setSpeed is called.
	 */
	private long speed;
	
	public PlayFrequency(DataModifierView dataModifierView) {
		this.dataModifierView = dataModifierView;
		// No permit: a pause blocks on acquire until unPauseThread releases one.
		sem = new Semaphore(0);
		this.speed = 300;
	}
	
	public void pauseThread() {
		this.pause = true;
	}
	
	public void unPauseThread() {
		this.pause = false;
		sem.release();
	}
	
	public boolean isPaused() {
		return this.pause;
	}

	@Override
	public void run() {
		int size = dataModifierView.frequencyComboBox.getItemCount();
		// Starts one past the current selection; when the last item is already selected the loop
		// body never runs.
		int i = dataModifierView.frequencyComboBox.getSelectedIndex() + 1;
		
		while (i < size) {
			try {
				// After acquiring the permit the position is re-read, so a selection changed while
				// paused is where playback continues.
				if (pause) {
					sem.acquire();
					i = dataModifierView.frequencyComboBox.getSelectedIndex() + 1;
				}
				
				// Setting the slider fires stateChanged in the handler, which selects the combo
				// item and reloads the model, so it runs on the event thread.
				final int value = i++;
				SwingUtilities.invokeAndWait(() -> dataModifierView.changeFrequencySlider.setValue(value));
				sleep(speed);
			} catch(InterruptedException | InvocationTargetException | IllegalMonitorStateException e) {
			}
		}
		
		this.dataModifierView.dataModifierEventHandler.setIsPlaying(false);
	}
	
	public void setSpeed(double speed) {
		// speed is steps per second: 2 gives 500 ms, 0.5 gives 2000 ms.
		this.speed = (long) (1000 / speed);
	}
}
