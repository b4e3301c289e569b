/*
 * This stub ignores the dimension and draws nothing, while JavaView builds axes of that dimension.
 */
package jv.thirdParty.ruler;

/**
 * Stand-in for the JavaView axes (JavaView is served by no registry): it keeps what is shown.
 */
public class PgAxes {

	private boolean showing, labels, xyGrid, yzGrid, zxGrid;

	public PgAxes(int dimension) {
	}

	public void setShowing(boolean showing) {
		this.showing = showing;
	}

	public boolean isShowing() {
		return this.showing;
	}

	public void showLabels(boolean show) {
		this.labels = show;
	}

	public boolean isShowingLabels() {
		return this.labels;
	}

	public void showXYGrid(boolean show) {
		this.xyGrid = show;
	}

	public boolean isShowingXYGrid() {
		return this.xyGrid;
	}

	public void showYZGrid(boolean show) {
		this.yzGrid = show;
	}

	public boolean isShowingYZGrid() {
		return this.yzGrid;
	}

	public void showZXGrid(boolean show) {
		this.zxGrid = show;
	}

	public boolean isShowingZXGrid() {
		return this.zxGrid;
	}

	public boolean update(Object event) {
		return true;
	}
}
