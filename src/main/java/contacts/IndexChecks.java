package contacts;

/**
 * Index checks for the immutable lists, with messages that name the bad index and the size.
 */
public final class IndexChecks {
    private IndexChecks() {
    }

    /** An element index must lie in 0..size-1. */
    public static int checkIndex(int index, int size) {
        // Checked first, so index -1 with size 0 reports the negative index.
        if (index < 0) {
            throw new IndexOutOfBoundsException("index (" + index + ") must not be negative");
        }
        if (index >= size) {
            throw new IndexOutOfBoundsException("index (" + index + ") must be less than size (" + size + ")");
        }
        return index;
    }

    /** A range needs 0 <= start <= end <= size. */
    public static void checkRange(int start, int end, int size) {
        // start may equal size, so an empty range at the end such as (3, 3, 3) passes.
        if (start < 0 || start > size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(start, size, "start index"));
        }
        if (end < 0 || end > size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(end, size, "end index"));
        }
        // Checked last, so (5, 2, 4) fails on start rather than on order.
        if (end < start) {
            throw new IndexOutOfBoundsException("end index (" + end + ") must not be less than start index (" + start + ")");
        }
    }

    /** The message for a position outside 0..size. */
    public static String outOfBoundsMessage(int index, int size, String desc) {
        if (index < 0) {
            return desc + " (" + index + ") must not be negative";
        }
        return desc + " (" + index + ") must not be greater than size (" + size + ")";
    }
}
