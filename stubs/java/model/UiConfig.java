/*
 * Stand-in for UpdateAppUtils (not served on Maven Central): the look of the update dialog.
 */
package model;

public class UiConfig {
    private String uiType;

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }
}
