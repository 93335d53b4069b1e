import java.io.ByteArrayOutputStream
import java.io.PrintStream
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class IntervalTreeTest {
    // root center 5 holds b, d and e; a goes to the left child (center 1), c to the right (center 9);
    // the empty f and the reversed g hold no point and are left out
    private val intervals = mapOf(
        "a" to (0.0 to 2.0),
        "b" to (4.0 to 6.0),
        "c" to (8.0 to 10.0),
        "d" to (3.0 to 7.0),
        "e" to (4.5 to 5.5),
        "f" to (1.0 to 1.0),
        "g" to (9.5 to 8.5),
    )

    @Test
    fun queryPointMatchesLinearFilter() {
        val tree = buildIntervalTree(intervals.keys.toList()) { intervals.getValue(it) }

        assertEquals(listOf("a"), tree.queryPoint(0.0))
        // The interval ends at 2.0, and an end is excluded, so it holds no match here.
        assertEquals(emptyList(), tree.queryPoint(2.0))
        // Steps of 0.5 from -1.0 to 11.0 hit every endpoint and the space outside all intervals.
        for (x in (-2..22).map { it / 2.0 }) {
            val expected = intervals.filter { (_, it) -> it.first <= x && it.second > x }.keys
            // Both sides are sorted because the tree's result order is not fixed.
            assertEquals(expected.sorted(), tree.queryPoint(x).sorted(), "x = $x")
        }
    }

    @Test
    fun emptyTreeAnswersNothing() {
        val tree = buildIntervalTree(emptyList<String>()) { intervals.getValue(it) }

        assertEquals(emptyList(), tree.queryPoint(0.0))
    }

    @Test
    fun mainPrintsTwoTimings() {
        val stdout = System.out
        val captured = ByteArrayOutputStream()
        System.setOut(PrintStream(captured, true))
        try {
            main()
        } finally {
            // Restored in finally so a failing main leaves stdout intact for other tests.
            System.setOut(stdout)
        }

        // The trailing newline yields an empty last line, which would break the count.
        val lines = captured.toString().lines().filter { it.isNotEmpty() }
        assertEquals(2, lines.size, captured.toString())
        assertTrue(lines.all { it.matches(Regex("that took \\d+ms")) }, captured.toString())
    }
}
