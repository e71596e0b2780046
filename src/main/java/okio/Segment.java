package okio;

/**
 * A piece of a buffer, linked with the others in a circular list. A shared segment's bytes are
 * also read by a byte string; only its owner may append to it.
 */
final class Segment {
  static final int SIZE = 8192;

  final byte[] data;
  int pos;
  int limit;
  boolean shared;
  boolean owner;
  Segment next;
  Segment prev;

  Segment() {
    this(new byte[SIZE], 0, 0, false, true);
  }

  Segment(byte[] data, int pos, int limit, boolean shared, boolean owner) {
    this.data = data;
    this.pos = pos;
    this.limit = limit;
    this.shared = shared;
    this.owner = owner;
  }

  /** Puts {@code segment} after this one in the list and returns it. */
  Segment push(Segment segment) {
    segment.prev = this;
    segment.next = next;
    next.prev = segment;
    next = segment;
    return segment;
  }
}
