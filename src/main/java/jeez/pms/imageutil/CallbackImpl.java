/*
 * Receives a loaded avatar and sets it on an ImageView only if the view's tag still equals the id
 * given at construction, so a reused view ignores a late image.
 */
package jeez.pms.imageutil;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class CallbackImpl implements AsyncImageLoader.ImageCallback {
	private ImageView imageView;
	private String Id;

	public CallbackImpl(ImageView imageView, String id) {
		this.imageView = imageView;
		this.Id = id;
	}

	@Override
	public void ImageLoaded(Drawable imageDrawable) {
		// String.valueOf turns a null tag into "null"; null drawables are skipped.
		if (String.valueOf(imageView.getTag()).equals(Id) && imageDrawable != null) {
			imageView.setImageDrawable(imageDrawable);
		}
	}

	private OnSetImageListener listener;

	public interface OnSetImageListener {
		 void setImageFinished();
	}

	public void setListener(OnSetImageListener listener) {
		this.listener = listener;
	}

}
