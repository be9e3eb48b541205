/*
 * Produces the AAC audio track from the microphone for MediaEncoder. prepare configures an AAC-LC
 * mono codec at 44.1 kHz and 64 kbit/s, opens an AudioRecord with 16-bit PCM and tells the
 * listener it is ready; startRecording fixes the start time and starts the microphone before the
 * base class's own start. alimentar reads one PCM block and queues it, finalizarEntrada queues an
 * empty end-of-stream buffer, and liberar stops and frees the microphone before the base class's
 * release. Timestamps come from the count of samples queued, not from a clock read on each block.
 */
package br.welvanix.branovia.es.samsung.encoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * AAC audio track from the microphone (mono, 44.1 kHz). The encoder thread reads the microphone
 * and queues the PCM into the codec.
 */
public class MediaAudioEncoder extends MediaEncoder {
    private static final String MIME_TYPE = "audio/mp4a-latm";
    private static final int SAMPLE_RATE = 44100;
    private static final int BIT_RATE = 64000;
    /**
     * 1024 16-bit mono samples are 2048 bytes per read, about 23 ms of audio at 44100 Hz.
     */
    private static final int AMOSTRAS_POR_LEITURA = 1024;

    private AudioRecord mAudioRecord;
    private byte[] mBuffer;
    private long mInicioUs;
    /**
     * Samples queued since startRecording; the basis of each presentation time.
     */
    private long mAmostrasLidas;

    public MediaAudioEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener) {
        super(muxer, listener);
    }

    @Override
    void prepare() throws IOException {
        MediaFormat format = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);

        mMediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
        mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mMediaCodec.start();

        // The record buffer is the larger of the platform minimum and four reads (8192 bytes).
        int minimo = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        mBuffer = new byte[AMOSTRAS_POR_LEITURA * 2];
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minimo, mBuffer.length * 4));
        // AudioRecord does not throw when the microphone cannot be opened; it reports a state
        // other than STATE_INITIALIZED, which is turned into an IOException here.
        if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            mAudioRecord.release();
            mAudioRecord = null;
            throw new IOException("Microfone indisponível.");
        }
        if (mListener != null) {
            mListener.onPrepared(this);
        }
    }

    @Override
    void startRecording() {
        // In microseconds, the unit MediaCodec uses for presentation times.
        mInicioUs = System.nanoTime() / 1000;
        mAmostrasLidas = 0;
        // The microphone starts before the base class's start.
        mAudioRecord.startRecording();
        super.startRecording();
    }

    /**
     * Reads one block from the microphone and queues it, stamped from the samples read so far.
     */
    @Override
    protected void alimentar() {
        // A negative result is an AudioRecord error code and 0 means nothing was read; neither
        // queues anything.
        int lidos = mAudioRecord.read(mBuffer, 0, mBuffer.length);
        if (lidos > 0) {
            enfileirar(mBuffer, lidos, 0);
        }
    }

    @Override
    protected void finalizarEntrada() {
        // An empty buffer with the end-of-stream flag, stamped just after the last sample queued.
        enfileirar(mBuffer, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }

    private void enfileirar(byte[] dados, int tamanho, int flags) {
        int indice = mMediaCodec.dequeueInputBuffer(TIMEOUT_USEC);
        // When no input buffer frees up within TIMEOUT_USEC, the block is dropped and the sample
        // count is not advanced.
        if (indice < 0) {
            return;
        }
        ByteBuffer entrada = mMediaCodec.getInputBuffer(indice);
        // Bytes beyond the codec buffer's free space are left out.
        int copiar = Math.min(tamanho, entrada.remaining());
        entrada.put(dados, 0, copiar);
        // The long multiplication avoids int overflow. Example: after one block of 1024 samples,
        // pts = start + 1024 * 1000000 / 44100 = start + 23219 µs.
        long pts = mInicioUs + mAmostrasLidas * 1000000L / SAMPLE_RATE;
        // Two bytes make one 16-bit sample.
        mAmostrasLidas += copiar / 2;
        mMediaCodec.queueInputBuffer(indice, 0, copiar, pts, flags);
    }

    @Override
    protected void liberar() {
        if (mAudioRecord != null) {
            try {
                // stop throws if the recorder never started; that is ignored so release still
                // runs.
                mAudioRecord.stop();
            } catch (Exception ignored) {
            }
            mAudioRecord.release();
            mAudioRecord = null;
        }
        super.liberar();
    }
}
