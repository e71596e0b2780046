/*
 * Checks that a snapshot of an okio Buffer spread over two segments behaves like a plain
 * ByteString of the same bytes. The comparison covers equality both ways, hash, byte reads,
 * substring, rangeEquals, writing and hex. It also checks that the snapshot stays fixed as the
 * buffer grows and keeps byte order when written into another buffer.
 */
package okio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import org.junit.Test;

public class SegmentedByteStringTest {

  private static byte[] bytes(int count) {
    byte[] bytes = new byte[count];
    // Multiplying by 7 makes neighbouring bytes differ, so a range shifted by one byte fails to
    // match.
    for (int i = 0; i < count; i++) bytes[i] = (byte) (i * 7);
    return bytes;
  }

  @Test
  public void snapshotAcrossSegmentsAgreesWithItsBytes() throws Exception {
    byte[] bytes = bytes(8192 + 100);
    // With 8192-byte segments, the first segment holds bytes 0 to 8191 and the second holds the
    // remaining 100, so indexes 8191 and 8192 sit on either side of the boundary.
    Buffer buffer = new Buffer().write(bytes, 0, 8000).write(bytes, 8000, 292);
    ByteString snapshot = buffer.snapshot();
    ByteString plain = ByteString.of(bytes);
    assertTrue(snapshot instanceof SegmentedByteString);
    // The app's own class, ahead of the okio jar's.
    assertTrue(SegmentedByteString.class.getProtectionDomain().getCodeSource().getLocation()
        .getPath().endsWith("/classes/"));
    assertEquals(plain, snapshot);
    // Equality is checked both ways because each class answers equals for itself.
    assertEquals(snapshot, plain);
    assertEquals(plain.hashCode(), snapshot.hashCode());
    assertEquals(bytes[8191], snapshot.getByte(8191));
    assertEquals(bytes[8192], snapshot.getByte(8192));
    // The range 8100 to 8250 crosses the segment boundary at 8192.
    assertEquals(plain.substring(8100, 8250), snapshot.substring(8100, 8250));
    assertTrue(snapshot.rangeEquals(8100, Arrays.copyOfRange(bytes, 8100, 8200), 0, 100));
    assertFalse(snapshot.rangeEquals(8100, Arrays.copyOfRange(bytes, 8101, 8201), 0, 100));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    snapshot.write(out);
    assertArrayEquals(bytes, out.toByteArray());
    assertEquals(plain.hex(), snapshot.hex());

    // Bytes written after the snapshot don't reach it.
    buffer.write(bytes, 0, 5);
    assertEquals(8292, snapshot.size());
  }

  @Test
  public void snapshotWrittenIntoAnotherBuffer() {
    byte[] bytes = bytes(9000);
    Buffer source = new Buffer().write(bytes, 0, 9000);
    Buffer target = new Buffer().write(bytes, 0, 3);
    source.snapshot().write(target);
    target.write(bytes, 0, 2);
    byte[] expected = new byte[9005];
    System.arraycopy(bytes, 0, expected, 0, 3);
    System.arraycopy(bytes, 0, expected, 3, 9000);
    System.arraycopy(bytes, 0, expected, 9003, 2);
    // The expected bytes are the 3 written first, all 9000 from the snapshot, then the 2 written
    // after, 9005 in all.
    assertArrayEquals(expected, target.snapshot().toByteArray());
  }
}
