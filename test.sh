#!/bin/sh
# Builds the app, starts the stand-in server (stubs/server), runs every test, stops the server.
cd "$(dirname "$0")"
sh stubs/server/start.sh || exit 1
mvn -B test
rc=$?
sh stubs/server/stop.sh
exit $rc
