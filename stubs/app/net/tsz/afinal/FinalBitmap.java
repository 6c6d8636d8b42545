// Replacement for afinal's FinalBitmap image loader (not served by any registry): loads the image at a URL into an ImageView off the main thread.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {

	private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);

	private FinalBitmap() {
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	public void display(final ImageView imageView, final String uri) {
		if (imageView == null || uri == null || !uri.startsWith("http")) {
			return;
		}
		imageView.setTag(uri);
		LOADER.execute(new Runnable() {
			public void run() {
				try {
					// Nothing is cached: each call downloads again, whereas afinal's FinalBitmap
					// keeps memory and disk caches.
					InputStream in = new URL(uri).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					imageView.post(new Runnable() {
						public void run() {
							// a recycled row may have been given another image meanwhile
							if (bitmap != null && uri.equals(imageView.getTag())) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
				} catch (Exception e) {
					// the view keeps what it showed
				}
			}
		});
	}
}
