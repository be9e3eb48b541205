/*
 * Stand-in for libBfc.so, the boroscope "Fix" native library (README "Device stand-ins") behind the two
 * `external` functions of src/main/java/br/welvanix/libboroscopio/NativeSocket.kt. The real device protocol is
 * unknown; this honours the loopback contract only: startStream() starts a server on 127.0.0.1:7060 that sends
 * each TCP client a raw MJPEG stream (JPEG after JPEG, about 10 fps) and answers "ok."; stopStream() stops it and
 * answers "ok.". The frames are generated here: 320x240 baseline JPEGs made only of flat 8x8 blocks (DC
 * coefficients), a colour that changes per frame with a moving dark bar, and "quadro N" in a COM segment.
 *
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux -o target/native/libBfc.so \
 *        stubs/native/bfc.c -lpthread
 */
#include <jni.h>
#include <arpa/inet.h>
#include <errno.h>
#include <netinet/in.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

#define PORTA 7060
#define LARGURA 320
#define ALTURA 240

static pthread_mutex_t trava = PTHREAD_MUTEX_INITIALIZER;
static pthread_t aceitador;
static int servidor = -1;
static volatile int ativo = 0;
static volatile unsigned quadros = 0;

/* ---- JPEG ------------------------------------------------------------------------------------------------- */

typedef struct {
    unsigned char *d;
    size_t n, cap;
    unsigned acc;
    int bits;
} Buf;

static void byte_(Buf *b, unsigned char c) {
    if (b->n == b->cap) {
        b->cap = b->cap ? b->cap * 2 : 4096;
        b->d = realloc(b->d, b->cap);
    }
    b->d[b->n++] = c;
}

static void bytes_(Buf *b, const void *p, size_t n) {
    for (size_t i = 0; i < n; i++) byte_(b, ((const unsigned char *) p)[i]);
}

/* Entropy-coded bits, with 0xFF byte stuffing. */
static void bits_(Buf *b, unsigned v, int n) {
    for (int i = n - 1; i >= 0; i--) {
        b->acc = (b->acc << 1) | ((v >> i) & 1);
        if (++b->bits == 8) {
            byte_(b, (unsigned char) b->acc);
            if ((b->acc & 0xFF) == 0xFF) byte_(b, 0);
            b->acc = 0;
            b->bits = 0;
        }
    }
}

static void segmento(Buf *b, unsigned char marca, const unsigned char *p, int n) {
    byte_(b, 0xFF);
    byte_(b, marca);
    byte_(b, (unsigned char) ((n + 2) >> 8));
    byte_(b, (unsigned char) (n + 2));
    bytes_(b, p, n);
}

/* DC difference: category as a 4-bit Huffman code (table below), then the magnitude bits; then EOB ("0"). */
static void bloco(Buf *b, int *pred, int dc) {
    int diff = dc - *pred, a = diff < 0 ? -diff : diff, s = 0;
    *pred = dc;
    while (a) {
        s++;
        a >>= 1;
    }
    bits_(b, (unsigned) s, 4);
    if (s) bits_(b, (unsigned) (diff > 0 ? diff : diff + (1 << s) - 1), s);
    bits_(b, 0, 1);
}

static void quadro(Buf *b, unsigned numero) {
    char com[32];
    int r, g, bl;
    /* colour of the frame: walks the RGB cube */
    r = (int) (numero * 7 % 256);
    g = (int) (numero * 13 % 256);
    bl = (int) (255 - numero * 5 % 256);
    int y = (299 * r + 587 * g + 114 * bl) / 1000;
    int cb = 128 + (-169 * r - 331 * g + 500 * bl) / 1000;
    int cr = 128 + (500 * r - 419 * g - 81 * bl) / 1000;

    b->n = 0;
    b->acc = 0;
    b->bits = 0;
    byte_(b, 0xFF);
    byte_(b, 0xD8);
    int n = snprintf(com, sizeof com, "quadro %u", numero);
    segmento(b, 0xFE, (unsigned char *) com, n);
    /* DQT: table 0, all ones */
    {
        unsigned char q[65];
        q[0] = 0;
        memset(q + 1, 1, 64);
        segmento(b, 0xDB, q, 65);
    }
    /* SOF0: 8 bits, 240x320, 3 components 1:1:1, quant table 0 */
    {
        unsigned char f[15] = {8, ALTURA >> 8, ALTURA & 0xFF, LARGURA >> 8, LARGURA & 0xFF, 3,
                               1, 0x11, 0, 2, 0x11, 0, 3, 0x11, 0};
        segmento(b, 0xC0, f, 15);
    }
    /* DHT: DC table 0 = categories 0..11, all 4 bits long; AC table 0 = EOB only, 1 bit long */
    {
        unsigned char h[48];
        memset(h, 0, sizeof h);
        h[0] = 0x00;
        h[1 + 3] = 12;
        for (int i = 0; i < 12; i++) h[17 + i] = (unsigned char) i;
        h[29] = 0x10;
        h[30] = 1;
        h[46] = 0x00;
        segmento(b, 0xC4, h, 47);
    }
    /* SOS: 3 components, tables 0/0, spectral 0..63 */
    {
        unsigned char s[10] = {3, 1, 0x00, 2, 0x00, 3, 0x00, 0, 63, 0};
        segmento(b, 0xDA, s, 10);
    }
    int py = 0, pcb = 0, pcr = 0;
    int barra = (int) (numero % (LARGURA / 8));
    for (int by = 0; by < ALTURA / 8; by++) {
        for (int bx = 0; bx < LARGURA / 8; bx++) {
            int yy = bx == barra ? 16 : y;
            bloco(b, &py, (yy - 128) * 8);
            bloco(b, &pcb, (cb - 128) * 8);
            bloco(b, &pcr, (cr - 128) * 8);
        }
    }
    if (b->bits) bits_(b, 0x7F, 8 - b->bits);
    byte_(b, 0xFF);
    byte_(b, 0xD9);
}

/* ---- server ----------------------------------------------------------------------------------------------- */

static void *cliente(void *arg) {
    int fd = (int) (long) arg;
    Buf b = {0};
    while (ativo) {
        quadro(&b, quadros + 1);
        size_t feito = 0;
        while (feito < b.n) {
            ssize_t w = send(fd, b.d + feito, b.n - feito, MSG_NOSIGNAL);
            if (w <= 0) goto fim;
            feito += (size_t) w;
        }
        __sync_fetch_and_add(&quadros, 1);
        usleep(100000);
    }
fim:
    free(b.d);
    close(fd);
    return NULL;
}

static void *aceitar(void *arg) {
    int fd = (int) (long) arg;
    for (;;) {
        int c = accept(fd, NULL, NULL);
        if (c < 0) {
            if (errno == EINTR) continue;
            break;
        }
        if (!ativo) {
            close(c);
            break;
        }
        pthread_t t;
        if (pthread_create(&t, NULL, cliente, (void *) (long) c) == 0) pthread_detach(t);
        else close(c);
    }
    return NULL;
}

JNIEXPORT jstring JNICALL Java_br_welvanix_libboroscopio_NativeSocket_startStream(JNIEnv *env, jobject self) {
    char erro[128] = "ok.";
    (void) self;
    pthread_mutex_lock(&trava);
    if (!ativo) {
        struct sockaddr_in a;
        int um = 1;
        int fd = socket(AF_INET, SOCK_STREAM, 0);
        memset(&a, 0, sizeof a);
        a.sin_family = AF_INET;
        a.sin_port = htons(PORTA);
        a.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
        setsockopt(fd, SOL_SOCKET, SO_REUSEADDR, &um, sizeof um);
        if (fd < 0 || bind(fd, (struct sockaddr *) &a, sizeof a) < 0 || listen(fd, 8) < 0) {
            snprintf(erro, sizeof erro, "erro: 127.0.0.1:%d: %s", PORTA, strerror(errno));
            if (fd >= 0) close(fd);
        } else {
            servidor = fd;
            ativo = 1;
            if (pthread_create(&aceitador, NULL, aceitar, (void *) (long) fd) != 0) {
                snprintf(erro, sizeof erro, "erro: pthread_create");
                ativo = 0;
                close(fd);
                servidor = -1;
            }
        }
    }
    pthread_mutex_unlock(&trava);
    return (*env)->NewStringUTF(env, erro);
}

JNIEXPORT jstring JNICALL Java_br_welvanix_libboroscopio_NativeSocket_stopStream(JNIEnv *env, jobject self) {
    (void) self;
    pthread_mutex_lock(&trava);
    if (ativo) {
        ativo = 0;
        shutdown(servidor, SHUT_RDWR);
        pthread_join(aceitador, NULL);
        close(servidor);
        servidor = -1;
    }
    pthread_mutex_unlock(&trava);
    return (*env)->NewStringUTF(env, "ok.");
}
