/*
 * Stand-in for UpdateAppUtils (not served on Maven Central): how the update is offered.
 */
package model;

public class UpdateConfig {
    private boolean force;
    private boolean alwaysShowDownLoadDialog;
    private int notifyImgRes;

    public void setForce(boolean force) {
        this.force = force;
    }

    public boolean isForce() {
        return force;
    }

    public void setAlwaysShowDownLoadDialog(boolean alwaysShowDownLoadDialog) {
        this.alwaysShowDownLoadDialog = alwaysShowDownLoadDialog;
    }

    public void setNotifyImgRes(int notifyImgRes) {
        this.notifyImgRes = notifyImgRes;
    }
}
