// Stand-in for ReactiveLocationProvider (reactivelocation2): the platform LocationManager's newest last known location, if any.
package pl.charmas.android.reactivelocation2;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import io.reactivex.Observable;

public class ReactiveLocationProvider {
    private final Context mContext;

    public ReactiveLocationProvider(Context context) {
        mContext = context;
    }

    public Observable<Location> getLastKnownLocation() {
        return Observable.create(emitter -> {
            LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            Location newest = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                // Compares wall-clock fix times across enabled providers; the real library instead
                // returns the single last location of Google Play Services' fused provider.
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
            if (newest != null) {
                emitter.onNext(newest);
            }
            emitter.onComplete();
        });
    }
}
