/*
 * Declares the contract for writing encoded media into an output container: a factory reports
 * which output and sample MIME types it supports and opens a muxer on a file descriptor or path,
 * then callers add tracks and write samples under the returned track ids.
 */
package com.google.android.exoplayer2.transformer;

import android.os.ParcelFileDescriptor;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;

import java.io.IOException;
import java.nio.ByteBuffer;

interface Muxer {
    interface MuxerFactory {
        boolean supportsOutputMimeType(String mimeType);

        /**
         * The sample MIME type is nullable, so implementations must answer for a null value.
         */
        boolean supportsSampleMimeTypes(
                @Nullable String sampleMimeType, String outputMimeType);

        Muxer createMuxer(ParcelFileDescriptor fileDescriptor, String outputMimeType)
                throws IOException;

        Muxer createMuxerByPath(String outputPathStr, String outputMimeType)
                throws IOException;
    }

    int addTrack(Format format);

    void writeSampleData(
            int trackId, ByteBuffer data, boolean isKeyFrame, long presentationTimeUs);

    void setFastStart(boolean enabled);
}
