/*
 * Checks that each MediaComponentFactory or ProfileInstallerHelper kind's getConfigValue returns
 * the current value of its own flag. Each case sets a flag, reads it through the source and then
 * restores the default, so the flags are back at their defaults before the next case and test.
 */
package app.media

import com.google.android.gms.internal.measurement.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigValueTest {
    /**
     * Setting the flag outside the try and restoring it in finally keeps a failed assertion from
     * leaving the flag changed for the cases that follow.
     */
    private fun <T> assertReads(source: ConfigSource, flag: Flag<T>, set: T, expected: Any) {
        val default = flag.value
        flag.value = set
        try {
            assertEquals(expected, source.getConfigValue())
        } finally {
            flag.value = default
        }
    }

    @Test
    fun eachKindReadsItsFlag() {
        // The boolean flags start false, so reading true proves each kind reads the flag it is
        // paired with; ProfileInstallerHelper ELEVEN and TWENTY_ONE share one flag.
        val booleans = listOf(
            MediaComponentFactory.ZERO to y4_2.a, MediaComponentFactory.ONE to z3_2.a,
            MediaComponentFactory.TWO to j4.a, MediaComponentFactory.THREE to X3.f,
            MediaComponentFactory.FOUR to X3.a, MediaComponentFactory.FIVE to X3.g,
            MediaComponentFactory.SIX to X3.e, MediaComponentFactory.SEVEN to t3_2.a,
            MediaComponentFactory.EIGHT to X3.d, MediaComponentFactory.TEN to L3_2.a,
            MediaComponentFactory.ELEVEN to a4_2.a,
            ProfileInstallerHelper.ONE to z3_2.b, ProfileInstallerHelper.TWO to p4.a,
            ProfileInstallerHelper.FOUR to X3.h, ProfileInstallerHelper.FIVE to X3.b,
            ProfileInstallerHelper.SIX to t3_2.b, ProfileInstallerHelper.SEVEN to e3_2.a,
            ProfileInstallerHelper.EIGHT to d4_2.a, ProfileInstallerHelper.TEN to O3_2.a,
            ProfileInstallerHelper.ELEVEN to m4_2.a, ProfileInstallerHelper.TWENTY_ONE to m4_2.a)
        for ((source, flag) in booleans) {
            assertReads(source, flag, true, true)
        }
        // For these three kinds the long flag is expected back as an Int, 7 rather than 7L, which
        // assertEquals tells apart; ProfileInstallerHelper.NINE keeps the Long.
        assertReads(MediaComponentFactory.NINE, k3.n0, 7L, 7)
        assertReads(ProfileInstallerHelper.ZERO, n3_2.a, 5L, 5)
        assertReads(ProfileInstallerHelper.THREE, k3.m0, 6L, 6)
        assertReads(ProfileInstallerHelper.NINE, k3.a, 8L, 8L)
    }

    @Test
    fun longFlagsNarrowOnlyWhereTheKindSaysSo() {
        // (1L shl 32) + 3 is 4294967299; narrowing it to Int keeps only the low 32 bits, leaving
        // 3, which MediaComponentFactory.NINE must return while ProfileInstallerHelper.NINE
        // returns the full Long.
        val beyondInt = (1L shl 32) + 3
        assertReads(MediaComponentFactory.NINE, k3.n0, beyondInt, 3)
        assertReads(ProfileInstallerHelper.NINE, k3.a, beyondInt, beyondInt)
    }
}
