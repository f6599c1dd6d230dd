package jeez.pms.view.widget.download.listener;

import jeez.pms.view.widget.download.entity.UpdateError;

public interface OnUpdateFailureListener {
    void onFailure(UpdateError error);
}
