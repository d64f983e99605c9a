#!/bin/sh
# Starts the stand-in backend (stubs/server/StubServer.java, for the app's server that can't be
# had) in the background: HTTP 80, HTTPS 443, billing 5010, live socket 5002.
# Usage: stubs/server/start.sh [seedfile]   (default stubs/server/seed.json)
# Pid in target/stub-server.pid, log in target/stub-server.log. Stop it with stubs/server/stop.sh.
set -e
cd "$(dirname "$0")/../.."
SEED=${1:-stubs/server/seed.json}
GSON=$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar
[ -f "$GSON" ] || mvn -q dependency:get -Dartifact=com.google.code.gson:gson:2.10.1
mkdir -p target
if [ -f target/stub-server.pid ] && kill -0 "$(cat target/stub-server.pid)" 2>/dev/null; then
    echo "stub server already running (pid $(cat target/stub-server.pid))"; exit 0
fi
if [ ! -f target/stub-server.jks ]; then
    SAN=""
    for h in $(awk '!/^#/ {print $2}' stubs/hosts); do SAN="$SAN${SAN:+,}dns:$h"; done
    keytool -genkeypair -alias stub-server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub-server \
        -ext "SAN=$SAN" -keystore target/stub-server.jks -storepass changeit -keypass changeit
fi
rm -rf target/stub-server && mkdir -p target/stub-server
javac -nowarn -d target/stub-server -cp "$GSON" stubs/server/*.java
nohup java -cp "target/stub-server:$GSON" StubServer "$SEED" target/stub-server.jks > target/stub-server.log 2>&1 &
echo $! > target/stub-server.pid
i=0
while [ $i -lt 100 ]; do
    grep -q '^listening' target/stub-server.log && { echo "stub server running (pid $(cat target/stub-server.pid))"; exit 0; }
    kill -0 "$(cat target/stub-server.pid)" 2>/dev/null || break
    sleep 0.2; i=$((i + 1))
done
cat target/stub-server.log; echo "stub server did not start"; exit 1
