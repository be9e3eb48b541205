#!/usr/bin/env python3
"""Writes a plain one-colour placeholder PNG: placeholder_png.py OUT.png RRGGBB [WIDTH HEIGHT]."""
import struct, sys, zlib

def png(path, rgb, w=48, h=48):
    r, g, b = (int(rgb[i:i + 2], 16) for i in (0, 2, 4))
    raw = b"".join(b"\0" + bytes((r, g, b)) * w for _ in range(h))
    def chunk(t, d):
        return struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)
    with open(path, "wb") as f:
        f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
                + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))

if __name__ == "__main__":
    a = sys.argv[1:]
    png(a[0], a[1], *(int(x) for x in a[2:4]))
