/*
 * Checks that DeviceIds.getUuid saves the id it returns under the string preference "mkto.uuid",
 * and that a second call gives back that same stored id.
 */
package app.device

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DeviceIdsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun deviceIdIsStoredAndStaysTheSame() {
        val id = DeviceIds.getUuid(context)
        assertEquals(id, DorderiaUtils.getStringPreference(context, "mkto.uuid"))
        assertEquals(id, DeviceIds.getUuid(context))
    }
}
