package jeez.pms.view.progress;

/**
 * Receives progress updates, where progress is the current value out of max.
 */
public interface OnProgressBarListener {

    /**
     * progress:当前进度
     * max：总进度
     *
     * @param progress
     */
    void onProgressChange(int progress, int max);

}
