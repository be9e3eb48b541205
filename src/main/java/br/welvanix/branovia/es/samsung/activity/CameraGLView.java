/*
 * Shows the back camera in a GL view and feeds the same frames to a video encoder. The constructor
 * sets up a GLES 2 renderer that draws only when asked. When the GL surface is created, the
 * renderer makes an external texture and a SurfaceTexture, then posts abrirCamera to the UI
 * thread, which opens the back camera at the supported preview size closest to the requested one
 * and points it at that texture. Each new camera frame requests a render: onDrawFrame takes the
 * frame, rotates it by mRotacao and draws it on screen, and while the encoder given to
 * setVideoEncoder is capturing, draws it again into that encoder's input surface with the frame's
 * timestamp. onPause closes the camera before the GL thread pauses.
 */
package br.welvanix.branovia.es.samsung.activity;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import br.welvanix.branovia.es.samsung.encoder.MediaVideoEncoder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Back-camera preview for FragmentVideo. The camera draws into a SurfaceTexture; each frame is
 * drawn on screen and, while a video encoder is set and capturing, also onto the encoder's input
 * surface. The image is stretched to fill both.
 */
public class CameraGLView extends GLSurfaceView {
    private static final String TAG = "CameraGLView";
    /**
     * The only scale mode: mScaleMode is final and holds it, so getScaleMode always returns 0.
     */
    public static final int SCALE_STRETCH_FIT = 0;

    private final CameraRenderer mRenderer;
    private final int mScaleMode = SCALE_STRETCH_FIT;
    /**
     * Requested preview size, read by tamanhoMaisProximo only when the camera opens, so
     * setVideoSize changes the size only at the next opening.
     */
    private int mVideoWidth = 640;
    private int mVideoHeight = 480;
    private Camera mCamera;
    /**
     * Volatile because abrirCamera writes it on the UI thread while onDrawFrame reads it on the GL
     * thread.
     */
    private volatile int mRotacao;

    public CameraGLView(Context context) {
        this(context, null);
    }

    public CameraGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRenderer = new CameraRenderer();
        // Must come before setRenderer; the shaders below are GLSL for GLES 2.
        setEGLContextClientVersion(2);
        setRenderer(mRenderer);
        // Draws only after onFrameAvailable calls requestRender, so each camera frame gets one
        // draw and there is no redraw without a new frame.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Size asked of the camera preview (the closest supported one is used).
     */
    public void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
    }

    public int getScaleMode() {
        return mScaleMode;
    }

    @Override
    public void onPause() {
        // The camera is released before the GL thread pauses; it opens again only through
        // onSurfaceCreated, when a GL context is created again.
        fecharCamera();
        super.onPause();
    }

    /**
     * Frames go to this encoder's input surface from now on; null stops that.
     */
    public void setVideoEncoder(final MediaVideoEncoder encoder) {
        // queueEvent moves the change onto the GL thread: setEncoder destroys an EGL surface
        // through that thread's current display, and onDrawFrame reads mEncoder there.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mRenderer.setEncoder(encoder);
            }
        });
    }

    /**
     * Runs on the UI thread, once the renderer has a SurfaceTexture.
     */
    private void abrirCamera(SurfaceTexture surfaceTexture) {
        // Closing first keeps at most one open camera when the GL surface is created again.
        fecharCamera();
        int id = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Takes the first camera that faces back; with none, id stays -1 and nothing opens.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                id = i;
                break;
            }
        }
        if (id == -1) {
            Log.e(TAG, "Câmera traseira não encontrada.");
            return;
        }
        try {
            mCamera = Camera.open(id);
            Camera.Parameters parametros = mCamera.getParameters();
            Camera.Size tamanho = tamanhoMaisProximo(parametros.getSupportedPreviewSizes());
            if (tamanho != null) {
                parametros.setPreviewSize(tamanho.width, tamanho.height);
            }
            List<String> focos = parametros.getSupportedFocusModes();
            if (focos != null && focos.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parametros.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            parametros.setRecordingHint(true);
            mCamera.setParameters(parametros);
            // Adding 360 keeps the value non-negative before the modulo. Example: sensor
            // orientation 90 with the screen at ROTATION_270 gives (90 - 270 + 360) % 360 = 180;
            // at ROTATION_0 it gives 90.
            mRotacao = (info.orientation - grausDaTela() + 360) % 360;
            // Parameters are applied before the texture is attached and the preview starts.
            mCamera.setPreviewTexture(surfaceTexture);
            mCamera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "Não foi possível abrir a câmera.", e);
            // Releases a camera that opened but failed while being set up.
            fecharCamera();
        }
    }

    private void fecharCamera() {
        if (mCamera != null) {
            try {
                // A failing stopPreview is only logged, so release still runs and mCamera is
                // cleared.
                mCamera.stopPreview();
            } catch (Exception e) {
                Log.e(TAG, "stopPreview", e);
            }
            mCamera.release();
            mCamera = null;
        }
    }

    private Camera.Size tamanhoMaisProximo(List<Camera.Size> tamanhos) {
        if (tamanhos == null) {
            return null;
        }
        Camera.Size melhor = null;
        int menorDiferenca = Integer.MAX_VALUE;
        for (Camera.Size t : tamanhos) {
            // Distance is the sum of width and height gaps. Example: asked 640x480, candidates
            // 640x360 (gap 120) and 720x480 (gap 80) give 720x480. The strict comparison keeps the
            // first of tied sizes; an empty list gives null and the camera's size is left alone.
            int diferenca = Math.abs(t.width - mVideoWidth) + Math.abs(t.height - mVideoHeight);
            if (diferenca < menorDiferenca) {
                menorDiferenca = diferenca;
                melhor = t;
            }
        }
        return melhor;
    }

    private int grausDaTela() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            // With no window service the screen counts as unrotated.
            return 0;
        }
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Positions go through uMvp (the rotation); texture coordinates go through the
     * SurfaceTexture's transform matrix.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uMvp;\n" +
            "uniform mat4 uTexMatrix;\n" +
            "attribute vec4 aPosicao;\n" +
            "attribute vec4 aTextura;\n" +
            "varying vec2 vTextura;\n" +
            "void main() {\n" +
            "  gl_Position = uMvp * aPosicao;\n" +
            "  vTextura = (uTexMatrix * aTextura).xy;\n" +
            "}\n";

    /**
     * A camera frame in a SurfaceTexture is an external OES texture, which needs this extension
     * and the samplerExternalOES type.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTextura;\n" +
            "uniform samplerExternalOES sTextura;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(sTextura, vTextura);\n" +
            "}\n";

    /**
     * A quad covering the whole viewport as a four-vertex triangle strip, two floats per vertex.
     * COORDENADAS maps its corners to the texture's corners, so the image fills the viewport
     * whatever its aspect ratio.
     */
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] COORDENADAS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    /**
     * Everything here runs on the GL thread.
     */
    private class CameraRenderer implements Renderer, SurfaceTexture.OnFrameAvailableListener {
        /**
         * Filled on every frame by getTransformMatrix and passed as uTexMatrix.
         */
        private final float[] mMatrizTextura = new float[16];
        private final float[] mMvp = new float[16];
        private final FloatBuffer mVertices = criarBuffer(VERTICES);
        private final FloatBuffer mCoordenadas = criarBuffer(COORDENADAS);
        private SurfaceTexture mSurfaceTexture;
        private int mTextura;
        private int mPrograma;
        private int mLargura;
        private int mAltura;
        private MediaVideoEncoder mEncoder;
        /**
         * Created on the first capturing frame, destroyed by setEncoder, and dropped without
         * destroying when onSurfaceCreated starts a new context.
         */
        private EGLSurface mEncoderSurface;

        @Override
        public void onSurfaceCreated(GL10 unused, javax.microedition.khronos.egl.EGLConfig config) {
            // A new GL context: the old texture, program and encoder surface are gone with the old one.
            mEncoderSurface = null;
            // The previous SurfaceTexture was tied to a texture of the old context.
            if (mSurfaceTexture != null) {
                mSurfaceTexture.release();
            }
            int[] texturas = new int[1];
            GLES20.glGenTextures(1, texturas, 0);
            mTextura = texturas[0];
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextura);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            mPrograma = criarPrograma();

            // Created on the GL thread around the new texture; its frames reach onFrameAvailable.
            final SurfaceTexture surfaceTexture = new SurfaceTexture(mTextura);
            surfaceTexture.setOnFrameAvailableListener(this);
            mSurfaceTexture = surfaceTexture;
            // The camera is opened on the UI thread through the View's post, not on the GL thread.
            post(new Runnable() {
                @Override
                public void run() {
                    abrirCamera(surfaceTexture);
                }
            });
        }

        @Override
        public void onSurfaceChanged(GL10 unused, int width, int height) {
            mLargura = width;
            mAltura = height;
        }

        @Override
        public void onDrawFrame(GL10 unused) {
            // Before the first onSurfaceCreated there is no texture to draw.
            if (mSurfaceTexture == null) {
                return;
            }
            // Takes the newest camera frame into the texture; the matrix read next describes that
            // frame.
            mSurfaceTexture.updateTexImage();
            mSurfaceTexture.getTransformMatrix(mMatrizTextura);
            // The sensor image turned clockwise by mRotacao stands upright on this screen.
            Matrix.setRotateM(mMvp, 0, -mRotacao, 0f, 0f, 1f);

            // Set on every frame because desenharNoEncoder leaves the viewport at the encoder's
            // size.
            GLES20.glViewport(0, 0, mLargura, mAltura);
            desenhar();

            // Frames go to the encoder only while it reports capturing; otherwise only the screen
            // is drawn.
            if (mEncoder != null && mEncoder.isCapturing()) {
                desenharNoEncoder(mSurfaceTexture.getTimestamp());
            }
        }

        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            // requestRender may be called from any thread; it wakes the GL thread, which then runs
            // onDrawFrame.
            requestRender();
        }

        void setEncoder(MediaVideoEncoder encoder) {
            if (mEncoderSurface != null) {
                // Destroys the surface made for the previous encoder's input on the current
                // display of the GL thread.
                EGL14.eglDestroySurface(EGL14.eglGetCurrentDisplay(), mEncoderSurface);
                mEncoderSurface = null;
            }
            mEncoder = encoder;
        }

        /**
         * Draws the frame once more onto the encoder's input surface (made current on the same
         * context) and goes back to the screen surface.
         */
        private void desenharNoEncoder(long timestampNs) {
            EGLDisplay display = EGL14.eglGetCurrentDisplay();
            EGLContext contexto = EGL14.eglGetCurrentContext();
            // The screen's draw surface, kept so that it can be made current again at the end.
            EGLSurface tela = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
            if (mEncoderSurface == null) {
                Surface entrada = mEncoder.getInputSurface();
                if (entrada == null) {
                    return;
                }
                int[] idConfig = new int[1];
                // The encoder surface is made with the current context's own config, so the same
                // context can be made current on it.
                EGL14.eglQueryContext(display, contexto, EGL14.EGL_CONFIG_ID, idConfig, 0);
                EGLConfig[] configs = new EGLConfig[1];
                int[] quantidade = new int[1];
                EGL14.eglChooseConfig(display, new int[]{EGL14.EGL_CONFIG_ID, idConfig[0], EGL14.EGL_NONE}, 0,
                        configs, 0, 1, quantidade, 0);
                // With no matching config the frame is skipped, and creation is tried again on the
                // next frame.
                if (quantidade[0] < 1) {
                    return;
                }
                mEncoderSurface = EGL14.eglCreateWindowSurface(display, configs[0], entrada, new int[]{EGL14.EGL_NONE}, 0);
                if (mEncoderSurface == null || mEncoderSurface == EGL14.EGL_NO_SURFACE) {
                    Log.e(TAG, "Superfície do encoder não criada: " + EGL14.eglGetError());
                    // Left null so that creation is tried again on the next capturing frame.
                    mEncoderSurface = null;
                    return;
                }
            }
            // If the encoder surface cannot be made current, the frame is skipped but the screen
            // surface is still restored below.
            if (EGL14.eglMakeCurrent(display, mEncoderSurface, mEncoderSurface, contexto)) {
                GLES20.glViewport(0, 0, mEncoder.getWidth(), mEncoder.getHeight());
                desenhar();
                // Set before the swap, so the encoded frame carries the camera frame's timestamp
                // in nanoseconds.
                EGLExt.eglPresentationTimeANDROID(display, mEncoderSurface, timestampNs);
                EGL14.eglSwapBuffers(display, mEncoderSurface);
            }
            // Restores the screen surface, which GLSurfaceView swaps after onDrawFrame returns.
            EGL14.eglMakeCurrent(display, tela, tela, contexto);
        }

        private void desenhar() {
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            // Clears to opaque black, then draws the quad over the whole viewport.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glUseProgram(mPrograma);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextura);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(mPrograma, "sTextura"), 0);
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mPrograma, "uMvp"), 1, false, mMvp, 0);
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mPrograma, "uTexMatrix"), 1, false, mMatrizTextura, 0);
            int posicao = GLES20.glGetAttribLocation(mPrograma, "aPosicao");
            int textura = GLES20.glGetAttribLocation(mPrograma, "aTextura");
            GLES20.glEnableVertexAttribArray(posicao);
            // Stride 8 is two floats of 4 bytes each per vertex.
            GLES20.glVertexAttribPointer(posicao, 2, GLES20.GL_FLOAT, false, 8, mVertices);
            GLES20.glEnableVertexAttribArray(textura);
            GLES20.glVertexAttribPointer(textura, 2, GLES20.GL_FLOAT, false, 8, mCoordenadas);
            // Four strip vertices make two triangles that cover the quad.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(posicao);
            GLES20.glDisableVertexAttribArray(textura);
        }

        private int criarPrograma() {
            int programa = GLES20.glCreateProgram();
            GLES20.glAttachShader(programa, compilar(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
            GLES20.glAttachShader(programa, compilar(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
            GLES20.glLinkProgram(programa);
            int[] status = new int[1];
            GLES20.glGetProgramiv(programa, GLES20.GL_LINK_STATUS, status, 0);
            // A failed link is only logged; the program handle is returned either way.
            if (status[0] != GLES20.GL_TRUE) {
                Log.e(TAG, "Programa GL: " + GLES20.glGetProgramInfoLog(programa));
            }
            return programa;
        }

        private int compilar(int tipo, String codigo) {
            int shader = GLES20.glCreateShader(tipo);
            GLES20.glShaderSource(shader, codigo);
            GLES20.glCompileShader(shader);
            int[] status = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
            // A failed compile is only logged with the driver's message; the shader is returned
            // either way.
            if (status[0] == 0) {
                Log.e(TAG, "Shader GL: " + GLES20.glGetShaderInfoLog(shader));
            }
            return shader;
        }
    }

    private static FloatBuffer criarBuffer(float[] valores) {
        // 4 bytes per float in a direct, native-order buffer, the kind glVertexAttribPointer
        // reads; position(0) makes GL read from the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(valores.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(valores).position(0);
        return buffer;
    }
}
