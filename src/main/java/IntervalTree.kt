/**
 * Builds the tree recursively, with each node's center set to the mean of all interval midpoints.
 * Intervals that span the center stay in the node, and those ending at or before it or starting
 * after it go to the left or right subtree. For example, [0,2) and [3,5) give center 2.5, so [0,2)
 * goes left and [3,5) goes right. Empty or reversed intervals still shift the center but are
 * dropped.
 */
fun <T : Any> buildIntervalTree(
    items: List<T>,
    intervalFunction: (T) -> Pair<Double, Double>,
): IntervalNode<T> {
    val intervals = items.map(intervalFunction)
    val center = (intervals.sumOf { (it.first + it.second) / 2 }) / intervals.size

    val node = IntervalNode<T>(center)

    val intervalsLeft = mutableListOf<T>()
    val intervalsRight = mutableListOf<T>()

    for (item in items) {
        val interval = intervalFunction(item)

        when {
            interval.first <= center && interval.second > center -> {
                node.overlapBegin.add(interval.first to item)
                node.overlapEnd.add(interval.second to item)
            }
            interval.first >= interval.second -> {
                // an empty or reversed interval holds no point
            }
            interval.second <= center -> {
                intervalsLeft.add(item)
            }
            interval.first > center -> {
                intervalsRight.add(item)
            }
        }
    }

    node.overlapBegin.sortBy { it.first }

    // Pair.first here is the end value, which gives the descending-end order that queryPoint's
    // early break relies on.
    node.overlapEnd.sortByDescending { it.first }

    if (intervalsLeft.isNotEmpty()) {
        val leftChild = buildIntervalTree(intervalsLeft, intervalFunction)
        node.left = leftChild
    }

    if (intervalsRight.isNotEmpty()) {
        val rightChild = buildIntervalTree(intervalsRight, intervalFunction)
        node.right = rightChild
    }

    return node
}


/**
 * Prints the wall-clock milliseconds that f took.
 */
fun time(f: () -> Unit) {
    val tStart = System.currentTimeMillis()
    f()
    val tStop = System.currentTimeMillis()
    println("that took ${tStop - tStart}ms")
}

fun main() {
    class Test(
        val start: Double,
        val end: Double,
    )

    val list = ArrayList<Test>(100000)
    for (i in 0 until 100000) {
        list.add(Test(Math.random(), 1.0 + Math.random()))
    }

    val intervalTree = buildIntervalTree(list) {
        it.start to it.end
    }

    // Both timed loops select the intervals holding 0.05, and the filter results are discarded.
    time {
        for (i in 0 until 10000) {
            list.filter { it.start <= 0.05 && it.end > 0.05 }
        }
    }

    time {
        for (i in 0 until 10000) {
            intervalTree.queryPoint(.05)
        }
    }

}
