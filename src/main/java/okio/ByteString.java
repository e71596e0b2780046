package okio;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * An immutable sequence of bytes. Its short method names are those of the build it came from.
 */
public class ByteString implements Serializable {
  private static final long serialVersionUID = 1L;
  private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

  final byte[] data;
  transient int hashCode;

  ByteString(byte[] data) {
    this.data = data;
  }

  /** The bytes as UTF-8 text. */
  public String b() {
    return new String(data, StandardCharsets.UTF_8);
  }

  /** Base64. */
  public String c() {
    return Base64.getEncoder().encodeToString(data);
  }

  /** URL-safe Base64. */
  public String n() {
    return Base64.getUrlEncoder().encodeToString(data);
  }

  public String string(Charset charset) {
    if (charset == null) throw new IllegalArgumentException("charset == null");
    return new String(data, charset);
  }

  /** Lower-case hex. */
  public String d() {
    char[] result = new char[data.length * 2];
    int c = 0;
    for (byte b : data) {
      result[c++] = HEX_DIGITS[(b >> 4) & 0xf];
      result[c++] = HEX_DIGITS[b & 0xf];
    }
    return new String(result);
  }

  /** MD5. */
  public ByteString f() {
    return digest("MD5");
  }

  /** SHA-1. */
  public ByteString g() {
    return digest("SHA-1");
  }

  /** SHA-256. */
  public ByteString h() {
    return digest("SHA-256");
  }

  private ByteString digest(String algorithm) {
    try {
      return new ByteString(MessageDigest.getInstance(algorithm).digest(data));
    } catch (GeneralSecurityException e) {
      throw new AssertionError(e);
    }
  }

  /** HMAC-SHA1 with {@code key}. */
  public ByteString c(ByteString key) {
    return hmac("HmacSHA1", key);
  }

  /** HMAC-SHA256 with {@code key}. */
  public ByteString d(ByteString key) {
    return hmac("HmacSHA256", key);
  }

  private ByteString hmac(String algorithm, ByteString key) {
    try {
      Mac mac = Mac.getInstance(algorithm);
      mac.init(new SecretKeySpec(key.toByteArray(), algorithm));
      return new ByteString(mac.doFinal(data));
    } catch (GeneralSecurityException e) {
      throw new IllegalArgumentException(e);
    }
  }

  /** ASCII lower case; this byte string when nothing changes. */
  public ByteString k() {
    return mapAscii('A', 'Z', 'a' - 'A');
  }

  /** ASCII upper case; this byte string when nothing changes. */
  public ByteString l() {
    return mapAscii('a', 'z', 'A' - 'a');
  }

  private ByteString mapAscii(char from, char to, int shift) {
    byte[] result = null;
    for (int i = 0; i < data.length; i++) {
      if (data[i] >= from && data[i] <= to) {
        if (result == null) result = data.clone();
        result[i] = (byte) (data[i] + shift);
      }
    }
    return result == null ? this : new ByteString(result);
  }

  public ByteString substring(int beginIndex) {
    return substring(beginIndex, data.length);
  }

  public ByteString substring(int beginIndex, int endIndex) {
    if (beginIndex < 0) throw new IllegalArgumentException("beginIndex < 0");
    if (endIndex > data.length) {
      throw new IllegalArgumentException("endIndex > length(" + data.length + ")");
    }
    if (endIndex < beginIndex) throw new IllegalArgumentException("endIndex < beginIndex");
    if (beginIndex == 0 && endIndex == data.length) return this;
    return new ByteString(Arrays.copyOfRange(data, beginIndex, endIndex));
  }

  public byte getByte(int pos) {
    return data[pos];
  }

  public int size() {
    return data.length;
  }

  public byte[] toByteArray() {
    return data.clone();
  }

  byte[] internalArray() {
    return data;
  }

  public ByteBuffer asByteBuffer() {
    return ByteBuffer.wrap(data).asReadOnlyBuffer();
  }

  public void write(OutputStream out) throws IOException {
    if (out == null) throw new IllegalArgumentException("out == null");
    out.write(data);
  }

  void write(Buffer buffer) {
    buffer.write(data, 0, data.length);
  }

  public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
    return other.rangeEquals(otherOffset, this.data, offset, byteCount);
  }

  public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
    return offset >= 0 && offset <= data.length - byteCount
        && otherOffset >= 0 && otherOffset <= other.length - byteCount
        && Util.arrayRangeEquals(data, offset, other, otherOffset, byteCount);
  }

  /** The first index of {@code other} at or after {@code fromIndex}, or -1. */
  public int b(byte[] other, int fromIndex) {
    for (int i = Math.max(fromIndex, 0), last = data.length - other.length; i <= last; i++) {
      if (Util.arrayRangeEquals(data, i, other, 0, other.length)) return i;
    }
    return -1;
  }

  /** The last index of {@code other} at or before {@code fromIndex}, or -1. */
  public int a(byte[] other, int fromIndex) {
    for (int i = Math.min(fromIndex, data.length - other.length); i >= 0; i--) {
      if (Util.arrayRangeEquals(data, i, other, 0, other.length)) return i;
    }
    return -1;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    return o instanceof ByteString
        && ((ByteString) o).size() == data.length
        && ((ByteString) o).rangeEquals(0, data, 0, data.length);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    return result != 0 ? result : (hashCode = Arrays.hashCode(data));
  }

  @Override
  public String toString() {
    if (data.length == 0) return "[size=0]";
    if (data.length <= 64) return "[hex=" + d() + "]";
    return "[size=" + data.length + " hex=" + substring(0, 64).d() + "…]";
  }
}
