package okio;

/**
 * Bytes held in a circular list of segments.
 */
public final class Buffer {
  Segment head;
  long size;

  public Buffer write(byte[] source, int offset, int byteCount) {
    if (source == null) throw new IllegalArgumentException("source == null");
    Util.checkOffsetAndCount(source.length, offset, byteCount);
    int limit = offset + byteCount;
    while (offset < limit) {
      Segment tail = writableSegment();
      int toCopy = Math.min(limit - offset, Segment.SIZE - tail.limit);
      System.arraycopy(source, offset, tail.data, tail.limit, toCopy);
      offset += toCopy;
      tail.limit += toCopy;
    }
    size += byteCount;
    return this;
  }

  /** The last segment when this buffer owns it and it has room, else a new one after it. */
  private Segment writableSegment() {
    if (head == null) {
      head = new Segment();
      head.next = head;
      head.prev = head;
      return head;
    }
    Segment tail = head.prev;
    if (tail.limit == Segment.SIZE || !tail.owner) {
      tail = tail.push(new Segment());
    }
    return tail;
  }

  /** This buffer's bytes as a byte string that shares its segments. */
  public ByteString snapshot() {
    return size == 0 ? new ByteString(new byte[0]) : new SegmentedByteString(this, (int) size);
  }
}
