#!/bin/bash
# Starts the SMB share stand-in (README "Device stand-ins"): Debian smbd with stubs/samba/smb.conf, share
# \\127.0.0.1\branovia for user branovia / branovia123 (workgroup WORKGROUP). Installs nothing (samba comes from
# apt); creates the share folder and the user, then starts smbd. Idempotent: exits 0 if it is already running.
# Needs root (port 445, useradd): run as root (CI) or as a user with sudo, which it then uses itself.
# The uploaded files land in /tmp/branovia-smb/branovia.
set -e
CONF="$(cd "$(dirname "$0")" && pwd)/smb.conf"
BASE=/tmp/branovia-smb

# Our smbd (its pid file under $BASE) is up: nothing to do. Another server on port 445 makes the start below fail.
running() { PID=$(cat "$BASE/run/smbd.pid" 2>/dev/null) && [ -d "/proc/$PID" ] && (exec 3<>/dev/tcp/127.0.0.1/445) 2>/dev/null; }
if running; then
    echo "smbd already listening on 127.0.0.1:445"
    exit 0
fi
if [ "$(id -u)" != 0 ]; then
    command -v sudo >/dev/null || { echo "needs root (port 445, useradd): run it as root" >&2; exit 1; }
    exec sudo bash "$0" "$@"
fi

mkdir -p "$BASE/private" "$BASE/lock" "$BASE/state" "$BASE/cache" "$BASE/run" "$BASE/branovia"
chmod 700 "$BASE/private"
id branovia >/dev/null 2>&1 || useradd -M -d "$BASE/branovia" -s /usr/sbin/nologin branovia
chown branovia "$BASE/branovia"
printf 'branovia123\nbranovia123\n' | smbpasswd -c "$CONF" -s -a branovia >/dev/null

smbd -D -s "$CONF"
for i in 1 2 3 4 5 6 7 8 9 10 11 12 13 14 15 16 17 18 19 20; do
    if running; then
        echo "smbd listening on 127.0.0.1:445, share //127.0.0.1/branovia -> $BASE/branovia"
        exit 0
    fi
    sleep 0.5
done
echo "smbd did not start; see $BASE/log.smbd" >&2
exit 1
