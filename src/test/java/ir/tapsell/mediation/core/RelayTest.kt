package ir.tapsell.mediation.core

import ir.tapsell.mediation.core.utils.common.millis
import ir.tapsell.mediation.core.utils.common.rx.PublishRelay
import ir.tapsell.mediation.core.utils.common.rx.justDo
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.concurrent.CopyOnWriteArrayList

class RelayTest {
    @Test
    fun aDebouncedRelayGivesTheLastValueOfEachBurst() {
        val relay = PublishRelay<Int>()
        val received = CopyOnWriteArrayList<Int>()
        relay.debounce(millis(150L)).justDo { received += it }

        relay.accept(1)
        relay.accept(2)
        Thread.sleep(500)
        relay.accept(3)
        Thread.sleep(500)

        assertEquals(listOf(2, 3), received)
    }
}
