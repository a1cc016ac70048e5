package app.frames;

import com.ixritro.ganeshphotoframes.PhotoActivity;

/**
 * Each run counts one attempt and calls PhotoActivity.retry while the count stays below five.
 */
public final class PhotoRunnable implements Runnable {
  public final PhotoActivity activity;

  // Counts each run and retries while fewer than five runs have happened.
  @Override
  public final void run() {
    int counter = this.activity.counter + 1;
    activity.counter=counter;
    // Once the count reaches five, further runs only increase it.
    if (counter < 5) {
      PhotoActivity.retry(this.activity);
    }
  }

  public PhotoRunnable(PhotoActivity photoActivity) {
    this.activity = photoActivity;
  }
}
