#!/bin/sh
# Builds the app, starts the stand-in server (stubs/server) and starts the app from its LAUNCHER
# activity under Robolectric (AppStart): prints the screen then shown, saves target/start-screen.png.
cd "$(dirname "$0")"
sh stubs/server/start.sh || exit 1
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
rc=$?
sh stubs/server/stop.sh
exit $rc
