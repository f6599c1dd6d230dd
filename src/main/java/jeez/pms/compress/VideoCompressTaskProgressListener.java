/*
 * Forwards each progress percent from the compressor, unchanged, to the static progress handler of
 * the task given at construction.
 */
package jeez.pms.compress;

public final class VideoCompressTaskProgressListener implements VideoController.CompressProgressListener {
  private final VideoCompress.VideoCompressTask task;

  public VideoCompressTaskProgressListener(VideoCompress.VideoCompressTask task) {
    super();
    this.task = task;
  }

  @Override
  public final void onProgress(float percent) {
    VideoCompress.VideoCompressTask.handleProgress(this.task, percent);
  }
}
