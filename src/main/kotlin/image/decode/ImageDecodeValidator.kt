package image.decode

import image.EncodedImage
import logging.Logger

object ImageDecodeValidator {

    private const val MAX_ALLOWED_IMAGE_DIMENSION = 32768
    private const val TAG = "DecodeValidationUtils"

    /**
     * Callers must keep offset and offset + 1 inside the array when length is at least 2.
     */
    fun isKnownImageHeader(encodedBytes: ByteArray, offset: Int, length: Int): Boolean {
        // Check whether the first two bytes match a known image signature.
        if (length < 2) {
            // Not enough bytes are available to examine a signature.
            return true
        }

        // Masking turns the signed byte into 0..255, so values such as 0xFF and 0x89 compare
        // correctly.
        val a = encodedBytes[offset].toInt() and 0xFF
        val b = encodedBytes[offset + 1].toInt() and 0xFF

        return (a == 0xFF && b == 0xD8) || // JPEG
                (a == 0x89 && b == 0x50) || // PNG 89 50
                (a == 0x52 && b == 0x49) || // WebP RIFF 52 49
                (a == 0x47 && b == 0x49) // GIF 47 49
    }

    fun hasValidDimensions(encodedImage: EncodedImage, platformDecoderOptions: PlatformDecoderOptions): Boolean {
        // Skip the check when callers opt out of dimension validation.
        if (!platformDecoderOptions.shouldValidateDimensions()) {
            return true
        }

        var width: Int
        var height: Int
        // Read width and height together under the image's lock.
        synchronized(encodedImage) {
            width = encodedImage.width
            height = encodedImage.height
        }

        val hasDimensions = width != -1 && height != -1
        // Unknown dimensions are rejected without logging.
        if (hasDimensions) {
            // Each side must be 1..32768 inclusive; 32768x1 passes, while 32769x1 is logged and
            // reported.
            if (width > 0 &&
                height > 0 &&
                width <= MAX_ALLOWED_IMAGE_DIMENSION &&
                height <= MAX_ALLOWED_IMAGE_DIMENSION
            ) {
                return true
            }

            Logger.warn(TAG, "Rejecting decode with invalid dimensions: $width" + "x" + "$height")

            platformDecoderOptions.onInvalidDimensions()
        }
        return false
    }

    /**
     * A 10-byte array with offset 4 and length 6 passes; length 7 fails.
     */
    fun isRangeValid(bytes: ByteArray?, offset: Int, length: Int): Boolean {
        return bytes != null &&
                length > 0 &&
                bytes.size >= offset + length
    }
}
