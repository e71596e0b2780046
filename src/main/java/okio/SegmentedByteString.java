/*
 * Presents bytes spread over several segment arrays of a Buffer as one ByteString, without copying
 * them when it is built. The constructor walks the buffer's segment list. It keeps each segment's
 * backing array and records two things in directory: the running end offset of each segment, and
 * where that segment starts inside its array. Each of those segments is marked shared. getByte,
 * rangeEquals, hashCode and both write methods walk the directory directly. The other operations
 * first flatten everything through toByteArray into a plain ByteString and delegate to it.
 */
package okio;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

final class SegmentedByteString extends ByteString {
  /**
   * One backing array per segment, in order; the entries are the buffer's own arrays, taken as
   * s.data, not copies.
   */
  final transient byte[][] segments;
  /**
   * Two halves of segments.length entries each. The first half holds the cumulative byte count at
   * the end of segment i; the second half holds where segment i starts in its array. Example:
   * segments of 3 and 5 bytes starting at positions 10 and 0 give {3, 8, 10, 0}.
   */
  final transient int[] directory;

  SegmentedByteString(Buffer buffer, int byteCount) {
    super(null);
    Util.checkOffsetAndCount(buffer.size, 0L, byteCount);
    int segmentCount = 0;
    int offset = 0;
    Segment s = buffer.head;
    int b = 0;
    // This first pass only counts how many segments cover byteCount, so that both arrays can be
    // sized exactly. An empty segment would add nothing and break the count, hence the assertion.
    while (b < byteCount) {
      if (s.limit == s.pos) throw new AssertionError("s.limit == s.pos");
      b += (s.limit - s.pos);
      segmentCount++;
      s = s.next;
    }
    this.segments = new byte[segmentCount][];
    this.directory = new int[segmentCount * 2];
    s = buffer.head;
    segmentCount = 0;
    offset = 0;
    while (offset < byteCount) {
      this.segments[segmentCount] = s.data;
      offset += (s.limit - s.pos);
      // The last segment may hold more bytes than requested, so its cumulative end is clamped to
      // byteCount.
      if (offset > byteCount) {
        offset = byteCount;
      }
      this.directory[segmentCount] = offset;
      this.directory[this.segments.length + segmentCount] = s.pos;
      // The segment is flagged as shared because this object now refers to its array.
      s.shared = true;
      segmentCount++;
      s = s.next;
    }
  }

  /**
   * Copies every byte into a new array on each call, so each delegating method below pays a full
   * copy every time.
   */
  private ByteString toByteString() {
    return new ByteString(toByteArray());
  }

  /**
   * Serialization writes a plain ByteString in place of this object, so the transient segment
   * fields are never serialized.
   */
  private Object writeReplace() {
    return toByteString();
  }

  @Override
  public String utf8() {
    return toByteString().utf8();
  }

  @Override
  public String base64() {
    return toByteString().base64();
  }

  @Override
  public String string(Charset charset) {
    return toByteString().string(charset);
  }

  @Override
  public String hex() {
    return toByteString().hex();
  }

  @Override
  public ByteString md5() {
    return toByteString().md5();
  }

  @Override
  public ByteString sha1() {
    return toByteString().sha1();
  }

  @Override
  public ByteString sha256() {
    return toByteString().sha256();
  }

  @Override
  public ByteString toAsciiLowercase() {
    return toByteString().toAsciiLowercase();
  }

  @Override
  public ByteString toAsciiUppercase() {
    return toByteString().toAsciiUppercase();
  }

  @Override
  public ByteString hmacSha1(ByteString other) {
    return toByteString().hmacSha1(other);
  }

  @Override
  public byte[] toByteArray() {
    int[] directory = this.directory;
    byte[][] segments = this.segments;
    // The last directory entry is the total size. Each pass copies (limit minus the previous
    // limit) bytes from the segment's start position, placing them right after the bytes already
    // copied.
    byte[] result = new byte[directory[segments.length - 1]];
    int segmentOffset = 0;
    int s = 0;
    int segmentsLength = this.segments.length;
    while (s < segmentsLength) {
      int pos = this.directory[segmentsLength + s];
      int limit = this.directory[s];
      System.arraycopy(this.segments[s], pos, result, segmentOffset, limit - segmentOffset);
      segmentOffset = limit;
      s++;
    }
    return result;
  }

  @Override
  byte[] internalArray() {
    return toByteArray();
  }

  @Override
  public byte getByte(int pos) {
    Util.checkOffsetAndCount(this.directory[this.segments.length - 1], pos, 1);
    // Finds the segment, subtracts the bytes of earlier segments to get the offset inside it, then
    // adds that segment's start position. With {3, 8, 10, 0}, pos 4 lands in segment 1: offset
    // 4-3=1, array index 1+0=1.
    int segment = segment(pos);
    int segmentOffset = segment == 0 ? 0 : this.directory[segment - 1];
    return this.segments[segment][(pos - segmentOffset) + this.directory[this.segments.length + segment]];
  }

  private int segment(int pos) {
    // Searches the cumulative ends for pos + 1, which finds the first end greater than pos. An
    // exact hit returns its index; a miss returns the insertion point through ~i. With ends {3,
    // 8}, pos 2 hits 3 at index 0, while pos 3 searches for 4 and inserts at 1.
    int i = Arrays.binarySearch(this.directory, 0, this.segments.length, pos + 1);
    return i >= 0 ? i : ~i;
  }

  @Override
  public int size() {
    return this.directory[this.segments.length - 1];
  }

  @Override
  public String base64Url() {
    return toByteString().base64Url();
  }

  @Override
  public ByteString substring(int beginIndex) {
    return toByteString().substring(beginIndex);
  }

  @Override
  public ByteString substring(int beginIndex, int endIndex) {
    return toByteString().substring(beginIndex, endIndex);
  }

  @Override
  public ByteString hmacSha256(ByteString other) {
    return toByteString().hmacSha256(other);
  }

  @Override
  public ByteBuffer asByteBuffer() {
    return ByteBuffer.wrap(toByteArray()).asReadOnlyBuffer();
  }

  @Override
  public String toString() {
    return toByteString().toString();
  }

  @Override
  public void write(OutputStream out) throws IOException {
    if (out == null) {
      throw new IllegalArgumentException("out == null");
    }
    int segmentOffset = 0;
    int s = 0;
    int segmentsLength = this.segments.length;
    while (s < segmentsLength) {
      int pos = this.directory[segmentsLength + s];
      int limit = this.directory[s];
      // Writes each segment straight from its array, in order, without building a combined array.
      out.write(this.segments[s], pos, limit - segmentOffset);
      segmentOffset = limit;
      s++;
    }
  }

  @Override
  void write(Buffer buffer) {
    int segmentOffset = 0;
    int s = 0;
    int segmentsLength = this.segments.length;
    while (s < segmentsLength) {
      int pos = this.directory[segmentsLength + s];
      int limit = this.directory[s];
      // Each new segment wraps the existing array over the same range instead of copying. It is
      // appended at the tail of the circular list, or becomes a one-element loop when the buffer
      // is empty.
      Segment segment = new Segment(this.segments[s], pos, (limit - segmentOffset) + pos, true, false);
      if (buffer.head == null) {
        segment.prev = segment;
        segment.next = segment;
        buffer.head = segment;
      } else {
        buffer.head.prev.push(segment);
      }
      segmentOffset = limit;
      s++;
    }
    // After the loop segmentOffset equals the total size, so the buffer grows by exactly this
    // string's length.
    buffer.size += segmentOffset;
  }

  @Override
  public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
    // Out-of-range requests return false rather than throwing.
    if (offset < 0 || offset > size() - byteCount) {
      return false;
    }
    int s = segment(offset);
    while (byteCount > 0) {
      int segmentOffset;
      if (s == 0) {
        segmentOffset = 0;
      } else {
        segmentOffset = this.directory[s - 1];
      }
      // This reduces to directory[s] - offset, the bytes left in the current segment from offset,
      // capped by what remains to compare. Later iterations start at the next segment's first
      // byte.
      int segmentSize = Math.min(byteCount, (this.directory[s] - segmentOffset) + segmentOffset - offset);
      int pos = this.directory[this.segments.length + s];
      if (!other.rangeEquals(otherOffset, this.segments[s], (offset - segmentOffset) + pos, segmentSize)) {
        return false;
      }
      offset += segmentSize;
      otherOffset += segmentSize;
      byteCount -= segmentSize;
      s++;
    }
    return true;
  }

  @Override
  public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
    if (offset < 0 || offset > size() - byteCount || otherOffset < 0 || otherOffset > other.length - byteCount) {
      return false;
    }
    int s = segment(offset);
    while (byteCount > 0) {
      int segmentOffset;
      if (s == 0) {
        segmentOffset = 0;
      } else {
        segmentOffset = this.directory[s - 1];
      }
      int segmentSize = Math.min(byteCount, (this.directory[s] - segmentOffset) + segmentOffset - offset);
      int pos = this.directory[this.segments.length + s];
      if (!Util.arrayRangeEquals(this.segments[s], (offset - segmentOffset) + pos, other, otherOffset, segmentSize)) {
        return false;
      }
      offset += segmentSize;
      otherOffset += segmentSize;
      byteCount -= segmentSize;
      s++;
    }
    return true;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Equality is by content against any ByteString of the same size, however it is segmented.
    if ((o instanceof ByteString) && ((ByteString) o).size() == size() && rangeEquals(0, (ByteString) o, 0, size())) {
      return true;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // A nonzero cached value is reused; otherwise the hash is computed here and stored.
    int result = this.hashCode;
    if (result != 0) {
      return result;
    }
    int result2 = 1;
    int segmentOffset = 0;
    int s = 0;
    int segmentsLength = this.segments.length;
    while (s < segmentsLength) {
      byte[] segment = this.segments[s];
      int pos = this.directory[segmentsLength + s];
      int limit = this.directory[s];
      // Despite its name this is the end index inside the array: start position plus the segment's
      // byte count. The hash runs 31*h + b over every byte in order, starting from 1.
      int segmentSize = (limit - segmentOffset) + pos;
      while (pos < segmentSize) {
        result2 = (result2 * 31) + segment[pos];
        pos++;
      }
      s++;
      segmentOffset = limit;
    }
    this.hashCode = result2;
    return result2;
  }

  @Override
  public int indexOf(byte[] other, int fromIndex) {
    return toByteString().indexOf(other, fromIndex);
  }

  @Override
  public int lastIndexOf(byte[] other, int fromIndex) {
    return toByteString().lastIndexOf(other, fromIndex);
  }
}
