// Host stand-in for the device's Google Play services: the device under Robolectric has them, up to date.
package apphost

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(GoogleApiAvailability::class)
class PlayServices {
    /**
     * Always SUCCESS, ignoring context; the real GoogleApiAvailability reports missing or outdated
     * services.
     */
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
}
