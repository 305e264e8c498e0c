package app.qr;

import errors.a_2;
import errors.c_2;
import errors.g_2;
import errors.h_2;

import ec.b_2;

import java.util.Map;

import qrcode2.f_2;

/**
 * Encodes text as a scaled QR bit matrix. Only QR_CODE is accepted.
 */
public final class QrCodeWriter implements g_2 {

    @Override
    public b_2 a(String contents, a_2 format, int width, int height, Map<c_2, ?> hints)
            throws h_2 {

        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }

        if (format != a_2.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
        }

        // Zero is allowed, because the output is never smaller than the code plus its quiet zone.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions are too small: " + width + 'x' +
                    height);
        }

        // Defaults are level L and a 4-module quiet zone. Hints are parsed from toString(), so an
        // unknown level name or a non-numeric margin throws IllegalArgumentException.
        mc.a_2 errorCorrectionLevel = mc.a_2.L;
        int quietZone = 4;
        if (hints != null) {
            if (hints.containsKey(c_2.ERROR_CORRECTION)) {
                errorCorrectionLevel = mc.a_2.valueOf(hints.get(c_2.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(c_2.MARGIN)) {
                quietZone = Integer.parseInt(hints.get(c_2.MARGIN).toString());
            }
        }

        return renderResult(nc.c_2.n(contents, errorCorrectionLevel, hints), width, height, quietZone);
    }

    // Scales the module matrix up by a whole multiple and centers it in the output.
    private static b_2 renderResult(f_2 code, int width, int height, int quietZone) {
        nc.b_2 input = code.a();
        // Encoding is expected to always produce a matrix.
        if (input == null) {
            throw new IllegalStateException();
        }
        int inputWidth = input.e();
        int inputHeight = input.d();
        // The quiet zone is added on both sides. For example, 25 modules plus 4 on each side gives
        // 33.
        int qrWidth = inputWidth + (quietZone << 1);
        int qrHeight = inputHeight + (quietZone << 1);
        int outputWidth = Math.max(width, qrWidth);
        int outputHeight = Math.max(height, qrHeight);

        // This is at least 1, because each output size is at least the QR size.
        int multiple = Math.min(outputWidth / qrWidth, outputHeight / qrHeight);
        // Padding includes both the quiet zone and the extra white pixels to accommodate the requested
        // dimensions. For example, if input is 25x25 the QR will be 33x33 including the quiet zone.
        // If the requested size is 200x160, the multiple will be 4, for a QR of 132x132. These will
        // handle all the padding from 100x100 (the actual QR) up to 200x160.
        int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
        int topPadding = (outputHeight - (inputHeight * multiple)) / 2;

        b_2 output = new b_2(outputWidth, outputHeight);

        for (int inputY = 0, outputY = topPadding; inputY < inputHeight; inputY++, outputY += multiple) {
            // Write the contents of this row of the barcode
            for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
                if (input.b(inputX, inputY) == 1) {
                    // Each dark module becomes a square of multiple by multiple pixels.
                    output.k(outputX, outputY, multiple, multiple);
                }
            }
        }
        return output;
    }

}
