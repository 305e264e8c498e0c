/*
 * Maps characters to small symbol values and writes them in groups of three. It leaves group mode
 * as soon as CodecUtil.lookAhead, checked from the position after a full group, does not report
 * exactly groupSize. decode reads and advances the cursor one character at a time. finish rewinds
 * the cursor over the characters still buffered and writes the closing character when the
 * remaining-space checks call for it.
 */
package app.codec;

/**
 * Maps characters to symbol values and writes them out in groups of three.
 */
final class GroupDecoder extends Codec {
  @Override
  public void decode(InputCursor input) {
    StringBuilder buffer = new StringBuilder();
    while (input.hasMore()) {
      char c = input.current();
      input.pos++;
      appendSymbol(c, buffer);
      // Every third symbol completes a group. If the look-ahead from the new position does not
      // report 3, mode 0 is set and the loop stops.
      if (buffer.length() % 3 == 0) {
        Codec.writeGroup(input, buffer);
        if (CodecUtil.lookAhead(input.getText(), input.pos, groupSize()) != groupSize()) {
          input.setMode(0);
          break;
        }
      }
    }
    finish(input, buffer);
  }


  @Override
  int appendSymbol(char c, StringBuilder s) {
    // Values: carriage return 0, '*' 1, '>' 2, space 3, digits 4 to 13, capital letters 14 to 39.
    // For example 'C' gives 2 + 14 = 16 and '7' gives 7 + 4 = 11. decode ignores the returned
    // count.
    switch (c) {
      case '\r': s.append((char) 0); return 1;
      case '>' : s.append((char) 2); return 1;
      case '*' : s.append((char) 1); return 1;
      case ' ' : s.append((char) 3); return 1;
      default:
        if (c >= 'A' && c <= 'Z') {
          s.append((char) (c - 'A' + 14));
          return 1;
        } else if (c >= '0' && c <= '9') {
          s.append((char) (c - '0' + 4));
          return 1;
        }
        CodecUtil.illegalCharacter(c); return 1;
    }
  }

  @Override
  public int groupSize() {
    return 3;
  }

  @Override
  void finish(InputCursor input, StringBuilder buffer) {
    input.updateSymbol();
    // Symbol capacity minus the codewords already written, that is, the space still free in the
    // symbol.
    int currentIndex = input.getSymbol().getCapacity() - input.getCodewordCount();
    int unpackedLength = buffer.length();
    // Steps the cursor back over every character still in the buffer so that they can be read
    // again.
    input.pos -= unpackedLength;
    if (input.getRemaining() > 1 || 1 < currentIndex || input.getRemaining() != currentIndex) {
      input.write('\u00fe');
    }
    if (input.getNewMode() < 0) {
      input.setMode(0);
    }
  }
}
