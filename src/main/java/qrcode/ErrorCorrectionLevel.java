/*
 * Enumerates four error-correction levels, each carrying the two-bit value that getBits returns.
 */
package qrcode;

public enum ErrorCorrectionLevel {

  L(0x01),
  M(0x00),
  Q(0x03),
  H(0x02);

  // Levels indexed by their bit value
  private static final ErrorCorrectionLevel[] valuesByBits =
      {M, L, H, Q};

  private final int bits;

  ErrorCorrectionLevel(int bits) {
    this.bits = bits;
  }

  public int getBits() {
    return bits;
  }
}
