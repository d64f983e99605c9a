#!/bin/sh
# Stops the stand-in backend that stubs/server/start.sh started (pid in target/stub-server.pid).
cd "$(dirname "$0")/../.."
[ -f target/stub-server.pid ] || exit 0
PID=$(cat target/stub-server.pid)
if kill "$PID" 2>/dev/null; then
    while kill -0 "$PID" 2>/dev/null; do sleep 0.1; done
fi
rm -f target/stub-server.pid
