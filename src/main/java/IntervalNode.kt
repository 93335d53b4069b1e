/**
 * One node of an interval tree: it holds the intervals that contain center, stored twice with
 * their start and end, plus children for the intervals wholly below or above it. queryPoint
 * follows one side downward, collecting items whose half-open range [start, end) holds x.
 */
class IntervalNode<T : Any>(val center: Double) {
    val overlapBegin = mutableListOf<Pair<Double, T>>()
    val overlapEnd = mutableListOf<Pair<Double, T>>()

    var left: IntervalNode<T>? = null
    var right: IntervalNode<T>? = null

    fun queryPoint(x: Double): List<T> {
        val result = arrayListOf<T>()
        queryPoint(x, result)
        return result
    }

    private fun queryPoint(x: Double, results: MutableList<T>) {
        when {
            x < center -> {
                // overlapBegin is sorted ascending by start
                for ((begin, item) in overlapBegin) {
                    if (begin <= x) {
                        results.add(item)
                    } else {
                        // Starts are ascending, so no later entry can begin at or before x.
                        break
                    }
                }

                left?.queryPoint(x, results)
            }
            x > center -> {
                // overlapEnd is sorted descending by end
                for ((end, item) in overlapEnd) {
                    if (end > x) {
                        results.add(item)
                    } else {
                        break
                    }
                }

                right?.queryPoint(x, results)
            }
            x == center -> {
                // Every stored interval spans center, so all of them match and no child is
                // visited.
                results.addAll(overlapBegin.map { it.second })
            }
        }
    }

}
