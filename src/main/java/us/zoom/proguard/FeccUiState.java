package us.zoom.proguard;

/**
 * What the far-end camera control panel shows: whether it is shown and which camera it controls.
 */
public class FeccUiState {
    private final boolean panelVisible;
    private final boolean frontCamera;

    /**
     * All fields are final: a new state is made for each change of panel or camera.
     */
    public FeccUiState(boolean panelVisible, boolean frontCamera) {
        this.panelVisible = panelVisible;
        this.frontCamera = frontCamera;
    }

    public boolean isPanelVisible() {
        return panelVisible;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }
}
