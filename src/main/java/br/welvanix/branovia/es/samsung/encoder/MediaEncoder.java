package br.welvanix.branovia.es.samsung.encoder;

import android.media.MediaCodec;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * One encoder track of a MediaMuxerWrapper recording. After prepare, startRecording runs a thread
 * that feeds the codec (see alimentar) and hands each encoded sample to the muxer, until
 * stopRecording; then the end of stream is signalled and drained, and the codec freed.
 */
public abstract class MediaEncoder implements Runnable {
    private static final String TAG = "MediaEncoder";
    protected static final int TIMEOUT_USEC = 10000;
    /**
     * Empty waits (of TIMEOUT_USEC each) accepted while draining the end of stream: about 1 s.
     */
    private static final int MAX_ESPERAS_FIM = 100;
    /**
     * How long an encoder with samples waits for the other tracks before the muxer starts.
     */
    private static final long ESPERA_INICIO_MUXER_MS = 2000;

    public interface MediaEncoderListener {
        void onPrepared(MediaEncoder encoder);

        void onStopped(MediaEncoder encoder);
    }

    protected final MediaMuxerWrapper mMuxer;
    protected final MediaEncoderListener mListener;
    protected MediaCodec mMediaCodec;
    protected volatile boolean mIsCapturing;
    private volatile boolean mRequestStop;
    private int mTrackIndex = -1;
    private long mUltimoPts;
    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();

    public MediaEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener) {
        if (muxer == null) {
            throw new NullPointerException("MediaMuxerWrapper é obrigatório.");
        }
        mMuxer = muxer;
        mListener = listener;
        muxer.addEncoder(this);
    }

    /**
     * Creates and starts the codec (and its input), then tells the listener.
     */
    abstract void prepare() throws IOException;

    /**
     * Feeds one step of input to the codec; runs on the encoder thread while recording.
     */
    protected abstract void alimentar() throws IOException;

    /**
     * Tells the codec that the input ended.
     */
    protected abstract void finalizarEntrada();

    public boolean isCapturing() {
        return mIsCapturing;
    }

    void startRecording() {
        mRequestStop = false;
        mIsCapturing = true;
        new Thread(this, getClass().getSimpleName()).start();
    }

    void stopRecording() {
        mRequestStop = true;
    }

    @Override
    public void run() {
        try {
            while (!mRequestStop) {
                alimentar();
                drenar(false);
            }
            mIsCapturing = false;
            finalizarEntrada();
            drenar(true);
        } catch (Exception e) {
            Log.e(TAG, "Falha na gravação", e);
        } finally {
            mIsCapturing = false;
            if (mListener != null) {
                try {
                    mListener.onStopped(this);
                } catch (Exception e) {
                    Log.e(TAG, "onStopped", e);
                }
            }
            liberar();
            mMuxer.encoderParado();
        }
    }

    /**
     * Moves the codec's ready output to the muxer. With fim set it keeps going until the end of
     * stream (or about 1 s without output).
     */
    protected void drenar(boolean fim) {
        int esperas = 0;
        while (true) {
            int indice = mMediaCodec.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
            if (indice == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!fim || ++esperas > MAX_ESPERAS_FIM) {
                    return;
                }
            } else if (indice == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (mTrackIndex < 0) {
                    mTrackIndex = mMuxer.addTrack(mMediaCodec.getOutputFormat());
                    mMuxer.aguardarInicio(ESPERA_INICIO_MUXER_MS);
                }
            } else if (indice >= 0) {
                ByteBuffer dados = mMediaCodec.getOutputBuffer(indice);
                // Codec config data already went to the muxer with the output format.
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    mBufferInfo.size = 0;
                }
                if (mBufferInfo.size > 0 && dados != null && mTrackIndex >= 0) {
                    if (mBufferInfo.presentationTimeUs < mUltimoPts) {
                        mBufferInfo.presentationTimeUs = mUltimoPts;
                    }
                    dados.position(mBufferInfo.offset);
                    dados.limit(mBufferInfo.offset + mBufferInfo.size);
                    mMuxer.writeSampleData(mTrackIndex, dados, mBufferInfo);
                    mUltimoPts = mBufferInfo.presentationTimeUs;
                }
                mMediaCodec.releaseOutputBuffer(indice, false);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Frees the codec; subclasses free their input too.
     */
    protected void liberar() {
        if (mMediaCodec != null) {
            try {
                mMediaCodec.stop();
            } catch (Exception e) {
                Log.e(TAG, "stop", e);
            }
            mMediaCodec.release();
            mMediaCodec = null;
        }
    }
}
